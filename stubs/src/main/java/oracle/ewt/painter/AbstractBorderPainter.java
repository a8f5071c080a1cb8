// Stands in for the help-wizard UI toolkit (oracle.ewt): a border painter built from four hooks.
package oracle.ewt.painter;

import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;

public abstract class AbstractBorderPainter implements BorderPainter
{
  public void paint(PaintContext context, Graphics g, int x, int y, int width, int height)
  {
    if (!isBorderTransparent(context))
    {
      g.setColor(context.getPaintUIDefaults().getColor("control"));
      ImmInsets i = getInsets(context);
      g.fillRect(x, y, width, i.top);
      g.fillRect(x, y + height - i.bottom, width, i.bottom);
      g.fillRect(x, y, i.left, height);
      g.fillRect(x + width - i.right, y, i.right, height);
    }
    paintBorder(context, g, x, y, width, height);
  }

  public ImmInsets getInsets(PaintContext context)
  {
    return getOwnInsets(context);
  }

  public ImmInsets getFillInsets(PaintContext context)
  {
    return getOwnFillInsets(context);
  }

  /** True when the area under the border is not filled. */
  protected boolean isBorderTransparent(PaintContext context)
  {
    return true;
  }

  protected abstract void paintBorder(PaintContext context, Graphics g, int x, int y, int width, int height);

  protected abstract ImmInsets getOwnInsets(PaintContext context);

  protected ImmInsets getOwnFillInsets(PaintContext context)
  {
    return getOwnInsets(context);
  }
}
