package oracle.help.wizard.colorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.UIManager;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.WindowUtils;

/**
 * The ColorChooserPane is a component that allows a user to pick a color.
 * The component displays a set of color pickers for all of the supported
 * color coordinate systems supported translating between any one of them as
 * necessary.
 * <P>
 * A ColorChooserPane contains the following visual components:
 * +  The image component for picking a color.
 * +  The RGB, HSB, CMYK and HSL color pickers, shown according to the
 *    color picker mask.
 * +  The HTML hex color picker.
 * +  The Selected color swatch. This component will paint a swatch of the
 *    selected color.
 * +  A text component for the color name.
 */
public class ColorChooserPane extends LWComponent implements Accessible
{
  /**
   * Name of the PropertyChangeEvent when the selected color changes
   */
  public static final String PROPERTY_COLOR = "color";

  /**
   * Name of the PropertyChangeEvent when the selected color name changes
   */
  public static final String PROPERTY_COLOR_NAME = "colorName";

  
  /**
   * Color picker RGB 
   */
  public static final int COLOR_PICKER_RGB = 1 << 0;

  /**
   * Color picker HSB 
   */
  public static final int COLOR_PICKER_HSB = 1 << 1;

  /**
   * Color picker HSL 
   */
  public static final int COLOR_PICKER_HSL = 1 << 2;

  /**
   * Color picker HTMLHex 
   */
  public static final int COLOR_PICKER_HTMLHEX = 1 << 3;

  /**
   * Color picker CMYK 
   */
  public static final int COLOR_PICKER_CMYK = 1 << 4;

  /**
   * Button Ok
   */
  public static final int BUTTON_OK = 1 << 0;

  /**
   * Button Cancel 
   */
  public static final int BUTTON_CANCEL = 1 << 1;

  
  /**
   * Resource bundle for the dialog title and the color name label. It is always looked up with the
   * pane's defaultable locale.
   */
  private static final String _RESOURCE = 
    "oracle.help.wizard.colorChooser.resource.ColorBundle";

  private static final String _KEY_TITLE = 
    "COLORCHOOSER.TITLE";

  private static final String _KEY_COLOR_NAME = 
    "COLORCHOOSER.COLOR_NAME";

  // Default pickers: RGB, HSB and HTML
  private static final int _DEFAULT_PICKERS = (COLOR_PICKER_RGB  |
                                              COLOR_PICKER_HSB  |
                                              COLOR_PICKER_HTMLHEX);

  /**
   * Open a color chooser dialog
   *
   * @param parent Parent component over which the dialog will be centered
   * @param pane ColorChooserPane that will be displayed in the dialog
   * @return either BUTTON_OK or BUTTON_CANCEL
   */
  public static int showDialog(Component parent, 
                               ColorChooserPane pane)
  {
    // A null title makes the two-argument form take its title from the resource bundle. That
    // dialog is not resizable.
    return showDialog(parent, pane, null, false);
  }

  /**
   * Open a color chooser dialog
   *
   * @param parent Parent component over which the dialog will be centered
   * @param pane ColorChooserPane that will be displayed in the dialog
   * @param resizable Whether or not the dialog is resizable (default is false)
   * @return either BUTTON_OK or BUTTON_CANCEL
   */
  public static int showDialog(Component parent, 
                               ColorChooserPane pane,
                               String dialogTitle,
                               boolean resizable)
  {
    // Reject a null pane before any dialog is built.
    if (pane == null)
    {
      throw new IllegalArgumentException(
                  "ColorChooserPane must be non-null");
    }
    
    // The dialog is owned by the frame that contains parent. It is centered over parent itself.
    OLAFDialog d = new OLAFDialog(WindowUtils.parentFrame(parent));

    // With no caller title, the title text follows the pane's locale, not the parent's.
    if (dialogTitle == null)
    {
      Locale l = LocaleUtils.getDefaultableLocale(pane);
      ResourceBundle b = ResourceBundle.getBundle(_RESOURCE,l);
      dialogTitle = b.getString(_KEY_TITLE);
    }

    d.setTitle(dialogTitle);
    d.setContent(pane);
    d.setCenterOver(parent);
    d.setResizable(resizable);
    
    // A true result from runDialog maps to BUTTON_OK. Every other outcome maps to BUTTON_CANCEL.
    return ((d.runDialog()) ? BUTTON_OK : BUTTON_CANCEL);
  }

  /**
   * Create a ColorChooserPane. The default values for the various
   * properties are:
   * <ul>
   * <li>Initial color is black
   * <li>The RGB, HSB and HTML color editors are visible
   * </ul>
   */
  public ColorChooserPane()
  {
    // Default mask is RGB | HSB | HTMLHEX, which is 1 | 2 | 8 = 11.
    this(Color.black, _DEFAULT_PICKERS);
  }

