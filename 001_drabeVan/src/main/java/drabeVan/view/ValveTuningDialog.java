/*
 * Shows three valve settings as read-only numbers in a modal dialog. Each +, - and Default button
 * calls its own controller method, and a field changes only when its setter is called. The dialog
 * never computes or edits a value itself; it shows the integer it was last given. A field stays
 * empty until its setter first runs.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Valve on latency, off latency and frequency as the device reports them, each with +, - and
 * Default buttons that go to the controller. The device's answer comes back through the setters.
 */
public class ValveTuningDialog extends JDialog {
	/**
	 * Kept so the dialog can be centred over its window each time it opens; when it is null, the
	 * position is left as it is.
	 */
	private Frame owner;
	
	private JTextField onLatencyField;
	private JTextField offLatencyField;
	private JTextField frequencyField;
	
	public ValveTuningDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		super(owner, "Valve Configuration", true);
		this.owner = owner;
		
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		
		JPanel p = new JPanel(new SpringLayout());
		p.setBorder(BorderFactory.createTitledBorder("Valve"));
		onLatencyField = addRow(p, "On Latency", "",
			e -> controller.valveOnLatencyIncrement(), e -> controller.valveOnLatencyDecrement(), e -> controller.valveOnLatencySetDefault());
		offLatencyField = addRow(p, "Off Latency", "",
			e -> controller.valveOffLatencyIncrement(), e -> controller.valveOffLatencyDecrement(), e -> controller.valveOffLatencySetDefault());
		frequencyField = addRow(p, "Frequency", "Hz",
			e -> controller.valveFrequencyIncrement(), e -> controller.valveFrequencyDecrement(), e -> controller.valveFrequencySetDefault());
		// There are three rows from the three addRow calls and six columns per row (label, value,
		// units, +, - and Default), with 5 pixel margins and 10 pixel gaps.
		SpringUtilities.makeCompactGrid(p, 3, 6, 5, 5, 10, 10);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton doneButton = new JButton("Done");
		doneButton.setToolTipText("Close Valve Configuration Window");
		// Done only hides the dialog, so the same instance can be shown again with its last
		// values.
		doneButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(doneButton);
		
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
	
	/**
	 * One row of name, read-only value, units, +, - and Default.
	 */
	static JTextField addRow(JPanel p, String name, String units, ActionListener inc, ActionListener dec, ActionListener def) {
		// Read-only, so the shown number always comes from a setter and never from typing.
		JTextField field = new JTextField(6);
		field.setEditable(false);
		field.setHorizontalAlignment(JTextField.CENTER);
		// The six components are added in the order makeCompactGrid expects for one row; adding
		// more or fewer would shift every later row.
		p.add(new JLabel(name, JLabel.TRAILING));
		p.add(field);
		p.add(new JLabel(units));
		
		JButton button = new JButton("+");
		button.addActionListener(inc);
		p.add(button);
		// One variable serves all three buttons, because once a button is added the panel holds
		// it.
		button = new JButton("-");
		button.addActionListener(dec);
		p.add(button);
		button = new JButton("Default");
		button.addActionListener(def);
		p.add(button);
		return field;
	}
	
	@Override
	public void setVisible(boolean b) {
		// Centred before showing because, for a modal dialog, super.setVisible(true) does not
		// return until the dialog is hidden.
		if (b && owner != null) { setLocationRelativeTo(owner); }
		super.setVisible(b);
	}
	
	public void setOnLatency(int onLatency) {
		// Shows the plain decimal integer, so 250 appears as "250" with no unit conversion.
		onLatencyField.setText(Integer.toString(onLatency));
	}
	
	public void setOffLatency(int offLatency) {
		offLatencyField.setText(Integer.toString(offLatency));
	}
	
	public void setFrequency(int frequency) {
		frequencyField.setText(Integer.toString(frequency));
	}
}
