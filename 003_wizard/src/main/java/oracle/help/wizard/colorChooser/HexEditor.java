package oracle.help.wizard.colorChooser;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;

import oracle.ewt.lwAWT.lwText.LWTextField;

/**
 *  A 6-digit hex numeric editor. The current API allows you to
 *  set the color through its "text" property and retrieve it
 *  by converting its hex digits to a color object.
 *
 *  @prof_exclude
 */

class HexEditor extends LWTextField
{

  public HexEditor()
  {
    // Seven columns hold the "#" plus six hex digits.
    setColumns(7);
    // Without this, processFocusEvent would only receive focus events while a focus listener is
    // registered.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
  }

  /**
   * Pasted text must pass the same checks as typed text, applied at the selection start. Anything
   * that is not plain text is refused.
   */
  public boolean isOKToPaste(Transferable candidate)
  {
    if(!super.isOKToPaste(candidate))
      return false;

    String   pasteText = null;

    try
    {
      pasteText = (String)candidate.getTransferData(DataFlavor.stringFlavor);
    }
    catch(UnsupportedFlavorException ex)
    {
      return false;
    }
    catch(java.io.IOException ex)
    {
      return false;
    }

    if(pasteText == null)
      return false;

    return _validateString(pasteText, getSelectionStart());
  }


  /*
   *  Convert the text back into a color object
   */

  public Color getColor()
  {
    // Missing pairs stay 0, and any character that is not a hex digit counts as 0. The "#" is
    // optional. Example: "#12AB" gives red 18, green 171, blue 0.
    String   hexdigits = getText();
    String   digits;
    int      red = 0;
    int      green = 0;
    int      blue = 0;
    int      x = 0;

    if(hexdigits == null)
      return null;

    // Strip the leading "#"
    int      index = hexdigits.indexOf(_HASH);

    // Everything up to and including the first "#" is dropped.
    if(index != -1)
    {
      hexdigits = hexdigits.substring(index + 1);
    }

    // Convert the 6 hex digits to a color object
    int      length = hexdigits.length();

    if((x + 2) <= length)
    {
      digits = hexdigits.substring(x, x + 2);
      red = _convertHexToInt(digits);
      x += 2;
    }

    // Get next 2 digits for green
    if((x + 2) <= length)
    {
      digits = hexdigits.substring(x, x + 2);
      green = _convertHexToInt(digits);
      x += 2;
    }

    // Get last 2 digits for blue
    if((x + 2) <= length)
    {
      digits = hexdigits.substring(x, x + 2);
      blue = _convertHexToInt(digits);
      x += 2;
    }

    // Create the final color object
    return(new Color(red, green, blue));
  }


  /*
   *  Set the 6 hex digits up based on this color
   */

  public void setColor(Color c)
  {
    // c must not be null. The result is always seven characters with uppercase digits; for
    // example, (255, 128, 0) becomes "#FF8000".
    String   s =
      "#" +
      _convertIntToHex(c.getRed()) +
      _convertIntToHex(c.getGreen()) +
      _convertIntToHex(c.getBlue());

    setText(s);
  }


  /*
   *  This method adds a property change listener, and
   *  automatically creates a PropertyChangeSupport object,
   *  if necessary.
   */

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if(_propertyChangeSupport == null)
    {
      _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if(_propertyChangeSupport != null)
    {
      _propertyChangeSupport.removePropertyChangeListener(listener);
    }
  }


  /*
   *  If the focus just left this component, fixup the contents
   */

  protected void processFocusEvent(FocusEvent event)
  {
    super.processFocusEvent(event);

    if(event.getID() == FocusEvent.FOCUS_LOST)
    {
      String   text = getText();
      int      length = (text == null) ? 0 : text.length();

      // Text that is not exactly seven characters is rewritten into the normal form. "ABCDEF"
      // becomes "#ABCDEF", while an empty field or "#F" becomes "#000000".
      if(length != 7)
      {
        setColor(getColor());
      }
    }
  }


/*
 * When an event occurs, make sure we only allow hex digits
 */

protected void processKeyEvent(KeyEvent event)
{
  if(event.getID() == KeyEvent.KEY_TYPED)
  {
    boolean   eventProcessed = true;
    // Only KEY_TYPED carries a character to validate. Pressed and released events pass through
    // untouched.
    int       start = getSelectionStart();
    char      c = event.getKeyChar();

    if(_validateString(String.valueOf(c), start))
      eventProcessed = false;

    // If the character is not allowed, consume it (otherwise it
    // will actually show up in the text field)
    if(eventProcessed)
      event.consume();
  }

  super.processKeyEvent(event);
}


