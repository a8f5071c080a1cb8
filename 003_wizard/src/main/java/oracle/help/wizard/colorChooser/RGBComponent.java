/*
 * Edits a Color through three integer spin boxes, one each for red, green and blue, laid out as
 * label-then-box rows. A user edit in any box goes through the shared Listener to _updateColor,
 * which builds a whole Color from all three values and passes it to storeColor. In the other
 * direction, colorChanged copies a Color's components into the boxes while _ignoreEvents is set,
 * so those writes are not sent back as edits.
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

/**
 * This class provides UI for editing a Color value in terms of its
 * RGB (Red, Green, Blue) components with NumericSpinBoxes.
 */
class RGBComponent extends BaseColorEditor
{
  /**
   * Creates a RGB editor component.
   */
  public RGBComponent()
  {
    // One listener instance serves all three boxes, so a change in any of them rebuilds the color
    // from all three.
    Listener  listener = new Listener();

    // The bounds 0 and 255 match the range that the Color(int, int, int) constructor in
    // _updateColor accepts.
    _red = new NumericSpinBox(0, 255);
    _red.addSpinBoxListener(listener);

    _green = new NumericSpinBox(0, 255);
    _green.addSpinBoxListener(listener);

    _blue = new NumericSpinBox(0, 255);
    _blue.addSpinBoxListener(listener);


    // Each label takes both its text and its mnemonic index from one translated string, and
    // setLabelFor ties the label to its box.
    String  translatedText = __getTranslatedString(_KEY_RED);
    _redLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    _redLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _redLabel.setLabelFor(_red);

    translatedText = __getTranslatedString(_KEY_GREEN);
    _greenLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    _greenLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _greenLabel.setLabelFor(_green);

    translatedText = __getTranslatedString(_KEY_BLUE);
    _blueLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    _blueLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _blueLabel.setLabelFor(_blue);


    GridBagLayout      layout = new GridBagLayout();
    GridBagConstraints  gbc = new GridBagConstraints();

    setLayout(layout);

    // RELATIVE makes each label the next-to-last cell of its row, and REMAINDER ends the row with
    // the box, which gives three rows of label then box.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.insets = _INSETS;

    layout.setConstraints(_redLabel, gbc);
    add(_redLabel);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_red, gbc);
    add(_red);

    gbc.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(_greenLabel, gbc);
    add(_greenLabel);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_green, gbc);
    add(_green);

    gbc.gridwidth = GridBagConstraints.RELATIVE;
    layout.setConstraints(_blueLabel, gbc);
    add(_blueLabel);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(_blue, gbc);
    add(_blue);
  }

  /**
   * Enables or disables the component.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    _redLabel.setEnabled(enabled);
    _blueLabel.setEnabled(enabled);
    _greenLabel.setEnabled(enabled);

    _red.setEnabled(enabled);
    _green.setEnabled(enabled);
    _blue.setEnabled(enabled);
  }

  /**
   * Called when the color is changed.
   */
  protected void colorChanged(Color  newColor)
  {
    // Don't fire changes
    _ignoreEvents = true;

    // If setIntValue notifies the listener, then without the flag the first call would store a
    // color that mixes the new red with the old green and blue.
    _red.setIntValue(newColor.getRed());
    _green.setIntValue(newColor.getGreen());
    _blue.setIntValue(newColor.getBlue());

    _ignoreEvents = false;
  }

  // Figures out what the new color is and stores it
  private void _updateColor()
  {
    // All three values are read together, so changing green from 0 to 128 while red is 255 and
    // blue is 0 stores Color(255, 128, 0).
    storeColor(new Color(_red.getIntValue(),
                         _green.getIntValue(),
                         _blue.getIntValue()));
  }

  // Updates the color when one of the spin boxes changes
  private class Listener implements SpinBoxListener
  {
    public void spinBoxValueChanged(SpinBoxEvent  event)
    {
      if (!_ignoreEvents)
        _updateColor();
    }
  }

  /**
   * Adds 3 pixels below and to the right of each cell, which spaces the rows apart and separates
   * each label from its box.
   */
  private static final Insets  _INSETS = new Insets(0, 0, 3, 3);

  // keys
  private static final String _KEY_RED = "COLORCHOOSER.RED_LABEL";
  private static final String _KEY_GREEN = "COLORCHOOSER.GREEN_LABEL";
  private static final String _KEY_BLUE = "COLORCHOOSER.BLUE_LABEL";
  private static final String _KEY_RED_DESC =
    "COLORCHOOSER.RED_DESCRIPTION";
  private static final String _KEY_GREEN_DESC =
    "COLORCHOOSER.GREEN_DESCRIPTION";
  private static final String _KEY_BLUE_DESC =
    "COLORCHOOSER.BLUE_DESCRIPTION";

  /**
   * True only while colorChanged is writing values into the boxes.
   */
  private boolean       _ignoreEvents;

  private LWLabel  _redLabel;
  private LWLabel  _blueLabel;
  private LWLabel  _greenLabel;

  private NumericSpinBox        _red;
  private NumericSpinBox        _green;
  private NumericSpinBox        _blue;
}
