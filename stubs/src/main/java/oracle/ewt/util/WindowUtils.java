// Stands in for the help-wizard UI toolkit (oracle.ewt): window helpers.
package oracle.ewt.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowUtils
{
  /** The nearest Frame holding the component (or the component itself), or null. */
  public static Frame parentFrame(Component c)
  {
    while (c != null && !(c instanceof Frame))
      c = c.getParent();
    return (Frame)c;
  }

  /** The nearest Window holding the component (or the component itself), or null. */
  public static Window getWindow(Component c)
  {
    while (c != null && !(c instanceof Window))
      c = c.getParent();
    return (Window)c;
  }

  /** Centres the window over the component, or over the screen when it is null or not showing. */
  public static void centerWindow(Window window, Component over)
  {
    Rectangle area;
    if (over != null && over.isShowing())
    {
      Point p = over.getLocationOnScreen();
      area = new Rectangle(p, over.getSize());
    }
    else
      area = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    Dimension size = window.getSize();
    window.setLocation(Math.max(0, area.x + (area.width - size.width) / 2),
                       Math.max(0, area.y + (area.height - size.height) / 2));
  }
}