  /**
   * Create a colorChooser with the specified parameters
   *
   * @param selectedColor Color that the color chooser will have at initialization
   * @param pickerMask Color coordinate systems to use (ORed values of COLOR_PICKER_xxx)
   */
  public ColorChooserPane(Color selectedColor, int pickerMask)
  {
    // Create components
    _imageComponent = new ImageComponent();
    // _listener is a field initializer, so it is already set when the constructor body runs. Every
    // editor shares it, and a change in any one reaches the others through _updateEditors.
    _imageComponent.addPropertyChangeListener(_listener);

    _hslImageComponent = new HSLImageComponent();
    _hslImageComponent.addPropertyChangeListener(_listener);

    _colorComponent = new ColorComponent();
    _colorComponent.addPropertyChangeListener(_listener);

    _colorName = new LWTextField();
    _colorName.addTextListener(_listener);
    // The translated label may carry a mnemonic marker. It is stripped for display and its index
    // is kept on the label.
    String translatedText = _getTranslatedString(_KEY_COLOR_NAME);
    _colorNameLabel = new LWLabel(StringUtils.stripMnemonic(translatedText));
    _colorNameLabel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    _colorNameLabel.setLabelFor(_colorName);
    _colorNameComponent = new LWContainer();
    _colorNameComponent.setLayout(new BorderLayout(5,5));
    _colorNameComponent.add(BorderLayout.WEST,_colorNameLabel);
    _colorNameComponent.add(BorderLayout.CENTER, _colorName);

    _hsbComponent = new HSBComponent();
    _hsbComponent.addPropertyChangeListener(_listener);

    _hslComponent = new HSLComponent();
    _hslComponent.addPropertyChangeListener(_listener);

    _rgbComponent =new RGBComponent();
    _rgbComponent.addPropertyChangeListener(_listener);

    _htmlComponent = new HTMLHexComponent();
    _htmlComponent.addPropertyChangeListener(_listener);

    _cmykComponent = new CMYKComponent();
    _cmykComponent.addPropertyChangeListener(_listener);

    // Create layout
    setLayout(new BorderLayout(5,5));
    LWContainer left = new LWContainer(new BorderLayout(5,5));
    left.add(BorderLayout.WEST, _imageComponent);
    add(BorderLayout.WEST, left);

    FlowLayout f = new FlowLayout();
    f.setHgap(10);
    _colorEditorPanel = new LWContainer(f);
    // Group box border with an empty title around the RGB, HSB, CMYK and HSL pickers.
    _colorEditorPanel.setBorderPainter(UIManager.createGroupBoxPainter(""));
    _colorEditorPanel.add(_rgbComponent);
    _colorEditorPanel.add(_hsbComponent);
    _colorEditorPanel.add(_cmykComponent);
    _colorEditorPanel.add(_hslComponent);

    LWContainer middleRight = new LWContainer(new BorderLayout(5,5));
    middleRight.add(BorderLayout.CENTER, _colorEditorPanel);
    // The HTML picker sits above the group box, not inside _colorEditorPanel.
    middleRight.add(BorderLayout.NORTH, _htmlComponent);

    LWContainer right = new LWContainer(new BorderLayout(5,5));
    right.add(BorderLayout.NORTH, _colorComponent);
    right.add(BorderLayout.CENTER, middleRight);
    right.add(BorderLayout.SOUTH, _colorNameComponent);
    
    add(BorderLayout.EAST, right);

    // The mask is applied before the color. That way the visibility checks in _updateEditors
    // already reflect which pickers are shown when setColor runs.
    setColorPickerMask(pickerMask);
    setColor(selectedColor);
  }

  /**
   * Set the currently selected color. This method has no effect
   * on picker editors that aren't currently visible 
   */
  public void setColor(Color c)
  {
    // A null color is treated as black.
    if (c == null)
      c = Color.black;
    // The old value is read from the image component before any editor changes. It becomes the old
    // value of the PROPERTY_COLOR event.
    _updateEditors(null, c, getColor());
  }

  /**
   * Get the currently selected color
   *
   * @return The current seleted color. The color returned is
   *         not neccessarily the same as the value specified
   *         in the last call to setColor() due to roundoff.<br>
   */
  public Color getColor()
  {
    // The image component is the reference copy of the current color. Other editors may hold a
    // slightly rounded value.
    return (_imageComponent.getColor());
  }

  /**
   * Set the color name component 
   */
  public void setColorName(String name)
  {
    _colorName.setText(name);
  }

  /**
   * Get the color name component 
   */
  public String getColorName()
  {
    return (_colorName.getText());
  }