  /*
   *  This gets fired when the text changes; notify the
   *  listeners of the new color.
   */

  protected void processTextEvent(TextEvent event)
  {
    super.processTextEvent(event);
    // The old value is null, so PropertyChangeSupport fires on every text change.
    firePropertyChange(PROPERTY_COLOR, null, getColor());
  }


  /*
   *  Fire the property change event to all handlers
   */

  protected void firePropertyChange(String property, Object oldValue, Object newValue)
  {
    if(_propertyChangeSupport != null)
    {
      _propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }
  }


  private static int _convertHexToInt(String s)
  {
    String   leftDigit = s.substring(0, 1);  // Most significant
    String   rightDigit = s.substring(1, 2); // Least significant

    // s needs at least two characters. Example: "7f" gives 7 * 16 + 15 = 127.
    return( _getIntDigit(leftDigit) * 16 + _getIntDigit(rightDigit) );
  }


  private static String _convertIntToHex(int n)
  {
    // Keeps the value within one byte before splitting it into two digits; for example, 200
    // becomes "C8".
    n = n % 256;

    return( _getHexDigit(n / 16) + _getHexDigit(n % 16));
  }


  private static String _getHexDigit(int n)
  {
    switch(n)
    {
    case 10: return("A");
    case 11: return("B");
    case 12: return("C");
    case 13: return("D");
    case 14: return("E");
    case 15: return("F");
    default: return(String.valueOf(n));
    }
  }


  private static int _getIntDigit(String ch)
  {
    if("A".equals(ch) || "a".equals(ch)) return 10;
    if("B".equals(ch) || "b".equals(ch)) return 11;
    if("C".equals(ch) || "c".equals(ch)) return 12;
    if("D".equals(ch) || "d".equals(ch)) return 13;
    if("E".equals(ch) || "e".equals(ch)) return 14;
    if("F".equals(ch) || "f".equals(ch)) return 15;

    try
    {
      return Integer.valueOf(ch);
    }
    catch(NumberFormatException ex)
    {
      return 0;
    }
  }


/*
 *  Make sure the string contains only the "legal" chars
 */

private boolean _validateString(String newStr, int start)
{
  // The text must not be null here. The selection, which newStr replaces, is left out.
  String   oldStr = getText();
  oldStr = oldStr.substring(0, start) + oldStr.substring(getSelectionEnd());
  int      oldLength = oldStr.length();
  int      hashIndex = oldStr.indexOf(_HASH);
  char     c;
  int      location = 0;

  // Only allow A-F, a-f, 0-9, #
  for(int i = 0; i < newStr.length(); i++)
  {
    location = start + i;  // Add offset
    c = newStr.charAt(i);

    if(c >= '0' && c <= '9')
    {
      // A digit at position 0 would land in front of an existing "#".
      if(location == 0 && hashIndex >= 0)
        return false;
      else
        continue;
    }

    if(c == _HASH)
    {
      // "#" is accepted only as the first character, and only once.
      if(location != 0 || hashIndex >= 0)
        return false;
      else
        continue;
    }

    if(c >= 'a' && c <= 'f')
    {
      if(location == 0 && hashIndex >= 0)
        return false;
      else
        continue;
    }

    if(c >= 'A' && c <= 'F')
    {
      if(location == 0 && hashIndex >= 0)
        return false;
      else
        continue;
    }

    return false;  // Did not satisfy any of the tests
  }

  // Valid character, now check to make sure it doesn't
  // put us over the limit

  String   s = null;

  // Builds the text as it would look after inserting newStr at start, so the length limits below
  // apply to the result.
  if(start == 0)
  {
    s = newStr + oldStr;
  }
  else if(start >= oldLength)  // Appending to end?
  {
    s = oldStr + newStr;
  }
  else                           // Inserting somewhere else in middle
  {
    s = oldStr.substring(0, start) + newStr +
        oldStr.substring(start, oldLength);
  }

  int   length = s.length();

  if(length > 7)  // One extra for the "#" character
    return false;

  // Six digits without a "#" is the most allowed. Typing a seventh character into "ABCDEF" is
  // refused unless it is a leading "#".
  if(length == 7)  // Make sure it contains the pound sign
  {
    if(s.indexOf(_HASH) == -1)
      return false;
  }

  return true;
}


  // The character used to start the hex string
  private static final char   _HASH = '#';

  // A property change support object (see the method),
  // to support bound property events
  private PropertyChangeSupport   _propertyChangeSupport;

  // The name of the bound property that can be used to listen
  // to changes in the editor's value
  public static final String   PROPERTY_COLOR = "color";
}
