// Stands in for the help-wizard UI toolkit (oracle.ewt): a scroll pane whose border is a toolkit
// border painter.
package oracle.ewt.scrolling.scrollBox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.border.AbstractBorder;

import oracle.ewt.UIDefaults;
import oracle.ewt.UIManager;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.PaintContext;

public class ScrollBox extends JScrollPane
{
  /** Scroll bar policies: 0 as needed, 1 always, 2 never. */
  public ScrollBox(Component view, int verticalPolicy, int horizontalPolicy)
  {
    super(view, _VERTICAL[verticalPolicy], _HORIZONTAL[horizontalPolicy]);
  }

  /** null means no border. */
  public void setBorderPainter(final BorderPainter painter)
  {
    setBorder((painter == null) ? null : new AbstractBorder()
    {
      public Insets getBorderInsets(Component c)
      {
        return painter.getInsets(_CONTEXT);
      }

      public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
      {
        painter.paint(_CONTEXT, g, x, y, width, height);
      }
    });
  }

  private static final PaintContext _CONTEXT = new PaintContext()
  {
    public UIDefaults getPaintUIDefaults()
    {
      return UIManager.getDefaults();
    }

    public int getPaintState()
    {
      return 0;
    }
  };

  private static final int[] _VERTICAL = { VERTICAL_SCROLLBAR_AS_NEEDED, VERTICAL_SCROLLBAR_ALWAYS,
                                           VERTICAL_SCROLLBAR_NEVER };
  private static final int[] _HORIZONTAL = { HORIZONTAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_ALWAYS,
                                             HORIZONTAL_SCROLLBAR_NEVER };
}
