/*
 * Holds the logger's parameter definitions and captured samples, and draws them in a Swing panel
 * with a horizontal scroll bar beneath it. Samples arrive through addLoggerValues. Between
 * startLog and endLog the view follows the newest sample; after that the user moves the cursor and
 * scrolls. firstPos (the first sample in sight), cursorPos and scale are shared by the scroll bar
 * listener, the chart's mouse, key and resize handlers, and the paint code. scrollTo and
 * updateScrollBar keep the bar in step with firstPos.
 */
package drabeVan.logger;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A strip chart of the displayed logger parameters. Samples are maps keyed by parameter name, with
 * the x value (in xUnits) under "_timeStamp". Each parameter is drawn from 0 to its max, or from
 * -max to +max when signed. The cursor is a sample index, set by a click or drag on the chart or
 * by the arrow keys; the legend shows every displayed value at the cursor. The scale is the number
 * of pixels per sample.
 */
public class Logger {

	/**
	 * Width of the left strip where the legend is drawn; the plot area starts at LEGEND_WIDTH +
	 * MARGIN.
	 */
	private static final int LEGEND_WIDTH = 260;
	private static final int MARGIN = 10;

	private int viewableParamCount;
	private int gridDivisions;
	private int labelFontSize;
	private String xUnits;
	private ImageIcon icon;

	/**
	 * Insertion order is kept. addLoggerParam puts each new name in one of the two lists below,
	 * and the dialog moves names between them.
	 */
	private LinkedHashMap<String, LoggerParam> params = new LinkedHashMap<>();
	private Vector<String> displayList = new Vector<>();
	private Vector<String> idleList = new Vector<>();
	/**
	 * One map per sample. A sample's position here is the index that cursorPos and firstPos refer
	 * to.
	 */
	private Vector<HashMap<String, Number>> values = new Vector<>();

	/**
	 * While true, each added sample moves the cursor and the view to the end of the log.
	 */
	private boolean live;
	private int scale = 1;
	private int cursorPos;
	/**
	 * Index of the leftmost sample drawn. It is written by the scroll bar listener, by scrollTo
	 * and by the live-follow code.
	 */
	private int firstPos;

	private JPanel view;
	private ChartPanel chart;
	private JScrollBar scrollBar;

	/**
	 * viewableParamCount is how many parameters may be displayed at once; gridDivisions is the
	 * number of grid divisions along each axis.
	 */
	public Logger(int viewableParamCount, int gridDivisions, int labelFontSize, String xUnits, ImageIcon icon) {
		this.viewableParamCount = viewableParamCount;
		this.gridDivisions = gridDivisions;
		this.labelFontSize = labelFontSize;
		this.xUnits = xUnits;
		this.icon = icon;

		chart = new ChartPanel();
		scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		// Dragging the bar sets firstPos directly. The calls to setValues in updateScrollBar also
		// come through here.
		scrollBar.addAdjustmentListener(e -> {
			firstPos = e.getValue();
			chart.repaint();
		});

		view = new JPanel(new BorderLayout());
		view.add(chart, BorderLayout.CENTER);
		view.add(scrollBar, BorderLayout.SOUTH);
	}

	public Component getDefaultView() {
		return view;
	}

	/**
	 * A displayed parameter only goes on the chart while there is room. For example, with
	 * viewableParamCount 4, a fifth displayed parameter is put in the idle list instead.
	 */
	public void addLoggerParam(String name, String units, Color color, boolean displayed, boolean signed, int max, int strokeWidth) {
		params.put(name, new LoggerParam(units, color, signed, max, strokeWidth));
		if (displayed && displayList.size() < viewableParamCount) {
			displayList.add(name);
		} else {
			idleList.add(name);
		}
	}

	/**
	 * Returns a copy, so callers can't change the logger's lists.
	 */
	public Vector<String> getDisplayList() {
		return new Vector<>(displayList);
	}

	public Vector<String> getIdleList() {
		return new Vector<>(idleList);
	}

