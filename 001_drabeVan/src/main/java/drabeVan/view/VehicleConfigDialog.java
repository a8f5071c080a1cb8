/*
 * Builds a non-resizable Swing dialog for editing a vehicle configuration: engine cylinder count,
 * two check-box options, minimum and maximum TPS voltage, and six per-gear EVS ratios. Callers
 * move values in and out through paired getters and setters, since the dialog keeps no
 * configuration object of its own. The six buttons at the bottom forward to the controller, except
 * Done, which only hides the window. The caller decides which buttons are usable through the
 * setXxxEnabled methods; Read and Write start disabled.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A dialog window that displays the vehicle configuration.
 *
 */

public class VehicleConfigDialog extends JDialog {

	/**
	 * Receives every button action except Done; it is null when the no-argument constructor is
	 * used.
	 */
	private ControllerInterface controller;
	/**
	 * Used only by setVisible to center the dialog; when it is null, centering is skipped.
	 */
	private Frame owner;
	private final JPanel contentPanel = new JPanel();
	private EditorIntegerTextField gear1FTF; 		// gear 1 Nominal EVS Ratio
	private EditorIntegerTextField gear2FTF; 		// gear 2 Nominal EVS Ratio
	private EditorIntegerTextField gear3FTF; 		// gear 3 Nominal EVS Ratio
	private EditorIntegerTextField gear4FTF; 		// gear 4 Nominal EVS Ratio
	private EditorIntegerTextField gear5FTF; 		// gear 5 Nominal EVS Ratio
	private EditorIntegerTextField gear6FTF; 		// gear 6 Nominal EVS Ratio
	/**
	 * Holds the six gear fields in gear order, so index 0 is gear 1 and index 5 is gear 6;
	 * getESVSRatio and setESVSRatio address the fields through this list.
	 */
	private ArrayList<EditorIntegerTextField> gearFTFList;
	private EditorDecimalTextField tpsMinFTF; 		// minimum tps voltage
	private EditorDecimalTextField tpsMaxFTF; 		// maximum tps voltage
	private JComboBox<String> engineTypeComboBox;
	private JCheckBox fuelInjectorCheckBox;
	private JCheckBox doubleFreqCheckBox;
	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton writeButton;
	private JButton readButton;
	private JButton doneButton;
	


	/**
	 * Create the dialog.
	 */
	public VehicleConfigDialog() {
		// Creates an ownerless, non-modal dialog and leaves controller null, yet the New, Open,
		// Save, Read and Write listeners all call controller.
		super();
		this.setTitle("Vehicle Configuration");
		controller = null;
		owner = null;
		init();
	}
	
	
	public VehicleConfigDialog(ControllerInterface controller, Frame owner) {
		// The true flag makes the dialog modal, so setVisible(true) does not return to the caller
		// until the dialog is hidden, for example by Done.
		super(owner, "Vehicle Configuration", true);
		this.controller = controller;
		this.owner = owner;
		init();
	}
	
