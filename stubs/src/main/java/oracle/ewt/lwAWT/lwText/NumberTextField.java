// Stands in for the help-wizard UI toolkit (oracle.ewt): a text field for a whole number, digits only.
package oracle.ewt.lwAWT.lwText;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;

public class NumberTextField extends LWTextField
{
  public NumberTextField()
  {
  }

  public void setNumber(Number number)
  {
    setText((number == null) ? "" : number.toString());
  }

  /** The number shown, or null when the field is empty or holds no number. */
  public Number getNumber()
  {
    try
    {
      return Integer.valueOf(getText().trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public boolean isOKToPaste(Transferable contents)
  {
    try
    {
      return super.isOKToPaste(contents)
          && ((String)contents.getTransferData(DataFlavor.stringFlavor)).matches("[0-9]*");
    }
    catch (Exception e)
    {
      return false;
    }
  }

  protected void processKeyEvent(KeyEvent e)
  {
    char c = e.getKeyChar();
    if (e.getID() == KeyEvent.KEY_TYPED && !Character.isDigit(c) && !Character.isISOControl(c))
      e.consume();
    super.processKeyEvent(e);
  }
}
