// Stands in for the help-wizard UI toolkit (oracle.ewt): the paint attributes of one grid cell.
package oracle.ewt.graphics;

import java.awt.Color;

import oracle.ewt.painter.BorderPainter;

public class Appearance
{
  public Appearance()
  {
  }

  public void setBackground(Color background)
  {
    _background = background;
  }

  public Color getBackground()
  {
    return _background;
  }

  public void setBorderPainter(BorderPainter painter)
  {
    _borderPainter = painter;
  }

  public BorderPainter getBorderPainter()
  {
    return _borderPainter;
  }

  private Color _background;
  private BorderPainter _borderPainter;
}
