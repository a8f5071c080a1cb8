package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * This class defines a Table Tool Bar
 * It displays the buttons for incrementing, decrementing, multiplying, and filling table values,
 * and an the value text field which these functions access to modify the tables
 */

public class TableToolBar extends JToolBar {
	private ControllerInterface controller; // instance of controller component to manage communication between model and 
											// view within this program

	private JButton incrementButton; // button for increment functionality; adds text field value to selected table
									// values
	private JButton decrementButton; // button for decrement functionality; subtracts text field value from selected
									// table values
	private JButton multiplyButton; // button for multiply functionality; multiplies selected table values by text
									// field value
	private JButton fillButton; // button for fill functionality; sets selected table values to text field value
	private JButton copyButton; // button for copy functionality; copies selected table values
	private JButton pasteButton; // button for paste functionality; sets selected table values to copied table
									// values
	private EditorDecimalTextField textField; // text data field for ease of user editting

	private JTable table; // instance of the table containing the device map values
	private Border textBorder; // default border surrounding text field

	/**
	 * Class constructor
	 * @param controller instance of controller component to manage communication between model and 
											view within this program
	 * @param table instance of the table containing the device map values
	 */
	public TableToolBar(ControllerInterface controller, JTable table) {
		this.controller = controller;
		this.table = table;

		init();
	}

