/*
 * Builds the main window's Swing menu bar and routes each menu action to the controller. Every
 * item gets its own small inner listener that calls one controller method, so the menu holds no
 * application logic of its own. The model is read only while the menus are built, to set the Fix
 * 3D checkbox and to decide whether the valve item is shown. Several items start disabled. Other
 * code is expected to turn menus and items on and off through the public set...Enabled methods as
 * the application state changes.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * The default menu bar for the main application window.
 */
public class EditorMenuBar
	extends	JMenuBar
{
	/**
	 * Read only inside init: the checkbox's starting state and the valve-item decision come from
	 * here. Later model changes are not reflected in the menu.
	 */
	private ModelInterface model;
	/**
	 * Receives every menu action. Each inner listener calls one of its methods.
	 */
	private ControllerInterface controller;
	
	/**
	 * Menus and items are kept in fields rather than locals so the set...Enabled methods can reach
	 * them after init has run.
	 */
	private JMenu fileMenu;
	private JMenu fileNewMenu;
	private JMenuItem fileNewBasicItem;
	private JMenuItem fileNewIntermediateItem;
	private JMenuItem fileNewAdvancedItem;
	private JMenuItem fileOpenItem;
	private JMenuItem fileSaveItem;
	private JMenuItem fileSaveAsItem;
	private JMenuItem fileExitItem;
	
	private JMenu helpMenu;
	private JMenuItem helpItem;
	
	private JMenu loggerMenu;
	private JMenuItem loggerLaunchItem;
	
	private JMenu optionsMenu;
	
	private JMenu deviceMenu;
	private JMenuItem deviceConnectItem;
	private JMenuItem deviceDisconnectItem;
	private JMenuItem deviceReadMapItem;
	private JMenuItem deviceWriteMapItem;
	private JMenuItem deviceVehicleConfigItem;
	private JMenuItem deviceOutputConfigItem;
	private JMenuItem advancedValveTuningItem;
	private JMenuItem advancedAnalogScalingItem;
	private JRadioButtonMenuItem deviceRTERadioItem;
	
	private JMenu advancedMenu;
	private JMenuItem advancedPreferencesItem;
	private JCheckBoxMenuItem advancedFix3DItem;
	private JMenuItem advancedWriteFirmwareItem;
	private JMenuItem advancedResetPreferencesItem;

	
	public EditorMenuBar(ModelInterface mdl, ControllerInterface ctrl)
	{
		// The model must be assigned before init runs, because init calls
		// model.isFix3DRenderingEnabled and model.getValveOptionsEnabled.
		model = mdl;
		controller = ctrl;
		init();
	}
	
	/**
	 * Appends every menu to the bar and replaces every field. The constructor runs it once; each
	 * further call appends another full set of menus.
	 */
	public void init()
	{
		// Menus appear left to right in the order they are added: File, Device, Logger, Advanced,
		// Help.
		fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		add(fileMenu);
		
		fileNewMenu = new JMenu("New Control Map File");
		fileNewMenu.setMnemonic(KeyEvent.VK_N);
		fileMenu.add(fileNewMenu);
		
			// Each of the three new-map items calls its own controller method.
			// setFileNewItemEnabled toggles the whole submenu, not the single items.
			fileNewBasicItem = new JMenuItem("New Cortex EBC mB Control Map");
			fileNewBasicItem.addActionListener(new NewBasicMapFileListener());
			fileNewMenu.add(fileNewBasicItem);
		
			fileNewIntermediateItem = new JMenuItem("New Cortex EBC mI Control Map");
			fileNewIntermediateItem.addActionListener(new NewIntermediateMapFileListener());
			fileNewMenu.add(fileNewIntermediateItem);
		
			fileNewAdvancedItem = new JMenuItem("New Cortex EBC mA Control Map");
			fileNewAdvancedItem.addActionListener(new NewAdvancedMapFileListener());
			fileNewMenu.add(fileNewAdvancedItem);
		
		fileOpenItem = new JMenuItem("Open Control Map File...");
		fileOpenItem.setMnemonic(KeyEvent.VK_O);
		// The Ctrl+O accelerator fires the listener even while the File menu is closed, as long as
		// the item is enabled.
		fileOpenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		fileOpenItem.addActionListener(new OpenMapFileListener());
		fileMenu.add(fileOpenItem);
		
		fileSaveItem = new JMenuItem("Save Control Map File");
		fileSaveItem.setMnemonic(KeyEvent.VK_S);
		fileSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		fileSaveItem.addActionListener(new SaveMapFileListener());
		// Save and Save As start disabled and stay so until setFileSaveItemEnabled or
		// setFileSaveAsItemEnabled turns them on.
		fileSaveItem.setEnabled(false);
		fileMenu.add(fileSaveItem);
		
		fileSaveAsItem = new JMenuItem("Save Control Map File As...");
		fileSaveAsItem.setMnemonic(KeyEvent.VK_A);
		fileSaveAsItem.addActionListener(new SaveMapFileAsListener());
		fileSaveAsItem.setEnabled(false);
		fileMenu.add(fileSaveAsItem);
		
		fileMenu.addSeparator();
		
		// Despite the field's "advanced" prefix, this item is placed in the File menu between two
		// separators.
		advancedPreferencesItem = new JMenuItem("Preferences...");
		advancedPreferencesItem.setMnemonic(KeyEvent.VK_P);
		advancedPreferencesItem.addActionListener(new PreferencesListener());
		advancedPreferencesItem.setEnabled(true);
		fileMenu.add(advancedPreferencesItem);
		
		fileMenu.addSeparator();
		
		fileExitItem = new JMenuItem("Exit");
		fileExitItem.setMnemonic(KeyEvent.VK_X);
		fileExitItem.addActionListener(new ExitListener());
		fileMenu.add(fileExitItem);
		
		optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic(KeyEvent.VK_O);
		
		deviceMenu = new JMenu("Device");
		deviceMenu.setMnemonic(KeyEvent.VK_D);
		add(deviceMenu);
		
		deviceConnectItem = new JMenuItem("Connect to Cortex EBC");
		deviceConnectItem.setMnemonic(KeyEvent.VK_C);
		deviceConnectItem.addActionListener(new ConnectListener());
		// Connect and Disconnect both start enabled. Callers switch them with
		// setDeviceConnectItemEnabled and setDeviceDisconnectItemEnabled.
		deviceConnectItem.setEnabled(true);
		deviceMenu.add(deviceConnectItem);
		
		deviceDisconnectItem = new JMenuItem("Disconnect from Cortex EBC");
		deviceDisconnectItem.setMnemonic(KeyEvent.VK_D);
		deviceDisconnectItem.addActionListener(new DisconnectListener());
		deviceDisconnectItem.setEnabled(true);
		deviceMenu.add(deviceDisconnectItem);
		
		deviceReadMapItem = new JMenuItem("Read Control Map File from Cortex EBC");
		deviceReadMapItem.setMnemonic(KeyEvent.VK_R);
		// KeyStroke.getKeyStroke(String) parses the key name, so the device items get F3 to F6
		// with no modifier.
		deviceReadMapItem.setAccelerator(KeyStroke.getKeyStroke("F3"));
		deviceReadMapItem.addActionListener(new ReadMapListener());
		// Reading and writing the device map start disabled, and so do their F3 and F4 shortcuts,
		// because a disabled item's accelerator does not fire.
		deviceReadMapItem.setEnabled(false);
		deviceMenu.add(deviceReadMapItem);
		
		deviceWriteMapItem = new JMenuItem("Write Control Map File to Cortex EBC");
		deviceWriteMapItem.setMnemonic(KeyEvent.VK_W);
		deviceWriteMapItem.setAccelerator(KeyStroke.getKeyStroke("F4"));
		deviceWriteMapItem.addActionListener(new WriteMapListener());
		deviceWriteMapItem.setEnabled(false);
		deviceMenu.add(deviceWriteMapItem);
		
		deviceMenu.addSeparator();
		
		deviceVehicleConfigItem = new JMenuItem("Vehicle Configuration...");
		deviceVehicleConfigItem.setMnemonic(KeyEvent.VK_V);
		deviceVehicleConfigItem.setAccelerator(KeyStroke.getKeyStroke("F5"));
		deviceVehicleConfigItem.addActionListener(new VehicleConfigListener());
		deviceMenu.add(deviceVehicleConfigItem);
		
		deviceOutputConfigItem = new JMenuItem("Output Configuration...");
		deviceOutputConfigItem.setMnemonic(KeyEvent.VK_O);
		deviceOutputConfigItem.setAccelerator(KeyStroke.getKeyStroke("F6"));
		deviceOutputConfigItem.addActionListener(new OutputConfigListener());
		deviceMenu.add(deviceOutputConfigItem);
		
		// Built so setDeviceRTERadioItemEnabled has an item to act on; it is added to no menu.
		deviceRTERadioItem = new JRadioButtonMenuItem();
		
		loggerMenu = new JMenu("Logger");
		loggerMenu.setMnemonic(KeyEvent.VK_L);
		add(loggerMenu);
		
		loggerLaunchItem = new JMenuItem("Open Cortex Nexus Logger...");
		loggerLaunchItem.setMnemonic(KeyEvent.VK_O);
		loggerLaunchItem.addActionListener(new LaunchLoggerListener());
		loggerMenu.add(loggerLaunchItem);

		advancedMenu = new JMenu("Advanced");
		advancedMenu.setMnemonic(KeyEvent.VK_A);
		add(advancedMenu);
		
			advancedResetPreferencesItem = new JMenuItem("Reset Software Preferences...");
			advancedResetPreferencesItem.setMnemonic(KeyEvent.VK_R);
			advancedResetPreferencesItem.addActionListener(new ResetPreferencesListener());
			advancedResetPreferencesItem.setEnabled(true);
			advancedMenu.add(advancedResetPreferencesItem);
	
			advancedFix3DItem = new JCheckBoxMenuItem("Fix 3D Rendering");
			// The checkbox starts from the model's value. After that its state goes back to the
			// application only through Fix3DListener and the controller.
			advancedFix3DItem.setSelected(model.isFix3DRenderingEnabled());
			advancedFix3DItem.addActionListener(new Fix3DListener());
			advancedMenu.add(advancedFix3DItem);
		
			advancedWriteFirmwareItem = new JMenuItem("Update Device Firmware...");
			advancedWriteFirmwareItem.setMnemonic(KeyEvent.VK_U);
			advancedWriteFirmwareItem.addActionListener(new WriteFirmwareListener());
			// Firmware update starts disabled until setAdvancedWriteFirmwareItemEnabled enables
			// it.
			advancedWriteFirmwareItem.setEnabled(false);
			advancedMenu.add(advancedWriteFirmwareItem);
			
			advancedValveTuningItem = new JMenuItem("Valve Configuration...");
			advancedValveTuningItem.addActionListener(new ValveTuningListener());
			advancedValveTuningItem.setEnabled(false);
			// The valve item is always created and wired, but it is placed in the menu only when
			// the model returns true. Otherwise setAdvancedValveTuningItemEnabled still changes
			// it, with no visible effect.
			if (model.getValveOptionsEnabled())
			{
				advancedMenu.add(advancedValveTuningItem);
			}
			
			advancedAnalogScalingItem = new JMenuItem("Pressure Sensor and TPS Configuration...");
			advancedAnalogScalingItem.addActionListener(new AnalogScalingListener());
			// Analog scaling starts disabled until setAdvancedAnalogScalingItemEnabled enables it.
			advancedAnalogScalingItem.setEnabled(false);
			advancedMenu.add(advancedAnalogScalingItem);
	
			
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		add(helpMenu);
		
		// This item starts a separate Java process for help; see HelpTopicsListener.
		helpItem = new JMenuItem("Launch Cortex EBC Help Application...");
		helpItem.addActionListener(new HelpTopicsListener());
		helpMenu.add(helpItem);
		
	}
	
	/**
	 * Disabling a top-level menu stops it from opening, whatever the enabled flags of its items
	 * are, and the items' own flags are left unchanged.
	 */
	public void setFileMenuEnabled(boolean enable)
	{
		fileMenu.setEnabled(enable);
	}
	
	public void setDeviceMenuEnabled(boolean enable)
	{
		deviceMenu.setEnabled(enable);
	}
	
	public void setLoggerMenuEnabled(boolean enable)
	{
		loggerMenu.setEnabled(enable);
	}
	
	public void setAdvancedMenuEnabled(boolean enable)
	{
		advancedMenu.setEnabled(enable);
	}
	
	public void setFileNewItemEnabled(boolean enable)
	{
		// Acts on the New submenu, so all three new-map items become available or unavailable
		// together.
		fileNewMenu.setEnabled(enable);
	}
	
	public void setFileOpenItemEnabled(boolean enable)
	{
		fileOpenItem.setEnabled(enable);
	}
	
	public void setFileSaveItemEnabled(boolean enable)
	{
		fileSaveItem.setEnabled(enable);
	}
	
	public void setFileSaveAsItemEnabled(boolean enable)
	{
		fileSaveAsItem.setEnabled(enable);
	}
	
	public void setFileExitItemEnabled(boolean enable)
	{
		fileExitItem.setEnabled(enable);
	}
	
	public void setLoggerLaunchItemEnabled(boolean enable)
	{
		loggerLaunchItem.setEnabled(enable);
	}
	
	public void setDeviceConnectItemEnabled(boolean enable)
	{
		deviceConnectItem.setEnabled(enable);
	}
	
	public void setDeviceDisconnectItemEnabled(boolean enable)
	{
		deviceDisconnectItem.setEnabled(enable);
	}
	
	public void setDeviceReadMapItemEnabled(boolean enable)
	{
		deviceReadMapItem.setEnabled(enable);
	}
	
	public void setDeviceWriteMapItemEnabled(boolean enable)
	{
		deviceWriteMapItem.setEnabled(enable);
	}
	
	public void setDeviceVehicleConfigItemEnabled(boolean enable)
	{
		deviceVehicleConfigItem.setEnabled(enable);
	}
	
	public void setDeviceOutputConfigItemEnabled(boolean enable)
	{
		deviceOutputConfigItem.setEnabled(enable);
	}
	
	public void setDeviceRTERadioItemEnabled(boolean enable)
	{
		// The item belongs to no menu, so this changes only its internal state.
		deviceRTERadioItem.setEnabled(enable);
	}
	
	public void setAdvancedWriteFirmwareItemEnabled(boolean enable)
	{
		advancedWriteFirmwareItem.setEnabled(enable);
	}
	
	public void setAdvancedValveTuningItemEnabled(boolean enable)
	{
		advancedValveTuningItem.setEnabled(enable);
	}
	
	public void setAdvancedAnalogScalingItemEnabled(boolean enable)
	{
		advancedAnalogScalingItem.setEnabled(enable);
	}
	
	/**
	 * Each listener is an inner class, so it can reach the enclosing controller field. Each one
	 * forwards a single user action without inspecting the event.
	 */
	private class NewBasicMapFileListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.newBasicMapFile();
		}
	}
	
	private class NewIntermediateMapFileListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.newIntermediateMapFile();
		}
	}
	
	private class NewAdvancedMapFileListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.newAdvancedMapFile();
		}
	}
	
	private class OpenMapFileListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.openMapFile();
		}
	}
	
	private class SaveMapFileListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.saveMapFile();
		}
	}
	
	private class SaveMapFileAsListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.saveMapFileAs();
		}
	}
	
	private class ExitListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.exit();
		}
	}
	
	private class ConnectListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The port is set first and the connection is attempted second, both on the same
			// click.
			controller.setCOMPort();
			controller.connect();
		}
	}
	
	private class DisconnectListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.disconnect();
		}
	}
	
	private class ReadMapListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.readDeviceMap();
		}
	}
	
	private class WriteMapListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.writeDeviceMap();
		}
	}
	
	private class VehicleConfigListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.prepareVehicleConfig();
		}
	}
	
	private class OutputConfigListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.prepareOutputConfig();
		}
	}
	
	private class ValveTuningListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.readValveLatencies();
		}
	}
	
	private class AnalogScalingListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.readAnalogScaling();
		}
	}
	
	private class LaunchLoggerListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.launchLogger();
		}
	}
	
	private class PreferencesListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.showPreferences();
		}
	}
	
	private class WriteFirmwareListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// A null argument goes to the controller; what it does with null is decided there.
			controller.doFirmwareUpdate(null);
		}
	}
	
	private class ResetPreferencesListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			controller.resetPreferences();
		}
	}
	
	private class Fix3DListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Swing has already flipped the checkbox before the listener runs, so isSelected
			// returns the new state the user just chose.
			controller.setFix3DRenderingEnabled(advancedFix3DItem.isSelected());
		}
	}
	
	private class HelpTopicsListener implements ActionListener
	{
		
		/**
		 * These strings are built once for each listener instance, with the platform separator, so
		 * the relative paths suit the running OS.
		 */
		String sep = System.getProperty("file.separator");
		String splash = new StringBuilder(" -splash:img").append(sep).append("cortex-ebc-help-splash.png ").toString();
		String jar = new StringBuilder(" -jar help").append(sep).append("cortexebchelp.jar").toString();
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Assembles "java -splash:img<sep>cortex-ebc-help-splash.png  -jar
				// help<sep>cortexebchelp.jar". exec(String) splits on whitespace, so the double
				// space adds no empty argument. The relative paths resolve against this process's
				// working directory. The new process is neither waited for nor read from.
				Runtime.getRuntime().exec(new StringBuilder("java").append(splash).append(jar).toString());
			}
			
			catch (IOException e1)
			{
				// A launch failure is only printed to standard error. The user gets no message.
				e1.printStackTrace();
			}	
			
		}
	}

	
}
