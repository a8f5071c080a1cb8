package oracle.help.wizard;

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
 * Text field holding a color as "#RRGGBB". Typed and pasted input is limited to hex digits and a
 * single leading hash, and the text is at most seven characters long.
 */
class ColorHexEditor extends LWTextField {
  // the color property name
  public static final String PROPERTY_COLOR = "color";

  // constructor
  public ColorHexEditor() {
    // Seven columns fit the hash plus six hex digits.
    setColumns(7);
    // Focus events are enabled so that processFocusEvent sees focus loss even when no focus
    // listener is registered.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
  }

  // hooked to intercept illegal hex string paste attempts
  public boolean isOKToPaste(Transferable pasteCandidate) {
    // check existing legal components
    if (!super.isOKToPaste(pasteCandidate))
      return false;

    // check new proposed chunk
    String pasted = null;
    // A paste whose contents cannot be read as a string is refused.
    try {
      pasted = (String)pasteCandidate.getTransferData(DataFlavor.stringFlavor);
    } catch (UnsupportedFlavorException ufe) {
      return false;
    } catch (IOException ioe) {
      return false;
    }

    if (pasted == null)
      return false;
    int start = getSelectionStart();

    // validate each pasted character
    return _validateString(pasted, start);
  }

  // get the color that's represented by the hex number
  public Color getColor() {
    String text = getText();

    if (text == null)
      return null;

    // Everything up to and including the first hash is dropped before parsing.
    int hashIndex = text.indexOf(_HASH);
    if (hashIndex != -1)
      text = text.substring(hashIndex + 1);

    int red = 0;
    int green = 0;
    int blue = 0;
    int length = text.length();

    // Pairs are read as red, then green, then blue, and a missing pair stays 0. For example,
    // "#1A2" gives red 0x1A = 26, green 0 and blue 0.
    int x = 0;
    if (x + 2 <= length) {
      red = _convertHexToInt(text.substring(x, x + 2));
      x = x + 2;
    }

    if (x + 2 <= length) {
      green = _convertHexToInt(text.substring(x, x + 2));
      x = x + 2;
    }

    if (x + 2 <= length) {
      blue = _convertHexToInt(text.substring(x, x + 2));
      x = x + 2;
    }

    return new Color(red, green, blue);
  }


  // set the hex number given the color
  public void setColor(Color c) {
    // For example, Color(255, 0, 16) becomes "#FF0010". The color must not be null.
    String s = _HASH +
               _convertIntToHex(c.getRed()) +
               _convertIntToHex(c.getGreen()) +
               _convertIntToHex(c.getBlue());

    setText(s);
  }

  // property change support
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // The support object is created lazily. Until a listener is added, firePropertyChange does
    // nothing.
    if (_propertyChangeSupport == null)
      _propertyChangeSupport = new PropertyChangeSupport(this);
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  protected void processFocusEvent(FocusEvent e) {
    super.processFocusEvent(e);
    if (e.getID() == FocusEvent.FOCUS_LOST) {
      // adjust the text to the current color if the length is not seven
      String text = getText();
      int length = (text == null ? 0 : text.length());
      // Text of any other length is normalized by parsing it and formatting it again, so "#1A2"
      // becomes "#1A0000" on focus loss.
      if (length != 7)
        setColor(getColor());
    }
  }

  protected void processKeyEvent(KeyEvent e) {
    // Only typed characters are filtered. Pressed and released events pass through untouched, so
    // navigation and deletion keys keep working.
    if (e.getID() != KeyEvent.KEY_TYPED) {
      super.processKeyEvent(e);
      return;
    }

    boolean consume = true;
    int start = getSelectionStart();
    char c = e.getKeyChar();
    if (_validateString(String.valueOf(c), start)) {
      consume = false;
    }

    // A rejected character is consumed before the event is passed on, so the field does not insert
    // it.
    if (consume)
      e.consume();
    super.processKeyEvent(e);
  }

