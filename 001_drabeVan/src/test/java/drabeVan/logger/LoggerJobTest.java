/*
 * Drives a log through the Swing controller against a board script on /dev/ttyUSB66. The test
 * connects, hides the Device Info dialog, starts a log, waits for 20 samples and ends the
 * transfer, then checks that the ended log was saved in the temporary logs directory. It then
 * moves the chart cursor by passing right-arrow key presses to the chart's key listeners on the
 * EDT and clips the log, first at its start and then at its end. Controller actions are queued
 * with invokeLater while the test thread polls Model state with waitFor.
 */
package drabeVan.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static drabeVan.controller.ControllerTest.onEDT;
import static drabeVan.controller.ControllerTest.waitFor;

import drabeVan.controller.Controller;
import drabeVan.model.Model;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The logger job as the program joins it: a log from the stand-in board (stubs/board.sh) through
 * the controller and Model into the chart, ended, saved, then clipped at the chart's cursor.
 */
public class LoggerJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Process board;
	private Model model;

	@After
	public void tearDown() throws Exception {
		// model is still null if the test failed before creating it.
		if (model != null) model.disconnect();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
		board.destroy();
		board.waitFor(5, TimeUnit.SECONDS);
	}

	@Test
	public void logEndAndClipAtTheCursor() throws Exception {
		board = new ProcessBuilder(new File("../stubs/board.sh").getAbsolutePath(), "66", "2.0.5")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		waitFor(() -> new File("/dev/ttyUSB66").exists());

		model = new Model(new String[0]);
		model.setEulaAccepted(true);
		// Logs are saved under the temporary folder, where the saved file is looked up by its
		// name.
		model.setDefaultLogsDirectory(tmp.getRoot().getPath());
		Controller controller = onEDT(() -> new Controller(model));
		model.setCOMPort("/dev/ttyUSB66");
		// Queued rather than waited for, so the test thread stays free to poll for the Device Info
		// dialog.
		SwingUtilities.invokeLater(controller::connect);
		// closeDialog reports true once it has found the dialog, which ends the wait.
		waitFor(() -> closeDialog("Device Info"));

		SwingUtilities.invokeLater(controller::startLog);
		waitFor(() -> model.getLogValueCount() >= 20);
		SwingUtilities.invokeLater(controller::endDataTransfer);
		waitFor(() -> model.getLogFileName() != null);
		assertTrue("a log is saved when it ends", new File(tmp.getRoot(), model.getLogFileName()).exists());

		// Taken before clipping, so the clip can be checked against the count and against sample
		// 5's engine speed.
		int count = model.getLogValueCount();
		Number rpm = model.getLogValues(5).get("Engine Speed");
		Component chart = onEDT(() -> find(Window.getWindows(), "ChartPanel"));
		onEDT(() -> {
			// The cursor starts on the first sample; five steps right is sample 5.
			for (int i = 0; i < 5; i++) {
				pressRight(chart);
			}
			controller.clipLogDataStart();
			return null;
		});
		// Clipping at sample 5 drops samples 0..4: 25 samples become 20, and the old sample 5
		// becomes sample 0.
		assertEquals(count - 5, model.getLogValueCount());
		assertEquals(rpm, model.getLogValues(0).get("Engine Speed"));

		onEDT(() -> {
			// The clip replays the log, which puts the cursor back on the first sample.
			for (int i = 0; i < 3; i++) {
				pressRight(chart);
			}
			controller.clipLogDataEnd();
			return null;
		});
		// From the first sample, three steps reach sample 3, and clipping the end there keeps
		// samples 0..3, four in all.
		assertEquals(4, model.getLogValueCount());
	}

	private static void pressRight(Component chart) {
		KeyEvent e = new KeyEvent(chart, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// Listeners are called directly instead of through the event queue, so the cursor has
		// moved before the clip call in the same block.
		for (KeyListener l : chart.getKeyListeners()) l.keyPressed(e);
	}

	private static boolean closeDialog(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
				// The dialog is hidden later on the EDT, and the method returns true at once.
				SwingUtilities.invokeLater(() -> w.setVisible(false));
				return true;
			}
		}
		return false;
	}

	private static Component find(Component[] components, String className) {
		for (Component c : components) {
			// Matches by class-name suffix in a depth-first walk over all windows; the first hit
			// wins.
			if (c.getClass().getName().endsWith(className)) return c;
			if (c instanceof Container) {
				Component found = find(((Container) c).getComponents(), className);
				if (found != null) return found;
			}
		}
		return null;
	}
}
