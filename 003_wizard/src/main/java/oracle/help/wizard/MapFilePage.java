/*
 * Wizard page with four exclusive choices for the help set's map file, held in one checkbox group:
 * none, the META option, the ALI option with a file name, and the include option with a file name.
 * Each file prompt is enabled only while its own choice is selected, and itemStateChanged keeps
 * them in step. The page is filled from the shared WizardProperties, or from the help set's map
 * section when no choice has been saved. validatePage writes the selection and any valid file
 * names back to those properties.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWContainer;
import oracle.help.library.helpset.HelpSetSection;
import oracle.help.wizard.base.BaseHelpWizardPage;
import oracle.help.wizard.base.HelpWizard;

class MapFilePage extends     BaseHelpWizardPage 
                  implements  ItemListener
{

  private LWCheckbox _doNotCreateRadio;
  private LWCheckbox _createMetaRadio;
  private LWCheckbox _includeRadio;
  private FilePromptContainer _includeField;
  private LWCheckbox _createAliRadio;
  private FilePromptContainer _aliField;

  private LWCheckboxGroup _group;

  /**
   * Shared with the other pages; it is read when the components are built and written when the
   * page validates.
   */
  private WizardProperties _wizardProperties;

  private static final String _TITLE_KEY   = "WIZARD_MAP_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_MAP_TEXT";

  public MapFilePage(WizardProperties wizardProps) 
  {
    _wizardProperties = wizardProps;
  }

  /**
   * Lays out all controls in one column at the top of the page; gridwidth REMAINDER gives each
   * component its own row. Values are loaded from the properties only after every control exists.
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
  
    //  Create the map file choices
    //

    _group = new LWCheckboxGroup();

    _doNotCreateRadio = new LWCheckbox(getStringResource("WIZARD_MAP_CHOICE_NONE"), _group, true);
    _doNotCreateRadio.addItemListener(this);
    north.add(_doNotCreateRadio, c);

    _createMetaRadio = new LWCheckbox(getStringResource("WIZARD_MAP_CHOICE_META"), _group, false);
    _createMetaRadio.addItemListener(this);
    north.add(_createMetaRadio, c);

    _createAliRadio = new LWCheckbox(getStringResource("WIZARD_MAP_CHOICE_ALI"), _group, false);
    _createAliRadio.addItemListener(this);
    north.add(_createAliRadio, c);

    // A smaller top inset and a 20-pixel left indent place the file prompt just under its radio
    // button, marking it as part of that choice.
    c.insets.top = 2;
    c.insets.left = 20;
    // getParent() is cast to HelpWizard, so this page must already be attached to a HelpWizard
    // when createComponents runs, or a ClassCastException follows.
    _aliField = new FilePromptContainer((HelpWizard) getParent(), getStringResource("WIZARD_FILE"), getStringResource("WIZARD_MAP_ALI_LOAD"), _wizardProperties);
    _aliField.setEnabled(false);
    north.add(_aliField, c);

    // The insets are restored for the next radio button because the same constraints object is
    // reused.
    c.insets.top = 5;
    c.insets.left = 5;
    _includeRadio = new LWCheckbox(getStringResource("WIZARD_MAP_CHOICE_INCLUDE"), _group, false);
    _includeRadio.addItemListener(this);
    north.add(_includeRadio, c);

    c.insets.top = 2;
    c.insets.left = 20;
    _includeField = new FilePromptContainer((HelpWizard) getParent(), getStringResource("WIZARD_FILE"), getStringResource("WIZARD_MAP_INCLUDE_LOAD"), _wizardProperties);
    _includeField.setEnabled(false);
    north.add(_includeField, c);

    parent.add(north, "North");

    _initializeComponents();

  }

  /**
   * Whichever box fires, both file prompts are recomputed from the group's current selection, so
   * switching from ALI to include disables the ALI field and enables the include field in one
   * event.
   */
  public void itemStateChanged(ItemEvent e)
  {

    if (e.getID() == ItemEvent.ITEM_STATE_CHANGED)
    {

      if (_group.getSelectedCheckbox() == _createAliRadio)
      {

        _aliField.setEnabled(true);

      }
      else
      {

        _aliField.setEnabled(false);

      }

      if (_group.getSelectedCheckbox() == _includeRadio)
      {

        _includeField.setEnabled(true);

      }
      else
      {

        _includeField.setEnabled(false);

      }

    }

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
   * Runs the base checks first. Only the file prompt that belongs to the selected choice must hold
   * a valid name; with none or META selected, nothing is checked. If that check fails, an error is
   * shown and nothing is stored.
   */
  protected boolean validatePage() 
  {
  
    if (!super.validatePage())
      return false;

    boolean valid = true;

    if (_group.getSelectedCheckbox() == _includeRadio)
    {

      valid = _includeField.validateFileName();

    }
    else if (_group.getSelectedCheckbox() == _createAliRadio)
    {

      valid = _aliField.validateFileName();

    }

    if (!valid) 
    {

      displayError(getStringResource("WIZARD_MAP_ERROR"));

    }
    else
    {

      //  Save off the selections
      //
  
      String mapOption = WizardProperties.WIZARD_VALUE_MAP_NONE;

      if (_createMetaRadio.getState())
      {

        mapOption = WizardProperties.WIZARD_VALUE_MAP_CREATE_META;

      }
      else if (_includeRadio.getState())
      {

        mapOption = WizardProperties.WIZARD_VALUE_MAP_INCLUDE;

      }
      else if (_createAliRadio.getState())
      {

        mapOption = WizardProperties.WIZARD_VALUE_MAP_CREATE_ALI;

      }

      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_MAP_OPTION, mapOption);

      // Each file name is stored whenever it validates, even if its choice is not selected, so a
      // name typed earlier survives a change of choice and reappears when the page is built again.
      if (_aliField.validateFileName())
        _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_MAP_ALI, _aliField.getFileName());

      if (_includeField.validateFileName())
        _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_MAP_INCLUDE, _includeField.getFileName());

    }

    return valid;

  }

  /**
   * Starts from the none choice, then applies a saved map option or, if no option was saved, the
   * first map section of the loaded help set.
   */
  private void _initializeComponents()
  {

    String mapOption =  _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_MAP_OPTION);

    _doNotCreateRadio.setState(true);

    if (mapOption != null)
    {

      if (WizardProperties.WIZARD_VALUE_MAP_CREATE_META.equals(mapOption))
      {

        _createMetaRadio.setState(true);

      }
      else if (WizardProperties.WIZARD_VALUE_MAP_INCLUDE.equals(mapOption))
      {

        _includeRadio.setState(true);
        // The file prompt is enabled here as well, so it matches the preselected choice.
        _includeField.setEnabled(true);

      }
      else if (WizardProperties.WIZARD_VALUE_MAP_CREATE_ALI.equals(mapOption))
      {

        _createAliRadio.setState(true);
        _aliField.setEnabled(true);

      }

    }
    else
    {

      // With no saved option, a map section whose data location is set preselects the include
      // choice and fills in that location; only the first section is examined.
      HelpSetSection[] mapSections = _wizardProperties.getHelpSetSectionsByID(WizardProperties.HELPSET_MAP_IDENTIFIER);

      if (mapSections != null)
      {

        HelpSetSection first = mapSections[0];
        String dataLocation = first.getDataLocationString();

        if (dataLocation != null)
        {

          _includeRadio.setState(true);
          _includeField.setEnabled(true);
          _includeField.getTextField().setText(dataLocation);

        }

      }

    }

    // Saved file names are applied last, so they replace any location taken from the help set
    // section.
    String aliText = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_MAP_ALI);

    if (aliText != null)
      _aliField.getTextField().setText(aliText);

    String includeText = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_MAP_INCLUDE);

    if (includeText != null)
      _includeField.getTextField().setText(includeText);

  }

}
