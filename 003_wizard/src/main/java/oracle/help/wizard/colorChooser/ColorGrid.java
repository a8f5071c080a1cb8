/*
 * Displays a palette of colors as a grid of 16-pixel swatches, lets the user pick one, and reports
 * each choice to PropertyChangeListeners as the selectedColor property. The palette is a
 * two-dimensional data source of Color objects, or a built-in table of 16 columns by 14 rows when
 * none is given. A private listener arms the cell under the mouse and turns focus-cell changes
 * into selections. An appearance manager reads the armed indices to choose each cell's background
 * and border, and paintCanvasInterior draws a raised frame around the selected cell. The armed and
 * selected column/row pairs are the shared state, and -1 in either means none.
 */
package oracle.help.wizard.colorChooser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.bali.share.util.IntegerUtils;
import oracle.ewt.LookAndFeel;
import oracle.ewt.UIDefaults;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.graphics.Appearance;
import oracle.ewt.grid.AbstractAppearanceManager;
import oracle.ewt.grid.Cell;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridEvent;
import oracle.ewt.grid.GridFocusListener;
import oracle.ewt.grid.GridToolTipClient;
import oracle.ewt.painter.AbstractBorderPainter;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.NullPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.util.ImmInsets;

public class ColorGrid extends Grid {

  /**
   * Name passed to firePropertyChange whenever the selection changes; the old and new values are
   * the Color objects of the cells involved, or null when there was or is no selection.
   */
  public static final String PROPERTY_SELECTED_COLOR = "selectedColor";

  /**
   * Base name of the bundle the tooltip loads on each request; its pattern under _KEY_TOOLTIP is
   * formatted with red, green and blue as arguments 0, 1 and 2.
   */
  private static final String _RESOURCE_BUNDLE = 
  "oracle.help.wizard.colorChooser.resource.ColorBundle";
  private static final String _KEY_TOOLTIP = "COLORPALETTE.TOOLTIP";

  /**
   * Starts with the built-in palette and no selection.
   */
  public ColorGrid() {
    this(null, null);
  }

  /**
   * Either argument may be null: a null palette becomes the default one and a null color leaves
   * nothing selected. A non-null color that is not in the palette makes setSelectedColor throw
   * IllegalArgumentException out of the constructor.
   */
  public ColorGrid(TwoDDataSource colorPalette, Color selectedColor) {
    Listener listener = new Listener();
    setDefaultInputHandler(listener);
    addFocusListener(listener);
    setDefaultRowHeight(_ROW_HEIGHT);
    setDefaultColumnWidth(_COLUMN_WIDTH);
    setDefaultPainter(NullPainter.getPainter());
    setAppearanceManager(new ColorAppearanceManager());
    setHorizontalSeparatorsVisible(false);
    setVerticalSeparatorsVisible(false);
    setGridSelection(null);
    setOverlayBorderVisible(false);
    setBorder(null);

    // These indices must be -1 before setColorPalette and setSelectedColor run, because
    // _setSelectedColor and setArmedCell read them to find the old selection and decide what to
    // repaint. No event reaches anyone from this constructor, since the property change support is
    // still null.
    _selectedRow = -1;
    _selectedColumn = -1;
    _armedRow = -1;
    _armedColumn = -1;
    setColorPalette(colorPalette);
    setSelectedColor(selectedColor);
    setBackground(getUIDefaults().getColor(LookAndFeel.CONTROL));

    setToolTipValue(new Tooltip());

  }

  /**
   * A null argument falls back to a new default palette. Passing the current data source again
   * does nothing; otherwise the preferred rows and columns are set to the palette's size, so the
   * default 16 by 14 palette at 16 pixels per cell asks for 256 by 224 pixels.
   */
  public void setColorPalette(TwoDDataSource colorDataSource) {
    if (colorDataSource == null)
      colorDataSource = getDefaultColorPalette();

    if (getDataSource() != colorDataSource) {
      setDataSource(colorDataSource);

      setPreferredRowsOnScreen(getRowCount());
      setPreferredColumnsOnScreen(getColumnCount());

      invalidate();
      repaint();
    }
  }

