package drabeVan.controller;

import java.io.File;

/**
 * What the view's menus, tool bars, trees, tables and dialogs ask of the controller. Each call
 * reads what it needs from the view and passes it to the model.
 */
public interface ControllerInterface {
	
	//Device
	public void refreshCOMPortList();
	public void setCOMPort();
	public void connect();
	public void disconnect();
	/**
	 * A null file means the user is asked for one.
	 */
	public void doFirmwareUpdate(File firmwareFile);
	public void readSingleDataSample();
	
	//Control map
	public void newBasicMapFile();
	public void newIntermediateMapFile();
	public void newAdvancedMapFile();
	public void openMapFile();
	public void saveMapFile();
	public void saveMapFileAs();
	public void readDeviceMap();
	public void writeDeviceMap();
	
	/**
	 * Profile and gear are 0-based.
	 */
	public void prepareDeviceMapTables(int profile, int gear);
	public void prepareDeviceMapLimits(int profile);
	public void deviceMapLimitsUpdated();
	
	public void fillDeviceMapTableValues();
	public void incrementDeviceMapTableValues();
	public void decrementDeviceMapTableValues();
	public void multiplyDeviceMapTableValues();
	public void tableCopy();
	public void tablePaste();
	public void editTextFieldValue(char c);
	
	//Vehicle
	public void prepareVehicleConfig();
	public void newVehicleConfigFile();
	public void openVehicleConfigFile();
	public void saveVehicleConfigFile();
	public void readVehicleConfig();
	public void writeVehicleConfig();
	
	//Output
	public void prepareOutputConfig();
	public void newOutputConfigFile();
	public void openOutputConfigFile();
	public void saveOutputConfigFile();
	public void readOutputConfig();
	public void writeOutputConfig();
	
	//Advanced
	public void readValveLatencies();
	public void readAnalogScaling();
	
	//Logger and dyno
	public void launchLogger();
	public void openDynoConfigFile();
	public void saveDynoConfigFile();
	public void applyDynoConfig();
	
	//Application
	public void exit();
	public void showPreferences();
	public void preferencesUpdated();
	public void resetPreferences();
	public void setFix3DRenderingEnabled(boolean enabled);
	
	//Logger window
	public void openLogFile();
	public void saveLogFile();
	public void saveLogFileAs();
	public void saveLogFileToCSV();
	public void startStream();
	public void startLog();
	public void endDataTransfer();
	public void showLoggerDisplayValues();
	public void setGraphScale(int scale);
	public void showDynoConfig();
	/**
	 * Both clip at the logger cursor, a sample index.
	 */
	public void clipLogDataStart();
	public void clipLogDataEnd();
	public void loadDeviceMapFromLogData();
	public void loadVehicleConfigFromLogData();
	public void loadOutputConfigFromLogData();
	
	//Valve and analog scaling dialogs
	public void valveOnLatencyIncrement();
	public void valveOnLatencyDecrement();
	public void valveOnLatencySetDefault();
	public void valveOffLatencyIncrement();
	public void valveOffLatencyDecrement();
	public void valveOffLatencySetDefault();
	public void valveFrequencyIncrement();
	public void valveFrequencyDecrement();
	public void valveFrequencySetDefault();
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
}
