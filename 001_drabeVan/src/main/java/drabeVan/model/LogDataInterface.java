package drabeVan.model;

import java.io.File;
import java.util.HashMap;

/**
 * Contract for one data log: file load and save, CSV export, clipping, samples as they arrive and
 * the buffers kept with the log.
 */
public interface LogDataInterface {
	public void openFile(File logFile);
	public void saveFile();
	public void saveFileAs(File logFile);
	public void saveFileToCSV();
	public void newLog();
	public void addValues(byte[] logValues);
	public void addSingleSample(byte[] logValues);
	public void updateDyno();
	public void clipFileStart(int index);
	public void clipFileEnd(int index);
	public String getLogFileName();
	public int getCount();
	public HashMap<String, Number> getValues(int index);
	public HashMap<String, Number> getSingleSampleValues();
	public byte[] getDeviceMapBuffer();
	public byte[] getVehicleConfigBuffer();
	public byte[] getOutputConfigBuffer();
	public void setDeviceInfoBuffer(byte[] deviceInfoBuffer);
	public void setDeviceMapBuffer(byte[] deviceMapBuffer);
	public void setVehicleConfigBuffer(byte[] vehicleConfigBuffer);
	public void setOutputConfigBuffer(byte[] outputConfigBuffer);
}