  public TwoDDataSource getColorPalette() {
    return getDataSource();
  }

  /**
   * Matching uses Color.equals, so the RGB values and the alpha must agree exactly; pass the
   * result of getClosestColor to select an arbitrary color. The scan goes column by column and
   * keeps going after a hit, so a color stored in several cells selects the last one found: the
   * highest column, and within it the highest row. A null color clears the selection, and
   * listeners are notified in both cases.
   */
  public void setSelectedColor(Color color) {

    boolean found = false;
    int column = -1;
    int row = -1;
    
    if (color == null) {
      found = true;
    }
    else {
      // Search for the color in the datasource
      for (int i=0; i < getColumnCount(); i++) {
        for (int j=0; j < getRowCount(); j++) {
          if (color.equals(_getColor(i, j))) {
            column = i;
            row = j;
            found = true;
          }
        }
      }
    }

    if (found) {
      // Notify listeners
      _setSelectedColor(column, row);
    }
    else
      throw new IllegalArgumentException("Color not found " + color);
  }

  /**
   * Reads the cell each time rather than caching the color, so after replaceSelectedColor this
   * returns the replacement.
   */
  public Color getSelectedColor() {
    if ((_selectedColumn == -1) || (_selectedRow == -1)) {
      return null;
    }

    return _getColor(_selectedColumn, _selectedRow);
  }

  /**
   * Builds a new data source on every call. The table is stored row first while the data source
   * takes (column, row), so the indices are swapped: table entry [2][5] lands at column 5, row 2.
   */
  public static TwoDDataSource getDefaultColorPalette() {
  
    ArrayTwoDDataSource ds = new ArrayTwoDDataSource(_COLUMN_COUNT, _ROW_COUNT);

    for (int i=0; i < _COLUMN_COUNT; i++) {
      for (int j=0; j < _ROW_COUNT; j++) {
        ds.setData(i, j, __sDEFAULT_PALETTE[j][i]);
      }
    }

    return ds;
  }

  /**
   * Finds the entry with the smallest squared distance in RGB space, ignoring alpha. Example: with
   * red (255,0,0) and black (0,0,0) in the palette, the target (200,10,10) scores 55²+10²+10² =
   * 3225 against red and 200²+10²+10² = 40200 against black, so red wins. An exact match returns
   * at once, a tie keeps the earlier cell because the test is strict, and null cells are skipped.
   * A palette with no colors gives null, and a null color throws NullPointerException. The largest
   * possible score, 3 × 255² = 195075, fits an int.
   */
  public static Color getClosestColor(TwoDDataSource palette, Color color) {

    int columnCount = palette.getColumnCount();
    int rowCount = palette.getRowCount();
    
    int matchRed = color.getRed();
    int matchGreen = color.getGreen();
    int matchBlue = color.getBlue();
    Color minColor = null;
    int currMin = Integer.MAX_VALUE;

    // Search through array for closest match
    for (int i=0; i < columnCount; i++) {
      for (int j=0; j < rowCount; j++) {
        
        Color currColor = (Color)palette.getData(i, j);

        if (currColor != null) {
          int redDiff = matchRed - currColor.getRed();
          int greenDiff = matchGreen - currColor.getGreen();
          int blueDiff = matchBlue - currColor.getBlue();

          int currDiff = (redDiff*redDiff) + (greenDiff*greenDiff) + 
            (blueDiff*blueDiff);

          if (currDiff == 0)
            return currColor;

          if (currDiff < currMin) {
            currMin = currDiff;
            minColor = currColor;
          }
        }
      }
    }

    return minColor; 
  }

