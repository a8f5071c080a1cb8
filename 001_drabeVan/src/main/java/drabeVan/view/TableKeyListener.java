package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Binds the table edit keys on a table: Ctrl+I add, Ctrl+D subtract, Ctrl+M multiply, Ctrl+F fill,
 * Ctrl+C copy, Ctrl+V paste. They replace the table's own copy and paste, and Enter no longer moves
 * the selection, because Enter fills (through TableKeyAdapter).
 */
public class TableKeyListener {
	private ControllerInterface controller;
	
	public TableKeyListener(JTable table, ControllerInterface controller) {
		this.controller = controller;
		InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		bind(table, im, KeyEvent.VK_I, "incrementValues");
		bind(table, im, KeyEvent.VK_D, "decrementValues");
		bind(table, im, KeyEvent.VK_M, "multiplyValues");
		bind(table, im, KeyEvent.VK_F, "fillValues");
		bind(table, im, KeyEvent.VK_C, "copyValues");
		bind(table, im, KeyEvent.VK_V, "pasteValues");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
	}
	
	private void bind(JTable table, InputMap im, int key, String name) {
		im.put(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK), name);
		table.getActionMap().put(name, new TableAction(name));
	}
	
	private class TableAction extends AbstractAction {
		private String name;
		
		TableAction(String name) {
			this.name = name;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			JTable table = (JTable) e.getSource();
			// As with the tool bar buttons, nothing happens without a selected cell.
			if (table.getSelectedColumn() < 0) {
				return;
			}
			switch (name) {
			case "incrementValues": controller.incrementDeviceMapTableValues(); break;
			case "decrementValues": controller.decrementDeviceMapTableValues(); break;
			case "multiplyValues": controller.multiplyDeviceMapTableValues(); break;
			case "fillValues": controller.fillDeviceMapTableValues(); break;
			case "copyValues": controller.tableCopy(); break;
			case "pasteValues": controller.tablePaste(); break;
			}
		}
	}
}