	/**
	 * Initializes class buttons and display
	 */
	private void init() {
		setFloatable(false);
		setRollover(true);
		setLayout(new BorderLayout());
		JToolBar rightToolBar = new JToolBar(); // container for right portion of toolbar; text box and functionality
												// buttons
		rightToolBar.setLayout(new FlowLayout(FlowLayout.TRAILING));
		rightToolBar.setFloatable(false);
		rightToolBar.setRequestFocusEnabled(true);
		rightToolBar.setBorder(BorderFactory.createEmptyBorder());
		// Alpha 0 makes the background fully transparent, so the outer toolbar shows through.
		rightToolBar.setBackground(new Color(0, 0, 0, 0));

		// toolbar button adds text field value to selected table values; displayed as an 
		// icon image with a tooltip describing it
		incrementButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
		incrementButton.setToolTipText(Defs.TABLE_ADD_TOOLTIP);
		incrementButton.addActionListener(new IncrementListener());
		incrementButton.setFocusPainted(false);
		rightToolBar.add(incrementButton);

		// toolbar button subtracts text field value from selected table values; displayed as an 
		// icon image with a tooltip describing it
		decrementButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
		decrementButton.setToolTipText(Defs.TABLE_SUB_TOOLTIP);
		decrementButton.addActionListener(new DecrementListener());
		decrementButton.setFocusPainted(false);
		rightToolBar.add(decrementButton);

		// toolbar button multiplies selected table values by text field value; displayed as an 
		// icon image with a tooltip describing it
		multiplyButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "multiply.png"));
		multiplyButton.setToolTipText(Defs.TABLE_MUL_TOOLTIP);
		multiplyButton.addActionListener(new MultiplyListener());
		multiplyButton.setFocusPainted(false);
		rightToolBar.add(multiplyButton);

		// toolbar button sets selected table values to text field value; displayed as an 
		// icon image with a tooltip describing it
		fillButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "equals.png"));
		fillButton.setToolTipText(Defs.TABLE_FILL_TOOLTIP);
		fillButton.addActionListener(new FillListener());
		fillButton.setFocusPainted(false);
		rightToolBar.add(fillButton);

		// toolbar text field for table value modification functionality; data values
		// entered stored in text field
		textField = new EditorDecimalTextField();
		// Width is capped at the preferred width so the field does not stretch.
		textField.setMaximumSize(new Dimension(textField.getPreferredSize().width, 100));
		// The operand starts at 1.0.
		textField.setValue(Double.valueOf(1.0));
		// The field never takes keyboard focus; its text changes only through editTextFieldValue
		// and setValue.
		textField.setFocusable(false);
		rightToolBar.add(textField);

		rightToolBar.addSeparator();

		// toolbar button copies selected table values; displayed as text with a
		// tooltip describing it
		copyButton = new JButton("Copy");
		copyButton.setToolTipText(Defs.TABLE_COPY_TOOLTIP);
		copyButton.addActionListener(new CopyListener());
		copyButton.setFocusPainted(false);
		rightToolBar.add(copyButton);

		// toolbar button sets selected tables values to copied table values; displayed as text
		// with a tooltip describing it
		pasteButton = new JButton("Paste");
		pasteButton.setToolTipText(Defs.TABLE_PASTE_TOOLTIP);
		pasteButton.addActionListener(new PasteListener());
		pasteButton.setFocusPainted(false);
		rightToolBar.add(pasteButton);

		// LINE_END keeps the controls at the trailing edge of the bar.
		add(rightToolBar, BorderLayout.LINE_END);
	}

	/**
	 * Method returns the text field value
	 * @return text field value
	 */
	public double getTextFieldValue() {
		// Commit first so text typed since the last commit is parsed into the value; otherwise the
		// previous value would be returned. This also restores the normal border and font.
		commitEdit();
		return ((Number) textField.getValue()).doubleValue();
	}

	/**
	 * Method modifies text field value
	 * @param keyChar key representing operation to be performed on
	 *                data text field value: backspace clears the entry, enter
	 *                fills the selected cells with the value, the decimal point is
	 *                added once, and any other character is appended to the entry
	 */
	public void editTextFieldValue(char keyChar) {
		// Text that still matches the stored value, with no entry in progress (textBorder unset),
		// means the first key other than Enter starts a new entry instead of appending to the shown
		// number. Enter is excluded so it can fill with the current value unchanged.
		if (textBorder == null && textField.getText().equals(textField.getValue().toString()) && keyChar != '\n') {
			textField.setText(""); // on initial keypress after text box has been filled with table value, clear display before adding values 
			// Kept so commitEdit can restore it; commitEdit sets it back to null after each
			// commit.
			textBorder = textField.getBorder();
			// add a different border color to indicate that data entry is in effect
			textField.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			Font font = textField.getFont();
			textField.setFont(new Font(font.getName(), Font.BOLD, font.getSize())); // bolds data entry font
		}

		// Backspace clears the whole entry, not one character. The char values of VK_BACK_SPACE
		// and VK_ENTER are 8 and 10, the same as '\b' and '\n'.
		if (keyChar == KeyEvent.VK_BACK_SPACE) {	// if backspace is pressed clear the display of the text box and wait for more key presses
			textField.setText("");
		} else if (keyChar == KeyEvent.VK_ENTER) { // if return is pressed, input entered text to be added to device map
			// Enter triggers a fill and is never appended, so the text stays as typed.
			controller.fillDeviceMapTableValues();
		} else if (keyChar == '.') {	// if decimal point is selected, add '0' to display if characters not already present
										// then add decimal point
			if (textField.getText().equals("")) {
				// A point typed on an empty entry becomes "0." rather than a bare ".".
				textField.setText("0");
			}
			// A second point is ignored, so "1.5" followed by "." stays "1.5".
			if (textField.getText().indexOf('.') < 0) {
				textField.setText(textField.getText() + Character.toString(keyChar));
			}
		} else { // all remaining key presses are appended to the display
			textField.setText(textField.getText() + Character.toString(keyChar));
		}
	}

	/**
	 * Method decodes data entry within text box and stores value in internal field
	 * variables
	 */
	public void commitEdit() {
		// return border to default state
		if (textBorder != null) {
			textField.setBorder(textBorder);
		}
		// Cleared so a later commit with no new entry does not reapply an old border.
		textBorder = null;
		// return data entry font to non-bolded state
		Font font = textField.getFont();
		// The font is reset to plain on every commit, even when no entry was in progress.
		textField.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

		// Parse only when the text differs from the stored value's string, so an untouched field
		// keeps its value exactly.
		if (!textField.getText().equals(textField.getValue().toString())) {
			// Empty text, as left by Backspace, commits 0.0 rather than being parsed.
			if (textField.getText().isEmpty() || textField.getText().charAt(0) == KeyEvent.VK_BACK_SPACE) { // empty entry
																											// or leading
																											// backspace
																											// commits
																											// the value
																											// zero
				textField.setValue(Double.valueOf(0));
			} else {
				// Any non-empty text must parse as a Java double here, because editTextFieldValue
				// appends characters without checking them.
				textField.setValue((new Double(textField.getText()).doubleValue())); // if array entry corresponds to
																						// non empty string attempt to
																						// store value as double
			}
		}

		textField.commitEdit();
	}
	// following ActionListener classes are for button press functionality once passed to button as
	// argument; will perform operation on selected table values using text
	// field value to perform operation
	private class IncrementListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// A negative selected column means no cell is selected, so the action does nothing.
			// Every listener below has the same guard.
			if (table.getSelectedColumn() < 0) {
				return;
			}
			controller.incrementDeviceMapTableValues();
		}
	}

	private class DecrementListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (table.getSelectedColumn() < 0) {
				return;
			}
			controller.decrementDeviceMapTableValues();
		}
	}

	private class MultiplyListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (table.getSelectedColumn() < 0) {
				return;
			}
			controller.multiplyDeviceMapTableValues();
		}
	}

	private class FillListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (table.getSelectedColumn() < 0) {
				return;
			}
			controller.fillDeviceMapTableValues();
		}
	}

	private class CopyListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (table.getSelectedColumn() < 0) {
				return;
			}
			controller.tableCopy();
		}
	}

	private class PasteListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (table.getSelectedColumn() < 0) {
				return;
			}
			controller.tablePaste();
		}
	}

}
