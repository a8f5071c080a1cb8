/*
 * Lays out a prompt label, a file name text field and a Browse button in one row, and resolves the
 * typed name against the help set directory from the optional WizardProperties. The button opens a
 * load FileDialog that starts in that directory, and puts the chosen file into the field, made
 * relative to that directory where possible. validateFileName and getFile read the field back and
 * join it to the same directory. They accept it only if it names an existing regular file.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.util.WindowUtils;
import oracle.help.common.util.Canonicalizer;
import oracle.help.wizard.base.HelpWizard;

class FilePromptContainer extends LWContainer implements ActionListener {

	/**
	 * Without WizardProperties, validateFileName checks the typed name as given and the browse
	 * dialog gets no start directory.
	 */
	public FilePromptContainer(HelpWizard wizard, String prompt, String browseDialogTitle)
	{
	   this(wizard, prompt, browseDialogTitle, null); 
	}
	
	public FilePromptContainer(HelpWizard wizard, String prompt, String browseDialogTitle, WizardProperties wizardProps)
	{
		this._wizard = wizard;
		this._browseDialogTitle = browseDialogTitle;
		this._wizardProps = wizardProps;
		this.setLayout(new BorderLayout(3, 0));
		this._fileLabel = new LWLabel(prompt);
		this.add(_fileLabel, BorderLayout.WEST);

		_fileNameField = new LWTextField();
		this.add(_fileNameField, BorderLayout.CENTER);

		_browseButton = new LWButton(_wizard.getStringResource("WIZARD_BROWSE"));
		_browseButton.addActionListener(this);
		this.add(_browseButton, BorderLayout.EAST);
		
	}

	/**
	 * Passes the enabled state to all three children so the whole row greys out together.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
	   _fileLabel.setEnabled(b);
      _fileNameField.setEnabled(b);
	   _browseButton.setEnabled(b);	   
	}
	
	public boolean validateFileName()
	{
		boolean valid = false;
		String fileName = getFileName();
		// A relative name such as topics/a.htm is joined to the help set directory, which matches
		// the form _getRelativePath puts in the field.
		if (this._wizardProps != null && this._wizardProps.getHelpSetDir() != null) {
		   fileName = Canonicalizer.appendFileToPath(this._wizardProps.getHelpSetDir(), fileName);
  	    }
		if (fileName != null) {
		    try {
			    File aFile = new File(fileName);
			    if (aFile.exists() && aFile.isFile()) {
				   valid = true;
			    }
		    } catch (Exception e) {
		       valid = false;
		    }
		}
		return valid;
	}

	public String getFileName()
	{
		return _fileNameField.getText();
	}

	public File getFile()
	{
		File returnFile = null;
		if (validateFileName()) {
			// Rebuilds the same joined path that validateFileName just checked; returns null
			// whenever that check fails.
			returnFile = new File(Canonicalizer.appendFileToPath(_wizardProps != null ? _wizardProps.getHelpSetDir() : null, getFileName()));
		}
		return returnFile;
	}

	public LWTextField getTextField()
	{
		return _fileNameField;
	}

    public void actionPerformed(ActionEvent e) 
    {
    	if (e.getSource() == _browseButton) {
	    	// FileDialog is modal over the wizard's parent frame, so setVisible below blocks until
	    	// the user picks a file or cancels.
	    	FileDialog dialog = new FileDialog(WindowUtils.parentFrame(_wizard), _browseDialogTitle, FileDialog.LOAD);
	    	if (this._wizardProps != null && this._wizardProps.getHelpSetDir() != null) {
		       dialog.setDirectory(this._wizardProps.getHelpSetDir());
	    	}
		    WindowUtils.centerWindow(dialog, this._wizard);
			dialog.setVisible(true);
		      // A cancelled dialog leaves getFile null, so the field keeps its current text.
		      if (dialog.getDirectory() != null && dialog.getDirectory() != null && dialog.getFile() != null) {
		    	  File file = new File(dialog.getDirectory(), dialog.getFile());
		   		  if (file != null) {
		    	 	_fileNameField.setText(_getRelativePath(file));
		   	 	  }
		      }
    	}
    }

    private String _getRelativePath(File aFile) 
    {  
 	   String relativePath = aFile.getAbsolutePath();

 	   if (_wizardProps != null) {
 		  String baseDirectory = _wizardProps.getHelpSetDir();       
            if (baseDirectory != null) {
          	   File baseDir = new File(baseDirectory);
          	   String dirPath = Canonicalizer.fixPathname(baseDir.getAbsolutePath());
          	   String filePath = aFile.getAbsolutePath();
          	   // Only a plain string prefix equal to the fixed base path is removed. For example,
          	   // if the fixed base path is /h/ and the file is /h/t/a.htm, the field gets t/a.htm,
          	   // while a file outside the base keeps its absolute path.
          	   if (filePath.startsWith(dirPath)) {
          		   relativePath = filePath.substring(dirPath.length());
                }
            }
     	}
     	
 	   return relativePath;
    }
    
	private String _browseDialogTitle;
	private WizardProperties _wizardProps;
   private HelpWizard _wizard;
	private LWLabel _fileLabel;
	private LWTextField _fileNameField;
	private LWButton _browseButton;

}
