/*
 * Holds one window type of a help set, as HelpSet fills it from a wintype element. Every value
 * stays null until its setter runs, and the default flag stays false. The four placement setters
 * parse their text through WindowCoordinate, so malformed text fails at the setter, and the
 * getters return the parsed objects.
 */
package oracle.help.common;

import java.awt.Color;

import oracle.help.library.helpset.HelpSet;

/**
 * A window type of a help set: name, title, default flag, placement, colours and toolbar. Unset
 * values are null.
 */
public class WindowType
{
  public WindowType(HelpSet book)
  {
    _book = book;
  }

  public HelpSet getBook()
  {
    return _book;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public boolean isDefault()
  {
    return _default;
  }

  public void setDefault(boolean isDefault)
  {
    _default = isDefault;
  }

  public WindowCoordinate getHeight()
  {
    return _height;
  }

  /**
   * Text such as "-10" or "50%" is parsed here. If what remains after '-' and '%' are stripped is
   * not an integer, Integer.parseInt throws NumberFormatException, and null text throws
   * NullPointerException at trim.
   */
  public void setHeight(String text)
  {
    _height = new WindowCoordinate(text);
  }

  public WindowCoordinate getWidth()
  {
    return _width;
  }

  public void setWidth(String text)
  {
    _width = new WindowCoordinate(text);
  }

  public WindowCoordinate getX()
  {
    return _x;
  }

  public void setX(String text)
  {
    _x = new WindowCoordinate(text);
  }

  public WindowCoordinate getY()
  {
    return _y;
  }

  public void setY(String text)
  {
    _y = new WindowCoordinate(text);
  }

  public Color getTextFG()
  {
    return _textFG;
  }

  public void setTextFG(Color color)
  {
    _textFG = color;
  }

  public Color getLinkFG()
  {
    return _linkFG;
  }

  public void setLinkFG(Color color)
  {
    _linkFG = color;
  }

  public Color getPageBG()
  {
    return _pageBG;
  }

  public void setPageBG(Color color)
  {
    _pageBG = color;
  }

  public WindowToolbar getToolbar()
  {
    return _toolbar;
  }

  public void setToolbar(WindowToolbar toolbar)
  {
    _toolbar = toolbar;
  }

  /**
   * The owning help set, fixed by the constructor.
   */
  private HelpSet          _book;
  private String           _name;
  private String           _title;
  private boolean          _default;
  private WindowCoordinate _height;
  private WindowCoordinate _width;
  private WindowCoordinate _x;
  private WindowCoordinate _y;
  private Color            _textFG;
  private Color            _linkFG;
  private Color            _pageBG;
  private WindowToolbar    _toolbar;
}
