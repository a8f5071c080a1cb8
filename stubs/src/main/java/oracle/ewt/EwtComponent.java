// Stands in for the help-wizard UI toolkit (oracle.ewt): the base component, built on AWT.
package oracle.ewt;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Locale;

import javax.accessibility.AccessibleContext;

import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.plaf.ComponentUI;
import oracle.ewt.util.ImmInsets;

/**
 * Paints in three steps: the border painter's frame and the interior clipped to the inner area,
 * then the children, then paintOverChildren. While freezeRepaints calls outnumber
 * unfreezeRepaints, painting and repaint requests are dropped, and one repaint follows when the
 * count returns to zero. Border insets fall back to zero when no painter is set or it gives none.
 * Locale changes reach updateLocale only after addNotify has recorded the first locale.
 */
public class EwtComponent extends Container
{
  public EwtComponent()
  {
  }

  public void setBorderPainter(BorderPainter painter)
  {
    _borderPainter = painter;
    invalidate();
    repaint();
  }

  public BorderPainter getBorderPainter()
  {
    return _borderPainter;
  }

  public ImmInsets getBorderInsets()
  {
    ImmInsets insets = (_borderPainter == null) ? null : _borderPainter.getInsets(getPaintContext());
    return (insets == null) ? _NO_INSETS : insets;
  }

  public Insets getInsets()
  {
    return (Insets)getBorderInsets().clone();
  }

  public int getInnerWidth()
  {
    ImmInsets i = getBorderInsets();
    return getWidth() - i.left - i.right;
  }

  public int getInnerHeight()
  {
    ImmInsets i = getBorderInsets();
    return getHeight() - i.top - i.bottom;
  }

  public void paint(Graphics g)
  {
    if (_freezeCount > 0)
      return;
    paintComponent(g);
    super.paint(g);
    paintOverChildren(g);
  }

  /** Paints the border, then the interior translated to the inner area. */
  protected void paintComponent(Graphics g)
  {
    if (_borderPainter != null)
      _borderPainter.paint(getPaintContext(), g, 0, 0, getWidth(), getHeight());
    ImmInsets i = getBorderInsets();
    Graphics inner = g.create(i.left, i.top, getInnerWidth(), getInnerHeight());
    try
    {
      paintInterior(inner);
    }
    finally
    {
      inner.dispose();
    }
  }

  public void paintInterior(Graphics g)
  {
  }

  public void paintOverChildren(Graphics g)
  {
  }

  public void freezeRepaints()
  {
    _freezeCount++;
  }

  public void unfreezeRepaints()
  {
    if (_freezeCount > 0 && --_freezeCount == 0)
      repaint();
  }

  public void repaint(long tm, int x, int y, int width, int height)
  {
    if (_freezeCount == 0)
      super.repaint(tm, x, y, width, height);
  }

  /** Bit 2: pressed or armed; bit 0x20: focused. */
  protected int getPaintState()
  {
    int state = 0;
    if (!isEnabled())
      state |= 1;
    if (isFocusOwner())
      state |= 0x20;
    return state;
  }

  protected void processEvent(AWTEvent e)
  {
    processEventImpl(e);
  }

  protected void processEventImpl(AWTEvent e)
  {
    super.processEvent(e);
  }

  public ComponentUI getUI()
  {
    return _ui;
  }

  public void setUI(ComponentUI ui)
  {
    _ui = ui;
    repaint();
  }

  /** Reinstalls the current UI (none by default), so subclasses reapply their settings. */
  public void updateUI()
  {
    setUI(_ui);
  }

  public UIDefaults getUIDefaults()
  {
    return UIManager.getDefaults();
  }

  public PaintContext getPaintContext()
  {
    if (_paintContext == null)
    {
      _paintContext = new PaintContext()
      {
        public UIDefaults getPaintUIDefaults()
        {
          return getUIDefaults();
        }

        public int getPaintState()
        {
          return EwtComponent.this.getPaintState();
        }
      };
    }
    return _paintContext;
  }

  public void addNotify()
  {
    super.addNotify();
    if (!_localeKnown)
    {
      _localeKnown = true;
      _locale = getLocale();
      updateLocale(_locale, null);
    }
  }

  public void setLocale(Locale locale)
  {
    super.setLocale(locale);
    Locale newLocale = getLocale();
    if (_localeKnown && !newLocale.equals(_locale))
    {
      Locale old = _locale;
      _locale = newLocale;
      updateLocale(newLocale, old);
    }
  }

  protected void updateLocale(Locale newLocale, Locale oldLocale)
  {
  }

  /** The reading direction: 0 default (follows the locale), 1 left to right, 2 right to left. */
  public void setReadingDirection(int direction)
  {
    _readingDirection = direction;
    repaint();
  }

  public int getActualReadingDirection()
  {
    if (_readingDirection != 0)
      return _readingDirection;
    return getComponentOrientation().isLeftToRight() ? 1 : 2;
  }

  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
      accessibleContext = createAccessibleContext();
    return accessibleContext;
  }

  protected AccessibleContext createAccessibleContext()
  {
    return null;
  }

  private static final ImmInsets _NO_INSETS = new ImmInsets(0, 0, 0, 0);

  private BorderPainter _borderPainter;
  private ComponentUI _ui;
  private PaintContext _paintContext;
  private int _freezeCount;
  private int _readingDirection;
  private boolean _localeKnown;
  private Locale _locale;
}
