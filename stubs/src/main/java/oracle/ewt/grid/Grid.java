// Stands in for the help-wizard UI toolkit (oracle.ewt): a painted table of equal cells, taken
// from a data source. A press or an arrow key moves the focus cell; the cell under the mouse gets
// enter/exit calls and its tooltip. Canvas coordinates start inside the border; a JViewport
// around the grid does the scrolling.
package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;
import oracle.ewt.popup.ToolTipManager;

/**
 * Every cell shares one width and height (64 by 20 until set), so positions are plain multiples
 * and the getters for column width and row height ignore their arguments. Painting fills the clip,
 * draws each cell the clip meets from its appearance, border and painter, then outlines the
 * selection one pixel in and the focus cell on its edge. A press on a cell, or an arrow, Home or
 * End key clamped into range, sets the focus cell and tells each focus listener before and after.
 * Mouse moves give exit then enter calls, and may show a tooltip 20 pixels below the pointer.
 */
public class Grid extends LWComponent
{
  public Grid()
  {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
  }

  public void setDefaultInputHandler(CellInputHandler handler)
  {
    _inputHandler = handler;
  }

  public void addFocusListener(GridFocusListener listener)
  {
    _focusListeners.add(listener);
  }

  public void setDefaultRowHeight(int height)
  {
    _rowHeight = height;
    _changed();
  }

  public void setDefaultColumnWidth(int width)
  {
    _columnWidth = width;
    _changed();
  }

  /** Paints each cell's content inside its border. */
  public void setDefaultPainter(Painter painter)
  {
    _painter = painter;
    repaint();
  }

  public void setAppearanceManager(AbstractAppearanceManager manager)
  {
    _appearanceManager = manager;
    repaint();
  }

  public void setHorizontalSeparatorsVisible(boolean visible)
  {
    _horizontalSeparators = visible;
    repaint();
  }

  public void setVerticalSeparatorsVisible(boolean visible)
  {
    _verticalSeparators = visible;
    repaint();
  }

  /** The highlighted cell; null for none. */
  public void setGridSelection(Cell selection)
  {
    _selection = selection;
    repaint();
  }

  /** Whether a rectangle marks the focus cell. */
  public void setOverlayBorderVisible(boolean visible)
  {
    _overlayBorderVisible = visible;
    repaint();
  }

  public void setBorder(BorderPainter border)
  {
    setBorderPainter(border);
  }

  public TwoDDataSource getDataSource()
  {
    return _dataSource;
  }

  public void setDataSource(TwoDDataSource dataSource)
  {
    _dataSource = dataSource;
    if ((_focusCell != null) && ((_focusCell.column >= getColumnCount()) || (_focusCell.row >= getRowCount())))
      _focusCell = null;
    _changed();
  }

  public void setPreferredRowsOnScreen(int rows)
  {
    _rowsOnScreen = rows;
    invalidate();
  }

  public void setPreferredColumnsOnScreen(int columns)
  {
    _columnsOnScreen = columns;
    invalidate();
  }

  public int getRowCount()
  {
    return (_dataSource == null) ? 0 : _dataSource.getRowCount();
  }

  public int getColumnCount()
  {
    return (_dataSource == null) ? 0 : _dataSource.getColumnCount();
  }

  public void setToolTipValue(GridToolTipClient client)
  {
    _toolTipClient = client;
  }

  public Dimension getPreferredSize()
  {
    Insets i = getInsets();
    int columns = (_columnsOnScreen < 0) ? getColumnCount() : _columnsOnScreen;
    int rows = (_rowsOnScreen < 0) ? getRowCount() : _rowsOnScreen;
    return new Dimension(columns * _columnWidth + i.left + i.right, rows * _rowHeight + i.top + i.bottom);
  }

  public void paintInterior(Graphics g)
  {
    paintCanvasInterior(g);
  }

  /** Paints the cells that meet the clip: background, border, content, then the marks. */
  public void paintCanvasInterior(Graphics g)
  {
    Rectangle clip = g.getClipBounds();
    if (clip == null)
      clip = new Rectangle(0, 0, getInnerWidth(), getInnerHeight());
    if (getBackground() != null)
    {
      g.setColor(getBackground());
      g.fillRect(clip.x, clip.y, clip.width, clip.height);
    }
    int lastColumn = Math.min(getColumnCount() - 1, (clip.x + clip.width) / _columnWidth);
    int lastRow = Math.min(getRowCount() - 1, (clip.y + clip.height) / _rowHeight);
    for (int column = Math.max(0, clip.x / _columnWidth); column <= lastColumn; column++)
    {
      for (int row = Math.max(0, clip.y / _rowHeight); row <= lastRow; row++)
        _paintCell(g, column, row);
    }
    Color mark = getForeground();
    g.setColor((mark == null) ? Color.black : mark);
    if (_selection != null)
      _outline(g, _selection.column, _selection.row, 1);
    if (_overlayBorderVisible && (_focusCell != null))
      _outline(g, _focusCell.column, _focusCell.row, 0);
  }

