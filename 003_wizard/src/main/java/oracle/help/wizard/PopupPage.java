/*
 * Wizard page with two exclusive choices for popups, convert or delete, held in one checkbox
 * group. The choice is preselected from the shared WizardProperties when the components are built
 * and written back to those properties when the page validates.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWContainer;
import oracle.help.wizard.base.BaseHelpWizardPage;

class PopupPage extends BaseHelpWizardPage 
{

  private WizardProperties _wizardProperties;

  private LWCheckbox _convertPopups;
  private LWCheckbox _deletePopups;

  private LWCheckboxGroup _group;

  private static final String _TITLE_KEY   = "WIZARD_POPUP_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_POPUP_TEXT";

  public PopupPage(WizardProperties wizardProps) 
  {
    super();
    _wizardProperties = wizardProps;
  }

  /**
   * Lays out both choices at the top of the page, one per row, then applies any saved choice.
   */
  protected void createComponents(Container parent) 
  {
  
    parent.setLayout(new BorderLayout());

    GridBagLayout layout = new GridBagLayout();
    LWContainer north = new LWContainer();
    north.setLayout(layout);
  
    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.bottom = 5; 
    c.fill = GridBagConstraints.HORIZONTAL;
  
    //  Create the choices
    //

    _group = new LWCheckboxGroup();
    
    _convertPopups = new LWCheckbox(getStringResource("WIZARD_POPUP_CHOICE_CONVERT"), _group, true);
    north.add(_convertPopups, c);

    _deletePopups = new LWCheckbox(getStringResource("WIZARD_POPUP_CHOICE_DELETE"), _group, false);
    north.add(_deletePopups, c);  

    parent.add(north, "North");
    _initializeComponents();

  }

  protected String getTitleKey() 
  {
    return _TITLE_KEY;
  }

  protected String getCaptionKey() 
  {
    return _CAPTION_KEY;
  }

  /**
   * Once the base checks pass, this page always validates; convert is stored unless delete is
   * selected.
   */
  protected boolean validatePage() 
  {
      
    if (!super.validatePage())
      return false;

    String popupOption = null;

    if (_deletePopups.getState())
    {

      popupOption = WizardProperties.WIZARD_VALUE_POPUP_DELETE;

    }
    else
    {

      popupOption = WizardProperties.WIZARD_VALUE_POPUP_CONVERT;

    }
      
    _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_POPUP_OPTION, popupOption);

    return true;

  }

  /**
   * Only the delete value selects delete; a missing or any other saved value selects convert,
   * which matches the default.
   */
  private void _initializeComponents()
  {

    String popupOption = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_POPUP_OPTION);

    if (WizardProperties.WIZARD_VALUE_POPUP_DELETE.equals(popupOption))
    {

      _deletePopups.setState(true);

    }
    else
    {

      _convertPopups.setState(true);

    }

  }

}
