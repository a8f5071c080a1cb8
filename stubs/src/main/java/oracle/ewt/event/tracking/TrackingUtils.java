// Stands in for the help-wizard UI toolkit (oracle.ewt): the mouse grab, an event queue that shows
// each mouse press to the grab listeners before the component hit gets it.
package oracle.ewt.event.tracking;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The first call pushes one shared queue onto the system queue, and that queue is returned for any
 * component. Listeners see each press retargeted to the deepest component hit, and consuming that
 * copy drops the original.
 */
public class TrackingUtils
{
  public static synchronized MouseGrabProvider getMouseGrabProvider(Component component)
  {
    if (_sGrabs == null)
    {
      _sGrabs = new Grabs();
      Toolkit.getDefaultToolkit().getSystemEventQueue().push(_sGrabs);
    }
    return _sGrabs;
  }

  private static class Grabs extends EventQueue implements MouseGrabProvider
  {
    public void addMouseGrab(MouseListener listener)
    {
      _listeners.add(listener);
    }

    public void removeMouseGrab(MouseListener listener)
    {
      _listeners.remove(listener);
    }

    /** A press a grab listener consumes goes no further. */
    protected void dispatchEvent(AWTEvent e)
    {
      if ((e.getID() == MouseEvent.MOUSE_PRESSED) && !_listeners.isEmpty()
          && (e.getSource() instanceof Component))
      {
        MouseEvent me = (MouseEvent)e;
        Component hit = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
        if (hit == null)
          hit = me.getComponent();
        Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), hit);
        MouseEvent grab = new MouseEvent(hit, me.getID(), me.getWhen(), me.getModifiersEx(), p.x, p.y,
                                         me.getClickCount(), me.isPopupTrigger(), me.getButton());
        for (MouseListener listener : new ArrayList<MouseListener>(_listeners))
          listener.mousePressed(grab);
        if (grab.isConsumed())
          return;
      }
      super.dispatchEvent(e);
    }

    private final List<MouseListener> _listeners = new ArrayList<MouseListener>();
  }

  private static Grabs _sGrabs;
}
