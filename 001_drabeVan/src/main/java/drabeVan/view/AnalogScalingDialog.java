/*
 * Builds two titled panels, each a two-row grid of value fields with buttons that only call
 * controller methods, and a read-only live readout beneath. The fields change only through the
 * public setters. The dialog is laid out once by pack and kept, so it can be shown again.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Pressure sensor (MAP) and TPS zero and slope, each with +, - and Default buttons, and the live
 * pressure and voltage the View feeds in while the dialog is open. Modal: the View waits on
 * isVisible() until Done hides it.
 */
public class AnalogScalingDialog extends JDialog {
	/**
	 * Kept so that each showing is centred over the owner.
	 */
	private Frame owner;
	
	private JTextField mapZeroField;
	private JTextField mapSlopeField;
	private JTextField tpsZeroField;
	private JTextField tpsSlopeField;
	private JTextField pressureField;
	private JTextField voltageField;
	
	public AnalogScalingDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		super(owner, "Pressure Sensor and TPS Configuration", true);
		this.owner = owner;
		
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		
		JPanel mapPanel = new JPanel(new BorderLayout());
		mapPanel.setBorder(BorderFactory.createTitledBorder("Pressure Sensor"));
		JPanel p = new JPanel(new SpringLayout());
		mapZeroField = ValveTuningDialog.addRow(p, "Zero", "",
			e -> controller.mapZeroIncrement(), e -> controller.mapZeroDecrement(), e -> controller.mapZeroSetDefault());
		mapSlopeField = ValveTuningDialog.addRow(p, "Slope", "",
			e -> controller.mapSlopeIncrement(), e -> controller.mapSlopeDecrement(), e -> controller.mapSlopeSetDefault());
		// Two rows of six cells each, so each addRow call must add exactly six components for the
		// grid to line up.
		SpringUtilities.makeCompactGrid(p, 2, 6, 5, 5, 10, 10);
		mapPanel.add(p, BorderLayout.CENTER);
		pressureField = readout(mapPanel, "Pressure", "PSI");
		
		JPanel tpsPanel = new JPanel(new BorderLayout());
		tpsPanel.setBorder(BorderFactory.createTitledBorder("TPS"));
		// The local p is reused for the TPS grid once the pressure grid has been placed.
		p = new JPanel(new SpringLayout());
		tpsZeroField = ValveTuningDialog.addRow(p, "Zero", "",
			e -> controller.tpsZeroIncrement(), e -> controller.tpsZeroDecrement(), e -> controller.tpsZeroSetDefault());
		tpsSlopeField = ValveTuningDialog.addRow(p, "Slope", "",
			e -> controller.tpsSlopeIncrement(), e -> controller.tpsSlopeDecrement(), e -> controller.tpsSlopeSetDefault());
		SpringUtilities.makeCompactGrid(p, 2, 6, 5, 5, 10, 10);
		tpsPanel.add(p, BorderLayout.CENTER);
		voltageField = readout(tpsPanel, "Voltage", "V");
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(mapPanel, BorderLayout.NORTH);
		mainPanel.add(tpsPanel, BorderLayout.SOUTH);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton doneButton = new JButton("Done");
		doneButton.setToolTipText("Close Pressure Sensor and TPS Configuration Window");
		// Done only hides the dialog, which ends the modal wait; the fields keep their text for
		// the next showing.
		doneButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(doneButton);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
	
	/**
	 * Adds a single row at the SOUTH of panel: a label, a non-editable six-column field and a
	 * units label. This replaces whatever is already there, so each panel holds one readout.
	 */
	private JTextField readout(JPanel panel, String name, String units) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JTextField field = new JTextField(6);
		field.setEditable(false);
		field.setHorizontalAlignment(JTextField.CENTER);
		p.add(new JLabel("Live " + name));
		p.add(field);
		p.add(new JLabel(units));
		panel.add(p, BorderLayout.SOUTH);
		return field;
	}
	
	@Override
	public void setVisible(boolean b) {
		// Centring happens before super.setVisible because, with the dialog modal, that call does
		// not return until the dialog is hidden.
		if (b && owner != null) { setLocationRelativeTo(owner); }
		super.setVisible(b);
	}
	
	public void setMAPZero(int mapZero) {
		mapZeroField.setText(Integer.toString(mapZero));
	}
	
	public void setMAPSlope(int mapSlope) {
		mapSlopeField.setText(Integer.toString(mapSlope));
	}
	
	public void setTPSZero(int tpsZero) {
		tpsZeroField.setText(Integer.toString(tpsZero));
	}
	
	public void setTPSSLope(int tpsSlope) {
		tpsSlopeField.setText(Integer.toString(tpsSlope));
	}
	
	public void setPressure(double pressure) {
		// Two decimals in the default locale, so 14.696 shows as 14.70.
		pressureField.setText(String.format("%.2f", pressure));
	}
	
	public void setVoltage(double voltage) {
		voltageField.setText(String.format("%.2f", voltage));
	}
}
