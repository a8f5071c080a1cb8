/*
 * Drives the real Model and Controller end to end. Every Swing call runs on the event dispatch
 * thread, and the dialogs the controller opens are answered as a user would answer them, by
 * polling for showing windows and clicking their buttons. A modal dialog blocks the code that
 * opens it, so such actions are posted with invokeLater, and waitFor then polls until the expected
 * dialog or file chooser appears. Each test builds a fresh Model, and tearDown disconnects it,
 * disposes every window and stops any board process.
 */
package drabeVan.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOMViewObserver;
import drabeVan.model.Model;
import drabeVan.view.DeviceMapTree;
import drabeVan.view.EditorDecimalTextField;
import drabeVan.view.EulaDialog;
import drabeVan.view.PreferencesDialog;
import drabeVan.view.Tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor jobs as the program joins them: the controller reads the view and calls the Model,
 * with the windows answered the way a user would answer them.
 */
public class ControllerTest {

	/**
	 * Holds the map and configuration files the tests save; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Model model;
	/**
	 * Volatile because one test assigns it on the event thread and reads it from the test thread
	 * while waiting.
	 */
	private volatile Controller controller;
	/**
	 * The external process behind the serial device; it stays null for tests that need no device.
	 */
	private Process board;

	@After
	public void tearDown() throws Exception {
		// Disconnecting first releases the serial port before the board process is stopped below.
		if (model != null) model.disconnect();
		SwingUtilities.invokeAndWait(() -> {
			// Disposing every window closes any dialog a failed test left open, which would
			// otherwise still be showing in the next test.
			for (Window w : Window.getWindows()) w.dispose();
		});
		if (board != null) {
			board.destroy();
			// Waits at most five seconds, so a process that ignores destroy cannot hang the run.
			board.waitFor(5, TimeUnit.SECONDS);
		}
	}

	private void start(String... args) throws Exception {
		model = new Model(args);
		// Resetting the stored preferences starts each test from defaults; the acceptance set next
		// keeps the licence dialog from the first test from appearing.
		model.resetPreferences();
		model.setEulaAccepted(true);
		// The Controller builds Swing windows, so it is created on the event thread and handed
		// back.
		controller = onEDT(() -> new Controller(model));
	}

	@Test
	public void eulaAcceptShowsTheEditorAndDeclineLeavesItUnaccepted() throws Exception {
		model = new Model(new String[0]);
		model.resetPreferences();
		// Posted rather than waited for, because the constructor stays in the modal licence dialog
		// until Accept is clicked.
		SwingUtilities.invokeLater(() -> controller = new Controller(model));
		waitFor(() -> click("Accept"));
		// The constructor returns only after the dialog closes, so the field is set only after the
		// click.
		waitFor(() -> controller != null);
		assertTrue(model.isEulaAccepted());
		assertTrue(onEDT(() -> editor().isShowing()));

		model.resetPreferences();
		// After resetPreferences clears the acceptance, a dialog built directly checks that
		// Decline stores nothing.
		SwingUtilities.invokeLater(() -> new EulaDialog(model, controller, null).setVisible(true));
		waitFor(() -> click("Decline"));
		// Events run in order, so an empty task on the event thread waits until the posted Decline
		// click has run.
		onEDT(() -> null);
		assertFalse(model.isEulaAccepted());
	}

