package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scroll pane of the advanced map: one data table with its tool bar, showing the boost, start duty
 * cycle or gain table the tree picked, and below it a drawing of that table as a surface.
 */
public class AdvancedScrollPane extends JScrollPane {
	private ModelInterface model;
	
	private JPanel content;
	private JPanel dataPanel;
	private VisualTable visualTable;
	private Tables table;
	private TableToolBar toolBar;
	
	private Defs.DEVICE_MAP_EDIT_MODE editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
	private int profile;
	private int gear;
	private boolean fix3DRendering;
	
	public AdvancedScrollPane(ModelInterface model, ControllerInterface controller) {
		this.model = model;
		fix3DRendering = model.isFix3DRenderingEnabled();
		
		table = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.ADVANCED);
		toolBar = new TableToolBar(controller, table);
		// The table gets its model now, so the value getters work before the first display.
		table.displayBoostTable();
		
		dataPanel = new JPanel(new BorderLayout());
		dataPanel.add(toolBar, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(table);
		sp.setBorder(BorderFactory.createEmptyBorder());
		dataPanel.add(sp, BorderLayout.CENTER);
		
		visualTable = new VisualTable();
		visualTable.setPreferredSize(new Dimension(model.getTableWidth(), 320));
		
		content = new JPanel(new BorderLayout(0, 10));
		content.add(dataPanel, BorderLayout.NORTH);
		content.add(visualTable, BorderLayout.CENTER);
		hideDataTable();
		hideVisualTable();
		setViewportView(content);
	}
	
	public double[][] getBoost() { return table.getBoostTableValues(); }
	public double[][] getDC() { return table.getDCTableValues(); }
	public double[][] getGain() { return table.getGainTableValues(); }
	
	public void setBoost(double[][] values) { table.setBoostTableValues(values); }
	public void setDC(double[][] values) { table.setDCTableValues(values); }
	public void setGain(double[][] values) { table.setGainTableValues(values); }
	
	/**
	 * Profile and gear arrive one-based.
	 */
	public void setProfile(int profile) {
		this.profile = profile;
		setTitle();
	}
	
	public void setGear(int gear) {
		this.gear = gear;
		setTitle();
	}
	
	private void setTitle() {
		content.setBorder(BorderFactory.createTitledBorder("PROFILE: " + profile + "  |  GEAR: " + gear));
	}
	
	public void displayBoost() {
		editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
		table.displayBoostTable();
		showTables("DESIRED BOOST [ PSI ] VS ENGINE SPEED [ RPM ] AND THROTTLE [ % ]");
	}
	
	public void displayDC() {
		editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
		table.displayDCTable();
		showTables("START DUTY CYCLE [ % ] VS ENGINE SPEED [ RPM ] AND THROTTLE [ % ]");
	}
	
	public void displayGain() {
		editType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
		table.displayGainTable();
		showTables("GAIN [ % : PSI ] VS GEAR");
	}
	
	private void showTables(String title) {
		dataPanel.setBorder(BorderFactory.createTitledBorder(title));
		dataPanel.setVisible(true);
		visualTable.setVisible(model.is3DEnabled());
		revalidate();
		repaint();
	}
	
	/**
	 * Each redraws the drawing after an edit of the table shown.
	 */
	public void updateBoost() { visualTable.repaint(); }
	public void updateDC() { visualTable.repaint(); }
	public void updateGain() { visualTable.repaint(); }
	
	public void hideDataTable() {
		dataPanel.setVisible(false);
	}
	
	public void hideVisualTable() {
		visualTable.setVisible(false);
	}
	
	public void clearDataTableSelection() {
		table.clearSelection();
		toolBar.commitEdit();
	}
	
	/**
	 * Data index of the first selected column, or -1 when nothing is selected.
	 */
	public int getTableSelectedColumn() {
		return table.getSelectedColumn() > 0 ? table.getSelectedColumn() - 1 : -1;
	}
	