	/**
	 * The name must already have been added; an unknown name gives null and a
	 * NullPointerException.
	 */
	public void setLogerParamColor(String name, Color color) {
		params.get(name).color = color;
		chart.repaint();
	}

	public void setLoggerParamMax(String name, int max) {
		params.get(name).max = max;
		chart.repaint();
	}

	public void setLoggerParamWidth(String name, int width) {
		params.get(name).width = width;
		chart.repaint();
	}

	/**
	 * Pixels per sample. The view is moved so that the cursor stays in sight.
	 */
	public void setScale(int scale) {
		// Scale is a divisor in visibleCount and setCursorAt, so it is kept at 1 or more. The view
		// is then centred on the cursor. For example, at width 1100 and scale 2, (1100 - 260 - 20)
		// / 2 = 410 samples fit, so the view scrolls to cursorPos - 205, clamped by scrollTo.
		this.scale = Math.max(1, scale);
		scrollTo(cursorPos - visibleCount() / 2);
	}

	public int getCursorPos() {
		return cursorPos;
	}

	/**
	 * Clears the chart; samples added until endLog follow the newest one.
	 */
	public void startLog() {
		// A fresh Vector replaces the old one, so the old samples are dropped rather than cleared
		// in place.
		values = new Vector<>();
		cursorPos = 0;
		firstPos = 0;
		live = true;
		updateScrollBar();
		chart.repaint();
	}

	/**
	 * Ends the capture and shows it from its first sample.
	 */
	public void endLog() {
		live = false;
		cursorPos = 0;
		scrollTo(0);
	}

	public void addLoggerValues(HashMap<String, Number> sample) {
		values.add(sample);
		if (live) {
			// Live-follow keeps the newest sample at the right edge. For example, with 1000
			// samples and 410 in view, firstPos becomes 590.
			cursorPos = values.size() - 1;
			firstPos = Math.max(0, values.size() - visibleCount());
		}
		// This also runs when not live, so the bar's maximum grows with the log.
		updateScrollBar();
		chart.repaint();
	}

	/**
	 * A modal dialog that moves parameters between the displayed and idle lists.
	 */
	public void showDisplayValuesDialog() {
		new DisplayValuesDialog().setVisible(true);
	}

	private int visibleCount() {
		// At least 1, so callers can divide and clamp even before the panel has a width (a width
		// of 0 gives a negative count).
		return Math.max(1, (chart.getWidth() - LEGEND_WIDTH - 2 * MARGIN) / scale);
	}

	private void scrollTo(int first) {
		// The upper bound goes negative when fewer samples than fit are logged; the outer max then
		// wins. For example, with 100 samples and 410 visible, min(first, -310) becomes 0.
		firstPos = Math.max(0, Math.min(first, values.size() - visibleCount()));
		updateScrollBar();
		chart.repaint();
	}

	private void updateScrollBar() {
		int visible = visibleCount();
		// The maximum is never below the extent, so the knob fills the bar when the whole log
		// fits. A block increment pages one screen.
		scrollBar.setValues(firstPos, visible, 0, Math.max(values.size(), visible));
		scrollBar.setBlockIncrement(visible);
	}

	/**
	 * Sets the cursor to a sample index, kept within the log, and scrolls it into sight.
	 */
	private void moveCursor(int pos) {
		// On an empty log, min gives -1 and max lifts it to 0, so the cursor sits at 0; the paint
		// code checks count before reading values.
		cursorPos = Math.max(0, Math.min(pos, values.size() - 1));
		// Scrolls just far enough to bring the cursor in at the left or right edge, not to centre
		// it.
		if (cursorPos < firstPos) {
			scrollTo(cursorPos);
		} else if (cursorPos >= firstPos + visibleCount()) {
			scrollTo(cursorPos - visibleCount() + 1);
		}
		chart.repaint();
	}

	private static class LoggerParam {
		String units;
		Color color;
		boolean signed;
		int max;
		int width;

		LoggerParam(String units, Color color, boolean signed, int max, int width) {
			this.units = units;
			this.color = color;
			this.signed = signed;
			this.max = max;
			this.width = width;
		}
	}

	private class ChartPanel extends JPanel {