	@Test
	public void controlMapEditedByKeysAndToolBarSavedAndOpened() throws Exception {
		start();
		onEDT(() -> {
			controller.newAdvancedMapFile();
			return null;
		});
		selectLeaf(Defs.DEVICE_MAP_TYPE.ADVANCED, 0, 0, 0, 1);
		Tables table = onEDT(() -> (Tables) find(editor(), Tables.class, true));
		// The nested class is looked up by name; this leaf must show no such table.
		assertNull(onEDT(() -> find(editor(), Class.forName("drabeVan.view.AdvancedScrollPane$VisualTable"), true)));
		onEDT(() -> {
			// Rows 1-2, table columns 2-4, which are data columns 1-3.
			table.changeSelection(1, 2, false, false);
			// The true extend flag stretches the selection from the anchor (1,2) to (2,4), a block
			// of 2 rows by 3 columns.
			table.changeSelection(2, 4, false, true);
			// The digits and '.' build the entry, and the newline applies it to every selected
			// cell.
			type(table, "7.5\n");
			return null;
		});
		// The block corners [1][1] and [2][3] must hold the value, and the cells just outside each
		// edge must stay 0.
		double[][] boost = model.getDeviceMapBoostTable();
		assertEquals(7.5, boost[1][1], 0);
		assertEquals(7.5, boost[2][3], 0);
		assertEquals(0, boost[0][1], 0);
		assertEquals(0, boost[3][3], 0);
		assertEquals(0, boost[1][0], 0);
		assertEquals(0, boost[1][4], 0);

		onEDT(() -> {
			ctrl(table, KeyEvent.VK_I);
			ctrl(table, KeyEvent.VK_C);
			// Table column 5 is data column 4, so the 2 by 3 copy lands in rows 0-1, data columns
			// 4-6, and column 7 lies just past it.
			table.changeSelection(0, 5, false, false);
			ctrl(table, KeyEvent.VK_V);
			type(table, "2");
			button(editor(), "Multiply").doClick();
			return null;
		});
		boost = model.getDeviceMapBoostTable();
		assertEquals(15, boost[2][3], 0);
		assertEquals(30, boost[0][4], 0);
		assertEquals(15, boost[1][6], 0);
		assertEquals(0, boost[0][7], 0);

		// Path 0,1,0 opens the Profile Limits dialog instead of a table; setting its first decimal
		// field and clicking Done stores the profile boost limit.
		selectLeaf(Defs.DEVICE_MAP_TYPE.ADVANCED, 0, 1, 0);
		waitFor(() -> showing("Profile Limits") != null);
		onEDT(() -> {
			JDialog limits = showing("Profile Limits");
			((EditorDecimalTextField) find(limits, EditorDecimalTextField.class, false)).setValue(20.0);
			button(limits, "Done").doClick();
			return null;
		});
		// Compared within 0.025, since the stored limit need not equal 20.0 exactly.
		assertEquals(20.0, model.getDeviceMapProfileBoostLimit(), 0.025);

		File file = new File(tmp.getRoot(), "map.ccm");
		// Save As opens a modal file chooser, so it is posted and then answered by choose.
		SwingUtilities.invokeLater(controller::saveMapFileAs);
		waitFor(() -> choose(file));
		waitFor(() -> file.exists());
		onEDT(() -> {
			controller.newBasicMapFile();
			return null;
		});
		// Switching to a new basic map first proves that the later open really reads the file
		// back.
		assertEquals(Defs.DEVICE_MAP_TYPE.BASIC, model.getDeviceMapType());
		SwingUtilities.invokeLater(controller::openMapFile);
		waitFor(() -> choose(file));
		waitFor(() -> model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.ADVANCED);
		// After opening, the window title ends with the opened file's name.
		assertEquals("Cortex Nexus Editor 2.1.0 - map.ccm", onEDT(() -> editor().getTitle()));
		selectLeaf(Defs.DEVICE_MAP_TYPE.ADVANCED, 0, 0, 0, 1);
		// Only row 0 is compared, within 0.025.
		assertArrayEquals(boost[0], model.getDeviceMapBoostTable()[0], 0.025);
	}

	@Test
	public void typedValuesFillUnderACommaLocaleAndOtherTablesKeepTheShownTablesColours() throws Exception {
		Locale locale = Locale.getDefault();
		// Under this locale the decimal separator is a comma, yet a typed '.' must still be read
		// as the decimal point.
		Locale.setDefault(Locale.GERMANY);
		try {
			start();
			onEDT(() -> {
				controller.newAdvancedMapFile();
				return null;
			});
			selectLeaf(Defs.DEVICE_MAP_TYPE.ADVANCED, 0, 0, 0, 0);
			Tables table = onEDT(() -> (Tables) find(editor(), Tables.class, true));
			onEDT(() -> {
				table.changeSelection(0, 1, false, false);
				type(table, "7.5\n");
				return null;
			});
			assertEquals(7.5, model.getDeviceMapBoostTable()[0][0], 0);
			// On its way the entry reads "7.5", the text of the value stored; the field keeps one
			// fraction digit.
			onEDT(() -> {
				type(table, "7.56\n");
				return null;
			});
			assertEquals(7.6, model.getDeviceMapBoostTable()[0][0], 0.001);
		} finally {
			// Restored in finally, so a failing assertion does not leave later tests in this JVM
			// under the German locale.
			Locale.setDefault(locale);
		}

		selectLeaf(Defs.DEVICE_MAP_TYPE.ADVANCED, 0, 0, 2, 0);
		// Filling through the model rather than the view shows that the table follows model
		// changes alone.
		model.fillDeviceMapTableValues(0, 0, 1, 1, 10, Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE);
		Tables gain = onEDT(() -> (Tables) find(editor(), Tables.class, true));
		// Rendering cell (0,1) directly gives the background the table would paint, without
		// waiting for a repaint.
		Callable<Color> colour = () -> onEDT(() -> gain.prepareRenderer(gain.getCellRenderer(0, 1), 0, 1).getBackground());
		Color shown = colour.call();
		model.fillDeviceMapTableValues(0, 0, 1, 1, 50, Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE);
		// A fill of the boost table must not change the colours of the table on show.
		assertEquals(shown, colour.call());
	}