	private void init() {
    	ImageIcon icon;
    	// The icon path is relative to the working directory and is built with the platform
    	// separator, so it resolves only when the program is started from a directory that
    	// contains img.
    	icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
    	this.setIconImage(icon.getImage());
    	
		
		this.setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// The content panel becomes a 3-row, 1-column grid (RPM Detection, TPS Scaling, Gear
		// Detection) once makeCompactGrid runs after all three groups have been added.
		contentPanel.setLayout(new SpringLayout());
		{
			// engine type selection
			JPanel engineTypePanel = new JPanel(new BorderLayout(25,0));
			engineTypePanel.setBorder(BorderFactory.createTitledBorder("RPM Detection"));
			{
				JPanel panel = new JPanel(new SpringLayout());
				String [] engineTypeStrings = {"4 Cylinder", "6 Cylinder", "8 Cylinder", "10 Cylinder"};
				engineTypeComboBox
						= new JComboBox<String>(engineTypeStrings);
				// Capping the maximum size at the preferred size stops the combo box from
				// stretching to fill its SpringLayout cell.
				engineTypeComboBox.setMaximumSize(engineTypeComboBox.getPreferredSize());
				engineTypeComboBox.setToolTipText(Defs.VEHICLE_CONFIG_ENGINE_TOOLTIP);
				JLabel name = new JLabel("Engine Configuration: ",
						SwingConstants.LEADING);
				// A blank label fills the third column, so this row matches the label, field and
				// unit layout of the other rows.
				JLabel units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(engineTypeComboBox);
				panel.add(units);
				// One row of three cells: the label, the combo box and the spacer. The grid
				// dimensions must match the number of components added to the panel just above.
				SpringUtilities.makeCompactGrid(panel, 1, 3,
						5, 5, 10, 20);
				engineTypePanel.add(panel, BorderLayout.WEST);
			}
			{
				JPanel panel = new JPanel(new SpringLayout());
				fuelInjectorCheckBox = new JCheckBox("Fuel Injector Drive");
				fuelInjectorCheckBox.setToolTipText(Defs.VEHICLE_FUEL_INJECTOR_DRIVE_TOOLTIP);
				panel.add(fuelInjectorCheckBox);
				doubleFreqCheckBox = new JCheckBox("Double RPM");
				doubleFreqCheckBox.setToolTipText(Defs.VEHICLE_DOUBLE_FREQ_TOOLTIP);
				
				panel.add(doubleFreqCheckBox);
				// Stacks the two check boxes in a 2-row, 1-column grid on the east side of the
				// group.
				SpringUtilities.makeCompactGrid(panel, 2, 1,
						5, 5, 0, 5);
				
				engineTypePanel.add(panel, BorderLayout.EAST);
				
			}
		
			contentPanel.add(engineTypePanel);
		}
		{
			// tps voltage settings
			JPanel tpsParamPanel = new JPanel(new BorderLayout(25,0));
			tpsParamPanel.setBorder(BorderFactory.createTitledBorder("TPS Scaling"));
			{
				// minimum and maximum tps voltage settings
				JPanel panel = new JPanel(new SpringLayout());
				JLabel name = new JLabel("Minimum TPS Voltage: ",
						SwingConstants.LEADING);
				// The minimum and maximum voltage fields are built the same way, each followed by
				// a " V" unit label.
				tpsMinFTF = new EditorDecimalTextField(12.0);
				tpsMinFTF.setToolTipText(Defs.VEHICLE_MIN_TPS_TOOLTIP);
				JLabel units = new JLabel(" V", SwingConstants.LEADING);
				panel.add(name);
				panel.add(tpsMinFTF);
				panel.add(units);
				SpringUtilities.makeCompactGrid(panel, 1, 3,
						5, 5, 10, 20);
				tpsParamPanel.add(panel, BorderLayout.WEST);
			}
			{
				JPanel panel = new JPanel(new SpringLayout());
				JLabel name = new JLabel("Maximum TPS Voltage: ",
						SwingConstants.LEADING);
				tpsMaxFTF = new EditorDecimalTextField(12.0);
				tpsMaxFTF.setToolTipText(Defs.VEHICLE_MAX_TPS_TOOLTIP);
				JLabel units = new JLabel(" V", SwingConstants.LEADING);
				panel.add(name);
				panel.add(tpsMaxFTF);
				panel.add(units);
				SpringUtilities.makeCompactGrid(panel, 1, 3,
						5, 5, 10, 20);
				tpsParamPanel.add(panel, BorderLayout.EAST);
			}
			
			contentPanel.add(tpsParamPanel);
		}
		{
			JPanel nominalESVSParamPanel = new JPanel(new BorderLayout(25,0));
			nominalESVSParamPanel.setBorder(BorderFactory.createTitledBorder("Gear Detection "));
			// nominal EVS ratios 
			{
				// gear 1 through gear 3
				JPanel panel = new JPanel(new SpringLayout());
				JLabel name = new JLabel("Gear 1 EVS Ratio: ",
						SwingConstants.LEADING);
				gear1FTF = new EditorIntegerTextField(500); 
				gear1FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
				JLabel units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(gear1FTF);
				panel.add(units);
				
				name = new JLabel("Gear 2 EVS Ratio: ",
						SwingConstants.LEADING);
				gear2FTF = new EditorIntegerTextField(500); 
				gear2FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
				units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(gear2FTF);
				panel.add(units);
				
				name = new JLabel("Gear 3 EVS Ratio: ",
						SwingConstants.LEADING);
				gear3FTF = new EditorIntegerTextField(500); 
				gear3FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
				units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(gear3FTF);
				panel.add(units);
				// Three rows of label, field and blank unit give 9 components, which matches the 3
				// by 3 grid; gears 4 to 6 repeat the same pattern on the east side.
				SpringUtilities.makeCompactGrid(panel, 3, 3,
						5, 5, 10, 20);
				
				nominalESVSParamPanel.add(panel, BorderLayout.WEST);
			}
			{
				// gear 4 through gear 6
				JPanel panel = new JPanel(new SpringLayout());
				JLabel name = new JLabel("Gear 4 EVS Ratio: ",
						SwingConstants.LEADING);
				gear4FTF = new EditorIntegerTextField(500); 
				gear4FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
				JLabel units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(gear4FTF);
				panel.add(units);
				
				name = new JLabel("Gear 5 EVS Ratio: ",
						SwingConstants.LEADING);
				gear5FTF = new EditorIntegerTextField(500); 
				gear5FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
				units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(gear5FTF);
				panel.add(units);
				
				name = new JLabel("Gear 6 EVS Ratio: ",
						SwingConstants.LEADING);
				gear6FTF = new EditorIntegerTextField(500); 
				gear6FTF.setToolTipText(Defs.VEHICLE_EVS_TOOLTIP);
				units = new JLabel("  ", SwingConstants.LEADING);
				panel.add(name);
				panel.add(gear6FTF);
				panel.add(units);
				SpringUtilities.makeCompactGrid(panel, 3, 3,
						5, 5, 10, 20);
				nominalESVSParamPanel.add(panel, BorderLayout.EAST);
			}
			
			contentPanel.add(nominalESVSParamPanel);
		}
		// Runs only after all three titled groups are in contentPanel, because the grid lays out
		// the components present at the time of the call.
		SpringUtilities.makeCompactGrid(contentPanel, 3, 1,
				5, 5,
				0, 20);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		{
			newButton = new JButton("New");
			newButton.setToolTipText("Create New Vehicle Configuration File");
			newButton.addActionListener(new NewFileListener());
			buttonPane.add(newButton);
			
			openButton = new JButton("Open");
			openButton.setToolTipText("Open Vehicle Configuration File From Computer");
			openButton.addActionListener(new OpenListener());
			buttonPane.add(openButton);

			saveButton = new JButton("Save");
			saveButton.setToolTipText("Save Vehicle Configuration File To Computer");
			saveButton.addActionListener(new SaveListener());
			buttonPane.add(saveButton);

			readButton = new JButton("Read");
			readButton.setToolTipText("Read Vehicle Configuration File from Cortex EBC Device");
			// Read and Write start disabled; they become usable only when the caller passes true
			// to setReadEnabled or setWriteEnabled.
			readButton.setEnabled(false);
			readButton.addActionListener(new ReadListener());
			buttonPane.add(readButton);

			writeButton = new JButton("Write");
			writeButton.setToolTipText("Write Vehicle Configuration File to Cortex EBC Device");
			writeButton.setEnabled(false);
			writeButton.addActionListener(new WriteListener());
			buttonPane.add(writeButton);

			doneButton = new JButton("Done");
			doneButton.setToolTipText("Close Vehicle Configuration Window");
			doneButton.addActionListener(new DoneListener());
			buttonPane.add(doneButton);
		}
		
		// The list is filled after every gear field exists, and its order fixes how gear indices
		// map to fields.
		gearFTFList = new ArrayList<EditorIntegerTextField>();
		gearFTFList.add(gear1FTF);
		gearFTFList.add(gear2FTF);
		gearFTFList.add(gear3FTF);
		gearFTFList.add(gear4FTF);
		gearFTFList.add(gear5FTF);
		gearFTFList.add(gear6FTF);
		
		// Packing last sizes the window to the finished layout, and because resizing is disabled,
		// that size is final.
		this.pack();
	}

