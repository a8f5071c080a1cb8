/*
 * Provides a centered text field for whole numbers from 0 up to a maximum, which is
 * Integer.MAX_VALUE by default. commitEdit runs when focus leaves; it clamps out-of-range input
 * and fires an action event after the commit.
 */
package drabeVan.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class EditorIntegerTextField extends JFormattedTextField {
    private int max;

    public EditorIntegerTextField() {
	max = Integer.MAX_VALUE;
	init(max);
    }

    public EditorIntegerTextField(int max) {
	this.max = max;
	init(max);
    }

    private void init(int max) {
	setColumns(5);
	setValue(0);
	setHorizontalAlignment(JFormattedTextField.CENTER);
	setFocusLostBehavior(JFormattedTextField.COMMIT);
	// make it so that text field doesn't suddenly enlarge its size
	setMaximumSize(getPreferredSize());

	// 0 <= n <= max
	NumberFormat intFormat = NumberFormat.getIntegerInstance();
	NumberFormatter intFormatter = new NumberFormatter(intFormat);
	// These formatter bounds match the clamping done in commitEdit.
	intFormatter.setMinimum(0);
	intFormatter.setMaximum(max);
	setFormatterFactory(new DefaultFormatterFactory(intFormatter));
	
	//set listener for gaining focus
	addFocusListener(new EditorIntegerTextFieldFocusListener());
    }

    public void commitEdit() {
	try {
	    int value = NumberFormat.getNumberInstance(Locale.US).parse(getText()).intValue();
	    // enforce range
	    if (value < 0) {
		setValue(0);
		setText(Integer.toString(0));
	    }
	    // With max 50, typing 75 leaves 50 in the field before the commit.
	    if (value > max) {
		setValue(max);
		setText(Integer.toString(max));
	    }
	    super.commitEdit();
	    fireActionPerformed();
	} catch (ParseException pe) {
	    // Text that cannot be parsed, such as letters, resets the field to 0.
	    setValue(0);
	    setText("0");
	}
    }
    
    private class EditorIntegerTextFieldFocusListener implements FocusListener {
    	public void focusGained(FocusEvent e) {
			// Unlike the decimal field, the text is selected on every focus gain, whatever its
			// length.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					selectAll();
				}
			});
    	}

    	public void focusLost(FocusEvent e) {
    		commitEdit();
    	}
    }

}
