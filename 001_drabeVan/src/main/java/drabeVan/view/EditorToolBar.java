/*
 * Forwards every click to the controller. The refresh and connect buttons have their own
 * listeners, and the eight text buttons share one listener class that picks the controller call by
 * the event source. Apart from the enabled state of each control, which the caller drives through
 * the setters, the only state is the connected flag, and only setConnected changes it.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Editor tool bar: COM port list, refresh, a connect button that turns into disconnect while
 * connected, and shortcuts to the map file, device map, configuration and logger actions.
 */
public class EditorToolBar extends JToolBar {
	private ControllerInterface controller;
	
	private JComboBox<String> portBox;
	private JButton refreshButton;
	private JButton connectButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton saveAsButton;
	private JButton readButton;
	private JButton writeButton;
	private JButton vehicleButton;
	private JButton outputButton;
	private JButton loggerButton;
	
	/**
	 * Only setConnected changes it and only ConnectListener reads it, so a click's action follows
	 * the last state the caller reported.
	 */
	private boolean connected;
	/**
	 * Icons load from an img folder relative to the working directory; a missing file gives an
	 * empty icon, not an exception. connectIcon shows while disconnected, disconnectIcon while
	 * connected.
	 */
	private ImageIcon connectIcon = new ImageIcon("img" + System.getProperty("file.separator") + "network-idle.png");
	private ImageIcon disconnectIcon = new ImageIcon("img" + System.getProperty("file.separator") + "network-offline.png");
	
	public EditorToolBar(ControllerInterface controller) {
		this.controller = controller;
		setFloatable(false);
		setRollover(true);
		// A FlowLayout in place of the tool bar's default layout lets the items wrap onto a new
		// line when the window is narrow.
		setLayout(new FlowLayout(FlowLayout.LEADING));
		
		add(new JLabel("COM PORT: "));
		portBox = new JComboBox<String>();
		add(portBox);
		
		refreshButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "view-refresh.png"));
		refreshButton.setToolTipText("Refresh COM Port List");
		refreshButton.addActionListener(new RefreshListener());
		add(refreshButton);
		
		connectButton = new JButton(connectIcon);
		connectButton.setToolTipText("Connect to Cortex EBC");
		connectButton.addActionListener(new ConnectListener());
		add(connectButton);
		
		addSeparator();
		openButton = addButton("Open", "Open Control Map File");
		saveButton = addButton("Save", "Save Control Map File");
		saveAsButton = addButton("Save As", "Save Control Map File As");
		addSeparator();
		readButton = addButton("Read", "Read Control Map from Cortex EBC");
		writeButton = addButton("Write", "Write Control Map to Cortex EBC");
		addSeparator();
		vehicleButton = addButton("Vehicle", "Vehicle Configuration");
		outputButton = addButton("Output", "Output Configuration");
		loggerButton = addButton("Logger", "Open Cortex Nexus Logger");
		
		// Save, Save As, Read and Write start disabled, as in the menu.
		saveButton.setEnabled(false);
		saveAsButton.setEnabled(false);
		readButton.setEnabled(false);
		writeButton.setEnabled(false);
	}
	
	/**
	 * Each text button gets its own instance of the shared listener class; the returned reference
	 * is what ButtonListener compares the event source against.
	 */
	private JButton addButton(String text, String toolTip) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.setFocusPainted(false);
		button.addActionListener(new ButtonListener());
		add(button);
		return button;
	}
	
	/**
	 * Returns null when the list is empty.
	 */
	public String getSelectedPort() {
		// The cast holds because setPortList adds only strings.
		return (String) portBox.getSelectedItem();
	}
	
	public void setPortList(Vector<String> portList) {
		// After refilling, the first port added is selected, because JComboBox selects the first
		// item added to an empty list.
		portBox.removeAllItems();
		for (int i = 0; i < portList.size(); ++i) {
			portBox.addItem(portList.get(i));
		}
		// The width is fixed at 140 pixels so the box does not resize with the longest port name;
		// the height stays as computed.
		portBox.setPreferredSize(new Dimension(140, portBox.getPreferredSize().height));
	}
	
	/**
	 * While connected the connect button acts as disconnect.
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
		connectButton.setIcon(connected ? disconnectIcon : connectIcon);
		connectButton.setToolTipText(connected ? "Disconnect from Cortex EBC" : "Connect to Cortex EBC");
	}
	
	public void setPortListEnabled(boolean b) { portBox.setEnabled(b); }
	public void setConnectButtonEnabled(boolean b) { connectButton.setEnabled(b); }
	public void setRefreshButtonEnabled(boolean b) { refreshButton.setEnabled(b); }
	public void setOpenButtonEnabled(boolean b) { openButton.setEnabled(b); }
	public void setSaveButtonEnabled(boolean b) { saveButton.setEnabled(b); }
	public void setSaveAsButtonEnabled(boolean b) { saveAsButton.setEnabled(b); }
	public void setReadButtonEnabled(boolean b) { readButton.setEnabled(b); }
	public void setWriteButtonEnabled(boolean b) { writeButton.setEnabled(b); }
	public void setVehicleButtonEnabled(boolean b) { vehicleButton.setEnabled(b); }
	public void setOutputButtonEnabled(boolean b) { outputButton.setEnabled(b); }
	public void setLoggerButtonEnabled(boolean b) { loggerButton.setEnabled(b); }
	
	private class RefreshListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.refreshCOMPortList();
		}
	}
	
	private class ConnectListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The action depends on the flag rather than on a live query, so it toggles together
			// with the icon.
			if (connected) {
				controller.disconnect();
			} else {
				// The selected port goes to the controller first, and only then is the connection
				// asked for.
				controller.setCOMPort();
				controller.connect();
			}
		}
	}
	
	private class ButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Buttons are matched by identity; an unmatched source does nothing.
			Object source = e.getSource();
			if (source == openButton) controller.openMapFile();
			else if (source == saveButton) controller.saveMapFile();
			else if (source == saveAsButton) controller.saveMapFileAs();
			else if (source == readButton) controller.readDeviceMap();
			else if (source == writeButton) controller.writeDeviceMap();
			else if (source == vehicleButton) controller.prepareVehicleConfig();
			else if (source == outputButton) controller.prepareOutputConfig();
			else if (source == loggerButton) controller.launchLogger();
		}
	}
}
