/*
 * Edits preferences in a modal dialog with three tabs whose fields mirror model values. Each time
 * the dialog opens, setVisible copies the model's current values into the fields. OK commits any
 * pending numeric edits, notifies the controller and hides the dialog, while the getters expose
 * the edited values. Per-parameter fields live in three maps keyed by the parameter names read
 * from the model when the dialog is built.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Edits the default folders, each logger parameter's colour, maximum and line width, and the two
 * boost maxima. The fields are reloaded from the model each time the dialog opens; OK hands them
 * to the controller and Cancel only hides the dialog.
 */
public class PreferencesDialog extends JDialog {
	private ControllerInterface controller;
	private ModelInterface model;
	
	/**
	 * Labels for the folder rows; their order must match the directory order in setVisible and the
	 * fixed indexes in the directory getters, so index 0 is the control map folder and index 5 is
	 * firmware.
	 */
	private static final String[] FOLDERS = { "Control Maps", "Vehicle Configurations", "Output Configurations", "Data Logs", "Dyno Configurations", "Firmware" };
	private JTextField[] folderFields = new JTextField[FOLDERS.length];
	
	private JPanel paramPanel;
	/**
	 * The three maps are filled together in one loop, so a name present in one is present in all.
	 */
	private HashMap<String, JButton> colorButtons = new HashMap<String, JButton>();
	private HashMap<String, EditorIntegerTextField> maxFields = new HashMap<String, EditorIntegerTextField>();
	private HashMap<String, EditorIntegerTextField> widthFields = new HashMap<String, EditorIntegerTextField>();
	
	private EditorDecimalTextField boost3DDisplayMaxFTF;
	private EditorDecimalTextField boostColorMaxFTF;
	
	public PreferencesDialog(ControllerInterface controller, ModelInterface model, Frame owner) {
		super(owner, "Preferences", true);
		this.controller = controller;
		this.model = model;
		
		JTabbedPane tabs = new JTabbedPane();
		
		JPanel folderPanel = new JPanel(new SpringLayout());
		for (int i = 0; i < FOLDERS.length; i++) {
			folderFields[i] = new JTextField(30);
			JButton browse = new JButton("Browse...");
			browse.addActionListener(new BrowseListener(folderFields[i]));
			folderPanel.add(new JLabel(FOLDERS[i], JLabel.TRAILING));
			folderPanel.add(folderFields[i]);
			folderPanel.add(browse);
		}
		// Three cells per row (label, field, button), so the grid has one row per folder: six rows
		// of three.
		SpringUtilities.makeCompactGrid(folderPanel, FOLDERS.length, 3, 10, 10, 10, 10);
		JPanel folderTab = new JPanel(new BorderLayout());
		folderTab.add(folderPanel, BorderLayout.NORTH);
		tabs.addTab("Default Folders", folderTab);
		
		String[] params = model.getLoggerParameters();
		paramPanel = new JPanel(new SpringLayout());
		paramPanel.add(new JLabel("Parameter"));
		paramPanel.add(new JLabel("Colour"));
		paramPanel.add(new JLabel("Maximum"));
		paramPanel.add(new JLabel("Line Width"));
		// Each row's components are added in column order, matching the four headers, because
		// makeCompactGrid places children by their index.
		for (int i = 0; i < params.length; i++) {
			JButton colorButton = new JButton("    ");
			colorButton.addActionListener(new ColorListener(params[i], colorButton));
			EditorIntegerTextField maxField = new EditorIntegerTextField();
			EditorIntegerTextField widthField = new EditorIntegerTextField(10);
			colorButtons.put(params[i], colorButton);
			maxFields.put(params[i], maxField);
			widthFields.put(params[i], widthField);
			paramPanel.add(new JLabel(params[i] + " [" + model.getLoggerParamUnits(params[i]) + "]"));
			paramPanel.add(colorButton);
			paramPanel.add(maxField);
			paramPanel.add(widthField);
		}
		// The extra row is for the header labels; with 5 parameters the grid is 6 rows by 4
		// columns, 24 children in all.
		SpringUtilities.makeCompactGrid(paramPanel, params.length + 1, 4, 10, 10, 10, 5);
		JPanel paramTab = new JPanel(new BorderLayout());
		paramTab.add(paramPanel, BorderLayout.NORTH);
		tabs.addTab("Logger Parameters", new JScrollPane(paramTab));
		
		JPanel tablePanel = new JPanel(new SpringLayout());
		boost3DDisplayMaxFTF = new EditorDecimalTextField(100.0);
		boostColorMaxFTF = new EditorDecimalTextField(100.0);
		tablePanel.add(new JLabel("Boost Surface Display Maximum", JLabel.TRAILING));
		tablePanel.add(boost3DDisplayMaxFTF);
		tablePanel.add(new JLabel("PSI"));
		tablePanel.add(new JLabel("Boost Table Colour Maximum", JLabel.TRAILING));
		tablePanel.add(boostColorMaxFTF);
		tablePanel.add(new JLabel("PSI"));
		// Two rows of label, field and unit.
		SpringUtilities.makeCompactGrid(tablePanel, 2, 3, 10, 10, 10, 10);
		JPanel tableTab = new JPanel(new BorderLayout());
		tableTab.add(tablePanel, BorderLayout.NORTH);
		tabs.addTab("Control Map Tables", tableTab);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each field commits its pending edit before the controller is notified, so the
				// getters return what was typed.
				boost3DDisplayMaxFTF.commitEdit();
				boostColorMaxFTF.commitEdit();
				for (EditorIntegerTextField f : maxFields.values()) f.commitEdit();
				for (EditorIntegerTextField f : widthFields.values()) f.commitEdit();
				// Qualified with the outer class because the anonymous listener has no controller
				// of its own; the controller hears of the change before the dialog hides.
				PreferencesDialog.this.controller.preferencesUpdated();
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Anything typed stays only until the next opening, when setVisible reloads every
				// field from the model; Cancel passes nothing to the controller.
				setVisible(false);
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(640, 520);
	}
	
