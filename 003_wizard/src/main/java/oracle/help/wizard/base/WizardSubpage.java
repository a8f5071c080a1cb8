package oracle.help.wizard.base;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The <code>WizardSubpage</code> is a base object that
 * is to be used for displaying wizard subpages.
 * <p>
 * The data stored in this class is arbitrary; it is up to
 * designers to create subclasses and mutators if a custom
 * comparison is necessary.
 */
public class WizardSubpage
{
// ------------- Constructors -------------------------
  /**
   * Default constructor.
   * <p>
   * This creates an empty subpage instance.
   */
  public WizardSubpage()
  {
    this("", null);
  }

  /**
   * Constructs a subpage instance with the given name.
   * @param displayName The name to be shown for this subpage;
   * <code>null</code> is stored as an empty string.
   * @param data The arbitrary data to be associated with this
   * subpage.
   */
  public WizardSubpage(String displayName, Object data)
  {
    // Only the constructor maps null to an empty string; setDisplayName stores null as given.
    _displayName = (displayName == null) ? "" : displayName;
    _data = data;
  }

// ------------- Interface Implementation -------------
  /**
   * Gets the display name for this subpage.
   * @return The name of the subpage.
   */
  public String getDisplayName()
  {
    return _displayName;
  }

  /**
   * Sets the display name for this subpage.
   * @param name The name of the subpage.
   */
  public void setDisplayName(String name)
  {
    // This is a reference comparison, so an equal but distinct string gets past it.
    // PropertyChangeSupport still drops the event, because it skips old and new values that are
    // equal and non-null.
    if (_displayName != name)
    {
      String oldName = _displayName;
      _displayName = name;

      firePropertyChange(PROPERTY_DISPLAY_NAME, oldName, name);
    }
  }

  /**
   * Gets the object associated with this subpage instance
   * (see {@link #setData}).
   */
  public Object getData()
  {
    return _data;
  }

  /**
   * Sets the data associated with this subpage.
   */
  public void setData(Object data)
  {
    // Identity check, as in setDisplayName. Equal but distinct data objects reach
    // firePropertyChange, which drops the event when both are non-null and equal.
    if (data != _data)
    {
      Object oldData = _data;
      _data = data;

      firePropertyChange(PROPERTY_DATA,
                         oldData, data);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // Created on the first listener, so subpages without listeners carry no support object.
    if (_propSupport == null)
    {
      _propSupport = new PropertyChangeSupport(this);
    }
    
    _propSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propSupport != null)
      _propSupport.removePropertyChangeListener(listener);
  }

  /**
   * Dispatches a property change to the registered listeners.
   */
  protected void firePropertyChange( String propertyName,
                                     Object oldValue, 
                                     Object newValue )
  {
    // Changes made before any listener is added are not reported.
    if (_propSupport != null)
      _propSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  
// ------------- Variables/Constants ------------------
  /**
   * The name of the display name property.
   */
  public static final String PROPERTY_DISPLAY_NAME =
    "_wspDisplayName";

  /**
   * The name of the data property.
   */
  public static final String PROPERTY_DATA = 
    "_wspData";

  /**
   * The display name of the subpage. This is used in any
   * lists or trees as the logical name for this component.
   */
  private String _displayName;
  /** The data associated with this specific subpage. */
  private Object _data;

  private PropertyChangeSupport _propSupport;
};
