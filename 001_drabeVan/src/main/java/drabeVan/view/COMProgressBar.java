package drabeVan.view;

import javax.swing.JProgressBar;

/**
 * Status bar progress of a COM operation. Reaching the maximum ends the display.
 */
public class COMProgressBar extends JProgressBar {
	private String note = "";
	
	/**
	 * text is shown on the bar; note tags the operation and is returned by getNote.
	 */
	public void initialize(String text, String note, int maximum) {
		this.note = note;
		setMinimum(0);
		setMaximum(maximum);
		super.setValue(0);
		setString(text);
		setStringPainted(true);
		setVisible(true);
	}
	
	public String getNote() {
		return note;
	}
	
	@Override
	public void setValue(int n) {
		super.setValue(n);
		if (n >= getMaximum()) {
			setIndeterminate(false);
			setVisible(false);
		}
	}
}
