package drabeVan.deviceCOM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.LogDataObserver;
import drabeVan.model.Model;
import drabeVan.model.OutputConfigObserver;
import drabeVan.model.ValveTuningObserver;
import drabeVan.model.VehicleConfigObserver;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The device jobs through Model and DeviceCOM against the stand-in board (stubs/board.sh).
 */
public class DeviceCOMTest {

	private static Process board, basicBoard;
	private Model model;
	private LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startBoards() throws Exception
	{
		board = startBoard("41", "2.0.1", "2");
		basicBoard = startBoard("42", "2.1.0", "0");
	}

	@AfterClass
	public static void stopBoards() throws Exception
	{
		stop(board);
		stop(basicBoard);
	}

	@Before
	public void setUp()
	{
		model = new Model(new String[0]);
		Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {DeviceCOMViewObserver.class, ValveTuningObserver.class, LogDataObserver.class,
						DeviceMapObserver.class, VehicleConfigObserver.class, OutputConfigObserver.class},
				(proxy, method, args) -> {
					events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				});
		model.registerDeviceCOMViewObserver((DeviceCOMViewObserver)recorder);
		model.registerValveTuningObserver((ValveTuningObserver)recorder);
		model.registerLogDataObserver((LogDataObserver)recorder);
		model.registerDeviceMapObserver((DeviceMapObserver)recorder);
		model.registerVehicleConfigObserver((VehicleConfigObserver)recorder);
		model.registerOutputConfigObserver((OutputConfigObserver)recorder);
	}

	@After
	public void tearDown()
	{
		model.disconnect();
	}

	@Test
	public void listsPorts() throws Exception
	{
		model.refreshCOMPortList();
		await("firePortListChanged");
		assertTrue(model.getCOMPortList().contains("ttyUSB41"));
	}

	@Test
	public void connectsReadsInfoAndDisconnects() throws Exception
	{
		connect("ttyUSB41");
		assertTrue(model.getConnectionStatus());
		byte[] info = model.getDeviceInfo();
		assertEquals(41, info[5]);
		assertEquals(2, info[Defs.DEVICE_INFO_MAP_TYPE_OFFSET]);
		model.disconnect();
		await("fireConnectionStatusChanged");
		assertFalse(model.getConnectionStatus());
	}

	@Test
	public void writesAndReadsControlMap() throws Exception
	{
		connect("ttyUSB41");
		model.newMapFile(Defs.DEVICE_MAP_TYPE.ADVANCED);
		model.prepareDeviceMapLimits(2);
		model.setDeviceMapProfileBoostLimit(22.0);
		byte[] written = model.getDeviceMap().getByteMap().clone();
		model.writeDeviceMap();
		await("fireOperationStarted[Writing Control Map, 9600]");
		await("fireCOMProgress[9600]");
		model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
		await("fireDeviceMapLoaded");
		model.readDeviceMap();
		await("fireCOMProgress[9600]");
		await("fireDeviceMapLoaded");
		assertArrayEquals(written, model.getDeviceMap().getByteMap());
		assertEquals(Defs.DEVICE_MAP_TYPE.ADVANCED, model.getDeviceMapType());
	}

	@Test
	public void writesAndReadsVehicleAndOutputConfig() throws Exception
	{
		connect("ttyUSB41");
		model.setVehicleESVSRatio(3, 123);
		model.setOutputRampFrequency(45);
		model.writeVehicleConfig();
		await("fireCOMProgress[192]");
		model.writeOutputConfig();
		await("fireCOMProgress[192]");
		model.newVehicleConfigFile();
		await("fireVehicleConfigLoaded");
		model.newOutputConfigFile();
		await("fireOutputConfigLoaded");
		model.readVehicleConfig();
		await("fireVehicleConfigLoaded");
		model.readOutputConfig();
		await("fireOutputConfigLoaded");
		assertEquals(123, model.getVehicleESVSRatio(3));
		assertEquals(45, model.getOutputRampFrequency());
	}

	@Test
	public void updatesFirmwareToMinimumVersion() throws Exception
	{
		model.setCOMPort("ttyUSB41");
		assertTrue(model.firmwareConnect());
		model.doFirmwareUpdate(new File("firmware", Defs.FIRMWARE_MIN_FILENAME));
		await("fireDeviceFirmwareFramesLoaded[1]");
		await("fireCOMProgress[1]");
		await("fireDisplayFirmwareFramesLoaded[0]");
		await("fireCOMProgress[0]");
		assertFalse(model.getConnectionStatus());
		connect("ttyUSB41");
		assertEquals("2.0.2", model.getDeviceInfo()[6] + "." + model.getDeviceInfo()[7] + "." + model.getDeviceInfo()[8]);
	}

	@Test
	public void logsSamplesUntilEnd() throws Exception
	{
		String logsDirectory = model.getLogsDirectory();
		Path dir = Files.createTempDirectory("drabeVanLogs");
		model.setDefaultLogsDirectory(dir.toString());
		try
		{
			connect("ttyUSB41");
			model.startDataTransfer(true);
			await("fireStreamStarted");
			await("fireNewLogValues");
			await("fireNewLogValues");
			model.endDataTransfer();
			await("fireLogEnded");
			int count = model.getLogValueCount();
			assertTrue(count >= 2);
			assertTrue(model.getLogValues(count - 1).get("Engine Speed").doubleValue() > 1000);
			assertTrue(new File(dir.toFile(), model.getLogFileName()).isFile());
		}
		finally
		{
			model.setDefaultLogsDirectory(logsDirectory);
			for(File f : dir.toFile().listFiles())
			{
				f.delete();
			}
			Files.delete(dir);
		}
	}

	@Test
	public void readsSingleSample() throws Exception
	{
		connect("ttyUSB41");
		model.readSingleDataSample();
		await("fireNewSingleSample");
		assertEquals(410 * 5.0 / 4095, model.getSingleSampleValues().get("TPS").doubleValue(), 0.01);
	}

	@Test
	public void tunesValve() throws Exception
	{
		connect("ttyUSB41");
		model.readValveLatencies();
		await("fireValveTuningAvailable");
		int on = model.getValveOnLatency(), off = model.getValveOffLatency();
		model.valveOnLatencyIncrement();
		await("fireValveOnLatencyUpdated");
		model.valveOffLatencyDecrement();
		await("fireValveOffLatencyUpdated");
		model.valveFrequencySetDefault();
		await("fireValveFrequencyUpdated");
		assertEquals(on + 1, model.getValveOnLatency());
		assertEquals(off - 1, model.getValveOffLatency());
		assertEquals(30, model.getValveFrequency());
		model.valveOnLatencySetDefault();
		model.valveOffLatencySetDefault();
		await("fireValveOffLatencyUpdated");
	}

	@Test
	public void adjustsAnalogScaling() throws Exception
	{
		connect("ttyUSB41");
		model.readAnalogScaling();
		await("fireAnalogScalingUpdated");
		int mapZero = model.getMAPZero(), tpsSlope = model.getTPSSlope();
		model.mapZeroIncrement();
		await("fireMAPZeroUpdated");
		model.tpsSlopeDecrement();
		await("fireTPSSlopeUpdated");
		model.mapSlopeSetDefault();
		await("fireMAPSlopeUpdated");
		assertEquals(mapZero + 1, model.getMAPZero());
		assertEquals(tpsSlope - 1, model.getTPSSlope());
		assertEquals(4095, model.getMAPSlope());
		model.mapZeroSetDefault();
		model.tpsSlopeSetDefault();
		await("fireTPSSlopeUpdated");
	}

	@Test
	public void connectWithNoBoardTimesOutWithConnectError() throws Exception
	{
		Process idle = new ProcessBuilder("socat", "pty,link=/dev/ttyUSB49,raw,echo=0", "pty,raw,echo=0").start();
		try
		{
			waitForPort("/dev/ttyUSB49");
			model.setCOMPort("ttyUSB49");
			model.connect();
			await("fireCOMError[CONNECT]");
			assertFalse(model.getConnectionStatus());
		}
		finally
		{
			stop(idle);
		}
	}

	@Test
	public void refusedCommandGivesErrorOfItsMode() throws Exception
	{
		connect("ttyUSB41");
		model.endDataTransfer();
		await("fireCOMError[END_LOG]");
	}

	@Test
	public void mapAboveBoardLevelIsNotWritten() throws Exception
	{
		connect("ttyUSB42");
		model.newMapFile(Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
		model.writeDeviceMap();
		await("fireIncompatibleDeviceMap");
		model.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
		model.writeDeviceMap();
		await("fireCOMProgress[9600]");
	}

	private void connect(String port) throws Exception
	{
		model.setCOMPort(port);
		model.connect();
		await("fireDeviceInfoLoaded");
	}

	/**
	 * Waits for the event, dropping the ones before it.
	 */
	private void await(String event) throws Exception
	{
		long end = System.currentTimeMillis() + 2 * Defs.COM_TIMEOUT;
		String e;
		do
		{
			e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if(e == null)
			{
				throw new AssertionError("no " + event);
			}
		}
		while(!e.equals(event));
	}

	private static Process startBoard(String n, String version, String level) throws Exception
	{
		Process p = new ProcessBuilder(new File("../stubs/board.sh").getAbsolutePath(), n, version, level)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		waitForPort("/dev/ttyUSB" + n);
		return p;
	}

	private static void waitForPort(String path) throws InterruptedException
	{
		for(int i = 0; i < 400 && !new File(path).exists(); i++)
		{
			Thread.sleep(50);
		}
	}

	private static void stop(Process p) throws InterruptedException
	{
		p.destroy();
		p.waitFor(5, TimeUnit.SECONDS);
	}
}
