package drabeVan.model;

/**
 * Listeners implement this to hear when an output configuration is ready to show.
 */
public interface OutputConfigObserver {
	public void fireOutputConfigLoaded();
}
