// Stands in for the help-wizard UI toolkit (oracle.ewt): an etched group-box border with a title.
package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;

public class GroupBoxPainter extends AbstractBorderPainter
{
  public GroupBoxPainter(String title)
  {
    _title = (title == null) ? "" : title;
  }

  protected void paintBorder(PaintContext context, Graphics g, int x, int y, int width, int height)
  {
    FontMetrics fm = g.getFontMetrics(_FONT);
    int top = y + fm.getHeight() / 2;
    Color dark = context.getPaintUIDefaults().getColor("controlShadow");
    g.setColor(dark == null ? Color.gray : dark);
    g.drawRect(x + 2, top, width - 6, y + height - top - 4);
    g.setColor(Color.white);
    g.drawRect(x + 3, top + 1, width - 6, y + height - top - 4);
    if (_title.length() > 0)
    {
      int w = fm.stringWidth(_title);
      Color bg = context.getPaintUIDefaults().getColor("control");
      g.setColor(bg == null ? Color.lightGray : bg);
      g.fillRect(x + 8, y, w + 6, fm.getHeight());
      g.setColor(Color.black);
      g.setFont(_FONT);
      g.drawString(_title, x + 11, y + fm.getAscent());
    }
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    int h = new java.awt.Canvas().getFontMetrics(_FONT).getHeight();
    return new ImmInsets(h + 4, 8, 8, 8);
  }

  private static final Font _FONT = new Font("Dialog", Font.PLAIN, 12);
  private final String _title;
}
