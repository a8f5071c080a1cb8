/*
 * Builds a modal Swing dialog for editing the settings of two external outputs, with one
 * window-configuration tab per output and a shared progressive tab. Every per-output widget lives
 * in a length-2 array indexed by output, so the public getter/setter pairs let the controller read
 * and write values by output number (0 or 1). The constructor allocates all arrays before init()
 * runs, because the create...Panel methods fill them and the enable helpers index into them.
 * Setters for enable flags and user changes to the combo boxes and checkbox both route through the
 * do...SelectionSwing helpers, which grey out the dependent fields. The six buttons forward to the
 * controller, except Done, which only hides the window.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Window to view and edit the configuration settings for the external outputs.
 * 
 */
public class OutputConfigDialog extends JDialog {

    /** Reference to the Controller object. */
    private ControllerInterface controller;

    /** Reference to the Frame that created this Window. */
    private Frame owner;
    
    /** Pane for holding the elements of the window. */
    private JTabbedPane tabbedPane;

    // User interface components
    private JComboBox[] useBoostComboBox;
    /**
     * Boost window widgets, one slot per output, filled by createBoostPanel and greyed out
     * together by doBoostSelectionSwing; the matching combo box chooses whether the window is
     * enabled.
     */
    private JLabel[] boostOnLabel;
    private EditorDecimalTextField[] boostOnFTF;
    private JLabel[] boostOffLabel;
    private EditorDecimalTextField[] boostOffFTF;

    /**
     * Engine speed window widgets, laid out like the boost group but with integer fields; filled
     * by createRPMPanel.
     */
    private JComboBox[] useRPMComboBox;
    private JLabel[] rpmOnLabel;
    private EditorIntegerTextField[] rpmOnFTF;
    private JLabel[] rpmOffLabel;
    private EditorIntegerTextField[] rpmOffFTF;

    /**
     * Throttle window widgets, laid out like the boost group with decimal fields; filled by
     * createTPSPanel.
     */
    private JComboBox[] useTPSComboBox;
    private JLabel[] tpsOnLabel;
    private EditorDecimalTextField[] tpsOnFTF;
    private JLabel[] tpsOffLabel;
    private EditorDecimalTextField[] tpsOffFTF;
    
    /**
     * Progressive duty-cycle fields for each output, created in createOutputPanel; the frequency
     * label and field below are single objects shared by both outputs.
     */
    private JLabel[] startDCLabel;
    private EditorIntegerTextField[] startDCFTF;
    private JLabel[] finalDCLabel;
    private EditorIntegerTextField[] finalDCFTF;
    private JLabel[] rampRateLabel;
    private EditorIntegerTextField[] rampRateFTF;
    private JLabel progressiveFreqLabel;
    private EditorIntegerTextField progressiveFreqFTF;

    /**
     * The three ramp-type radio buttons for each output are placed in that output's own
     * ButtonGroup, so at most one ramp type per output can be selected, and the two outputs choose
     * independently.
     */
    private JRadioButton[] useBoostRampButton;
    private JRadioButton[] useRPMRampButton;
    private JRadioButton[] useTimeRampButton;
    private ButtonGroup[] rampRadioGroup;

    private JCheckBox[] useProgressiveCheckBox;
    
    private JCheckBox[] invertCheckBox;
    /**
     * Indexed [output][gear], where gear 0 holds the checkbox labelled "Gear 1" and gear 5 holds
     * "Gear 6".
     */
    private JCheckBox[][] gearEnabledCheckBox;
    
    /**
     * Kept as fields so the controller can toggle each button through the setXxxEnabled methods
     * after construction.
     */
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton readButton;
    private JButton writeButton;
    private JButton doneButton;

    // Selection options (YES or NO)
    private static final String[] SELECTION_OPTIONS = { "NO", "YES" };

