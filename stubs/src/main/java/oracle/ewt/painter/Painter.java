// Stands in for the help-wizard UI toolkit (oracle.ewt): something that paints into a rectangle.
package oracle.ewt.painter;

import java.awt.Graphics;

public interface Painter
{
  void paint(PaintContext context, Graphics g, int x, int y, int width, int height);
}
