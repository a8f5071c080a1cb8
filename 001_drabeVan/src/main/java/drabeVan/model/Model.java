/*
 * Every request from the views goes to the object that owns that data, and a matching observer
 * event follows map, log and file changes. Map, config and log files are read once as a check
 * before the owning object reads them again, so a bad file shows an error and leaves the loaded
 * data as it was. Events go through onEDT. The vehicle, output, valve and analog setters raise no
 * event, and the dyno setters take effect only through applyDynoConfig. The device link and the
 * log are both handed this model, so they can reach its getters and public fire methods.
 */
package drabeVan.model;

import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOM;
import drabeVan.deviceCOM.DeviceCOMViewObserver;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The model behind the editor, the logger and the board test. Each area is handed to the class
 * that holds its logic: preferences and dyno settings to RunTimePreferences, the control map to
 * DeviceMap, the configs to VehicleConfig and OutputConfig, logs to LogData, and everything that
 * talks to the board to DeviceCOM. Observers are told on the Swing event thread.
 * Arguments: "-valve" shows the valve options, "-3d" enables the 3D display.
 */
public class Model implements ModelInterface {

	/**
	 * A fixed-size list view over the array from main; only is3DEnabled and getValveOptionsEnabled
	 * search it, each for one exact entry.
	 */
	private List<String> args;
	/**
	 * Each of the six held objects below is assigned only in the constructor and never replaced,
	 * so views can keep them between calls.
	 */
	private RunTimePreferences prefs;
	private OutputConfig outputConfig;
	private VehicleConfig vehicleConfig;
	private LogData logData;
	private DeviceMap deviceMap;
	private DeviceCOM deviceCOM;

	/**
	 * CopyOnWriteArrayList iterates over a snapshot. An observer can register or remove itself
	 * while an event is being delivered, and the change applies from the next event. Registering
	 * the same observer twice keeps both entries, so it is told twice, and one remove drops only
	 * one entry.
	 */
	private List<DeviceMapObserver> deviceMapObservers = new CopyOnWriteArrayList<>();
	private List<VehicleConfigObserver> vehicleConfigObservers = new CopyOnWriteArrayList<>();
	private List<OutputConfigObserver> outputConfigObservers = new CopyOnWriteArrayList<>();
	private List<LogDataObserver> logDataObservers = new CopyOnWriteArrayList<>();

	/**
	 * The order matters: LogData reads the dyno settings from the preferences, both configs need
	 * an image before they can be written, and the device link comes last.
	 */
	public Model(String[] args) {
		// Arrays.asList wraps the array without copying it, and the list cannot grow or shrink.
		this.args = Arrays.asList(args);
		prefs = new RunTimePreferences();
		outputConfig = new OutputConfig();
		outputConfig.newFile();
		vehicleConfig = new VehicleConfig();
		// newFile gives VehicleConfig its zeroed image; without it the vehicle getters would read
		// a null array.
		vehicleConfig.newFile();
		// LogData receives the model while deviceMap and deviceCOM are still null, so anything it
		// reaches through them during construction or newLog finds null.
		logData = new LogData(this);
		logData.newLog();
		deviceMap = new DeviceMap();
		// Last, so while DeviceCOM is being built every getter above already returns a built
		// object.
		deviceCOM = new DeviceCOM(this);
	}

	// Held objects, for the device link
	public DeviceMap getDeviceMap() { return deviceMap; }
	public VehicleConfig getVehicleConfig() { return vehicleConfig; }
	public OutputConfig getOutputConfig() { return outputConfig; }
	public LogData getLogData() { return logData; }