  /**
   * Same search over this grid's current palette.
   */
  public Color getClosestColor(Color color) {
    return getClosestColor(getColorPalette(), color);
  }

  /**
   * The support object is created on the first add, so until then firePropertyChange has nothing
   * to call.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    if (_propertyChangeSupport == null) {
      _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removing before any listener was added does nothing.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (_propertyChangeSupport != null) {
      _propertyChangeSupport.removePropertyChangeListener(listener);
    }
  }

  /**
   * The frame is drawn after the grid paints its cells so it lies on top of them. It is skipped
   * while the selected cell is also the armed one, because ColorAppearanceManager then gives that
   * cell the armed border instead.
   */
  public void paintCanvasInterior(Graphics g) {
    super.paintCanvasInterior(g);

    if (   (_selectedColumn != -1)
        && (_selectedRow != -1)
        && (   (_selectedColumn != _armedColumn)
            || (_selectedRow != _armedRow))) {
      // Draw selection indicator

      Rectangle clip = g.getClipBounds();
      // The frame reaches 2 pixels beyond the cell on every side: a 16 by 16 cell at (32,16)
      // becomes a 20 by 20 area at (30,14).
      Rectangle sel = _getCellRect(_selectedColumn, _selectedRow);
      sel.x -= 2;
      sel.y -= 2;
      sel.width += 4;
      sel.height += 4;

      // Nothing is drawn unless the frame overlaps the area being repainted.
      if (clip.intersects(sel)) {

        // clear area around selected cell
        Color background = _getColor(_selectedColumn, _selectedRow);
        PaintContext context = getPaintContext();
        UIDefaults defaults = context.getPaintUIDefaults();
        Color dark = defaults.getColor(LookAndFeel.DARK_INTENSITY);

        // Filling with the cell's own color makes the swatch look enlarged. The white top and left
        // edges and the dark bottom and right edges then give it a raised look.
        g.setColor(background);
        g.fillRect(sel.x, sel.y, sel.width, sel.height);

        g.setColor(Color.white);
        g.drawLine(sel.x, sel.y, sel.x, sel.y + sel.height-2);
        g.drawLine(sel.x, sel.y, sel.x + sel.width-2, sel.y);

        g.setColor(dark);
        g.drawLine(sel.x+1, sel.y + sel.height-1,
                   sel.x + sel.width-1,sel.y + sel.height-1);
        g.drawLine(sel.x + sel.width-1, sel.y+1,
                   sel.x + sel.width-1,sel.y + sel.height-1);
      }
      
    }
  }

  /**
   * Repeats the constructor's border, overlay and background settings after the new UI is
   * installed, so these values are the last ones set.
   */
  public void setUI(ComponentUI newUI) {
    super.setUI(newUI);
    setOverlayBorderVisible(false);
    setBorder(null);
    setBackground(getUIDefaults().getColor(LookAndFeel.CONTROL));
  }

  /**
   * Does nothing until a listener has been added. PropertyChangeSupport also sends nothing when
   * old and new values are equal and non-null, so reselecting the same color stays silent.
   */
  protected void firePropertyChange(String propertyName,
                                    Object oldValue,
                                    Object newValue) {
    if (_propertyChangeSupport != null) {
      _propertyChangeSupport.firePropertyChange(propertyName,
                                                oldValue,
                                                newValue);
    }
  }

  /**
   * Stores the color in the selected cell of the current data source and repaints that cell's
   * frame area. It does nothing without a selection and fires no property change.
   */
  void replaceSelectedColor(Color color) {
    if ((_selectedColumn != -1) &&
        (_selectedRow != -1)) {
      getDataSource().setData(_selectedColumn, _selectedRow, color);
      paintCell(_selectedColumn, _selectedRow, true);
    }
  }

