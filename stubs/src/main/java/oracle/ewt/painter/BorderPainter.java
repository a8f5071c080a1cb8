// Stands in for the help-wizard UI toolkit (oracle.ewt): a painter for a border, with its insets.
package oracle.ewt.painter;

import oracle.ewt.util.ImmInsets;

public interface BorderPainter extends Painter
{
  /** Space the border takes on each side. */
  ImmInsets getInsets(PaintContext context);

  /** Insets inside which the background is filled. */
  ImmInsets getFillInsets(PaintContext context);
}
