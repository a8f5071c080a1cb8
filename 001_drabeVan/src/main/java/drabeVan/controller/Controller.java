/*
 * Turns requests from the view into model calls and holds nothing but the model and the view. Most
 * handlers read the values they need from the view, such as the selected port, the table selection
 * or the form fields, and then call the model. The file handlers ask the view for a file, stop
 * when it returns null, record the file's parent folder as the model's default directory, and then
 * open or save. Every path that replaces the current control map first goes through mayDiscardMap.
 * Before the vehicle, output or dyno settings are saved, written or applied, the form values are
 * copied into the model.
 */
package drabeVan.controller;

import drabeVan.Defs;
import drabeVan.model.ModelInterface;
import drabeVan.view.View;

import java.io.File;

public class Controller implements ControllerInterface {
	
	private ModelInterface model;
	/**
	 * Assigned as the constructor's last step, so this field is still null while the View
	 * constructor runs. Any controller method that touches the view must not be reached from
	 * inside that constructor.
	 */
	private View view;
	
	public Controller(ModelInterface model) {
		this.model = model;
		// The view is built last because its constructor registers itself with the model and needs
		// this controller for its listeners.
		this.view = new View(model, this);
	}
	
	//Device
	@Override
	public void refreshCOMPortList() {
		model.refreshCOMPortList();
	}
	@Override
	public void setCOMPort() {
		// The port comes from the view's current selection, not from anything stored here.
		model.setCOMPort(view.getCOMPort());
	}
	@Override
	public void connect() {
		model.connect();
	}
	@Override
	public void disconnect() {
		model.disconnect();
	}
	@Override
	public void doFirmwareUpdate(File firmwareFile) {
		// A null argument means no file was chosen yet, so the user is asked for one. Cancelling
		// the dialog ends the update before the model is touched.
		if (firmwareFile == null) {
			firmwareFile = view.openDeviceFirmwareFile();
			if (firmwareFile == null) return;
			// The directory is remembered only when the file came from the dialog. A file passed
			// in by the caller leaves the default directory as it was.
			model.setDefaultFirmwareDirectory(firmwareFile.getParent());
		}
		// The port is pushed again from the view so that the update uses the port shown on screen,
		// even if setCOMPort was not called after the last change.
		model.setCOMPort(view.getCOMPort());
		model.doFirmwareUpdate(firmwareFile);
	}
	@Override
	public void readSingleDataSample() {
		model.readSingleDataSample();
	}
	
