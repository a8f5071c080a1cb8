/*
 * Provides a centered text field for decimals from 0 up to a maximum, with a fixed number of
 * fraction digits. Each constructor stores the maximum and then calls init, which installs a
 * US-locale formatter bounded by that maximum and adds a focus listener. When focus leaves,
 * commitEdit clamps the typed text, commits it and fires an action event.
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

public class EditorDecimalTextField extends JFormattedTextField {
    private double max;

    public EditorDecimalTextField() {
	max = 100.0;
	init(max, 3, 1);
    }

    public EditorDecimalTextField(double max) {
	this.max = max;
	init(max, 3, 1);
    }

    public EditorDecimalTextField(double max, int integerDigits, int fractionDigits) {
	this.max = max;
	init(max, integerDigits, fractionDigits);
    }

    private void init(double max, int integerDigits, int fractionDigits) {
	setColumns(5);
	setValue(0.0);
	setHorizontalAlignment(JFormattedTextField.CENTER);
	setFocusLostBehavior(JFormattedTextField.COMMIT);
	// setDigits reads the max field rather than the parameter, so each constructor has to assign
	// the field before calling init.
	setDigits(integerDigits, fractionDigits);
	// make it so that text field doesn't suddenly enlarge its size
	setMaximumSize(getPreferredSize());
	//set listener for gaining focus
	addFocusListener(new EditorDecimalTextFieldFocusListener());
    }

    public void commitEdit() {
	try {
	    // if the text field is empty, then the value is 0.0
	    if ((getText().equals("")) || (getText().equals("."))) {
		setValue(0.0);
		setText("0.0");
	    }

	    double value = NumberFormat.getNumberInstance(Locale.US).parse(getText()).doubleValue();
	    // enforce range
	    if (value < 0.0) {
		setValue(0.0);
		setText("0.0");
	    }
	    
	    // force positive input to be at least .1
	    if ((value > 0.0) && (value < .1)) {
	    	// With max 100, typing 0.04 becomes 0.1 and typing 150 becomes 100.0; the clamped text
	    	// is what super.commitEdit then parses.
	    	setValue(.1);
	    	setText("0.1");
		    }
		    if (value > max) {
	    	setValue(max);
	    	setText(Double.toString(max));
		    }
	    
	    super.commitEdit();
	    fireActionPerformed();
	} catch (ParseException pe) {
	    // Text that cannot be parsed resets the field to zero instead of keeping the old value.
	    setValue(0.0);
	    setText("0.0");
	}
    }

    public void setDigits(int integerDigits, int fractionDigits) {
	NumberFormat doubleFormat = NumberFormat.getNumberInstance(Locale.US);
        doubleFormat.setMinimumFractionDigits(fractionDigits);
        doubleFormat.setMaximumFractionDigits(fractionDigits);
	doubleFormat.setMaximumIntegerDigits(integerDigits);
	
	NumberFormatter doubleFormatter = new NumberFormatter(doubleFormat);
	doubleFormatter.setMinimum(0.0);
        doubleFormatter.setMaximum(max);
	setFormatterFactory(new DefaultFormatterFactory(doubleFormatter));
    }

    private class EditorDecimalTextFieldFocusListener implements FocusListener {
    	public void focusGained(FocusEvent e) {
    		// Selection is queued with invokeLater so that it runs after the current focus event;
    		// text one character long or empty is not selected.
    		if (getText().length() > 1) {
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    					selectAll();
    				}
    			});
    		}
    	}

    	public void focusLost(FocusEvent e) {
    		commitEdit();
    	}
    }
}
