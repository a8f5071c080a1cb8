/*
 * Declares the model layer's operations in one interface: the serial link to the device and its
 * firmware update, the data logger, dyno settings, device maps, vehicle and output configuration,
 * valve and analog scaling adjustments, and user preferences. Most areas share one shape: file
 * commands, device transfer commands, per-field getters and setters, a setter for a remembered
 * directory, and a register and remove pair for an observer type. Dyno settings and analog scaling
 * declare no observer pair. Valve and analog values have no value setters, only increment,
 * decrement and set-default commands. Only signatures are given, so what each call does belongs to
 * the implementing class.
 */
package drabeVan.model;

import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOMViewObserver;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public interface ModelInterface {
	
	//Device Interface
	public void refreshCOMPortList();
	/**
	 * connect and disconnect take no port and return void. setCOMPort is the only call here that
	 * names a port, and getConnectionStatus is the only call here that reports the link state.
	 */
	public void disconnect();
	public void connect();
	/**
	 * Unlike connect, the firmware link reports success as a boolean, and doFirmwareUpdate takes
	 * the firmware file as its only argument.
	 */
	public boolean firmwareConnect();
	public void doFirmwareUpdate(File firmwareFile);
	
	public boolean getConnectionStatus();
	/**
	 * refreshCOMPortList returns nothing, so this Vector of port names is the only way through the
	 * interface to see the ports.
	 */
	public Vector<String> getCOMPortList();
	public Defs.COM_MODE getCOMMode();
	public String getFirmwareDirectory();
	
	public void setCOMPort(String comPort);
	/**
	 * Firmware, logs, dyno, device map, vehicle and output each have a setDefault...Directory
	 * setter taking a lastDirectory string, next to a matching get...Directory getter such as
	 * getFirmwareDirectory.
	 */
	public void setDefaultFirmwareDirectory(String lastDirectory);

	/**
	 * Observers are added and removed one at a time through paired calls; the same pattern recurs
	 * for log data, device maps, vehicle config, output config and valve tuning.
	 */
	public void registerDeviceCOMViewObserver(DeviceCOMViewObserver observer);
	public void removeDeviceCOMViewObserver(DeviceCOMViewObserver observer);
	
	//Logger Interface
	public void openLogFile(File logFile);
	public void saveLogFile();
	public void saveLogFileAs(File logFile);
	public void saveLogFileToCSV();
	/**
	 * Each end is clipped by its own call with a single int position, the same kind of index that
	 * getLogValues takes.
	 */
	public void clipLogDataStart(int startPosition);
	public void clipLogDataEnd(int endPosition);
	
	/**
	 * These three loaders take no file or position argument, so the implementation decides what
	 * source they read.
	 */
	public void loadDeviceMapFromLogData();
	public void loadVehicleConfigFromLogData();
	public void loadOutputConfigFromLogData();
	
	/**
	 * driveMode is the only option a transfer takes, and endDataTransfer has no arguments.
	 * readSingleDataSample is a separate one-shot call, declared next to getSingleSampleValues.
	 */
	public void startDataTransfer(boolean driveMode);
	public void endDataTransfer();
	public void readSingleDataSample();
	
	public String getLogFileName();
	public String getLogsDirectory();
	public int getLogValueCount();
	/**
	 * A sample comes back as a map from String keys to Number values, so the caller picks intValue
	 * or doubleValue itself.
	 */
	public HashMap<String, Number> getLogValues(int logPosition);
	public HashMap<String, Number> getSingleSampleValues();
	
	/**
	 * Display attributes are addressed by a parameter name string. Colour, displayed flag, max and
	 * stroke width have getters and setters, while units and signedness have getters only.
	 */
	public String[] getLoggerParameters();
	public String getLoggerParamUnits(String parameterName);
	public Color getLoggerParamColor(String parameterName);
	public boolean getLoggerParamDisplayed(String parameterName);
	public boolean getLoggerParamSigned(String parameterName);
	public int getLoggerParamMax(String parameterName);
	public int getLoggerParamStrokeWidth(String parameterName);
	
	public void setLoggerParamColor(String parameterName, Color paramColor);
	public void setLoggerParamDisplayed(String parameterName, boolean doDisplay);
	public void setLoggerParamMax(String parameterName, int paramMax);	
	public void setLoggerParamStrokeWidth(String parameterName,int paramStrokeWidth);
	public void setDefaultLogsDirectory(String lastDirectory);
	
	public void registerLogDataObserver(LogDataObserver observer);
	public void removeLogDataObserver(LogDataObserver observer);
	
	//Dyno Interface
	public void openDynoConfigFile(File dynoConfigFile);
	public void saveDynoConfigFile(File dynoConfigFile);
	/**
	 * applyDynoConfig takes no arguments; dyno values reach the model only through the setters
	 * below and openDynoConfigFile.
	 */
	public void applyDynoConfig();
	
	public String getDynoDirectory();
	/**
	 * Gear ratios travel as a whole double array in both directions, while every other dyno value
	 * is a single number, and the three tire values are ints.
	 */
	public double[] getDynoGearRatios();
	public double getDynoFinalRatio();
	public int getDynoTireW();
	public int getDynoTireA();
	public int getDynoTireD();
	public double getDynoMass();
	public double getDynoArea();
	public double getDynoDrag();
	public double getDynoTemp();
	public double getDynoPressure();
	public int getDynoSmoothing();
	
	public void setDynoGearRatios(double[] gearRatios);
	public void setDynoFinalRatio(double finalRatio);
	public void setDynoTireW(int tireW);
	public void setDynoTireA(int tireA);
	public void setDynoTireD(int tireD);
	public void setDynoMass(double mass);
	public void setDynoArea(double area);
	public void setDynoDrag(double drag);
	public void setDynoTemp(double temp);
	public void setDynoPressure(double pressure);
	public void setDynoSmoothing(int smoothing);
	public void setDefaultDynoDirectory(String lastDirectory);
	
	//Map Interface
	public void newMapFile(Defs.DEVICE_MAP_TYPE type);
	public void openMapFile(File deviceMapFile);
	public void saveMapFile();
	public void saveMapFileAs(File deviceMapFile);
	
	/**
	 * The table getters below take no profile or gear, so this is the only call here that passes
	 * them.
	 */
	public void prepareDeviceMapTables(int tableProfile, int gear);
	/**
	 * Likewise the getDeviceMapProfile... limit getters take no argument, and limitProfile is
	 * passed only here.
	 */
	public void prepareDeviceMapLimits(int limitProfile);
	/**
	 * Each edit call takes two corners of a block of cells, row1,col1 and row2,col2, along with a
	 * value and an edit mode.
	 */
	public void fillDeviceMapTableValues(int row1, int col1, int row2, int col2, double newValue, Defs.DEVICE_MAP_EDIT_MODE type);
	public void incrementDeviceMapTableValues(int row1, int col1, int row2, int col2, double incrementValue, Defs.DEVICE_MAP_EDIT_MODE type);
	public void decrementDeviceMapTableValues(int row1, int col1, int row2, int col2, double decrementValue, Defs.DEVICE_MAP_EDIT_MODE type);
	public void multiplyDeviceMapTableValues(int row1, int col1, int row2, int col2, double multiplier, Defs.DEVICE_MAP_EDIT_MODE type);
	/**
	 * Paste takes only one corner and no data argument.
	 */
	public void pasteDeviceMapTableValues(int row1, int col1, Defs.DEVICE_MAP_EDIT_MODE type);
	
	public void readDeviceMap();
	public void writeDeviceMap();
	
	public boolean isFileOpen();
	public boolean isMapValid();
	public boolean doesMapExist();
	
	public Defs.DEVICE_MAP_TYPE getDeviceMapType();
	public String getDeviceDirectory();
	public String getDeviceFileName();
	public int getDeviceMapTableProfile();
	public int getDeviceMapLimitProfile();
	public int getDeviceMapGear();
	
	/**
	 * Each table comes back as a two-dimensional double array, and the matching setter takes a
	 * whole table.
	 */
	public double[][] getDeviceMapBoostTable();
	public double[][] getDeviceMapDCTable();
	public double[][] getDeviceMapGainTable();
	public double getDeviceMapProfileBoostLimit();
	public double getDeviceMapProfileSpringPressure();
	public double getDeviceMapProfileSpoolDC();
	public double getDeviceMapProfileEndDCLimit();
	public double getDeviceMapProfileIntegralDCLimit();
	
	public void setDeviceMapBoostTable(double[][] table);
	public void setDeviceMapDCTable(double[][] table);
	public void setDeviceMapGainTable(double[][] table);
	public void setDeviceMapProfileBoostLimit(double boostLimit);
	public void setDeviceMapProfileSpringPressure(double springPressure);
	public void setDeviceMapProfileSpoolDC(double spoolDC);	
	public void setDeviceMapProfileEndDCLimit(double endDCLimit);
	public void setDeviceMapProfileIntegralDCLimit(double integralDCLimit);
	
	public void setDefaultDeviceDirectory(String lastDirectory);
	
	public void registerDeviceMapObserver(DeviceMapObserver mapObserver);
	public void removeDeviceMapObserver(DeviceMapObserver mapObserver);
	
	//Vehicle Interface
	public void newVehicleConfigFile();
	public void openVehicleConfigFile(File vehicleConfigFile);
	public void saveVehicleConfigFile(File vehicleConfigFile);
	
	/**
	 * Vehicle and output configuration both have prepare, read and write calls with no arguments,
	 * next to file calls that take a File.
	 */
	public void prepareVehicleConfig();
	public void readVehicleConfig();
	public void writeVehicleConfig();
	
	public String getVehicleDirectory();
	public int getVehicleEngineType();
	public boolean getVehicleFuelInjector();
	public double getVehicleMinTPS();
	public double getVehicleMaxTPS();
	
	/**
	 * The ESVS ratio is the only vehicle value indexed by gear; its setter takes a gear and an int
	 * position.
	 */
	public int getVehicleESVSRatio(int gear);
	public boolean getVehicleDoubleFreq();
	
	public void setVehicleEngineType(int engineType);
	public void setVehicleFuelInjector(boolean hasFuelInjector);
	public void setVehicleMinTPS(double minTPS);
	public void setVehicleMaxTPS(double maxTPS);
	public void setVehicleESVSRatio(int gear, int esvsrPos); 
	public void setVehicleDoubleFreq(boolean doubleRotorFreq);
	
	public void setDefaultVehicleDirectory(String lastDirectory);
	
	public void registerVehicleConfigObserver(VehicleConfigObserver vehicleConfigObserver);
	public void removeVehicleConfigObserver(VehicleConfigObserver vehicleConfigObserver);
	
	//Output Interface
	public void newOutputConfigFile();
	public void openOutputConfigFile(File outputConfigFile);
	public void saveOutputConfigFile(File outputConfigFile);
	
	public void prepareOutputConfig();
	public void readOutputConfig();
	public void writeOutputConfig();
	
	public String getOutputDirectory();
	/**
	 * Output values are addressed by outputIndex. OutputConfig declares the same accessors and
	 * keeps two entries per output array, so an implementation backed by it accepts indexes 0 and
	 * 1.
	 */
	public boolean getOutputInvertEnabled(int outputIndex);
	public boolean getOutputRampEnabled(int outputIndex);
	public int getOutputRampType(int outputIndex);
	public int getOutputRampRate(int outputIndex);
	public int getOutputRampStart(int outputIndex);
	public int getOutputRampEnd(int outputIndex);
	
	public boolean getOutputBoostEnabled(int outputIndex);
	public double getOutputBoostOn(int outputIndex);
	public double getOutputBoostOff(int outputIndex);
	
	public boolean getOutputRPMEnabled(int outputIndex);
	public int getOutputRPMOn(int outputIndex);
	public int getOutputRPMOff(int outputIndex);
	
	public boolean getOutputTPSEnabled(int outputIndex);
	public double getOutputTPSOn(int outputIndex);
	public double getOutputTPSOff(int outputIndex);
	
	/**
	 * Gear flags take a second index; OutputConfig holds six per output, gears 0 to 5.
	 */
	public boolean getOutputGearEnabled(int outputIndex, int gear);	
	
	/**
	 * The ramp frequency has no outputIndex: one value covers both outputs.
	 */
	public int getOutputRampFrequency();
	
	public void setOutputInvertEnabled(int outputIndex, boolean invertEnabled);
	public void setOutputRampEnabled(int outputIndex, boolean rampEnabled);
	public void setOutputRampType(int outputIndex, int rampType);
	public void setOutputRampRate(int outputIndex, int rampRate);
	public void setOutputRampStart(int outputIndex, int rampStart);
	public void setOutputRampEnd (int outputIndex, int rampEnd);
	
	public void setOutputBoostEnabled(int outputIndex, boolean boostEnabled);
	public void setOutputBoostOn(int outputIndex, double boostOn);
	public void setOutputBoostOff(int outputIndex, double boostOff);
	
	public void setOutputRPMEnabled(int outputIndex, boolean rpmEnabled);
	public void setOutputRPMOn(int outputIndex, int rpmOn);
	public void setOutputRPMOff(int outputIndex, int rpmOff);
	
	public void setOutputTPSEnabled(int outputIndex, boolean tpsEnabled);
	public void setOutputTPSOn(int outputIndex, double tpsOn);
	public void setOutputTPSOff(int outputIndex, double tpsOff);
	
	public void setOutputGearEnabled(int outputIndex, int gear, boolean gearEnabled);
	
	public void setOutputRampFrequency(int frequency);
	
	public void setDefaultOutputDirectory(String lastDirectory);
	
	public void registerOutputConfigObserver(OutputConfigObserver outputConfigObserver);
	public void removeOutputConfigObserver(OutputConfigObserver outputConfigObserver);
	
	//Valve Control Interface
	public void readValveLatencies();
	
	/**
	 * None of these calls takes an amount, so step sizes and defaults belong to the
	 * implementation; the three getters read the results.
	 */
	public void valveOnLatencyIncrement();
	public void valveOnLatencyDecrement();
	public void valveOnLatencySetDefault();
	
	public void valveOffLatencyIncrement();
	public void valveOffLatencyDecrement();
	public void valveOffLatencySetDefault();
	
	public void valveFrequencyIncrement();
	public void valveFrequencyDecrement();
	public void valveFrequencySetDefault();
	
	public int getValveOnLatency();
	public int getValveOffLatency();
	public int getValveFrequency();
	
	public void registerValveTuningObserver(ValveTuningObserver observer);
	public void removeValveTuningObserver(ValveTuningObserver observer);
	
	//Analog Scaling Interface
	public void readAnalogScaling();
	
	/**
	 * MAP and TPS zero and slope follow the same step-and-default pattern, with int getters and no
	 * observer pair.
	 */
	public void mapZeroIncrement();
	public void mapZeroDecrement();
	public void mapZeroSetDefault();
	
	public void mapSlopeIncrement();
	public void mapSlopeDecrement();
	public void mapSlopeSetDefault();
	
	public void tpsZeroIncrement();
	public void tpsZeroDecrement();
	public void tpsZeroSetDefault();
	
	public void tpsSlopeIncrement();
	public void tpsSlopeDecrement();
	public void tpsSlopeSetDefault();
	
	public int getMAPZero();
	public int getMAPSlope();
	public int getTPSZero();
	public int getTPSSlope();
	
	public boolean isEulaAccepted();
	public void setEulaAccepted(boolean eulaAccepted);
	public boolean isFix3DRenderingEnabled();
	public void setFix3DRenderingEnabled(boolean fix3DDisplay);
	public void resetPreferences();
	
	//Versioning Interface
	public byte[] getDeviceInfo();
	public void restartApplication();
	public boolean is3DEnabled();
	public int getTableWidth();
	public int getTableDataFontSize();
	public int getTableLabelFontSize();
	public int getLoggerLabelFontSize();
	public boolean getValveOptionsEnabled();
	
	/**
	 * The 3D display and colour maxima are doubles with getters and setters, unlike the
	 * getter-only table and font sizes above.
	 */
	public double getBoost3DDisplayMax();
	public void setBoost3DDisplayMax(double boost3DDisplayMax);
	public double getBoostColorMax();
	public void setBoostColorMax(double boostColorMax);
}
