/*
 * A wizard page that collects the source directory, whether to include its subdirectories, and the
 * help set title. createComponents lays out the fields and then calls _initializeComponents, which
 * fills them from the shared WizardProperties. If a stored directory still names an existing
 * directory, the directory prompt is disabled so it cannot be changed. validatePage checks that
 * the directory exists before writing the three values back; if the check fails, it shows an error
 * and stores nothing.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.help.wizard.base.BaseHelpWizardPage;
import oracle.help.wizard.base.HelpWizard;

class DirectoryPage extends BaseHelpWizardPage {
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  public DirectoryPage(WizardProperties wizardProps) {
    // Shared properties, read to fill the fields and written back on successful validation.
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
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1;
    // The first label gets a 10-pixel top gap; each later row adjusts the insets before it is
    // added, because every add takes a copy of the constraints.
    c.insets.top = 10;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.bottom = 5;
    c.fill = GridBagConstraints.HORIZONTAL;

    // Create the label.
    LWLabel promptLabel = new LWLabel(getStringResource("WIZARD_DIR_PROMPT"));
    north.add(promptLabel, c);

    // Create the directory name field
    c.insets.top = 5;
    _sourceDirectoryField = new DirectoryPromptContainer((HelpWizard)getParent(), getStringResource("WIZARD_DIRECTORY"));
    north.add(_sourceDirectoryField, c);

    // Create the include subdirectories checkbox
    c.insets.top = 2;
    // Defaults to checked; _initializeComponents then applies any stored value.
    _includeSubDirsBox = new LWCheckbox(getStringResource("WIZARD_DIR_INCLUDE_SUBDIRS"), true);
    north.add(_includeSubDirsBox, c);

    // add a bit of extra space before showing the help set title prompt
    c.insets.top = 20;
    LWLabel nameLabel = new LWLabel(getStringResource("WIZARD_DIR_HELPSET_TITLE"));
    north.add(nameLabel, c);
    
    c.insets.top = 4;
    // A weightx of 0 keeps the prompt label at its natural width, so extra horizontal space goes
    // to the title field's column.
    c.weightx = 0;
    // RELATIVE makes the label the next-to-last item in its row, so the field added next with
    // REMAINDER sits beside it on the same row.
    c.gridwidth = GridBagConstraints.RELATIVE;
    LWLabel namePrompt = new LWLabel(getStringResource("WIZARD_DIR_HELPSET_TITLE_PROMPT"));
    north.add(namePrompt, c);

    // add a little space before the title text field
    c.insets.top = 2;
    c.insets.left = 3;
    c.weightx = 1.0;
    // Fill NONE keeps the title field at its 25-column width instead of stretching, while weightx
    // 1 lets its cell absorb the spare width.
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _helpSetTitle = new LWTextField(25);
    north.add(_helpSetTitle, c);


    parent.add(north, BorderLayout.NORTH);

    // Must run after the fields exist, since it sets their text and state.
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
   * Validates the page and stores the directory settings
   */
  protected boolean validatePage() {
    if (!super.validatePage())
      return false;

    // True only when the typed path names an existing directory; a missing path or a plain file
    // fails.
    boolean valid = _sourceDirectoryField.validateDirectoryName();

    if (!valid) {
      displayError(getStringResource("WIZARD_DIR_ERROR"));
    } else {
      // The checkbox state is stored as the TRUE or FALSE string constant rather than a boolean.
      if (_includeSubDirsBox.getState())
        _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SUBDIR, WizardProperties.TRUE);
      else
        _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SUBDIR, WizardProperties.FALSE);

      _wizardProperties.setHelpSetDir(_sourceDirectoryField.getDirectoryName());
      // The title is stored as typed, even when empty; it is not validated.
      _wizardProperties.setHelpSetTitle(_helpSetTitle.getText());
    }
    
    // On false, nothing is stored and the page stays showing the error.
    return valid;
  }

  private void _initializeComponents() {
    if (_wizardProperties.getHelpSetDir() != null) {
      // The stored directory is written into the text field through getTextField, because the
      // container exposes no setter.
      _sourceDirectoryField.getTextField().setText(_wizardProperties.getHelpSetDir());

      // The prompt is locked only if the stored path still validates; otherwise it stays editable
      // so the user can correct it.
      if (_sourceDirectoryField.validateDirectoryName())
        _sourceDirectoryField.setEnabled(false);
    }

    // A null stored title leaves the field empty.
    if (_wizardProperties.getHelpSetTitle() != null)
      _helpSetTitle.setText(_wizardProperties.getHelpSetTitle());

    String subDirProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SUBDIR);
    // Only an exact FALSE value unchecks the box; a null or any other value keeps subdirectories
    // included.
    if (WizardProperties.FALSE.equals(subDirProp))
      _includeSubDirsBox.setState(false);
    else
      _includeSubDirsBox.setState(true);
  }


  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
  //::                             DATA                                     ::
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  private WizardProperties _wizardProperties;

  // UI components
  private DirectoryPromptContainer _sourceDirectoryField;
  private LWCheckbox _includeSubDirsBox;
  private LWTextField _helpSetTitle;

  private static final String _TITLE_KEY   = "WIZARD_DIR_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_DIR_TEXT";

}
