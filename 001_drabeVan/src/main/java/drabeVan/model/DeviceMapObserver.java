package drabeVan.model;

/**
 * Listeners implement these to hear when the control map is loaded, renamed or edited.
 */
public interface DeviceMapObserver {
	public void fireDeviceMapLoaded();
	public void fireDeviceMapNameChanged();
	public void fireDeviceMapTablesReady();
	public void fireDeviceMapTablesEdited();
	public void fireDeviceMapLimitsReady();
	public void fireDeviceMapLimitsEdited();
}
