package oracle.help.wizard.base;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

import oracle.ewt.lwAWT.LWCheckbox;

/**
 * A wizard page with a checkbox that toggles whether the page is displayed. The checkbox is
 * checked exactly when the displayed flag is false.
 */
public class WelcomePage extends BaseHelpImageWizardPage
  implements ItemListener
{
  /**
   * The name of the property, <code>page displayed</code>. This
   * is the property change that is fired when the displayed flag
   * changes.
   */
  public static final String PROPERTY_PAGE_DISPLAYED = 
    "_helpwpDisplayed";

  public WelcomePage()
  {
  }
   
  public boolean isPageDisplayed()
  {
    return _displayed;
  }
    
  public void setPageDisplayed(boolean pageDisplayed)
  {
    // Only a real change updates the checkbox and fires. A call that repeats the current value,
    // such as one coming back through itemStateChanged, stops here.
    if (_displayed != pageDisplayed)
    {
      _displayed = pageDisplayed;
      
      // The checkbox exists only after createComponents. Before that only the flag changes, and
      // createComponents copies it later.
      if (_showPageCheck != null)
      {
        _showPageCheck.setState(!pageDisplayed);
      }

      // Since the flag just flipped, the old value is always the negation of the new one.
      firePropertyChange(PROPERTY_PAGE_DISPLAYED, 
                         pageDisplayed ? Boolean.FALSE : Boolean.TRUE,
                         pageDisplayed ? Boolean.TRUE : Boolean.FALSE);
    }
  }
  
  ///////////////////////////////////////////////////////////////////////
  // Implementation
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // Support is created on the first listener; until then firePropertyChange does nothing.
    if (_propSupport == null)
    {
      _propSupport = new PropertyChangeSupport(this);
    }
    _propSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propSupport != null)
    {
      _propSupport.removePropertyChangeListener(listener);
    }
  }

  public void itemStateChanged(ItemEvent evt)
  {
    // A selected checkbox means the page is not to be displayed.
    setPageDisplayed(evt.getStateChange() != ItemEvent.SELECTED);    
  }

  protected void createComponents(Container parent)
  {
    parent.setLayout(new BorderLayout());

    _showPageCheck = new LWCheckbox();
    _showPageCheck.setState(!isPageDisplayed());
    _showPageCheck.addItemListener(this);
    parent.add(_showPageCheck, BorderLayout.SOUTH);

    // The label is set here only when the parent is already showing. Otherwise it stays unset
    // until updateLocale runs.
    if (parent.isShowing())
      _updateMessages(parent.getLocale());
  }

  /**
   * Dispatches a property change to the registered listeners.
   */
  protected void firePropertyChange( String propertyName,
                                     Object oldValue, 
                                     Object newValue )
  {
    if (_propSupport != null)
    {
      _propSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
  }

  /**
   * Returns the message resource key for the page's
   * caption.
   */
  protected String getCaptionKey()
  {
    return _CAPTION_KEY;
  }

  /**
   * Returns the message resource key for the page's
   * title.
   */
  protected String getTitleKey()
  {
    return _TITLE_KEY;
  }

  /**
   * Updates the current resource bundle for this page
   * based on the given locale. This page adds support
   * for the toggle checkbox.
   */
  public void updateLocale(Locale newLocale, Locale oldLocale)
  {
    super.updateLocale(newLocale, oldLocale);
    // _updateMessages ignores its locale argument and reads the label text through
    // getStringResource.
    _updateMessages(newLocale);
  }

  /**
   * Refreshes the checkbox label from the string resources.
   */
  private void _updateMessages(Locale locale)
  {
    if (_showPageCheck != null)
    {
      _showPageCheck.setLabel(getStringResource(_SHOW_KEY));
    }
  }

  ///////////////////////////////////////////////////////////////////////
  // Variables
  /**
   * The flag indicating if the page is to be displayed. This
   * is initially set to <code>true</code>.
   */
  private boolean _displayed = true;

  /**
   * The check for whether the page is to be seen.
   */
  private LWCheckbox _showPageCheck;

  private PropertyChangeSupport _propSupport;

  ///////////////////////////////////////////////////////////////////////
  // Keys
  private static final String _TITLE_KEY = "WIZARD_WELCOME_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_WELCOME_TEXT";
  private static final String _SHOW_KEY = "WIZARD_SHOW_PAGE";
}