  /**
   * Sets whether or not the color name component of the color
   * chooser is visible.
   * 
   * @param visible true if the color name component should be visible.
   */
  public void setColorNameVisible(boolean visible)
  {
    _colorNameComponent.setVisible(visible);
    // Hiding the name row needs a re-layout for the other parts to take its space.
    _revalidate();
  }


  /**
   * Returns whether the color name component is visible.
   * @return true if the color name component is visible.
   */
  public boolean isColorNameVisible()
  {
    return (_colorNameComponent.isVisible());
  }


  /**
   * Show or hide some or all of the various color pickers in this
   * ColorChooserPane. By default, the RGB, HSB and HTML pickers are shown.
   *
   * @param colorPickerMask a mask corresponding to the pickers to show
   *   by ORing a set of color picker constants.
   */
  public void setColorPickerMask(int colorPickerMask)
  {
    // Bits other than the five COLOR_PICKER constants are ignored. A mask of 0 hides every picker.
    boolean rgb = (colorPickerMask & COLOR_PICKER_RGB) != 0;
    boolean hsb = (colorPickerMask & COLOR_PICKER_HSB) != 0;
    boolean hsl = (colorPickerMask & COLOR_PICKER_HSL) != 0;
    boolean html = (colorPickerMask & COLOR_PICKER_HTMLHEX) != 0;
    boolean cmyk = (colorPickerMask & COLOR_PICKER_CMYK) != 0;
    // Read once so that every picker being shown is synced to the same value. Hidden pickers are
    // skipped by _updateEditors, so each one is refreshed here when it becomes visible.
    Color currentColor = getColor();

    _rgbComponent.setVisible(rgb);
    if (rgb)
      _rgbComponent.setColor(currentColor);

    _hsbComponent.setVisible(hsb);
    if (hsb)
      _hsbComponent.setColor(currentColor);

    _hslComponent.setVisible(hsl);
    if (hsl)
      _hslComponent.setColor(currentColor);
  
    _htmlComponent.setVisible(html);
    if (html)
      _htmlComponent.setColor(currentColor);

    _cmykComponent.setVisible(cmyk);
    if (cmyk)
      _cmykComponent.setColor(currentColor);

    // The panel stays shown if any bit is set, HTMLHEX included, even though the HTML picker is
    // outside it.
    _colorEditorPanel.setVisible(rgb | hsb | hsl | html | cmyk);
    _revalidate();
  }

  /**
   * Get a mask of all of the currently visible pickers. Option values are
   * COLOR_PICKER_xxx.
   * 
   * @return a mask of all of the currently visible pickers
   */
  public int getColorPickerMask()
  {
    // The mask is rebuilt from current visibility, not stored. It matches the last
    // setColorPickerMask only while nothing else changes visibility.
    int colorPickers = 0;

    if (_rgbComponent.isVisible())
      colorPickers |= COLOR_PICKER_RGB;
    if (_hsbComponent.isVisible())
      colorPickers |= COLOR_PICKER_HSB;
    if (_hslComponent.isVisible())
      colorPickers |= COLOR_PICKER_HSL;
    if (_htmlComponent.isVisible())
      colorPickers |= COLOR_PICKER_HTMLHEX;
    if (_cmykComponent.isVisible())
      colorPickers |= COLOR_PICKER_CMYK;

    return (colorPickers);
  }


