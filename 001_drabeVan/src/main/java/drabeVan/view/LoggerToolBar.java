/*
 * Holds three buttons that call the same controller methods as the Stream, Log and End menu items,
 * so each action can be started from either place. The button states are kept apart from the menu
 * states, and callers set each one on its own.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Stream, Log and End buttons of the logger window; they do the same as the Options menu. All three
 * start disabled.
 */
public class LoggerToolBar extends JToolBar {

	private JButton streamButton;
	private JButton logButton;
	private JButton endButton;
	
	public LoggerToolBar(ControllerInterface controller) {
		
		// The tool bar is fixed in place, and the leading flow layout lines the buttons up from
		// the start edge.
		setFloatable(false);
		setRollover(true);
		setLayout(new FlowLayout(FlowLayout.LEADING));
		
		streamButton = new JButton("Stream");
		streamButton.setToolTipText("Stream Live Data from the Device");
		streamButton.addActionListener(e -> controller.startStream());
		streamButton.setEnabled(false);
		add(streamButton);
		
		logButton = new JButton("Log");
		logButton.setToolTipText("Record a Data Log from the Device");
		logButton.addActionListener(e -> controller.startLog());
		logButton.setEnabled(false);
		add(logButton);
		
		endButton = new JButton("End");
		endButton.setToolTipText("End the Data Stream or Log");
		endButton.addActionListener(e -> controller.endDataTransfer());
		endButton.setEnabled(false);
		add(endButton);
	}
	
	public void setStreamEnabled(boolean b) {
		streamButton.setEnabled(b);
	}
	
	public void setLogEnabled(boolean b) {
		logButton.setEnabled(b);
	}
	
	public void setEndEnabled(boolean b) {
		endButton.setEnabled(b);
	}
}
