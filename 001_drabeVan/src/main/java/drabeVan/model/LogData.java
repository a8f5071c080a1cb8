package drabeVan.model;

import drabeVan.CsvWriter;
import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.dyno.Dyno;
import drabeVan.dyno.DynoSample;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds one recorded log as raw 38-byte samples with a running timestamp per sample, and feeds
 * each sample to a Dyno so that logData, timeStamps and the dyno's samples stay index-aligned.
 */
public class LogData extends CalcRoutines implements LogDataInterface {

	private double elapsedTime;
	
	private byte[] deviceInfoBuffer;
	private byte[] deviceMapBuffer;
	private byte[] vehicleConfigBuffer;
	private byte[] outputConfigBuffer;

	private ModelInterface model;
	private File logFile;
	
	private Dyno dyno;
	private DynoSample dynoSample;
	
	private byte[] singleSample;
	
	private Vector<byte[]> logData;
	private Vector<Number> timeStamps;
	
	/**
	 * timeStamps stays null until newLog runs, so newLog must come before the first addValues.
	 */
	public LogData(ModelInterface model) {
		
		this.model = model;
		logData = new Vector<>();
		// Setup the dyno with values from the model
		int tireW = model.getDynoTireW();
		int tireA = model.getDynoTireA();
		int tireD = model.getDynoTireD();
		int smooth = model.getDynoSmoothing();
		
		double finalRatio = model.getDynoFinalRatio();
		double mass = model.getDynoMass();
		double area = model.getDynoArea();
		double drag = model.getDynoDrag();
		double temp = model.getDynoTemp();
		double pressure = model.getDynoPressure();
		double[] gearRatios = model.getDynoGearRatios();
		
		dyno = new Dyno(gearRatios, finalRatio, mass, tireW, tireA, tireD, area, drag, pressure, temp, smooth);
	}
	
	public void openFile(File logFile) {
		// Read the file
		LogDataHashMap hm = FileParser.openLogFile(logFile);
		
		// Exit if unsuccessful
		if (hm == null) return;
		
		// Clears samples, timestamps and dyno before any record is added, so the dyno sees only
		// this file's samples, in order.
		newLog();
		
		// Add the log, line by line
		byte[] buffer = hm.getLog();
		// Records are fixed at 38 bytes; trailing bytes short of a full record are dropped, e.g.
		// 390 bytes gives 10 records.
		int lines = buffer.length / Defs.LOG_BYTE_COUNT;
		for (int i = 0; i < lines; ++i) {
			byte[] line = new byte[Defs.LOG_BYTE_COUNT];
			for (int j = 0; j < line.length; ++j) {
				line[j] = buffer[i * line.length + j];
			}
			addValues(line);
		}
		
		// Assign the rest of the data to the model
		deviceInfoBuffer = hm.getInfo();
		// The log file is assigned last, because newLog cleared it.
		deviceMapBuffer = hm.getMap();
		vehicleConfigBuffer = hm.getVehicle();
		outputConfigBuffer = hm.getOutput();
		
		this.logFile = logFile;
		
	}
	
	public void saveFile() {
		if (logFile == null) {
			DebugFrame.println("ERROR: No Log File has been opened");
			return;
		}
		saveFileAs(logFile);
	}
	
	public void saveFileAs(File logFile) {
		
		// Create a byte array
		byte[] buffer = new byte[logData.size() * Defs.LOG_BYTE_COUNT];
		
		// Fill with values from the recorded log
		for (int i = 0; i < logData.size(); ++i) {
			byte[] line = logData.get(i);
			for (int j = 0; j < line.length; ++j) {
				// Each stored sample is assumed to be 38 bytes, matching the buffer size above.
				buffer[i * line.length + j] = line[j];
			}
		}
		
		// Create a hashmap
		LogDataHashMap hm = new LogDataHashMap();

		// Add values to hashmap
		hm.putLog(buffer);
		hm.putInfo(deviceInfoBuffer);
		hm.putMap(deviceMapBuffer);
		hm.putVehicle(vehicleConfigBuffer);
		hm.putOutput(outputConfigBuffer);
		
		// Save the log file
		FileParser.saveLogFile(logFile, hm);
		this.logFile = logFile;
	}
	
