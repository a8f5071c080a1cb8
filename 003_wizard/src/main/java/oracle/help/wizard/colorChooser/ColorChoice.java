package oracle.help.wizard.colorChooser;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.ResourceBundle;

import oracle.bali.share.event.ListenerManager;
import oracle.ewt.button.PushButton;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.event.tracking.MouseGrabProvider;
import oracle.ewt.event.tracking.TrackingUtils;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.grid.Grid;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.popup.ToolTipManager;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.WindowUtils;

/**
  * The ColorChoice component is a drop-down style color-picking component.
  * Pressing its button shows a grid of the palette colors, optionally with
  * a "No Color" checkbox and an "Edit Color" button that opens a
  * ColorPalettePane dialog.
  *
  * <dl>
  * <dt>Property Change Events
  * <dd>ColorChoice fires <b>PropertyChangeEvents</b>:
  * <dl>
  * <dt>selectedColor
  * <dd>When the selected Color changes.
  * </dl>
  * </dl>
  */
public class ColorChoice extends LWComponent implements ItemSelectable
{
  /**
   * Create a new ColorChoice whose button shows the default color image.
   */
  public ColorChoice()
  {
    _init(null, null, (Color[][]) null, null);
  }

  /**
   * Creates a new ColorChoice whose button shows the given label.
   */
  public ColorChoice(
    String label) 
  {
    _init(label, null, (Color[][]) null, null);
  }

  /**
   * Creates a new ColorChoice whose button shows the given image set.
   */
  public ColorChoice(
    ImageSet imageSet) 
  {
    _init(null, imageSet, (Color[][]) null, null);
  }

  /**
   * Creates a new ColorChoice with the given label, the specified palette
   * colors, and the initially selected color @b selectColor. 
   */
  public ColorChoice(
    String       label,
    final Color[][]    colors,
    Color        selectColor) 
  {
    _init(label, null, colors, selectColor);
  }

  /**
   * Creates a new ColorChoice with the given image set, the specified
   * palette colors, and the initially selected color @b selectColor. 
   */
  public ColorChoice(
    ImageSet     imageSet,
    final Color[][]    colors,
    Color        selectColor) 
  {
    _init(null, imageSet, colors, selectColor);
  }

  /**
   * Sets the label for the drop-down button.
   * @param string The new button label text.
   */
  public void setLabel(
    String string)
  {
    getButton().setLabel(string);
  }

  /**
   * Returns the label used by the drop-down button.
   * @see #setLabel
   * @return The current label-text.
   */
  public String getLabel()
  {
    return getButton().getLabel();
  }

  /**
   * Sets the image set to be used by the drop-down button.
   * @param imageSet The image set to use.
   */
  public void setImageSet(
    ImageSet imageSet)
  {
    getButton().setImageSet(imageSet);
  }

  /**
   * Returns the image set used by the drop-down button.
   * @return The image set in use.
   */
  public ImageSet getImageSet()
  {
    return getButton().getImageSet();
  }
  
  /**
   * Set the default column-width of the color grid.
   */
  public void setColumnWidth(
    int width)
  {
    _getGrid().setDefaultColumnWidth(width);
  }

  /**
   * Set the default row-height of the color grid.
   */
  public void setRowHeight(
    int height)
  {
    _getGrid().setDefaultRowHeight(height);
  }

  /**
   * Set the color-definitions used for the ColorPalette.
   */
  public void setColors(
    final Color[][] colors)
  {
    // The outer index is the column and the inner index the row, and every inner array must be at
    // least as long as colors[0]. For new Color[4][3] the data source has 4 columns and 3 rows,
    // and colors[2][1] goes to column 2, row 1.
    final int           columnCount = (colors == null) ? 0 : colors.length;
    final int           rowCount    = (columnCount == 0) ? 0 : colors[0].length;
    // A null or zero-length array gives a null palette. An array like new Color[3][0] still gets a
    // data source with 3 columns and no rows, so it holds no cells.
    final ArrayTwoDDataSource ds     = ((columnCount == 0) && (rowCount == 0)) ? null : new ArrayTwoDDataSource(columnCount, rowCount);

    for (int i=0; i<columnCount; i++)
    {
      for (int j=0; j<rowCount; j++)
      {
        ds.setData(i, j, colors[i][j]);
      }
    }
    setColorPalette(ds);
  }

  /**
   * Returns the color-definitions used for the ColorPalette.
   */
  public Color[][] getColors()
  {
    final TwoDDataSource ds = getColorPalette();
    // A new array is built on each call, indexed [column][row] like setColors.
    final Color[][] colors = new Color[ds.getColumnCount()][ds.getRowCount()];
    for (int i=0; i<ds.getColumnCount(); i++)
    {
      for (int j=0; j<ds.getRowCount(); j++)
      {
        colors[i][j] = (Color) ds.getData(i, j);
      }
    }
    return colors;
  }

  /**
   * Sets whether the selected color is to be taken as the background
   * of the button.
   */
  public void setChangesBackground(
    boolean change)
  {
    _changeBackground = change;
  }

