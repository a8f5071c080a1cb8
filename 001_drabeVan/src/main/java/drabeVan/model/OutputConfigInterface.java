/*
 * Declares the operations OutputConfig implements: creating, opening and saving a configuration
 * file, moving the whole configuration as a raw byte array, and reading and changing each setting
 * of an output chosen by outputIndex.
 */
package drabeVan.model;

import java.io.File;

public interface OutputConfigInterface {
	public void newFile();
	public void openFile(File outputFile);
	public void saveFile(File outputFile);
	
	/**
	 * In OutputConfig, getByteMap re-encodes the current settings before returning and setByteMap
	 * decodes the given bytes at once, so each moves the full configuration in one call.
	 */
	public byte[] getByteMap();
	public boolean getInvertEnabled(int outputIndex);
	public boolean getRampEnabled(int outputIndex);
	public int getRampType(int outputIndex);
	public int getRampRate(int outputIndex);
	public int getRampStart(int outputIndex);
	public int getRampEnd(int outputIndex);
	
	public boolean getBoostEnabled(int outputIndex);
	public double getBoostOn(int outputIndex);
	public double getBoostOff(int outputIndex);
	
	public boolean getRPMEnabled(int outputIndex);
	public int getRPMOn(int outputIndex);
	public int getRPMOff(int outputIndex);
	
	public boolean getTPSEnabled(int outputIndex);
	public double getTPSOn(int outputIndex);
	public double getTPSOff(int outputIndex);
	
	/**
	 * Gear flags take a gear index as well as outputIndex, while the ramp frequency takes neither
	 * and applies to the whole configuration.
	 */
	public boolean getGearEnabled(int outputIndex, int gear);
	public int getRampFrequency();

	
	public void setByteMap(byte[] byteMap);
	public void setInvertEnabled(int outputIndex, boolean invertEnabled);
	public void setRampEnabled(int outputIndex, boolean rampEnabled);
	public void setRampType(int outputIndex, int rampType);
	public void setRampRate(int outputIndex, int rampRate);
	public void setRampStart(int outputIndex, int rampStart);
	public void setRampEnd (int outputIndex, int rampEnd);
	
	public void setBoostEnabled(int outputIndex, boolean boostEnabled);
	public void setBoostOn(int outputIndex, double boostOn);
	public void setBoostOff(int outputIndex, double boostOff);
	
	public void setRPMEnabled(int outputIndex, boolean rpmEnabled);
	public void setRPMOn(int outputIndex, int rpmOn);
	public void setRPMOff(int outputIndex, int rpmOff);
	
	public void setTPSEnabled(int outputIndex, boolean tpsEnabled);
	public void setTPSOn(int outputIndex, double tpsOn);
	public void setTPSOff(int outputIndex, double tpsOff);
	
	public void setGearEnabled(int outputIndex, int gear, boolean gearEnabled);
	public void setRampFrequency(int frequency);
}