  /**
   * Because && binds tighter than ||, the first branch runs when force is set or when the cell is
   * the armed one. It repaints the enlarged area at once. Other cells go through the grid's
   * ordinary cell painting.
   */
  void paintCell(int column, int row, boolean force) {

    // Force to paint is necessary when we only want to draw the selection
    // widget around the currently selected color

    if (force || (_armedColumn == column) && (_armedRow == row)) {
      // The area is the selection frame plus one more pixel on the left and top: the cell
      // (32,16,16,16) gives (29,13,21,21). That covers x from 29 to 49, so leftover pixels of an
      // armed or selected border are redrawn as well.
      Rectangle sel = _getCellRect(column, row);
      sel.x -= 2;
      sel.y -= 2;
      sel.width += 4;
      sel.height += 4;

      sel.x -=1;
      sel.y -=1;
      sel.width += 1;
      sel.height += 1;

      paintImmediateCanvas(sel.x, sel.y, sel.width, sel.height);
    }
    else
      super.paintCell(column, row);

  }

  /**
   * Records the new armed cell first, so that the appearance manager already sees the change. It
   * then repaints the old cell and then the new one; -1, -1 disarms. When the old armed cell was
   * the selected one, the repaint is forced over the whole frame area, so the selection frame that
   * paintCanvasInterior skipped is drawn again.
   */
  void setArmedCell(int column, int row) {
    int oldArmedColumn = _armedColumn;
    int oldArmedRow = _armedRow;

    _armedColumn = column;
    _armedRow = row;


    // Force paint if the old armed cell is the same as the
    // selected cell. We do this to make sure that the extra 
    // highlight adornment around this cell disappears
    boolean force = (oldArmedColumn == _selectedColumn) &&
                 (oldArmedRow == _selectedRow);

    paintCell(oldArmedColumn, oldArmedRow, force);
    paintCell(_armedColumn, _armedRow, false);
  }

  /**
   * Package-level read access to the indices; -1 means no cell.
   */
  int getArmedColumn() {
    return _armedColumn;
  }

  int getArmedRow() {
    return _armedRow;
  }

  int getSelectedColumn() {
    return _selectedColumn;
  }

  int getSelectedRow() {
    return _selectedRow;
  }

  /**
   * Builds the cell's bounds in canvas coordinates from the grid's positions and sizes. It returns
   * a new Rectangle, so callers may enlarge it in place.
   */
  private Rectangle _getCellRect(int column, int row) {
    Rectangle rect = new Rectangle();
    rect.x = getColumnPosition(column);    
    rect.y = getRowPosition(row);    
    rect.width = getColumnWidth(column);
    rect.height = getRowHeight(row);

    return rect;
  }

  /**
   * Cells must hold a Color or null; any other object makes this cast throw ClassCastException.
   */
  private Color _getColor(int column, int row) {
    return (Color)getDataSource().getData(column, row);
  }

  /**
   * The old color is read before the indices change, so listeners get the cell's previous content.
   * Disarming happens only for a real cell. The whole grid is then repainted and the event fired;
   * passing -1, -1 clears the selection and reports null as the new value.
   */
  private void _setSelectedColor(int column, int row) {

    Color oldColor = (_selectedColumn != -1) &&
                     (_selectedRow != -1)
                        ? _getColor(_selectedColumn, _selectedRow)
                        :  null;

    _selectedColumn = column;
    _selectedRow = row;

    boolean validCell = (_selectedColumn != -1) &&
                        (_selectedRow    != -1);

    Color newColor = validCell
                        ? _getColor(_selectedColumn, _selectedRow)
                        : null;
    if (validCell) {
      // Disarm cell when selecting - this removes the armed highlight
      // around the selected cell
      setArmedCell(-1, -1);
    }

    repaint();
    firePropertyChange(PROPERTY_SELECTED_COLOR, oldColor, newColor);
  }

