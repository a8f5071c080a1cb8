package drabeVan.deviceCOM;

import drabeVan.Defs;

/**
 * Listeners implement these to hear about the device link: port list, connection, progress of an
 * operation, firmware steps and errors.
 */
public interface DeviceCOMViewObserver {
	public void fireConnectionStatusChanged();
	public void firePortListChanged();
	public void fireOperationStarted(String note, int max);
	public void fireCOMProgress(int progress);
	public void fireDeviceFirmwareFramesLoaded(int frames);
	public void fireDisplayFirmwareFramesLoaded(int frames);
	public void fireFirmwareFileError();
	public void fireIncompatibleDeviceMap();
	public void fireDeviceInfoLoaded();
	public void fireCOMError(Defs.COM_MODE mode);
	public void firePortUnavailable();
}
