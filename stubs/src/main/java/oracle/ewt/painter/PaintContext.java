// Stands in for the help-wizard UI toolkit (oracle.ewt): what a painter paints for.
package oracle.ewt.painter;

import oracle.ewt.UIDefaults;

public interface PaintContext
{
  UIDefaults getPaintUIDefaults();

  /** Bit 1: disabled; bit 2: pressed or armed; bit 0x20: focused. */
  int getPaintState();
}