  /**
   * Add a PropertyChangeListener to the listener list. The listener is
   * registered for all properties.
   * @param listener  The PropertyChangeListener to be added
   */
   public void addPropertyChangeListener(
     PropertyChangeListener listener)
  {
    // The support object is created on the first add. Until then firePropertyChange sends nothing,
    // including the event from setColor in the constructor.
    if (_propertyChangeSupport == null)
      _propertyChangeSupport = new PropertyChangeSupport(this);
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Remove a PropertyChangeListener from the listener list. 
   * This removes a PropertyChangeListener that was registered for all 
   * properties.
   * @param listener  The PropertyChangeListener to be removed
   */
  public void removePropertyChangeListener(
    PropertyChangeListener listener)
  {
    // Removing before any listener was added is ignored.
    if (_propertyChangeSupport != null)
      _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  // ---------------Public methods to support LWComponent----------------
  /**
   * Enable/Disbale the Component
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    // Each editor is enabled through the component it exposes. The name label and field are
    // enabled directly.
    _imageComponent.getComponent().setEnabled(enabled);
    _hslImageComponent.getComponent().setEnabled(enabled);
    _colorComponent.getComponent().setEnabled(enabled);
    _colorNameLabel.setEnabled(enabled);
    _colorName.setEnabled(enabled);
    _hsbComponent.getComponent().setEnabled(enabled);
    _hslComponent.getComponent().setEnabled(enabled);
    _rgbComponent.getComponent().setEnabled(enabled);
    _htmlComponent.getComponent().setEnabled(enabled);
    _cmykComponent.getComponent().setEnabled(enabled);
  }


  // ---------------------------------------------------------------------
  // ACCESSIBILITY SUPPORT
  // ---------------------------------------------------------------------
  /**
   * Creates the appropriate AccessibleContext for this object.
   * AccessibleLWComponent is used to represent this object
   * to Accessibility API
   *
   * @return an AccessibleContext for this UI component.
   */
  protected AccessibleContext createAccessibleContext()
  {
      return (new AccessibleLWComponent(this));
  }

  // ---------------Protected methods to support LWComponent----------------
  protected void firePropertyChange(String name, Object old, Object newValue)
  {
    // No-op when no listener has ever been added.
    if (_propertyChangeSupport != null)
       _propertyChangeSupport.firePropertyChange(name, old, newValue);
  }

  // ---------------------------private methods--------------------------------
  private void _revalidate()
  {
    // The component is marked for re-layout, then redrawn so the shown or hidden parts appear.
    invalidate();
    repaint();
  }

  private void _updateEditors(ColorEditor source,
                              Color newColor,
                              Color oldColor)
  {
    // The editor that reported the change is skipped, so its own value is not written back into
    // it.
    if (source != _imageComponent)
      _imageComponent.setColor(newColor);

    // The image, HSL image and swatch are always updated. Pickers are updated only while visible.
    if (source != _hslImageComponent)
      _hslImageComponent.setColor(newColor);

    if (source != _colorComponent)
      _colorComponent.setColor(newColor);
  
    if ((source != _hsbComponent) && 
        (_hsbComponent.getComponent().isVisible()))
      _hsbComponent.setColor(newColor);

    if ((source != _hslComponent) &&
        (_hslComponent.getComponent().isVisible()))
      _hslComponent.setColor(newColor);

    if ((source != _rgbComponent) &&
        (_rgbComponent.getComponent().isVisible()))
      _rgbComponent.setColor(newColor);

    if ((source != _htmlComponent) &&
        (_htmlComponent.getComponent().isVisible()))
      _htmlComponent.setColor(newColor);

    if ((source != _cmykComponent) &&
        (_cmykComponent.getComponent().isVisible()))
      _cmykComponent.setColor(newColor);

    // PropertyChangeSupport drops the event when the old and new colors are equal and non-null.
    firePropertyChange(PROPERTY_COLOR, oldColor, newColor);
  }

  /**
   * The bundle is looked up on every call. A missing key throws MissingResourceException.
   */
  private String _getTranslatedString(String key)
  {
    ResourceBundle b = 
      ResourceBundle.getBundle(_RESOURCE, 
                               LocaleUtils.getDefaultableLocale(this));
    return b.getString(key);
  }

  /**
   * Simple class for listening to update to the various children
   * and updating other children and firing various property change events
   */
  private class Listener implements PropertyChangeListener, TextListener
  {
    /**
     * PropertyChange listener
     *
     * @param e Event that occurred
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      String name = e.getPropertyName();
      // Editor events with any other property name are ignored.
      if (PROPERTY_COLOR.equals(name))
      {
        // The cast holds only because this listener is added to ColorEditor instances alone.
        ColorEditor source = (ColorEditor)e.getSource();
        _updateEditors(source, (Color)e.getNewValue(), (Color)e.getOldValue());
      }
    }

    /**
     * Text listener
     *
     * @param e TextEvent that occurred
     */
    public void textValueChanged(TextEvent e)
    {
      _fireNameChanged(_colorName.getText());
    }
  }

  private void _fireNameChanged(String newName)
  {
    // The old value is always "". The event therefore fires for any non-empty name but is dropped
    // when the new name is also "". Listeners should not rely on the old value.
    firePropertyChange(PROPERTY_COLOR_NAME, "", newName);
  }

  // Contains the selected color swatch and its label
  private ColorComponent _colorComponent;

  // Image component
  private ImageComponent _imageComponent;

  // HSL image component
  private HSLImageComponent _hslImageComponent;

  // HSB picker component
  private HSBComponent _hsbComponent;

  // HSL picker component
  private HSLComponent _hslComponent;

  // RGB picker component
  private RGBComponent _rgbComponent;

  // Hex picker component
  private HTMLHexComponent _htmlComponent;

  // CMYK picker component
  private CMYKComponent _cmykComponent;

  // Event listener
  private Listener _listener = new Listener();

  // Property change support
  private PropertyChangeSupport _propertyChangeSupport; 

  // Panel containing the color editors
  private LWContainer _colorEditorPanel;

  // Panel containing the color name components
  private LWContainer _colorNameComponent;

  // Color name component
  private LWTextField _colorName;

  // Label for color name component
  private LWLabel _colorNameLabel;
}