	//Control map
	/**
	 * True when the map has no unsaved edits or the user chooses to go on without saving.
	 */
	private boolean mayDiscardMap() {
		// The || short-circuits, so the user is asked only when the map is not valid. A valid map
		// proceeds with no dialog; otherwise the dialog's answer decides.
		return model.isMapValid() || view.getUserSaveMapInput();
	}
	@Override
	public void newBasicMapFile() {
		if (mayDiscardMap()) model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
	}
	@Override
	public void newIntermediateMapFile() {
		if (mayDiscardMap()) model.newMapFile(Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
	}
	@Override
	public void newAdvancedMapFile() {
		if (mayDiscardMap()) model.newMapFile(Defs.DEVICE_MAP_TYPE.ADVANCED);
	}
	@Override
	public void openMapFile() {
		// The check comes before the file dialog, so the user is not asked for a file that would
		// then be refused.
		if (!mayDiscardMap()) return;
		File f = view.openDeviceMapFile();
		if (f == null) return;
		model.setDefaultDeviceDirectory(f.getParent());
		model.openMapFile(f);
	}
	@Override
	public void saveMapFile() {
		// With no file open there is no name to save under, so this falls back to Save As.
		if (model.isFileOpen()) {
			model.saveMapFile();
		} else {
			saveMapFileAs();
		}
	}
	@Override
	public void saveMapFileAs() {
		File f = view.saveDeviceMapFileAs();
		// A null file means the dialog was cancelled. The overwrite prompt appears only for a file
		// that already exists, and declining it stops the save before the directory or the model
		// changes.
		if (f == null || (f.exists() && !view.getUserOverwriteInput(f))) return;
		model.setDefaultDeviceDirectory(f.getParent());
		model.saveMapFileAs(f);
	}
	@Override
	public void readDeviceMap() {
		if (mayDiscardMap()) model.readDeviceMap();
	}
	@Override
	public void writeDeviceMap() {
		// Writing to the board does not replace the map in memory, so no discard check is needed
		// here.
		model.writeDeviceMap();
	}
	@Override
	public void prepareDeviceMapTables(int profile, int gear) {
		model.prepareDeviceMapTables(profile, gear);
	}
	@Override
	public void prepareDeviceMapLimits(int profile) {
		model.prepareDeviceMapLimits(profile);
	}
	@Override
	public void deviceMapLimitsUpdated() {
		// All five profile limits are copied from the view together, whichever one was edited.
		model.setDeviceMapProfileBoostLimit(view.getProfileBoostLimit());
		model.setDeviceMapProfileSpringPressure(view.getProfileSpringPressure());
		model.setDeviceMapProfileEndDCLimit(view.getProfileEndDCLimit());
		model.setDeviceMapProfileIntegralDCLimit(view.getProfileIntegralMaxDC());
		model.setDeviceMapProfileSpoolDC(view.getProfileSpoolDC());
	}
	
	/**
	 * The selection gives the first corner; the second is one past the last selected row and column.
	 */
	private int[] selectionCorners() {
		int row1 = view.getSelectedRow();
		int col1 = view.getSelectedColumn();
		// The end corner is exclusive. For example, selected row 2, column 3, with 2 rows and 4
		// columns, gives {2, 3, 4, 7}, which covers rows 2 to 3 and columns 3 to 6.
		return new int[] { row1, col1, row1 + view.getSelectedRowCount(), col1 + view.getSelectedColumnCount() };
	}
	@Override
	public void fillDeviceMapTableValues() {
		int[] c = selectionCorners();
		model.fillDeviceMapTableValues(c[0], c[1], c[2], c[3], view.getTextFieldValue(), view.getEditType());
	}
	@Override
	public void incrementDeviceMapTableValues() {
		int[] c = selectionCorners();
		model.incrementDeviceMapTableValues(c[0], c[1], c[2], c[3], view.getTextFieldValue(), view.getEditType());
	}
	@Override
	public void decrementDeviceMapTableValues() {
		int[] c = selectionCorners();
		model.decrementDeviceMapTableValues(c[0], c[1], c[2], c[3], view.getTextFieldValue(), view.getEditType());
	}
	@Override
	public void multiplyDeviceMapTableValues() {
		int[] c = selectionCorners();
		model.multiplyDeviceMapTableValues(c[0], c[1], c[2], c[3], view.getTextFieldValue(), view.getEditType());
	}
	@Override
	public void tableCopy() {
		view.tableCopy();
	}
	@Override
	public void tablePaste() {
		// Only the top-left cell is passed; how far the pasted block reaches is left to the model.
		model.pasteDeviceMapTableValues(view.getSelectedRow(), view.getSelectedColumn(), view.getEditType());
	}
	@Override
	public void editTextFieldValue(char c) {
		view.editTextFieldValue(c);
	}
	
	//Vehicle
	private void copyVehicleConfig() {
		model.setVehicleEngineType(view.getVehicleEngineType());
		model.setVehicleFuelInjector(view.getVehicleFuelInjector());
		model.setVehicleMinTPS(view.getVehicleMinTPS());
		model.setVehicleMaxTPS(view.getVehicleMaxTPS());
		// One ratio per gear, indices 0 to 5, the same six gears used in copyOutputConfig.
		for (int g = 0; g < 6; g++) {
			model.setVehicleESVSRatio(g, view.getVehcileESVSRatio(g));
		}
		model.setVehicleDoubleFreq(view.getVehicleDoubleFreq());
	}
	@Override
	public void prepareVehicleConfig() {
		model.prepareVehicleConfig();
	}
	@Override
	public void newVehicleConfigFile() {
		model.newVehicleConfigFile();
	}
	@Override
	public void openVehicleConfigFile() {
		File f = view.openVehicleConfigFile();
		if (f == null) return;
		model.setDefaultVehicleDirectory(f.getParent());
		model.openVehicleConfigFile(f);
	}
	@Override
	public void saveVehicleConfigFile() {
		File f = view.saveVehicleConfigFile();
		if (f == null || (f.exists() && !view.getUserOverwriteInput(f))) return;
		model.setDefaultVehicleDirectory(f.getParent());
		// The copy happens only after the dialog and the overwrite check pass, so a cancelled save
		// leaves the model as it was. It must still come before saveVehicleConfigFile, or the file
		// would hold the model's older values.
		copyVehicleConfig();
		model.saveVehicleConfigFile(f);
	}
	@Override
	public void readVehicleConfig() {
		model.readVehicleConfig();
	}
	@Override
	public void writeVehicleConfig() {
		// The form is copied first so that the board receives what the user sees, not the last
		// loaded or saved values.
		copyVehicleConfig();
		model.writeVehicleConfig();
	}
	
	//Output
	private void copyOutputConfig() {
		// Two outputs, indices 0 and 1. Each has its own ramp, boost, RPM, TPS and six gear
		// settings.
		for (int i = 0; i < 2; i++) {
			model.setOutputInvertEnabled(i, view.getOutputInvertEnabled(i));
			model.setOutputRampEnabled(i, view.getOutputRampEnabled(i));
			model.setOutputRampType(i, view.getOutputRampType(i));
			model.setOutputRampRate(i, view.getOutputRampRate(i));
			model.setOutputRampStart(i, view.getOutputRampStart(i));
			model.setOutputRampEnd(i, view.getOutputRampEnd(i));
			model.setOutputBoostEnabled(i, view.getOutputBoostEnabled(i));
			model.setOutputBoostOn(i, view.getOutputBoostOn(i));
			model.setOutputBoostOff(i, view.getOutputBoostOff(i));
			model.setOutputRPMEnabled(i, view.getOutputRPMEnabled(i));
			model.setOutputRPMOn(i, view.getOutputRPMOn(i));
			model.setOutputRPMOff(i, view.getOutputRPMOff(i));
			model.setOutputTPSEnabled(i, view.getOutputTPSEnabled(i));
			model.setOutputTPSOn(i, view.getOutputTPSOn(i));
			model.setOutputTPSOff(i, view.getOutputTPSOff(i));
			for (int g = 0; g < 6; g++) {
				model.setOutputGearEnabled(i, g, view.getOutputGearEnabled(i, g));
			}
		}
		// The ramp frequency is shared by both outputs, so it is set once, outside the loop.
		model.setOutputRampFrequency(view.getOutputRampFrequency());
	}
	@Override
	public void prepareOutputConfig() {
		model.prepareOutputConfig();
	}
	@Override
	public void newOutputConfigFile() {
		model.newOutputConfigFile();
	}
	@Override
	public void openOutputConfigFile() {
		File f = view.openOutputConfigFile();
		if (f == null) return;
		model.setDefaultOutputDirectory(f.getParent());
		model.openOutputConfigFile(f);
	}
	@Override
	public void saveOutputConfigFile() {
		File f = view.saveOutputConfigFile();
		if (f == null || (f.exists() && !view.getUserOverwriteInput(f))) return;
		model.setDefaultOutputDirectory(f.getParent());
		// Same order as the vehicle save: the copy is made after the file is confirmed and before
		// the model writes it.
		copyOutputConfig();
		model.saveOutputConfigFile(f);
	}
	@Override
	public void readOutputConfig() {
		model.readOutputConfig();
	}
	@Override
	public void writeOutputConfig() {
		copyOutputConfig();
		model.writeOutputConfig();
	}
	
	//Advanced
	@Override
	public void readValveLatencies() {
		model.readValveLatencies();
	}
	@Override
	public void readAnalogScaling() {
		model.readAnalogScaling();
	}
	
	//Logger and dyno
	private void copyDynoConfig() {
		// Every dyno field is copied from the view each time, whether or not it was changed.
		model.setDynoGearRatios(view.getDynoGearRatios());
		model.setDynoFinalRatio(view.getDynoFinalRatio());
		model.setDynoTireW(view.getDynoTireW());
		model.setDynoTireA(view.getDynoTireA());
		model.setDynoTireD(view.getDynoTireD());
		model.setDynoMass(view.getDynoMass());
		model.setDynoArea(view.getDynoArea());
		model.setDynoDrag(view.getDynoDrag());
		model.setDynoTemp(view.getDynoTemp());
		model.setDynoPressure(view.getDynoPressure());
		model.setDynoSmoothing(view.getDynoSmoothing());
	}
	@Override
	public void launchLogger() {
		view.setLoggerFrameVisible(true);
	}
	@Override
	public void openDynoConfigFile() {
		File f = view.openDynoConfigFile();
		if (f == null) return;
		model.setDefaultDynoDirectory(f.getParent());
		model.openDynoConfigFile(f);
	}
	@Override
	public void saveDynoConfigFile() {
		File f = view.saveDynoConfigFile();
		if (f == null || (f.exists() && !view.getUserOverwriteInput(f))) return;
		model.setDefaultDynoDirectory(f.getParent());
		copyDynoConfig();
		model.saveDynoConfigFile(f);
	}
	@Override
	public void applyDynoConfig() {
		// Applying the dyno settings works on the form values copied just before.
		copyDynoConfig();
		model.applyDynoConfig();
	}
	
	//Application
	@Override
	public void exit() {
		// Declining in mayDiscardMap keeps the window open; only the view's exit closes it.
		if (mayDiscardMap()) view.exit();
	}
	@Override
	public void showPreferences() {
		view.showPreferencesDialog();
	}
	@Override
	public void preferencesUpdated() {
		// Every default directory is replaced by the value in the preferences dialog, including
		// ones the user did not change.
		model.setDefaultDeviceDirectory(view.getDeviceDirectory());
		model.setDefaultVehicleDirectory(view.getVehicleDirectory());
		model.setDefaultOutputDirectory(view.getOutputDirectory());
		model.setDefaultLogsDirectory(view.getLogsDirectory());
		model.setDefaultDynoDirectory(view.getDynoDirectory());
		model.setDefaultFirmwareDirectory(view.getFirmwareDirectory());
		String[] params = model.getLoggerParameters();
		// The parameter names come from the model, so the view is asked for the colour, maximum
		// and stroke width of each parameter the model knows.
		for (int i = 0; i < params.length; i++) {
			model.setLoggerParamColor(params[i], view.getLoggerParamColorPreference(params[i]));
			model.setLoggerParamMax(params[i], view.getLoggerParamMaxPreference(params[i]));
			model.setLoggerParamStrokeWidth(params[i], view.getLoggerParamWidthPreference(params[i]));
		}
		model.setBoost3DDisplayMax(view.getBoost3DDisplayMax());
		model.setBoostColorMax(view.getBoostColorMax());
		// Called last, so that the logger redraws after all the new settings are in the model.
		view.updateLogger();
	}
	@Override
	public void resetPreferences() {
		// The reset happens only after the user confirms it.
		if (view.getUserProceedInput()) model.resetPreferences();
	}
	@Override
	public void setFix3DRenderingEnabled(boolean enabled) {
		// Both the model and the view are updated with the same flag, so they do not disagree.
		model.setFix3DRenderingEnabled(enabled);
		view.setFix3DRenderingEnabled(enabled);
	}
	
	//Logger window
	@Override
	public void openLogFile() {
		File f = view.openLoggerFile();
		if (f == null) return;
		model.setDefaultLogsDirectory(f.getParent());
		model.openLogFile(f);
	}
	@Override
	public void saveLogFile() {
		// A null log file name means the log was never saved or opened, so Save As asks for one.
		if (model.getLogFileName() == null) {
			saveLogFileAs();
		} else {
			model.saveLogFile();
		}
	}
	@Override
	public void saveLogFileAs() {
		File f = view.saveLoggerFileAs();
		if (f == null || (f.exists() && !view.getUserOverwriteInput(f))) return;
		model.setDefaultLogsDirectory(f.getParent());
		model.saveLogFileAs(f);
	}
	@Override
	public void saveLogFileToCSV() {
		model.saveLogFileToCSV();
	}
	/**
	 * driveMode false: a plain stream, shown but not kept as a log.
	 */
	@Override
	public void startStream() {
		model.startDataTransfer(false);
	}
	@Override
	public void startLog() {
		// Passes true, the counterpart of startStream's false.
		model.startDataTransfer(true);
	}
	@Override
	public void endDataTransfer() {
		model.endDataTransfer();
	}
	@Override
	public void showLoggerDisplayValues() {
		view.showLoggerDisplayValuesDialog();
	}
	@Override
	public void setGraphScale(int scale) {
		view.setGraphScale(scale);
	}
	@Override
	public void showDynoConfig() {
		view.showDynoConfigDialog();
	}
	@Override
	public void clipLogDataStart() {
		// The cut point is the logger cursor position read from the view when the command runs.
		model.clipLogDataStart(view.getLoggerCursorPos());
	}
	@Override
	public void clipLogDataEnd() {
		model.clipLogDataEnd(view.getLoggerCursorPos());
	}
	@Override
	public void loadDeviceMapFromLogData() {
		// Loading a map from log data replaces the current map, so it is guarded like New and
		// Open. The vehicle and output loads below have no such check.
		if (mayDiscardMap()) model.loadDeviceMapFromLogData();
	}
	@Override
	public void loadVehicleConfigFromLogData() {
		model.loadVehicleConfigFromLogData();
	}
	@Override
	public void loadOutputConfigFromLogData() {
		model.loadOutputConfigFromLogData();
	}
	
	//Valve and analog scaling dialogs
	@Override
	public void valveOnLatencyIncrement() { model.valveOnLatencyIncrement(); }
	@Override
	public void valveOnLatencyDecrement() { model.valveOnLatencyDecrement(); }
	@Override
	public void valveOnLatencySetDefault() { model.valveOnLatencySetDefault(); }
	@Override
	public void valveOffLatencyIncrement() { model.valveOffLatencyIncrement(); }
	@Override
	public void valveOffLatencyDecrement() { model.valveOffLatencyDecrement(); }
	@Override
	public void valveOffLatencySetDefault() { model.valveOffLatencySetDefault(); }
	@Override
	public void valveFrequencyIncrement() { model.valveFrequencyIncrement(); }
	@Override
	public void valveFrequencyDecrement() { model.valveFrequencyDecrement(); }
	@Override
	public void valveFrequencySetDefault() { model.valveFrequencySetDefault(); }
	@Override
	public void mapZeroIncrement() { model.mapZeroIncrement(); }
	@Override
	public void mapZeroDecrement() { model.mapZeroDecrement(); }
	@Override
	public void mapZeroSetDefault() { model.mapZeroSetDefault(); }
	@Override
	public void mapSlopeIncrement() { model.mapSlopeIncrement(); }
	@Override
	public void mapSlopeDecrement() { model.mapSlopeDecrement(); }
	@Override
	public void mapSlopeSetDefault() { model.mapSlopeSetDefault(); }
	@Override
	public void tpsZeroIncrement() { model.tpsZeroIncrement(); }
	@Override
	public void tpsZeroDecrement() { model.tpsZeroDecrement(); }
	@Override
	public void tpsZeroSetDefault() { model.tpsZeroSetDefault(); }
	@Override
	public void tpsSlopeIncrement() { model.tpsSlopeIncrement(); }
	@Override
	public void tpsSlopeDecrement() { model.tpsSlopeDecrement(); }
	@Override
	public void tpsSlopeSetDefault() { model.tpsSlopeSetDefault(); }
}
