/*
 * Holds a grid of numbers for a Swing table. Column 0 carries the row labels and the other columns
 * carry BigDecimal values capped at maxValue. setTableValues loads a double grid by pushing each
 * number through setValueAt, so the cap and change events apply. getTableValues later rebuilds a
 * double grid from the cells.
 */
package drabeVan.view;

import drabeVan.DebugFrame;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

public class Editor2DTableModel extends AbstractTableModel {
    private Object[] columnNames;
    private Object[][] data;
    private double maxValue;
    private boolean DEBUG = false;

    private double[][] tableValues;

    public Editor2DTableModel(String[] rowNames, String[] columnNames, double maxValue) {
	// init column Names
	this.columnNames = new String[columnNames.length+1];
	this.columnNames[0] = "";
	for (int i = 0; i < columnNames.length; i++) {
	    this.columnNames[i+1] = columnNames[i];
	}
	
	// init data
	data = new Object[rowNames.length][columnNames.length+1];
	for (int i = 0; i < data.length; i++) {
	    data[i][0] = rowNames[i];
	}
	
	this.maxValue = maxValue;
    }

    public int getColumnCount() {
	return columnNames.length;
    }

    public int getRowCount() {
	return data.length;
    }

    public String getColumnName(int column) {
	return String.valueOf(columnNames[column]);
    }

    public Object getValueAt(int row, int column) {
	return data[row][column];
    }
    
    public Class<?> getColumnClass(int column) {
    	// Each column's type is taken from row 0, so the table needs at least one row, and that
    	// row's cell in the column must already hold a value.
    	return getValueAt(0, column).getClass();
    }

    // make all cells of the table uneditable
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setValueAt(Object value, int row, int column) {
	BigDecimal val;
	
	if (column == 0) {
	    return;
	}
	
	// Any value that is not a BigDecimal is cast to String and parsed; for example, "42.5" becomes
	// 42.5.
	if(value.getClass() != BigDecimal.class){
	    val = new BigDecimal((String) value);
	} else {
	    val = (BigDecimal) value;
	}

	if (DEBUG) {
	    DebugFrame.println("Setting value at " + row + "," + column
			   + " to " + value
			   + " (an instance of "
			   + value.getClass() + ")");
	}
	
	// enforce max strength
	if (val.doubleValue() > maxValue) {
	    // With maxValue 100, an incoming 120.5 is stored as 100.
	    val = new BigDecimal(maxValue);
	}
	
	data[row][column] = val;
	fireTableCellUpdated(row, column);

	if (DEBUG) {
	    DebugFrame.println("New value of data:");
	    printDebugData();
	}
    }

    public void setTableValues(double[][] tableValues) {
	this.tableValues = tableValues.clone();
	

	// update data
	for (int row = 0; row < tableValues.length; row++) {
	    // Data column c maps to model column c+1 because column 0 holds the row label.
	    for (int column = 0; column < tableValues[0].length; column++) {
		BigDecimal bd = BigDecimal.valueOf(tableValues[row][column]);
		setValueAt(bd, row, column+1);
	    }
	}
    }

    public void setValueAt(double value, int row, int column) {
 	// The model column is shifted down by one into tableValues, so setTableValues must have run
 	// first.
 	this.tableValues[row][column-1] = value;
	BigDecimal bd = BigDecimal.valueOf(value);
	setValueAt(bd, row, column);
    }

    public double[][] getTableValues() {
	// Stays null until setTableValues has been called at least once.
	if (this.tableValues == null) {
	    return null;
	}
	
	// update table values
	double[][] tableValues = new double[data.length][data[0].length-1];
	for (int row = 0; row < tableValues.length; row++) {
	    for (int column = 0; column < tableValues[0].length; column++) {
		tableValues[row][column] = ((BigDecimal) data[row][column+1]).doubleValue();
	    }
	}
	return tableValues;
    }
    
    private void printDebugData() {
        int numRows = getRowCount();
        int numCols = getColumnCount();

        for (int i=0; i < numRows; i++) {
	    System.out.print("    row " + i + ":");
            for (int j=0; j < numCols; j++) {
            		System.out.print("  " + data[i][j]);
            }
 	    DebugFrame.println();
        }
        DebugFrame.println("--------------------------");
    }
}
