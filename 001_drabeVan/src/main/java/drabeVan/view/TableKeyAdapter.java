package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes value entry typed on a table to the controller: digits, '.', Backspace and Enter only.
 */
public class TableKeyAdapter extends KeyAdapter {
	private ControllerInterface controller;
	
	public TableKeyAdapter(ControllerInterface controller) {
		this.controller = controller;
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if ((c >= '0' && c <= '9') || c == '.' || c == '\b' || c == '\n') {
			controller.editTextFieldValue(c);
		}
	}
}
