/*
 * Runs CortexTestModel against the jig process from ../stubs/jig.sh, started once for the class,
 * which presents serial port ttyUSB53. Each test gets a fresh Model and CortexTestModel whose
 * observer records status changes, test start and finish, task size and printed text in fields,
 * and each ends by disconnecting. Private members (runInputTest, getDataPacket, rxMsg,
 * pendingMode) are reached by reflection. awaitReply polls pendingMode until it reads COM_IDLE,
 * and dataPacket requests a packet, waits, and reads rxMsg, which word decodes.
 */
package drabeVan.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import drabeVan.model.Model;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CortexTest jobs through CortexTestModel and Model against the jig stand-in (stubs/jig.sh).
 */
public class CortexTestModelTest {

	private static final String PORT = "ttyUSB53";
	private static Process jig;
	private Model nexus;
	private CortexTestModel model;
	private StringBuffer out = new StringBuffer();
	/**
	 * Volatile so that writes from observer callbacks on other threads are seen by the test
	 * thread's polling loops.
	 */
	private volatile int statusChanges, taskSize;
	private volatile boolean portMatchError, testStarted, testFinished;

	@BeforeClass
	public static void startJig() throws Exception {
		jig = new ProcessBuilder(new File("../stubs/jig.sh").getAbsolutePath(), "53")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Waits up to 400 × 50 ms = 20 s for the device node to appear, then goes on without
		// failing if it has not.
		for (int i = 0; i < 400 && !new File("/dev/" + PORT).exists(); i++) {
			Thread.sleep(50);
		}
	}

	@AfterClass
	public static void stopJig() throws Exception {
		jig.destroy();
		jig.waitFor(5, TimeUnit.SECONDS);
	}

	@Before
	public void setUp() {
		nexus = new Model(new String[0]);
		model = new CortexTestModel(nexus);
		model.registerModelObserver(new CortexTestModelObserver() {
			public void fireConnectionStatusChanged() { statusChanges++; }
			public void firePortListUpdated() {}
			public void firePortMatchError() { portMatchError = true; }
			public void fireTestStarted() { testStarted = true; }
			public void fireTestFinished() { testFinished = true; }
			public void fireComTaskStarted(int size) { taskSize = size; }
			public void fireComTaskProgress(int progress) {}
			public void fireComTaskFinished() {}
			public void firePrintln(String msg) { out.append(msg).append('\n'); }
			public void firePrint(String msg) { out.append(msg); }
		});
	}

	@After
	public void tearDown() {
		// Frees the port so that the next test can connect to it again.
		model.disconnectFromJig();
	}

	@Test
	public void refreshConnectAndDisconnect() {
		model.refreshCOMPortList();
		assertTrue(model.getCOMPortList().contains(PORT));
		model.setJigPort(PORT);
		model.connectToJig();
		assertTrue(model.getConnectionStatus());
		model.disconnectFromJig();
		assertFalse(model.getConnectionStatus());
		// JUnit builds a new instance per test, so the count starts at 0: one change for connect,
		// one for disconnect.
		assertEquals(2, statusChanges);
	}

	@Test
	public void jigHoldsTheValuesSetByHand() throws Exception {
		connect();
		model.setTPS(1000);
		awaitReply();
		model.setBoost(2000);
		awaitReply();
		model.setRPM(300);
		awaitReply();
		model.setSpeed(120);
		awaitReply();
		byte[] p = dataPacket();
		// The test reads boost at byte 0, TPS at 4, RPM at 8 and speed at 10, each a 16-bit
		// little-endian word.
		assertArrayEquals(new int[] {2000, 1000, 300, 120}, new int[] {word(p, 0), word(p, 4), word(p, 8), word(p, 10)});
	}

