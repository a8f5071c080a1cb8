// Stands in for the help-wizard UI toolkit (oracle.ewt): a double-buffered dialog that sees each
// key event after its focused component (Enter presses the default LWButton).
package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

public class BufferedDialog extends Dialog
{
  public BufferedDialog(Frame owner)
  {
    super(owner);
  }

  public BufferedDialog(Frame owner, String title)
  {
    super(owner, title);
  }

  public BufferedDialog(Frame owner, boolean modal)
  {
    super(owner, modal);
  }

  public void addNotify()
  {
    super.addNotify();
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(_keys);
  }

  public void removeNotify()
  {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(_keys);
    super.removeNotify();
  }

  /** Called for each key event in the dialog after the focused component has had it. */
  public void postProcessKey(KeyEvent e)
  {
    if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      LWButton button = _findDefault(this);
      if (button != null && button.isEnabled())
      {
        button.doClick();
        e.consume();
      }
    }
  }

  /** Shows help for the dialog; there is none by default. */
  public void showHelp()
  {
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  public void paint(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    if (_buffer == null || _buffer.getWidth(null) != w || _buffer.getHeight(null) != h)
      _buffer = createImage(Math.max(1, w), Math.max(1, h));
    Graphics bg = _buffer.getGraphics();
    bg.setColor(getBackground());
    bg.fillRect(0, 0, w, h);
    bg.setFont(getFont());
    bg.setClip(g.getClip());
    super.paint(bg);
    bg.dispose();
    g.drawImage(_buffer, 0, 0, null);
  }

  private static LWButton _findDefault(Container c)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof LWButton && ((LWButton)child).isDefaultButton() && child.isShowing())
        return (LWButton)child;
      if (child instanceof Container)
      {
        LWButton found = _findDefault((Container)child);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  private final KeyEventPostProcessor _keys = new KeyEventPostProcessor()
  {
    public boolean postProcessKeyEvent(KeyEvent e)
    {
      if (SwingUtilities.getWindowAncestor(e.getComponent()) == BufferedDialog.this
          || e.getComponent() == BufferedDialog.this)
        postProcessKey(e);
      return false;
    }
  };

  private Image _buffer;
}