	@Test
	public void unsavedMapIsKeptUnlessTheUserGoesOnBeforeNewOrOpen() throws Exception {
		start();
		onEDT(() -> {
			controller.newAdvancedMapFile();
			return null;
		});
		// Changing the map through the model makes it unsaved without any window work.
		model.fillDeviceMapTableValues(0, 0, 1, 1, 9, Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE);

		SwingUtilities.invokeLater(controller::newBasicMapFile);
		// Answering No to the unsaved-changes question keeps the current map and drops the action.
		waitFor(() -> click("No"));
		SwingUtilities.invokeLater(controller::openMapFile);
		waitFor(() -> click("No"));
		// No file chooser appeared, so the open was dropped before it asked for a file.
		assertNull(onEDT(() -> find(Window.getWindows(), JFileChooser.class, true)));
		assertEquals(Defs.DEVICE_MAP_TYPE.ADVANCED, model.getDeviceMapType());
		assertEquals(9, model.getDeviceMapBoostTable()[0][0], 0);

		SwingUtilities.invokeLater(controller::newIntermediateMapFile);
		// Yes goes on and replaces the map; waitFor polls because the change happens only after
		// the posted click runs.
		waitFor(() -> click("Yes"));
		waitFor(() -> model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
	}

	@Test
	public void vehicleAndOutputConfigsSavedThroughTheirDialogsReopen() throws Exception {
		start();
		model.setVehicleEngineType(6);
		model.setVehicleFuelInjector(true);
		model.setVehicleMinTPS(0.5);
		model.setVehicleMaxTPS(4.5);
		// The ratios differ by gear and reach 150 at gear 5, so the reset that New makes shows up
		// in the check after it.
		for (int g = 0; g < 6; g++) model.setVehicleESVSRatio(g, 100 + 10 * g);
		File vehicle = new File(tmp.getRoot(), "car.cvc");
		SwingUtilities.invokeLater(controller::prepareVehicleConfig);
		// Save writes the file, and New then clears the configuration before Open reads the file
		// back.
		clickThrough("Save", vehicle, "New");
		assertNotEquals(150, model.getVehicleESVSRatio(5));
		clickThrough("Open", vehicle, "Done");
		assertEquals(6, model.getVehicleEngineType());
		assertTrue(model.getVehicleFuelInjector());
		// Compared within 0.05, since the stored value need not equal 4.5 exactly.
		assertEquals(4.5, model.getVehicleMaxTPS(), 0.05);
		for (int g = 0; g < 6; g++) assertEquals(100 + 10 * g, model.getVehicleESVSRatio(g));

		model.setOutputInvertEnabled(0, true);
		model.setOutputRPMOn(1, 3000);
		model.setOutputGearEnabled(1, 3, true);
		File output = new File(tmp.getRoot(), "out.coc");
		SwingUtilities.invokeLater(controller::prepareOutputConfig);
		clickThrough("Save", output, "New");
		assertFalse(model.getOutputGearEnabled(1, 3));
		clickThrough("Open", output, "Done");
		assertTrue(model.getOutputInvertEnabled(0));
		// Output 1's invert flag and output 0's gear 3 were never set, so these checks show the
		// set flags did not spread to neighbouring entries.
		assertFalse(model.getOutputInvertEnabled(1));
		assertEquals(3000, model.getOutputRPMOn(1));
		assertTrue(model.getOutputGearEnabled(1, 3));
		assertFalse(model.getOutputGearEnabled(0, 3));
	}

	@Test
	public void deviceWithOldFirmwareIsUpdatedThenConnectsAndKeepsAWrittenMap() throws Exception {
		connectToBoard("2.0.1", "-3d");
		waitFor(() -> click("Yes"));
		waitFor(() -> showing("Firmware Update Complete") != null);
		click("OK");
		// After the update the editor is left disconnected, so the test connects again below.
		assertFalse(model.getConnectionStatus());

		SwingUtilities.invokeLater(() -> {
			controller.setCOMPort();
			controller.connect();
		});
		// The updated board connects without asking for an update again.
		waitFor(() -> showing("Device Info") != null);
		assertTrue(model.getConnectionStatus());
		click("OK");

		onEDT(() -> {
			controller.newAdvancedMapFile();
			return null;
		});
		// A DC value that differs from the defaults, checked after the map is read back from the
		// device.
		model.fillDeviceMapTableValues(1, 2, 3, 5, 12.5, Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE);
		LinkedBlockingQueue<Integer> progress = new LinkedBlockingQueue<>();
		// A dynamic proxy implements the observer and turns two callbacks into queue entries: a
		// start adds its second argument negated, and each progress call adds its first argument;
		// every other callback is ignored.
		model.registerDeviceCOMViewObserver((DeviceCOMViewObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceCOMViewObserver.class }, (proxy, method, args) -> {
					// Negated so awaitDone can tell a start, which sets the target, apart from a
					// progress value.
					if (method.getName().equals("fireOperationStarted")) progress.add(-(Integer) args[1]);
					if (method.getName().equals("fireCOMProgress")) progress.add((Integer) args[0]);
					return null;
				}));
		SwingUtilities.invokeLater(controller::writeDeviceMap);
		awaitDone(progress);
		SwingUtilities.invokeLater(controller::newAdvancedMapFile);
		// A new map replaces the written one locally, so the later read must bring the DC value
		// back from the device.
		waitFor(() -> click("Yes"));
		// Waiting for the new map first keeps it from replacing the values the read brings back.
		waitFor(() -> model.isMapValid());
		SwingUtilities.invokeLater(controller::readDeviceMap);
		awaitDone(progress);
		// Lets event-thread work posted by the read finish before the tree is used.
		onEDT(() -> null);
		selectLeaf(Defs.DEVICE_MAP_TYPE.ADVANCED, 0, 0, 1, 0);
		// Compared within 0.5, since the copy read back from the device need not match 12.5
		// exactly.
		assertEquals(12.5, model.getDeviceMapDCTable()[2][4], 0.5);
		// This leaf must show the visual table, unlike the boost leaf in the map test.
		assertNotNull(onEDT(() -> find(editor(), Class.forName("drabeVan.view.AdvancedScrollPane$VisualTable"), true)));

		onEDT(() -> {
			controller.disconnect();
			return null;
		});
		waitFor(() -> !model.getConnectionStatus());
	}

