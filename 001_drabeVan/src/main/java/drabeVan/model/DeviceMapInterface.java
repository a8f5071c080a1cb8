/*
 * Defines one control map as a file that can be created, opened and saved, a raw byte image, and
 * tables and limits read and written as doubles. The table profile, limit profile and gear each
 * have their own getter and setter. The profile limit setters take PSI and duty cycle values, as
 * their parameter names show.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * Contract for one control map: file load and save, range edits on the current table, the raw byte
 * image, and the tables and limits of the chosen profile and gear.
 */
public interface DeviceMapInterface {
	public void newFile(Defs.DEVICE_MAP_TYPE type);
	public void openFile(File mapFile);
	public void saveFile();
	public void saveFileAs(File mapFile);
	/**
	 * The fill, increment, decrement and multiply edits share one shape: a block of rows and
	 * columns on the current table, an operand and an edit mode.
	 */
	public void fillTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode);
	public void incrementTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode);
	public void decrementTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode);
	public void multiplyTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode);
	public void pasteTableValues(int startRow, int startCol, Defs.DEVICE_MAP_EDIT_MODE mode);
	public boolean isFileOpen();
	public boolean isMapValid();
	public String getFileName();
	public Defs.DEVICE_MAP_TYPE getDeviceMapType();
	public byte[] getByteMap();
	public int getTableProfile();
	public int getLimitProfile();
	public int getGear();
	public double getProfileBoostLimit();
	public double getProfileSpringPressure();
	public double getProfileSpoolDC();
	public double getProfileEndDCLimit();
	public double getProfileIntegralDCLimit();
	public double[][] getBoostTable();
	public double[][] getDCTable();
	public double[][] getGainTable();
	/**
	 * setByteMap and getByteMap carry the map as raw bytes, while the other getters and setters
	 * work in doubles.
	 */
	public void setByteMap(byte[] deviceMap);
	public void setTableProfile(int profile);
	public void setLimitProfile(int profile);
	public void setGear(int gear);
	public void setProfileBoostLimit(double psi);
	public void setProfileSpringPressure(double psi);
	public void setProfileSpoolDC(double dc);
	public void setProfileEndDCLimit(double dc);
	public void setProfileIntegralDCLimit(double dc);
	public void setBoostTable(double[][] boostTableIn);
	public void setDCTable(double[][] dcTableIn);
	public void setGainTable(double[][] gainTableIn);
}