  public void paintCell(int column, int row)
  {
    if ((column >= 0) && (row >= 0))
      _repaintCanvas(getColumnPosition(column), getRowPosition(row), _columnWidth, _rowHeight);
  }

  /** Repaints a canvas rectangle at once. */
  public void paintImmediateCanvas(int x, int y, int width, int height)
  {
    Insets i = getInsets();
    Rectangle r = new Rectangle(x + i.left, y + i.top, width, height);
    Container swing = SwingUtilities.getAncestorOfClass(JComponent.class, this);
    if ((swing != null) && isShowing())
      ((JComponent)swing).paintImmediately(SwingUtilities.convertRectangle(this, r, swing));
    else
      repaint(r.x, r.y, r.width, r.height);
  }

  public int getColumnPosition(int column)
  {
    return column * _columnWidth;
  }

  public int getRowPosition(int row)
  {
    return row * _rowHeight;
  }

  public int getColumnWidth(int column)
  {
    return _columnWidth;
  }

  public int getRowHeight(int row)
  {
    return _rowHeight;
  }

  public Cell getFocusCell()
  {
    return _focusCell;
  }

  /** Scrolls the JViewport holding the grid, if any, so the cell shows. */
  public void scrollCellIntoView(int column, int row)
  {
    if (getParent() instanceof JViewport)
    {
      Insets i = getInsets();
      Rectangle r = new Rectangle(getColumnPosition(column) + i.left + getX(),
                                  getRowPosition(row) + i.top + getY(), _columnWidth, _rowHeight);
      ((JViewport)getParent()).scrollRectToVisible(r);
    }
  }

  public Point convertOuterToCanvas(int x, int y)
  {
    Insets i = getInsets();
    return new Point(x - i.left, y - i.top);
  }

  /** The column at a canvas x; -1 when outside. */
  public int getColumnAt(int x)
  {
    int column = (x < 0) ? -1 : x / _columnWidth;
    return (column < getColumnCount()) ? column : -1;
  }

