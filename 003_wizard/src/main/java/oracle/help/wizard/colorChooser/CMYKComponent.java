/*
 * An RGB color is edited as four CMYK percentages, each held in its own 0..100 spin box with a
 * translated label and a percent suffix. When a color arrives through setColor, colorChanged
 * converts it to CMYK and fills the spin boxes while _ignoreEvents is raised. When the user
 * changes any spin box, the shared Listener calls _updateColor, which reads all four values,
 * converts them back to RGB and passes the result to storeColor. storeColor then fires the color
 * property change to any registered listeners.
 */
package oracle.help.wizard.colorChooser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.spinBox.NumericSpinBox;
import oracle.ewt.spinBox.SpinBoxEvent;
import oracle.ewt.spinBox.SpinBoxListener;
import oracle.ewt.util.StringUtils;

// A simple editor for changing Color values using
// a CMYK base. This lets you specify percentages from 0..100
// for the cyan, magenta, yellow and black components.
class CMYKComponent extends BaseColorEditor
{
// ---------------- Constructors ------------------------
  public CMYKComponent()
  {
    // A single listener serves all four spin boxes, so a change to any one of them rebuilds the
    // whole color from all four current values.
    Listener listener = new Listener();

    _cyan = new NumericSpinBox(0, 100);
    _cyan.addSpinBoxListener(listener);
    _magenta = new NumericSpinBox(0, 100);
    _magenta.addSpinBoxListener(listener);
    _yellow = new NumericSpinBox(0, 100);
    _yellow.addSpinBoxListener(listener);
    _black = new NumericSpinBox(0, 100);
    _black.addSpinBoxListener(listener);

    // The label is given the translated text with its mnemonic marker removed, and the marker's
    // position is set separately; setLabelFor ties the label, and so its mnemonic, to the matching
    // spin box.
    String translatedText = __getTranslatedString(_KEY_CYAN);
    _cyanLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    
    _cyanLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _cyanLabel.setLabelFor(_cyan);
    _cyanSuffix = new LWLabel(_SUFFIX);
    
    translatedText = __getTranslatedString(_KEY_MAGENTA);
    _magentaLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    
    _magentaLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _magentaLabel.setLabelFor(_magenta);
    _magentaSuffix = new LWLabel(_SUFFIX);
    
    translatedText = __getTranslatedString(_KEY_YELLOW);
    _yellowLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    
    _yellowLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _yellowLabel.setLabelFor(_yellow);
    _yellowSuffix = new LWLabel(_SUFFIX);
    
    translatedText = __getTranslatedString(_KEY_BLACK);
    _blackLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    
    _blackLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _blackLabel.setLabelFor(_black);
    _blackSuffix = new LWLabel(_SUFFIX);

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    setLayout(layout);

    // The one constraints object is reused for all twelve components, so every cell gets the same
    // insets and each row must set gridwidth again.
    gbc.insets = _INSETS;

    // Each row is laid out the same way: the label takes one cell, the spin box is placed
    // second-to-last with RELATIVE, and the suffix ends the row with REMAINDER, giving four rows
    // of three columns.
    gbc.gridwidth = 1;
    layout.setConstraints(_cyanLabel, gbc);
    add(_cyanLabel);
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(_cyan, gbc);
    add(_cyan);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_cyanSuffix, gbc);
    add(_cyanSuffix);

    gbc.gridwidth = 1;
    layout.setConstraints(_magentaLabel, gbc);
    add(_magentaLabel);
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(_magenta, gbc);
    add(_magenta);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_magentaSuffix, gbc);
    add(_magentaSuffix);

    gbc.gridwidth = 1;
    layout.setConstraints(_yellowLabel, gbc);
    add(_yellowLabel);
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(_yellow, gbc);
    add(_yellow);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_yellowSuffix, gbc);
    add(_yellowSuffix);

    gbc.gridwidth = 1;
    layout.setConstraints(_blackLabel, gbc);
    add(_blackLabel);
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(_black, gbc);
    add(_black);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_blackSuffix, gbc);
    add(_blackSuffix);
  }