	@Override
	public void setVisible(boolean b) {
		// The dialog is centered before super.setVisible because a modal show blocks until the
		// dialog closes.
		if(b && (owner != null)) {
			this.setLocationRelativeTo(owner);
		}
		super.setVisible(b);
	}
	
	public int getEngineType() {
		// Maps combo index 0 to 3 onto 4, 6, 8 or 10 cylinders; for example, index 2 ("8
		// Cylinder") gives 2*(2+2) = 8.
		return 2*(engineTypeComboBox.getSelectedIndex()+2); 
	}

	public boolean getFuelInjector() {
		return fuelInjectorCheckBox.isSelected();
	}
	
	public double getMinTPS() {
		// The field value must be a Number; any other type fails the cast and throws
		// ClassCastException.
		return ((Number) tpsMinFTF.getValue()).doubleValue();
	}
	
	public double getMaxTPS() {
		return ((Number) tpsMaxFTF.getValue()).doubleValue();
	}
	
	public int getESVSRatio(int gear) {
		// The gear argument is zero-based, so 0 reads the gear 1 field; values outside 0 to 5 make
		// ArrayList.get throw IndexOutOfBoundsException.
		return ((Number) gearFTFList.get(gear).getValue()).intValue();
	}
	
	public boolean getDoubleFreq() {
		return doubleFreqCheckBox.isSelected();
	}
	