	@Test
	public void beginTestChecksPortsThenStartsProgramming() throws Exception {
		// Identical ports must raise the port-match error and not start the test.
		model.beginTest(PORT, PORT);
		assertTrue(portMatchError);
		assertFalse(testStarted);
		model.beginTest(PORT, "ttyUSB54");
		assertTrue(testStarted);
		// Up to 100 × 50 ms = 5 s for the first printed text.
		for (int i = 0; i < 100 && out.length() == 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(out.toString(), out.toString().startsWith("Programming User Singature, Bootloader, Fuses, and Lock bits..."));
		// No batch file here: the run reports the error and ends, and so do both of its workers.
		for (int i = 0; i < 40 && (!testFinished || workerRunning()); i++) {
			Thread.sleep(50);
		}
		assertTrue(out.toString(), testFinished && out.toString().contains("Cannot run program"));
		assertFalse(workerRunning());
	}

	@Test
	public void rejectedSetEndsTheExchangeAndKeepsTheOldValue() throws Exception {
		connect();
		model.setTPS(1000);
		awaitReply();
		// The jig refuses 5000, yet awaitReply still has to see the exchange return to COM_IDLE.
		model.setTPS(5000);
		awaitReply();
		assertTrue(out.toString(), out.toString().contains("Set TPS Command Rejected."));
		assertEquals(1000, word(dataPacket(), 4));
	}

	@Test
	public void inputTestFailsBeyondFivePercentAndStopsAtTheThirdFailure() throws Exception {
		connect();
		Path dir = Files.createTempDirectory("cortextest");
		String userDir = System.getProperty("user.dir");
		try {
			System.setProperty("user.dir", dir + "/u");
			// runInputTest reads user.dir + "\" + name; read equals set here.
			Files.write(dir.resolve("u\\pass.csv"), "1000,1000\n2000,2000\n".getBytes());
			Files.write(dir.resolve("u\\fail.csv"), "1000,1053\n1000,1050\n1000,950\n1000,900\n3000,3000\n".getBytes());
			assertTrue(inputTest("pass.csv"));
			assertTrue(out.toString(), out.toString().contains("******** TEST PASSED ********"));
			assertFalse(inputTest("fail.csv"));
			assertTrue(out.toString(), out.toString().contains("******** BOARD FAILED ********"));
			// Boost still at 1000 shows the run stopped before the last row, which would have set
			// 3000.
			assertEquals(1000, word(dataPacket(), 0));
		}
		finally {
			System.setProperty("user.dir", userDir);
			// Both CSV files lie directly in dir, so deleting its entries empties it before the
			// directory itself is deleted.
			for (File f : dir.toFile().listFiles()) {
				f.delete();
			}
			Files.delete(dir);
		}
	}

	@Test
	public void firmwareBarCountsInPercent() throws Exception {
		nexus.doFirmwareUpdate(new File("firmware/8_6_14_main.cfw"));
		for (int i = 0; i < 100 && taskSize == 0; i++) {
			Thread.sleep(50);
		}
		// A task size of 100 means the progress bar counts in percent.
		assertEquals(100, taskSize);
	}

	private boolean inputTest(String name) throws Exception {
		// The nested Test class is loaded by name, because runInputTest takes it as its first
		// parameter.
		Class<?> test = Class.forName("drabeVan.test.CortexTestModel$Test");
		return (Boolean) method("runInputTest", test, String.class, int.class, int.class)
				.invoke(model, model.new SetBoost(), name, 0, 10);
	}

	private void connect() {
		model.setJigPort(PORT);
		model.connectToJig();
		assertTrue(model.getConnectionStatus());
	}

	private byte[] dataPacket() throws Exception {
		method("getDataPacket").invoke(model);
		awaitReply();
		return (byte[]) field("rxMsg").get(model);
	}

	private void awaitReply() throws Exception {
		// Up to 200 × 10 ms = 2 s. String.valueOf compares the field's text form, whatever its
		// type, and turns null into "null".
		for (int i = 0; i < 200 && !"COM_IDLE".equals(String.valueOf(field("pendingMode").get(model))); i++) {
			Thread.sleep(10);
		}
		assertEquals("COM_IDLE", String.valueOf(field("pendingMode").get(model)));
	}

	private static boolean workerRunning() {
		// True while any thread has a frame in doInBackground of a class nested in
		// CortexTestModel.
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(f ->
				f.getClassName().startsWith(CortexTestModel.class.getName() + "$") && f.getMethodName().equals("doInBackground"));
	}

	private static int word(byte[] p, int i) {
		// Low byte first: bytes 0xE8, 0x03 give 1000. The 0xFF masks keep bytes above 127 from
		// sign-extending.
		return (p[i] & 0xFF) | (p[i + 1] & 0xFF) << 8;
	}

	private static Method method(String name, Class<?>... types) throws Exception {
		// getDeclaredMethod finds only methods declared on CortexTestModel itself, not inherited
		// ones.
		Method m = CortexTestModel.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	private static Field field(String name) throws Exception {
		Field f = CortexTestModel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