  /**
   * Routes grid input into the shared state. Entering a cell with the mouse arms it, leaving any
   * cell disarms, and every change of the grid's focus cell becomes a selection.
   */
  private class Listener extends CellInputHandler 
                          implements GridFocusListener {

    // CellInputHandler methods

    public void mouseEntered(MouseEvent mouseEvent,
                               Grid grid, int column, int row) {
      setArmedCell(column, row);
    }

    public void mouseExited(MouseEvent mouseEvent,
                              Grid grid, int column, int row) {
      setArmedCell(-1, -1);
    }
    
    // GridFocusListener methods
    public void focusCellChanging(GridEvent event) {}
    /**
     * A null focus cell clears the selection; any other cell selects the color stored in it.
     */
    public void focusCellChanged(GridEvent event) {
      Cell cell = getFocusCell();
      if (cell == null) {
        _setSelectedColor(-1, -1);
      }
      else {
        _setSelectedColor(cell.column, cell.row);
      }
    }
  }

  /**
   * One Appearance object is reused for every cell and overwritten on each call, so a returned
   * appearance holds only until the next call. The two border painters are created on first use
   * and then kept.
   */
  private class ColorAppearanceManager 
                  extends AbstractAppearanceManager {

    public Appearance getCellPaintingAppearance(final int column,
                                                final int row) {
      if (_appearance == null) {
        _appearance = new Appearance();
      }

      // The cell's color becomes the background. Since the default painter is NullPainter, this
      // background is the swatch itself; a null entry passes a null background.
      _appearance.setBackground(_getColor(column, row));

      if ((column == _armedColumn) && (row == _armedRow)) {
        _appearance.setBorderPainter(_getArmedBorderPainter());
      }
      else {
        _appearance.setBorderPainter(_getNormalBorderPainter());
      }

      return _appearance;
    }

    private BorderPainter _getArmedBorderPainter() {
      if (_armedBorderPainter == null) {
        _armedBorderPainter = new ArmedBorderPainter();
      }

      return _armedBorderPainter;
    }

    private BorderPainter _getNormalBorderPainter() {
      if (_normalBorderPainter == null) {
        _normalBorderPainter = new NormalBorderPainter();
      }

      return _normalBorderPainter;
    }

    /**
     * Marks the hovered cell by setting four single pixels, one pixel in from each corner, to the
     * grid's background color. It reports 2-pixel border insets and 1-pixel fill insets, the same
     * as the normal border.
     */
    private class ArmedBorderPainter extends AbstractBorderPainter {

      protected boolean isBorderTransparent(PaintContext context) {
        return true;
      }

      protected void paintBorder(PaintContext context,
                                 Graphics g,
                                 int x,
                                 int y,
                                 int width,
                                 int height) {
        UIDefaults defaults = context.getPaintUIDefaults();
        final Color light = defaults.getColor(LookAndFeel.NORMAL_INTENSITY);
        // Uses the component's background, which the constructor and setUI set from
        // LookAndFeel.CONTROL.
        g.setColor(getBackground());

        final int x1 = x + width - 1;
        final int y1 = y + height - 1;

        //
        // Upper-left corner
        //
        g.drawLine(x + 1, y + 1, x + 1, y + 1);

        //
        // Lower-right corner
        //
        g.drawLine(x1 - 1, y1 - 1, x1 - 1, y1 - 1);

        //
        // Top-right corner
        //
        g.drawLine(x1 - 1, y + 1, x1 - 1, y + 1);

        //
        // Lower-left corner
        //
        g.drawLine(x + 1, y1 - 1, x + 1, y1 - 1);
      }

      protected ImmInsets getOwnInsets(PaintContext context) {
        return _LARGE_INSETS;
      }  

      protected ImmInsets getOwnFillInsets(PaintContext context) {
        return _SMALL_INSETS;
      }
    }

    /**
     * Gives each unarmed cell a small raised bevel. If the look and feel has no dark or normal
     * intensity color, black and light gray are used instead.
     */
    private class NormalBorderPainter extends AbstractBorderPainter {

      protected boolean isBorderTransparent(PaintContext context) {
        return true;
      }

      protected void paintBorder(PaintContext context,
                                 Graphics g,
                                 int x,
                                 int y,
                                 int width,
                                 int height) {
        UIDefaults defaults = context.getPaintUIDefaults();
        Color dark = defaults.getColor(LookAndFeel.DARK_INTENSITY);
        Color light = defaults.getColor(LookAndFeel.NORMAL_INTENSITY);

        if (dark == null)
          dark = Color.black;
        if (light == null)
          light = Color.lightGray;

        final int x1 = x + width - 1;
        final int y1 = y + height - 1;

        // The top and left edges are white and stop one pixel short of the corners. The bottom and
        // right edges are dark, and the light color fills the three corner pixels, which softens
        // the rim.
        g.setColor(Color.white);  
        //
        // Top side
        //
        g.drawLine(x + 1, y, x1 - 1, y);

        //
        // Left side
        //
        g.drawLine(x, y + 1, x, y1 - 1);

        //
        // Upper-left corner
        //
        g.drawLine(x + 1, y + 1, x + 1, y + 1);

        //
        // Bottom side
        //

        g.setColor(dark);    
        g.drawLine(x + 2, y1, x1 - 1, y1);

        //
        // Right side
        //
        g.drawLine(x1, y + 2, x1, y1 - 1);

        //
        // Lower-left corner
        //
        g.setColor(light);
        g.drawLine(x + 1, y1, x + 1, y1 - 1);

        //
        // Upper-right corner
        //
        g.drawLine(x1, y + 1, x1 - 1, y + 1);

        //
        // Lower-right corner
        //
        g.drawLine(x1 - 1, y1 - 1, x1 - 1, y1 - 1);
      }

      protected ImmInsets getOwnInsets(PaintContext context) {
        return _LARGE_INSETS;
      }  

      protected ImmInsets getOwnFillInsets(PaintContext context) {
        return _SMALL_INSETS;
      }
    }

    /**
     * Created lazily by the getters above, then reused for every cell this manager paints.
     */
    private BorderPainter _armedBorderPainter;
    private BorderPainter _normalBorderPainter;
    private Appearance _appearance;
  }