  protected void processTextEvent(TextEvent e) {
    super.processTextEvent(e);
    // Fires on every text change. Because the old value is null, PropertyChangeSupport never
    // suppresses the event as unchanged.
    firePropertyChange(PROPERTY_COLOR, null, getColor());
  }

  protected void firePropertyChange(String name, Object old, Object newValue) {
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.firePropertyChange(name, old, newValue);
  }

  // return the integer represented by the two hexadecimal digits (00-FF)
  private static int _convertHexToInt(String hex) {
    // convert into a number
    String highDigit = hex.substring(0, 1);
    // Expects exactly two characters. For example, "1A" gives 1*16 + 10 = 26.
    String lowDigit = hex.substring(1, 2);

    // return the decimal digit
    return (_getIntDigit(highDigit)*16) + _getIntDigit(lowDigit);
  }

  private static String _convertIntToHex(int i) {

    // Wraps values into 0-255, so each component formats as two digits.
    i = i % 256;

    return (_getHexDigit(i/16) + _getHexDigit(i%16));
  }

  private static String _getHexDigit(int i) {

    // Values 0-9 fall through to the default and print as a decimal digit.
    switch (i) {
      case 10:
        return "A";
      case 11:
        return "B";
      case 12:
        return "C";
      case 13:
        return "D";
      case 14:
        return "E";
      case 15:
        return "F";
      default:
        return String.valueOf(i);
    }
  }

  // return the integer dicimal digit for the character (if digit)
  private static int _getIntDigit(String s) {
    if ("A".equals(s) || "a".equals(s))
      return 10;
    else if ("B".equals(s) || "b".equals(s))
      return 11;
    else if ("C".equals(s) || "c".equals(s))
      return 12;
    else if ("D".equals(s) || "d".equals(s))
      return 13;
    else if ("E".equals(s) || "e".equals(s))
      return 14;
    else if ("F".equals(s) || "f".equals(s))
      return 15;

    // Handles "0" through "9". Any other character yields 0 instead of failing.
    try {
      return Integer.valueOf(s).intValue();
    } catch (NumberFormatException nfe){}

    return 0;
  }

  // returns true if the string can be added to the existing text
  private boolean _validateString(String s, int offset) {
    // the selection, which s replaces, is left out
    String oldText = getText();
    oldText = oldText.substring(0, offset) + oldText.substring(getSelectionEnd());
    int oldLength = oldText.length();
    int hashIndex = oldText.indexOf(_HASH);
    int location = 0;

    // check each pasted character
    for (int i = 0; i < s.length(); i++) {
      location = offset + i;
      char c = s.charAt(i);

      // digits can not go in the preceeding hash
      if (c >= '0' && c <= '9') {
        // A digit or letter at position 0 is refused when the text already has a hash, because it
        // would land in front of it.
        if (location == 0 && hashIndex >= 0)
          return false;
      } else if (c == _HASH) { // hash can only go first
        // A hash is accepted only at position 0, and only once.
        if (location != 0 || hashIndex >= 0)
          return false;
      } else if (c >= 'a' && c <= 'f') { // letters can not go in preceeding hash
        if (location == 0 && hashIndex >= 0)
          return false;
      } else if (c >= 'A' && c <= 'F') { // letters can not go in preceeding hash
        if (location == 0 && hashIndex >= 0)
          return false;
      }
      else
        return false;
    }

    // now check the new length of the proposed string
    String newString = null;
    // Builds the text as it would look with s inserted at offset.
    if (offset == 0)
      newString = s + oldText;
    else if (offset >= oldLength)
      newString = oldText + s;
    else
      newString = oldText.substring(0, offset) + s + oldText.substring(offset, oldLength);

    int length = newString.length();

    // At most seven characters, and seven only if a hash is present. For example, "ABCDEF1" is
    // refused.
    if (length > 7)
      return false;

    if (length == 7 && newString.indexOf(_HASH) == -1)
      return false;

    return true;
  }

  // the property change support
  private PropertyChangeSupport _propertyChangeSupport;

  private static final char _HASH = '#';

}