	public void setEngineType(int engineType) {
		// Clamping to 4..10 keeps the computed index within the four combo entries; for example,
		// 12 becomes 10 and selects index 3.
		if(engineType < 4) engineType = 4;
		if(engineType > 10) engineType = 10;
		
		// Integer division maps odd counts down to the even entry below them: 7 gives 7/2 - 2 = 1,
		// which selects "6 Cylinder".
		engineTypeComboBox.setSelectedIndex(engineType/2 - 2);
	}
	
	public void setFuelInjector(boolean fuelInjector) {
		fuelInjectorCheckBox.setSelected(fuelInjector);
	}
	
	public void setMinTPS(double minTPS) {
		tpsMinFTF.setValue(minTPS);
	}
	
	public void setMaxTPS(double maxTPS) {
		tpsMaxFTF.setValue(maxTPS);
	}
	
	public void setESVSRatio(int gear, int ratio) {
		// Uses the same zero-based gear index as getESVSRatio.
		gearFTFList.get(gear).setValue(ratio);
	}
	
	public void setDoubleFreq(boolean doubleFreq) {
		doubleFreqCheckBox.setSelected(doubleFreq);
	}

	public void setNewEnabled(boolean b) {
		newButton.setEnabled(b);
	}
	
	public void setOpenEnabled(boolean b) {
		openButton.setEnabled(b);
	}

	public void setSaveEnabled(boolean b) {
		saveButton.setEnabled(b);
	}

	public void setReadEnabled(boolean b) {
		readButton.setEnabled(b);
	}

	public void setWriteEnabled(boolean b) {
		writeButton.setEnabled(b);
	}

	public void setDoneEnabled(boolean b) {
		doneButton.setEnabled(b);
	}


	/**
	 * Each listener below only forwards the click to one controller method; all file and device
	 * work happens in the controller.
	 */
	private class NewFileListener implements ActionListener {


		@Override
		public void actionPerformed(ActionEvent e) {
			controller.newVehicleConfigFile();
		}

	}

	private class OpenListener implements ActionListener {


		@Override
		public void actionPerformed(ActionEvent e) {
			controller.openVehicleConfigFile();
		}

	}

	private class SaveListener implements ActionListener {


		@Override
		public void actionPerformed(ActionEvent e) {
			controller.saveVehicleConfigFile();
		}

	}

	private class ReadListener implements ActionListener {


		@Override
		public void actionPerformed(ActionEvent e) {
			controller.readVehicleConfig();
		}

	}

	private class WriteListener implements ActionListener {


		@Override
		public void actionPerformed(ActionEvent e) {
			controller.writeVehicleConfig();
		}

	}

	private class DoneListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Hides the dialog without disposing it, so the entered values stay in place if the
			// dialog is shown again; for a modal dialog this also releases the blocked
			// setVisible(true) call.
			VehicleConfigDialog.this.setVisible(false);

		}

	}
}
