// Stands in for the help-wizard UI toolkit (oracle.ewt): told before and after the grid's focus cell moves.
package oracle.ewt.grid;

import java.util.EventListener;

public interface GridFocusListener extends EventListener
{
  void focusCellChanging(GridEvent event);

  void focusCellChanged(GridEvent event);
}