    /**
     * Constructor.
     * 
     * @param controller
     *            Allows communication with the Cortex controller
     */
    public OutputConfigDialog(ControllerInterface controller, Frame owner) {
        // The third argument makes the dialog modal, so showing it blocks input to the owner until
        // it is hidden again.
        super(owner, "External Outputs Configuration", true);

        this.controller = controller;
        this.owner = owner;
        
        // The tabs are filled in init(): two output tabs first, at tab indexes 0 and 1, then the
        // progressive tab at index 2.
        tabbedPane = new JTabbedPane();
        
        // Initialize arrays (two outputs, six gears)
        useBoostComboBox = new JComboBox[2];
        boostOnLabel = new JLabel[2];
        boostOnFTF = new EditorDecimalTextField[2];
        boostOffLabel = new JLabel[2];
        boostOffFTF = new EditorDecimalTextField[2];

        useRPMComboBox = new JComboBox[2];
        rpmOnLabel = new JLabel[2];
        rpmOnFTF = new EditorIntegerTextField[2];
        rpmOffLabel = new JLabel[2];
        rpmOffFTF = new EditorIntegerTextField[2];

        useTPSComboBox = new JComboBox[2];
        tpsOnLabel = new JLabel[2];
        tpsOnFTF = new EditorDecimalTextField[2];
        tpsOffLabel = new JLabel[2];
        tpsOffFTF = new EditorDecimalTextField[2];

        startDCLabel = new JLabel[2];
        startDCFTF = new EditorIntegerTextField[2];
        finalDCLabel = new JLabel[2];
        finalDCFTF = new EditorIntegerTextField[2];
        rampRateLabel = new JLabel[2];
        rampRateFTF = new EditorIntegerTextField[2];

        useBoostRampButton = new JRadioButton[2];
        useRPMRampButton = new JRadioButton[2];
        useTimeRampButton = new JRadioButton[2];
        rampRadioGroup = new ButtonGroup[2];

        useProgressiveCheckBox = new JCheckBox[2];

        invertCheckBox = new JCheckBox[2];
        // The second dimension of 6 must match the loop bound in createGearEnabledPanel, which
        // writes gears 0 through 5.
        gearEnabledCheckBox = new JCheckBox[2][6];
        
        // Initialize dialog window
        this.init();
    }

    /**
     * Override the setVisible method so that the location of the dialog is
     * always relative to the main application window that created it.
     */
    @Override
    public void setVisible(boolean b) {
        // The dialog is re-centred on the owner on each show, not only the first one, so it
        // follows the main window if that has moved; hiding skips the move.
        if (b)
            this.setLocationRelativeTo(owner);
        // With a modal dialog, a call passing true does not return until the dialog is hidden, for
        // example by the Done button.
        super.setVisible(b);
    }

