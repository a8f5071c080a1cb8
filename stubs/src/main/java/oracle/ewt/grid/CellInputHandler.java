// Stands in for the help-wizard UI toolkit (oracle.ewt): told when the mouse enters or leaves a grid cell.
package oracle.ewt.grid;

import java.awt.event.MouseEvent;

public class CellInputHandler
{
  public void mouseEntered(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseExited(MouseEvent event, Grid grid, int column, int row)
  {
  }
}
