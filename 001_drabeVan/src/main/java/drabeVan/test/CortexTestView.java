/*
 * Main window of the test program: a port toolbar, a read-only log, four integer fields with SET
 * buttons, and a progress bar. It registers as the model's observer while it is being built. After
 * that, model events change toolbar states, the log and the progress bar, while button presses go
 * to the controller. print and println queue their appends on the Swing event thread, so they can
 * be called from any thread; the other callbacks change components directly.
 */
package drabeVan.test;

import drabeVan.view.EditorIntegerTextField;
import drabeVan.view.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

public class CortexTestView extends JFrame implements CortexTestModelObserver {
	
	// Members.
	
	private CortexTestModelInterface model;
	private CortexTestControllerInterface controller;
	
	private CortexTestToolBar toolBar;
	private JScrollPane scrollPane;
    private JTextArea textArea;
    
    private EditorIntegerTextField tpsFTF;
    private EditorIntegerTextField boostFTF;    
    private EditorIntegerTextField rpmFTF;
    private EditorIntegerTextField speedFTF;
    private JButton tpsButton;
    private JButton boostButton;
    private JButton rpmButton;
    private JButton speedButton;
    
    private JProgressBar progressBar;
    
	// Constructor.
	
	public CortexTestView(final CortexTestModelInterface model,
						  final CortexTestControllerInterface controller) {
		super("Cortex EBC Main PCB Test Program Version 1.0.0");	
	
		// Copy fields.
		
		this.model = model;
		this.controller = controller;			
		// From here on this window receives every model event.
		model.registerModelObserver(this);
		
		// Set the window icon.
		
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		setIconImage(icon.getImage());	
		// Closing the window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Set builtin layout manager for main panel.
		
		JPanel _content = new JPanel(new BorderLayout());
		
		// Create the tool bar.
		
		toolBar = new CortexTestToolBar(controller);
		// The toolbar starts with the model's current port list; if that list is empty, connect
		// stays disabled.
		toolBar.setPortList(model.getCOMPortList());	
		_content.add(toolBar, BorderLayout.NORTH);
		
		// Initialize the TextArea.
	    
	    textArea = new JTextArea();
	    textArea.setEditable(false);
	    // If this font is not installed, Java substitutes its default font.
	    Font font = new Font("MS Gothic", Font.PLAIN, 14);
	    textArea.setFont(font);
	    scrollPane = new JScrollPane(textArea);
	    _content.add(scrollPane, BorderLayout.CENTER);
		
	    // Add command components.
	    
	    JPanel settingsPanel = new JPanel(new BorderLayout(25, 0));
	    
	    JPanel adcPanel = new JPanel(new SpringLayout());
	    JPanel freqPanel = new JPanel(new SpringLayout());
	    
	    tpsFTF = new EditorIntegerTextField(4095);
	    tpsButton = new JButton("SET");
	    tpsButton.addActionListener(new TPSListener());
	    adcPanel.add(new JLabel("TPS DAC:"));
	    adcPanel.add(tpsFTF);
	    adcPanel.add(tpsButton);
	    
	    boostFTF = new EditorIntegerTextField(4095);
	    boostButton = new JButton("SET");
	    boostButton.addActionListener(new BoostListener());
	    adcPanel.add(new JLabel("BOOST DAC:"));
	    adcPanel.add(boostFTF);
	    adcPanel.add(boostButton);
	    // Lays out the six components just added as two rows of three, one label, field and SET
	    // button per row, so the order in which they are added matters.
	    SpringUtilities.makeCompactGrid(adcPanel, 2, 3, 5, 5, 10, 20);
	    
	    rpmFTF = new EditorIntegerTextField(512);
	    rpmButton = new JButton("SET");
	    rpmButton.addActionListener(new RPMListener());
	    freqPanel.add(new JLabel("RPM PER:"));
	    freqPanel.add(rpmFTF);
	    freqPanel.add(rpmButton);
	    
	    speedFTF = new EditorIntegerTextField(512);
	    speedButton = new JButton("SET");
	    speedButton.addActionListener(new SpeedListener());
	    freqPanel.add(new JLabel("SPEED PER:"));
	    freqPanel.add(speedFTF);
	    freqPanel.add(speedButton);    
	    SpringUtilities.makeCompactGrid(freqPanel, 2, 3, 5, 5, 10, 20);
	    
	    settingsPanel.add(adcPanel, BorderLayout.WEST);
	    settingsPanel.add(freqPanel, BorderLayout.EAST);
	    
	    // Add progress bar.
	    
	    progressBar = new JProgressBar();
	    // The progress bar spans the bottom, below both grids.
	    settingsPanel.add(progressBar, BorderLayout.SOUTH);
	    _content.add(settingsPanel, BorderLayout.SOUTH);
	    
		// Set the main panel as the content panel.
		
	    _content.setPreferredSize(new Dimension(640, 480));	
		setContentPane(_content);
				
		// Finalize and show the window.
		
		pack();
		setExtendedState(MAXIMIZED_BOTH);			    
	    setVisible(true);
	}	
	
