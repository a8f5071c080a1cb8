// Stands in for the help-wizard UI toolkit (oracle.ewt): shows a component as a popup next to an
// anchor, lightweight in the anchor's window (on an opaque panel in its layered pane), or in a
// window of its own when the anchor's window has no layered pane.
package oracle.ewt.popup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class PopupUtils
{
  /**
   * Places the popup by the first of the locations that fits in the area (null: the window or the
   * screen), or else by the first one, pushed inside. A location is horizontal * 5 + vertical, each
   * 0 centred on the anchor, 1 before it, 2 after it, 3 end edges aligned, 4 start edges aligned;
   * 22 is a drop-down below the anchor, left edges aligned. The offset (may be null) moves it.
   * Returns the popup's bounds, or null when the anchor is not showing.
   */
  public static Rectangle displayPopupRelativeTo(Component anchor, Component popup, Point offset,
                                                 Rectangle area, int[] locations)
  {
    Window window = SwingUtilities.getWindowAncestor(anchor);
    if ((window == null) || !anchor.isShowing())
      return null;
    Container parent = (window instanceof RootPaneContainer)
      ? ((RootPaneContainer)window).getLayeredPane() : null;
    if (area == null)
      area = (parent == null) ? window.getGraphicsConfiguration().getBounds() : new Rectangle(parent.getSize());
    Rectangle a = new Rectangle(anchor.getSize());
    if (parent == null)
      a.setLocation(anchor.getLocationOnScreen());
    else
      a = SwingUtilities.convertRectangle(anchor, a, parent);
    Dimension size = popup.getPreferredSize();
    Rectangle r = null;
    for (int location : locations)
    {
      Rectangle b = new Rectangle(_align(location / 5, a.x, a.width, size.width),
                                  _align(location % 5, a.y, a.height, size.height), size.width, size.height);
      if (offset != null)
        b.translate(offset.x, offset.y);
      if (r == null)
        r = b;
      if (area.contains(b))
      {
        r = b;
        break;
      }
    }
    r.width = Math.min(r.width, area.width);
    r.height = Math.min(r.height, area.height);
    r.x = Math.max(area.x, Math.min(r.x, area.x + area.width - r.width));
    r.y = Math.max(area.y, Math.min(r.y, area.y + area.height - r.height));
    // The popup sits on an opaque holder, so whatever lies under it does not show through.
    Container holder = (parent == null) ? new PopupWindow(window) : new JPanel(new BorderLayout());
    holder.add(popup);
    holder.setBounds(r);
    if (parent == null)
      holder.setVisible(true);
    else
    {
      ((JLayeredPane)parent).add(holder, JLayeredPane.POPUP_LAYER, 0);
      holder.validate();
      holder.repaint();
    }
    return r;
  }

  public static void hidePopup(Component popup)
  {
    Container holder = popup.getParent();
    if (holder == null)
      return;
    holder.remove(popup);
    Container parent = holder.getParent();
    if (holder instanceof Window)
      ((Window)holder).dispose();
    else if (parent != null)
    {
      Rectangle r = holder.getBounds();
      parent.remove(holder);
      parent.repaint(r.x, r.y, r.width, r.height);
    }
  }

  /**
   * A popup's own window. Its own moves are not reported; its owner's are, so a listener for moves
   * of the popup's window learns when the anchor's window moves.
   */
  private static class PopupWindow extends Window
  {
    PopupWindow(Window owner)
    {
      super(owner);
      owner.addComponentListener(_relay);
    }

    protected void processComponentEvent(ComponentEvent e)
    {
      if ((e.getID() != ComponentEvent.COMPONENT_MOVED) || _relaying)
        super.processComponentEvent(e);
    }

    public void dispose()
    {
      getOwner().removeComponentListener(_relay);
      super.dispose();
    }

    private final ComponentAdapter _relay = new ComponentAdapter()
    {
      public void componentMoved(ComponentEvent e)
      {
        _relaying = true;
        processComponentEvent(new ComponentEvent(PopupWindow.this, ComponentEvent.COMPONENT_MOVED));
        _relaying = false;
      }
    };

    private boolean _relaying;
  }

  private static int _align(int kind, int start, int length, int size)
  {
    switch (kind)
    {
      case 1:  return start - size;
      case 2:  return start + length;
      case 3:  return start + length - size;
      case 4:  return start;
      default: return start + (length - size) / 2;
    }
  }
}