    /** Initialize the elements in the window. */
    private void init() {

        // The icon path is relative to the process working directory, built with the platform
        // separator, such as img/NexusIcon.png on Unix.
        ImageIcon icon = new ImageIcon("img"
		+ System.getProperty("file.separator") + "NexusIcon.png");
		this.setIconImage(icon.getImage());

		// Resizing is disabled, so the size computed by pack() at the end of init stays fixed.
		this.setResizable(false);

		// A vertical BoxLayout stacks the tabbed pane, the spacer, the separator and the button
		// row from top to bottom in the order they are added below.
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),
				BoxLayout.Y_AXIS));

		/* Create a window configuration tab for each output */
		for (int i = 0; i < 2; i++) {

		    // Each call fills slot i of the per-output arrays, so the loop bound must not exceed
		    // the length-2 arrays allocated in the constructor.
		    tabbedPane
			    .add(createContentPanel(i),
				    "Output " + (i + 1) + " Window Configuration");
		}
		
		// Added after the loop, so the progressive settings appear as the third tab.
		tabbedPane.add(createProgressivePanel(), "Progressive Configuration");

		/* Add tabbed pane to the panel */
		this.getContentPane().add(tabbedPane);

		// Add some room before buttons
		this.getContentPane().add(Box.createVerticalStrut(5));

		// The separator is placed between two 5-pixel struts, setting the button row apart from
		// the tabs.
		this.getContentPane().add(new JSeparator());
		this.getContentPane().add(Box.createVerticalStrut(5));

		// Create a few buttons
		JPanel buttonPanel = new JPanel();

		// The New, Open, Save and Done buttons start enabled. Read and Write are disabled below
		// until the controller calls setReadEnabled or setWriteEnabled.
		newButton = new JButton("New");
		newButton.setToolTipText("Create New Output Configuration File");
		newButton.addActionListener(new NewFileListener());

		openButton = new JButton("Open");
		openButton.setToolTipText("Open Output Configuration File From Computer");
		openButton.addActionListener(new OpenListener());

		saveButton = new JButton("Save");
		saveButton.setToolTipText("Save Output Configuration File To Computer");
		saveButton.addActionListener(new SaveListener());

		readButton = new JButton("Read");
		readButton.setToolTipText("Read Output Configuration File from Cortex EBC Device");
		readButton.addActionListener(new ReadListener());
		// Read starts disabled; only the controller's call to setReadEnabled(true) makes it
		// usable.
		readButton.setEnabled(false);
		
		writeButton = new JButton("Write");
		writeButton.setToolTipText("Write Output Configuration File to Cortex EBC Device");
		writeButton.addActionListener(new WriteListener());
		// Write starts disabled for the same reason as Read.
		writeButton.setEnabled(false);
		
		doneButton = new JButton("Done");
		doneButton.setToolTipText("Close Output Configuration Window");
		doneButton.addActionListener(new DoneListener());

		// Add all the buttons to the panel
		buttonPanel.add(newButton);
		buttonPanel.add(openButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(readButton);
		buttonPanel.add(writeButton);
		buttonPanel.add(doneButton);
		this.getContentPane().add(buttonPanel);

		// pack() must run after every component is added, so the window size comes from the
		// preferred sizes of the finished layout.
		this.pack();

	}

    /**
     * Method to create JPanel for a specific channel.  This panel will
     * contain all the widgets needed to configure all the parameters for the
     * channel provided.
     * 
     * @return JPanel for the specificed channel.
     */
    private JPanel createContentPanel(int index) {
        
        // Create a matrix layout for the components on this tab
        JPanel p = new JPanel(new SpringLayout());
        
        // Configure row 1
        // --  Boost window settings
        p.add(createBoostPanel(index));
		
		// -- RPM based window settings
        p.add(createRPMPanel(index));
        
        // Configure row 2
        // -- TPS based window settings
        p.add(createTPSPanel(index));
        
        // -- Gear enable/disable
        p.add(createGearEnabledPanel(index));
        
        // Configure row 3
        // -- Output inversion enable/disable
        p.add(createInvertPanel(index));
        
        // Another empty panel for spacing
        p.add(new JPanel());
        
        /* Use SpringUtilities to create grid */
        SpringUtilities.makeCompactGrid(p, 3, 2, // rows, cols
			    5, 5, // initX, initY
			    10, 35); // xPad, yPad
        
        // The grid is declared as 3 rows by 2 columns, so exactly six children are added in row
        // order: boost and RPM, TPS and gears, invert and an empty filler panel that keeps the
        // cell count at six.
        return p;
    }
    
    /**
     * Builds the third tab as one column of three rows: the shared PWM frequency panel on top,
     * then the progressive panels for output 0 and output 1.
     */
    private JPanel createProgressivePanel() {
        
        // Create a matrix layout for the components on this tab
        JPanel p = new JPanel(new SpringLayout());
        
        // Row 1
        // -- PWM frequency settings
        p.add(createFrequencyPanel());
		
		// Row 2
		// -- Output 1 progressive settings
        p.add(createOutputPanel(0));
        
        // Row 3
        // -- Output 2 progressive settings
        p.add(createOutputPanel(1));
        
        /* Use SpringUtilities to create grid */
        SpringUtilities.makeCompactGrid(p, 3, 1, // rows, cols
			    5, 5, // initX, initY
			    0, 0); // xPad, yPad
        
        // With zero padding, the three stacked panels sit directly against one another, separated
        // only by their own compound borders.
        return p;
    }
    
    /**
     * Builds the bordered progressive panel for one output: a 3×3 grid of label, field and unit on
     * the left, and a 4×3 grid of ramp options on the right. It also fills slot index of the
     * duty-cycle, ramp-rate, radio-button and checkbox arrays.
     */
    private JPanel createOutputPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        
        startDCLabel[index] = new JLabel("Base Duty Cycle:");
        startDCFTF[index] = new EditorIntegerTextField(100);
        startDCFTF[index].setToolTipText(Defs.OUTPUT_BASE_DUTY_CYCLE_TOOLTIP);
        JLabel units = new JLabel("%");
        
        p.add(startDCLabel[index]);
        p.add(startDCFTF[index]);
        p.add(units);

        finalDCLabel[index] = new JLabel("Final Duty Cycle:");
        finalDCFTF[index] = new EditorIntegerTextField(100);
        finalDCFTF[index].setToolTipText(Defs.OUTPUT_FINAL_DUTY_CYCLE_TOOLTIP);
        units = new JLabel("%");
        
        p.add(finalDCLabel[index]);
        p.add(finalDCFTF[index]);
        p.add(units);
        
        rampRateLabel[index] = new JLabel("Ramp Rate:");
        rampRateFTF[index] = new EditorIntegerTextField(100);
        rampRateFTF[index].setToolTipText(Defs.OUTPUT_RAMP_RATE_TOOLTIP);
        units = new JLabel("%");
        
        p.add(rampRateLabel[index]);
        p.add(rampRateFTF[index]);
        p.add(units);

        // Nine children in three rows of label, field and unit fill the 3×3 grid exactly.
        SpringUtilities.makeCompactGrid(p, 3, 3, // rows, cols
			    5, 5, // initX, initY
			    10, 15); // xPad, yPad
        
        JPanel p1 = new JPanel(new SpringLayout());
        
        useBoostRampButton[index] = new JRadioButton("Boost Based Ramp (Rate : 1 PSI)");
        useBoostRampButton[index].setToolTipText(Defs.OUTPUT_BOOST_RAMP_TOOLTIP);
        
        useRPMRampButton[index] = new JRadioButton("Engine Speed Based Ramp (Rate : 100 RPM)");
        useRPMRampButton[index].setToolTipText(Defs.OUTPUT_ENGINE_SPPED_RAMP_TOOLTIP);
        
        useTimeRampButton[index] = new JRadioButton("Time Based Ramp (Rate : 62.5ms)");
        useTimeRampButton[index].setToolTipText(Defs.OUTPUT_TIME_RAMP_TOOLTIP);
        
        // Each output gets a fresh group, so selecting a ramp type for output 1 never clears the
        // selection for output 2.
        rampRadioGroup[index] = new ButtonGroup();
        rampRadioGroup[index].add(useBoostRampButton[index]);
        rampRadioGroup[index].add(useRPMRampButton[index]);
        rampRadioGroup[index].add(useTimeRampButton[index]);
        
        useProgressiveCheckBox[index] = new JCheckBox("Enable Progressive Control");
        useProgressiveCheckBox[index].setToolTipText(Defs.OUTPUT_ENABLE_PROGRESSIVE_CONTROL_TOOLTIP);
        // The checkbox starts unselected, and the next line disables the matching fields, so a new
        // dialog shows progressive control off with its inputs greyed out.
        useProgressiveCheckBox[index].setSelected(false);
        // The call must come after all nine dependent components are created, or it would hit a
        // null array slot.
        doProgressiveSelectionSwing(index, false);
        // The listener is added after the initial state is set, so that setup does not depend on
        // an event being fired.
        useProgressiveCheckBox[index].addActionListener(new ProgressiveCheckBoxListener(index));
        
        // Each row of p1 has two empty panels before the control, which pushes the radio buttons
        // and checkbox into the third column of the 4×3 grid.
        p1.add(new JPanel());
        p1.add(new JPanel());
        p1.add(useBoostRampButton[index]);
        
        p1.add(new JPanel());
        p1.add(new JPanel());
        p1.add(useRPMRampButton[index]);
        
        p1.add(new JPanel());
        p1.add(new JPanel());
        p1.add(useTimeRampButton[index]);

        p1.add(new JPanel());
        p1.add(new JPanel());
        p1.add(useProgressiveCheckBox[index]);
        
        SpringUtilities.makeCompactGrid(p1, 4, 3, // rows, cols
			    5, 5, // initX, initY
			    10, 15); // xPad, yPad
        
        JPanel pfinal = new JPanel(new SpringLayout());
        pfinal.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Output " + (index + 1) + " Progressive Settings")));
        
        pfinal.add(p);
        pfinal.add(p1);
        
        // pfinal puts the value grid and the option grid side by side in one row of two cells.
        SpringUtilities.makeCompactGrid(pfinal, 1, 2, // rows, cols
			    5, 5, // initX, initY
			    10, 10); // xPad, yPad
        
        return pfinal;
    }
    
    /**
     * Builds the shared PWM frequency row and sets the single progressiveFreqLabel and
     * progressiveFreqFTF fields, so it must run only once per dialog.
     */
    private JPanel createFrequencyPanel() {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("PWM Frequency Settings")));
        
        progressiveFreqLabel = new JLabel("PWM Frequency:");
        progressiveFreqFTF = new EditorIntegerTextField(1000);
        progressiveFreqFTF.setToolTipText(Defs.OUTPUT_FREQUENCY_TOOLTIP);
        
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(SwingConstants.CENTER);
        
        p.add(new JPanel());
        p.add(new JPanel());
        p.add(new JPanel());
        
        p.add(progressiveFreqLabel);
        p.add(progressiveFreqFTF);
        p.add(new JLabel("Hz"));
        
        p.add(new JPanel());
        p.add(new JPanel());
        p.add(new JPanel());

        SpringUtilities.makeCompactGrid(p, 1, 9, // rows, cols
			    5, 5, // initX, initY
			    10, 15); // xPad, yPad
        
        return p;
    }
    
    /**
     * Enables or greys out the duty-cycle fields, the ramp rate and the three ramp-type buttons of
     * one output, but not the progressive checkbox itself, so the user can always turn progressive
     * control back on.
     */
    private void doProgressiveSelectionSwing(int index, boolean selected) {
        startDCLabel[index].setEnabled(selected);
        startDCFTF[index].setEnabled(selected);
        finalDCLabel[index].setEnabled(selected);
        finalDCFTF[index].setEnabled(selected);
        rampRateLabel[index].setEnabled(selected);
        rampRateFTF[index].setEnabled(selected);
        useBoostRampButton[index].setEnabled(selected);
        useRPMRampButton[index].setEnabled(selected);
        useTimeRampButton[index].setEnabled(selected);
        
    }
    
    /**
     * Builds the boost window panel for one output as a 3×3 grid: turn-on and turn-off rows with a
     * "PSI" unit, then the YES/NO combo box with an empty label filling the third cell.
     */
    private JPanel createBoostPanel(int index) {
        
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Boost Window Settings")));
        
        boostOnLabel[index] = new JLabel("Boost Turn-on Threshold:");
        boostOnFTF[index] = new EditorDecimalTextField(100.0);
        boostOnFTF[index].setToolTipText(Defs.OUTPUT_BOOST_TURN_ON_TOOLTIP);
        JLabel units = new JLabel("PSI");
        
        p.add(boostOnLabel[index]);
        p.add(boostOnFTF[index]);
        p.add(units);

        boostOffLabel[index] = new JLabel("Boost Turn-off Threshold:");
        boostOffFTF[index] = new EditorDecimalTextField(100.0);
        boostOffFTF[index].setToolTipText(Defs.OUTPUT_BOOST_TURN_OFF_TOOLTIP);
        units = new JLabel("PSI");
        
        p.add(boostOffLabel[index]);
        p.add(boostOffFTF[index]);
        p.add(units);

        // A JComboBox built from an array selects its first item, so each new combo box shows "NO"
        // at index 0.
        useBoostComboBox[index] = new JComboBox(SELECTION_OPTIONS);
        useBoostComboBox[index].addActionListener(new BoostComboBoxListener(index));
        useBoostComboBox[index].setToolTipText(Defs.OUTPUT_ENABLE_BOOST_WINDOW_TOOLTIP);
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(SwingConstants.CENTER);
        // The centred renderer affects only how the items are drawn; it has no effect on the
        // selected index that the getters read.
        useBoostComboBox[index].setRenderer(dlcr);
        // This sets the turn-on and turn-off fields to enabled when the panel is built.
        doBoostSelectionSwing(index, true);
        
        p.add(new JLabel("Enable Boost Window:"));
        p.add(useBoostComboBox[index]);
        p.add(new JLabel(""));

        SpringUtilities.makeCompactGrid(p, 3, 3, // rows, cols
			    5, 5, // initX, initY
			    10, 10); // xPad, yPad
        
        return p;
        
    }

    /**
     * Enables or greys out only the threshold labels and fields of one output; the combo box stays
     * enabled so the choice can be changed.
     */
    private void doBoostSelectionSwing(int index, boolean selected) {
        boostOnLabel[index].setEnabled(selected);
        boostOnFTF[index].setEnabled(selected);
        boostOffLabel[index].setEnabled(selected);
        boostOffFTF[index].setEnabled(selected);
    }
    
    /**
     * Builds the engine speed window panel in the same 3×3 layout as createBoostPanel, using
     * integer fields and an "RPM" unit.
     */
    private JPanel createRPMPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Engine Speed Window Settings")));
        
        rpmOnLabel[index] = new JLabel("Engine Speed Turn-on Threshold:");
        rpmOnFTF[index] = new EditorIntegerTextField(8500);
        rpmOnFTF[index].setToolTipText(Defs.OUTPUT_ENGINE_SPEED_TURN_ON_TOOLTIP);
        JLabel units = new JLabel("RPM");
        p.add(rpmOnLabel[index]);
        p.add(rpmOnFTF[index]);
        p.add(units);
        
        rpmOffLabel[index] = new JLabel("Engine Speed Turn-off Threshold:");
        rpmOffFTF[index] = new EditorIntegerTextField(8500);
        rpmOffFTF[index].setToolTipText(Defs.OUTPUT_ENGINE_SPEED_TURN_OFF_TOOLTIP);
        units = new JLabel("RPM");
        p.add(rpmOffLabel[index]);
        p.add(rpmOffFTF[index]);
        p.add(units);
        
        useRPMComboBox[index] = new JComboBox(SELECTION_OPTIONS);
        useRPMComboBox[index].addActionListener(new RPMComboBoxListener(index));
        useRPMComboBox[index].setToolTipText(Defs.OUTPUT_ENABLE_ENGINE_SPEED_WINDOW_TOOLTIP);
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(SwingConstants.CENTER);
        useRPMComboBox[index].setRenderer(dlcr);
        // This sets the RPM threshold fields to enabled when the panel is built.
        doRPMSelectionSwing(index, true);
        
        p.add(new JLabel("Enable RPM Window:"));
        p.add(useRPMComboBox[index]);
        p.add(new JLabel());

        SpringUtilities.makeCompactGrid(p, 3, 3, // rows, cols
			    5, 5, // initX, initY
			    10, 10); // xPad, yPad

        return p;
    }

    private void doRPMSelectionSwing(int index, boolean selected) {
        rpmOnLabel[index].setEnabled(selected);
        rpmOnFTF[index].setEnabled(selected);
        rpmOffLabel[index].setEnabled(selected);
        rpmOffFTF[index].setEnabled(selected);
    }
    
    /**
     * Builds the throttle window panel in the same 3×3 layout as the boost panel, using decimal
     * fields and a "% Open" unit.
     */
    private JPanel createTPSPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Throttle Position Window Settings")));
        
        tpsOnLabel[index] = new JLabel("Throttle Angle Turn-on Threshold:");
        tpsOnFTF[index] = new EditorDecimalTextField(100.0);
        tpsOnFTF[index].setToolTipText(Defs.OUTPUT_THROTTLE_ANGLE_TURN_ON_TOOLTIP);
        JLabel units = new JLabel("% Open");
        p.add(tpsOnLabel[index]);
        p.add(tpsOnFTF[index]);
        p.add(units);
        
        tpsOffLabel[index] = new JLabel("Throttle Angle Turn-off Threshold:");
        tpsOffFTF[index] = new EditorDecimalTextField(100.0);
        tpsOffFTF[index].setToolTipText(Defs.OUTPUT_THROTTLE_ANGLE_TURN_OFF_TOOLTIP);
        units = new JLabel("% Open");
        p.add(tpsOffLabel[index]);
        p.add(tpsOffFTF[index]);
        p.add(units);
        
        useTPSComboBox[index] = new JComboBox(SELECTION_OPTIONS);
        useTPSComboBox[index].addActionListener(new TPSComboBoxListener(index));
        useTPSComboBox[index].setToolTipText(Defs.OUTPUT_ENABLE_THROTTLE_ANGLE__WINDOW_TOOLTIP);
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(SwingConstants.CENTER);
        useTPSComboBox[index].setRenderer(dlcr);
        // This sets the TPS threshold fields to enabled when the panel is built.
        doTPSSelectionSwing(index, true);
        
        p.add(new JLabel("Enable TPS Window:"));
        p.add(useTPSComboBox[index]);
        p.add(new JLabel());

        SpringUtilities.makeCompactGrid(p, 3, 3, // rows, cols
			    5, 5, // initX, initY
			    10, 10); // xPad, yPad

        return p;
    }

    private void doTPSSelectionSwing(int index, boolean selected) {
        tpsOnLabel[index].setEnabled(selected);
        tpsOnFTF[index].setEnabled(selected);
        tpsOffLabel[index].setEnabled(selected);
        tpsOffFTF[index].setEnabled(selected);
    }
    
    /**
     * BorderLayout.CENTER, together with the checkbox's centred alignment, keeps the single
     * "Invert Output" box in the middle of its titled border.
     */
    private JPanel createInvertPanel(int index) {
        JPanel invertPanel = new JPanel(new BorderLayout());
        invertPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Output Inversion Settings")));
        
        invertCheckBox[index] = new JCheckBox("Invert Output");
        invertCheckBox[index].setHorizontalAlignment(SwingConstants.CENTER);
        invertCheckBox[index].setToolTipText(Defs.OUTPUT_INVERT_TOOLTIP);
        invertPanel.add(invertCheckBox[index], BorderLayout.CENTER);
        
        return invertPanel;
    }
    
    private JPanel createGearEnabledPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder("Gear Based Settings")));
        
        // Gear i is labelled i+1, so the gear index taken by getGearEnabled and setGearEnabled is
        // zero-based: gear 0 is "Gear 1".
        for (int i=0; i < 6; i++) {
            gearEnabledCheckBox[index][i] = new JCheckBox("Gear " + (i+1));
            gearEnabledCheckBox[index][i].setHorizontalAlignment(SwingConstants.CENTER);
            gearEnabledCheckBox[index][i].setToolTipText(Defs.OUTPUT_GEAR_TOOLTIP);
            p.add(gearEnabledCheckBox[index][i]);
        }

        // The six checkboxes fill the 3×2 grid two per row, so gears 1 and 2 share the first row;
        // the 100-pixel horizontal pad spreads the two columns apart.
        SpringUtilities.makeCompactGrid(p, 3, 2, // rows, cols
			    5, 5, // initX, initY
			    100, 10); // xPad, yPad
        
        return p;
    }
    
    /**
     * The output argument must be 0 or 1 for this and every other per-output accessor; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public boolean getInvertEnabled(int output) {
        return invertCheckBox[output].isSelected();
    }
    
    /**
     * Reports whether the progressive checkbox is ticked, whether it was set by the user or by
     * setRampEnabled.
     */
    public boolean getRampEnabled(int output) {
        return useProgressiveCheckBox[output].isSelected();
    }
    
    /** Returns 0 for boost, 1 for RPM and 2 for time based ramp (boost if none selected). */
    public int getRampType(int output) {
        
        // The buttons are checked in a fixed order. Because the group allows at most one
        // selection, at most one branch can match.
        if (useBoostRampButton[output].isSelected()) {
            return 0;
        } else if (useRPMRampButton[output].isSelected()) {
            return 1;
        } else if (useTimeRampButton[output].isSelected()) {
            return 2;
        } else {
            // A ButtonGroup starts with nothing selected, so a new dialog, or one where
            // setRampType got a value other than 0, 1 or 2, reports 0, the boost ramp.
            return 0;
        }
    }
    
    public int getRampRate(int output) {
        // The field's value is cast to Number and converted with intValue(), which drops any
        // fraction: a stored 12.9 would be reported as 12.
        return ((Number)rampRateFTF[output].getValue()).intValue();
    }
    
    public int getRampStart(int output) {
        return ((Number)startDCFTF[output].getValue()).intValue();
    }
    
    public int getRampEnd(int output) {
        return ((Number)finalDCFTF[output].getValue()).intValue();
    }
    
    public boolean getBoostEnabled(int output) {
        // Index 1 in SELECTION_OPTIONS is "YES", so only that choice counts as enabled; index 0
        // ("NO") returns false.
        if (useBoostComboBox[output].getSelectedIndex() == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    public double getBoostOn(int output) {
        // Read as a double, so fractional PSI values keep their full value, unlike the integer
        // getters.
        return ((Number)boostOnFTF[output].getValue()).doubleValue();
    }
    
    public double getBoostOff(int output) {
        return ((Number)boostOffFTF[output].getValue()).doubleValue();
    }
    
    public boolean getRPMEnabled(int output) {
        // Uses the same index mapping as getBoostEnabled, where 1 means "YES".
        if (useRPMComboBox[output].getSelectedIndex() == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    public int getRPMOn(int output) {
        // intValue() truncates, in the same way as getRampRate.
        return ((Number)rpmOnFTF[output].getValue()).intValue();
    }
    
    public int getRPMOff(int output) {
        return ((Number)rpmOffFTF[output].getValue()).intValue();
    }
    
    public boolean getTPSEnabled(int output) {
        // Uses the same index mapping as getBoostEnabled, where 1 means "YES".
        if (useTPSComboBox[output].getSelectedIndex() == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    public double getTPSOn(int output) {
        // Read as a double, like the boost thresholds.
        return ((Number)tpsOnFTF[output].getValue()).doubleValue();
    }
    
    public double getTPSOff(int output) {
        return ((Number)tpsOffFTF[output].getValue()).doubleValue();
    }
    
    public boolean getGearEnabled(int output, int gear) {
        // output selects the row (0 or 1) and gear the column (0 to 5), where gear 0 is the box
        // labelled "Gear 1".
        return gearEnabledCheckBox[output][gear].isSelected();
    }
    
    public int getRampFrequency() {
        // Reads the single shared frequency field, so it takes no output argument.
        return ((Number)progressiveFreqFTF.getValue()).intValue();
    }
    
    public void setInvertEnabled(int output, boolean enabled) {
        invertCheckBox[output].setSelected(enabled);
    }
    
    public void setRampEnabled(int output, boolean enabled) {
        // JCheckBox.setSelected does not fire ActionEvents, so ProgressiveCheckBoxListener never
        // runs here; the next line updates the dependent fields directly.
        useProgressiveCheckBox[output].setSelected(enabled);
        doProgressiveSelectionSwing(output, enabled);
    }
    
    /** Selects the ramp type: 0 for boost, 1 for RPM, 2 for time based. */
    public void setRampType(int output, int type) {
        
        // Selecting a button through its ButtonGroup clears the other two buttons of the same
        // output.
        switch (type) {
        
        case 0 :
            useBoostRampButton[output].setSelected(true);
            break;
            
        case 1 :
            useRPMRampButton[output].setSelected(true);
            break;
            
        case 2 :
            useTimeRampButton[output].setSelected(true);
            break;
            
        // Any other type value leaves the current selection unchanged, so getRampType keeps
        // returning whatever was selected before.
        default :
        }
    }

    public void setRampRate(int output, int rampRate) {
        // The int is autoboxed to an Integer, which the Number cast in getRampRate accepts.
        rampRateFTF[output].setValue(rampRate);
    }
    
    public void setRampStart(int output, int rampStart) {
        startDCFTF[output].setValue(rampStart);
    }
    
    public void setRampEnd(int output, int rampEnd) {
        finalDCFTF[output].setValue(rampEnd);
    }
    
    public void setBoostEnabled(int output, boolean enabled) {
        // true maps to index 1 ("YES") and false to index 0 ("NO"), the reverse of the mapping in
        // getBoostEnabled, so a set followed by a get gives back the same flag.
        useBoostComboBox[output].setSelectedIndex((enabled ? 1 : 0));
        // The enable state is applied directly, so the threshold fields match the flag whether or
        // not the combo box's listener also fires.
        doBoostSelectionSwing(output, enabled);
    }
    
    public void setBoostOn(int output, double boostOn) {
        // The double is autoboxed to a Double, which the Number cast in getBoostOn accepts.
        boostOnFTF[output].setValue(boostOn);
    }
    
    public void setBoostOff(int output, double boostOff) {
        boostOffFTF[output].setValue(boostOff);
    }
    
    public void setRPMEnabled(int output, boolean enabled) {
        // Uses the same true-to-index-1 mapping as setBoostEnabled, and then applies the enable
        // state directly.
        useRPMComboBox[output].setSelectedIndex((enabled ? 1 : 0));
        doRPMSelectionSwing(output, enabled);
    }
    
    public void setRPMOn(int output, int rpmOn) {
        // The int is autoboxed to an Integer, which getRPMOn later reads back through
        // Number.intValue().
        rpmOnFTF[output].setValue(rpmOn);
    }
    
    public void setRPMOff(int output, int rpmOff) {
        rpmOffFTF[output].setValue(rpmOff);
    }
    
    public void setTPSEnabled(int output, boolean enabled) {
        // Uses the same true-to-index-1 mapping as setBoostEnabled, and then applies the enable
        // state directly.
        useTPSComboBox[output].setSelectedIndex((enabled ? 1 : 0));
        doTPSSelectionSwing(output, enabled);
    }
    
    public void setTPSOn(int output, double tpsOn) {
        // The double is autoboxed to a Double, which getTPSOn later reads back through
        // Number.doubleValue().
        tpsOnFTF[output].setValue(tpsOn);
    }
    
    public void setTPSOff(int output, double tpsOff) {
        tpsOffFTF[output].setValue(tpsOff);
    }
    
    public void setGearEnabled(int output, int gear, boolean enabled) {
        // Uses zero-based gear indexes, so setGearEnabled(0, 5, true) ticks "Gear 6" on output 1's
        // tab.
        gearEnabledCheckBox[output][gear].setSelected(enabled);
    }
    
    public void setFrequency(int frequency) {
        // Writes the single frequency field shared by both outputs.
        progressiveFreqFTF.setValue(frequency);
    }
    
    public void setNewEnabled(boolean enabled) {
        // This and the five setters below let the controller lock or unlock each button.
        newButton.setEnabled(enabled);
    }
    
    public void setOpenEnabled(boolean enabled) {
        openButton.setEnabled(enabled);
    }
    
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }
    
    public void setReadEnabled(boolean enabled) {
        readButton.setEnabled(enabled);
    }
    
    public void setWriteEnabled(boolean enabled) {
        writeButton.setEnabled(enabled);
    }
    
    public void setDoneEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
    }
    
    /**
     * Holds the output index captured when the panel was built, so each combo box updates only its
     * own output's threshold fields.
     */
    private class BoostComboBoxListener implements ActionListener {
        
        private int index;
        
        public BoostComboBoxListener(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            
            // Reads the combo box's current index rather than the event, so the fields end up
            // enabled exactly when "YES" (index 1) is selected.
            doBoostSelectionSwing(index, (useBoostComboBox[index].getSelectedIndex() == 1));
        }
    }
    
    private class RPMComboBoxListener implements ActionListener {
        
        private int index;
        
        public RPMComboBoxListener(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            
            // Enables the RPM fields only when "YES" (index 1) is selected.
            doRPMSelectionSwing(index, (useRPMComboBox[index].getSelectedIndex() == 1));
        }
    }
    
    private class TPSComboBoxListener implements ActionListener {
        
        private int index;
        
        public TPSComboBoxListener(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            
            // Enables the TPS fields only when "YES" (index 1) is selected.
            doTPSSelectionSwing(index, (useTPSComboBox[index].getSelectedIndex() == 1));
        }
    }
    
    private class ProgressiveCheckBoxListener implements ActionListener {
        
        private int index;
        
        public ProgressiveCheckBoxListener(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The event source is the checkbox this listener was added to, so its model's selected
            // state is the new state after the user's click.
            AbstractButton abstractButton = (AbstractButton) e.getSource();
		    boolean selected = abstractButton.getModel().isSelected();
		    
            doProgressiveSelectionSwing(index, selected);
        }
    }
    
    /** Listener for the New button. */
    private class NewFileListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // All file and device handling is left to the controller; the dialog only reports
            // which button was pressed.
            controller.newOutputConfigFile();
        }
    }

    /** Listener for the Open button. */
    private class OpenListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Loading a file is left to the controller, which presumably fills the fields through
            // the public setters.
            controller.openOutputConfigFile();
        }
    }

    /** Listener for the Save button. */
    private class SaveListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Saving is left to the controller.
            controller.saveOutputConfigFile();
        }
    }

    /** Listener for the Read button. */
    private class ReadListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Reachable only after the controller has enabled the Read button.
            controller.readOutputConfig();
        }
    }
    
    /** Listener for the Write button. */
	private class WriteListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
        	// Reachable only after the controller has enabled the Write button.
        	controller.writeOutputConfig();
		}
	}
    
    /** Listener for the Done button. */
	private class DoneListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
        	// The dialog is only hidden, not disposed, so its widgets and their values remain for
        	// the next show, and a blocked modal setVisible(true) call returns.
        	OutputConfigDialog.this.setVisible(false);
		}
	}
}