	@Test
	public void deviceWithATwoDigitFirmwarePartConnectsWithoutAnUpdate() throws Exception {
		// A version whose last part has two digits must not raise the update question, so Device
		// Info appears directly.
		connectToBoard("2.0.10");
		waitFor(() -> showing("Device Info") != null);
		assertTrue(model.getConnectionStatus());
		click("OK");
	}

	/**
	 * Starts the board stand-in with this firmware version on ttyUSB62, then the editor with args,
	 * and connects to the board.
	 */
	private void connectToBoard(String firmware, String... args) throws Exception {
		// The script gets the number used in the device name, the firmware version and one more
		// argument; its error output goes to the test's console.
		board = new ProcessBuilder(new File("../stubs/board.sh").getAbsolutePath(), "62", firmware, "2")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The editor starts only after the device file exists, so its port list can include it.
		waitFor(() -> new File("/dev/ttyUSB62").exists());
		start(args);
		onEDT(() -> {
			controller.refreshCOMPortList();
			return null;
		});
		// The port list may fill in later, so the selection is retried until the combo box holds
		// the name.
		waitFor(() -> onEDT(() -> {
			JComboBox<?> ports = (JComboBox<?>) find(editor(), JComboBox.class, true);
			ports.setSelectedItem("ttyUSB62");
			return "ttyUSB62".equals(ports.getSelectedItem());
		}));
		SwingUtilities.invokeLater(() -> {
			// Posted, because connecting may open a modal dialog such as Device Info or the update
			// question.
			controller.setCOMPort();
			controller.connect();
		});
	}

