// Stands in for the help-wizard UI toolkit (oracle.ewt): a change of a grid's focus cell.
package oracle.ewt.grid;

import oracle.ewt.event.EwtEvent;

public class GridEvent extends EwtEvent
{
  public static final int FOCUS_CELL_CHANGING = 2101;
  public static final int FOCUS_CELL_CHANGED = 2102;

  public GridEvent(Grid source, int id)
  {
    super(source, id);
  }
}
