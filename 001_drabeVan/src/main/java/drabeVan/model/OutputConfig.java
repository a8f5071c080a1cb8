/*
 * Keeps the settings of two outputs in per-output arrays and converts them to and from a byte
 * image of Defs.OUTPUT_CONFIG_SIZE bytes, the form saved to hex files and returned by getByteMap.
 * loadData decodes the image into the arrays and storeData encodes them back. Setters touch only
 * the arrays, so the image catches up only in newFile, saveFile and getByteMap. Each output owns a
 * block of Defs.OUTPUT_MAP_SIZE bytes at index times that size, while the ramp frequency is
 * written at an offset not shifted by output. Two-byte fields are unsigned little-endian, boost
 * passes through the superclass ADC conversions and TPS is kept in hundredths.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

public class OutputConfig extends CalcRoutines implements OutputConfigInterface {

	/* Output Objects */
	private byte[] byteMap;
	/**
	 * The first three arrays are sized here and the rest in the constructor; either way every
	 * per-output array holds two entries, one per output index.
	 */
	private boolean[] invertEnabled = new boolean[2];
	private boolean[] rampEnabled = new boolean[2];
	private int[] rampType = new int[2];
	private int[] rampRate;
	private int[] rampStart;
	private int[] rampEnd;
	private boolean[] boostEnabled;
	private double[] boostOn;
	private double[] boostOff;
	private boolean[] rpmEnabled;
	private int[] rpmOn;
	private int[] rpmOff;
	private boolean[] tpsEnabled;
	private double[] tpsOn;
	private double[] tpsOff;
	private boolean[][] gearEnabled;

	/**
	 * One frequency for the whole configuration, not per output.
	 */
	private int rampFrequency;

	/**
	 * Scratch fields reused by read2ByteVal and write2ByteVal; they carry no state from one call
	 * to the next.
	 */
	private short loByte, hiByte;

	/**
	 * byteMap stays null after construction, so getByteMap returns null until newFile, openFile or
	 * setByteMap has run.
	 */
	public OutputConfig() {
		rampRate = new int[2];
		rampStart = new int[2];
		rampEnd = new int[2];
		boostEnabled = new boolean[2];
		boostOn = new double[2];
		boostOff = new double[2];
		rpmEnabled = new boolean[2];
		rpmOn = new int[2];
		rpmOff = new int[2];
		tpsEnabled = new boolean[2];
		tpsOn = new double[2];
		tpsOff = new double[2];
		gearEnabled = new boolean[2][6];
	}

	/**
	 * Resets every setting explicitly because the arrays may still hold values from an earlier
	 * file, then encodes them into a new image.
	 */
	public void newFile() {
		// Initialize Byte Array
		this.byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];

		// Initialize per-output settings
		for (int i = 0; i < 2; i++) {
			invertEnabled[i] = false;
			rampEnabled[i] = false;
			rampType[i] = 0;
			rampRate[i] = 0;
			rampStart[i] = 0;
			rampEnd[i] = 0;
			boostEnabled[i] = false;
			boostOn[i] = 0;
			boostOff[i] = 0;
			rpmEnabled[i] = false;
			rpmOn[i] = 0;
			rpmOff[i] = 0;
			tpsEnabled[i] = false;
			tpsOn[i] = 0;
			tpsOff[i] = 0;

			for (int g = 0; g < 6; g++) {
				gearEnabled[i][g] = false;
			}
		}

		rampFrequency = 0;

		// Encoding, rather than leaving the zeroed buffer, means the boost fields hold
		// doBoostToADC(0), which need not be zero bytes.
		storeData();
	}

	/**
	 * Reads into a buffer of exactly Defs.OUTPUT_CONFIG_SIZE bytes. A shorter file leaves the tail
	 * zero, and longer data throws ArrayIndexOutOfBoundsException in the copy loop.
	 */
	public void openFile(File outputFile) {
		this.byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];

		for (int i = 0; i < byteMap.length; i++) {
			byteMap[i] = 0;
		}

		// saveFile passes the same 16 to saveToHexFile, so files are read and written with
		// matching settings.
		byte[] temp = FileParser.openHexFile(16,
				outputFile);

		for (int i = 0; i < temp.length; i++) {
			byteMap[i] = temp[i];
		}

		loadData();
	}

	public void saveFile(File outputFile) {
		// Encodes first, because changes made by setters since the last encode exist only in the
		// arrays.
		storeData();
		FileParser.saveToHexFile(byteMap, 16, outputFile);
	}

	/**
	 * Returns null when no image exists; otherwise it re-encodes and returns the internal array
	 * itself. Bytes a caller changes there are not decoded unless passed back through setByteMap,
	 * and the next encode overwrites the fields it writes.
	 */
	public byte[] getByteMap() {
		if (byteMap == null)
			return null;
		else
			storeData();

		return byteMap;
	}

	public boolean getInvertEnabled(int outputIndex) {
		// Getters read the arrays directly; outputIndex must be 0 or 1, or the access throws
		// ArrayIndexOutOfBoundsException.
		return invertEnabled[outputIndex];
	}

	public boolean getRampEnabled(int outputIndex) {
		return rampEnabled[outputIndex];
	}

	public int getRampFrequency() {
		return rampFrequency;
	}

	public int getRampType(int outputIndex) {
		return rampType[outputIndex];
	}

	public int getRampRate(int outputIndex) {
		return rampRate[outputIndex];
	}

	public int getRampStart(int outputIndex) {
		return rampStart[outputIndex];
	}

	public int getRampEnd(int outputIndex) {
		return rampEnd[outputIndex];
	}

	public boolean getBoostEnabled(int outputIndex) {
		return boostEnabled[outputIndex];
	}

	public double getBoostOn(int outputIndex) {
		return boostOn[outputIndex];
	}

	public double getBoostOff(int outputIndex) {
		return boostOff[outputIndex];
	}

	public boolean getRPMEnabled(int outputIndex) {
		return rpmEnabled[outputIndex];
	}

	public int getRPMOn(int outputIndex) {
		return rpmOn[outputIndex];
	}

	public int getRPMOff(int outputIndex) {
		return rpmOff[outputIndex];
	}

	public boolean getTPSEnabled(int outputIndex) {
		return tpsEnabled[outputIndex];
	}

	public double getTPSOn(int outputIndex) {
		return tpsOn[outputIndex];
	}

	public double getTPSOff(int outputIndex) {
		return tpsOff[outputIndex];
	}

	public boolean getGearEnabled(int outputIndex, int gear) {
		// gear must be 0 to 5, the six gear flags held per output.
		return gearEnabled[outputIndex][gear];
	}

	/**
	 * Copies into a fresh zeroed buffer, so the caller's array is not kept. Null decodes the
	 * all-zero image, and a longer array throws ArrayIndexOutOfBoundsException.
	 */
	public void setByteMap(byte[] byteMap) {
		this.byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];

		for (int i = 0; i < this.byteMap.length; i++) {
			this.byteMap[i] = 0;
		}

		if (byteMap != null)
			for (int i = 0; i < byteMap.length; i++)
				this.byteMap[i] = byteMap[i];

		loadData();
	}

	public void setInvertEnabled(int outputIndex, boolean invertEnabled) {
		// Setters change only the arrays; the image is updated by the next storeData, run from
		// saveFile or getByteMap.
		this.invertEnabled[outputIndex] = invertEnabled;
	}

	public void setRampEnabled(int outputIndex, boolean rampEnabled) {
		this.rampEnabled[outputIndex] = rampEnabled;
	}

	public void setRampFrequency(int rampFrequency) {
		this.rampFrequency = rampFrequency;
	}

	public void setRampType(int outputIndex, int rampType) {
		this.rampType[outputIndex] = rampType;
	}

	public void setRampRate(int outputIndex, int rampRate) {
		this.rampRate[outputIndex] = rampRate;
	}

	public void setRampStart(int outputIndex, int rampStart) {
		this.rampStart[outputIndex] = rampStart;
	}

	public void setRampEnd(int outputIndex, int rampEnd) {
		this.rampEnd[outputIndex] = rampEnd;
	}

	public void setBoostEnabled(int outputIndex, boolean boostEnabled) {
		this.boostEnabled[outputIndex] = boostEnabled;
	}

	public void setBoostOn(int outputIndex, double boostOn) {
		this.boostOn[outputIndex] = boostOn;
	}

	public void setBoostOff(int outputIndex, double boostOff) {
		this.boostOff[outputIndex] = boostOff;
	}

	public void setRPMEnabled(int outputIndex, boolean rpmEnabled) {
		this.rpmEnabled[outputIndex] = rpmEnabled;
	}

	public void setRPMOn(int outputIndex, int rpmOn) {
		this.rpmOn[outputIndex] = rpmOn;
	}

	public void setRPMOff(int outputIndex, int rpmOff) {
		this.rpmOff[outputIndex] = rpmOff;
	}

	public void setTPSEnabled(int outputIndex, boolean tpsEnabled) {
		this.tpsEnabled[outputIndex] = tpsEnabled;
	}

	public void setTPSOn(int outputIndex, double tpsOn) {
		this.tpsOn[outputIndex] = tpsOn;
	}

	public void setTPSOff(int outputIndex, double tpsOff) {
		this.tpsOff[outputIndex] = tpsOff;
	}

	public void setGearEnabled(int outputIndex, int gear, boolean gearEnabled) {
		this.gearEnabled[outputIndex][gear] = gearEnabled;
	}

	private void storeData() {
		// Writes each flag as a single 1 or 0 byte and each number as two bytes. A number wider
		// than its field keeps only its low bits, so 70000 in a two-byte field reads back as 4464.
		for (int i = 0; i < 2; i++) {
			// Output 0 starts at byte 0 and output 1 at OUTPUT_MAP_SIZE; every field offset is
			// added to this.
			int bOffset = Defs.OUTPUT_MAP_SIZE * i;

			writeByteVal(bOffset + Defs.OUTPUT_INVERT_EN_OFFSET, invertEnabled[i] ? 1 : 0);
			writeByteVal(bOffset + Defs.OUTPUT_RAMP_EN_OFFSET, rampEnabled[i] ? 1 : 0);
			writeByteVal(bOffset + Defs.OUTPUT_RAMP_TYPE_OFFSET, rampType[i]);
			write2ByteVal(bOffset + Defs.OUTPUT_RAMP_RATE_OFFSET, rampRate[i]);
			write2ByteVal(bOffset + Defs.OUTPUT_RAMP_START_OFFSET, rampStart[i]);
			write2ByteVal(bOffset + Defs.OUTPUT_RAMP_END_OFFSET, rampEnd[i]);

			writeByteVal(bOffset + Defs.OUTPUT_BOOST_EN_OFFSET, boostEnabled[i] ? 1 : 0);
			// Boost is stored as the value from doBoostToADC, and loadData reverses it with
			// doADCToBoost.
			write2ByteVal(bOffset + Defs.OUTPUT_BOOST_ON_OFFSET, doBoostToADC(boostOn[i]));
			write2ByteVal(bOffset + Defs.OUTPUT_BOOST_OFF_OFFSET, doBoostToADC(boostOff[i]));

			writeByteVal(bOffset + Defs.OUTPUT_RPM_EN_OFFSET, rpmEnabled[i] ? 1 : 0);
			write2ByteVal(bOffset + Defs.OUTPUT_RPM_ON_OFFSET, rpmOn[i]);
			write2ByteVal(bOffset + Defs.OUTPUT_RPM_OFF_OFFSET, rpmOff[i]);

			writeByteVal(bOffset + Defs.OUTPUT_TPS_EN_OFFSET, tpsEnabled[i] ? 1 : 0);
			// TPS is stored in hundredths, rounded to the nearest: 12.349 becomes 1235 and reads
			// back as 12.35.
			write2ByteVal(bOffset + Defs.OUTPUT_TPS_ON_OFFSET, (int) Math.round(tpsOn[i] * 100));
			write2ByteVal(bOffset + Defs.OUTPUT_TPS_OFF_OFFSET, (int) Math.round(tpsOff[i] * 100));

			for (int g = 0; g < 6; g++) {
				writeByteVal(bOffset + Defs.OUTPUT_GEAR_EN_OFFSET + g, gearEnabled[i][g] ? 1 : 0);
			}
		}

		// Not shifted by bOffset, so it is written once, after both outputs.
		write2ByteVal(Defs.OUTPUT_FREQUENCY_OFFSET, rampFrequency);
	}

	private void loadData() {
		// Inverse of storeData: any nonzero flag byte reads as true, and two-byte fields read as 0
		// to 65535, so a negative value written earlier comes back large.
		for (int i = 0; i < 2; i++) {
			int bOffset = Defs.OUTPUT_MAP_SIZE * i;

			invertEnabled[i] = readByteVal(bOffset + Defs.OUTPUT_INVERT_EN_OFFSET) > 0 ? true : false;
			rampEnabled[i] = readByteVal(bOffset + Defs.OUTPUT_RAMP_EN_OFFSET) > 0 ? true : false;
			rampType[i] = readByteVal(bOffset + Defs.OUTPUT_RAMP_TYPE_OFFSET);
			rampRate[i] = read2ByteVal(bOffset + Defs.OUTPUT_RAMP_RATE_OFFSET);
			rampStart[i] = read2ByteVal(bOffset + Defs.OUTPUT_RAMP_START_OFFSET);
			rampEnd[i] = read2ByteVal(bOffset + Defs.OUTPUT_RAMP_END_OFFSET);

			boostEnabled[i] = readByteVal(bOffset + Defs.OUTPUT_BOOST_EN_OFFSET) > 0 ? true : false;
			boostOn[i] = doADCToBoost(read2ByteVal(bOffset + Defs.OUTPUT_BOOST_ON_OFFSET));
			boostOff[i] = doADCToBoost(read2ByteVal(bOffset + Defs.OUTPUT_BOOST_OFF_OFFSET));

			rpmEnabled[i] = readByteVal(bOffset + Defs.OUTPUT_RPM_EN_OFFSET) > 0 ? true : false;
			rpmOn[i] = read2ByteVal(bOffset + Defs.OUTPUT_RPM_ON_OFFSET);
			rpmOff[i] = read2ByteVal(bOffset + Defs.OUTPUT_RPM_OFF_OFFSET);

			tpsEnabled[i] = readByteVal(bOffset + Defs.OUTPUT_TPS_EN_OFFSET) > 0 ? true : false;
			// Dividing by 100.0 rather than 100 keeps the fraction: 1235 reads back as 12.35.
			tpsOn[i] = read2ByteVal(bOffset + Defs.OUTPUT_TPS_ON_OFFSET) / 100.0;
			tpsOff[i] = read2ByteVal(bOffset + Defs.OUTPUT_TPS_OFF_OFFSET) / 100.0;

			for (int g = 0; g < 6; g++) {
				gearEnabled[i][g] = readByteVal(bOffset + Defs.OUTPUT_GEAR_EN_OFFSET + g) > 0 ? true : false;
			}
		}

		rampFrequency = read2ByteVal(Defs.OUTPUT_FREQUENCY_OFFSET);
	}

	public int readByteVal(int bytePos) {
		// Masking turns the signed byte into 0 to 255, so a stored (byte) -1 reads as 255.
		return byteMap[bytePos] & 0xFF;
	}

	public void writeByteVal(int writePos, int byteVal) {
		// The cast keeps the low eight bits: 300 is stored as 44.
		byteMap[writePos] = (byte) byteVal;
	}

	/**
	 * Low byte first: bytes 0x34 then 0x12 give 0x1234, which is 4660. The masks drop sign
	 * extension, so a high byte of 0xFF contributes 0xFF00 rather than a negative value.
	 */
	private int read2ByteVal(int bytePos) {
		loByte = byteMap[bytePos];
		hiByte = byteMap[bytePos + 1];

		return ((hiByte << 8) & 0xFF00) | (loByte & 0xFF);
	}

	private void write2ByteVal(int writePos, int byteVal) {
		// Splits into high and low eight bits and stores the low one first, matching read2ByteVal;
		// -1 becomes 0xFF, 0xFF and reads back as 65535.
		hiByte = (short) ((byteVal >> 8) & 0xFF);
		loByte = (short) (byteVal & 0xFF);

		byteMap[writePos] = (byte) loByte;
		byteMap[writePos + 1] = (byte) hiByte;
	}
}
