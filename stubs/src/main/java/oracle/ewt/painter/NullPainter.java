// Stands in for the help-wizard UI toolkit (oracle.ewt): a shared painter that paints nothing.
package oracle.ewt.painter;

import java.awt.Graphics;

public class NullPainter implements Painter
{
  public static Painter getPainter()
  {
    return _INSTANCE;
  }

  public void paint(PaintContext context, Graphics g, int x, int y, int width, int height)
  {
  }

  private static final Painter _INSTANCE = new NullPainter();
}
