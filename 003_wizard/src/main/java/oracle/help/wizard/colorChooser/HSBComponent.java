/*
 * Edits a color through three integer spin boxes: hue in degrees 0 to 360, saturation and
 * brightness in percent 0 to 100. A color passed to colorChanged is converted to HSB and loaded
 * into the boxes. An edit in any box reaches the Listener, whose _updateColor rebuilds a Color
 * from all three values and hands it to storeColor. The shared _ignoreEvents flag keeps the first
 * path from setting off the second.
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

class HSBComponent extends BaseColorEditor {
    /**
    * Default constructor
     */
    public HSBComponent() {
        // One listener serves all three spin boxes; it need not know which box changed, because
        // _updateColor always reads all three.
        Listener listener = new Listener();

        // Each range matches the scale used in colorChanged and _updateColor, so a fraction of 1.0
        // maps to the box maximum.
        _hue = new NumericSpinBox(0,_MAX_HUE);
        _hue.addSpinBoxListener(listener);

        _sat = new NumericSpinBox(0,_MAX_SAT);
        _sat.addSpinBoxListener(listener);

        _bri = new NumericSpinBox(0,_MAX_BRI);
        _bri.addSpinBoxListener(listener);

        // The label shows the translated text without its mnemonic marker and uses the marker's
        // index as its mnemonic; setLabelFor ties that mnemonic to the spin box.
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

        translatedText = __getTranslatedString(_KEY_BRI);
        _briLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
        _briLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _briLabel.setLabelFor(_bri);
        _briSuffix = new LWLabel("%");

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(layout);

        // Every cell gets a 3-pixel gap below and to the right; the same constraints object is
        // reused and only gridwidth changes per cell.
        gbc.insets = _INSETS;

        // Each row is the label (one cell), the spin box (RELATIVE, next to last) and the suffix
        // (REMAINDER, ends the row), which gives three rows of three columns.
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
        layout.setConstraints(_briLabel, gbc);
        add(_briLabel);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(_bri, gbc);
        add(_bri);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(_briSuffix, gbc);
        add(_briSuffix);
    }

    /**
     * Greys every label and suffix and blocks all three spin boxes along with the container.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _hueLabel.setEnabled(enabled);
        _briLabel.setEnabled(enabled);
        _satLabel.setEnabled(enabled);
        _hueSuffix.setEnabled(enabled);
        _briSuffix.setEnabled(enabled);
        _satSuffix.setEnabled(enabled);

        _hue.setEnabled(enabled);
        _sat.setEnabled(enabled);
        _bri.setEnabled(enabled);
    }

    /**
    * A listener which updates the color when one of the HSB spin boxes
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
     * RGBtoHSB yields three fractions in 0..1, which are scaled by the box maxima and truncated;
     * pure red (255,0,0) gives 0, 1, 1 and loads 0, 100, 100.
     */
    protected void colorChanged(Color newColor) {
        float[] hsb = Color.RGBtoHSB(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), null);
        // While true, value-change events from the setIntValue calls are dropped, so _updateColor
        // cannot store a color that mixes new and not-yet-updated fields.
        _ignoreEvents = true;
        _hue.setIntValue((int)(hsb[0]*_MAX_HUE));
        _sat.setIntValue((int)(hsb[1]*_MAX_SAT));
        _bri.setIntValue((int)(hsb[2]*_MAX_BRI));
        _ignoreEvents = false;
    }

    /**
     * Reverse of colorChanged: boxes 0, 100, 100 become 0.0, 1.0, 1.0, and getHSBColor returns red
     * (255,0,0). Because colorChanged truncates, a round trip can shift the RGB slightly.
     */
    private void _updateColor() {
        float hue = (float)_hue.getIntValue() / (float)_MAX_HUE;
        float sat = (float)_sat.getIntValue() / (float)_MAX_SAT;
        float bri = (float)_bri.getIntValue() / (float)_MAX_BRI;
        storeColor(Color.getHSBColor(hue, sat, bri));
    }

    private static final int _MAX_HUE = 360;

    private static final int _MAX_SAT = 100;

    private static final int _MAX_BRI = 100;

    private static final Insets _INSETS = new Insets(0, 0, 3, 3);

    private static final String _HUE_SUFFIX = String.valueOf((char)0x00B0);

    private static final String _KEY_HUE = "COLORCHOOSER.HUE_LABEL";

    private static final String _KEY_SAT = "COLORCHOOSER.SAT_LABEL";

    private static final String _KEY_BRI = "COLORCHOOSER.BRIGHTNESS_LABEL";

    private static final String _KEY_HUE_DESC = "COLORCHOOSER.HUE_DESCRIPTION";

    private static final String _KEY_SAT_DESC = "COLORCHOOSER.SAT_DESCRIPTION";

    private static final String _KEY_BRI_DESC = "COLORCHOOSER.BRIGHTNESS_DESCRIPTION";

    private LWLabel _hueLabel;

    private LWLabel _hueSuffix;

    private LWLabel _briLabel;

    private LWLabel _briSuffix;

    private LWLabel _satLabel;

    private LWLabel _satSuffix;

    private NumericSpinBox _hue;

    private NumericSpinBox _sat;

    private NumericSpinBox _bri;

    private boolean _ignoreEvents;
}
