/*
 * A wizard page offering three mutually exclusive ways to handle links: convert, hard-code or
 * delete. createComponents builds the radio group and then calls _initializeComponents, which
 * reads the link option from the shared WizardProperties and selects the matching box.
 * validatePage runs the base validation first, then maps the selected box to a value constant and
 * stores it under the same key. A stored value other than the delete or hard-code constants,
 * including an unset one, selects convert.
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

class ALinkPage extends BaseHelpWizardPage {
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  public ALinkPage(WizardProperties wizardProps) {
    // Shared with the wizard's other pages; this page reads and writes only the link-option key in
    // it.
    _wizardProperties = wizardProps;
  }


  /**
   * Creates the UI panels
   */
  protected void createComponents(Container parent) {
    
    // Create the container.
    parent.setLayout(new BorderLayout());

    GridBagLayout layout = new GridBagLayout();

    LWContainer north = new LWContainer();
    north.setLayout(layout);

    GridBagConstraints c = new GridBagConstraints();
    // REMAINDER ends the row after each component, so the three checkboxes stack one per row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.bottom = 5;
    c.fill = GridBagConstraints.HORIZONTAL;

    // Passing this group to each LWCheckbox makes the three behave as radio buttons, so selecting
    // one clears the others.
    _group = new LWCheckboxGroup();

    // Convert starts selected so that one option is chosen even before _initializeComponents
    // applies the stored value.
    _convertLinks = new LWCheckbox(getStringResource("WIZARD_ALINK_CHOICE_CONVERT"), _group, true);
    north.add(_convertLinks, c);

    _hardCodeLinks = new LWCheckbox(getStringResource("WIZARD_ALINK_CHOICE_HARDCODE"), _group, false);
    north.add(_hardCodeLinks, c);

    _deleteLinks = new LWCheckbox(getStringResource("WIZARD_ALINK_CHOICE_DELETE"), _group, false);
    north.add(_deleteLinks, c);

    parent.add(north, BorderLayout.NORTH);

    // Must run after the three checkboxes are created, because it calls setState on them.
    _initializeComponents();
  }


  /**
   * Returns the key used for the title
   */
  protected String getTitleKey() {
    return _TITLE_KEY;
  }


  /**
   * Returns the key used for the caption
   */
  protected String getCaptionKey() {
    return _CAPTION_KEY;
  }


  /**
   * Validates the page and stores the selected link option
   */
  protected boolean validatePage() {
    if (!super.validatePage())
      return false;

    String aLinkOption = null;

    // Delete is checked first, then hard-code, with convert as the fallback, so the stored value
    // is convert whenever neither of the other two boxes reports selected.
    if (_deleteLinks.getState())
      aLinkOption = WizardProperties.WIZARD_VALUE_ALINK_DELETE;
    else if (_hardCodeLinks.getState())
      aLinkOption = WizardProperties.WIZARD_VALUE_ALINK_HARDCODE;
    else
      aLinkOption = WizardProperties.WIZARD_VALUE_ALINK_CONVERT;

    // Reached only after base validation passes; an early false return leaves the previously
    // stored option untouched.
    _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_ALINK_OPTION, aLinkOption);

    return true;
  }

  private void _initializeComponents() {
    String aLinkOption = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_ALINK_OPTION);

    // equals is called on the constant, so a null (unset) property falls through to the convert
    // branch.
    if (WizardProperties.WIZARD_VALUE_ALINK_DELETE.equals(aLinkOption))
      _deleteLinks.setState(true);
    else if (WizardProperties.WIZARD_VALUE_ALINK_HARDCODE.equals(aLinkOption))
      _hardCodeLinks.setState(true);
    else
      _convertLinks.setState(true);
  }

  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
  //::                             DATA                                     ::
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  private WizardProperties _wizardProperties;

  // UI components
  private LWCheckbox _convertLinks;
  private LWCheckbox _hardCodeLinks;
  private LWCheckbox _deleteLinks;
  private LWCheckboxGroup _group;

  private static final String _TITLE_KEY   = "WIZARD_ALINK_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_ALINK_TEXT";

}
