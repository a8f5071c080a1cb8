// Stands in for the help-wizard UI toolkit (oracle.ewt): an etched group box with a title
// component set into its top edge and one content component.
package oracle.ewt.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import oracle.ewt.lwAWT.LWContainer;

public class GroupBoxContainer extends LWContainer
{
  public GroupBoxContainer()
  {
    super(null);
    setLayout(new Layout());
  }

  public void setTitle(Component title)
  {
    if (_title != null)
      remove(_title);
    _title = title;
    if (title != null)
      add(title);
  }

  /** Replaces the content; null removes it. */
  public void setContent(Component content)
  {
    if (_content != null)
      remove(_content);
    _content = content;
    if (content != null)
      add(content);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    int top = _titleHeight() / 2;
    g.setColor(Color.gray);
    g.drawRect(0, top, getWidth() - 2, getHeight() - top - 2);
    g.setColor(Color.white);
    g.drawRect(1, top + 1, getWidth() - 2, getHeight() - top - 2);
    if (_title != null && _title.getWidth() > 0)
    {
      g.setColor(getBackground());
      g.fillRect(_title.getX() - 2, 0, _title.getWidth() + 4, _titleHeight());
    }
  }

  private int _titleHeight()
  {
    return (_title == null) ? 0 : _title.getPreferredSize().height;
  }

  private class Layout implements LayoutManager
  {
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      Dimension title = (_title == null) ? new Dimension() : _title.getPreferredSize();
      Dimension content = (_content == null) ? new Dimension() : _content.getPreferredSize();
      return new Dimension(Math.max(title.width + 2 * _TITLE_X, content.width + 2 * _MARGIN),
                           title.height + content.height + _MARGIN + _GAP);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
      int titleHeight = _titleHeight();
      if (_title != null)
        _title.setBounds(_TITLE_X, 0, Math.min(_title.getPreferredSize().width,
                                               getWidth() - 2 * _TITLE_X), titleHeight);
      if (_content != null)
        _content.setBounds(_MARGIN, titleHeight + _GAP, getWidth() - 2 * _MARGIN,
                           getHeight() - titleHeight - _GAP - _MARGIN);
    }
  }

  private static final int _TITLE_X = 10;
  private static final int _MARGIN = 8;
  private static final int _GAP = 4;
  private Component _title;
  private Component _content;
}
