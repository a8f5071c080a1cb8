package drabeVan.view;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the row labels in column 0 like the table header, bold and centred.
 */
public class Editor2DTableLabelRenderer implements TableCellRenderer {
	private DefaultTableCellRenderer headerRenderer;
	
	public Editor2DTableLabelRenderer(DefaultTableCellRenderer headerRenderer) {
		this.headerRenderer = headerRenderer;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Rendered as unselected header cells, so labels never show the selection.
		Component c = headerRenderer.getTableCellRendererComponent(table, value, false, false, row, column);
		c.setFont(table.getTableHeader().getFont().deriveFont(Font.BOLD));
		if (c instanceof JLabel) {
			((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
		}
		return c;
	}
}
