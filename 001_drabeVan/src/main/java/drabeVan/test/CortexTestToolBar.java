/*
 * Toolbar for picking the jig and Cortex COM ports and for refresh, connect, disconnect and
 * begin-test buttons, each forwarding its click to the controller. The view fills both port boxes
 * through setPortList and switches button states with setConnectionEnabled and setBeginTestEnabled
 * in response to model events. Button enabling follows one rule: in the disconnected state connect
 * and refresh are enabled, and disconnect and begin test are disabled; the connected state
 * reverses this.
 */
package drabeVan.test;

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

public class CortexTestToolBar extends JToolBar {

	// Members.

	private CortexTestControllerInterface controller;
	/**
	 * Both boxes always hold the same entries, because setPortList fills them together.
	 */
	private JComboBox<String> jigCommBox;
	private JComboBox<String> testCommBox;
	private JButton refreshButton;
	private JButton connectButton;
	private JButton disconnectButton;
	private JButton beginTestButton;
	
	// Constructor.
	
	public CortexTestToolBar(CortexTestControllerInterface controller) {
		
		this.controller = controller;
		// Fixed in place, with buttons highlighted on hover, and laid out left to right by
		// FlowLayout rather than the toolbar's own layout.
		setFloatable(false);
		setRollover(true);
		setLayout(new FlowLayout(FlowLayout.LEADING));
		
		// Jig COM Port component.

		JLabel label = new JLabel("JIG COM-PORT: ");
		add(label);
		jigCommBox = new JComboBox<String>();
		add(jigCommBox);
		
		// Cortex COM Port component.
		
		label = new JLabel("CORTEX COM-PORT: ");
		add(label);
		testCommBox = new JComboBox<String>();
		add(testCommBox);
		
		// Refresh button.
				
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "view-refresh.png");
		refreshButton = new JButton(icon);
		refreshButton.setToolTipText("Refresh COM Port List");
		refreshButton.addActionListener(new RefreshListener());
		add(refreshButton);
		
		// Connect Button.
		
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "network-idle.png");
		connectButton = new JButton(icon);
		connectButton.setToolTipText("Connect to Test Jig.");
		// The boxes are still empty here, so connect and disconnect start disabled until
		// setPortList supplies at least one port.
		connectButton.setEnabled(jigCommBox.getItemCount() > 0);
		connectButton.addActionListener(new ConnectListener());
		add(connectButton);
		
		// Disconnect Button.
		
		icon = new ImageIcon("img" + System.getProperty("file.separator") + "network-offline.png");
		disconnectButton = new JButton(icon);
		disconnectButton.setToolTipText("Disconnect from Test Jig.");
		disconnectButton.setEnabled(jigCommBox.getItemCount() > 0);
		disconnectButton.addActionListener(new DisconnectListener());
		add(disconnectButton);
		
		// Begin Test Button.
		
		beginTestButton = new JButton("BEGIN TEST");
		beginTestButton.addActionListener(new BeginTestListener());
		// Begin test stays off until a connection puts the toolbar in its connected state.
		beginTestButton.setEnabled(false);
		add(beginTestButton);	
	}
	
	// Methods.
	
	public String getJigPort() {
		
		// Returns null when the box has no selection, for example when the port list is empty.
		return (String) jigCommBox.getSelectedItem();
	}
	
	public String getCortexPort() {
		
		return (String) testCommBox.getSelectedItem();
	}
	
	public void setPortList(Vector<String> portList) {
		
		// Both boxes are cleared first so a refresh replaces the old entries instead of adding
		// duplicates.
		jigCommBox.removeAllItems();
		testCommBox.removeAllItems();
		
		for (int i = 0; i < portList.size(); ++i) {
			
			jigCommBox.addItem(portList.get(i));
			testCommBox.addItem(portList.get(i));
		}
		
		// The width is pinned to 100 pixels while keeping the natural height, so the toolbar does
		// not change size with the length of the port names.
		jigCommBox.setPreferredSize(new Dimension(100, jigCommBox.getPreferredSize().height));
		testCommBox.setPreferredSize(new Dimension(100, testCommBox.getPreferredSize().height));
		
		// An empty list leaves every button as it was; a non-empty list puts the toolbar back in
		// the disconnected state.
		if (portList.size() > 0)
			
			setConnectionEnabled(true);
	}
	
	/**
	 * b true means disconnected and false means connected. Refresh also needs at least one jig
	 * port, so with b true and an empty box it stays disabled.
	 */
	public void setConnectionEnabled(boolean b) {
		
		connectButton.setEnabled(b);
		disconnectButton.setEnabled(!b);
		refreshButton.setEnabled(b && (jigCommBox.getItemCount() > 0));
		beginTestButton.setEnabled(!b);	
	}
	
	public void setBeginTestEnabled(boolean b) {
		
		beginTestButton.setEnabled(b);
	}
	
	// Listeners.
	
	private class ConnectListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.connectToJig();
		}
	}
	
	private class DisconnectListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.disconnectFromJig();
		}
	}
	
	private class RefreshListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
						
			controller.refreshCOMPortList();
			// Focus returns to the jig box so the user can pick from the new list straight away.
			jigCommBox.requestFocus();	
		}		
	}
	
	private class BeginTestListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.beginTest();
		}
	}
}
