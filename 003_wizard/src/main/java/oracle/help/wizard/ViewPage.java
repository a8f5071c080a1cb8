package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.help.library.helpset.HelpSetSection;
import oracle.help.wizard.base.BaseHelpWizardPage;
import oracle.help.wizard.base.HelpWizard;
import oracle.help.wizard.base.IterativeWizardPane;
import oracle.help.wizard.base.SubpageEvent;
import oracle.help.wizard.base.SubpageListener;
import oracle.help.wizard.base.SubpageValidateEvent;
import oracle.help.wizard.base.WizardSubpage;

class ViewPage
  extends BaseHelpWizardPage
  implements ItemListener, TextListener
{
  private IterativeWizardPane _iterativePane;
  private ViewSubpageHandler _subpageHandler;

  // Content panels and components.
  private LWContainer _contentPanel;

  private LWContainer _blankPanel;

  private LWChoice   _viewType;
  private LWChoice   _dataEngine;
  private FilePromptContainer  _dataLocation;

  /**
   * Starts at 1 and only ever grows. It numbers the display names of both loaded and newly added
   * subpages.
   */
  private int _uniqueNameCount;

  private Vector _typePropertyInfos;
  private Vector _enginePropertyInfos;

  private WizardProperties _wizardProperties;
  private LWCheckbox _labelCheck;
  private LWTextField _labelField;
  private LWCheckbox _titleCheck;
  private LWTextField _titleField;
  private LWTextField _fileNameField;

  private String _customPropertyString;

  // Titles and captions for the panel.
  private static final String _TITLE_KEY =
    "WIZARD_VIEWS_TITLE";

  private static final String _CAPTION_KEY =
    "WIZARD_VIEWS_TEXT";


  public ViewPage(WizardProperties wizardProps)
  {
    _wizardProperties = wizardProps;

    _typePropertyInfos = new Vector();
    _enginePropertyInfos = new Vector();
    _uniqueNameCount = 1;

    // Populate the view type and engine lists.
    int iter;
    // Table order sets menu order, so index 0, which is the default selection and the cancel
    // fallback, is the first table row.
    for (iter=0; iter<TYPE_CLASSES.length; iter++)
    {
      PropertyInfo anInfo =
        new PropertyInfo(TYPE_CLASSES[iter][0], TYPE_CLASSES[iter][1]);

      _typePropertyInfos.addElement(anInfo);
    }
    for (iter=0; iter<ENGINE_CLASSES.length; iter++)
    {
      PropertyInfo anInfo =
        new PropertyInfo(ENGINE_CLASSES[iter][0], ENGINE_CLASSES[iter][1]);

      _enginePropertyInfos.addElement(anInfo);
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    int stateChange = e.getStateChange();

    // Handle item events that are custom types or engines.
    if (e.getSource() == _viewType)
    {
      // Watch for a custom type selection.
      if (stateChange == ItemEvent.SELECTED)
      {
        // Only a SELECTED event on the custom entry opens the dialog. The dialog then inserts the
        // new entry or moves the menu back to index 0.
        if (_viewType.getSelectedItem().equals(_customPropertyString))
        {
          CustomPropertyDialog aDialog =
            new CustomPropertyDialog(WindowUtils.parentFrame(getParent()), true);

          aDialog.setVisible(true);
        }
      }
    }
    else if (e.getSource() == _dataEngine)
    {
      // Watch for a custom engine selection.
      if (stateChange == ItemEvent.SELECTED)
      {
        if (_dataEngine.getSelectedItem().equals(_customPropertyString))
        {
          CustomPropertyDialog aDialog =
            new CustomPropertyDialog(WindowUtils.parentFrame(getParent()),
                                     false);

          aDialog.setVisible(true);
        }
      }
    }
    else if (e.getSource() == _labelCheck)
    {
      // The text field is usable only while its checkbox is checked. _loadViewProperties sets the
      // same pairing when it fills the form.
      _labelField.setEnabled(stateChange == ItemEvent.SELECTED);
    }
    else if (e.getSource() == _titleCheck)
    {
      _titleField.setEnabled(stateChange == ItemEvent.SELECTED);
    }
  }

  public void textValueChanged(TextEvent evt)
  {
  }

  protected void createComponents(Container parent)
  {
    _customPropertyString = getStringResource("WIZARD_VIEWS_PROP_CUSTOM");

    // Build the interactive area content panel.
    _contentPanel = new LWContainer();
    _contentPanel.setBorderPainter(new FixedBorderPainter(3,3,3,3));
    _contentPanel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets.left = 0;

    // Add the view type selection.
    c.weightx = 0.0;
    // RELATIVE puts the label in the next-to-last cell of the row. The field that follows uses
    // REMAINDER to end the row.
    c.gridwidth = GridBagConstraints.RELATIVE;
    LWLabel viewLabel = new LWLabel(getStringResource("WIZARD_VIEWS_PROP_TYPE"));
    _contentPanel.add(viewLabel, c);

    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _viewType = new LWChoice();

    // Add custom as the final menu item.
    _typePropertyInfos.addElement(new PropertyInfo(_customPropertyString, null));
    int iter;
    for (iter=0; iter<_typePropertyInfos.size(); iter++)
    {
      PropertyInfo anInfo = (PropertyInfo)_typePropertyInfos.elementAt(iter);
      _viewType.addItem(anInfo.getPropertyName());
    }
    _viewType.addItemListener(this);
    _contentPanel.add(_viewType, c);

    // Add the data engine selection.
    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    LWLabel engineLabel = new LWLabel(getStringResource("WIZARD_VIEWS_PROP_ENGINE"));
    _contentPanel.add(engineLabel, c);

    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _dataEngine = new LWChoice();

    // Add custom as the final menu item.
    _enginePropertyInfos.addElement(new PropertyInfo(_customPropertyString, 
                                                     null));
    for (iter=0; iter<_enginePropertyInfos.size(); iter++)
    {
      PropertyInfo anInfo = (PropertyInfo)_enginePropertyInfos.elementAt(iter);
      _dataEngine.addItem(anInfo.getPropertyName());
    }
    _dataEngine.addItemListener(this);
    _contentPanel.add(_dataEngine, c);

    // Add the data location prompt.
    c.insets.left = 0;
    String locStr =
      getStringResource("WIZARD_VIEWS_PROP_LOCATION");
    String locBut =
      getStringResource("WIZARD_VIEWS_LOAD");
    // The location prompt keeps REMAINDER and weightx 1.0 from the engine menu, so it takes a full
    // row of its own.
    _dataLocation = new FilePromptContainer((HelpWizard)getParent(),
                                            locStr,
                                            locBut,
                                            _wizardProperties);
    _fileNameField = _dataLocation.getTextField();
    _contentPanel.add(_dataLocation, c);

    // Add the label and title options.
    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _labelCheck = new LWCheckbox(getStringResource("WIZARD_VIEWS_PROP_LABEL"),
                                 false);
    _labelCheck.addItemListener(this);
    _contentPanel.add(_labelCheck, c);

    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _labelField = new LWTextField();
    _labelField.setEnabled(false);
    _contentPanel.add(_labelField, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _titleCheck = new LWCheckbox(getStringResource("WIZARD_VIEWS_PROP_TITLE"),
                                 false);
    _titleCheck.addItemListener(this);
    _contentPanel.add(_titleCheck, c);

    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _titleField = new LWTextField();
    _titleField.setEnabled(false);
    _contentPanel.add(_titleField, c);

    // Build the blank panel.
    _blankPanel = new LWContainer(new BorderLayout());
    _blankPanel.setBorderPainter(new FixedBorderPainter(10,10,10,10));

    // Add the blank label to the blank panel.
    MultiLineLabel blankLabel = 
      new MultiLineLabel(WordWrapper.getTextWrapper(),
                         getStringResource("WIZARD_VIEWS_NONE"));
    _blankPanel.add(blankLabel, "North");

    // Create the iterative pane.
    _iterativePane = new IterativeWizardPane();
    _iterativePane.setSubpageRequired(false);

    // Set the blank panel as the initial interactive area. 
    _iterativePane.setInteractiveArea(_blankPanel);

    // Set the list header and interactive area title.
    _iterativePane.setListHeader(new LWLabel(getStringResource("WIZARD_VIEWS_CURRENT")));
    _iterativePane.setInteractiveAreaTitle(getStringResource("WIZARD_VIEWS_PROPERTY"));

    // Add the iterative pane to the parent.
    parent.setLayout(new BorderLayout());
    parent.add("Center", _iterativePane);

    // Add the handler as a subpage listener.
    _subpageHandler = new ViewSubpageHandler();
    _iterativePane.addSubpageListener(_subpageHandler);

    _initializeIterativePane();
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
    if (!super.validatePage())
      return false;

    // Validate the current subpage if one is present.
    boolean valid = true;
    if (_iterativePane.getSubpageCount() > 0)
    {
      // Get and create the validation event for the current subpage.
      // If the event is cancelled, the panel changes will not be saved.
      WizardSubpage subpage = _iterativePane.getCurrentSubpage();
      // Validation goes through the same handler the pane uses. A cancel means the location was
      // rejected and the fields were not saved into the section.
      SubpageValidateEvent validEvent =
        new SubpageValidateEvent(_iterativePane, 
                                 SubpageValidateEvent.SUBPAGE_VALIDATE,
                                 subpage);

      // On success this also copies the form into the current section. Leaving the page therefore
      // saves any pending edits.
      _subpageHandler.subpageValidate(validEvent);
      if (validEvent.isCancelled())
        valid = false;
    }

    return valid;
  }

  private void _initializeIterativePane()
  {
    // Remove all of the subpages.
    _iterativePane.removeAllSubpages();

    // Builds one subpage per existing "view" section. Each subpage holds its section as data, and
    // the handler later loads and saves through it.
    HelpSetSection viewSections[] =
      _wizardProperties.getHelpSetSectionsByID(WizardProperties.HELPSET_VIEW_IDENTIFIER);

    // A null result is treated the same as no sections, and the blank panel is shown.
    if (viewSections != null)
    {
      int iter;
      for(iter=0; iter<viewSections.length; iter++)
      {
        HelpSetSection aSection = viewSections[iter];

        // Create a subpage for the data and add it the the iterative pane.
        WizardSubpage subpage = new WizardSubpage();
        subpage.setData(aSection);
        _iterativePane.addSubpage(subpage);
        // Display numbers come from _uniqueNameCount and are never reused or renumbered. For
        // example, three loaded views are "View 1" to "View 3", and the next one added is "View 4"
        // even after a deletion.
        subpage.setDisplayName("View " + _uniqueNameCount);
        _uniqueNameCount += 1;
      }
    }

    // If there are no subpages, set the interactive area to be the
    // blank panel.
    if (_iterativePane.getSubpageCount() == 0)
    {
      _iterativePane.setInteractiveArea(_blankPanel);
    }
    else
    {
      _iterativePane.setInteractiveArea(_contentPanel);
    }
  }

  private void _loadViewProperties(HelpSetSection viewSection)
  {
    if (viewSection != null)
    {
      // Initialize the view type property.
      if (viewSection.getDescriptiveTypeName() != null)
      {
        _viewType.select(viewSection.getDescriptiveTypeName());
      }
      else
      {
        // Check the type class of the section if a name is not given.
        if (viewSection.getTypeClass() != null)
        {
          // Find the specified class in the list.
          boolean found = false;
          int iter;
          // Stops at the first match. Because the lists run in parallel, iter is also the menu
          // index to select.
          for (iter=0; iter<_typePropertyInfos.size() && !found; iter++)
          {
            PropertyInfo typeProp =
              (PropertyInfo)_typePropertyInfos.elementAt(iter);

            if (viewSection.getTypeClass().equals(typeProp.getClassName()))
            {
              _viewType.select(iter);
              found = true;
            }
          }

          // If not found, add a custom entry.
          if (!found)
          {
            String autoCustomName = viewSection.getTypeClass();
            int dotLocation = autoCustomName.lastIndexOf('.');
            // Keeps the text after the last dot as the display name, e.g. "com.acme.MyNav" becomes
            // "MyNav". With no dot, lastIndexOf gives -1 and the whole class name is used.
            autoCustomName =
              autoCustomName.substring(dotLocation+1, autoCustomName.length());

            // Add the new entry and select it.
            PropertyInfo anInfo =
              new PropertyInfo(autoCustomName, viewSection.getTypeClass());
            // The custom entry must stay last in both the list and the menu, so the new class goes
            // just before it. Inserting at the same position in both keeps menu index i matching
            // _typePropertyInfos element i.
            _typePropertyInfos.insertElementAt(anInfo,
                                               _typePropertyInfos.size()-1);
            _viewType.insert(autoCustomName,
                             _viewType.getItemCount()-1);
            _viewType.select(autoCustomName);
          }
        }
        else
        {
          // Select the first entry as a default.
          _viewType.select(0);
        }
      }

      // Initialize the data engine property.
      if (viewSection.getDescriptiveEngineName() != null)
      {
        _dataEngine.select(viewSection.getDescriptiveEngineName());
      }
      else
      {
        // Check the engine class of the section if a name is not given.
        if (viewSection.getEngineClass() != null)
        {
          // Find the specified class in the list.
          boolean found = false;
          int iter;
          for (iter=0; iter<_enginePropertyInfos.size() && !found; iter++)
          {
            PropertyInfo engineProp =
              (PropertyInfo)_enginePropertyInfos.elementAt(iter);

            if (viewSection.getEngineClass().equals(engineProp.getClassName()))
            {
              _dataEngine.select(iter);
              found = true;
            }
          }

          // If not found, add a custom entry.
          if (!found)
          {
            String autoCustomName = viewSection.getEngineClass();
            int dotLocation = autoCustomName.lastIndexOf('.');
            autoCustomName =
              autoCustomName.substring(dotLocation+1, autoCustomName.length());

            // Add the new entry and select it.
            PropertyInfo anInfo =
              new PropertyInfo(autoCustomName, viewSection.getEngineClass());
            // Same as for view types: insert before the trailing custom entry so menu indexes and
            // _enginePropertyInfos indexes stay parallel.
            _enginePropertyInfos.insertElementAt(anInfo,
                                                 _enginePropertyInfos.size()-1);
            _dataEngine.insert(autoCustomName,
                               _dataEngine.getItemCount()-1);
            _dataEngine.select(autoCustomName);
          }
        }
        else
        {
          // Select the first entry as a default.
          _dataEngine.select(0);
        }
      }

      // File name
      if (viewSection.getDataLocationString() != null)
      {
        // A missing location clears the field, so text from the previously shown subpage does not
        // carry over.
        _dataLocation.getTextField().setText(viewSection.getDataLocationString());
      }
      else
      {
        _dataLocation.getTextField().setText("");
      }

      // Initialize the view title and label fields.
      if (viewSection.getViewTitle() != null)
      {
        // Sets the checkbox state and the field's enabled state together, so the field matches the
        // checkbox as it would after a user click.
        _titleCheck.setState(true);
        _titleField.setEnabled(true);
        _titleField.setText(viewSection.getViewTitle());
      }
      else
      {
        _titleCheck.setState(false);
        _titleField.setEnabled(false);
        _titleField.setText("");
      }
      if (viewSection.getViewLabel() != null)
      {
        _labelCheck.setState(true);
        _labelField.setEnabled(true);
        _labelField.setText(viewSection.getViewLabel());
      }
      else
      {
        _labelCheck.setState(false);
        _labelField.setEnabled(false);
        _labelField.setText("");
      }
    }  // if (viewSection != null)
  }

  private void _saveViewProperties(HelpSetSection viewSection)
  {
    if (viewSection != null)
    {
      // Save the view type information. 
      int selectedIndex = -1;

      selectedIndex = _viewType.getSelectedIndex();
      // Relies on menu index i matching list element i. The custom entry has a null class name, so
      // if it is left selected the custom label is saved as the type name with a null type class.
      if (selectedIndex < _typePropertyInfos.size())
      {
        PropertyInfo typeProp =
          (PropertyInfo)_typePropertyInfos.elementAt(selectedIndex);

        if (typeProp != null)
        {
          viewSection.setDescriptiveTypeName(typeProp.getPropertyName());
          viewSection.setTypeClass(typeProp.getClassName());
        }
      }

      // Save the data engine information. 
      selectedIndex = _dataEngine.getSelectedIndex();
      // Same parallel-index rule as for the view type. The custom entry stores the custom label
      // and a null engine class.
      if (selectedIndex < _enginePropertyInfos.size())
      {
        PropertyInfo engineProp =
          (PropertyInfo)_enginePropertyInfos.elementAt(selectedIndex);

        if (engineProp != null)
        {
          viewSection.setDescriptiveEngineName(engineProp.getPropertyName());
          viewSection.setEngineClass(engineProp.getClassName());
        }
      }

      // File name
      viewSection.setDataLocationString(_dataLocation.getFileName());

      // Save the view title information. 
      if (_titleCheck.getState())
      {
        viewSection.setViewTitle(_titleField.getText());
      }
      else
      {
        viewSection.setViewTitle(null);
      }

      // Save the view label information. 
      if (_labelCheck.getState())
      {
        viewSection.setViewLabel(_labelField.getText());
      }
      else
      {
        viewSection.setViewLabel(null);
      }
    }
  }

  /**
   * Keeps each subpage's HelpSetSection in step with the wizard properties: adding a subpage adds
   * a section, and deleting one removes it.
   */
  private class ViewSubpageHandler
    implements SubpageListener
  {
    public ViewSubpageHandler()
    {
    }

    public void subpageAdded(SubpageEvent evt)
    {
      // Get the wizard properties and add a new HelpSetSection entry.
      HelpSetSection viewSection = new HelpSetSection(null, null);
      // Uses the same "view" ID that _initializeIterativePane looks up, so sections added here are
      // found again when the pane is rebuilt.
      viewSection.setIdentifier(WizardProperties.HELPSET_VIEW_IDENTIFIER);
      _wizardProperties.addHelpSetSection(viewSection);

      // Add the help set data entry as the subpage data and from there to
      // the wizard properties.
      WizardSubpage subpage = evt.getSubpage();
      subpage.setData(viewSection);
      subpage.setDisplayName("View " + _uniqueNameCount);
      _uniqueNameCount += 1;

      // If this is the first subpage, set the interactive area.
      if (_iterativePane.getSubpageCount() == 1)
        _iterativePane.setInteractiveArea(_contentPanel);

      _iterativePane.markNewPageAsDirty();
    }

    public void subpageSelectionChanged(SubpageEvent evt)
    {
      // Initialize the new subpage.
      WizardSubpage subpage = evt.getSubpage();
      // All subpages share one set of form fields. Switching subpage reloads those fields from the
      // newly selected section.
      HelpSetSection viewSection = (HelpSetSection)subpage.getData();

      _loadViewProperties(viewSection);
    }

    /**
     * Rejects the subpage and leaves its section unchanged when the data location fails
     * validation. Otherwise it writes the shared form fields back into this subpage's section.
     */
    public void subpageValidate(SubpageEvent evt)
    {
      // Check to see that the view location is valid.
      if (!_dataLocation.validateFileName())
      {
        displayError(getStringResource("WIZARD_VIEWS_ERROR"));
        ((Cancelable)evt).cancel();
      }
      else
      {
        // Save the page contents. 
        WizardSubpage subpage = evt.getSubpage();
        HelpSetSection viewSection = (HelpSetSection)subpage.getData();

        _saveViewProperties(viewSection);
      }
    }

    public void subpageDeleting(SubpageEvent evt)
    {
    }

    public void subpageDeleted(SubpageEvent evt)
    {
      // Get the subpage being removed, and remove the entry from the
      // wizard properties.
      WizardSubpage subpage = evt.getSubpage();
      HelpSetSection viewSection = (HelpSetSection)subpage.getData();
      _wizardProperties.removeHelpSetSection(viewSection);

      // If there are no subpages, set the interactive area to be the
      // blank panel.
      if (_iterativePane.getSubpageCount() == 1)
        _iterativePane.setInteractiveArea(_blankPanel);
    }

    public void subpageReordered(SubpageEvent evt)
    {
    }
  } // ViewSubpageHandler


  /**
   * Collects a display name and a class name for a new view type or engine. On success it adds
   * them just before the custom entry and selects them.
   */
  private class CustomPropertyDialog
    extends BufferedDialog
    implements ActionListener
  {
    private boolean _isCustomType;

    private LWButton _addButton;
    private LWButton _cancelButton;

    private LWTextField _nameField;
    private LWTextField _classField;

    public CustomPropertyDialog(Frame parent, boolean isCustomType)
    {
      super(parent, true);
      _isCustomType = isCustomType;

      String resourcePrefix;
      // The resource key prefix picks the type or the engine variants of the title, caption and
      // labels.
      if (_isCustomType)
      {
        resourcePrefix = "WIZARD_VIEWS_CUSTOM_TYPE_";
      }
      else
      {
        resourcePrefix = "WIZARD_VIEWS_CUSTOM_ENGINE_";
      }

      // Create the dialog.
      setLayout(new BorderLayout());
      setTitle(getStringResource(resourcePrefix + "TITLE"));

      // Create the main dialog panel.
      LWContainer dialogPanel = new LWContainer();
      dialogPanel.setBorderPainter(new FixedBorderPainter(10,10,10,10));
      dialogPanel.setLayout(new BorderLayout());
      add(dialogPanel, "Center");

      // Build the caption label.
      MultiLineLabel captionLabel = 
        new MultiLineLabel(WordWrapper.getTextWrapper(),
                           getStringResource(resourcePrefix+"CAPTION"));
      captionLabel.setPreferredAspectRatio((float)0.0);
      captionLabel.setBorderPainter(new FixedBorderPainter(0,0,10,0));

      // Build the control area.
      LWContainer controlArea = new LWContainer();

      // Add the caption label and control area to the dialog.
      dialogPanel.add("North", captionLabel);
      dialogPanel.add("Center", controlArea);

      // Build the control area. 
      controlArea.setBorderPainter(new FixedBorderPainter(5,5,5,5));
      controlArea.setLayout(new GridBagLayout());

      // Add the components to the panel.
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.weightx = 1.0;
      c.insets.top = 5;
      c.insets.left = 5;
      c.insets.right = 5;
      c.insets.bottom = 5;
      c.fill = GridBagConstraints.HORIZONTAL;

      // Add the name label/edit field pair. 
      c.weightx = 0.0;
      c.gridwidth = GridBagConstraints.RELATIVE;
      LWLabel nameLabel = 
        new LWLabel(getStringResource(resourcePrefix+"NAME"));
      _nameField = new LWTextField();
      controlArea.add(nameLabel, c);

      c.weightx = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      controlArea.add(_nameField, c);

      // Add the class label/edit field pair. 
      c.weightx = 0.0;
      c.gridwidth = GridBagConstraints.RELATIVE;
      LWLabel classLabel = 
        new LWLabel(getStringResource(resourcePrefix+"CLASS"));
      _classField = new LWTextField();
      controlArea.add(classLabel, c);

      c.weightx = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      controlArea.add(_classField, c);

      // Add the button bar. 
      c.insets.top = 15;
      c.insets.bottom = 0;

      ButtonBar buttonBar = new ButtonBar();
      _addButton = new LWButton(getStringResource("WIZARD_VIEWS_CUSTOM_ADD"));
      _addButton.addActionListener(this);
      buttonBar.add(_addButton);

      _cancelButton =
        new LWButton(getStringResource("WIZARD_VIEWS_CUSTOM_CANCEL"));
      _cancelButton.addActionListener(this);
      buttonBar.add(_cancelButton);

      controlArea.add(buttonBar, c);

      setSize(450, 250);
      validate(); 

      // Position the dialog.
      WindowUtils.centerWindow(this, parent);
    }

    public void actionPerformed(ActionEvent e)
    {
      if (e.getSource() == _cancelButton)
      {
        setVisible(false);

        // Reset the combo box to the first entry.
        if (_isCustomType)
          _viewType.select(0);
        else
          _dataEngine.select(0);

        dispose();
      }
      else if (e.getSource() == _addButton)
      {
        boolean valid=false;

        if (_isCustomType)
        {
          valid = _addType();
        }
        else
        {
          valid = _addEngine();
        }

        // The dialog stays open after a blank or duplicate name, so the user can correct the
        // input.
        if (valid)
        {
          setVisible(false);
          dispose();
        }
      }
    }

    private boolean _addType()
    {
      // Validate the name and class values.
      boolean valid = true;
      String typeName = _nameField.getText();
      String typeClass = _classField.getText();

      // Only exactly empty strings are rejected. Text made only of blanks passes.
      if (typeName.equals("") || typeClass.equals(""))
      {
        valid = false;
        displayError(getStringResource("WIZARD_VIEWS_CUSTOM_BLANK_ERROR"));
      }
      else
      {
        // Check for name duplication.
        int iter;
        // Compares against every display name, including the custom label itself, so that label
        // cannot be reused. The comparison is exact and case-sensitive.
        for (iter=0; iter<_typePropertyInfos.size(); iter++)
        {
          PropertyInfo anInfo =
            (PropertyInfo)_typePropertyInfos.elementAt(iter);

          if (anInfo.getPropertyName().equals(typeName))
          {
            valid = false;
            displayError(getStringResource("WIZARD_VIEWS_CUSTOM_NAME_ERROR"));
            break;
          }
        }
      }

      if (valid)
      {
        // Add the new information to the property info list and to the list.
        PropertyInfo newInfo = new PropertyInfo(typeName, typeClass);
        // Inserted before the trailing custom entry, in both the list and the menu, so indexes
        // stay parallel. Selecting by name works because duplicate names were rejected above.
        _typePropertyInfos.insertElementAt(newInfo,
                                           _typePropertyInfos.size()-1);
        _viewType.insert(typeName,
                         _viewType.getItemCount()-1);

        // Select the new information.
        _viewType.select(typeName);
      }

      return valid;
    }

    private boolean _addEngine()
    {
      // Validate the name and class values.
      boolean valid = true;
      String engineName = _nameField.getText();
      String engineClass = _classField.getText();

      if (engineName.equals("") || engineClass.equals(""))
      {
        valid = false;
        displayError(getStringResource("WIZARD_VIEWS_CUSTOM_BLANK_ERROR"));
      }
      else
      {
        // Check for name duplication.
        int iter;
        for (iter=0; iter<_enginePropertyInfos.size(); iter++)
        {
          PropertyInfo anInfo =
            (PropertyInfo)_enginePropertyInfos.elementAt(iter);

          if (anInfo.getPropertyName().equals(engineName))
          {
            valid = false;
            displayError(getStringResource("WIZARD_VIEWS_CUSTOM_NAME_ERROR"));
            break;
          }
        }
      }

      if (valid)
      {
        // Add the new information to the property info list and to the list.
        PropertyInfo newInfo = new PropertyInfo(engineName, engineClass);
        // Same ordering rule as _addType: keep the custom entry last and the two sequences
        // aligned.
        _enginePropertyInfos.insertElementAt(newInfo,
                                             _enginePropertyInfos.size()-1);
        _dataEngine.insert(engineName,
                           _dataEngine.getItemCount()-1);

        // Select the new information.
        _dataEngine.select(engineName);
      }

      return valid;
    }
  }  // CustomPropertyDialog


  // Simple class for linking a display name to a class name.
  private class PropertyInfo
  {
    private String _propertyName;
    private String _className;

    public PropertyInfo(String propertyName, String className)
    {
      _propertyName = propertyName;
      _className = className;
    }

    public String getPropertyName()
    {
      return _propertyName;
    }

    public String getClassName()
    {
      return _className;
    }
  }     // PropertyInfo


  // Display names for the view types and engines.
  private static final String PROP_TYPE_TOC =
    "OHJ TOC Navigator";

  private static final String PROP_TYPE_KEYWORD =
    "OHJ Keyword Navigator";

  private static final String PROP_TYPE_SEARCH =
    "OHJ Search Navigator";

  private static final String PROP_ENGINE_HHC =
    "HHC Engine";

  private static final String PROP_ENGINE_HHK =
    "HHK Engine";

  private static final String PROP_ENGINE_XMLTOC =
    "XML TOC Engine";

  private static final String PROP_ENGINE_XMLINDEX =
    "XML Index Engine";

  private static final String PROP_ENGINE_TOC =
    "TOC Engine";

  private static final String PROP_ENGINE_TOK =
    "TOK Engine";

  private static final String PROP_ENGINE_SEARCH =
    "Search Engine";

  // Class names for the view types and engines.
  private static final String NAVIGATOR_TOC =
    "oracle.help.navigator.tocNavigator.TOCNavigator";

  private static final String NAVIGATOR_KEYWORD =
    "oracle.help.navigator.keywordNavigator.KeywordNavigator";

  private static final String NAVIGATOR_SEARCH =
    "oracle.help.navigator.searchNavigator.SearchNavigator";

  private static final String ENGINE_HHC =
    "oracle.help.engine.HHCEngine";

  private static final String ENGINE_HHK =
    "oracle.help.engine.HHKEngine";

  private static final String ENGINE_XMLTOC =
    "oracle.help.engine.XMLTOCEngine";

  private static final String ENGINE_XMLINDEX =
    "oracle.help.engine.XMLIndexEngine";

  private static final String ENGINE_TOC =
    "oracle.help.engine.TOCEngine";

  private static final String ENGINE_TOK =
    "oracle.help.engine.TOKEngine";

  private static final String ENGINE_SEARCH =
    "oracle.help.engine.SearchEngine";

  // Static table for setting up the view type drop down menu.
  private static final String[][] TYPE_CLASSES =
    new String[][]
  {
    { PROP_TYPE_TOC, NAVIGATOR_TOC, },
    { PROP_TYPE_KEYWORD, NAVIGATOR_KEYWORD, },
    { PROP_TYPE_SEARCH, NAVIGATOR_SEARCH, }
  };

  // Static table for setting up the data engine drop down menu.
  private static final String[][] ENGINE_CLASSES =
    new String[][]
  {
    { PROP_ENGINE_HHC, ENGINE_HHC, },
    { PROP_ENGINE_HHK, ENGINE_HHK, },
    { PROP_ENGINE_XMLTOC, ENGINE_XMLTOC, },
    { PROP_ENGINE_XMLINDEX, ENGINE_XMLINDEX, },
    { PROP_ENGINE_TOC, ENGINE_TOC, },
    { PROP_ENGINE_TOK, ENGINE_TOK, },
    { PROP_ENGINE_SEARCH, ENGINE_SEARCH, }
  };
}
