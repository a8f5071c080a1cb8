// Stands in for the help-wizard UI toolkit (oracle.ewt): supplies how each grid cell is painted.
package oracle.ewt.grid;

import oracle.ewt.graphics.Appearance;

public abstract class AbstractAppearanceManager
{
  /** The returned instance may be reused by the next call. */
  public abstract Appearance getCellPaintingAppearance(int column, int row);
}
