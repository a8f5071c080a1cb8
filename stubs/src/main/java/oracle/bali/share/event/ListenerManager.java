// Stands in for the help-wizard UI toolkit's shared library (oracle.bali.share): a list of listeners.
package oracle.bali.share.event;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

public class ListenerManager
{
  public ListenerManager()
  {
  }

  public synchronized void addListener(EventListener listener)
  {
    _listeners.addElement(listener);
  }

  public synchronized void removeListener(EventListener listener)
  {
    _listeners.removeElement(listener);
  }

  /** The listeners in the order they were added, or null when there are none. */
  public synchronized Enumeration<EventListener> getListeners()
  {
    return _listeners.isEmpty() ? null : new Vector<>(_listeners).elements();
  }

  private final Vector<EventListener> _listeners = new Vector<>();
}