	public void saveFileToCSV() {
		
        if (logFile == null) {
        	DebugFrame.println("ERROR: no LogData file has been opened");
        	return;
        	
        } else {
        	try {
        		String csvPath = logFile.getPath();
        		int pos = csvPath.lastIndexOf('.');
        		// Keeps everything up to and including the last '.', so "run.log" becomes
        		// "run.csv".
        		csvPath = csvPath.substring(0, pos + 1);
        		csvPath += "csv";

	    		File csvFile = new File(csvPath);
				csvFile.createNewFile();
				CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFile), ',');
				
				// Column Headers
				csvOutput.write("Time (s)");
				csvOutput.write("Engine Speed (RPM)");
				csvOutput.write("Actual Boost (PSI)");
				csvOutput.write("Desired Boost (PSI)");
				csvOutput.write("Boost Error (PSI)");
				csvOutput.write("Boost Rate (PSI / SEC)");
				csvOutput.write("Start Duty Cycle (%)");
				csvOutput.write("End Duty Cycle (%)");
				csvOutput.write("Total Control (%)");
				csvOutput.write("Direct Control (%)");
				csvOutput.write("Cumulative Control (%)");
				csvOutput.write("Rate Control (%)");
				csvOutput.write("TPS (V)");
				csvOutput.write("Throttle Position (%)");
				csvOutput.write("Vehicle Speed Sensor (Hz)");
				csvOutput.write("EVS Ratio");
				csvOutput.write("Gear");
				csvOutput.write("Power (HP)");
				csvOutput.write("Torque (FT LBS)");
				csvOutput.write("RPM Smoothed (RPM)");
				csvOutput.write("Velocity (MPH)");
				csvOutput.write("Accel (G)");
				csvOutput.write("Output One (%)");
				csvOutput.write("Output Two (%)");
				csvOutput.write("Profile");

	            csvOutput.endRecord();
				
				for (int i = 0; i < logData.size(); ++i) {
					HashMap<String, Number> values = getValues(i);
					
					csvOutput.write(getText(values.get("_timeStamp")));
					csvOutput.write(getText(values.get("Engine Speed")));
					csvOutput.write(getText(values.get("Actual Boost")));
					csvOutput.write(getText(values.get("Desired Boost")));
					csvOutput.write(getText(values.get("Boost Error")));
					csvOutput.write(getText(values.get("Boost Rate")));
					csvOutput.write(getText(values.get("Start Duty Cycle")));
					csvOutput.write(getText(values.get("End Duty Cycle")));
					csvOutput.write(getText(values.get("Total Control")));
					csvOutput.write(getText(values.get("Direct Control")));
					csvOutput.write(getText(values.get("Cumulative Control")));
					csvOutput.write(getText(values.get("Rate Control")));
					csvOutput.write(getText(values.get("TPS")));
					// Written under the "Throttle Position (%)" header.
					csvOutput.write(getText(values.get("Throttle Angle")));
					csvOutput.write(getText(values.get("Vehicle Speed Sensor")));
					csvOutput.write(getText(values.get("EVS Ratio")));
					csvOutput.write(getText(values.get("Gear")));
					csvOutput.write(getText(values.get("Power")));
					csvOutput.write(getText(values.get("Torque")));
					csvOutput.write(getText(values.get("RPM Smoothed")));
					csvOutput.write(getText(values.get("Velocity")));
					csvOutput.write(getText(values.get("Accel")));
					csvOutput.write(getText(values.get("Output One")));
					csvOutput.write(getText(values.get("Output Two")));
					csvOutput.write(getText(values.get("Profile")));
	
		            csvOutput.endRecord();
				}
				csvOutput.close();
	
        	} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Error Reading File.", "Error", JOptionPane.ERROR_MESSAGE);

        	}
        	
        }
		

	}
	
	public void newLog() {
		logFile = null;
		logData = new Vector<>();
		timeStamps = new Vector<>();
		elapsedTime = 0;
		dyno.reset();
	}
	
	public void addValues(byte[] logValues) {
		// get the dyno values from the log sample
		double engineSpeed = shift2ByteValue(logValues, Defs.RAW_RPM_OFFSET);
		int gear = logValues[Defs.RAW_GEAR_OFFSET];
		// Raw delta divided by 125000, e.g. a raw 12500 gives 0.1 s.
		double deltaT = shift2ByteValue(logValues, Defs.RAW_TIME_OFFSET) / 125000.0;
		
		// add dyno data
		dyno.addData(engineSpeed, deltaT, gear);
		
		// Add the value to the log vector
		logData.add(logValues);
		
		// Increase the time stamp by the delta time
		// or if this is the first sample, reset it to 0
		if (logData.size() == 1) {
			elapsedTime = 0.0;
		} else {
			elapsedTime += deltaT;
		}
		timeStamps.add(elapsedTime);
	}
	
	public void addSingleSample(byte[] logValues) {
		singleSample = logValues;
	}
	
	public void updateDyno() {
		// get model values
		int tireW = model.getDynoTireW();
		int tireA = model.getDynoTireA();
		int tireD = model.getDynoTireD();
		
		// apply them to the dyno
		dyno.setGearRatios(model.getDynoGearRatios());
		dyno.setFinalRatio(model.getDynoFinalRatio());
		dyno.setTireSize(tireW, tireA, tireD);
		dyno.setMass(model.getDynoMass());
		dyno.setArea(model.getDynoArea());
		dyno.setDrag(model.getDynoDrag());
		dyno.setTemp(model.getDynoTemp());
		dyno.setPressure(model.getDynoPressure());
		dyno.setSmoothing(model.getDynoSmoothing());
		
		// recalculate data with new values
		dyno.recalculate();
	}
	
	/**
	 * Drops the first index samples; 0 removes nothing. The first kept sample gets timestamp 0 and
	 * each later one adds its own delta, as in addValues. The dyno is clipped by the same count to
	 * stay aligned.
	 */
	public void clipFileStart(int index) {
		// trim the samples from the logData
		for (int i = 0; i < index; ++i) {
			logData.remove(0);
		}

		// fix the timestamps
		timeStamps = new Vector<>();
		elapsedTime = 0.0;
		for (int i = 0; i < logData.size(); ++i) {
			if (i > 0) elapsedTime += shift2ByteValue(logData.get(i), Defs.RAW_TIME_OFFSET) / 125000.0;
			timeStamps.add(elapsedTime);
		}

		// fix the dyno
		dyno.clipToStart(index);
	}
	
	public void clipFileEnd(int index) {
		// trim the samples from the logData
		for (int i = logData.size() - 1; i > index; --i) {
			logData.remove(i);
			timeStamps.remove(i);
		}
		
		// fix the dyno data
		dyno.clipToEnd(index);
		
	}
	
	/**
	 * Returns the log file name
	 */
	public String getLogFileName() {
		if (logFile == null) return null;
		return logFile.getName();
	}

	/**
	 * Returns the number of data items in the logData buffer.
	 */
	public int getCount() {
		return logData.size();
	}

	/**
	 * Returns the values in the vector at the given index as a hash map.
	 * 
	 * @param index (int)
	 * 
	 * @return HashMap
	 */
	public HashMap<String, Number> getValues(int index) {
		// Get the data array
		byte[] data = logData.get(index);
		
		HashMap<String, Number> valueHash = new HashMap<>(30);
		
		// read the values and put them in the hash map
		
		// acual boost
		int value = shift2ByteValue(data, Defs.RAW_ACTUAL_BOOST_OFFSET);
		double actualBoost = doADCToBoost(value);
		valueHash.put("Actual Boost", actualBoost);
		
		// desired boost
		value = shift2ByteValue(data, Defs.RAW_DESIRED_BOOST_OFFSET);
		double desiredBoost = doADCToBoost(value);
		valueHash.put("Desired Boost", desiredBoost);
		
		// boost error (desired - actual)
		valueHash.put("Boost Error", desiredBoost - actualBoost );
		
		// boost rate (current values / dt)
		double boostRate;
		if (index == 0) {
			boostRate = 0;
		} else {
			// Change in actual boost since the previous sample, divided by this sample's delta in
			// seconds. The first sample has no predecessor, so its rate is 0.
			value = shift2ByteValue(logData.get(index - 1), Defs.RAW_ACTUAL_BOOST_OFFSET);
			boostRate = actualBoost - doADCToBoost(value);
			boostRate /= (shift2ByteValue(logData.get(index), Defs.RAW_TIME_OFFSET) / 125000.0);
		}
		valueHash.put("Boost Rate", boostRate);
		
		// start duty cycle
		value = shift2ByteValue(data, Defs.RAW_SDC_OFFSET);
		double sdc = doTCCRtoDC(value);
		valueHash.put("Start Duty Cycle", sdc);
		
		// end duty cycle
		value = shift2ByteValue(data, Defs.RAW_EDC_OFFSET);
		double edc = doTCCRtoDC(value);
		valueHash.put("End Duty Cycle", edc);
		
		// total control
		valueHash.put("Total Control", edc - sdc);
		
		// direct control
		value = shift2ByteValue(data, Defs.RAW_P_CONTROL_OFFSET);
		valueHash.put("Direct Control", doTCCRtoDC(value));
		
		// cumulative control
		value = shift2ByteValue(data, Defs.RAW_I_CONTROL_OFFSET);
		valueHash.put("Cumulative Control", doTCCRtoDC(value));
		
		// rate control
		value = shift2ByteValue(data, Defs.RAW_D_CONTROL_OFFSET);
		valueHash.put("Rate Control", doTCCRtoDC(value));
		
		// tps
		value = shift2ByteValue(data, Defs.RAW_TPS_OFFSET);
		valueHash.put("TPS", doADCtoTPS(value));
		
		// throttle angle
		value = shift2ByteValue(data, Defs.RAW_THROTTLE_OFFSET);
		// Hundredths to whole units, e.g. 4550 gives 45.5.
		valueHash.put("Throttle Angle", value / 100.0);
		
		// engine speed
		value = shift2ByteValue(data, Defs.RAW_RPM_OFFSET);
		double engineSpeed = value;
		valueHash.put("Engine Speed", value);
		
		// vehicle speed sensor
		value = shift2ByteValue(data, Defs.RAW_SPEED_OFFSET);
		double vehicleSpeed = value;
		valueHash.put("Vehicle Speed Sensor", value);
		
		// ratio between engine speed and vehicle speed
		valueHash.put("EVS Ratio", (vehicleSpeed > 0 ? engineSpeed / vehicleSpeed : 0));
		
		// gear
		value = data[Defs.RAW_GEAR_OFFSET];
		// Stored zero-based; shown one higher, so a raw 0 is gear 1.
		valueHash.put("Gear", value + 1);
		
		// output one
		value = shift2ByteValue(data, Defs.RAW_OUT_ZERO_OFFSET);
		valueHash.put("Output One", value / 100.0);
		
		// output two
		value = shift2ByteValue(data, Defs.RAW_OUT_ONE_OFFSET);
		valueHash.put("Output Two", value / 100.0);
		
		// add the time stamps
		valueHash.put("_timeStamp", timeStamps.get(index));
		
		// adaptive profile
		value = data[Defs.RAW_PROFILE_OFFSET];
		// Raw values below 6 shift up by one (0 gives 1, 5 gives 6); 6 and above give 0.
		if (value < 6) {
			// add one to match actual profiles
			++value;
		} else {
			// adaptive profile is 6, new profile is now 0
			value = 0;
		}
		valueHash.put("Profile", value);
				
		// Get dyno values
		dynoSample = dyno.getSample(index);
		valueHash.put("Power", dynoSample.hp);
		valueHash.put("Torque", dynoSample.tq);
		valueHash.put("RPM Smoothed", dynoSample.rpm);
		valueHash.put("Velocity", dynoSample.velocity);
		valueHash.put("Accel", dynoSample.accel);

		// finished!
		return valueHash;
	}
	
	/**
	 * Same conversion as getValues for a single live sample: with no previous sample or history,
	 * boost rate and timestamp are 0 and no dyno values are added.
	 */
	public HashMap<String, Number> getSingleSampleValues() {
		// Get the data array
		byte[] data = singleSample;

		HashMap<String, Number> valueHash = new HashMap<>(30);
		
		// read the values and put them in the hash map
		
		// acual boost
		int value = shift2ByteValue(data, Defs.RAW_ACTUAL_BOOST_OFFSET);
		double actualBoost = doADCToBoost(value);
		valueHash.put("Actual Boost", actualBoost);
		
		// desired boost
		value = shift2ByteValue(data, Defs.RAW_DESIRED_BOOST_OFFSET);
		double desiredBoost = doADCToBoost(value);
		valueHash.put("Desired Boost", desiredBoost);
		
		// boost error (desired - actual)
		valueHash.put("Boost Error", desiredBoost - actualBoost );
		
		// boost rate (current values / dt)
		double boostRate;
		boostRate = 0;
		valueHash.put("Boost Rate", boostRate);
		
		// start duty cycle
		value = shift2ByteValue(data, Defs.RAW_SDC_OFFSET);
		double sdc = doTCCRtoDC(value);
		valueHash.put("Start Duty Cycle", sdc);
		
		// end duty cycle
		value = shift2ByteValue(data, Defs.RAW_EDC_OFFSET);
		double edc = doTCCRtoDC(value);
		valueHash.put("End Duty Cycle", edc);
		
		// total control
		valueHash.put("Total Control", edc - sdc);
		
		// direct control
		value = shift2ByteValue(data, Defs.RAW_P_CONTROL_OFFSET);
		valueHash.put("Direct Control", doTCCRtoDC(value));
		
		// cumulative control
		value = shift2ByteValue(data, Defs.RAW_I_CONTROL_OFFSET);
		valueHash.put("Cumulative Control", doTCCRtoDC(value));
		
		// rate control
		value = shift2ByteValue(data, Defs.RAW_D_CONTROL_OFFSET);
		valueHash.put("Rate Control", doTCCRtoDC(value));
		
		// tps
		value = shift2ByteValue(data, Defs.RAW_TPS_OFFSET);
		valueHash.put("TPS", doADCtoTPS(value));
		
		// throttle angle
		value = shift2ByteValue(data, Defs.RAW_THROTTLE_OFFSET);
		valueHash.put("Throttle Angle", value / 100.0);
		
		// engine speed
		value = shift2ByteValue(data, Defs.RAW_RPM_OFFSET);
		double engineSpeed = value;
		valueHash.put("Engine Speed", value);
		
		// vehicle speed sensor
		value = shift2ByteValue(data, Defs.RAW_SPEED_OFFSET);
		double vehicleSpeed = value;
		valueHash.put("Vehicle Speed Sensor", value);
		
		// ratio between engine speed and vehicle speed
		valueHash.put("EVS Ratio", (vehicleSpeed > 0 ? engineSpeed / vehicleSpeed : 0));
		
		// gear
		value = data[Defs.RAW_GEAR_OFFSET];
		valueHash.put("Gear", value + 1);
		
		// output one
		value = shift2ByteValue(data, Defs.RAW_OUT_ZERO_OFFSET);
		valueHash.put("Output One", value / 100.0);
		
		// output two
		value = shift2ByteValue(data, Defs.RAW_OUT_ONE_OFFSET);
		valueHash.put("Output Two", value / 100.0);
		
		// add the time stamps
		valueHash.put("_timeStamp", 0);
		
		// adaptive profile
		value = data[Defs.RAW_PROFILE_OFFSET];
		if (value < 6) {
			// add one to match actual profiles
			++value;
		} else {
			// adaptive profile is 6, new profile is now 0
			value = 0;
		}
		valueHash.put("Profile", value);
				
		// finished!
		return valueHash;
	}
	
	public byte[] getDeviceMapBuffer() {
		return deviceMapBuffer;
	}

	public byte[] getVehicleConfigBuffer() {
		return vehicleConfigBuffer;
	}

	public byte[] getOutputConfigBuffer() {
		return outputConfigBuffer;
	}

	public void setDeviceInfoBuffer(byte[] deviceInfoBuffer) {
		this.deviceInfoBuffer = deviceInfoBuffer;
	}

	public void setDeviceMapBuffer(byte[] deviceMapBuffer) {
		this.deviceMapBuffer = deviceMapBuffer;
	}

	public void setVehicleConfigBuffer(byte[] vehicleConfigBuffer) {
		this.vehicleConfigBuffer = vehicleConfigBuffer;
	}

	public void setOutputConfigBuffer(byte[] outputConfigBuffer) {
		this.outputConfigBuffer = outputConfigBuffer;
	}

	/**
	 * Reads a little-endian two byte value from a byte array as an unsigned
	 * 16 bit integer
	 * 
	 * @param data
	 * @param index
	 * @return int
	 */
	private int shift2ByteValue(byte[] data, int index) {
		// We need to move the hi bits across 8 positions for the OR statement
		// Also, we need to mask off the sign-extended bits of each byte.
		short loByte = data[index];
		short hiByte = data[index + 1]; 
		return ((hiByte << 8) & 0x0000FF00) | (loByte & 0x000000FF); 
	}
	
	private String getText(Number num) {
		// Get the number format
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		
		// Check for a double
		if (num.getClass() == Double.class) {
			// format it
			return formatter.format(num);
			
		} else {
			// return string value of number (not a double)
			return num.toString();
		}
	}
}
