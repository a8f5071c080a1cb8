package drabeVan.network;

/**
 * Told by Network once per received byte (on its receive thread) and when the port fails.
 */
public interface NetworkObserver {
	public void fireDataAvailable();
	public void fireNetworkError();
}
