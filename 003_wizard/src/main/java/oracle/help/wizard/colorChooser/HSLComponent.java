/*
 * Edits a color through three integer spin boxes for hue, saturation and luminance, with
 * conversion done by HSLUtil. Setting a color runs colorChanged, which loads the boxes from
 * RGBtoHSL. Changing any box runs the Listener, whose _updateColor turns the three values back
 * into RGB through HSLtoRGB and passes the new Color to storeColor. The _ignoreEvents flag
 * separates the two directions.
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

class HSLComponent extends BaseColorEditor {

    public HSLComponent() {
        // A single listener is shared by all three boxes, since every change recomputes the color
        // from all of them.
        Listener listener = new Listener();
        _hue = new NumericSpinBox(0,_MAX_HUE);
        _hue.addSpinBoxListener(listener);

        _sat = new NumericSpinBox(0,_MAX_SAT);
        _sat.addSpinBoxListener(listener);

        _lum = new NumericSpinBox(0,_MAX_LUM);
        _lum.addSpinBoxListener(listener);

        // The mnemonic marker is removed for display and its position becomes the label's
        // mnemonic; setLabelFor sends that key to the matching spin box.
        String translatedText = __getTranslatedString(_KEY_HUE);
        _hueLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
        _hueLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _hueLabel.setLabelFor(_hue);
        _hueSuffix = new LWLabel(_HUE_SUFFIX);

        translatedText = __getTranslatedString(_KEY_SAT);
        _satLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
        _satLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _satLabel.setLabelFor(_sat);
        _satSuffix = new LWLabel("%");

        translatedText = __getTranslatedString(_KEY_LUM);
        _lumLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
        _lumLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _lumLabel.setLabelFor(_lum);
        _lumSuffix = new LWLabel("%");

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(layout);

        // Shared constraints give each cell a 3-pixel gap below and to the right; only gridwidth
        // is changed between adds.
        gbc.insets = _INSETS;

        // Label, then spin box with RELATIVE, then suffix with REMAINDER closes each of the three
        // rows.
        gbc.gridwidth = 1;
        layout.setConstraints(_hueLabel, gbc);
        add(_hueLabel);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(_hue, gbc);
        add(_hue);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(_hueSuffix, gbc);
        add(_hueSuffix);

        gbc.gridwidth = 1;
        layout.setConstraints(_satLabel, gbc);
        add(_satLabel);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(_sat, gbc);
        add(_sat);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(_satSuffix, gbc);
        add(_satSuffix);

        gbc.gridwidth = 1;
        layout.setConstraints(_lumLabel, gbc);
        add(_lumLabel);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(_lum, gbc);
        add(_lum);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(_lumSuffix, gbc);
        add(_lumSuffix);
    }

    /**
     * Enables or disables the labels, suffixes and spin boxes together with the container.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _hueLabel.setEnabled(enabled);
        _lumLabel.setEnabled(enabled);
        _satLabel.setEnabled(enabled);
        _hue.setEnabled(enabled);
        _sat.setEnabled(enabled);
        _lum.setEnabled(enabled);
        _hueSuffix.setEnabled(enabled);
        _lumSuffix.setEnabled(enabled);
        _satSuffix.setEnabled(enabled);
    }

    /**
    * A listener which updates the color when one of the HSL spin boxes
     * changes.
     */
    private class Listener implements SpinBoxListener {
        public void spinBoxValueChanged(SpinBoxEvent event) {
            if (_ignoreEvents == false) {
                _updateColor();
            }
        }
    }

    /**
     * The hue value is loaded into the 0..360 box as it comes, while saturation and luminance are
     * scaled by 100; each is truncated, so {210.7, 0.456, 0.5} loads 210, 45 and 50.
     */
    protected void colorChanged(Color newColor) {
        double[] hsl = HSLUtil.RGBtoHSL(newColor.getRed(), newColor.getGreen(), newColor.getBlue());
        // Events raised while the three boxes are reloaded are ignored, so no color is stored from
        // a half-updated set of values.
        _ignoreEvents = true;
        _hue.setIntValue((int)hsl[0]);
        _sat.setIntValue((int)(hsl[1]*100.0));
        _lum.setIntValue((int)(hsl[2]*100.0));
        _ignoreEvents = false;
    }

    /**
     * Mirrors colorChanged: hue is passed unscaled, and saturation and luminance go back to
     * fractions, so 210, 45, 50 becomes 210.0, 0.45, 0.5.
     */
    private void _updateColor() {
        double hue = (double)_hue.getIntValue();
        double sat = (double)_sat.getIntValue() / 100.0;
        double lum = (double)_lum.getIntValue() / 100.0;
        int rgb = HSLUtil.HSLtoRGB(hue, sat, lum);
        // Color(int) reads red, green and blue from bits 16 to 23, 8 to 15 and 0 to 7 and makes
        // the color opaque, ignoring any higher bits.
        storeColor(new Color(rgb));
    }

    private static final int _MAX_HUE = 360;

    private static final int _MAX_SAT = 100;

    private static final int _MAX_LUM = 100;

    private static final String _HUE_SUFFIX = String.valueOf((char)0x00B0);

    private static final Insets _INSETS = new Insets(0, 0, 3, 3);

    private static final String _KEY_HUE = "COLORCHOOSER.HUE_LABEL";

    private static final String _KEY_SAT = "COLORCHOOSER.SAT_LABEL";

    private static final String _KEY_LUM = "COLORCHOOSER.LUM_LABEL";

    private static final String _KEY_HUE_DESC = "COLORCHOOSER.HUE_DESCRIPTION";

    private static final String _KEY_SAT_DESC = "COLORCHOOSER.SAT_DESCRIPTION";

    private static final String _KEY_LUM_DESC = "COLORCHOOSER.LUM_DESCRIPTION";

    private LWLabel _hueLabel;

    private LWLabel _hueSuffix;

    private LWLabel _lumLabel;

    private LWLabel _lumSuffix;

    private LWLabel _satLabel;

    private LWLabel _satSuffix;

    private NumericSpinBox _hue;

    private NumericSpinBox _sat;

    private NumericSpinBox _lum;

    private boolean _ignoreEvents;
}
