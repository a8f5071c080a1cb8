package oracle.help.wizard.base;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.util.WindowUtils;
import oracle.ewt.wizard.Wizard;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardPage;

public abstract class HelpWizard extends Wizard
  implements PropertyChangeListener
{
  // Property names.
  public static final String PROPERTY_WELCOME_DISPLAYED = "_helpwWelcome";

  // Determine if the wizard has a finish page.
  public boolean getHasFinishPage()
   {
    return _finish;
   }

  // Indicates that the welcome page should be displayed.
  public boolean isWelcomeDisplayed()
   {
    return _welcomeDisplayed;
   }

  // Determine the wizard has a finish page.
  public void setHasFinishPage(
   boolean hasFinishPage)
   {
    if (_finish != hasFinishPage)
     {
      _finish = hasFinishPage;
      // Step numbering depends on whether the last page counts as a step, so the title must be
      // rebuilt.
      updateTitle();
     }
   }

  // Set flag to display the Welcome page.
  public void setWelcomeDisplayed(
   boolean welcomeDisplayed)
   {
    if (_welcomeDisplayed != welcomeDisplayed)
     {
      // Change welcome displayed.
      _welcomeDisplayed = welcomeDisplayed;
      // An event fires only on a real change, so the old value is always the opposite of the new
      // one.
      firePropertyChange(
        PROPERTY_WELCOME_DISPLAYED,
        (welcomeDisplayed) ? Boolean.FALSE : Boolean.TRUE,
        (welcomeDisplayed) ? Boolean.TRUE : Boolean.FALSE);

      // Update welcome page if there is one.
      WelcomePage welcomePage = _getWelcomePage();

      if (welcomePage != null)
       {
        welcomePage.setPageDisplayed(welcomeDisplayed);
       }
     }
   }

  // Overridable from Wizard (for locale changes).
  protected void updateLocale(
   Locale newLocale,
   Locale oldLocale)
   {
    // Get the resource bundle.
    _bundle = ResourceBundle.getBundle(getResourceBundleName(), newLocale);

    // Update this wizard and its pages.
    super.updateLocale(newLocale, oldLocale);

    int pageCount = getPageCount();

    for (int i = 0; i < pageCount; i++)
     {
      WizardPage page = getPageAt(i);

      if (page instanceof HelpWizardPage)
       {
        ((HelpWizardPage)page).updateLocale(newLocale, oldLocale);
       }
     }

    // Update title.
    _title = _bundle.getString(getTitleKey());
    _stepTitle = _bundle.getString(getStepTitleKey());
    updateTitle();
   }

  // Restarts the wizard.
  public void restart()
   {
    // Determine the page to display when there is one.
    int pageCount = getPageCount();

    // With no pages there is nothing to select, and getPageAt(0) must not be reached.
    if (pageCount == 0)
     {
      return;
     }

    WizardPage first = null;

    // Find first page to display.
    WelcomePage welcomePage = _getWelcomePage();

    // A lone welcome page is shown even when the welcome page is turned off, since nothing else
    // could be selected.
    if ((welcomePage == null) || (isWelcomeDisplayed()) || (pageCount == 1))
     {
      // First page either is not a welcome page or it is and we need to
      // display it.
      first = getPageAt(0);
     }
    else
     {
      // We need to skip the welcome page.
      first = getPageAt(1);
     }

    // Make sure the page is enabled and visible.
    if (!(first.isEnabled()) || !(first.isVisible()))
     {
      first = getNextPage(first);
     }

    // Jump to first page.
    if (first != null)
     {
      selectPage(first, false);
     }
   }

  // Add a page.
  public synchronized WizardPage addPage(
   WizardPage page,
   WizardPage beforeWhichPage)
   {
    // Call super class.
    super.addPage(page, beforeWhichPage);

    // Register with welcome page.
    if (page instanceof WelcomePage)
     {
      ((WelcomePage)page).addPropertyChangeListener(this);
     }

    return page;
   }

  // Remove a page.
  public synchronized void removePage(
   WizardPage page)
   {
    // Call super class.
    super.removePage(page);

    // Unregister with welcome page.
    if (page instanceof WelcomePage)
     {
      ((WelcomePage)page).removePropertyChangeListener(this);
     }
   }

  // Adds a property change listener.
  public void addPropertyChangeListener(
   PropertyChangeListener listener)
   {
    // Create support if needed.
    if (_propSupport == null)
     {
      // Created on demand, so firePropertyChange does nothing until a listener has been added.
      _propSupport = new PropertyChangeSupport(this);
     }

    // Register listener.
    _propSupport.addPropertyChangeListener(listener);
   }

  // Removes a property change listener.
  public void removePropertyChangeListener(
   PropertyChangeListener listener)
   {
    if (_propSupport != null)
     {
      _propSupport.removePropertyChangeListener(listener);
     }
   }

  // Receives updates from the welcome page.
  public void propertyChange(
   PropertyChangeEvent evt)
   {
    // The name is compared by reference, so a match needs the same interned constant.
    if (evt.getPropertyName() == WelcomePage.PROPERTY_PAGE_DISPLAYED)
     {
      boolean displayed = ((Boolean)evt.getNewValue()).booleanValue();

      // setWelcomeDisplayed stores the field before it notifies the welcome page, so if the page
      // echoes the change back, this check stops the loop.
      if (displayed != isWelcomeDisplayed())
       {
        setWelcomeDisplayed(displayed);
       }
     }
   }

  // Returns a String resource (for pages to update themselves as needed).
  public String getStringResource(
   String key)
   {
    if (_bundle == null)
     {
      return null;
     }

    return _bundle.getString(key);
   }

  // Fires a property change event (in case subclasses have additional
  // properties).
  protected void firePropertyChange(
   String propertyName,
   Object oldValue,
   Object newValue)
   {
    if (_propSupport != null)
     {
      _propSupport.firePropertyChange(propertyName, oldValue, newValue);
     }
   }

  // Returns the number of step pages.
  protected int getStepCount()
   {
    int stepCount = 0;
    int pageCount = getPageCount();

    for (int i = 0; i < pageCount; i++)
     {
      WizardPage page = getPageAt(i);

      if (_isStepPage(page))
       {
        stepCount++;
       }
     }

    return stepCount;
   }

  // Get the step number for the given step page.
  protected int getStepNumber(
   WizardPage page)
   {
    // Counts step pages before the given page, starting at 1, whether or not that page is itself a
    // step page. Example: with Welcome, A, B, Finish and a finish page, A is 1 and B is 2. Returns
    // 0 if the page is not in the wizard.
    int pageCount = getPageCount();
    int stepCount = 1;

    for (int i = 0; i < pageCount; i++)
     {
      WizardPage listedPage = getPageAt(i);

      if (page == listedPage)
       {
        return stepCount;
       }
      else if (_isStepPage(listedPage))
       {
        stepCount++;
       }
     }

    return 0;
   }

  // Process a wizard event.
  protected void processWizardEvent(
   WizardEvent evt)
   {
    // Call super.
    super.processWizardEvent(evt);

    // Update title if page selected.
    if (evt.getID() == WizardEvent.WIZARD_SELECTION_CHANGED)
     {
      updateTitle();
     }
   }

  // Updates the title based on the information provided.
  protected void updateTitle()
   {
    WizardPage page = getSelectedPage();

    if (page instanceof HelpWizardPage)
     {
      String formatTitle = null;
      Object [] formatArgs = null;

      // Step pages fill {0} with the step number, {1} with the step count and {2} with the page
      // title; other pages fill only {0} with the page title.
      if (_isStepPage(page))
       {
        formatArgs = new Object[3];
        formatArgs[0] = new Integer(getStepNumber(page));
        formatArgs[1] = new Integer(getStepCount());
        formatArgs[2] = ((HelpWizardPage)page).getTitle();
        formatTitle = _stepTitle;
       }
      else
       {
        formatArgs = new Object[1];
        formatArgs[0] = ((HelpWizardPage)page).getTitle();
        formatTitle = _title;
       }

      // Both formats stay null until updateLocale runs, so no title is set before then.
      if (formatTitle != null)
       {
        String title = MessageFormat.format(formatTitle, formatArgs);
        // Only a Frame or Dialog window gets the title; the wizard is left untitled in any other
        // window.
        Window window = WindowUtils.getWindow(this);

        if (window instanceof Frame)
         {
          ((Frame)window).setTitle(title);
         }
        else if (window instanceof Dialog)
         {
          ((Dialog)window).setTitle(title);
         }
       }
     }
   }

  // Get the name of the resource bundle - package name must be fully
  // qualified.
  protected abstract String getResourceBundleName();

  // Get the key to the step caption format.
  protected abstract String getStepTitleKey();

  // Get the key to the wizard title.
  protected abstract String getTitleKey();

  // Used to return the welcome page at index 0 (if there's one).
  private WelcomePage _getWelcomePage()
   {
    // Only index 0 is checked, so a WelcomePage anywhere else is treated as an ordinary page.
    WizardPage page = getPageAt(0);

    if (page instanceof WelcomePage)
     {
      return (WelcomePage)page;
     }

    return null;
   }

  // Indicates if the wizard page is a step page.
  private boolean _isStepPage(
   WizardPage page)
   {
    // Visible and enabled pages only - step pages are visible.
    if ((page.isVisible()) && (page.isEnabled()))
     {
      if (page == _getWelcomePage())
       {
        // Not a true step page.
        return false;
       }
      else if (page == getPageAt(getPageCount() - 1))
       {
        // Last page is only a step page if there is no finish.
        return !getHasFinishPage();
       }

      // True step page
      return true;
     }

    // Not visible or not enabled - not a step page.
    return false;
   }

  private boolean _finish;
  /**
   * The welcome page is shown unless turned off.
   */
  private boolean _welcomeDisplayed = true;
  private String _stepTitle;
  private String _title;
  private PropertyChangeSupport _propSupport;
  private ResourceBundle _bundle;
}
