// Stands in for the help-wizard UI toolkit (oracle.ewt): hands every mouse press to grab listeners first.
package oracle.ewt.event.tracking;

import java.awt.event.MouseListener;

public interface MouseGrabProvider
{
  /** While added, the listener gets every mouse press, with the component hit as its source. */
  void addMouseGrab(MouseListener listener);

  void removeMouseGrab(MouseListener listener);
}
