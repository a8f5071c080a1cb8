/*
 * Builds the logger window's menus and sends each item's action straight to one controller method.
 * The class keeps no state beyond the controller and the items it must later enable or disable.
 * Several items start disabled, and callers switch them through the setters, which only flip the
 * enabled flag and never call the controller. The scaling radio items share one button group, so
 * one scale is marked at a time, and picking one passes its factor to the controller.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu bar of the logger window. Save, Save As, Save to CSV, End and Tools start disabled, and
 * Stream and Log stay disabled until a device is connected.
 */
public class LoggerMenuBar
	extends JMenuBar
{
	/**
	 * Scale factors offered in the Scaling menu, in menu order; the first entry is the one marked
	 * at start.
	 */
	private static final int[] SCALES = {1, 2, 4, 8};
	
	/**
	 * The lambdas read this field when they fire, not when they are built.
	 */
	private ControllerInterface controller;
	
	private JMenuItem fileOpenItem;
	private JMenuItem fileSaveItem;
	private JMenuItem fileSaveAsItem;
	private JMenuItem fileSaveToCSVItem;
	
	private JMenuItem optionsStreamItem;
	private JMenuItem optionsLogItem;
	private JMenuItem optionsEndItem;
	
	private JMenuItem displayDisplayValuesItem;
	private JMenu displayScalingMenu;
	private JMenuItem displayDynoConfigItem;
	
	private JMenu toolsMenu;
	
	public LoggerMenuBar(ControllerInterface ctrl)
	{
		controller = ctrl;
		
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		add(fileMenu);
		
		fileOpenItem = new JMenuItem("Open Log...");
		fileOpenItem.addActionListener(e -> controller.openLogFile());
		fileMenu.add(fileOpenItem);
		
		fileSaveItem = new JMenuItem("Save Log");
		fileSaveItem.addActionListener(e -> controller.saveLogFile());
		fileSaveItem.setEnabled(false);
		fileMenu.add(fileSaveItem);
		
		fileSaveAsItem = new JMenuItem("Save Log As...");
		fileSaveAsItem.addActionListener(e -> controller.saveLogFileAs());
		fileSaveAsItem.setEnabled(false);
		fileMenu.add(fileSaveAsItem);
		
		fileSaveToCSVItem = new JMenuItem("Save Log to CSV");
		fileSaveToCSVItem.addActionListener(e -> controller.saveLogFileToCSV());
		fileSaveToCSVItem.setEnabled(false);
		fileMenu.add(fileSaveToCSVItem);
		
		JMenu optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic(KeyEvent.VK_O);
		add(optionsMenu);
		
		optionsStreamItem = new JMenuItem("Stream");
		optionsStreamItem.addActionListener(e -> controller.startStream());
		optionsStreamItem.setEnabled(false);
		optionsMenu.add(optionsStreamItem);
		
		optionsLogItem = new JMenuItem("Log");
		optionsLogItem.addActionListener(e -> controller.startLog());
		optionsLogItem.setEnabled(false);
		optionsMenu.add(optionsLogItem);
		
		optionsEndItem = new JMenuItem("End");
		optionsEndItem.addActionListener(e -> controller.endDataTransfer());
		optionsEndItem.setEnabled(false);
		optionsMenu.add(optionsEndItem);
		
		JMenu displayMenu = new JMenu("Display");
		displayMenu.setMnemonic(KeyEvent.VK_D);
		add(displayMenu);
		
		displayDisplayValuesItem = new JMenuItem("Display Values...");
		displayDisplayValuesItem.addActionListener(e -> controller.showLoggerDisplayValues());
		displayMenu.add(displayDisplayValuesItem);
		
		// Pixels per sample along the time axis.
		displayScalingMenu = new JMenu("Scaling");
		// The group only keeps the radio marks mutually exclusive; the controller is still told
		// through each item's own listener.
		ButtonGroup scaleGroup = new ButtonGroup();
		for (int i = 0; i < SCALES.length; i++)
		{
			// Copied to a local so each lambda captures its own value; the changing loop index
			// could not be captured.
			int scale = SCALES[i];
			// Only i == 0 starts selected, so "1x" is marked at start; this initial mark fires no
			// action, so the controller is not told of it.
			JRadioButtonMenuItem scaleItem = new JRadioButtonMenuItem(scale + "x", i == 0);
			scaleItem.addActionListener(e -> controller.setGraphScale(scale));
			scaleGroup.add(scaleItem);
			displayScalingMenu.add(scaleItem);
		}
		displayMenu.add(displayScalingMenu);
		
		displayDynoConfigItem = new JMenuItem("Dyno Configuration...");
		displayDynoConfigItem.addActionListener(e -> controller.showDynoConfig());
		displayMenu.add(displayDynoConfigItem);
		
		toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic(KeyEvent.VK_T);
		// Disabling the menu greys out all of its items at once, so the items added below keep no
		// field or enabled flag of their own; setToolsEnabled switches them together.
		toolsMenu.setEnabled(false);
		add(toolsMenu);
		
		addItem(toolsMenu, "Clip Log Start at Cursor", e -> controller.clipLogDataStart());
		addItem(toolsMenu, "Clip Log End at Cursor", e -> controller.clipLogDataEnd());
		toolsMenu.addSeparator();
		addItem(toolsMenu, "Load Control Map from Log", e -> controller.loadDeviceMapFromLogData());
		addItem(toolsMenu, "Load Vehicle Configuration from Log", e -> controller.loadVehicleConfigFromLogData());
		addItem(toolsMenu, "Load Output Configuration from Log", e -> controller.loadOutputConfigFromLogData());
	}
	
	/**
	 * Adds an item whose only handling is the given listener; used where no reference is needed
	 * for later enabling.
	 */
	private void addItem(JMenu menu, String text, ActionListener listener)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
	}
	
	/**
	 * Each setter below changes only the enabled state of one item or menu; calling one again with
	 * the same value has no further effect.
	 */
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
	
	public void setFileSaveToCSVItemEnabled(boolean enable)
	{
		fileSaveToCSVItem.setEnabled(enable);
	}
	
	public void setOptionsStreamItemEnabled(boolean enable)
	{
		optionsStreamItem.setEnabled(enable);
	}
	
	public void setOptionsLogItemEnabled(boolean enable)
	{
		optionsLogItem.setEnabled(enable);
	}
	
	public void setOptionsEndItemEnabled(boolean enable)
	{
		optionsEndItem.setEnabled(enable);
	}
	
	public void setDisplayDisplayValuesEnabled(boolean enable)
	{
		displayDisplayValuesItem.setEnabled(enable);
	}
	
	/**
	 * Disables the whole Scaling submenu, leaving the radio selection as it was while the submenu
	 * cannot be opened.
	 */
	public void setDisplayScalingEnabled(boolean enable)
	{
		displayScalingMenu.setEnabled(enable);
	}
	
	public void setDisplayDynoConfigItemEnabled(boolean enable)
	{
		displayDynoConfigItem.setEnabled(enable);
	}
	
	public void setToolsEnabled(boolean enable)
	{
		toolsMenu.setEnabled(enable);
	}
}