  /**
   * Returns TRUE if the selected color is to be taken as the button
   * background.
   */
  public boolean getChangesBackground()
  {
    return _changeBackground;
  }

  /**
   * Returns the selected color in an object array, or null if there is
   * no currently-selected color.
   */
  public Object[] getSelectedObjects()
  {
    // Returns null rather than an empty array when nothing is selected.
    Object[] result = null;
    Color c = getSelectedColor();
    
    if (c != null)
    {
      result = new Object[1];
      result[0] = c;
    }
    return result;
  }

  /**
   * Sets the image to use for the picker button. If this value is null,
   * the default color image is used.
   * Note that if this value is non-null, the colorToChange should refer
   * to the color within the graphic to change with the currently selected
   * color in the color-panel.
   */
  public void setImage(
    Image image,
    Color colorToChange)
  {
    // Images are compared by identity: passing the current image again with a different
    // colorToChange changes nothing.
    if (_image != image)
    {
      if (image == null)
      {
        // _getColorImage is called first because it also assigns _sCOLOR, which stays null until
        // then.
        image = _getColorImage();
        colorToChange = _sCOLOR;
      }
      _image = image;
      _colorToChange = colorToChange;
      _filter = new Filter(colorToChange);
      _filter.setColor(getSelectedColor());
      _setIcons(_image, _filter);
    }
  }

  /**
   * Returns the image shown on the button. This may be null if none was
   * set.
   * @see #setImage
   */
  public Image getImage()
  {
    return _image;
  }

  /**
   * Returns the color which is being changed to reflect the current 
   * palette-color. This may be null if not previously specified.
   * @see #setImage
   */
  public Color getColorToChange()
  {
    return _colorToChange;
  }

  /**
   * Sets the ColorPalette used by this grid.
   */
  public void setColorPalette(
    TwoDDataSource colorPalette)
  {
    _getGrid().setColorPalette(colorPalette);
  }

  /**
   * Returns the ColorPalette used by this grid.
   */
  public TwoDDataSource getColorPalette()
  {
    return _getGrid().getColorPalette();
  }

  /**
   * When this is TRUE, the ColorChoice will support a 'No Color'
   * selection.
   */
  public boolean isNoColorAllowed()
  {
    return _noColorAllowed;
  }

  /**
   * Turns "No Color" option on or off. The FALSE state 
   * is the default.
   */
  public void setNoColorAllowed(
    boolean noColorAllowed)
  {
    if (_noColorAllowed != noColorAllowed)
    {
      _noColorAllowed = noColorAllowed;
    }
  }

  /**
   * When this edit is TRUE, the ColorChoice will support an
   * 'Edit Color' selection.
   */
  public boolean isEditAllowed()
  {
    return _editAllowed;
  }

  /**
   * Turns "Edit Color" option on or off. The FALSE state is 
   * the default.
   */
  public void setEditAllowed(
    boolean isEditAllowed)
  {
    if (_editAllowed != isEditAllowed)
    {
      _editAllowed = isEditAllowed;
    }
  }
  
  /**
   * Adds an item listener.
   * @param theListener ItemListener that recieves ItemEvents when the 
   *        selection state of this component changes.
   */
  public void addItemListener(
    ItemListener theListener)
  {
    if (_iListenerManager == null)
    {
      _iListenerManager = new ListenerManager();
    }
    _iListenerManager.addListener(theListener);
  }

  /**
   * Removes an item listener. If theListener has not been added this method does
   * nothing.
   * @param theListener The item listener to remove.
   */
	public void removeItemListener(
    ItemListener theListener)
  {
    if (_iListenerManager != null)
    {
      _iListenerManager.removeListener(theListener);
    }
  }

  /**
   * Requests focus and repaints the button to show the focus state.
   */
  public void requestFocus()
  {
    super.requestFocus();
    // The button paints ColorChoice's focus state, so it is repainted when focus is requested.
    getButton().repaint();
  }

  /**
   * Set a new selected color for the chooser and fire a selectedColor
   * property change.
   */
  public void setSelectedColor(
    Color c)
  {
    final Color oldColor = getSelectedColor();
    // PropertyChangeSupport fires only if the old and new values differ or either is null.
    _setSelectedColor(oldColor, c);
  }

  /**
   * Returns the currently-selected color in the color-panel. This may be
   * null if there is no selected color.
   */
  public Color getSelectedColor()
  {
    return _getGrid().getSelectedColor();
  }

  /**
   * Returns a color which is the same as or closest to the passed-in color.
   */
  public Color getClosestColor(
    Color color)
  {
    return _getGrid().getClosestColor(color);
  }

  /**
   * Returns the default color palette definition.
   */
  public static Color[][] getDefaultColorPalette()
  {
    return ColorGrid.__sDEFAULT_PALETTE;
  }

  /**
   * The ColorChoice field is focus traversable. Tab will moved from and
   * and to it.
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  /**
   * Hides the drop-down before the component loses its parent.
   */
  public void removeNotify()
  {
    // The drop-down is hidden first so that no popup or listener outlives the component's removal.
    setDropDownVisible(false);
    super.removeNotify();
  }

