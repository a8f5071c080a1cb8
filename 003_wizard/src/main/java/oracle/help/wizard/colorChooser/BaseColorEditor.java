package oracle.help.wizard.colorChooser;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.util.LocaleUtils;

/**
 * The abstract class to represent a single color editor. 
 * There are several editors possible to construct, but all
 * operate by supplying an interface with numbers to manipulate,
 * a way to get and set the color, and a standard layout for
 * the editor that supports whatever requirements there are.
 */
abstract class BaseColorEditor extends LWContainer
  implements ColorEditor
{
// ---------------- Interface Implementation ------------
  /**
   * Attempts to set the color of this component.
   * If the color is the same as the current color,
   * no change occurs.
   */
  public void setColor(Color color)
  {
    // Identity comparison. This path pushes the color into the UI through colorChanged but fires
    // no property change; only storeColor notifies listeners.
    if (_color != color)
    {
      _color = color;
      colorChanged(color);
      repaint();
    }
  }

  /**
   * Answers the current color for this component.
   *
   * @return The color.
   */
  public Color getColor()
  {
    // A null color reads as black, and black is then stored so later calls agree.
    if (_color == null)
      _color = Color.black;

    return _color;
  }

  /**
   * Since this class derives from a container, it returns
   * itself as the editor component.
   */
  public Component getComponent()
  {
    return this;
  }

  /**
   * Adds a property change listener to this class.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propertyChangeSupport == null)
    {
      _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propertyChangeSupport != null)
    {
      _propertyChangeSupport.removePropertyChangeListener(listener);
    }
  }

// ---------------- Private Methods ---------------------
  /**
   * Stores the given color as the current color value. This
   * is to be called from any implementing class that changes
   * colors based on UI actions. This creates a new 
   * <code>PropertyChangeEvent</code> so you don't have to.
   */
  protected void storeColor(Color color)
  {
    // Used for changes made in the UI. It does not call colorChanged, so the editor's fields are
    // not rewritten from the color they just produced. The event carries null as the old value if
    // no color was ever set or read.
    Color old = _color;

    _color = color;
    
    // map the color to a change event
    fireColorPropertyChange(old, _color);
  }

  /**
   * Called from {@link #setColor}, this translates the color
   * into UI values.
   */
  protected void colorChanged(Color newColor)
  {
  }
  
  /**
   * Fires a property change event containing the color;
   * the property is called <code>color</code>.
   * 
   * @param oldColor The prior color value.
   * @param newColor The new color value.
   */
  protected void fireColorPropertyChange(Color oldColor, Color newColor)
  {
    if (_propertyChangeSupport != null)
    {
      _propertyChangeSupport.firePropertyChange(
        PROPERTY_COLOR,
        oldColor, newColor);
    }
  }

  String __getTranslatedString(String key)
  {
    // The bundle is looked up on every call using the component's locale. A missing key makes
    // getString throw MissingResourceException.
    ResourceBundle b = ResourceBundle.getBundle(_RESOURCE,
                                                LocaleUtils.getDefaultableLocale(this));

    return b.getString(key);
  }

// ---------------- Private Variables -------------------

  /**
   * The resource bundle for the color chooser strings.
   */
  private static final String _RESOURCE = 
    "oracle.help.wizard.colorChooser.resource.ColorBundle";
  /** The current color. */
  private Color _color;

  private PropertyChangeSupport _propertyChangeSupport;
};