  /**
   * Shows a cell's red, green and blue values through the localized pattern. Empty cells give
   * null, so they show no text. The bundle is looked up on every call with the grid's locale, and
   * a missing key makes getString throw MissingResourceException.
   */
  private class Tooltip extends GridToolTipClient {

    protected Object getCellToolTipValue(Grid grid,
                                         int column,
                                         int row) { 
  
      // Get color of specified cell
      Color color = (Color)grid.getDataSource().getData(column, row);

      if (color == null) {
        return null;
      }

      ResourceBundle bundle = ResourceBundle.getBundle(_RESOURCE_BUNDLE,
                                                       grid.getLocale());

      String text = bundle.getString(_KEY_TOOLTIP);
      MessageFormat form = new MessageFormat(text);

      Object[] args = new Object[] {
        IntegerUtils.getInteger(color.getRed()),
        IntegerUtils.getInteger(color.getGreen()),
        IntegerUtils.getInteger(color.getBlue()) };

      return form.format(args);
    }

    /**
     * Allows a tooltip for every cell; empty cells are filtered by the null value above.
     */
    protected boolean shouldDisplay(Grid grid, int column, int row) {
      return true;
    }
  }

  /**
   * Both border painters claim 2 pixels on each side of the cell and fill inside a 1-pixel inset.
   */
  private static final ImmInsets _SMALL_INSETS = new ImmInsets(1,1,1,1);
  private static final ImmInsets _LARGE_INSETS = new ImmInsets(2,2,2,2);

  /**
   * Cell size in pixels. The selection frame and the repaint area in paintCell are computed around
   * these cells.
   */
  private final static int _COLUMN_WIDTH = 16;
  private final static int _ROW_HEIGHT = 16;

