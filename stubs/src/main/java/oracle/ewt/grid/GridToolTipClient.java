// Stands in for the help-wizard UI toolkit (oracle.ewt): supplies the tooltip of each grid cell.
package oracle.ewt.grid;

public abstract class GridToolTipClient
{
  /** The tooltip text of the cell; null means none. */
  protected abstract Object getCellToolTipValue(Grid grid, int column, int row);

  protected boolean shouldDisplay(Grid grid, int column, int row)
  {
    return true;
  }
}
