package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * Holds the vehicle settings in their 192-byte device image, at the Defs.VEHICLE_* offsets:
 * engine type as the cylinder count, flags as 0/1, TPS volts in hundredths and the ESVS ratio of
 * each gear as 16-bit little-endian words. The image is null until newFile, openFile or
 * setByteMap runs.
 */
public class VehicleConfig {
	
	private byte[] byteMap;
	
	public void newFile() {
		byteMap = new byte[Defs.VEHICLE_CONFIG_SIZE];
	}
	
	/**
	 * A shorter file leaves the remaining bytes zero.
	 */
	public void openFile(File vehicleFile) {
		setByteMap(FileParser.openHexFile(16, vehicleFile));
	}
	
	public void saveFile(File vehicleFile) {
		FileParser.saveToHexFile(byteMap, 16, vehicleFile);
	}
	
	public byte[] getByteMap() {
		return byteMap;
	}
	
	public int getEngineType() {
		return byteMap[Defs.VEHICLE_ENGINE_TYPE_OFFSET] & 0xFF;
	}
	
	public boolean getFuelInjector() {
		return byteMap[Defs.VEHICLE_FUEL_INJ_OFFSET] != 0;
	}
	
	public double getMinTPS() {
		return read2ByteVal(Defs.VEHICLE_MIN_TPS_OFFSET) / 100.0;
	}
	
	public double getMaxTPS() {
		return read2ByteVal(Defs.VEHICLE_MAX_TPS_OFFSET) / 100.0;
	}
	
	public int getESVSRatio(int gear) {
		return read2ByteVal(Defs.VEHICLE_ESVS_RATIO_OFFSET + 2 * gear);
	}
	
	public boolean getDoubleFreq() {
		return byteMap[Defs.VEHICLE_DOUBLE_FREQ_OFFSET] != 0;
	}
	
	/**
	 * Copies the given bytes; a null array gives a zeroed image.
	 */
	public void setByteMap(byte[] byteMap) {
		this.byteMap = new byte[Defs.VEHICLE_CONFIG_SIZE];
		if (byteMap != null) {
			System.arraycopy(byteMap, 0, this.byteMap, 0, byteMap.length);
		}
	}
	
	public void setEngineType(int engineType) {
		byteMap[Defs.VEHICLE_ENGINE_TYPE_OFFSET] = (byte) engineType;
	}
	
	public void setFuelInjector(boolean fuelInjector) {
		byteMap[Defs.VEHICLE_FUEL_INJ_OFFSET] = (byte) (fuelInjector ? 1 : 0);
	}
	
	public void setMinTPS(double minTPS) {
		write2ByteVal(Defs.VEHICLE_MIN_TPS_OFFSET, (int) Math.round(minTPS * 100));
	}
	
	public void setMaxTPS(double maxTPS) {
		write2ByteVal(Defs.VEHICLE_MAX_TPS_OFFSET, (int) Math.round(maxTPS * 100));
	}
	
	public void setESVSRatio(int gear, int esvsRatio) {
		write2ByteVal(Defs.VEHICLE_ESVS_RATIO_OFFSET + 2 * gear, esvsRatio);
	}
	
	public void setDoubleFreq(boolean doubleFreq) {
		byteMap[Defs.VEHICLE_DOUBLE_FREQ_OFFSET] = (byte) (doubleFreq ? 1 : 0);
	}
	
	private int read2ByteVal(int offset) {
		return ((byteMap[offset + 1] & 0xFF) << 8) | (byteMap[offset] & 0xFF);
	}
	
	private void write2ByteVal(int offset, int value) {
		byteMap[offset] = (byte) value;
		byteMap[offset + 1] = (byte) (value >> 8);
	}
}
