/*
 * Runs device jobs end to end against board scripts listening on pseudo-terminals: each test
 * points a fresh Model at a port, starts a job and waits for the observer callback that job should
 * fire. One dynamic proxy implements all six observer interfaces and records every callback as
 * text in a blocking queue. await consumes that queue in order, so a test must await events in the
 * order they arrive, and any events before the awaited one are lost. The two board processes live
 * for the whole class, while every test disconnects in tearDown.
 */
package drabeVan.deviceCOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import drabeVan.Defs;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.LogDataObserver;
import drabeVan.model.Model;
import drabeVan.model.OutputConfigObserver;
import drabeVan.model.ValveTuningObserver;
import drabeVan.model.VehicleConfigObserver;

import java.io.File;
import java.lang.reflect.Proxy;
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

	/**
	 * Shared by every test; the second board gets level "0", which mapAboveBoardLevelIsNotWritten
	 * relies on.
	 */
	private static Process board, basicBoard;
	private Model model;
	/**
	 * Filled from whichever thread the Model fires on; the blocking queue lets await wait across
	 * threads.
	 */
	private LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startBoards() throws Exception
	{
		// Each call blocks until the board's /dev link appears, or about 20 s pass.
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
					// A call fireCOMProgress(192) is recorded as "fireCOMProgress[192]" and a call
					// without arguments as the bare name, which is the text await compares
					// against.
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
		// Runs after every test, also those that never connected or failed mid-job.
		model.disconnect();
	}

	@Test
	public void listsPorts() throws Exception
	{
		model.refreshCOMPortList();
		await("firePortListChanged");
		// Ports are listed without the /dev/ prefix.
		assertTrue(model.getCOMPortList().contains("ttyUSB41"));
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
		// Resetting both configs locally means the reads below must bring 123 and 45 back from the
		// board rather than keep the local edits.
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
	public void readsSingleSample() throws Exception
	{
		connect("ttyUSB41");
		model.readSingleDataSample();
		await("fireNewSingleSample");
		// 410 is taken as a count on a 0..4095 scale of 5 V: 410 × 5 / 4095 ≈ 0.5006, checked
		// within 0.01.
		assertEquals(410 * 5.0 / 4095, model.getSingleSampleValues().get("TPS").doubleValue(), 0.01);
	}

	@Test
	public void tunesValve() throws Exception
	{
		connect("ttyUSB41");
		model.readValveLatencies();
		await("fireValveTuningAvailable");
		// The baselines come from the board, so the test holds for whatever latencies it starts
		// with.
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
		// Restores the defaults for later tests against the same board process; only the last
		// update is awaited, since await drops the earlier ones.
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
		// socat makes a pty pair linked at /dev/ttyUSB49 with nothing on the other end, so connect
		// never gets a reply.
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
		// Once socat has stopped, another connect to the same port must still end in a CONNECT
		// error.
		model.connect();
		await("fireCOMError[CONNECT]");
	}

	@Test
	public void refusedCommandGivesErrorOfItsMode() throws Exception
	{
		connect("ttyUSB41");
		// No log is running, so the refused command's error must carry END_LOG.
		model.endDataTransfer();
		await("fireCOMError[END_LOG]");
	}

	@Test
	public void mapAboveBoardLevelIsNotWritten() throws Exception
	{
		connect("ttyUSB42");
		// The board started with level "0" must refuse an intermediate map without a write, but
		// still accept a basic one.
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
		// Device info loading marks the end of connect, so later jobs in the test run on a live
		// link.
		await("fireDeviceInfoLoaded");
	}

	/**
	 * Waits for the event, dropping the ones before it.
	 */
	private void await(String event) throws Exception
	{
		// One deadline covers all polls, so a stream of unrelated events cannot stretch the wait
		// beyond 2 × COM_TIMEOUT.
		long end = System.currentTimeMillis() + 2 * Defs.COM_TIMEOUT;
		String e;
		do
		{
			// Once the deadline has passed the timeout is zero or negative, and poll returns null
			// at once if the queue is empty.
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
		// The script path is resolved against the working directory, so the tests must run from a
		// directory beside stubs.
		Process p = new ProcessBuilder(new File("../stubs/board.sh").getAbsolutePath(), n, version, level)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		waitForPort("/dev/ttyUSB" + n);
		return p;
	}

	private static void waitForPort(String path) throws InterruptedException
	{
		// At most 400 × 50 ms = 20 s; a port that never appears is not reported here, only later
		// as a failed await.
		for(int i = 0; i < 400 && !new File(path).exists(); i++)
		{
			Thread.sleep(50);
		}
	}

	private static void stop(Process p) throws InterruptedException
	{
		p.destroy();
		// Waits at most 5 s and does not check that the process has exited.
		p.waitFor(5, TimeUnit.SECONDS);
	}
}
