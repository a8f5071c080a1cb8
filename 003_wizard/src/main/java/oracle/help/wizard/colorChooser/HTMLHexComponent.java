package oracle.help.wizard.colorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.util.StringUtils;

/**
 *  A color editor that lets you type in the color using
 *  the six digit hex notation used by HTML
 *
 *  @prof_exclude
 */

class HTMLHexComponent extends BaseColorEditor
{
  public HTMLHexComponent()
  {
    // Create an event listener (see the end of this file)
    Listener   listener = new Listener();

    // Create the actual hex editor
    _hexEditor = new HexEditor();
    // HexEditor fires "color" on every text change, even when the color stays the same.
    _hexEditor.addPropertyChangeListener(listener);

    // Get the translated label text
    String   translatedText = __getTranslatedString(_KEY_LABEL);

    // Create a label with the label text and a mnemonic
    _label = new LWLabel(StringUtils.stripMnemonic(translatedText));
    // The stripped text and the mnemonic position come from the same translated string, so they
    // stay in step.
    _label.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));

    // This associates the label with the editor. Pressing the
    // mnemonic key for the label will transfer keyboard focus to
    // the editor
    _label.setLabelFor(_hexEditor);

    // Set the layout for this container
    setLayout(new BorderLayout(5, 5));

    // Add the label and editor to this panel
    add("West", _label);
    add("Center", _hexEditor);
  }

  /*
   *  This method allows you to enable or disable the
   *  component and its label and editor.
   */

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    _label.setEnabled(b);
    _hexEditor.setEnabled(b);
  }

  /*
   *  When the color changes, update the editor without
   *  reacting to its property change event.
   */

  protected void colorChanged(Color c)
  {
    // The flag only covers events fired before setColor returns. It keeps the text update from
    // being stored back as a new color.
    _ignoreEvents = true;
    _hexEditor.setColor(c);
    _ignoreEvents = false;
  }


  /*
   *  Store the color typed by the user. This method is called
   *  by the property change event listener below.
   */

  private void _updateColor(Color c)
  {
    storeColor(c);
  }


  /*
   *  Listens for color property changes of the hex editor.
   */

private class Listener
  implements PropertyChangeListener
{

  /*
   *  This is the only event we listen to - when the
   *  color changes.
   */

  public void propertyChange(PropertyChangeEvent e)
  {
    String   propertyName = e.getPropertyName();

    // The new value is whatever HexEditor.getColor returned, which is null when the field has no
    // text.
    if(HexEditor.PROPERTY_COLOR.equals(propertyName) && !_ignoreEvents)
      _updateColor((Color)e.getNewValue());
  }

}  // End Listener


  // The key of the translated label text

  private static final String   _KEY_LABEL =
    "COLORCHOOSER.HTML_LABEL";

  // The label for the hex editor and the editor itself
  private  LWLabel   _label;
  private  HexEditor   _hexEditor;

  // This is so that we can ignore the property change event
  // if the component was set programmatically (this avoids
  // an infinite loop)
  private  boolean   _ignoreEvents;
}