		ChartPanel() {
			setBackground(Color.BLACK);
			setPreferredSize(new Dimension(800, 560));
			setFocusable(true);

			// One adapter serves press and drag. A press takes the focus so that the arrow keys
			// reach the key listener.
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					setCursorAt(e.getX());
				}

				public void mouseDragged(MouseEvent e) {
					setCursorAt(e.getX());
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);

			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_LEFT) {
						moveCursor(cursorPos - 1);
					} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
						moveCursor(cursorPos + 1);
					}
				}
			});

			// A new width changes visibleCount. A live log re-pins the newest sample to the right
			// edge, and scrollTo then re-clamps firstPos and resizes the bar.
			addComponentListener(new java.awt.event.ComponentAdapter() {
				public void componentResized(java.awt.event.ComponentEvent e) {
					if (live) {
						firstPos = Math.max(0, values.size() - visibleCount());
					}
					scrollTo(firstPos);
				}
			});
		}

		/**
		 * A click left of the plot area picks the first sample in sight.
		 */
		private void setCursorAt(int x) {
			int plotX = LEGEND_WIDTH + MARGIN;
			// Maps a pixel to a sample: with scale 2 and firstPos 100, x = 300 gives 100 + (300 -
			// 270) / 2 = 115. moveCursor clamps positions past the end of the log.
			moveCursor(firstPos + Math.max(0, x - plotX) / scale);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, labelFontSize));
			FontMetrics fm = g2.getFontMetrics();

			int plotX = LEGEND_WIDTH + MARGIN;
			int plotY = MARGIN;
			int plotW = Math.max(1, getWidth() - plotX - MARGIN);
			// Leaves one text line under the plot for the time labels.
			int plotH = Math.max(1, getHeight() - plotY - MARGIN - fm.getHeight());
			int count = values.size();
			// Exclusive end of the samples drawn.
			int last = Math.min(count, firstPos + visibleCount());

			// grid and time labels
			g2.setColor(Color.DARK_GRAY);
			// Draws gridDivisions + 1 lines on each axis, the outer border included.
			for (int i = 0; i <= gridDivisions; i++) {
				int x = plotX + plotW * i / gridDivisions;
				int y = plotY + plotH * i / gridDivisions;
				g2.drawLine(x, plotY, x, plotY + plotH);
				g2.drawLine(plotX, y, plotX + plotW, y);
			}
			g2.setColor(Color.LIGHT_GRAY);
			// Labels every second division with the time stamp of the sample under it, skipping
			// positions beyond the log.
			for (int i = 0; i < gridDivisions; i += 2) {
				int x = plotX + plotW * i / gridDivisions;
				int pos = firstPos + (x - plotX) / scale;
				if (pos < count) {
					g2.drawString(String.format("%.1f %s", values.get(pos).get("_timeStamp").doubleValue(), xUnits), x + 2, plotY + plotH + fm.getAscent());
				}
			}

			// one line per displayed parameter
			for (String name : displayList) {
				LoggerParam p = params.get(name);
				g2.setColor(p.color);
				g2.setStroke(new BasicStroke(p.width));
				int prevX = 0, prevY = 0;
				// Each sample takes column (i - firstPos) * scale and is joined by a segment to
				// the point before it.
				for (int i = firstPos; i < last; i++) {
					Number n = values.get(i).get(name);
					// A sample without this parameter gets no point.
					if (n == null) continue;
					// Values are divided by max, which is kept at 1 or more. A signed value maps
					// -max..max onto 0..1: with max 100, -50 gives v -0.5 and frac 0.25, a quarter
					// of the way up. Out-of-range values are pinned to the top or bottom edge.
					double v = n.doubleValue() / Math.max(1, p.max);
					double frac = p.signed ? (v + 1.0) / 2.0 : v;
					frac = Math.max(0.0, Math.min(1.0, frac));
					int x = plotX + (i - firstPos) * scale;
					int y = plotY + plotH - (int) Math.round(frac * plotH);
					if (i > firstPos) {
						g2.drawLine(prevX, prevY, x, y);
					}
					prevX = x;
					prevY = y;
				}
			}
			// Resets the stroke so the cursor line and text are not drawn at a parameter's width.
			g2.setStroke(new BasicStroke(1));

			// cursor
			if (count > 0 && cursorPos >= firstPos && cursorPos < last) {
				int x = plotX + (cursorPos - firstPos) * scale;
				g2.setColor(Color.WHITE);
				g2.drawLine(x, plotY, x, plotY + plotH);
			}

			// legend: the values at the cursor
			int y = plotY + fm.getAscent();
			g2.setColor(Color.WHITE);
			if (count > 0) {
				// Heading line: the cursor's sample index and its time stamp.
				g2.drawString(String.format("%d: %.2f %s", cursorPos, values.get(cursorPos).get("_timeStamp").doubleValue(), xUnits), MARGIN, y);
			}
			y += fm.getHeight() + 4;
			for (String name : displayList) {
				LoggerParam p = params.get(name);
				g2.setColor(p.color);
				String text = name;
				Number n = count > 0 ? values.get(cursorPos).get(name) : null;
				// Doubles show two decimals; other Number types use their own toString.
				if (n instanceof Double) {
					text += String.format(": %.2f %s", n, p.units);
				} else if (n != null) {
					text += ": " + n + " " + p.units;
				}
				g2.drawString(text, MARGIN, y);
				y += fm.getHeight();
			}
		}
	}

	private class DisplayValuesDialog extends JDialog {

		private DefaultListModel<String> shown = new DefaultListModel<>();
		private DefaultListModel<String> idle = new DefaultListModel<>();

		/**
		 * The dialog edits copies held in list models; the logger's lists change only on OK, and
		 * Cancel leaves them as they were.
		 */
		DisplayValuesDialog() {
			super(SwingUtilities.getWindowAncestor(view), "Display Values", ModalityType.APPLICATION_MODAL);
			if (icon != null) setIconImage(icon.getImage());
			displayList.forEach(shown::addElement);
			idleList.forEach(idle::addElement);

			JList<String> shownList = new JList<>(shown);
			JList<String> idleJList = new JList<>(idle);

			JButton addButton = new JButton("<< Display");
			addButton.addActionListener(e -> {
				for (String name : idleJList.getSelectedValuesList()) {
					// Stops moving names once the displayed list is full; any selected names left
					// over stay idle.
					if (shown.size() >= viewableParamCount) break;
					idle.removeElement(name);
					shown.addElement(name);
				}
			});
			JButton removeButton = new JButton("Hide >>");
			removeButton.addActionListener(e -> {
				for (String name : shownList.getSelectedValuesList()) {
					shown.removeElement(name);
					idle.addElement(name);
				}
			});
			JPanel movePanel = new JPanel(new GridLayout(2, 1, 0, 10));
			movePanel.add(addButton);
			movePanel.add(removeButton);
			JPanel moveOuter = new JPanel(new FlowLayout());
			moveOuter.add(movePanel);

			JScrollPane shownPane = new JScrollPane(shownList);
			shownPane.setBorder(BorderFactory.createTitledBorder("Displayed (at most " + viewableParamCount + ")"));
			shownPane.setPreferredSize(new Dimension(220, 420));
			JScrollPane idlePane = new JScrollPane(idleJList);
			idlePane.setBorder(BorderFactory.createTitledBorder("Idle"));
			idlePane.setPreferredSize(new Dimension(220, 420));

			JButton okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fresh Vectors replace the lists, so copies returned earlier by
					// getDisplayList or getIdleList are not affected.
					displayList = new Vector<>();
					idleList = new Vector<>();
					for (int i = 0; i < shown.size(); i++) displayList.add(shown.get(i));
					for (int i = 0; i < idle.size(); i++) idleList.add(idle.get(i));
					chart.repaint();
					dispose();
				}
			});
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(e -> dispose());
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(shownPane, BorderLayout.WEST);
			getContentPane().add(moveOuter, BorderLayout.CENTER);
			getContentPane().add(idlePane, BorderLayout.EAST);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(getOwner());
		}
	}
}
