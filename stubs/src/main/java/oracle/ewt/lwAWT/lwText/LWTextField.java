// Stands in for the help-wizard UI toolkit (oracle.ewt): a text field that asks isOKToPaste before a paste.
package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class LWTextField extends TextField
{
  public LWTextField()
  {
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.TEXT_EVENT_MASK);
  }

  public LWTextField(int columns)
  {
    super(columns);
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.TEXT_EVENT_MASK);
  }

  /** False vetoes the paste. */
  public boolean isOKToPaste(Transferable contents)
  {
    return true;
  }

  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && _isPaste(e))
    {
      Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
      if (contents == null || !isOKToPaste(contents))
        e.consume();
    }
    // Backspace acts at the key press, as in a lightweight field, so filters of typed characters
    // leave it working; the typed '\b' is consumed so the peer does not delete a second character.
    else if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_BACK_SPACE
             && isEditable())
    {
      int start = getSelectionStart();
      int end = getSelectionEnd();
      if (start == end && start > 0)
        start--;
      String text = getText();
      setText(text.substring(0, start) + text.substring(end));
      setCaretPosition(start);
      e.consume();
    }
    else if (e.getID() == KeyEvent.KEY_TYPED && e.getKeyChar() == '\b')
      e.consume();
  }

  private static boolean _isPaste(KeyEvent e)
  {
    int code = e.getKeyCode();
    int mods = e.getModifiersEx();
    return code == KeyEvent.VK_PASTE
        || (code == KeyEvent.VK_V && (mods & InputEvent.CTRL_DOWN_MASK) != 0)
        || (code == KeyEvent.VK_INSERT && (mods & InputEvent.SHIFT_DOWN_MASK) != 0);
  }
}