	public int getTableSelectedColumnCount() {
		return table.getSelectedColumn() > 0 ? table.getSelectedColumnCount() : 0;
	}
	
	public int getTableSelectedRow() {
		return table.getSelectedRow();
	}
	
	public int getTableSelectedRowCount() {
		return table.getSelectedRowCount();
	}
	
	public double getTextFieldValue() {
		return toolBar.getTextFieldValue();
	}
	
	/**
	 * The kind of table last shown; boost before any is shown.
	 */
	public Defs.DEVICE_MAP_EDIT_MODE getEditType() {
		return editType;
	}
	
	public void editTextFieldValue(char c) {
		if (table.getSelectedColumn() > 0) toolBar.editTextFieldValue(c);
	}
	
	public void tableCopy() {
		if (table.getSelectedColumn() > 0) BasicScrollPane.copyCells(table);
	}
	
	/**
	 * With the fix enabled the table is drawn flat, as a grid of coloured cells, instead of as a
	 * surface.
	 */
	public void setFix3DRenderingEnabled(boolean enabled) {
		fix3DRendering = enabled;
		visualTable.repaint();
	}
	
	/**
	 * Draws the shown table, rows going back and columns going right, each cell raised by its value
	 * and coloured from blue (0) to red (the table's maximum).
	 */
	private class VisualTable extends JPanel {
		
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			double[][] v = table.getTableValues();
			if (v == null || v.length == 0) return;
			double max = editType == Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE ? model.getBoost3DDisplayMax()
				: editType == Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE ? 100 : 20;
			int rows = v.length;
			int cols = v[0].length;
			Graphics2D g2 = (Graphics2D) g;
			int w = getWidth() - 40;
			int h = getHeight() - 40;
			
			if (fix3DRendering) {
				int cw = w / cols;
				int ch = h / rows;
				for (int r = 0; r < rows; r++) {
					for (int c = 0; c < cols; c++) {
						g2.setColor(colour(v[r][c], max));
						g2.fillRect(20 + c * cw, 20 + r * ch, cw, ch);
						g2.setColor(Color.BLACK);
						g2.drawRect(20 + c * cw, 20 + r * ch, cw, ch);
					}
				}
				return;
			}
			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(new BasicStroke(1f));
			// Each row back shifts the grid right and up; heights take the upper half.
			double dx = (w * 0.75) / Math.max(1, cols - 1);
			double ox = (w * 0.25) / Math.max(1, rows - 1);
			double oy = (h * 0.4) / Math.max(1, rows - 1);
			double zh = h * 0.5;
			int baseY = 20 + h;
			// Rows furthest back are drawn first.
			for (int r = rows - 2; r >= 0; r--) {
				for (int c = 0; c < cols - 1; c++) {
					Polygon p = new Polygon();
					int[][] corners = { { r, c }, { r, c + 1 }, { r + 1, c + 1 }, { r + 1, c } };
					double sum = 0;
					for (int[] k : corners) {
						double z = Math.max(0, Math.min(max, v[k[0]][k[1]]));
						sum += z;
						p.addPoint((int) (20 + k[1] * dx + k[0] * ox), (int) (baseY - k[0] * oy - z / max * zh));
					}
					g2.setColor(colour(sum / 4, max));
					g2.fillPolygon(p);
					g2.setColor(Color.DARK_GRAY);
					g2.drawPolygon(p);
				}
			}
			if (rows == 1 || cols == 1) {
				// A single row or column is drawn as a line of points.
				for (int r = 0; r < rows; r++) {
					for (int c = 0; c < cols; c++) {
						g2.setColor(colour(v[r][c], max));
						g2.fillOval((int) (20 + c * dx + r * ox) - 4, (int) (baseY - r * oy - v[r][c] / max * zh) - 4, 8, 8);
					}
				}
			}
		}
		
		private Color colour(double value, double max) {
			double f = Math.max(0, Math.min(1, value / max));
			return Color.getHSBColor((float) (0.667 * (1 - f)), 1f, 1f);
		}
	}
}
