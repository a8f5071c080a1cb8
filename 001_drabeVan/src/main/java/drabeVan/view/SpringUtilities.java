/*
 * Places the children of a SpringLayout container in a row-major grid by tying each child's x, y,
 * width and height to springs, then sizes the container to enclose the grid. The container must
 * use SpringLayout and hold at least rows times cols children. The child at index r*cols+c goes to
 * row r, column c.
 */
package drabeVan.view;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out a SpringLayout container as a grid of rows by columns, each column as wide as its widest
 * cell and each row as tall as its tallest.
 */
public class SpringUtilities {
	
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// The column width is the largest width among the column's cells; cells 40, 90 and
				// 60 wide give 90.
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setX(x);
				cons.setWidth(width);
			}
			// The next column starts after this one plus xPad: with initialX 10, width 90 and xPad
			// 10, column 1 starts at 110.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		
		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		// Tying the container's south and east edges to the end springs gives it a preferred size
		// that covers every row and column, plus one trailing pad each way.
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}
}