// ---------------- Interface Implementation ------------
  ///////////////////////////////////////////////////////////////
  // Begin BaseColorEditor Implementation

  public void setEnabled(boolean enabled)
  {
    // Enabling is passed to each of the twelve child components explicitly, so labels, spin boxes
    // and suffixes all change along with the container.
    super.setEnabled(enabled);

    _cyanLabel.setEnabled(enabled);
    _magentaLabel.setEnabled(enabled);
    _yellowLabel.setEnabled(enabled);
    _blackLabel.setEnabled(enabled);

    _cyan.setEnabled(enabled);
    _magenta.setEnabled(enabled);
    _yellow.setEnabled(enabled);
    _black.setEnabled(enabled);

    _cyanSuffix.setEnabled(enabled);
    _magentaSuffix.setEnabled(enabled);
    _yellowSuffix.setEnabled(enabled);
    _blackSuffix.setEnabled(enabled);
  }

  protected void colorChanged(Color newColor)
  {
    // Raised while the spin boxes are filled, so that any value-change events they report are
    // dropped by the Listener instead of building and storing a color again.
    _ignoreEvents = true;

    float   red = (float)newColor.getRed(),
            green = (float)newColor.getGreen(),
            blue = (float)newColor.getBlue();
    float   cyan, magenta, yellow;

    // div by 255 to normalize
    cyan = 1f - (red / 255);
    magenta = 1f - (green / 255);
    yellow = 1f - (blue / 255 );
    
    int   c, k, m, y;

    // cheap rendering
    c = (int)(100f * cyan);
    m = (int)(100f * magenta);
    y = (int)(100f * yellow);
    
    // Black is the part common to all three inks, and subtracting it leaves at least one of c, m
    // and y at 0. For example, RGB 0,0,0 gives c, m and y of 100, then k = 100 and c = m = y = 0.
    // The int casts truncate, so green 128 gives magenta 0.498 and m = 49.
    k = Math.min(c, Math.min(m, y));

    c -= k;
    m -= k;
    y -= k;

    // Assign the parsed values
    _cyan.setIntValue(c);
    _magenta.setIntValue(m);
    _yellow.setIntValue(y);
    _black.setIntValue(k);

    _ignoreEvents = false;
  }

  // End BaseColorEditor Implementation
  ///////////////////////////////////////////////////////////////

// ---------------- Private Methods ---------------------
  private void _updateColor()
  {
    // Get the raw values from the UI
    float   c = _cyan.getIntValue(),
            m = _magenta.getIntValue(),
            y = _yellow.getIntValue(),
            k = _black.getIntValue();
    
    // Black is added back to each ink before inverting. The sums can exceed 100, for example c 80
    // plus k 50 gives 130.
    c += k;
    m += k;
    y += k;

    float   red, green, blue;
    // Multiply by 255 to denormalize the RGB values
    red = (1f - (c/100f)) * 255;
    green = (1f - (m/100f)) * 255;
    blue = (1f - (y/100f)) * 255;
    
    int r, g, b;

    // keep the values within 0..255 so they're valid
    r = Math.max(0, Math.min((int)red, 255));
    g = Math.max(0, Math.min((int)green, 255));
    b = Math.max(0, Math.min((int)blue, 255));
    
    // create a new instance and store it
    storeColor(new Color(r, g, b));
  }

// ---------------- Private Variables -------------------

  private static final String _SUFFIX = String.valueOf('%');
  /**
   * This leaves 3 pixels below and to the right of every cell.
   */
  private static final Insets _INSETS = new Insets(0, 0, 3, 3);
  // keys for the texts
  private static final String 
    _KEY_CYAN =       "COLORCHOOSER.CYAN_LABEL", 
    _KEY_MAGENTA =    "COLORCHOOSER.MAGENTA_LABEL", 
    _KEY_YELLOW =     "COLORCHOOSER.YELLOW_LABEL", 
    _KEY_BLACK =      "COLORCHOOSER.BLACK_LABEL", 
    _KEY_CYAN_DESC =  "COLORCHOOSER.CYAN_DESCRIPTION", 
    _KEY_MAGENTA_DESC = "COLORCHOOSER.MAGENTA_DESCRIPTION", 
    _KEY_YELLOW_DESC = "COLORCHOOSER.YELLOW_DESCRIPTION", 
    _KEY_BLACK_DESC = "COLORCHOOSER.BLACK_DESCRIPTION";

  /**
   * True only while colorChanged is writing values into the spin boxes.
   */
  private boolean _ignoreEvents;

  private LWLabel     _cyanLabel, _magentaLabel, _yellowLabel, 
                          _blackLabel;
  private LWLabel     _cyanSuffix, _magentaSuffix, 
                          _yellowSuffix,
                          _blackSuffix;

  private NumericSpinBox _cyan, _magenta, _yellow, _black;

  // inner class for handling events
  private class Listener  implements SpinBoxListener
  {
    /**
     * Ignores updates made by colorChanged, so only user edits rebuild and store the color.
     */
    public void spinBoxValueChanged(SpinBoxEvent event)
    {
      // if we're not here to make changes, then continue
      if (!_ignoreEvents)
      {
        // update the UI now
        _updateColor();
      }
    }
  }
};
