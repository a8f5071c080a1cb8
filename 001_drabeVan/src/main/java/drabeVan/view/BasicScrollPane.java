package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Scroll pane holding the basic map's boost and start duty cycle per gear and its gain levels,
 * each with its own tool bar. Only one of the three tables holds a selection at a time.
 */
public class BasicScrollPane extends JScrollPane {
	private JPanel tableContent;
	
	private Tables boostTable;
	private TableToolBar boostToolBar;
	private Tables dcTable;
	private TableToolBar dcToolBar;
	private Tables gainTable;
	private TableToolBar gainToolBar;
	private boolean clearing;
	
	public BasicScrollPane(ModelInterface model, ControllerInterface controller) {
		boostTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.BASIC);
		boostToolBar = new TableToolBar(controller, boostTable);
		dcTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.BASIC);
		dcToolBar = new TableToolBar(controller, dcTable);
		gainTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.BASIC);
		gainToolBar = new TableToolBar(controller, gainTable);
		
		// Each table gets its model now, so the value getters work before the first display.
		boostTable.displayBoostTable();
		dcTable.displayDCTable();
		gainTable.displayGainTable();
		
		addSelectionListener(boostTable, new ClearOthers(dcTable, dcToolBar, gainTable, gainToolBar));
		addSelectionListener(dcTable, new ClearOthers(boostTable, boostToolBar, gainTable, gainToolBar));
		addSelectionListener(gainTable, new ClearOthers(boostTable, boostToolBar, dcTable, dcToolBar));
		
		tableContent = new JPanel(new SpringLayout());
		tableContent.setBorder(BorderFactory.createTitledBorder("PROFILE: "));
		tableContent.add(tablePanel("DESIRED BOOST [ PSI ] VS GEAR", boostToolBar, boostTable));
		tableContent.add(tablePanel("START DUTY CYCLE [ % ] VS GEAR", dcToolBar, dcTable));
		tableContent.add(tablePanel("GAIN [ % : PSI ]", gainToolBar, gainTable));
		SpringUtilities.makeCompactGrid(tableContent, 3, 1, 5, 5, 10, 20);
		
		this.setViewportView(new JPanel());
	}
	
	private void addSelectionListener(Tables table, ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
		table.getColumnModel().getSelectionModel().addListSelectionListener(l);
	}
	
	private JPanel tablePanel(String title, TableToolBar toolBar, Tables table) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(toolBar, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(table);
		sp.setBorder(BorderFactory.createEmptyBorder());
		panel.add(sp, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Hiding swaps in an empty panel; showing puts the tables back.
	 */
	@Override
	public void setVisible(boolean b) {
		this.setViewportView(b ? tableContent : new JPanel());
	}
	
	/**
	 * The profile arrives one-based.
	 */
	public void setProfile(int profile) {
		tableContent.setBorder(BorderFactory.createTitledBorder("PROFILE: " + profile));
	}
	
	public double[][] getBoost() { return boostTable.getTableValues(); }
	public double[][] getDC() { return dcTable.getTableValues(); }
	public double[][] getGain() { return gainTable.getTableValues(); }
	
	public void setBoost(double[][] values) { boostTable.setBoostTableValues(values); }
	public void setDC(double[][] values) { dcTable.setDCTableValues(values); }
	public void setGain(double[][] values) { gainTable.setGainTableValues(values); }
	
	/**
	 * The table holding a selection of a data column, or null.
	 */
	private Tables selectedTable() {
		if (boostTable.getSelectedColumn() > 0) return boostTable;
		if (dcTable.getSelectedColumn() > 0) return dcTable;
		if (gainTable.getSelectedColumn() > 0) return gainTable;
		return null;
	}
	
	private TableToolBar selectedToolBar() {
		Tables t = selectedTable();
		return t == boostTable ? boostToolBar : t == dcTable ? dcToolBar : t == gainTable ? gainToolBar : null;
	}
	
	/**
	 * Data index of the first selected column, or -1 when nothing is selected.
	 */
	public int getSelectedColumn() {
		Tables t = selectedTable();
		return t == null ? -1 : t.getSelectedColumn() - 1;
	}
	
	public int getSelectedColumnCount() {
		Tables t = selectedTable();
		return t == null ? 0 : t.getSelectedColumnCount();
	}
	
	public double getTextFieldValue() {
		TableToolBar tb = selectedToolBar();
		return tb == null ? 0 : tb.getTextFieldValue();
	}
	
	/**
	 * Returns null when no table has a data column selected.
	 */
	public Defs.DEVICE_MAP_EDIT_MODE getEditType() {
		Tables t = selectedTable();
		if (t == boostTable) return Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
		if (t == dcTable) return Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
		if (t == gainTable) return Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
		return null;
	}
	
	public void editTextFieldValue(char c) {
		TableToolBar tb = selectedToolBar();
		if (tb != null) tb.editTextFieldValue(c);
	}
	
	public void tableCopy() {
		Tables t = selectedTable();
		if (t != null) copyCells(t);
	}
	
	public void clearTableSelections() {
		boostTable.clearSelection();
		boostToolBar.commitEdit();
		dcTable.clearSelection();
		dcToolBar.commitEdit();
		gainTable.clearSelection();
		gainToolBar.commitEdit();
	}
	
	/**
	 * Copies the selected cells to the system clipboard as tab-separated rows, each ending in a
	 * newline.
	 */
	static void copyCells(Tables table) {
		StringBuilder sb = new StringBuilder();
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols.length; j++) {
				sb.append(table.getValueAt(rows[i], cols[j]));
				if (j < cols.length - 1) sb.append("\t");
			}
			sb.append("\n");
		}
		StringSelection sel = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		table.requestFocusInWindow();
	}
	
	/**
	 * A selection in one table clears the other two and commits their pending tool bar edits.
	 */
	private class ClearOthers implements ListSelectionListener {
		private Tables t1, t2;
		private TableToolBar tb1, tb2;
		
		ClearOthers(Tables t1, TableToolBar tb1, Tables t2, TableToolBar tb2) {
			this.t1 = t1;
			this.tb1 = tb1;
			this.t2 = t2;
			this.tb2 = tb2;
		}
		
		public void valueChanged(ListSelectionEvent e) {
			// The clearing below fires the other tables' listeners, which must not clear this one.
			if (clearing) return;
			clearing = true;
			t1.clearSelection();
			tb1.commitEdit();
			t2.clearSelection();
			tb2.commitEdit();
			clearing = false;
		}
	}
}