  /**
   * Enables the component; the button is enabled only when a drop-down
   * is possible.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (_button != null)
    {
      // The button stays disabled while the palette has no cells, even if the component itself is
      // enabled. The null check covers calls made before _init has created the button.
      _button.setEnabled(isEnabled() && allowDropDown());
    }
  }

  /**
   * Returns the button's preferred size.
   */
  public Dimension getPreferredSize()
  {
    return getButton().getPreferredSize();
  }

  /**
   * Adds a PropertyChangeListener to the listener list.
   * The listener is registered for all properties.
   * @param pch The <code>PropertyChangeListener</code> to be added.
   */
  public void addPropertyChangeListener(
    PropertyChangeListener pch)
  {
    if (_propertyChangeSupport == null)
    {
      _propertyChangeSupport = new PropertyChangeSupport(this);
    }
    
    _propertyChangeSupport.addPropertyChangeListener(pch);
  }

  /**
   * Removes a PropertyChangeListener from the listener list.
   * This removes a PropertyChangeListener that was registered
   * for all properties.
   * @param pch The <code>PropertyChangeListener</code> to be removed.
   */
  public void removePropertyChangeListener(
    PropertyChangeListener pch)
  {
    if (_propertyChangeSupport != null)
    {
      _propertyChangeSupport.removePropertyChangeListener(pch);
    }
   
  }

  protected PushButton getButton()
  {
    return _button;
  }

  /**
   * Returns TRUE if and only iff the control allows dropping-down a table.
   */
  protected boolean allowDropDown()
  {
    return (getColorPalette().getColumnCount() > 0) &&
           (getColorPalette().getRowCount() > 0);
  }

  /**
   * Raise or lower the drop-down table containing the available colors.
   */
  protected void setDropDownVisible(
    boolean visible)
  {
    if (_isDropDownVisible == visible) return;

    if (_popup == null)
    {
      _popup = new ColorPopup();
    }
    Grid grid = _getGrid();

    if (visible)
    {
      // Nothing changes when the palette has no cells, and _isDropDownVisible stays false.
      if (!allowDropDown()) return;
      _popup.updatePanel();
      ToolTipManager.getToolTipManager().leave(this);
      // The opening time is recorded so that processMouseReleased can drop the release of the same
      // click that opened the popup.
      _popMillis = System.currentTimeMillis();
      if (_moveCheck == null)
      {
        _moveCheck = new MoveCheck();
      }
      grid.setReadingDirection(getActualReadingDirection());
      grid.setForeground(getForeground());
      grid.setBackground(getBackground());
      // Only when the popup was actually displayed does the state become visible and do the window
      // and mouse-grab listeners get attached. The hide branch relies on this: it is reached only
      // after a successful show, and it then uses _checkWindow.
      _isDropDownVisible = _showDropDown();
      if (_isDropDownVisible)
      {
        _mouseGrabProvider = TrackingUtils.getMouseGrabProvider(this);
        _checkWindow = WindowUtils.getWindow(grid);
        // Moving the window that holds the grid closes the popup (see MoveCheck), so it never
        // stays behind at a stale position.
        _checkWindow.addComponentListener(_moveCheck);
        if (_mouseGrabProvider != null)
        {
          _popdownCanceller = new KeeperUpper(_popup);
          // While the grab is active, KeeperUpper closes the popup on any press outside it.
          _mouseGrabProvider.addMouseGrab(_popdownCanceller);
        }
      }
    }
    else
    {
      PopupUtils.hidePopup(_popup);
      _checkWindow.removeComponentListener(_moveCheck);
      if (_mouseGrabProvider != null)
      {
        _mouseGrabProvider.removeMouseGrab(_popdownCanceller);
        _popdownCanceller = null;
        _mouseGrabProvider = null;
      }
      _isDropDownVisible = false;
      _dragging = false;
    }

    _button.repaint();
  }

  /**
   * Returns TRUE if the drop-down table is currently being displayed.
   */
  protected boolean isDropDownVisible()
  {
    return _isDropDownVisible;
  }

  protected void processMouseEvent(
    MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.isConsumed() || !isEnabled()) return;

    int mods = e.getModifiers();
    boolean isLeftButton = (mods & MouseEvent.BUTTON1_MASK) != 0;

    if (!isLeftButton) return;

