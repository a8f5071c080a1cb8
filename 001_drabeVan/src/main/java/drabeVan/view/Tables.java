package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class defines a Table
 */
public class Tables extends JTable {
	private Editor2DTableModel gainTableModel; // 2D table model for gain values
	private Editor2DTableModel boostTableModel; // 2D table model for boost values
	private Editor2DTableModel dcTableModel; // 2D table model for load direct-current values

	private ModelInterface model; // instance of model component to manage data stored within this program

	Defs.DEVICE_MAP_TYPE type; // device map type (Basic, Intermediate, Advanced) for ease of general
							// implementation match device map variation

	/**
	 * Class constructor
	 * @param model instance of the model component to manage data stored within this
	 *           program
	 * @param controller instance of the controller component to manage  communication between model and view within this program
	 * @param type               device map type (Basic, Intermediate, Advanced) for ease of general
						implementation match device map variation
	 */
	public Tables(ModelInterface model,ControllerInterface controller, Defs.DEVICE_MAP_TYPE type) {
		this.model = model;
		this.type = type;

		// Create Data Model depending upon Map Type
		switch (type) {
		// Non-advanced maps use a single empty row label, and setModel hides that label column.
		case BASIC:
			boostTableModel = new Editor2DTableModel(new String[] { "" }, Defs.GAIN_COLUMN_NAMES, 100);
			dcTableModel = new Editor2DTableModel(new String[] { "" }, Defs.GAIN_COLUMN_NAMES, 100);
			gainTableModel = new Editor2DTableModel(new String[] { "" }, Defs.GAIN_ROW_NAMES, 20);
			break;
		case INTERMEDIATE:
			boostTableModel = new Editor2DTableModel(new String[] { "" }, Defs.BOOST_COLUMN_NAMES, 100);
			dcTableModel = new Editor2DTableModel(new String[] { "" }, Defs.DC_COLUMN_NAMES, 100);
			gainTableModel = new Editor2DTableModel(new String[] { "" }, Defs.GAIN_ROW_NAMES, 20);
			break;
		case ADVANCED:
			boostTableModel = new Editor2DTableModel(Defs.BOOST_ROW_NAMES, Defs.BOOST_COLUMN_NAMES, 100);
			dcTableModel = new Editor2DTableModel(Defs.DC_ROW_NAMES, Defs.DC_COLUMN_NAMES, 100);
			gainTableModel = new Editor2DTableModel(Defs.GAIN_ROW_NAMES, Defs.GAIN_COLUMN_NAMES, 20);
			break;
		default:
			break;
		}

		// Column reordering and resizing are disabled
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		// Remove all MouseListeners and MouseMotionListeners
		for (int index = 0, count = getTableHeader().getMouseListeners().length; index < count; index++) {
			// Always remove index 0: each removal shrinks the array, and count was read only once.
			// This strips all mouse handling from the header.
			getTableHeader().removeMouseListener(getTableHeader().getMouseListeners()[0]);
		}
		for (int index = 0, count = getTableHeader().getMouseMotionListeners().length; index < count; index++) {
			getTableHeader().removeMouseMotionListener(getTableHeader().getMouseMotionListeners()[0]);
		}

		// The header font size comes from the model.
		Font font = new Font(getTableHeader().getFont().getName(), Font.BOLD, model.getTableLabelFontSize());
		getTableHeader().setFont(font);

		// Customize table header panels
		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) getTableHeader().getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		// Customize table cells core; implementing the editor2DTableLabelRenderer &
		// editor2DTableDataRenderer classes
		setDefaultRenderer(String.class, new Editor2DTableLabelRenderer(headerRenderer));
		// JTable chooses a renderer by column class: columns the model reports as String get the
		// label renderer, and BigDecimal columns get the data renderer.
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model));

		// Only allow rectangular cell selection
		setCellSelectionEnabled(true);
		// Cell selection limited to a single interval gives one rectangular block.
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// Add a KeyboardAction for cell editing
		new TableKeyListener(this, controller);
		addKeyListener(new TableKeyAdapter(controller));
	}

	/**
	 * Changes the cell selection, ignoring the label column
	 * 
	 * @param rowIndex     row index of the cell being selected
	 * @param columnIndex  column index of the cell being selected
	 * @param toggle       a boolean value
	 * @param extend       a boolean value
	 */
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		// Column 0 holds row labels, so the selection never moves onto it.
		if (columnIndex == 0) { // if the label column is requested return without changing selection
			return;
		}
		super.changeSelection(rowIndex, columnIndex, toggle, extend);	// update table selection according to requested index and parameter arguments
	}

	/**
	 * Method selects all values within the table
	 */
	public void selectAll() {
		if (type == Defs.DEVICE_MAP_TYPE.ADVANCED) {
			// Walk from column 1 so the label column stays out of the selection. Only unselected
			// cells are toggled, since toggling a selected cell would deselect it.
			for (int row = 0; row < this.getModel().getRowCount(); row++) {	// for each row value of table check each column value,
				// if the corresponding cell is not selected then select it to become within the table extent
				for (int col = 1; col < this.getModel().getColumnCount(); col++) {
					if (!isCellSelected(row, col)) {
						changeSelection(row, col, true, false);
					}
				}
			}
		} else {
			super.selectAll();	// if table type not advanced mirror behavior of super class to select
								// all cells
		}
	}

	/**
	 * Method resizes cell based on header dimensions for display consistency
	 */
	public int getRowHeight() {	// utilize header to match column and row behavior
		// Row height follows the header's preferred height so label rows and the header line up.
		return getTableHeader().getPreferredSize().height;
	}

	/**
	 * @return scaled dimensions of table based on dimensions of column and header
	 */
	public Dimension getPreferredScrollableViewportSize() {
		int tableWidth = model.getTableWidth();
		// Each row is as tall as the header. For example, a 22 px header and 8 rows give 176 px.
		int tableHeight = getTableHeader().getPreferredSize().height * getRowCount();
		return new Dimension(tableWidth, tableHeight);
	}

	/**
	 * Method sets the table model to be used
	 */
	public void setModel(TableModel model) {
		super.setModel(model);

		// JTable's own constructor calls setModel with an empty default model before type is
		// assigned. The column count check keeps getColumn(0) from failing at that point. For
		// non-advanced maps the label column is hidden by setting its width to 0. This runs on
		// every model change because JTable rebuilds its columns from each new model.
		if ((type != Defs.DEVICE_MAP_TYPE.ADVANCED) && (model.getColumnCount() > 0)) {	// if the table type isn't advanced and the table model does
			// have at least one column, set the first column width to zero thus hiding the
			// label column
			getColumnModel().getColumn(0).setMinWidth(0);
			getColumnModel().getColumn(0).setMaxWidth(0);
			getColumnModel().getColumn(0).setPreferredWidth(0);
		}
	}

	/**
	 * Method returns the 2 dimension value array for the current stored values for
	 * the table
	 * 
	 * @return tavleValues current table values
	 */
	public double[][] getTableValues() {
		// This is valid only after a display method has installed an Editor2DTableModel; the model
		// set by JTable's constructor is not one.
		double[][] tableValues = ((Editor2DTableModel) getModel()).getTableValues();
		return tableValues;
	}

	/**
	 * Method returns the 2 dimension value array corresponding to current boost
	 * table values stored
	 * 
	 * @return boostTable table values
	 */
	public double[][] getBoostTableValues() {
		double[][] boostTable = boostTableModel.getTableValues();
		return boostTable;
	}

	/**
	 * Method returns the 2 dimension value array corresponding to current load
	 * direct-current table values stored
	 * 
	 * @return dcTable table values
	 */
	public double[][] getDCTableValues() {
		double[][] dcTable = dcTableModel.getTableValues();
		return dcTable;
	}

	/**
	 * Method returns the 2 dimension value array corresponding to current gain
	 * table values stored
	 * 
	 * @return gainTable table values
	 */
	public double[][] getGainTableValues() {
		double[][] gainTable = gainTableModel.getTableValues();
		return gainTable;
	}

	/**
	 * Method modifies values displayed by boost table if the input array values are
	 * different
	 * than the current array values stored
	 * 
	 * @param currentTableValues array value corresponding to new table values
	 */
	public void setBoostTableValues(double[][] currentTableValues) {
		// Equal values return early and leave the renderer, the data and the focus as they are.
		if (compareTable(boostTableModel, currentTableValues)) {	// if already values stored in boost table don't change them
			return;
		}
		// The renderer is set only while the boost table is the one displayed.
		if (getModel() == boostTableModel) setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, model.getBoostColorMax()));
		boostTableModel.setTableValues(currentTableValues);
		requestFocusInWindow();
	}

	/**
	 * Method displays the boost table
	 */
	public void displayBoostTable() {
		// Selection is cleared before swapping models so old indices are not applied to a table of
		// a different size.
		clearSelection();
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, model.getBoostColorMax()));
		setModel(boostTableModel);
	}

	/**
	 * Method modifies values displayed by load direct-current table if the input array values are
	 * different
	 * than the current array values stored
	 * 
	 * @param currentTableValues array value corresponding to new table values
	 */
	public void setDCTableValues(double[][] currentTableValues) {

		if (compareTable(dcTableModel, currentTableValues)) {	// if already values stored in load direct current table don't change
			// them
			return;
		}

		if (getModel() == dcTableModel) setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, 100));
		dcTableModel.setTableValues(currentTableValues);
		requestFocusInWindow();
	}

	/**
	 * Method displays the load direct-current table
	 */
	public void displayDCTable() {
		clearSelection();
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, 100));
		setModel(dcTableModel);
	}

	// Method modifies values displayed by gain table if the input array values are different
	// than the current array values stored
	public void setGainTableValues(double[][] currentTableValues) {
		if (compareTable(gainTableModel, currentTableValues)) {
			return;
		}
		if (getModel() == gainTableModel) setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, 20));
		gainTableModel.setTableValues(currentTableValues);
		requestFocusInWindow();
	}

	/**
	 * Method displays the gain table
	 */
	public void displayGainTable() {
		clearSelection();
		setDefaultRenderer(BigDecimal.class, new Editor2DTableDataRenderer(model, 20));
		setModel(gainTableModel);
	}

	/**
	 * Method compares given 2D table with 2D table array 
	 * @param checkTable table to be checked
	 * @param tableValues values to be checked 
	 * @return result of comparison true if values match false if not
	 */
	private boolean compareTable(Editor2DTableModel checkTable, double[][] tableValues) {

		// Only rows present in tableValues are compared, so an empty array counts as equal and
		// never updates the table. Arrays.equals on doubles compares bit patterns: NaN matches
		// NaN, but 0.0 does not match -0.0.
		boolean equal = true;
		// Checks for equality in each table array column for given tables
		for (int i = 0; i < tableValues.length; i++) {
			// A null stored table counts as different, so the new values are loaded.
			if (checkTable.getTableValues() == null) {
				equal = false;
				break;
			}
			if (!Arrays.equals(checkTable.getTableValues()[i], tableValues[i])) {
				equal = false;
			}
		}
		return equal;
	}
}
