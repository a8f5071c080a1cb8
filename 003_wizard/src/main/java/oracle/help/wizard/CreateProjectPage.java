/*
 * The first wizard page, where the user either starts a new help set project or opens an existing
 * one from a file. itemStateChanged enables the file prompt only while the open choice is
 * selected. validatePage either loads properties from the chosen file, when it differs from the
 * current help set file, or resets the shared state when new is chosen after a file was loaded.
 * Either change then makes the parent HelpSetWizard reset its remaining pages. Errors are reported
 * through displayError, and a false return keeps the wizard on this page.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.help.wizard.base.BaseHelpWizardPage;
import oracle.help.wizard.base.HelpWizard;

class CreateProjectPage extends BaseHelpWizardPage 
                        implements ItemListener {
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  public CreateProjectPage(WizardProperties wizardProps) {
    // Shared properties, which this page may reload from a file or reset entirely.
    _wizardProperties = wizardProps;
  }

  /**
   * Listener for check box states.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getID() == ItemEvent.ITEM_STATE_CHANGED) {
      // Both radios register this listener; the current group selection decides the outcome, so
      // the prompt is enabled only while open is chosen, whichever radio fired.
      if (_group.getSelectedCheckbox() == _openRadio) {
        _filePrompt.setEnabled(true);
      } else {
        _filePrompt.setEnabled(false);
      }
    }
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
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.bottom = 5;
    c.fill = GridBagConstraints.HORIZONTAL;

    // Create the label.
    LWLabel cLabel = new LWLabel(getStringResource("WIZARD_PROJECT_CHOICE_LABEL"));
    north.add(cLabel, c);

    // GridBagLayout copies the constraints when each component is added, so changing insets here
    // affects only the components added afterward.
    c.insets.top = 10;
    _group = new LWCheckboxGroup();
    _createRadio = new LWCheckbox(getStringResource("WIZARD_PROJECT_CHOICE_NEW"), _group, true);
    _createRadio.addItemListener(this);
    north.add(_createRadio, c);

    c.insets.top = 6;
    _openRadio = new LWCheckbox(getStringResource("WIZARD_PROJECT_CHOICE_OLD"), _group, false);
    _openRadio.addItemListener(this);
    north.add(_openRadio, c);

    c.insets.top = 2;
    // The 20-pixel left inset indents the file prompt beneath the open radio it belongs to.
    c.insets.left = 20;
    // The cast requires this page's parent to be a HelpWizard by the time createComponents runs.
    _filePrompt = new FilePromptContainer((HelpWizard)getParent(), getStringResource("WIZARD_FILE"), getStringResource("WIZARD_PROJECT_LOAD"));
    // Starts disabled to match the initial selection of the create radio.
    _filePrompt.setEnabled(false);
    north.add(_filePrompt, c);

    parent.add(north, BorderLayout.NORTH);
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
   * Validates the page and loads or resets the project as selected
   */
  protected boolean validatePage() {
    boolean valid = true;
    boolean resetPages = false;

    if (!super.validatePage())
      return false;

    // The selected box is compared by identity with the open radio.
    if (_group.getSelectedCheckbox() == _openRadio) {

      // Validate the file name when open old is selected.
      valid = _filePrompt.validateFileName();

      if (!valid) {
        displayError(getStringResource("WIZARD_PROJECT_ERROR"));
      } else {
        try {
          File helpFile = _filePrompt.getFile();

          // When no help set file has been loaded yet, getHelpSetFile returns null and equals is
          // false, so the first open always loads. Reopening the same file skips the reload and
          // keeps the user's edits on the later pages.
          if (!helpFile.equals(_wizardProperties.getHelpSetFile())) {
            // if help set file changed, reload the properties
            _wizardProperties.loadProperties(helpFile);
            resetPages = true;
          }
        } catch (Exception e) {
          // Any exception from getFile or loadProperties becomes an error message that carries the
          // exception text, and resetPages is not acted on.
          valid = false;
          displayError(getStringResource("WIZARD_PROJECT_ERROR_INVALID") + "\n" + e.getMessage());
        }
      }

    } else if (_wizardProperties.getHelpSetFile() != null) {
      // resetting the state, all old properties lost
      _wizardProperties.resetState();
      // Choosing new after a file was loaded discards the loaded settings. If no file was ever
      // loaded, nothing is reset and the later pages keep their state.
      resetPages = true;
    }

    // Pages are reset only on success, so a failed load leaves the other pages as they were.
    if (valid && resetPages) {
      // reset the remaining pages to original state
      HelpSetWizard parentWizard = (HelpSetWizard) getParent();
      // Casts the parent to HelpSetWizard, the subtype that provides resetPages.
      parentWizard.resetPages();
    }

    return valid;
  }


  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
  //::                             DATA                                     ::
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  private WizardProperties _wizardProperties;

  private LWCheckboxGroup _group;

  // UI components
  private LWCheckbox _openRadio;
  private LWCheckbox _createRadio;
  private FilePromptContainer _filePrompt;

  private static final String _TITLE_KEY   = "WIZARD_PROJECT_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_PROJECT_TEXT";
}
