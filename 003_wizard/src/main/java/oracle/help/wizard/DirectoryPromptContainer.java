package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.util.WindowUtils;
import oracle.help.wizard.base.HelpWizard;

/**
 * One row made of a label, a directory name field and a browse button. The name can be validated
 * as an existing directory.
 */
class DirectoryPromptContainer extends LWContainer
                               implements ActionListener {
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  /**
   * Creates a directory prompt container.
   * @param wizard The parent wizard (for centering)
   * @param prompt The text label ("Directory:")
   */
  public DirectoryPromptContainer(HelpWizard wizard, String prompt) {
    // Assigned first because the button label and the browse dialog both come from the wizard.
    _wizard = wizard;

    // Three pixels of horizontal gap between the label, field and button.
    setLayout(new BorderLayout(3,0));

    // Create the label.
    _directoryLabel = new LWLabel(prompt);
    add(_directoryLabel, BorderLayout.WEST);

    // Create the directory name field.
    _directoryNameField = new LWTextField();
    add(_directoryNameField, BorderLayout.CENTER);

    // Create the button
    _browseButton = new LWButton(_wizard.getStringResource("WIZARD_BROWSE"));
    _browseButton.addActionListener(this);
    add(_browseButton, BorderLayout.EAST);
  }


  /**
   * Overridden to manage enabled state of children.
   */
  public void setEnabled(boolean enabled) {
    // Children are set explicitly so that the label, field and button always match the container's
    // enabled state.
    super.setEnabled(enabled);
    _directoryLabel.setEnabled(enabled);
    _directoryNameField.setEnabled(enabled);
    _browseButton.setEnabled(enabled);
  }


  /**
   * Verifies that the name in the name field is an existing directory.
   */
  public boolean validateDirectoryName() {
    boolean valid = false;
    String directoryName = getDirectoryName();

    // A null name is invalid. An empty name does not denote an existing directory, so it fails as
    // well.
    if (directoryName != null) {
      try {
        File aFile = new File(directoryName);
        if (aFile.exists() && aFile.isDirectory())
          valid = true;
      } catch (Exception e) {
        valid = false;
      }
    }

    return valid;
  }


  /**
   * Returns the name in the directory name field.
   */
  public String getDirectoryName() {
    return _directoryNameField.getText();
  }

  /**
   * Returns the text field. This allows the call to set the text as well as
   * disable/enable items.
   */
  public LWTextField getTextField() {
    return _directoryNameField;
  }

  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
  //::                         EVENT HANDLING                               ::
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == _browseButton) {
      // The dialog is parented to the wizard's frame and centered over the wizard.
      DirectoryDialog dialog = new DirectoryDialog(WindowUtils.parentFrame(_wizard));
      WindowUtils.centerWindow(dialog, _wizard);
      File file = dialog.runDialog(null);
      // A null result leaves the field unchanged. Otherwise the field receives the absolute path.
      if (file != null)
        _directoryNameField.setText(file.getAbsolutePath());
    }
  }

  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
  //::                             DATA                                     ::
  //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

  private HelpWizard _wizard;
  private LWLabel _directoryLabel;
  private LWTextField _directoryNameField;
  private LWButton _browseButton;

}