    switch (e.getID())
    {
      case MouseEvent.MOUSE_PRESSED:

        Dimension size = getSize();
        int x = e.getX();
        int y = e.getY();

        // Edges are inclusive: a press at x equal to the width still counts.
        if ((x >= 0) && (x <= size.width) &&
            (y >= 0) && (y <= size.height))
        {
          requestFocus();
          _button.simulatePush();
          setDropDownVisible(!isDropDownVisible());
          e.consume();
        }
        break;
    
      case MouseEvent.MOUSE_RELEASED:
        processMouseReleased(e);
        break;

    }
  }

  protected void processMouseMotionEvent(
    MouseEvent e)
  {
    super.processMouseMotionEvent(e);
    if (e.isConsumed() || !isEnabled()) return;

    switch (e.getID())
    {
      case MouseEvent.MOUSE_DRAGGED:
        processMouseDrag(e);
        break;
    }
  }

  /**
   * Adds the pressed state bit while the drop-down is showing.
   */
  protected int getPaintState()
  {
    int state = super.getPaintState();
    if (isDropDownVisible())
      state |= 2;

    return state;
  }

  protected void processKeyEvent(
    KeyEvent e)
  {
    super.processKeyEvent(e);
    if (e.isConsumed() || !isEnabled()) return;

    switch (e.getID())
    {
      case KeyEvent.KEY_PRESSED:
        internalKeyPressed(e);
        break;
    }
  }

  /**
   * Causes ItemEvents to fire from the containing Component.
   */
  protected void fireItemEvent(
    Color           item,
    int stateChange)
  {
    // The event is dispatched through processEvent, which passes ItemEvents on to
    // processItemEvent.
    ItemEvent newEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                       item, stateChange);
    processEvent(newEvent);
  }

  /**
   * Process a particular component event. ItemEvents are handled here,
   * all others are passed to the superclass.
   * @param evt The event to process.
   */
  protected void processEventImpl(
    AWTEvent evt)
  {
    if (evt instanceof ItemEvent)
    {
        processItemEvent((ItemEvent)evt);
    }
    else
    {
      super.processEventImpl(evt);
    }
  }

  protected void processItemEvent(
    ItemEvent evt)
  {
    // Nothing to notify until a listener has been added.
    if (_iListenerManager == null) return;

    Enumeration enu = _iListenerManager.getListeners();
    if (enu != null)
    {
      while (enu.hasMoreElements())
      {
        ((ItemListener) enu.nextElement()).itemStateChanged(evt);      
      }
    }
  }

  protected void firePropertyChange(
    String property,
    Object oldValue,
    Object newValue)
  {
    if (_propertyChangeSupport != null)
    {
      _propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }
  }

  void processMouseDrag(
        MouseEvent e)
  {
    if (!isDropDownVisible()) return;

    Grid grid = _getGrid();

    /* Generate the right events. */
    Point p = ((Component) e.getSource()).getLocationOnScreen();
    Point gridP = grid.getLocationOnScreen();
    // Converts the event point from the source component to grid coordinates. Example: source at
    // screen (100, 50), grid at (90, 80) and event at (5, 40) give (15, 10).
    int x = e.getX()+p.x-gridP.x;
    int y = e.getY()+p.y-gridP.y;
    Dimension  size = grid.getSize();

    // Drags are ignored until one reaches the grid. From then on every drag is forwarded, so the
    // armed cell follows the pointer even outside the grid.
    if (!_dragging && 
        ((x < 0) || (x > size.width) || (y < 0) || (y > size.height)))
    {
      return;
    }

    Point popupP = grid.getLocationOnScreen();

    // The same offset is applied to the event itself before it is handed to the grid listener.
    e.translatePoint(p.x - popupP.x, p.y - popupP.y);
    _gridListener.fakeMouseDragged(e);

    _dragging = true;
    e.consume();
  }

  void processMouseReleased(
    MouseEvent e)
  {
    // A release within _VISIBLE_MILLIS of opening is consumed and leaves _dragging as it was, so a
    // quick click opens the popup without choosing a color.
    long               time = System.currentTimeMillis();

    /* Discard releases immediately following showing the table. */
    if ((time-_popMillis) < _VISIBLE_MILLIS)
    {
      e.consume();
      return;
    }

    // Only a release that ends a drag selects a color. It is translated by this component's own
    // screen offset to the grid.
    if (_dragging)
    {
      Point p = getLocationOnScreen();
      Point popupP = _getGrid().getLocationOnScreen();
      int      dx = p.x-popupP.x;
      int      dy = p.y-popupP.y;
      e.translatePoint(dx, dy);
      _gridListener.mouseReleased(e);
      e.consume();
    }
    _dragging = false;
  }

  void internalKeyPressed(
        KeyEvent evt)
  {
    if (!isEnabled()) return;

    final int          keyCode        = evt.getKeyCode();
    final TwoDDataSource colors         = getColorPalette();
    final int          maxcolumn      = colors.getColumnCount();
    final int          maxrow         = colors.getRowCount();
    final boolean      wasDropDownVisible = isDropDownVisible();

    int                column, row;
    
    // Navigation starts from the selected cell while the popup is closed and from the armed cell
    // while it is open. A value of -1 in either means no cell.
    if (!wasDropDownVisible)
    {
      column  = _getGrid().getSelectedColumn();
      row     = _getGrid().getSelectedRow();
    }
    else
    {
      column  = _getGrid().getArmedColumn();
      row     = _getGrid().getArmedRow();
    }

    boolean consume = false;

    switch (keyCode)
    {
      case KeyEvent.VK_DOWN:
        if ((evt.getModifiers() & MouseEvent.ALT_MASK) == 0) 
        {
          // Alt key isn't down, so fall through to move cursor, otherwise
          // expand/contract combo-box.
          // Note that this case is directly under KeyEvent.VK_PAGE_DOWN.
        } 
        else 
        {
          // Alt+arrow toggles and breaks without moving, so column and row keep the cell read
          // above, which is then armed if the popup just opened.
          setDropDownVisible(!isDropDownVisible());
          consume = true;
          break;
        }
      case KeyEvent.VK_PAGE_DOWN:
        // With no cell, moving down starts at (0, 0). Otherwise the row wraps: with 5 rows, row 4
        // becomes 0.
        if ((column == -1) || (row == -1)) 
        {
          column = 0;
          row = 0;
        } 
        else 
        {
          if (row >= (maxrow - 1))
          {
            row = 0;
          } 
          else 
          {
            row++;
          }
        }
        break;

      case KeyEvent.VK_UP:
        if ((evt.getModifiers() & MouseEvent.ALT_MASK) == 0) 
        {
          // Alt key isn't down, so fall through to move cursor, otherwise
          // expand/contract combo-box.
          // Note that this case is directly under KeyEvent.VK_PAGE_UP.
        } 
        else 
        {
          setDropDownVisible(!isDropDownVisible());
          consume = true;
          break;
        }
      case KeyEvent.VK_PAGE_UP:
        // With no cell, moving up starts at the last cell; row 0 wraps to maxrow - 1.
        if ((column == -1) || (row == -1)) 
        {
          column = (maxcolumn - 1);
          row = (maxrow - 1);
        } 
        else 
        {
          if (row == 0) 
          {
            row = (maxrow - 1);
          } 
          else 
          {
            row--;
          }
        }
        break;

      case KeyEvent.VK_RIGHT:
        if ((column == -1) || (row == -1)) 
        {
          column = 0;
          row = 0;
        } 
        else 
        {
          // Columns wrap the same way: with 6 columns, column 5 goes to 0, and column 0 goes back
          // to 5 on the left key.
          if (column >= (maxcolumn - 1)) 
          {
            column = 0;
          } 
          else 
          {
            column++;
          }
        }
        break;

      case KeyEvent.VK_LEFT:
        if ((column == -1) || (row == -1)) 
        {
          column = (maxcolumn - 1);
          row = (maxrow - 1);
        } 
        else 
        {
          if (column == 0) 
          {
            column = (maxcolumn - 1);
          } 
          else 
          {
            column--;
          }
        }
        break;

      case KeyEvent.VK_SPACE:
        if (!isDropDownVisible())
        {
          setDropDownVisible(true);
          consume = true;
        }
        break;
      
      case KeyEvent.VK_ENTER:
        if (isDropDownVisible())
        {
          setDropDownVisible(false);
          // The popup is hidden first; the selection still uses the armed column and row read
          // before hiding.
          if ((column != -1) && (row != -1))
          {
            final Color color = (Color) colors.getData(column, row);
            setSelectedColor(color);
          }
          this.repaint();
          consume = true;
        }
        break;
      
      case KeyEvent.VK_ESCAPE:
        if (isDropDownVisible())
        {
          setDropDownVisible(false);
          repaint();
          consume = true;
        }
        break;

      case KeyEvent.VK_HOME:
        column = 0;
        row = 0;
        break;

      case KeyEvent.VK_END:
        // On an empty palette this gives (-1, -1), which the check below skips.
        column = (maxcolumn - 1);
        row = (maxrow - 1);
        break;
        
      // Other keys return without repainting or consuming.
      default:
        return;
    }
    // This is checked after the switch, so a key that just opened the popup also arms a cell, and
    // one that closed it does not. While the popup is closed, arrow and paging moves are discarded
    // and the key is not consumed.
    if (isDropDownVisible() && (column != -1) && (row != -1))
    {
      _getGrid().scrollCellIntoView(column, row);
      _getGrid().setArmedCell(column, row);
      consume = true;
    }

    _getGrid().repaint();
    if (consume)
    {
      evt.consume();
    }
  }

  void updateImage()
  {
    // Only a button showing an image follows the selected color in its image; a label or image-set
    // button keeps its image.
    Color selectedColor = getSelectedColor();
    if (getImage() != null)
    {
      // Pixels of the color-to-change are replaced by the selected color.
      _filter.setColor(selectedColor);
      _setIcons(getImage(), _filter);
    }
  }

  @SuppressWarnings("serial")
  ColorGrid _getGrid()
  {
    if (_grid == null)
    {
      // The grid refuses focus so that keyboard focus stays on ColorChoice, whose button shows the
      // focus state.
      _grid = new ColorGrid()
        {
          /** Stop ColorChoice canvas from accepting focus. */
          public void requestFocus()
          {
          }
        };
      // The grid listener is created and added only once, together with the grid.
      _gridListener = new GridListener();
      _grid.addMouseListener(_gridListener);
    }
    return _grid;
  }

  private void _setIcons(Image image, ImageFilter filter)
  {
    _button.setImage(_createFilteredImage(image, filter));
  }
  
  private static Image _getColorImage()
  {
    if (_sColorImage == null)
    {
      _sColorImage = ImageUtils.getImageResource(
        ColorChoice.class, "images/color.gif");
      _sCOLOR = new Color(100, 100, 100);
    }
    return _sColorImage;
  }

  private static Image _createFilteredImage(Image baseImage, ImageFilter imageFilter)
  {
    ImageProducer prod =
      new FilteredImageSource(baseImage.getSource(), imageFilter);
    // Each call produces a new image from the base image's source, so the button image is replaced
    // on every color change.
    return Toolkit.getDefaultToolkit().createImage(prod);
  }

  private void _init(String label, ImageSet imageSet, final Color[][] color, Color selectColor)
  {
    _noColorAllowed = false;

    _listener = new Listener();
    setColors(color);
    // The selected color is set while _image is still null, so updateImage skips the filter, which
    // does not exist yet. No property listener can be registered at this point either, so nothing
    // is fired.
    setSelectedColor(selectColor);

    long mask = AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK |
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
    enableEvents(mask);

    // The button is created only here, so getButton() returns null, and the label and image-set
    // accessors cannot be used before this point.
    _button = new ChoiceButton();
    if (label != null)
    {
      _button.setLabel(label);
    }
    else if (imageSet != null)
    {
      _button.setImageSet(imageSet);
    }
    else
    {
      // _getColorImage must run before _sCOLOR is read, because it is what assigns _sCOLOR.
      Image image = _getColorImage();
      setImage(image, _sCOLOR);
    }

    ButtonListen bl = new ButtonListen();

    _button.addMouseListener(bl);
    _button.addMouseMotionListener(bl);
    _button.addKeyListener(bl);

    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, _button);
    _button.setEnabled(isEnabled() && allowDropDown());
    _changeButtonColor();
  }

  /**
   * Selects the color in the grid, updates the button image and background and
   * fires a selectedColor property change and an ItemEvent.
   */
  private void _setSelectedColor(
    Color oldColor,
    Color c)
  {
    _getGrid().setSelectedColor(c);
    updateImage();
    _changeButtonColor();
    firePropertyChange(ColorChoice.PROPERTY_SELECTED_COLOR, 
                       oldColor, 
                       getSelectedColor());
    // "No Color" deselects the color that was selected.
    fireItemEvent((c == null) ? oldColor : c,
                  (c == null) ? ItemEvent.DESELECTED : ItemEvent.SELECTED);
  }

  private LWCheckbox _getCheckbox()
  {
    if (_noColor == null)
    {
      _noColor = new LWCheckbox();
      _noColor.addItemListener(_listener);
      // The checkbox is created on first use, so its label stays in the locale current at that
      // time.
      _noColor.setLabel(_getTranslatedString(_KEY_NO_COLOR));
    }
    return _noColor;
  }

  private PushButton _getEditButton()
  {
    if (_editButton == null)
    {
      _editButton = new PushButton();
      _editButton.addActionListener(_listener);
      // The edit button is also created on first use, so its label is fixed in the same way.
      _editButton.setLabel(_getTranslatedString(_KEY_EDIT_COLOR));
    }
    return _editButton;
  }

  private String _getTranslatedString(
    String key)
  {
    // The bundle is looked up on every call with this component's locale, and a missing key throws
    // MissingResourceException.
    ResourceBundle b = 
      ResourceBundle.getBundle(_RESOURCE_FILE, LocaleUtils.getDefaultableLocale(this));
    return b.getString(key);
  }

  private void _changeButtonColor()
  {
    // _init selects its color before it creates the button, and sets the background once it has.
    if (_changeBackground && (_button != null))
    {
      getButton().setBackground(getSelectedColor());
    }
  }

  private boolean _showDropDown()
  {
    return (null != 
            PopupUtils.displayPopupRelativeTo(this, _popup, null,
                                              null, _sPOPUP_LOCATIONS));
  }

  @SuppressWarnings("serial")
  private class KeeperUpper extends MouseAdapter
  {
    public KeeperUpper(
      Component parent)
    {
      _parent = parent;
    }

    public void mousePressed(
      MouseEvent evt)
    {
      if (evt.isConsumed()) return;

      Component comp = (Component) evt.getSource();

      // Presses on the popup or on anything inside it are left alone.
      while (comp != null)
      {
        if (comp == _parent)
        {
          return;
        }
        comp = comp.getParent();
      }

      // A press on the button is consumed so that handlers which skip consumed events do not
      // reopen the popup this press closes.
      if (evt.getComponent() == getButton())
      {
        evt.consume();
      }

      /* Pop it down. */
      setDropDownVisible(false);
    }

    private Component _parent;
  }

  @SuppressWarnings("serial")
  private class MoveCheck extends ComponentAdapter 
  {
    public void componentMoved(ComponentEvent e)
    {
      // Any move of the window holding the grid hides the popup.
      setDropDownVisible(false);
    }
  }

  @SuppressWarnings("serial")
  private class ChoiceButton extends PushButton
  {
    /**
     * Shows the pressed state while the drop-down is visible and the
     * focus state while the ColorChoice has focus.
     */
    protected int getPaintState()
    {
      int ret = super.getPaintState();
      // The button's own pressed and focus bits are cleared so that both reflect only the
      // drop-down and ColorChoice's focus, never the PushButton's own state.
      ret &= ~2;
      ret &= ~0x20;
      if (isDropDownVisible())
        ret |= 2;

      if (ColorChoice.this.hasFocus())
        ret |= 0x20;

      return ret;
    }

  }

  @SuppressWarnings("serial")
  private class GridListener extends MouseAdapter 
  {
    public void fakeMouseDragged(MouseEvent e)
    {
      final ColorGrid grid = _getGrid();
      final Point         p    = grid.convertOuterToCanvas(e.getX(), e.getY());
      final int          newArmedColumn = grid.getColumnAt(p.x);
      final int          newArmedRow = grid.getRowAt(p.y);

      grid.setArmedCell(newArmedColumn, newArmedRow);

      // The event is consumed only while the pointer is over a cell.
      if ((newArmedRow != -1) && (newArmedColumn != -1))
      {
        e.consume();
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      // The event is consumed before any check, so even right-button and off-cell releases go no
      // further.
      e.consume();
      final boolean isLeftButton = (e.getModifiers() &
		      MouseEvent.BUTTON1_MASK) != 0;

      if (!isLeftButton) return;

      final Grid grid   = _getGrid();
      final Point        p    = grid.convertOuterToCanvas(e.getX(), e.getY());
      final int          column        = grid.getColumnAt(p.x);
      final int          row        = grid.getRowAt(p.y);

      // A release outside any cell selects nothing and leaves the popup open.
      if ((row == -1) || (column == -1))
      {
        return;
      }

      final Color oldColor = getSelectedColor();
      final TwoDDataSource  model  = getColorPalette();
      final Color           newColor     = (Color) model.getData(column, row);
      // Passing null as the old value makes PropertyChangeSupport fire even when the same color is
      // chosen again.
      _setSelectedColor(null, newColor);

      ColorChoice.this.requestFocus();
      ColorChoice.this.repaint();
      ColorChoice.this.setDropDownVisible(false);
      return;
    }
  }

  @SuppressWarnings("serial")
  private class ButtonListen extends MouseAdapter
    implements MouseMotionListener, KeyListener
  {
    public void keyPressed(KeyEvent evt)
    {
      internalKeyPressed(evt);
    }

    public void keyReleased(KeyEvent evt)
    {
    }

    public void keyTyped(KeyEvent evt)
    {
    }

    public void mouseDragged(MouseEvent evt)
    {
      processMouseDrag(evt);
    }

    public void mouseMoved(MouseEvent evt)
    {
    }

    public void mousePressed(MouseEvent evt)
    {
      boolean isLeftButton = (evt.getModifiers() &
  		      MouseEvent.BUTTON1_MASK) != 0;
	
      if (!isEnabled()) return;
      if (isLeftButton)
      {
	
        Component c = (Component) evt.getSource();
        Dimension     d = c.getSize();
        int          x = evt.getX();
        int          y = evt.getY();
	
        // Edges are inclusive here as well.
        if ((x >= 0) && (x <= d.width) &&
  	  (y >= 0) && (y <= d.height))
        {
  	  // The event is consumed before toggling, so the press is marked handled for later listeners.
  	  evt.consume();
  	  setDropDownVisible(!isDropDownVisible());
  	  requestFocus();
        }
      }
    }

    public void mouseReleased(MouseEvent evt)
    {
      processMouseReleased(evt);
    }
  }
 
  /** 
   * ColorChoice's popup: the color grid in a ScrollBox and, below it,
   * a panel holding the optional "No Color" checkbox and "Edit Color"
   * button. Created the first time it is needed and reused afterwards.
   */
  @SuppressWarnings("serial")
  private class ColorPopup extends LWContainer
  {

    /** Creates ColorPopup. */
    public ColorPopup()
    {
      setLayout(new BorderLayout());
      _panel = new LWContainer();
      _panel.setLayout(new BorderLayout(0, 3));
      ScrollBox box = new ScrollBox(_getGrid(), 0, 0);
      box.setBorderPainter(null);
      add(BorderLayout.CENTER, box);
      add(BorderLayout.SOUTH,  _panel);
      setBorderPainter(new BlackBorder());
    }

    /**
     * Removes any checkbox or "Edit Color" button; adds checkbox and/or
     * "Edit Color" button as required.
     */
    public void updatePanel()
    {
      // The panel is rebuilt on every opening, so changes to setNoColorAllowed or setEditAllowed
      // take effect the next time the popup is shown, not while it is open.
      _panel.removeAll();
      if (isNoColorAllowed())
      {
        _panel.add(BorderLayout.WEST, _getCheckbox());
      }
      if (isEditAllowed())
      {
        _panel.add(BorderLayout.EAST, _getEditButton());
      }
    }

    private class BlackBorder extends FixedBorderPainter
    {
      public BlackBorder()
      {
        super(1, 1, 1, 1);
      }
  
      protected void paintBorder(
        PaintContext context,
        Graphics     g,
        int          x,
        int          y,
        int          width,
        int          height)
      {
        g.setColor(Color.black);
        // drawRect covers width + 1 by height + 1 pixels, hence the -1: for width 100 the border
        // spans x to x + 99.
        g.drawRect(x, y, width-1, height-1);
      }
    }

    private LWContainer _panel;
  }


  /**
   * Filter to change one color in an image 
   */
  @SuppressWarnings("serial")
  private class Filter 
         extends RGBImageFilter 
  {

    public Filter(
      Color c)
    {
      // A null color is matched as rgb value 0.
      _colorToChange = ((c == null) ? 0 : c.getRGB());
      // filterRGB ignores position, so it may be applied to color-model entries instead of to each
      // pixel.
      canFilterIndexColorModel  = true;
    }

    public void setColor(
      Color c)
    {
      // A null selection maps to 0, so matching pixels become fully transparent.
      _color = ((c == null) ? 0 : c.getRGB());
    }

    //
    // Change from colorToChange to newColor
    //
    public int filterRGB(
      int  x,
      int  y,
      int  rgb)
    {
      // This is an exact match on the full ARGB value, alpha included; a pixel that differs only
      // in alpha is left as it is.
      if (rgb == _colorToChange)
      {
        return _color;
      }
      return rgb;
    }

    private int _color;
    private int _colorToChange;
  }


  /**
   * Handles the "No Color" checkbox and the "Edit Color" button.
   */
  @SuppressWarnings("serial")
  private class Listener implements ItemListener, ActionListener 
  {
    /**
     * This method handles notification of check box selection.
     * @param e ItemEvent
     */
    public void itemStateChanged(
      ItemEvent e)
    {
      // Only checking the box acts; unchecking it leaves the selection as it is.
      if (_noColor.getState())
      {
        setSelectedColor(null);
        setDropDownVisible(false);
      }
    }

    /**
     * Opens the palette editing dialog and takes over its selected color
     * and palette when it is confirmed.
     */
    public void actionPerformed(ActionEvent e)
    {
      ColorPalettePane pane = new ColorPalettePane();
      pane.setSelectedColor(getSelectedColor());
      pane.setButtonMask(_BUTTONS);
      // Only an OK result takes over the color and the palette; the drop-down is closed in every
      // case.
      if (ColorPalettePane.showDialog(ColorChoice.this, pane) == ColorPalettePane.BUTTON_OK)
      {
        setSelectedColor(pane.getSelectedColor());
        setColorPalette(pane.getColorPalette());
      }
      setDropDownVisible(false);
    }
  }


  private static final int[] _sPOPUP_LOCATIONS = 
    {
      22, 17, 12, 7, 24, 19, 14, 9, 21, 16, 11, 6, 23, 18, 13, 8,
      2, 4, 1, 3, 20, 15, 10, 5, 0,
    };

  /**
   * Button mask given to the ColorPalettePane opened by the
   * "Edit Color..." button.
   */
  static private final int _BUTTONS = 7;

  static private final String _RESOURCE_FILE  = 
      "oracle.help.wizard.colorChooser.resource.ColorBundle";
  static private final String _KEY_NO_COLOR   = "COLORCHOICE.NO_COLOR";
  static private final String _KEY_EDIT_COLOR = "COLORCHOICE.EDIT_COLOR";
  
    /**
     * Color with which to replace the 'replaceable' colour in the image.
     * Stored here so we don't have to continue converting from the RGB
     * values to a color.
     */
  static private Color    _sCOLOR;
    
    /** The image with which to cover the button. Only assigned once. */
  static private Image      _sColorImage;

    /** The default image set provided by this class. */
  static private ImageSet   _defaultImageSet;

  /** Internal listener. */
  private Listener          _listener;

  /**
   * Window after opening, in milliseconds, during which a mouse release is ignored.
   */
  static private final long  _VISIBLE_MILLIS = 400L;
  static public final String PROPERTY_SELECTED_COLOR = "selectedColor";

  /**
   * <b>PROPERTY_COLOR_PALETTE_CHANGED</b>
   * Property name for a change of the color palette.
   */
  static public final String PROPERTY_COLOR_PALETTE_CHANGED = 
                               "colorPaletteChanged";

  private Image               _image;
  private Color               _colorToChange;
  private Filter              _filter;
  private ColorGrid           _grid;
  private GridListener        _gridListener;
  private long                _popMillis;
  private PushButton              _button;
  private boolean             _dragging;
  private boolean             _isDropDownVisible;
  private MoveCheck            _moveCheck;

    // For later removal.
  private MouseGrabProvider    _mouseGrabProvider;
  private Window        _checkWindow;
  private KeeperUpper         _popdownCanceller;

    // Listeners.
  private ListenerManager      _iListenerManager;

    // TRUE if the button background is to take the selected color.
  private boolean         _changeBackground = true;

    // If this is true the checkbox option no_color is allowed.
  private boolean         _noColorAllowed;
  private LWCheckbox        _noColor;

    // If this is true the button option edit_color is allowed.
  private boolean         _editAllowed;
  private PushButton        _editButton;

    // Property change notification stuff.
  private PropertyChangeSupport _propertyChangeSupport;

    // The color popup component.  Created the first time the popup
    // is invoked.
  private ColorPopup _popup;
}
