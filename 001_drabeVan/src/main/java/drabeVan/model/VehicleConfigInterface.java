package drabeVan.model;

import java.io.File;

/**
 * Contract for one vehicle configuration: file load and save, the raw byte image, and the
 * settings. ESVS ratios are addressed by gear (0-5).
 */
public interface VehicleConfigInterface {
	public void newFile();
	public void openFile(File vehicleFile);
	public void saveFile(File vehicleFile);
	
	public byte[] getByteMap();
	public int getEngineType();
	public boolean getFuelInjector();
	public double getMinTPS();
	public double getMaxTPS();
	public int getESVSRatio(int gear);
	public boolean getDoubleFreq();
	
	public void setByteMap(byte[] byteMap);
	public void setEngineType(int engineType);
	public void setFuelInjector(boolean fuelInjector);
	public void setMinTPS(double minTPS);
	public void setMaxTPS(double maxTPS);
	public void setESVSRatio(int gear, int esvsRatio);
	public void setDoubleFreq(boolean doubleFreq);
}