	// Events, all delivered on the Swing event thread
	public void fireDeviceMapLoaded() { onEDT(() -> deviceMapObservers.forEach(DeviceMapObserver::fireDeviceMapLoaded)); }
	public void fireVehicleConfigLoaded() { onEDT(() -> vehicleConfigObservers.forEach(VehicleConfigObserver::fireVehicleConfigLoaded)); }
	public void fireOutputConfigLoaded() { onEDT(() -> outputConfigObservers.forEach(OutputConfigObserver::fireOutputConfigLoaded)); }
	public void fireStreamStarted() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireStreamStarted)); }
	public void fireStreamEnded() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireStreamEnded)); }
	public void fireLogEnded() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireLogEnded)); }
	public void fireNewLogValues() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireNewLogValues)); }
	public void fireNewSingleSample() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireNewSingleSample)); }

	/**
	 * These private events are raised only by this class, each after the change it reports has
	 * been applied.
	 */
	private void fireDeviceMapNameChanged() { onEDT(() -> deviceMapObservers.forEach(DeviceMapObserver::fireDeviceMapNameChanged)); }
	private void fireDeviceMapTablesReady() { onEDT(() -> deviceMapObservers.forEach(DeviceMapObserver::fireDeviceMapTablesReady)); }
	private void fireDeviceMapTablesEdited() { onEDT(() -> deviceMapObservers.forEach(DeviceMapObserver::fireDeviceMapTablesEdited)); }
	private void fireDeviceMapLimitsReady() { onEDT(() -> deviceMapObservers.forEach(DeviceMapObserver::fireDeviceMapLimitsReady)); }
	private void fireDeviceMapLimitsEdited() { onEDT(() -> deviceMapObservers.forEach(DeviceMapObserver::fireDeviceMapLimitsEdited)); }
	private void fireLogDataUpdated() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireLogDataUpdated)); }
	private void fireLogFileNameChanged() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireLogFileNameChanged)); }
	private void fireLogOpened() { onEDT(() -> logDataObservers.forEach(LogDataObserver::fireLogOpened)); }

	/**
	 * On the event thread the observers run at once, before the fire method returns. From any
	 * other thread the delivery is queued and the caller goes on without waiting, so observers
	 * read the state as it is when they run, which may be later than the firing.
	 */
	private void onEDT(Runnable event) {
		if (SwingUtilities.isEventDispatchThread()) {
			event.run();
		} else {
			SwingUtilities.invokeLater(event);
		}
	}

	/**
	 * Tells the user, without holding up the caller.
	 */
	private void showError(String message) {
		// The message is logged even when no dialog can be shown.
		DebugFrame.println("ERROR: " + message);
		if (!GraphicsEnvironment.isHeadless()) {
			// The dialog is queued even when the caller is on the event thread, so the modal
			// dialog opens after the current event and never blocks the method that reported the
			// error.
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE));
		}
	}

	/**
	 * Returns the image of a hex file, or null when it can't be read.
	 */
	private byte[] readHexFile(File f) {
		try {
			// Any RuntimeException while reading turns into null, and the open methods treat null
			// the same as a wrong size.
			return FileParser.openHexFile(16, f);
		} catch (RuntimeException e) {
			DebugFrame.println(e.toString());
			return null;
		}
	}

	//Device Interface
	public void refreshCOMPortList() { deviceCOM.refreshCOMPortList(); }
	public void disconnect() { deviceCOM.disconnect(); }
	public void connect() { deviceCOM.connect(); }
	public boolean firmwareConnect() { return deviceCOM.firmwareConnect(); }
	public void doFirmwareUpdate(File firmwareFile) { deviceCOM.doFirmwareUpdate(firmwareFile); }
	public boolean getConnectionStatus() { return deviceCOM.getConnectionStatus(); }
	public Vector<String> getCOMPortList() { return deviceCOM.getCOMPortList(); }
	public Defs.COM_MODE getCOMMode() { return deviceCOM.getCOMMode(); }
	public String getFirmwareDirectory() { return prefs.getFirmwareDirectory(); }
	public void setCOMPort(String comPort) { deviceCOM.setCOMPort(comPort); }
	public void setDefaultFirmwareDirectory(String lastDirectory) { prefs.setFirmwareDirectory(lastDirectory); }
	public void registerDeviceCOMViewObserver(DeviceCOMViewObserver observer) { deviceCOM.registerDeviceCOMViewObserver(observer); }
	public void removeDeviceCOMViewObserver(DeviceCOMViewObserver observer) { deviceCOM.removeDeviceCOMViewObserver(observer); }

	//Logger Interface
	public void openLogFile(File logFile) {
		// The parse here is only a check and its result is thrown away; logData.openFile then
		// reads the file a second time. On null the current log stays loaded and no event fires.
		if (FileParser.openLogFile(logFile) == null) {
			showError("Error Reading File.");
			return;
		}
		logData.openFile(logFile);
		fireLogOpened();
	}

	public void saveLogFile() {
		// A log without a file name yet is not saved and no error shows, so a new log has to go
		// through saveLogFileAs with a file first.
		if (logData.getLogFileName() != null) saveLogFileAs(null);
	}

	/**
	 * A null file saves to the log's own file.
	 */
	public void saveLogFileAs(File logFile) {
		// When a save throws, the event below is skipped and the views keep showing the old name.
		try {
			if (logFile == null) {
				logData.saveFile();
			} else {
				logData.saveFileAs(logFile);
			}
			fireLogFileNameChanged();
		} catch (RuntimeException e) {
			showError("Error Writing File.");
		}
	}

	/**
	 * Unlike the other saves, a failure here is not caught, and no event fires.
	 */
	public void saveLogFileToCSV() { logData.saveFileToCSV(); }

	public void clipLogDataStart(int startPosition) {
		// The index goes to LogData unchecked; the event lets the views re-read the count and the
		// values after the clip.
		logData.clipFileStart(startPosition);
		fireLogDataUpdated();
	}

	public void clipLogDataEnd(int endPosition) {
		logData.clipFileEnd(endPosition);
		fireLogDataUpdated();
	}

	public void loadDeviceMapFromLogData() {
		// A log with no stored map leaves the current map untouched and fires nothing. The two
		// config loads below follow the same rule.
		if (logData.getDeviceMapBuffer() == null) return;
		deviceMap.setByteMap(logData.getDeviceMapBuffer());
		fireDeviceMapLoaded();
	}

	public void loadVehicleConfigFromLogData() {
		if (logData.getVehicleConfigBuffer() == null) return;
		// VehicleConfig.setByteMap copies into a fresh array of VEHICLE_CONFIG_SIZE, so later
		// edits leave the log's buffer unchanged. The buffer must be no longer than that size, or
		// arraycopy throws.
		vehicleConfig.setByteMap(logData.getVehicleConfigBuffer());
		fireVehicleConfigLoaded();
	}

	public void loadOutputConfigFromLogData() {
		if (logData.getOutputConfigBuffer() == null) return;
		outputConfig.setByteMap(logData.getOutputConfigBuffer());
		fireOutputConfigLoaded();
	}

	/**
	 * No event is raised here; any stream event has to come through the public fire methods above.
	 */
	public void startDataTransfer(boolean driveMode) { deviceCOM.startDataTransfer(driveMode); }
	public void endDataTransfer() { deviceCOM.endDataTransfer(); }
	public void readSingleDataSample() { deviceCOM.readSingleDataSample(); }

	public String getLogFileName() { return logData.getLogFileName(); }
	public String getLogsDirectory() { return prefs.getLogsDirectory(); }
	public int getLogValueCount() { return logData.getCount(); }
	public HashMap<String, Number> getLogValues(int logPosition) { return logData.getValues(logPosition); }
	/**
	 * This sample comes from DeviceCOM, not from LogData, even though LogData has a method of the
	 * same name.
	 */
	public HashMap<String, Number> getSingleSampleValues() { return deviceCOM.getSingleSampleValues(); }

	public String[] getLoggerParameters() { return prefs.getParameters(); }
	public String getLoggerParamUnits(String parameterName) { return prefs.getLoggerParamUnits(parameterName); }
	public Color getLoggerParamColor(String parameterName) { return prefs.getLoggerParamColor(parameterName); }
	public boolean getLoggerParamDisplayed(String parameterName) { return prefs.getLoggerParamDisplayed(parameterName); }
	public boolean getLoggerParamSigned(String parameterName) { return prefs.getLoggerParamSigned(parameterName); }
	public int getLoggerParamMax(String parameterName) { return prefs.getLoggerParamMax(parameterName); }
	public int getLoggerParamStrokeWidth(String parameterName) { return prefs.getLoggerParamStrokeWidth(parameterName); }

	public void setLoggerParamColor(String parameterName, Color paramColor) { prefs.setLoggerParamColor(parameterName, paramColor); }
	public void setLoggerParamDisplayed(String parameterName, boolean doDisplay) { prefs.setLoggerParamDisplayed(parameterName, doDisplay); }
	public void setLoggerParamMax(String parameterName, int paramMax) { prefs.setLoggerPramMax(parameterName, paramMax); }
	public void setLoggerParamStrokeWidth(String parameterName, int paramStrokeWidth) { prefs.setLoggerParamStrokeWidth(parameterName, paramStrokeWidth); }
	public void setDefaultLogsDirectory(String lastDirectory) { prefs.setLogsDirectory(lastDirectory); }

	/**
	 * Observers registered here receive all eight LogDataObserver events, each through onEDT.
	 */
	public void registerLogDataObserver(LogDataObserver observer) { logDataObservers.add(observer); }
	public void removeLogDataObserver(LogDataObserver observer) { logDataObservers.remove(observer); }

	//Dyno Interface
	public void openDynoConfigFile(File dynoConfigFile) {
		try {
			// A null file throws NullPointerException at isFile, and a directory or a missing path
			// throws the explicit error. Both reach the same message through the catch.
			if (!dynoConfigFile.isFile()) throw new IllegalArgumentException(dynoConfigFile + " is no file");
			prefs.loadDynoPropertiesFromFile(dynoConfigFile);
		} catch (RuntimeException e) {
			showError("Error Reading File.");
			return;
		}
		// Runs only after a successful load, so a failed open leaves the log computed with the
		// previous settings.
		applyDynoConfig();
	}

	public void saveDynoConfigFile(File dynoConfigFile) {
		try {
			// No event: writing the settings out does not change the log.
			prefs.storeDynoPropertiesToFile(dynoConfigFile);
		} catch (RuntimeException e) {
			showError("Error Writing File.");
		}
	}

	public void applyDynoConfig() {
		// The dyno setters below only store values in prefs. The log is recomputed and the views
		// refreshed only here or after a successful openDynoConfigFile, so call this after a batch
		// of setter calls.
		logData.updateDyno();
		fireLogDataUpdated();
	}

	public String getDynoDirectory() { return prefs.getDynoDirectory(); }
	public double[] getDynoGearRatios() { return prefs.getDynoGearRatios(); }
	public double getDynoFinalRatio() { return prefs.getDynoFinalRatio(); }
	public int getDynoTireW() { return prefs.getDynoTireW(); }
	public int getDynoTireA() { return prefs.getDynoTireA(); }
	public int getDynoTireD() { return prefs.getDynoTireD(); }
	public double getDynoMass() { return prefs.getDynoMass(); }
	public double getDynoArea() { return prefs.getDynoArea(); }
	public double getDynoDrag() { return prefs.getDynoDrag(); }
	public double getDynoTemp() { return prefs.getDynoTemp(); }
	public double getDynoPressure() { return prefs.getDynoPressure(); }
	public int getDynoSmoothing() { return prefs.getDynoSmoothing(); }

	public void setDynoGearRatios(double[] gearRatios) { prefs.setDynoGearRatios(gearRatios); }
	public void setDynoFinalRatio(double finalRatio) { prefs.setDynoFinalRatio(finalRatio); }
	public void setDynoTireW(int tireW) { prefs.setDynoTireW(tireW); }
	public void setDynoTireA(int tireA) { prefs.setDynoTireA(tireA); }
	public void setDynoTireD(int tireD) { prefs.setDynoTireD(tireD); }
	public void setDynoMass(double mass) { prefs.setDynoMass(mass); }
	public void setDynoArea(double area) { prefs.setDynoArea(area); }
	public void setDynoDrag(double drag) { prefs.setDynoDrag(drag); }
	public void setDynoTemp(double temp) { prefs.setDynoTemp(temp); }
	public void setDynoPressure(double pressure) { prefs.setDynoPressure(pressure); }
	public void setDynoSmoothing(int smoothing) { prefs.setDynoSmoothing(smoothing); }
	public void setDefaultDynoDirectory(String lastDirectory) { prefs.setDynoDirectory(lastDirectory); }

	//Map Interface
	public void newMapFile(Defs.DEVICE_MAP_TYPE type) {
		// The loaded event lets the views rebuild for the new map type.
		deviceMap.newFile(type);
		fireDeviceMapLoaded();
	}

	/**
	 * A file that isn't a whole map is refused, and the open map stays.
	 */
	public void openMapFile(File deviceMapFile) {
		// This image only serves the size check; deviceMap.openFile reads the file again.
		byte[] image = readHexFile(deviceMapFile);
		// A map must be exactly DEVICE_MAP_SIZE bytes, while the config opens below accept any
		// length up to their size. An empty file (length 0) is refused here but passes those
		// checks.
		if (image == null || image.length != Defs.DEVICE_MAP_SIZE) {
			showError("Error Reading File.");
			return;
		}
		deviceMap.openFile(deviceMapFile);
		fireDeviceMapLoaded();
	}

	public void saveMapFile() {
		// With no open file nothing is saved and no error shows; saveMapFileAs picks a file.
		if (deviceMap.isFileOpen()) saveMapFileAs(null);
	}

	/**
	 * A null file saves to the map's own file.
	 */
	public void saveMapFileAs(File deviceMapFile) {
		try {
			if (deviceMapFile == null) {
				deviceMap.saveFile();
			} else {
				deviceMap.saveFileAs(deviceMapFile);
			}
			// Skipped when the save throws, so the shown name stays as it was.
			fireDeviceMapNameChanged();
		} catch (RuntimeException e) {
			showError("Error Writing File.");
		}
	}

	public void prepareDeviceMapTables(int tableProfile, int gear) {
		// Profile and gear are both set before the event, so observers read the tables for the
		// chosen pair together.
		deviceMap.setTableProfile(tableProfile);
		deviceMap.setGear(gear);
		fireDeviceMapTablesReady();
	}

	public void prepareDeviceMapLimits(int limitProfile) {
		deviceMap.setLimitProfile(limitProfile);
		fireDeviceMapLimitsReady();
	}

	/*
	 * The range edits take the first cell (row1, col1) and the end (row2, col2), which is one past
	 * the last row and column, as the selection start plus its count gives.
	 */
	public void fillDeviceMapTableValues(int row1, int col1, int row2, int col2, double newValue, Defs.DEVICE_MAP_EDIT_MODE type) {
		// This method takes row1, col1, row2, col2, but DeviceMap takes both rows before both
		// columns: a call with (1, 2, 3, 4) reaches it as (1, 3, 2, 4). The other range edits
		// below reorder their arguments the same way.
		deviceMap.fillTableValues(row1, row2, col1, col2, newValue, type);
		fireDeviceMapTablesEdited();
	}

	public void incrementDeviceMapTableValues(int row1, int col1, int row2, int col2, double incrementValue, Defs.DEVICE_MAP_EDIT_MODE type) {
		deviceMap.incrementTableValues(row1, row2, col1, col2, incrementValue, type);
		fireDeviceMapTablesEdited();
	}

	public void decrementDeviceMapTableValues(int row1, int col1, int row2, int col2, double decrementValue, Defs.DEVICE_MAP_EDIT_MODE type) {
		deviceMap.decrementTableValues(row1, row2, col1, col2, decrementValue, type);
		fireDeviceMapTablesEdited();
	}

	public void multiplyDeviceMapTableValues(int row1, int col1, int row2, int col2, double multiplier, Defs.DEVICE_MAP_EDIT_MODE type) {
		deviceMap.multiplyTableValues(row1, row2, col1, col2, multiplier, type);
		fireDeviceMapTablesEdited();
	}

	public void pasteDeviceMapTableValues(int row1, int col1, Defs.DEVICE_MAP_EDIT_MODE type) {
		// Only the top-left cell is passed; how far the paste reaches is settled inside DeviceMap.
		deviceMap.pasteTableValues(row1, col1, type);
		fireDeviceMapTablesEdited();
	}

	/**
	 * No event here; a map read from the board can be announced through the public
	 * fireDeviceMapLoaded.
	 */
	public void readDeviceMap() { deviceCOM.readDeviceMap(); }
	public void writeDeviceMap() { deviceCOM.writeDeviceMap(); }

	public boolean isFileOpen() { return deviceMap.isFileOpen(); }
	public boolean isMapValid() { return deviceMap.isMapValid(); }
	/**
	 * Judged only by a non-null map type, not by whether a file is open.
	 */
	public boolean doesMapExist() { return deviceMap.getDeviceMapType() != null; }

	public Defs.DEVICE_MAP_TYPE getDeviceMapType() { return deviceMap.getDeviceMapType(); }
	public String getDeviceDirectory() { return prefs.getDeviceDirectory(); }
	public String getDeviceFileName() { return deviceMap.getFileName(); }
	public int getDeviceMapTableProfile() { return deviceMap.getTableProfile(); }
	public int getDeviceMapLimitProfile() { return deviceMap.getLimitProfile(); }
	public int getDeviceMapGear() { return deviceMap.getGear(); }

	public double[][] getDeviceMapBoostTable() { return deviceMap.getBoostTable(); }
	public double[][] getDeviceMapDCTable() { return deviceMap.getDCTable(); }
	public double[][] getDeviceMapGainTable() { return deviceMap.getGainTable(); }
	public double getDeviceMapProfileBoostLimit() { return deviceMap.getProfileBoostLimit(); }
	public double getDeviceMapProfileSpringPressure() { return deviceMap.getProfileSpringPressure(); }
	public double getDeviceMapProfileSpoolDC() { return deviceMap.getProfileSpoolDC(); }
	public double getDeviceMapProfileEndDCLimit() { return deviceMap.getProfileEndDCLimit(); }
	public double getDeviceMapProfileIntegralDCLimit() { return deviceMap.getProfileIntegralDCLimit(); }

	public void setDeviceMapBoostTable(double[][] table) {
		// Table setters fire tables-edited and limit setters fire limits-edited, so table views
		// and limit views each refresh only their own part.
		deviceMap.setBoostTable(table);
		fireDeviceMapTablesEdited();
	}

	public void setDeviceMapDCTable(double[][] table) {
		deviceMap.setDCTable(table);
		fireDeviceMapTablesEdited();
	}

	public void setDeviceMapGainTable(double[][] table) {
		deviceMap.setGainTable(table);
		fireDeviceMapTablesEdited();
	}

	public void setDeviceMapProfileBoostLimit(double boostLimit) {
		deviceMap.setProfileBoostLimit(boostLimit);
		fireDeviceMapLimitsEdited();
	}

	public void setDeviceMapProfileSpringPressure(double springPressure) {
		deviceMap.setProfileSpringPressure(springPressure);
		fireDeviceMapLimitsEdited();
	}

	public void setDeviceMapProfileSpoolDC(double spoolDC) {
		deviceMap.setProfileSpoolDC(spoolDC);
		fireDeviceMapLimitsEdited();
	}

	public void setDeviceMapProfileEndDCLimit(double endDCLimit) {
		deviceMap.setProfileEndDCLimit(endDCLimit);
		fireDeviceMapLimitsEdited();
	}

	public void setDeviceMapProfileIntegralDCLimit(double integralDCLimit) {
		deviceMap.setProfileIntegralDCLimit(integralDCLimit);
		fireDeviceMapLimitsEdited();
	}

	public void setDefaultDeviceDirectory(String lastDirectory) { prefs.setDeviceDirectory(lastDirectory); }

	public void registerDeviceMapObserver(DeviceMapObserver mapObserver) { deviceMapObservers.add(mapObserver); }
	public void removeDeviceMapObserver(DeviceMapObserver mapObserver) { deviceMapObservers.remove(mapObserver); }

	//Vehicle Interface
	public void newVehicleConfigFile() {
		// Replaces the image with a zeroed one, so every field reads as zero or false.
		vehicleConfig.newFile();
		fireVehicleConfigLoaded();
	}

	/**
	 * A file that can't be read, or holds more than a config, is refused.
	 */
	public void openVehicleConfigFile(File vehicleConfigFile) {
		byte[] image = readHexFile(vehicleConfigFile);
		// A shorter file passes, and VehicleConfig leaves the missing bytes zero; an empty file
		// gives an all-zero config.
		if (image == null || image.length > Defs.VEHICLE_CONFIG_SIZE) {
			showError("Error Reading File.");
			return;
		}
		// VehicleConfig reads the file itself again; the checked image is discarded.
		vehicleConfig.openFile(vehicleConfigFile);
		fireVehicleConfigLoaded();
	}

	public void saveVehicleConfigFile(File vehicleConfigFile) {
		try {
			// The target file is always passed in, because no config file name is kept, unlike the
			// map and log saves.
			vehicleConfig.saveFile(vehicleConfigFile);
		} catch (RuntimeException e) {
			showError("Error Writing File.");
		}
	}

	/**
	 * Fires the loaded event without touching the data, so the views redraw from the current
	 * image.
	 */
	public void prepareVehicleConfig() { fireVehicleConfigLoaded(); }
	public void readVehicleConfig() { deviceCOM.readVehicleConfig(); }
	public void writeVehicleConfig() { deviceCOM.writeVehicleConfig(); }

	public String getVehicleDirectory() { return prefs.getVehicleDirectory(); }
	/**
	 * Read as an unsigned byte, so the result is 0 to 255.
	 */
	public int getVehicleEngineType() { return vehicleConfig.getEngineType(); }
	public boolean getVehicleFuelInjector() { return vehicleConfig.getFuelInjector(); }
	/**
	 * For example, a stored word of 500 reads back as 5.00.
	 */
	public double getVehicleMinTPS() { return vehicleConfig.getMinTPS(); }
	public double getVehicleMaxTPS() { return vehicleConfig.getMaxTPS(); }
	public int getVehicleESVSRatio(int gear) { return vehicleConfig.getESVSRatio(gear); }
	public boolean getVehicleDoubleFreq() { return vehicleConfig.getDoubleFreq(); }

	/**
	 * The byte cast keeps the low 8 bits, so 260 is stored and read back as 4. None of the vehicle
	 * setters fires an event.
	 */
	public void setVehicleEngineType(int engineType) { vehicleConfig.setEngineType(engineType); }
	public void setVehicleFuelInjector(boolean hasFuelInjector) { vehicleConfig.setFuelInjector(hasFuelInjector); }
	/**
	 * Rounded to hundredths: 0.456 becomes 46 and reads back as 0.46. Only 16 bits are kept, so
	 * 700.00 becomes 70000, is stored as 4464 and reads back as 44.64, and -1.00 reads back as
	 * 654.36.
	 */
	public void setVehicleMinTPS(double minTPS) { vehicleConfig.setMinTPS(minTPS); }
	public void setVehicleMaxTPS(double maxTPS) { vehicleConfig.setMaxTPS(maxTPS); }
	/**
	 * Each gear takes two bytes from VEHICLE_ESVS_RATIO_OFFSET on: gear 0 sits at the offset
	 * itself and gear 2 four bytes further. Values above 65535 keep only their low 16 bits.
	 */
	public void setVehicleESVSRatio(int gear, int esvsrPos) { vehicleConfig.setESVSRatio(gear, esvsrPos); }
	public void setVehicleDoubleFreq(boolean doubleRotorFreq) { vehicleConfig.setDoubleFreq(doubleRotorFreq); }

	public void setDefaultVehicleDirectory(String lastDirectory) { prefs.setVehicleDirectory(lastDirectory); }

	public void registerVehicleConfigObserver(VehicleConfigObserver vehicleConfigObserver) { vehicleConfigObservers.add(vehicleConfigObserver); }
	public void removeVehicleConfigObserver(VehicleConfigObserver vehicleConfigObserver) { vehicleConfigObservers.remove(vehicleConfigObserver); }

	//Output Interface
	public void newOutputConfigFile() {
		outputConfig.newFile();
		fireOutputConfigLoaded();
	}

	/**
	 * A file that can't be read, or holds more than a config, is refused.
	 */
	public void openOutputConfigFile(File outputConfigFile) {
		byte[] image = readHexFile(outputConfigFile);
		// As with the vehicle config, a shorter file passes this check.
		if (image == null || image.length > Defs.OUTPUT_CONFIG_SIZE) {
			showError("Error Reading File.");
			return;
		}
		// OutputConfig reads the file again itself.
		outputConfig.openFile(outputConfigFile);
		fireOutputConfigLoaded();
	}

	public void saveOutputConfigFile(File outputConfigFile) {
		try {
			outputConfig.saveFile(outputConfigFile);
		} catch (RuntimeException e) {
			showError("Error Writing File.");
		}
	}

	public void prepareOutputConfig() { fireOutputConfigLoaded(); }
	public void readOutputConfig() { deviceCOM.readOutputConfig(); }
	public void writeOutputConfig() { deviceCOM.writeOutputConfig(); }

	public String getOutputDirectory() { return prefs.getOutputDirectory(); }
	/**
	 * Output indexes and gears go to OutputConfig unchecked. None of the output setters below
	 * fires an event; prepareOutputConfig does that.
	 */
	public boolean getOutputInvertEnabled(int outputIndex) { return outputConfig.getInvertEnabled(outputIndex); }
	public boolean getOutputRampEnabled(int outputIndex) { return outputConfig.getRampEnabled(outputIndex); }
	public int getOutputRampType(int outputIndex) { return outputConfig.getRampType(outputIndex); }
	public int getOutputRampRate(int outputIndex) { return outputConfig.getRampRate(outputIndex); }
	public int getOutputRampStart(int outputIndex) { return outputConfig.getRampStart(outputIndex); }
	public int getOutputRampEnd(int outputIndex) { return outputConfig.getRampEnd(outputIndex); }

	public boolean getOutputBoostEnabled(int outputIndex) { return outputConfig.getBoostEnabled(outputIndex); }
	public double getOutputBoostOn(int outputIndex) { return outputConfig.getBoostOn(outputIndex); }
	public double getOutputBoostOff(int outputIndex) { return outputConfig.getBoostOff(outputIndex); }

	public boolean getOutputRPMEnabled(int outputIndex) { return outputConfig.getRPMEnabled(outputIndex); }
	public int getOutputRPMOn(int outputIndex) { return outputConfig.getRPMOn(outputIndex); }
	public int getOutputRPMOff(int outputIndex) { return outputConfig.getRPMOff(outputIndex); }

	public boolean getOutputTPSEnabled(int outputIndex) { return outputConfig.getTPSEnabled(outputIndex); }
	public double getOutputTPSOn(int outputIndex) { return outputConfig.getTPSOn(outputIndex); }
	public double getOutputTPSOff(int outputIndex) { return outputConfig.getTPSOff(outputIndex); }

	public boolean getOutputGearEnabled(int outputIndex, int gear) { return outputConfig.getGearEnabled(outputIndex, gear); }
	public int getOutputRampFrequency() { return outputConfig.getRampFrequency(); }

	public void setOutputInvertEnabled(int outputIndex, boolean invertEnabled) { outputConfig.setInvertEnabled(outputIndex, invertEnabled); }
	public void setOutputRampEnabled(int outputIndex, boolean rampEnabled) { outputConfig.setRampEnabled(outputIndex, rampEnabled); }
	public void setOutputRampType(int outputIndex, int rampType) { outputConfig.setRampType(outputIndex, rampType); }
	public void setOutputRampRate(int outputIndex, int rampRate) { outputConfig.setRampRate(outputIndex, rampRate); }
	public void setOutputRampStart(int outputIndex, int rampStart) { outputConfig.setRampStart(outputIndex, rampStart); }
	public void setOutputRampEnd(int outputIndex, int rampEnd) { outputConfig.setRampEnd(outputIndex, rampEnd); }

	public void setOutputBoostEnabled(int outputIndex, boolean boostEnabled) { outputConfig.setBoostEnabled(outputIndex, boostEnabled); }
	public void setOutputBoostOn(int outputIndex, double boostOn) { outputConfig.setBoostOn(outputIndex, boostOn); }
	public void setOutputBoostOff(int outputIndex, double boostOff) { outputConfig.setBoostOff(outputIndex, boostOff); }

	public void setOutputRPMEnabled(int outputIndex, boolean rpmEnabled) { outputConfig.setRPMEnabled(outputIndex, rpmEnabled); }
	public void setOutputRPMOn(int outputIndex, int rpmOn) { outputConfig.setRPMOn(outputIndex, rpmOn); }
	public void setOutputRPMOff(int outputIndex, int rpmOff) { outputConfig.setRPMOff(outputIndex, rpmOff); }

	public void setOutputTPSEnabled(int outputIndex, boolean tpsEnabled) { outputConfig.setTPSEnabled(outputIndex, tpsEnabled); }
	public void setOutputTPSOn(int outputIndex, double tpsOn) { outputConfig.setTPSOn(outputIndex, tpsOn); }
	public void setOutputTPSOff(int outputIndex, double tpsOff) { outputConfig.setTPSOff(outputIndex, tpsOff); }

	public void setOutputGearEnabled(int outputIndex, int gear, boolean gearEnabled) { outputConfig.setGearEnabled(outputIndex, gear, gearEnabled); }
	/**
	 * The ramp frequency is one value for all outputs, so it takes no index.
	 */
	public void setOutputRampFrequency(int frequency) { outputConfig.setRampFrequency(frequency); }

	public void setDefaultOutputDirectory(String lastDirectory) { prefs.setOutputDirectory(lastDirectory); }

	public void registerOutputConfigObserver(OutputConfigObserver outputConfigObserver) { outputConfigObservers.add(outputConfigObserver); }
	public void removeOutputConfigObserver(OutputConfigObserver outputConfigObserver) { outputConfigObservers.remove(outputConfigObserver); }

	//Valve Control Interface
	public void readValveLatencies() { deviceCOM.readValveLatencies(); }

	/**
	 * Every valve and analog call passes straight to DeviceCOM. This model keeps none of those
	 * values and raises no event for them.
	 */
	public void valveOnLatencyIncrement() { deviceCOM.valveOnLatencyIncrement(); }
	public void valveOnLatencyDecrement() { deviceCOM.valveOnLatencyDecrement(); }
	public void valveOnLatencySetDefault() { deviceCOM.valveOnLatencySetDefault(); }

	public void valveOffLatencyIncrement() { deviceCOM.valveOffLatencyIncrement(); }
	public void valveOffLatencyDecrement() { deviceCOM.valveOffLatencyDecrement(); }
	public void valveOffLatencySetDefault() { deviceCOM.valveOffLatencySetDefault(); }

	public void valveFrequencyIncrement() { deviceCOM.valveFrequencyIncrement(); }
	public void valveFrequencyDecrement() { deviceCOM.valveFrequencyDecrement(); }
	public void valveFrequencySetDefault() { deviceCOM.valveFrequencySetDefault(); }

	public int getValveOnLatency() { return deviceCOM.getValveOnLatency(); }
	public int getValveOffLatency() { return deviceCOM.getValveOffLatency(); }
	public int getValveFrequency() { return deviceCOM.getValveFrequency(); }

	/**
	 * These observers are kept by DeviceCOM, not in this model's lists, so onEDT does not deliver
	 * to them.
	 */
	public void registerValveTuningObserver(ValveTuningObserver observer) { deviceCOM.registerValveTuningObserver(observer); }
	public void removeValveTuningObserver(ValveTuningObserver observer) { deviceCOM.removeValveTuningObserver(observer); }

	//Analog Scaling Interface
	public void readAnalogScaling() { deviceCOM.readAnalogScaling(); }

	public void mapZeroIncrement() { deviceCOM.mapZeroIncrement(); }
	public void mapZeroDecrement() { deviceCOM.mapZeroDecrement(); }
	public void mapZeroSetDefault() { deviceCOM.mapZeroSetDefault(); }

	public void mapSlopeIncrement() { deviceCOM.mapSlopeIncrement(); }
	public void mapSlopeDecrement() { deviceCOM.mapSlopeDecrement(); }
	public void mapSlopeSetDefault() { deviceCOM.mapSlopeSetDefault(); }

	public void tpsZeroIncrement() { deviceCOM.tpsZeroIncrement(); }
	public void tpsZeroDecrement() { deviceCOM.tpsZeroDecrement(); }
	public void tpsZeroSetDefault() { deviceCOM.tpsZeroSetDefault(); }

	public void tpsSlopeIncrement() { deviceCOM.tpsSlopeIncrement(); }
	public void tpsSlopeDecrement() { deviceCOM.tpsSlopeDecrement(); }
	public void tpsSlopeSetDefault() { deviceCOM.tpsSlopeSetDefault(); }

	public int getMAPZero() { return deviceCOM.getMAPZero(); }
	public int getMAPSlope() { return deviceCOM.getMAPSlope(); }
	public int getTPSZero() { return deviceCOM.getTPSZero(); }
	public int getTPSSlope() { return deviceCOM.getTPSSlope(); }

	public boolean isEulaAccepted() { return prefs.getEulaAccepted(); }
	public void setEulaAccepted(boolean eulaAccepted) { prefs.setEulaAccepted(eulaAccepted); }
	public boolean isFix3DRenderingEnabled() { return prefs.get3DRenderingFix(); }
	public void setFix3DRenderingEnabled(boolean fix3DDisplay) { prefs.set3DRenderingFix(fix3DDisplay); }
	/**
	 * No event fires after initPrefs, so open views keep their values until they read them again.
	 */
	public void resetPreferences() { prefs.initPrefs(); }

	//Versioning Interface
	public byte[] getDeviceInfo() { return deviceCOM.getDeviceInfo(); }

	/**
	 * Starts the program again with the same command line, so settings read at start-up, such as
	 * the 3D rendering fix, take effect, then ends this run.
	 */
	public void restartApplication() {
		// The command is the path of this process's executable, and the arguments are everything
		// after it, JVM options included, so the child starts the way this run did.
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> command = new ArrayList<>();
		// When no path is reported, "java" is looked up on the PATH; when no arguments are
		// reported, the child gets none.
		command.add(info.command().orElse("java"));
		command.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
		try {
			// inheritIO shares this console with the child, and this process does not wait for it.
			new ProcessBuilder(command).inheritIO().start();
		} catch (java.io.IOException e) {
			showError("Restart failed. Please start the program again.");
			return;
		}
		// Reached only after start returned, so a failed launch keeps this run open and shows the
		// error.
		System.exit(0);
	}

	/**
	 * Exact, case-sensitive match: "-3D" or "--3d" does not count.
	 */
	public boolean is3DEnabled() { return args.contains("-3d"); }
	public int getTableWidth() { return Defs.TABLE_WIDTH; }
	public int getTableDataFontSize() { return Defs.TABLE_DATA_FONT_SIZE; }
	public int getTableLabelFontSize() { return Defs.TABLE_LABEL_FONT_SIZE; }
	public int getLoggerLabelFontSize() { return Defs.LOGGER_LABEL_FONT_SIZE; }
	public boolean getValveOptionsEnabled() { return args.contains("-valve"); }

	/**
	 * Both boost display limits live in prefs, so they persist like the other preferences.
	 */
	public double getBoost3DDisplayMax() { return prefs.getBoost3DDisplayMax(); }
	public void setBoost3DDisplayMax(double boost3DDisplayMax) { prefs.setBoost3DDisplayMax(boost3DDisplayMax); }
	public double getBoostColorMax() { return prefs.getBoostColorMax(); }
	public void setBoostColorMax(double boostColorMax) { prefs.setBoostColorMax(boostColorMax); }
}
