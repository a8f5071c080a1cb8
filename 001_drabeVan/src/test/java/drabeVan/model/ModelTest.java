/*
 * Exercises Model's table and file jobs without a device, each test on a fresh Model with reset
 * preferences. One proxy implements four observer interfaces and records each callback's method
 * name, tagged " off EDT" when it was not fired on the Swing event thread. events() lets the EDT
 * finish queued work, disposes any windows such as error dialogs, then returns and clears the
 * record, so tests can compare exact event sequences. recordLog builds a log in memory, which is
 * then saved, reopened, clipped, exported to CSV and fed to the road dyno.
 */
package drabeVan.model;

import static org.junit.Assert.*;

import drabeVan.Defs;
import drabeVan.Defs.DEVICE_MAP_EDIT_MODE;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The model's file jobs as the controller calls them: control maps, vehicle and output configs,
 * logs, the road dyno and preferences.
 */
public class ModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Model model;
	private List<String> events = new ArrayList<>();

	@Before
	public void setUp() {
		model = new Model(new String[0]);
		model.resetPreferences();
		model.getLogData().updateDyno();
		Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceMapObserver.class, VehicleConfigObserver.class, OutputConfigObserver.class, LogDataObserver.class },
				(proxy, method, args) -> {
					// Calls such as hashCode or equals on the proxy are answered by the test
					// object instead of being recorded and getting null.
					if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
					events.add(method.getName() + (SwingUtilities.isEventDispatchThread() ? "" : " off EDT"));
					return null;
				});
		model.registerDeviceMapObserver((DeviceMapObserver) recorder);
		model.registerVehicleConfigObserver((VehicleConfigObserver) recorder);
		model.registerOutputConfigObserver((OutputConfigObserver) recorder);
		model.registerLogDataObserver((LogDataObserver) recorder);
	}

	/** Waits for the events and closes any error dialog; returns the events seen. */
	private List<String> events() throws Exception {
		// Runs after everything already queued on the EDT, so events posted with invokeLater
		// before this point are in the list.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
		List<String> seen = new ArrayList<>(events);
		events.clear();
		return seen;
	}

	@Test
	public void rangeEditsStopAtTableLimits() throws Exception {
		DEVICE_MAP_EDIT_MODE boost = DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE, gain = DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
		model.newMapFile(Defs.DEVICE_MAP_TYPE.ADVANCED);
		// End indices are exclusive: (0,0)..(2,2) covers rows and columns 0..1, and 150 is stored
		// as 100, the boost ceiling.
		model.fillDeviceMapTableValues(0, 0, 2, 2, 150, boost);
		assertEquals(100, model.getDeviceMapBoostTable()[1][1], 0);
		model.fillDeviceMapTableValues(2, 2, 3, 3, 90, boost);
		// 90 + 20 = 110, clamped to 100.
		model.incrementDeviceMapTableValues(2, 2, 3, 3, 20, boost);
		assertEquals(100, model.getDeviceMapBoostTable()[2][2], 0);
		// [0][0] drops from 100 to 5; cells under 95 stop at 0 rather than going negative.
		model.decrementDeviceMapTableValues(0, 0, 4, 16, 95, boost);
		assertEquals(5, model.getDeviceMapBoostTable()[0][0], 0);
		assertEquals(0, model.getDeviceMapBoostTable()[3][15], 0);
		model.fillDeviceMapTableValues(0, 0, 3, 6, 8, gain);
		// 8 × 3 = 24 is clamped to 20 in the gain table.
		model.multiplyDeviceMapTableValues(0, 0, 3, 6, 3, gain);
		assertEquals(20, model.getDeviceMapGainTable()[2][5], 0);
		// Multiplying by −1 gives 0, never a negative gain.
		model.multiplyDeviceMapTableValues(0, 0, 1, 1, -1, gain);
		assertEquals(0, model.getDeviceMapGainTable()[0][0], 0);

		model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
		// In a basic map the range covers row 0, columns 4 and 5 only, which take 100, while
		// columns 0..3 keep 0.
		model.fillDeviceMapTableValues(0, 4, 1, 6, 250, boost);
		assertArrayEquals(new double[] { 0, 0, 0, 0, 100, 100 }, model.getDeviceMapBoostTable()[0], 0);
	}

	@Test
	public void fileThatCannotBeReadIsRefused() throws Exception {
		model.newMapFile(Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
		// Distinctive values, so any failed open that overwrote the editor's state would show.
		model.setDeviceMapProfileBoostLimit(20);
		model.setVehicleESVSRatio(0, 77);
		File map = tmp.newFile("map.ccm");
		model.saveMapFileAs(map);
		events();

		List<String> lines = Files.readAllLines(map.toPath());
		File shortMap = tmp.newFile("short.ccm");
		// The first 10 records plus an Intel HEX end-of-file record, so the map ends early.
		List<String> cut = new ArrayList<>(lines.subList(0, 10));
		cut.add(":00000001FF");
		Files.write(shortMap.toPath(), cut);
		File badSum = tmp.newFile("sum.cvc");
		// Keeps the first 41 characters of the first record and puts 00 as its last two.
		Files.write(badSum.toPath(), Arrays.asList(lines.get(0).substring(0, 41) + "00", ":00000001FF"));
		File notHex = tmp.newFile("text.coc");
		Files.write(notHex.toPath(), Arrays.asList("hello"));

		model.openMapFile(shortMap);
		model.openMapFile(new File(tmp.getRoot(), "missing.ccm"));
		model.openVehicleConfigFile(badSum);
		model.openOutputConfigFile(notHex);
		// A map file opened as a log must be refused too.
		model.openLogFile(map);
		// No failed open may fire any event.
		assertEquals(Arrays.asList(), events());
		assertEquals(Defs.DEVICE_MAP_TYPE.INTERMEDIATE, model.getDeviceMapType());
		assertEquals("map.ccm", model.getDeviceFileName());
		assertEquals(20, model.getDeviceMapProfileBoostLimit(), 0.025);
		assertEquals(77, model.getVehicleESVSRatio(0));
		assertNull(model.getLogFileName());
	}

	/** A 38-byte sample with engine speed, gear (0-based) and time step in 8 us ticks. */
	private static byte[] sample(int rpm, int gear, int ticks) {
		byte[] s = new byte[Defs.LOG_BYTE_COUNT];
		// Little-endian fields: engine speed in bytes 8–9, time step in 12–13, gear in 14.
		s[8] = (byte) rpm;
		s[9] = (byte) (rpm >> 8);
		s[12] = (byte) ticks;
		s[13] = (byte) (ticks >> 8);
		s[14] = (byte) gear;
		return s;
	}

	/** Records a log as the device link does, with the editor's map and configs. */
	private void recordLog() {
		LogData log = model.getLogData();
		log.newLog();
		// Cloned buffers keep the log's copies apart from later edits to the editor's map and
		// configs.
		log.setDeviceMapBuffer(model.getDeviceMap().getByteMap().clone());
		log.setVehicleConfigBuffer(model.getVehicleConfig().getByteMap().clone());
		log.setOutputConfigBuffer(model.getOutputConfig().getByteMap().clone());
		for (int i = 0; i < 4; ++i) {
			// Gives engine speeds 3000, 3500, 4000, 4500, time steps of 1000 to 4000 ticks, and
			// gear 2 in every sample.
			log.addValues(sample(3000 + 500 * i, 2, 1000 * (i + 1)));
		}
	}

	private double[] timeStamps() {
		double[] t = new double[model.getLogValueCount()];
		for (int i = 0; i < t.length; ++i) {
			t[i] = model.getLogValues(i).get("_timeStamp").doubleValue();
		}
		return t;
	}

	@Test
	public void logSavedReopenedClippedAndConfigsLoadedFromIt() throws Exception {
		model.newMapFile(Defs.DEVICE_MAP_TYPE.ADVANCED);
		model.fillDeviceMapTableValues(0, 0, 1, 1, 30, DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE);
		model.setVehicleESVSRatio(2, 123);
		model.setOutputRPMOn(1, 4000);
		recordLog();
		File file = new File(tmp.getRoot(), "run.cdl");
		model.saveLogFileAs(file);
		model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
		model.newVehicleConfigFile();
		model.newOutputConfigFile();
		model.getLogData().newLog();
		events();

		model.openLogFile(file);
		assertEquals("run.cdl", model.getLogFileName());
		assertEquals(4, model.getLogValueCount());
		assertEquals(4500, model.getLogValues(3).get("Engine Speed").intValue());
		// Stored 0-based as 2, shown as 3.
		assertEquals(3, model.getLogValues(3).get("Gear").intValue());
		// Each later sample adds its own ticks × 8 µs, and the first starts at 0: 0, 0 + 0.016, +
		// 0.024 = 0.040, + 0.032 = 0.072.
		assertArrayEquals(new double[] { 0, 0.016, 0.040, 0.072 }, timeStamps(), 1e-9);

		model.clipLogDataStart(1);
		// The old sample 1 becomes time 0, and the rest follow at 0.024 and 0.024 + 0.032 = 0.056.
		assertArrayEquals(new double[] { 0, 0.024, 0.056 }, timeStamps(), 1e-9);
		model.clipLogDataEnd(1);
		// Clipping the end at 1 keeps samples 0 and 1; the second is the original 4000 RPM sample.
		assertArrayEquals(new double[] { 0, 0.024 }, timeStamps(), 1e-9);
		assertEquals(4000, model.getLogValues(1).get("Engine Speed").intValue());
		// Writes the clipped log back to run.cdl; the reopen at the end must find only two
		// samples.
		model.saveLogFile();

		model.loadDeviceMapFromLogData();
		model.loadVehicleConfigFromLogData();
		model.loadOutputConfigFromLogData();
		// Opening fires fireLogOpened, each clip fires fireLogDataUpdated, the save fires
		// fireLogFileNameChanged, and each load from the log fires its own event.
		assertEquals(Arrays.asList("fireLogOpened", "fireLogDataUpdated", "fireLogDataUpdated", "fireLogFileNameChanged",
				"fireDeviceMapLoaded", "fireVehicleConfigLoaded", "fireOutputConfigLoaded"), events());
		assertEquals(Defs.DEVICE_MAP_TYPE.ADVANCED, model.getDeviceMapType());
		assertEquals(30, model.getDeviceMapBoostTable()[0][0], 0.025);
		assertEquals(123, model.getVehicleESVSRatio(2));
		assertEquals(4000, model.getOutputRPMOn(1));

		model.openLogFile(file);
		assertEquals(2, model.getLogValueCount());
	}

	@Test
	public void csvExportQuotesFieldsHoldingTheDelimiter() throws Exception {
		Locale locale = Locale.getDefault();
		// US formatting gives '.' decimals and ',' grouping, so grouped numbers contain the CSV
		// delimiter.
		Locale.setDefault(Locale.US);
		try {
			model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
			recordLog();
			model.saveLogFileAs(new File(tmp.getRoot(), "run.cdl"));
			model.saveLogFileToCSV();
			// Exported twice; the line count of 5 (a header plus four samples) shows that the
			// second export does not append.
			model.saveLogFileToCSV();
		} finally {
			Locale.setDefault(locale);
		}
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "run.csv").toPath());
		assertEquals(5, lines.size());
		for (String line : lines) {
			// The regex splits only on commas outside double quotes, so each row must have exactly
			// 25 fields.
			assertEquals(line, 25, line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1).length);
		}
		assertTrue(lines.get(0).startsWith("Time (s),Engine Speed (RPM),"));
		// Row 2 is sample 1, at 0.016 s, printed with two decimals as 0.02.
		assertTrue(lines.get(2), lines.get(2).startsWith("0.02,3500,"));
		// A value shown as 3,250.00 must be quoted, because its group separator is the delimiter.
		assertTrue(lines.get(2), lines.get(2).contains(",\"3,250.00\","));
	}

	@Test
	public void roadDynoOpenSaveAndApplyRecomputePower() throws Exception {
		model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
		recordLog();
		model.applyDynoConfig();
		double power = model.getLogValues(3).get("Power").doubleValue();
		assertTrue(power > 0);
		// With the default smoothing of 8, sample 3 averages all four speeds: (3000 + 3500 + 4000
		// + 4500) / 4 = 3750.
		assertEquals(3750, model.getLogValues(3).get("RPM Smoothed").doubleValue(), 1e-9);
		File file = tmp.newFile("car.cdc");
		model.saveDynoConfigFile(file);

		model.setDynoMass(2 * model.getDynoMass());
		// Smoothing 1 leaves sample 3 at its raw 4500.
		model.setDynoSmoothing(1);
		model.applyDynoConfig();
		assertTrue(model.getLogValues(3).get("Power").doubleValue() > 1.5 * power);
		assertEquals(4500, model.getLogValues(3).get("RPM Smoothed").doubleValue(), 1e-9);

		// Restores the mass and smoothing from the time of saving, 3310 and 8, and reapplies them,
		// so power returns to its first value.
		model.openDynoConfigFile(file);
		assertEquals(3310, model.getDynoMass(), 1e-9);
		assertEquals(8, model.getDynoSmoothing());
		assertEquals(power, model.getLogValues(3).get("Power").doubleValue(), 1e-9);
		// newMapFile fires the map event, and each of the three dyno applies fires one log update.
		assertEquals(Arrays.asList("fireDeviceMapLoaded", "fireLogDataUpdated", "fireLogDataUpdated", "fireLogDataUpdated"), events());
	}

	@Test
	public void outputTpsKeepsItsHundredthsThroughSaveAndOpen() throws Exception {
		// 0.29 × 100 is 28.999… in binary floating point, so 0.29 only comes back if hundredths
		// are rounded rather than cut; 12.349 rounds to 12.35.
		model.setOutputTPSOn(0, 0.29);
		model.setOutputTPSOff(1, 12.349);
		File file = tmp.newFile("out.coc");
		model.saveOutputConfigFile(file);
		model.openOutputConfigFile(file);
		assertEquals(0.29, model.getOutputTPSOn(0), 1e-9);
		assertEquals(12.35, model.getOutputTPSOff(1), 1e-9);
	}

	@Test
	public void dynoFileReadsBackUnderCommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// The German locale writes decimal commas, yet the mass must read back exactly as 1234.5.
		Locale.setDefault(Locale.GERMANY);
		try {
			model.setDynoMass(1234.5);
			File file = tmp.newFile("car.cdc");
			model.saveDynoConfigFile(file);
			model.setDynoMass(1);
			model.openDynoConfigFile(file);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(1234.5, model.getDynoMass(), 0);
	}
}