  /**
   * Cell under the mouse, or -1 for none; the appearance manager reads it for every cell.
   */
  private int _armedColumn;
  private int _armedRow;

  /**
   * Selected cell, or -1 for none; the property event reports the color found at these indices.
   */
  private int _selectedColumn;
  private int _selectedRow;

  /**
   * Null until the first listener is added.
   */
  private PropertyChangeSupport _propertyChangeSupport;

  /**
   * Size of the default palette. The table below has 14 rows of 16 colors each and is indexed
   * [row][column], so these counts must match its shape or getDefaultColorPalette throws
   * ArrayIndexOutOfBoundsException.
   */
  private final static int _COLUMN_COUNT = 16;
  private final static int _ROW_COUNT = 14;

  // The default color palette
  static final Color[][] __sDEFAULT_PALETTE = { 

       { new Color(153,  0, 51), new Color(255, 51,102),
         new Color(204,  0, 51), new Color(255,  0, 51),
         new Color(255,  0, 51), new Color(255,153,153), 
         new Color(204, 51,102), new Color(255,204,255),
         new Color(204, 51,153), new Color(153, 51,102),
         new Color(153, 51,102), new Color(102,  0, 51),
         new Color(204, 51,153), new Color(255,153,204),
         new Color(255,102,204), new Color(255,153,255) },

       { new Color(255,102,153), new Color(204,  0,102),
         new Color(255,  0,102), new Color(255, 51,153),
         new Color(255,  0,153), new Color(255, 51,204), 
         new Color(255,  0,204), new Color(255,102,255),
         new Color(255, 51,255), new Color(255,  0,255),
         new Color(204,  0,153), new Color(153,  0,102),
         new Color(204,102,204), new Color(204, 51,204), 
         new Color(204,153,255), new Color(204,102,255) },

       { new Color(204, 51,255), new Color(153, 51,153),
         new Color(204,  0,204), new Color(204,  0,255),
         new Color(153,  0,204), new Color(153,  0,153),
         new Color(204,153,204), new Color(153,102,153),
         new Color(102, 51,102), new Color(102,  0,153), 
         new Color(153, 51,204), new Color(102,  0,102),
         new Color(153,  0,255), new Color(153, 51,255),
         new Color(153,102,204), new Color( 51,  0, 51) },

        
       { new Color(102, 51,153), new Color(102,150,204),
         new Color(102,  0,204), new Color(153,102,255),
         new Color(51,   0,102), new Color(102,  0,255),
         new Color(102, 51,255), new Color(204,204,255),
         new Color(153,153,255), new Color(153,153,204),
         new Color(102,102,204), new Color(102,102,255),
         new Color(102,102,153), new Color( 51, 51,102),
         new Color( 51, 51,153), new Color( 51,  0,153) },

       { new Color( 51,  0,204), new Color( 51,  0,255),
         new Color( 51, 51,255), new Color( 51, 51,204),
         new Color(  0,102,255), new Color(  0,102,255),
         new Color( 51,102,255), new Color( 51,102,204),
         new Color(  0,  0,102), new Color(  0,  0, 51),
         new Color(  0,  0,255), new Color(  0,  0,153), 
         new Color(  0, 51,204), new Color(  0,  0,204),
         new Color( 51,102,153), new Color(  0,102,204) },

       { new Color(153,204,255), new Color(102,153,255),
         new Color(  0, 51,102), new Color(102,153,204),
         new Color(  0,102,153), new Color( 51,153,204), 
         new Color(  0,153,204), new Color(102,204,255),
         new Color( 51,153,255), new Color( 0, 51,153),
         new Color(  0,153,255), new Color( 51,204,255),
         new Color(  0,204,255), new Color(153,255,255), 
         new Color(102,255,255), new Color( 51,255,255) },

       { new Color(  0,255,255), new Color(  0,204,204), 
         new Color(  0,153,153), new Color(102,153,153), 
         new Color(153,204,204), new Color(204,255,255),
         new Color( 51,204,204), new Color(102,204,204), 
         new Color( 51,153,153), new Color( 51,102,102),
         new Color(  0,102,102), new Color( 0, 51, 51),
         new Color(  0,255,204), new Color( 51,255,204), 
         new Color( 51,204,153), new Color(  0,204,153) },

       { new Color(102,255,204), new Color(153,255,204), 
         new Color(  0,255,153), new Color( 51,153,102),
         new Color(  0,102, 51), new Color( 51,102, 51), 
         new Color(102,153,102), new Color(102,204,102), 
         new Color(153,204,153), new Color(102,255,102), 
         new Color( 51,153, 51), new Color(153,204,153),
         new Color(102,255,153), new Color( 51,255,153), 
         new Color( 51,204,102), new Color(  0,204,102) },

       { new Color(102,204,153), new Color(  0,153,102), 
         new Color(  0,153, 51), new Color(153,204,153), 
         new Color(  0,204,102), new Color(204,255,204), 
         new Color(204,255,153), new Color(153,255,102), 
         new Color(153,255, 51), new Color(  0,255, 51), 
         new Color( 51,255, 51), new Color(  0,204, 51),
         new Color( 51,204, 51), new Color(102,204, 51), 
         new Color(  0,255,  0), new Color(102,204, 51) },

       { new Color(  0,102,  0), new Color(  0, 51,  0), 
         new Color(  0,153,  0), new Color( 51,255,  0), 
         new Color(102,255,  0), new Color(153,255,  0), 
         new Color(102,204,  0), new Color(  0,204,  0),
         new Color( 51,204,  0), new Color( 51,153,  0), 
         new Color(153,204,102), new Color(102,153, 51), 
         new Color(153,204, 51), new Color( 51,102,  0), 
         new Color(102,153,  0), new Color(153,204,  0) },

       { new Color(204,255,102), new Color(204,255, 51), 
         new Color(204,255,  0), new Color(153,153,  0),
         new Color(204,204,  0), new Color(204,204, 51),
         new Color( 51, 51,  0), new Color(102,102,  0),
         new Color(153,153, 51), new Color(204,204,102), 
         new Color(102,102, 51), new Color(153,153,102),
         new Color(204,204,153), new Color(255,255,204), 
         new Color(255,255,153), new Color(255,255,102) },

       { new Color(255,255, 51), new Color(255,255,  0), 
         new Color(255,204,  0), new Color(255,204,102), 
         new Color(255,204, 51), new Color(204,153, 51),
         new Color(153,102,  0), new Color(204,153,  0),
         new Color(255,153,  0), new Color(204,102,  0), 
         new Color(153, 51,  0), new Color(204,102, 51),
         new Color(102, 51,  0), new Color(255,153,102), 
         new Color(255,102, 51), new Color(255,153, 51) },

       { new Color(255,102,  0), new Color(204, 51,  0), 
         new Color(153,102, 51), new Color( 51,  0,  0),
         new Color(102, 51, 51), new Color(153,102,102), 
         new Color(204,153,153), new Color(153, 51, 51),
         new Color(204,102,102), new Color(255,204,204), 
         new Color(204, 51, 51), new Color(204, 51, 51),
         new Color(255,102,102), new Color(102,  0,  0), 
         new Color(153,  0,  0), new Color(204,  0,  0) },

       { new Color(255,  0,  0), new Color(255, 51,  0),
         new Color(204,153,102), new Color(255,204,153), 
         new Color(255,255,255), new Color(204,204,204),
         new Color(153,153,153), new Color(102,102,102), 
         new Color( 51, 51, 51), new Color(  0,  0,  0),
         new Color(255,255,255), new Color(255,255,255),
         new Color(255,255,255), new Color(255,255,255), 
         new Color(255,255,255), new Color(255,255,255) } };
}
