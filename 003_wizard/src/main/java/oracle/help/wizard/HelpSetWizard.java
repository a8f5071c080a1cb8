/*
 * Builds and runs a standalone wizard for setting up a help project: a welcome page followed by
 * ten pages, each given the same WizardProperties object, so choices made on one page are visible
 * to the others and later to HelpSetUpdater. main shows the wizard in a WizardFrame that cannot be
 * resized. When the wizard finishes, the properties are saved, the help set is updated and the
 * process exits; when it is cancelled, the process exits straight away. Localized titles and the
 * frame width come from the WizardResources bundle, and the height is derived from that width.
 */
package oracle.help.wizard;

import java.awt.Dimension;
import java.util.Locale;

import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardFrame;
import oracle.help.wizard.base.HelpWizard;
import oracle.help.wizard.base.WelcomePage;

/**
 *  Class that is a standalone wizard for creating and
 *  setting up an Oracle Help for Java project.  
 *
 */

public class HelpSetWizard extends HelpWizard 
{

  /**
   * Read from the WIZARD_WIDTH resource in updateLocale; it stays 0 until updateLocale has run.
   */
  private int _preferredWidth;

  /**
   * Single property store shared by every page and later handed to HelpSetUpdater; resetPages
   * keeps it, so recreated pages start from the values already collected.
   */
  private WizardProperties _wizardProps;

  /**
   * Page references are kept so that resetPages can remove exactly these instances and the finish
   * handler can show errors on _finalPage.
   */
  private CreateProjectPage _createProjectPage;
  private ToolsPage         _toolsPage;
  private DirectoryPage     _directoryPage;
  private ViewPage          _viewPage;
  private SearchPage        _searchPage;
  private MapFilePage       _mapPage;
  private ALinkPage         _aLinkPage;
  private PopupPage         _popupPage;
  private WinTypePage       _winTypePage;
  private FinalPage         _finalPage;

  private static final String _BUNDLE_NAME = "oracle.help.resource.WizardResources";
  private static final String _TITLE_KEY = "WIZARD_TITLE";
  private static final String _STEP_TITLE_KEY = "WIZARD_STEP_TITLE";
  private static final String _ALERT_TITLE_KEY = "WIZARD_ALERT_TITLE";
  private static final String _WIDTH_KEY = "WIZARD_WIDTH";
  private static final int _DEFAULT_WIDTH = 450;
  private static final String _WELCOME_IMAGE = "images/welcome.gif";

  public HelpSetWizard()
  {

    WelcomePage welcomePage = new WelcomePage();
    welcomePage.setImage(ImageUtils.getImageResource(this.getClass(), _WELCOME_IMAGE));
    _wizardProps = new WizardProperties();

    // Pages are added in the order the wizard steps through them.
    addPage(welcomePage);

    _createProjectPage = new CreateProjectPage(_wizardProps);
    addPage(_createProjectPage);

    _toolsPage = new ToolsPage(_wizardProps);
    addPage(_toolsPage);

    _directoryPage = new DirectoryPage(_wizardProps);
    addPage(_directoryPage);

    _viewPage = new ViewPage(_wizardProps);
    addPage(_viewPage);

    _searchPage = new SearchPage(_wizardProps);
    addPage(_searchPage);

    _mapPage = new MapFilePage(_wizardProps);
    addPage(_mapPage);

    _aLinkPage = new ALinkPage(_wizardProps);
    addPage(_aLinkPage);

    _popupPage = new PopupPage(_wizardProps);
    addPage(_popupPage);

    _winTypePage = new WinTypePage(_wizardProps);
    addPage(_winTypePage);

    _finalPage = new FinalPage(_wizardProps);
    addPage(_finalPage);

    this.setHelpAvailable(false);

  }

  /**
   * Replaces every page after the create-project page with a fresh instance built on the same
   * properties, leaving the welcome and create-project pages in place. The new pages are added in
   * the original order after those two, so the step order does not change.
   */
  public void resetPages()
  {

    removePage(_toolsPage);
    removePage(_directoryPage);
    removePage(_viewPage);
    removePage(_searchPage);
    removePage(_mapPage);
    removePage(_aLinkPage);
    removePage(_popupPage);
    removePage(_winTypePage);
    removePage(_finalPage);

    _toolsPage = new ToolsPage(_wizardProps);
    addPage(_toolsPage);

    _directoryPage = new DirectoryPage(_wizardProps);
    addPage(_directoryPage);

    _viewPage = new ViewPage(_wizardProps);
    addPage(_viewPage);

    _searchPage = new SearchPage(_wizardProps);
    addPage(_searchPage);

    _mapPage = new MapFilePage(_wizardProps);
    addPage(_mapPage);

    _aLinkPage = new ALinkPage(_wizardProps);
    addPage(_aLinkPage);

    _popupPage = new PopupPage(_wizardProps);
    addPage(_popupPage);

    _winTypePage = new WinTypePage(_wizardProps);
    addPage(_winTypePage);

    _finalPage = new FinalPage(_wizardProps);
    addPage(_finalPage);

    // Reapplies the current locale through updateLocale, which also rereads _preferredWidth.
    updateLocale(getLocale(), getLocale());

  }

  /**
   * Standalone entry point: builds the wizard, wraps it in a WizardFrame, restarts it and shows
   * the frame with resizing turned off.
   */
  public static void main (String[] args) 
  {

    HelpSetWizard wizard = new HelpSetWizard();
    WizardFrame aFrame = new WizardFrame(wizard);
    wizard.restart();
    aFrame.setResizable(false);
    aFrame.setVisible(true);

  }

  /**
   * The height is two thirds of the width, truncated: a width of 450 gives 450 * 2.0 / 3.0 = 300,
   * and 400 gives 266. Returns 0 by 0 if updateLocale has not yet set the width.
   */
  public Dimension getPreferredSize()
  {

    Dimension preferredSize = new Dimension();
    preferredSize.width = _preferredWidth;
    preferredSize.height = (int) (_preferredWidth * 2.0 / 3.0);

    return preferredSize;

  }

  /**
   * The base class handles the event first. Afterwards, finishing and cancelling both end the
   * process with status 0, except when the save or update on finish throws.
   */
  protected void processWizardEvent(WizardEvent event) 
  {
   
    super.processWizardEvent(event);

    // Wizard finished
    if (event.getID() == WizardEvent.WIZARD_FINISHED)
    {

      try
      {

        // Properties are saved before HelpSetUpdater reads them. System.exit is reached only if
        // both steps succeed; on an exception the trace is printed, the error is shown and the
        // wizard stays open.
        _wizardProps.saveProperties();
        HelpSetUpdater updater = new HelpSetUpdater(_wizardProps);
        updater.updateHelpSet();
        System.exit(0);

      } catch(Exception e)
      {

        e.printStackTrace();
        _finalPage.displayError(e.toString());

      }
    
    }

    // Wizard cancelled
    if (event.getID() == WizardEvent.WIZARD_CANCELLED)
    {

      System.exit(0);

    }

  }

  protected String getTitleKey() 
  {
     return _TITLE_KEY;
  }

  protected String getStepTitleKey() 
  {
     return _STEP_TITLE_KEY;
  }

  public void updateLocale(Locale newLocale, Locale oldLocale) 
  {

    super.updateLocale(newLocale, oldLocale);
    // Integer.parseInt throws NumberFormatException unless the WIZARD_WIDTH resource is a plain
    // integer, so that bundle entry must hold one.
    _preferredWidth = Integer.parseInt(getStringResource(_WIDTH_KEY));

  }

  protected String getResourceBundleName()
  {
    return _BUNDLE_NAME;
  }

}
