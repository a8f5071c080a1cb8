/*
 * Builds the last wizard page, where the user enters a base name and chooses whether existing
 * files are backed up. It copies those choices to and from the shared WizardProperties.
 * createComponents builds the form and then calls _initializeComponents to preload it from stored
 * properties. validatePage writes the trimmed base name and the backup choice back only when the
 * base name is non-empty.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.help.wizard.base.BaseHelpWizardPage;

/**
 * This class implements the final page
 */

class FinalPage extends BaseHelpWizardPage 
{
   public FinalPage(WizardProperties wizardProps)
   {
      _wizardProperties = wizardProps;
   }
	
   protected void createComponents(Container parent)
   {
	  parent.setLayout(new BorderLayout());
	  
	  GridBagLayout layout = new GridBagLayout();
	  LWContainer    north = new LWContainer();

	  north.setLayout(layout);

	  // One GridBagConstraints is reused and changed between adds; GridBagLayout copies the
	  // constraints on each add, so later changes do not affect components already placed.
	  GridBagConstraints c = new GridBagConstraints();
	  c.gridwidth = GridBagConstraints.REMAINDER;

	  c.anchor = GridBagConstraints.NORTHWEST;
	  c.weightx = 1.0;
	  c.insets.top = 5;
      c.insets.left = 5;
	  c.insets.right = 5;
	  c.insets.bottom = 5;

      c.fill = GridBagConstraints.HORIZONTAL;
      // Overrides the top inset of 5 set just above, giving the first label 10 pixels of space
      // above it.
      c.insets.top = 10;
      
      LWLabel baseLabel = new LWLabel(getStringResource("WIZARD_FINAL_BASENAME"));
      north.add(baseLabel, c);

      c.insets.top = 4;
      c.weightx = 0.0;
      // RELATIVE here and REMAINDER for the field below put the prompt and the 29-column text
      // field on one row; every other component fills a row of its own.
      c.gridwidth = GridBagConstraints.RELATIVE;
      LWLabel basePrompt = new LWLabel(getStringResource("WIZARD_FINAL_BASENAME_PROMPT"));
      north.add(basePrompt, c);
      c.insets.top = 2;
      c.insets.left = 3;
      c.weightx = 1.0;
      c.fill = GridBagConstraints.NONE;
      c.gridwidth = GridBagConstraints.REMAINDER;
      _baseNameField = new LWTextField(29);
      north.add(_baseNameField, c);

      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets.top = 15;
      c.insets.left = 5;
      
      LWLabel backupLabel = new LWLabel(getStringResource("WIZARD_FINAL_BACKUP_PROMPT"));
      north.add(backupLabel, c);
      
      c.insets.top = 0;
      _group = new LWCheckboxGroup();
      
      // Both checkboxes share _group and the create-backup one starts selected;
      // _initializeComponents may switch the selection afterwards.
      _createBackupRadio = new LWCheckbox(getStringResource("WIZARD_FINAL_CHOICE_CREATEBACKUP"), _group, true);
      north.add(_createBackupRadio, c);
      _noBackupRadio = new LWCheckbox(getStringResource("WIZARD_FINAL_CHOICE_NOBACKUP"), _group, false);
      north.add(_noBackupRadio, c);

      c.insets.top = 45;
      
      LWLabel pressFinish = new LWLabel(getStringResource("WIZARD_FINAL_PRESS_FINISH"), 2);
      north.add(pressFinish, c);

	  //Add north panel to wizard page container
	  parent.add(north, BorderLayout.NORTH);
      
      // Must run after the fields above are created, since it sets their values.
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
   
   protected boolean validatePage()
   {
   	  // The base page check runs first, and a failure there skips this page's own check and stores
   	  // nothing.
   	  if (!super.validatePage()) {
   	  	 return false;
   	  }
   	  boolean valid = true;
	   String baseName = _baseNameField.getText();
   	  // Trimming means a name made only of spaces counts as empty, and the stored value has no
   	  // surrounding blanks.
   	  baseName = baseName.trim();
   	  if (baseName.length() == 0) {
   	  	 valid = false;
   	  }
   	  
		 if (!valid) {
	 	  	displayError(getStringResource("WIZARD_FINAL_ERROR"));
	     } else {
		   // HelpSetUpdater later extends this name to name.idx and name.map; the backup policy is
		   // stored as the string TRUE or FALSE.
		   _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_BASENAME, baseName);
		   String backupPolicy = null;
		   if (_createBackupRadio.getState()) {
		      backupPolicy = WizardProperties.TRUE;
		   } else {
			  backupPolicy = WizardProperties.FALSE;
		   }
		   _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_BACKUP_FILES, backupPolicy);
	   }
   	  
      return valid;
   }
   
   private void _initializeComponents()
   {
	  String baseNameProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_BASENAME);
	  if (baseNameProp != null) {
		  _baseNameField.setText(baseNameProp);
	  }
	  
	  String backupPolicy = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_BACKUP_FILES);
	  // Only an explicit FALSE selects no-backup; a missing or any other value selects backup,
	  // matching the initial default.
	  if (WizardProperties.FALSE.equals(backupPolicy)) {
		  _noBackupRadio.setState(true);
	  } else {
		  _createBackupRadio.setState(true);
	  }
	  
   }
   
   private WizardProperties _wizardProperties;
   private LWTextField _baseNameField;
   private LWCheckbox _createBackupRadio;
   private LWCheckbox _noBackupRadio;
   private LWCheckboxGroup _group;
   
   private static final String _TITLE_KEY = "WIZARD_FINAL_TITLE";
   private static final String _CAPTION_KEY = "WIZARD_FINAL_TEXT";
}