	// Methods.
	
	public String getJigCOMPort() {
		return toolBar.getJigPort();
	}
	
	public String getCortexCOMPort() {
		
		return toolBar.getCortexPort();
	}
	
	public void print(final String msg) {
		
		final String text = msg;
		// The text is appended later on the event thread, so model threads can log without
		// touching Swing directly.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				textArea.append(text);
				// Moving the caret to the end of the document makes the scroll pane follow the
				// newest text.
				textArea.setCaretPosition(textArea.getDocument().getLength());
			}
		});
	}
	
	public void println(final String msg) {
		final String text = msg;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Same as print, but ends the text with a newline; println() with no argument adds
				// just a blank line.
				textArea.append(text + "\n");
				textArea.setCaretPosition(textArea.getDocument().getLength());
			}
		});
	}
	
	public void println() {
		println("");
	}
	
	// Listeners.
	
	private class TPSListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The field's value is read as a Number and reduced to an int before it goes to the
			// controller.
			controller.setTPS(((Number) tpsFTF.getValue()).intValue());
		}
	}
	
	private class BoostListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.setBoost(((Number) boostFTF.getValue()).intValue());
		}
	}
	
	private class RPMListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.setRPM(((Number) rpmFTF.getValue()).intValue());
		}
	}
	
	private class SpeedListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.setSpeed(((Number) speedFTF.getValue()).intValue());
		}
	}
	
	// Model events.
	
	@Override
	public void fireConnectionStatusChanged() {
		
        // Connected means setConnectionEnabled(false): connect and refresh are disabled, and
        // disconnect and begin test are enabled. Disconnecting restores the opposite.
        if (model.getConnectionStatus()) {
        	
			println("Connected.");
			toolBar.setConnectionEnabled(false);
		}
		else {
			
			println("Disconnected.");
			toolBar.setConnectionEnabled(true);
		}            
	}
	
	@Override
	public void firePortListUpdated() {
		// Reloads both port boxes; a non-empty list also resets the buttons to the disconnected
		// state.
		toolBar.setPortList(model.getCOMPortList());
	}
	
	@Override
	public void firePortMatchError() {
		
        // The dialog is modal and centred on this window, so it blocks until dismissed.
        JOptionPane.showMessageDialog(this, "Jig Port and Cortex Port cannot be the same.");
	}
	
	@Override
	public void fireTestStarted() {
		// Begin test is disabled while a test runs and re-enabled when fireTestFinished arrives.
		toolBar.setBeginTestEnabled(false);
	}
	
	@Override
	public void fireTestFinished() {
		toolBar.setBeginTestEnabled(true);
	}
	
	@Override
	public void fireComTaskStarted(int size) {
		
		// With the default string shown, a size of 200 and a progress of 50 display as 25%.
		progressBar.setMinimum(0);
		progressBar.setMaximum(size); 
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
	}
	
	@Override
	public void fireComTaskProgress(int progress) {
		progressBar.setValue(progress); 
	}
	
	@Override
	public void fireComTaskFinished() {
		
		// The bar is reset to empty and its percentage hidden until the next task starts.
		progressBar.setValue(0);
		progressBar.setStringPainted(false);
	}
	
	@Override
	public void firePrintln(String msg) {
		// This goes through println, so unlike the component changes above it is queued on the
		// event thread.
		println(msg);
	}
	
	@Override
	public void firePrint(String msg) {
		print(msg);
	}
	
}
