/*
 * Shows three editable tables for one profile and gear (boost target, start duty cycle and gain),
 * each under its own toolbar, stacked in one scrolling column. The selection listeners keep at
 * most one table selected: a change in any table clears the other two and commits their toolbar
 * edits, guarded by the shared clearing flag. Public edit, copy, paste and query calls go to
 * whichever table has a selected column above 0. Values come in through the set methods and go out
 * through the get methods as double arrays. After the pane has been hidden, displayTables must run
 * to show the content again.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IntermediateScrollPane extends JScrollPane {
	private JPanel tableContent;
	
	private Tables boostTable;
	private TableToolBar boostToolBar;
	
	private Tables dcTable;
	private TableToolBar dcToolBar;

	private Tables gainTable;
	private TableToolBar gainToolBar;
	private boolean clearing;	// set while a listener clears the other tables, whose listeners then stay out
	
    /**
     * Scratch holders for the current row text and cell text during tablePaste; they carry no
     * meaning between calls.
     */
    private String rowstring,value;
    private Clipboard system;
	/**
	 * Holds the last copied selection, which is passed to setContents as both the contents and its
	 * clipboard owner.
	 */
	private StringSelection stsel;
	
	public IntermediateScrollPane(ModelInterface model, ControllerInterface controller) {
		BoostSelectionListener bsl;
		DCSelectionListener dcsl;
		GainSelectionListener gsl;
		
		boostTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
		bsl = new BoostSelectionListener();
		// Because the listener is on both the row and the column selection models, a change in
		// either one clears the other tables.
		boostTable.getSelectionModel().addListSelectionListener(bsl);
		boostTable.getColumnModel().getSelectionModel().addListSelectionListener(bsl);
		boostToolBar = new TableToolBar(controller, boostTable);

		dcTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
		dcsl = new DCSelectionListener();
		dcTable.getSelectionModel().addListSelectionListener(dcsl);
		dcTable.getColumnModel().getSelectionModel().addListSelectionListener(dcsl);
		dcToolBar = new TableToolBar(controller, dcTable);
		
		gainTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.INTERMEDIATE);
		gsl = new GainSelectionListener();
		gainTable.getSelectionModel().addListSelectionListener(gsl);
		gainTable.getColumnModel().getSelectionModel().addListSelectionListener(gsl);
		gainToolBar = new TableToolBar(controller, gainTable);
	
		tableContent = new JPanel(new SpringLayout());
	      
		// This title is a placeholder until setProfileAndGear replaces it, and the content stays
		// hidden until displayTables.
		tableContent.setBorder(BorderFactory.createTitledBorder("GEAR:  | PROFILE:  "));
		tableContent.setVisible(false);
	
		JPanel boostPanel = new JPanel(new BorderLayout());
		JPanel boostTablePanel = new JPanel(new BorderLayout());
	
		boostPanel.setBorder(BorderFactory.createTitledBorder("DESIRED BOOST [ PSI ] VS ENGINE SPEED [ RPM ]"));
		boostPanel.add(boostToolBar, BorderLayout.NORTH);		
	      
		boostTablePanel.add(new JPanel(), BorderLayout.WEST);
		JScrollPane bsp = new JScrollPane(boostTable);
		bsp.setBorder(BorderFactory.createEmptyBorder());
		boostTablePanel.add(bsp, BorderLayout.CENTER);
		boostTablePanel.add(new JPanel(), BorderLayout.EAST);
	      
		boostPanel.add(boostTablePanel, BorderLayout.CENTER);
	
		tableContent.add(boostPanel);
	      
		JPanel dcPanel = new JPanel(new BorderLayout(25, 0));
		JPanel dcTablePanel = new JPanel(new BorderLayout());
	      
		dcPanel.setBorder(BorderFactory.createTitledBorder("START DUTY CYCLE [ % ] VS ENGINE SPEED [ RPM ]"));
		dcPanel.add(dcToolBar, BorderLayout.NORTH);
		
		dcTablePanel.add(new JPanel(), BorderLayout.WEST);
		JScrollPane dcsp = new JScrollPane(dcTable);
		dcsp.setBorder(BorderFactory.createEmptyBorder());		
		dcTablePanel.add(dcsp, BorderLayout.CENTER);
		dcTablePanel.add(new JPanel(), BorderLayout.EAST);
		
		dcPanel.add(dcTablePanel, BorderLayout.CENTER);
	      
		tableContent.add(dcPanel);

		JPanel gainPanel = new JPanel(new BorderLayout(25, 0));
		JPanel gainTablePanel = new JPanel(new BorderLayout());
		
		gainPanel.setBorder(BorderFactory.createTitledBorder("GAIN [ % : PSI ]"));
		gainPanel.add(gainToolBar, BorderLayout.NORTH);
		
		gainTablePanel.add(new JPanel(), BorderLayout.WEST);
		JScrollPane gsp = new JScrollPane(gainTable);
		gsp.setBorder(BorderFactory.createEmptyBorder());	
		gainTablePanel.add(gsp, BorderLayout.CENTER);
		gainTablePanel.add(new JPanel(), BorderLayout.EAST);
		
		gainPanel.add(gainTablePanel, BorderLayout.CENTER);
		
		tableContent.add(gainPanel);

	      //Stack the three panels in one column with some space between them.
	      SpringUtilities.makeCompactGrid(tableContent,
                				      		3, 1, //rows, cols
                				      		5, 5, //initial x, y
                				      		10, 20);      //x, y padding 
	      
	      this.setViewportView(tableContent);
	}
	
	@Override
	public void setVisible(boolean b) {
		// Hiding swaps the viewport for an empty panel and does not call the superclass. Showing
		// does nothing here, so the tables come back only when displayTables puts tableContent
		// back.
		if (!b) {
			this.setViewportView(new JPanel());
		}
	}
	
	/**
	 * Both indices arrive 0-based and are shown 1-based: profile 0 and gear 2 give the title
	 * "PROFILE: 1  |  GEAR: 3".
	 */
	public void setProfileAndGear(int profile, int gear) {
		tableContent.setBorder(BorderFactory.createTitledBorder(new StringBuilder()
			.append("PROFILE: ").append(profile+1)
			.append("  |  GEAR: ").append(gear+1).toString()));
	}
	
    /**
     * Column 0 never counts as a selection here, and the result is shifted down by one: a selected
     * column 4 in dcTable returns 3. The result is -1 when no table has a column above 0 selected.
     */
    public int getSelectedColumn() {
    	if (boostTable.getSelectedColumn() > 0)
    		return boostTable.getSelectedColumn()-1;
    	if (dcTable.getSelectedColumn() > 0)
    		return dcTable.getSelectedColumn()-1;
	    if (gainTable.getSelectedColumn() > 0)
	    	return gainTable.getSelectedColumn()-1;
    	return -1;
    }
    
    /**
     * The count is the table's own, not shifted, and it is 0 when no table qualifies.
     */
    public int getSelectedColumnCount() {
    	if (boostTable.getSelectedColumn() > 0)
    		return boostTable.getSelectedColumnCount();
    	if (dcTable.getSelectedColumn() > 0)
    		return dcTable.getSelectedColumnCount();
	    if (gainTable.getSelectedColumn() > 0)
	    	return gainTable.getSelectedColumnCount();
    	return 0;
    }
    
    /**
     * Reads the toolbar field of the selected table, or returns 0 when nothing is selected.
     */
    public double getTextFieldValue() {
    	if (boostTable.getSelectedColumn() > 0)
    		return boostToolBar.getTextFieldValue();
    	if (dcTable.getSelectedColumn() > 0)
    		return dcToolBar.getTextFieldValue();
	    if (gainTable.getSelectedColumn() > 0)
	    	return gainToolBar.getTextFieldValue();
    	return 0;
    }
    
    /**
     * These checks are separate ifs rather than else-ifs, but the listeners clear the other
     * tables, so at most one of them matches.
     */
    public void editTextFieldValue(char c) {
    	if (boostTable.getSelectedColumn() > 0)
    		boostToolBar.editTextFieldValue(c);
    	if (dcTable.getSelectedColumn() > 0)
    		dcToolBar.editTextFieldValue(c);
	    if (gainTable.getSelectedColumn() > 0)
	    	gainToolBar.editTextFieldValue(c);
    }
    
    public void tableCopy() {
    	if (boostTable.getSelectedColumn() > 0)
    		tableCopy(boostTable);
    	if (dcTable.getSelectedColumn() > 0)
    		tableCopy(dcTable);
	    if (gainTable.getSelectedColumn() > 0)
	    	tableCopy(gainTable);
    }
    
    public void tablePaste() {
    	if (boostTable.getSelectedColumn() > 0)
    		tablePaste(boostTable);
    	if (dcTable.getSelectedColumn() > 0)
    		tablePaste(dcTable);
	    if (gainTable.getSelectedColumn() > 0)
	    	tablePaste(gainTable);
    }
    
    /**
     * Tells the caller which table an edit applies to, and returns null when none of the three has
     * a column above 0 selected.
     */
    public Defs.DEVICE_MAP_EDIT_MODE getEditType() {
    	if (boostTable.getSelectedColumn() > 0)
    		return Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
    	if (dcTable.getSelectedColumn() > 0)
    		return Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
	    if (gainTable.getSelectedColumn() > 0)
	    	return Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
	    return null;
    }
    
	public double[][] getBoostValues() {
		return boostTable.getTableValues();
	}
	
	public double[][] getDCValues() {
		return dcTable.getTableValues();
	}
	
	public double[][] getGainValues() {
		return gainTable.getTableValues();
	}

    /**
     * Fills each table through its own display routine, then reinstalls tableContent as the
     * viewport, undoing the empty panel set by setVisible(false).
     */
    public void displayTables() {
    	tableContent.setVisible(true);
    	
    	boostTable.displayBoostTable();
    	dcTable.displayDCTable();
    	gainTable.displayGainTable();
    	
    	this.setViewportView(tableContent);
    }
    
    /**
     * The clearing flag is not set here, so clearing a table that holds a selection fires its
     * listener, which also clears and commits the other tables before the later calls repeat that
     * work.
     */
    public void clearTableSelections() {
    	boostTable.clearSelection();
    	boostToolBar.commitEdit();
    	dcTable.clearSelection();
    	dcToolBar.commitEdit();
    	gainTable.clearSelection();
    	gainToolBar.commitEdit();
    }
    
    public void setBoostValues(double[][] boostValues) {
    	boostTable.setBoostTableValues(boostValues);
    }
    
    public void setDCValues(double[][] dcValues) {
    	dcTable.setDCTableValues(dcValues);
    }

    public void setGainValues(double[][] gainValues) {
    	gainTable.setGainTableValues(gainValues);
    }

    /**
     * Writes the selected cells as tab-separated text, one line per row, with a newline after
     * every line including the last. For rows 1 to 2 and columns 2 to 3 holding a, b, c and d, the
     * clipboard gets "a\tb\nc\td\n". Each cell is appended in its string form, so a null cell
     * appears as "null".
     */
    private void tableCopy(Tables datatbl) {
		StringBuffer sbf = new StringBuffer();
		if (datatbl.getSelectedColumns().length == 0) 
			return;
		int numcols = datatbl.getSelectedColumnCount();
		int numrows = datatbl.getSelectedRowCount();
		int[] rowsselected = datatbl.getSelectedRows();
		int[] colsselected = datatbl.getSelectedColumns();
		for (int i=0; i<numrows; i++) {
	  		for (int j=0; j<numcols; j++) {
	  			sbf.append(datatbl.getValueAt(rowsselected[i], colsselected[j]));
	  			if (j < numcols-1)
	  				sbf.append("\t");
	  		}
	  		sbf.append("\n");
		}
	
		stsel  = new StringSelection(sbf.toString());
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		system.setContents(stsel,stsel);

		datatbl.requestFocusInWindow();
    }
     
    /**
     * Pastes from the first selected row and column, moving down and to the right. Starting at (2,
     * 3), the text "1\t2\n3\t4" sets (2,3)=1, (2,4)=2, (3,3)=3 and (3,4)=4. Cells that would fall
     * outside the table are dropped without notice.
     */
    private void tablePaste(Tables datatbl) {
		if (datatbl.getSelectedColumns().length == 0) 
			return;
		
		int startRow = (datatbl.getSelectedRows())[0];
		int startCol = (datatbl.getSelectedColumns())[0];
	
		try {
			system = Toolkit.getDefaultToolkit().getSystemClipboard();
			String trstring =(String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));
	
			// StringTokenizer returns no empty tokens, so blank lines and empty fields between
			// consecutive tabs are skipped rather than pasted as blanks.
			StringTokenizer rowTokens=new StringTokenizer(trstring,"\n");
			for (int i=0; rowTokens.hasMoreTokens(); i++) {
				rowstring=rowTokens.nextToken();
				StringTokenizer cellTokens = new StringTokenizer(rowstring,"\t");
				for (int j=0; cellTokens.hasMoreTokens(); j++) {
					value = cellTokens.nextToken();
					// Values are passed as raw strings, and any conversion is left to the table's
					// setValueAt.
					if (startRow+i < datatbl.getRowCount() && startCol+j < datatbl.getColumnCount())
						datatbl.setValueAt(value, startRow+i, startCol+j);
				}
			} 
		} catch(Exception ex) {
			// Any failure, such as a clipboard with no text, lands here. Cells written before the
			// failure keep their new values.
			JOptionPane.showMessageDialog(this.getParent(),
										  "No valid paste data.",
										  "Paste Error.",
										  JOptionPane.ERROR_MESSAGE);
		}
		datatbl.requestFocusInWindow();
    }	

    private class BoostSelectionListener implements ListSelectionListener {
	   	public void valueChanged(ListSelectionEvent e) {
	   		// clearSelection below fires the other tables' listeners. This flag makes them return
	   		// at once, so the clears do not bounce back and clear this table.
	   		if (clearing) return;
	   		clearing = true;
	   		dcTable.clearSelection();
	   		dcToolBar.commitEdit();
	   		gainTable.clearSelection();
	   		gainToolBar.commitEdit();
	   		clearing = false;
	   	}
    }
    
    private class DCSelectionListener implements ListSelectionListener {
    	public void valueChanged(ListSelectionEvent e) {
    		// This is the same guard as in BoostSelectionListener, here clearing the boost and
    		// gain tables.
    		if (clearing) return;
    		clearing = true;
    		boostTable.clearSelection();
    		boostToolBar.commitEdit();
    		gainTable.clearSelection();
    		gainToolBar.commitEdit();
    		clearing = false;
    	}
    }
    
    private class GainSelectionListener implements ListSelectionListener {
    	public void valueChanged(ListSelectionEvent e) {
    		// This is the same guard again, here clearing the boost and duty cycle tables.
    		if (clearing) return;
    		clearing = true;
    		boostTable.clearSelection();
    		boostToolBar.commitEdit();
    		dcTable.clearSelection();
    		dcToolBar.commitEdit();
    		clearing = false;
    	}
    }
}
