package drabeVan.model;

/**
 * Listeners implement this to hear when a vehicle configuration is ready to show.
 */
public interface VehicleConfigObserver {
	public void fireVehicleConfigLoaded();
}
