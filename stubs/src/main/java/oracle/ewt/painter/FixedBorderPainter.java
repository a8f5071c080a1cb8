// Stands in for the help-wizard UI toolkit (oracle.ewt): fixed empty insets, optionally around another border.
package oracle.ewt.painter;

import java.awt.Graphics;

import oracle.ewt.util.ImmInsets;

public class FixedBorderPainter extends AbstractBorderPainter
{
  public FixedBorderPainter(int top, int left, int bottom, int right)
  {
    this(null, top, left, bottom, right);
  }

  public FixedBorderPainter(BorderPainter wrapped, int top, int left, int bottom, int right)
  {
    _wrapped = wrapped;
    _fixed = new ImmInsets(top, left, bottom, right);
  }

  /** Paints the wrapped border inside the fixed margin. */
  protected void paintBorder(PaintContext context, Graphics g, int x, int y, int width, int height)
  {
    if (_wrapped != null)
      _wrapped.paint(context, g, x + _fixed.left, y + _fixed.top,
                     width - _fixed.left - _fixed.right, height - _fixed.top - _fixed.bottom);
  }

  protected ImmInsets getOwnInsets(PaintContext context)
  {
    if (_wrapped == null)
      return _fixed;
    ImmInsets w = _wrapped.getInsets(context);
    return new ImmInsets(_fixed.top + w.top, _fixed.left + w.left,
                         _fixed.bottom + w.bottom, _fixed.right + w.right);
  }

  private final BorderPainter _wrapped;
  private final ImmInsets _fixed;
}
