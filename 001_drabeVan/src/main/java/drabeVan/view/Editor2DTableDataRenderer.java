package drabeVan.view;

import drabeVan.model.ModelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shades numeric cells from blue through cyan, green and yellow to red as their value rises from 0
 * to max.
 */
public class Editor2DTableDataRenderer extends DefaultTableCellRenderer {
	private ModelInterface model;
	private double max;

	public Editor2DTableDataRenderer(ModelInterface model) {
		this.model = model;
		max = 100.0;
	}

	public Editor2DTableDataRenderer(ModelInterface model, double max) {
		this.model = model;
		this.max = max;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		//let the super class set up the label for the cell value
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		//aligning the text to center
		setHorizontalAlignment(CENTER);

		//user-selected cell
		if ((table.isCellSelected(row, column)) && (column != 0)) {
			comp.setBackground(colorCell(table, row, column));
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(), Font.BOLD, model
					.getTableDataFontSize()));
			comp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
					BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		}

		//non user-selected cell
		if (!table.isCellSelected(row, column)) {
			comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
			comp.setBackground(colorCell(table, row, column));
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(), Font.BOLD, model.getTableDataFontSize()));
		}

		return comp;
	}

	/**
	 * Values are shown with exactly one fraction digit in the default locale. With at most 3
	 * integer digits, higher digits are dropped, so 1234.5 displays as 234.5.
	 */
	public void setValue(Object value) {
		NumberFormat doubleFormat = NumberFormat.getNumberInstance();
		doubleFormat.setMinimumFractionDigits(1);
		doubleFormat.setMaximumFractionDigits(1);
		doubleFormat.setMaximumIntegerDigits(3);

		//formatting the value of the cell to one fraction digit.
		setText(doubleFormat.format(value));
	}

	//computing the color of a cell based on their row and column.
	//the rgb values have been computed using the following formula:
	//%value of cellValue: (value of cellValue / maxValue)
	//0 to 25%r=0    g=0 to 255b=255
	//25 to 50%r=0    g=255b=255 to 0
	//50% to 75%r=0 to 255g=255b=0
	//75% to 100%r=255g=255 to 0b=0
	public Color colorCell(JTable table, int row, int column) {
		double percent = 0;
		double newRed = 0;
		double newGreen = 0;
		double newBlue = 0;

		// The cell must hold a BigDecimal. Values above max are clamped so they land in the last
		// band. Values below zero would give negative colour components, which Color rejects.
		double cellValue = ((BigDecimal) table.getValueAt(row, column)).doubleValue();
		if (cellValue > max) {
			cellValue = max;
		}

		//0 to 25%r=0  g=0to255  b=255
		if (cellValue <= (max/4.0)) {
			// Each band maps its quarter of max onto 0..1. With max 100 and value 10, percent is
			// 0.4 and green is 102.
			percent = (cellValue / (max/4.0));
			newRed = 0;
			newGreen = (255 * percent);
			newBlue = 255;
		}//25 to 50%r=0    g=255  b=255to0
		else if (cellValue <= (max/2.0)) {
			// With max 100 and value 40: 40/50 = 0.8, minus 0.5 gives 0.3, times 2 gives 0.6, so
			// blue is 102.
			percent = (((cellValue / (max/2.0))-.5) * 2.0);
			newRed = 0;
			newGreen = 255;
			newBlue = (255 - (255 * percent));
		}//50% to 75%r=0to255g=255  b=0
		else if (cellValue <= (3.0*max/4.0)) {
			// With max 100 and value 60: 60/75 = 0.8, minus 2/3 gives 0.133, times 3 gives 0.4, so
			// red is 102.
			percent = (((cellValue / (3.0*max/4.0))-(2.0/3.0)) * 3.0);
			newRed = (255 * percent);
			newGreen = 255;
			newBlue = 0;
		}//75% to 100%r=255g=255to0  b=0
		else {
			percent = (((cellValue / (max))-(.75)) * 4.0);
			if (percent > 100) {
				percent = 100;
			}
			newRed = 255;
			newGreen = (255 - (255 * percent));
			newBlue = 0;
		}

		// Components are truncated, not rounded. Alpha 196 of 255 keeps the colours slightly
		// translucent.
		return new Color((int) newRed, (int) newGreen, (int) newBlue, 196);
	}
}