	@Test
	public void preferencesAreStoredFix3DSetAndAllResetAfterConfirming() throws Exception {
		start();
		SwingUtilities.invokeLater(controller::showPreferences);
		waitFor(() -> showing("Preferences") != null);
		onEDT(() -> {
			PreferencesDialog prefs = (PreferencesDialog) showing("Preferences");
			((JTextField) find(prefs, JTextField.class, false)).setText(tmp.getRoot().getPath());
			button(prefs, "OK").doClick();
			return null;
		});
		assertEquals(tmp.getRoot().getPath(), model.getDeviceDirectory());
		onEDT(() -> {
			controller.setFix3DRenderingEnabled(true);
			return null;
		});
		assertTrue(model.isFix3DRenderingEnabled());

		SwingUtilities.invokeLater(controller::resetPreferences);
		// Reset asks first; Yes clears every preference, including the licence acceptance and the
		// stored folder.
		waitFor(() -> click("Yes"));
		// Waits until the posted click and the reset it runs have finished.
		onEDT(() -> null);
		assertFalse(model.isFix3DRenderingEnabled());
		assertFalse(model.isEulaAccepted());
		assertNotEquals(tmp.getRoot().getPath(), model.getDeviceDirectory());
	}

	@Test
	public void helpMenuStartsTheHelpProgram() throws Exception {
		start();
		onEDT(() -> {
			button(editor().getJMenuBar(), "Launch").doClick();
			return null;
		});
		List<ProcessHandle> help = new ArrayList<>();
		waitFor(() -> {
			// Matches child processes by command line; a process without one gives an empty string
			// and is not matched.
			ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("help/cortexebchelp.jar")).forEach(help::add);
			return !help.isEmpty();
		});
		// The pause gives the help program time to fail at start, so the check shows it keeps
		// running rather than merely started.
		Thread.sleep(1500);
		try {
			assertTrue("the help program keeps running", help.get(0).isAlive());
		} finally {
			// Destroyed in finally, so the help program never outlives the test.
			help.get(0).destroy();
		}
	}

	/**
	 * Waits until a COM operation has started and its progress has reached its maximum.
	 */
	private static void awaitDone(LinkedBlockingQueue<Integer> progress) throws Exception {
		// For example, the entries -100, 40 and 100 set max to 100 at the first entry and end the
		// loop at the third; a null poll after ten seconds fails the test.
		Integer p;
		int max = 0;
		do {
			p = progress.poll(10, TimeUnit.SECONDS);
			assertTrue("operation finished", p != null);
			if (p < 0) max = -p;
		} while (max == 0 || p < max);
	}

	/**
	 * In the dialog now showing, clicks first, answers the file chooser with file if one is given,
	 * then clicks then.
	 */
	private void clickThrough(String first, File file, String then) throws Exception {
		waitFor(() -> click(first));
		if (file != null) waitFor(() -> choose(file));
		// Lets the first click and any chooser answer run before the second button is sought.
		onEDT(() -> null);
		waitFor(() -> click(then));
		onEDT(() -> null);
	}

	/**
	 * Selects the tree node reached by the child indexes from the top node, as a click would.
	 */
	private void selectLeaf(Defs.DEVICE_MAP_TYPE type, int... path) throws Exception {
		onEDT(() -> {
			for (Component c : all(editor())) {
				// Only a showing tree gets the selection; hidden trees in the window are skipped.
				if (c instanceof DeviceMapTree && c.isShowing()) {
					DeviceMapTree tree = (DeviceMapTree) c;
					TreeNode node = (TreeNode) tree.getModel().getRoot();
					TreePath tp = new TreePath(node);
					for (int i : path) {
						// Each index picks a child of the node reached so far, so the path 0,0,0,1
						// takes the first child three times and then the second child.
						node = node.getChildAt(i);
						tp = tp.pathByAddingChild(node);
					}
					tree.setSelectionPath(tp);
				}
			}
			return null;
		});
		// The tree hands the selection on with invokeLater.
		onEDT(() -> null);
		onEDT(() -> null);
	}

	private static void type(JTable table, String keys) {
		for (char c : keys.toCharArray()) {
			// KEY_TYPED events carry the character with VK_UNDEFINED as the key code, as AWT
			// requires for typed events.
			KeyEvent e = new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
			// The listeners are called directly instead of through event dispatch, so the table
			// needs no focus.
			for (KeyListener l : table.getKeyListeners()) l.keyTyped(e);
		}
	}

	private static void ctrl(JTable table, int key) {
		// Looks up the action name bound to Ctrl plus the key in the same input map the bindings
		// use, then runs that action with the table as source, which the action reads.
		Object name = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
		table.getActionMap().get(name).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
	}

	private static JFrame editor() {
		for (Window w : Window.getWindows()) {
			// The main window is recognised by its title prefix.
			if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().startsWith("Cortex Nexus Editor")) return (JFrame) w;
		}
		return null;
	}

	private static JDialog showing(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
		}
		return null;
	}

	/**
	 * Clicks, later on the event thread, the button with this text in a showing dialog.
	 */
	private static boolean click(String text) throws Exception {
		// The click is posted, so a modal dialog it opens cannot block the caller; false means no
		// such button was found yet, and waitFor keeps polling.
		AbstractButton b = onEDT(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					AbstractButton found = button(w, text);
					if (found != null) return found;
				}
			}
			return null;
		});
		if (b == null) return false;
		SwingUtilities.invokeLater(b::doClick);
		return true;
	}

	/**
	 * Picks the file in a showing file chooser.
	 */
	private static boolean choose(File file) throws Exception {
		// Searches inside every window and takes the first showing chooser.
		JFileChooser fc = onEDT(() -> (JFileChooser) find(Window.getWindows(), JFileChooser.class, true));
		if (fc == null) return false;
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		return true;
	}

	/**
	 * The button whose text or tool tip starts with text.
	 */
	private static AbstractButton button(Container in, String text) {
		for (Component c : all(in)) {
			if (c instanceof AbstractButton && c.isShowing()) {
				AbstractButton b = (AbstractButton) c;
				// Matches a prefix of the text or the tool tip, so "Save" also matches "Save Log
				// As..."; the first showing match in component order wins.
				if (b.getText().startsWith(text) || (b.getToolTipText() != null && b.getToolTipText().startsWith(text))) return b;
			}
		}
		// Closed menus keep their items out of the menu bar's component tree, so the items are
		// searched through each menu.
		if (in instanceof javax.swing.JMenuBar) {
			for (int i = 0; i < ((javax.swing.JMenuBar) in).getMenuCount(); i++) {
				javax.swing.JMenu m = ((javax.swing.JMenuBar) in).getMenu(i);
				for (int j = 0; j < m.getItemCount(); j++) {
					if (m.getItem(j) != null && m.getItem(j).getText().startsWith(text)) return m.getItem(j);
				}
			}
		}
		return null;
	}

	private static Component find(Object in, Class<?> type, boolean mustShow) {
		// Accepts either a single component or an array, such as the result of
		// Window.getWindows().
		Component[] roots = in instanceof Component[] ? (Component[]) in : new Component[] { (Component) in };
		for (Component root : roots) {
			for (Component c : all(root)) {
				if (type.isInstance(c) && (!mustShow || c.isShowing())) return c;
			}
		}
		return null;
	}

	/**
	 * Depth-first with each parent before its children, so the first match is the outermost and
	 * earliest added.
	 */
	private static List<Component> all(Component c) {
		List<Component> list = new ArrayList<>();
		list.add(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) list.addAll(all(child));
		}
		return list;
	}

	/**
	 * Runs the callable on the event thread and waits for it; invokeAndWait throws an Error if
	 * called from the event thread itself.
	 */
	public static <T> T onEDT(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		// The task catches the exception itself, so the original exception reaches the test rather
		// than a wrapper.
		if (error[0] != null) throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		boolean met = condition.call();
		// Polls every 50 ms up to 200 more times, about ten seconds, then fails through
		// assertTrue.
		for (int i = 0; i < 200 && !met; i++) {
			Thread.sleep(50);
			met = condition.call();
		}
		assertTrue(met);
	}
}
