// Stands in for the help-wizard UI toolkit (oracle.ewt): a right-aligned row of equally wide buttons.
package oracle.ewt.button;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import oracle.ewt.lwAWT.LWContainer;

/**
 * Sizes every visible child to the widest and tallest preferred size among them, then places them
 * right to left from the right inset with 5-pixel gaps; hidden children take no space.
 */
public class ButtonBar extends LWContainer
{
  public ButtonBar()
  {
    super(new Layout());
  }

  private static class Layout implements LayoutManager
  {
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      Dimension cell = _cell(parent);
      int n = _visibleCount(parent);
      Insets i = parent.getInsets();
      return new Dimension(n * cell.width + Math.max(0, n - 1) * _GAP + i.left + i.right,
                           cell.height + i.top + i.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
      Dimension cell = _cell(parent);
      Insets i = parent.getInsets();
      int x = parent.getWidth() - i.right - cell.width;
      Component[] children = parent.getComponents();
      for (int k = children.length - 1; k >= 0; k--)
      {
        if (children[k].isVisible())
        {
          children[k].setBounds(x, i.top, cell.width, cell.height);
          x -= cell.width + _GAP;
        }
      }
    }

    private static Dimension _cell(Container parent)
    {
      Dimension cell = new Dimension();
      for (Component c : parent.getComponents())
      {
        if (c.isVisible())
        {
          Dimension d = c.getPreferredSize();
          cell.width = Math.max(cell.width, d.width);
          cell.height = Math.max(cell.height, d.height);
        }
      }
      return cell;
    }

    private static int _visibleCount(Container parent)
    {
      int n = 0;
      for (Component c : parent.getComponents())
        if (c.isVisible())
          n++;
      return n;
    }

    private static final int _GAP = 5;
  }
}
