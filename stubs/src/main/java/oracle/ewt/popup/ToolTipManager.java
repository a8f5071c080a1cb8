// Stands in for the help-wizard UI toolkit (oracle.ewt): shows one tooltip at a time, after
// Swing's usual delay, until its component leaves it.
package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;

public class ToolTipManager
{
  public static ToolTipManager getToolTipManager()
  {
    return _INSTANCE;
  }

  /** Shows the text under (x, y) of the component once the mouse has rested there. */
  public void enter(Component component, String text, int x, int y)
  {
    leave(_owner);
    _owner = component;
    _text = text;
    _x = x;
    _y = y;
    _timer.restart();
  }

  /** Cancels or hides the component's tooltip. */
  public void leave(Component component)
  {
    if ((component == null) || (component != _owner))
      return;
    _timer.stop();
    if (_popup != null)
      _popup.hide();
    _popup = null;
    _owner = null;
  }

  private void _show()
  {
    if ((_owner == null) || !_owner.isShowing())
      return;
    JToolTip tip = new JToolTip();
    tip.setTipText(_text);
    Point p = _owner.getLocationOnScreen();
    _popup = PopupFactory.getSharedInstance().getPopup(_owner, tip, p.x + _x, p.y + _y);
    _popup.show();
  }

  private static final ToolTipManager _INSTANCE = new ToolTipManager();

  private final Timer _timer = new Timer(javax.swing.ToolTipManager.sharedInstance().getInitialDelay(),
                                         e -> _show());
  {
    _timer.setRepeats(false);
  }

  private Component _owner;
  private Popup _popup;
  private String _text;
  private int _x;
  private int _y;
}