	/**
	 * Showing reloads every field from the model, so a reset or a folder chosen elsewhere shows up.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			// Built in the same order as FOLDERS, so each directory lands in its labelled field.
			String[] dirs = { model.getDeviceDirectory(), model.getVehicleDirectory(), model.getOutputDirectory(), model.getLogsDirectory(), model.getDynoDirectory(), model.getFirmwareDirectory() };
			for (int i = 0; i < dirs.length; i++) {
				folderFields[i].setText(dirs[i]);
			}
			// Every name the model returns here must have been returned when the dialog was built,
			// because the maps hold only those names.
			for (String p : model.getLoggerParameters()) {
				colorButtons.get(p).setBackground(model.getLoggerParamColor(p));
				maxFields.get(p).setValue(model.getLoggerParamMax(p));
				widthFields.get(p).setValue(model.getLoggerParamStrokeWidth(p));
			}
			boost3DDisplayMaxFTF.setValue(model.getBoost3DDisplayMax());
			boostColorMaxFTF.setValue(model.getBoostColorMax());
			setLocationRelativeTo(getOwner());
		}
		// For a modal dialog this call blocks until the dialog is hidden, so the reload and
		// centring above must come first.
		super.setVisible(b);
	}
	
	/**
	 * The fixed indexes follow the order of FOLDERS.
	 */
	public String getDeviceDirectory() { return folderFields[0].getText(); }
	public String getVehicleDirectory() { return folderFields[1].getText(); }
	public String getOutputDirectory() { return folderFields[2].getText(); }
	public String getLogsDirectory() { return folderFields[3].getText(); }
	public String getDynoDirectory() { return folderFields[4].getText(); }
	public String getFirmwareDirectory() { return folderFields[5].getText(); }
	
	/**
	 * The colour is read from the button background, which ColorListener sets when a colour is
	 * picked and setVisible sets from the model.
	 */
	public Color getParamColor(String paramName) { return colorButtons.get(paramName).getBackground(); }
	/**
	 * The value is unboxed through Number, so any numeric type the field holds gives an int; a
	 * fraction is truncated, so 12.9 gives 12.
	 */
	public int getParamMax(String paramName) { return ((Number) maxFields.get(paramName).getValue()).intValue(); }
	public int getParamWidths(String paramName) { return ((Number) widthFields.get(paramName).getValue()).intValue(); }
	
	public double getBoost3DDisplayMax() { return ((Number) boost3DDisplayMaxFTF.getValue()).doubleValue(); }
	public double getBoostColorMax() { return ((Number) boostColorMaxFTF.getValue()).doubleValue(); }
	
	private class BrowseListener implements ActionListener {
		private JTextField field;
		
		BrowseListener(JTextField field) {
			this.field = field;
		}
		
		public void actionPerformed(ActionEvent e) {
			// The chooser opens at the folder currently typed in the field and offers only
			// directories.
			JFileChooser fc = new JFileChooser(field.getText());
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Only an approved choice replaces the text; cancelling keeps what was typed.
			if (fc.showOpenDialog(PreferencesDialog.this) == JFileChooser.APPROVE_OPTION) {
				field.setText(fc.getSelectedFile().getAbsolutePath());
			}
		}
	}
	
	private class ColorListener implements ActionListener {
		private String paramName;
		private JButton button;
		
		ColorListener(String paramName, JButton button) {
			this.paramName = paramName;
			this.button = button;
		}
		
		public void actionPerformed(ActionEvent e) {
			// The chooser is titled with the parameter name and starts at the current colour;
			// showDialog returns null on cancel, which leaves the button unchanged.
			Color c = JColorChooser.showDialog(PreferencesDialog.this, paramName, button.getBackground());
			if (c != null) button.setBackground(c);
		}
	}
}