  public int getRowAt(int y)
  {
    int row = (y < 0) ? -1 : y / _rowHeight;
    return (row < getRowCount()) ? row : -1;
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.getID() == MouseEvent.MOUSE_EXITED)
      _mouseOver(e, -1, -1);
    else if ((e.getID() == MouseEvent.MOUSE_PRESSED) && isEnabled())
    {
      ToolTipManager.getToolTipManager().leave(this);
      requestFocus();
      Point p = convertOuterToCanvas(e.getX(), e.getY());
      int column = getColumnAt(p.x);
      int row = getRowAt(p.y);
      if ((column != -1) && (row != -1))
        _setFocusCell(column, row);
    }
  }

  protected void processMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);
    Point p = convertOuterToCanvas(e.getX(), e.getY());
    _mouseOver(e, getColumnAt(p.x), getRowAt(p.y));
  }

  /** Arrows, Home and End move the focus cell; with none, they start at the first cell. */
  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    if (e.isConsumed() || (e.getID() != KeyEvent.KEY_PRESSED) || !isEnabled()
        || (getColumnCount() == 0) || (getRowCount() == 0))
      return;
    int column = (_focusCell == null) ? 0 : _focusCell.column;
    int row = (_focusCell == null) ? 0 : _focusCell.row;
    if (_focusCell != null)
    {
      switch (e.getKeyCode())
      {
        case KeyEvent.VK_LEFT:  column--; break;
        case KeyEvent.VK_RIGHT: column++; break;
        case KeyEvent.VK_UP:    row--; break;
        case KeyEvent.VK_DOWN:  row++; break;
        case KeyEvent.VK_HOME:  column = 0; break;
        case KeyEvent.VK_END:   column = getColumnCount() - 1; break;
        default: return;
      }
    }
    else if ((e.getKeyCode() < KeyEvent.VK_END) || (e.getKeyCode() > KeyEvent.VK_DOWN))
      return;
    column = Math.max(0, Math.min(column, getColumnCount() - 1));
    row = Math.max(0, Math.min(row, getRowCount() - 1));
    _setFocusCell(column, row);
    scrollCellIntoView(column, row);
    e.consume();
  }

  private void _setFocusCell(int column, int row)
  {
    for (GridFocusListener l : new ArrayList<GridFocusListener>(_focusListeners))
      l.focusCellChanging(new GridEvent(this, GridEvent.FOCUS_CELL_CHANGING));
    _focusCell = new Cell(column, row);
    if (_overlayBorderVisible)
      repaint();
    for (GridFocusListener l : new ArrayList<GridFocusListener>(_focusListeners))
      l.focusCellChanged(new GridEvent(this, GridEvent.FOCUS_CELL_CHANGED));
  }

  /** Tracks the cell under the mouse: exit and enter calls, and its tooltip. */
  private void _mouseOver(MouseEvent e, int column, int row)
  {
    if ((column == -1) || (row == -1))
    {
      column = -1;
      row = -1;
    }
    if ((column == _mouseColumn) && (row == _mouseRow))
      return;
    ToolTipManager.getToolTipManager().leave(this);
    if ((_mouseColumn != -1) && (_inputHandler != null))
      _inputHandler.mouseExited(e, this, _mouseColumn, _mouseRow);
    _mouseColumn = column;
    _mouseRow = row;
    if (column == -1)
      return;
    if (_inputHandler != null)
      _inputHandler.mouseEntered(e, this, column, row);
    if ((_toolTipClient != null) && _toolTipClient.shouldDisplay(this, column, row))
    {
      Object tip = _toolTipClient.getCellToolTipValue(this, column, row);
      if (tip != null)
        ToolTipManager.getToolTipManager().enter(this, tip.toString(), e.getX(), e.getY() + 20);
    }
  }

  private void _paintCell(Graphics g, int column, int row)
  {
    int x = getColumnPosition(column);
    int y = getRowPosition(row);
    PaintContext context = getPaintContext();
    Appearance a = (_appearanceManager == null) ? null : _appearanceManager.getCellPaintingAppearance(column, row);
    BorderPainter border = (a == null) ? null : a.getBorderPainter();
    Insets fill = (border == null) ? _NO_INSETS : border.getFillInsets(context);
    if ((a != null) && (a.getBackground() != null))
    {
      g.setColor(a.getBackground());
      g.fillRect(x + fill.left, y + fill.top, _columnWidth - fill.left - fill.right,
                 _rowHeight - fill.top - fill.bottom);
    }
    if (border != null)
      border.paint(context, g, x, y, _columnWidth, _rowHeight);
    Insets in = (border == null) ? _NO_INSETS : border.getInsets(context);
    if (_painter != null)
      _painter.paint(context, g, x + in.left, y + in.top, _columnWidth - in.left - in.right,
                     _rowHeight - in.top - in.bottom);
    g.setColor(Color.gray);
    if (_verticalSeparators)
      g.drawLine(x + _columnWidth - 1, y, x + _columnWidth - 1, y + _rowHeight - 1);
    if (_horizontalSeparators)
      g.drawLine(x, y + _rowHeight - 1, x + _columnWidth - 1, y + _rowHeight - 1);
  }

  private void _outline(Graphics g, int column, int row, int inset)
  {
    g.drawRect(getColumnPosition(column) + inset, getRowPosition(row) + inset,
               _columnWidth - 1 - 2 * inset, _rowHeight - 1 - 2 * inset);
  }

  private void _repaintCanvas(int x, int y, int width, int height)
  {
    Insets i = getInsets();
    repaint(x + i.left, y + i.top, width, height);
  }

  private void _changed()
  {
    invalidate();
    repaint();
  }

  private static final Insets _NO_INSETS = new Insets(0, 0, 0, 0);

  private final List<GridFocusListener> _focusListeners = new ArrayList<GridFocusListener>();
  private CellInputHandler _inputHandler;
  private AbstractAppearanceManager _appearanceManager;
  private Painter _painter;
  private GridToolTipClient _toolTipClient;
  private TwoDDataSource _dataSource;
  private Cell _focusCell;
  private Cell _selection;
  private int _rowHeight = 20;
  private int _columnWidth = 64;
  private int _rowsOnScreen = -1;
  private int _columnsOnScreen = -1;
  private int _mouseColumn = -1;
  private int _mouseRow = -1;
  private boolean _horizontalSeparators = true;
  private boolean _verticalSeparators = true;
  private boolean _overlayBorderVisible = true;
}
