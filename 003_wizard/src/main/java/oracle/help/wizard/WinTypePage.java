/*
 * A wizard page that edits the list of help window types kept in WizardProperties. An
 * IterativeWizardPane lists one WizardSubpage per WindowType, and each subpage carries its type as
 * its data object. ViewSubpageHandler turns pane events into changes: adding a subpage creates and
 * registers a new type, selecting one copies its type into the four property tabs, validating
 * copies the tabs back, and deleting removes the type. The tabbed content panel is shown while at
 * least one type exists; otherwise a blank panel with an explanatory label takes its place.
 * createComponents must run before any listener or handler, because it builds every control they
 * read and write.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwText.NumberTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.help.common.WindowCoordinate;
import oracle.help.common.WindowToolbar;
import oracle.help.common.WindowType;
import oracle.help.wizard.base.BaseHelpWizardPage;
import oracle.help.wizard.base.IterativeWizardPane;
import oracle.help.wizard.base.SubpageEvent;
import oracle.help.wizard.base.SubpageListener;
import oracle.help.wizard.base.SubpageValidateEvent;
import oracle.help.wizard.base.WizardSubpage;
import oracle.help.wizard.colorChooser.ColorChooserPane;

/**
 * Listens to its own controls: text changes on the name field, clicks on the three colour buttons,
 * and toggles of the toolbar-defaults checkbox. Each handler checks the event source, so any other
 * source registered on it is ignored.
 */
class WinTypePage extends BaseHelpWizardPage
			  implements TextListener,
				     ActionListener,
				     ItemListener
{
  /**
   * Resource keys handed back by getTitleKey and getCaptionKey.
   */
  private static final String _TITLE_KEY =
	"WIZARD_WINTYPE_TITLE";
  private static final String _CAPTION_KEY =
	"WIZARD_WINTYPE_TEXT";

  /**
   * Only stores the shared properties object; no controls exist until createComponents runs, so
   * every control field is null before then.
   */
  public WinTypePage(WizardProperties wizardProps)
  {
    super();

    _wizardProperties = wizardProps;
  }

  // =--- textListener --------------------------------------------------=

  public void textValueChanged(TextEvent evt)
  {
    if (evt.getSource() == _nameField)
    {
      // Text equal to the untitled placeholder, which _loadWinTypeProperties writes for a type
      // without a name, neither marks the page dirty nor renames the list entry.
      if (!_nameField.getText().equals(getStringResource("WIZARD_SUBPAGE_UNTITLED")))
      {
	_iterativePane.markNewPageAsDirty();
	// Renames the current subpage as the user types, so the list label follows the name field
	// without waiting for a save.
	_iterativePane.getCurrentSubpage().setDisplayName(_nameField.getText());
      }
    }
  }


  // =--- ActionListener ------------------------------------------------=


  public void actionPerformed(ActionEvent e)
  {
    // Each branch seeds the chooser with the matching editor's current colour and writes back only
    // a non-null result.
    Color		newColor;

    if (e.getSource() == _textFGButton)
    {
      newColor = _showColorChooser(_textFGEditor.getColor());

      // _showColorChooser returns the starting colour on cancel, so null comes back only when the
      // editor had no colour and the dialog was not confirmed; the editor is then left untouched.
      if (newColor != null)
        _textFGEditor.setColor(newColor);
    }
    else if (e.getSource() == _linkFGButton)
    {
      newColor = _showColorChooser(_linkFGEditor.getColor());

      if (newColor != null)
        _linkFGEditor.setColor(newColor);
    }
    else if (e.getSource() == _pageBGButton)
    {
      newColor = _showColorChooser(_pageBGEditor.getColor());

      if (newColor != null)
        _pageBGEditor.setColor(newColor);
    }
  }


  // =-- ItemListener --=

  public void itemStateChanged(ItemEvent e)
  {
    // Also called directly by _loadWinTypeProperties with a synthesized event, so the enabled
    // state of the button checks follows a loaded type as well as user clicks.
    if (e.getSource() == _toolbarDefaultsCheck)
    {
      boolean			 enable;

      // Checked defaults disables the five per-button checks and unchecked enables them; any other
      // state change returns without touching them.
      if (e.getStateChange() == ItemEvent.SELECTED)
        enable = false;
      else if (e.getStateChange() == ItemEvent.DESELECTED)
	enable = true;
      else
	return;

      _toolbarNavigatorCheck.setEnabled(enable);
      _toolbarSearchCheck.setEnabled(enable);
      _toolbarPrintCheck.setEnabled(enable);
      _toolbarBackCheck.setEnabled(enable);
      _toolbarDockCheck.setEnabled(enable);
    }
  }

  // =-- BaseHelpWizardPage --------------------------------------------=


  protected void createComponents(Container parent)
  {
    LWContainer		identityContainer;
    LWLabel		label;
    MultiLineLabel	blankLabel;
    GridBagConstraints	c;

    // The content panel holding the tab panel is what the iterative pane shows while types exist,
    // and it is also the parent for the colour dialog.
    _contentPanel = new LWContainer(new BorderLayout(0, 0));
    _propertyTabPanel = new TabPanel();
    _contentPanel.add(_propertyTabPanel, BorderLayout.CENTER);
    _contentPanel.setBorderPainter(
             new FixedBorderPainter(_contentPanel.getBorderPainter(), 5, 1, 1, 1));

    // window type identity tab
    c = new GridBagConstraints();
    // One GridBagConstraints is reused for every control on all four tabs. Each add copies the
    // settings in force at that moment, so every assignment carries over to later rows until
    // changed; moving or dropping one alters the layout of everything after it.
    c.anchor = c.NORTHWEST;
    c.weighty = 1.0;
    c.fill = c.HORIZONTAL;
    c.insets.top = 5;
    c.insets.left = 0;
    c.insets.right = 0;
    c.insets.bottom = 5;

    identityContainer = new LWContainer();
    identityContainer.setLayout(new GridBagLayout());
    identityContainer.setBorderPainter(
	    new FixedBorderPainter(10,10,10,10));

    // identity container
    c.weightx = 0.0;
    // RELATIVE for the label and REMAINDER for the field make a two-cell row; weightx 1.0 on the
    // field gives it all extra width.
    c.gridwidth = GridBagConstraints.RELATIVE;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_IDENTITY_NAME"));
    identityContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _nameField = new LWTextField();
    _nameField.addTextListener(this);
    identityContainer.add(_nameField, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_IDENTITY_TITLE"));
    identityContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _titleField = new LWTextField();
    identityContainer.add(_titleField, c);

    c.insets.left = 0;
    // The default-type checkbox gets its own row with a larger top gap; the inset is put back to 5
    // right after so later rows are not affected.
    c.insets.top = 10;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _defaultType = new LWCheckbox(
				  getStringResource(
				  "WIZARD_WINTYPE_IDENTITY_DEFAULT"), false);
    identityContainer.add(_defaultType, c);
    c.insets.top = 5;

    // Adding the grid at NORTH of a BorderLayout wrapper keeps the rows at the top of the tab
    // instead of spreading them over its height; the other three tabs use the same wrapper.
    LWContainer		identityWrapper = new LWContainer(new BorderLayout());
    identityWrapper.add(identityContainer, BorderLayout.NORTH);
    _identityPage = _propertyTabPanel.addPage(getStringResource(
					      "WIZARD_WINTYPE_IDENTITY_TAB"),
    					      identityWrapper);

    // window type placement tab
    LWContainer    placementContainer = new LWContainer();
    placementContainer.setLayout(new GridBagLayout());
    placementContainer.setBorderPainter(new FixedBorderPainter(10,10,10,10));

    // These strings are kept because loading selects choice items by them and saving compares the
    // selected item to them with equals; both sides must use the same values.
    _unitPixels = getStringResource("WIZARD_WINTYPE_UNIT_CHOICE_PIXELS");
    _unitPercent = getStringResource("WIZARD_WINTYPE_UNIT_CHOICE_PERCENT");
    _orientLeft = getStringResource("WIZARD_WINTYPE_ORIENT_CHOICE_LEFT");
    _orientRight = getStringResource("WIZARD_WINTYPE_ORIENT_CHOICE_RIGHT");
    _orientTop = getStringResource("WIZARD_WINTYPE_ORIENT_CHOICE_TOP");
    _orientBottom = getStringResource("WIZARD_WINTYPE_ORIENT_CHOICE_BOTTOM");

    c.insets.left = 0;
    c.weightx = 0.0;
    // Height and width rows give the number field two columns, so it spans the x and y rows' field
    // and unit cells, and their unit choice lines up with the orientation column.
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_PLACEMENT_HEIGHT"));
    placementContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = 2;
    _heightField = new NumberTextField();
    placementContainer.add(_heightField, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _heightUnitChoice = new LWChoice();
    // Pixels is added first, so index 0 means pixels; _loadWinTypeProperties relies on this when
    // it selects index 0 for a missing coordinate.
    _heightUnitChoice.addItem(_unitPixels);
    _heightUnitChoice.addItem(_unitPercent);
    placementContainer.add(_heightUnitChoice, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_PLACEMENT_WIDTH"));
    placementContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = 2;
    _widthField = new NumberTextField();
    placementContainer.add(_widthField, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _widthUnitChoice = new LWChoice();
    _widthUnitChoice.addItem(_unitPixels);
    _widthUnitChoice.addItem(_unitPercent);
    placementContainer.add(_widthUnitChoice, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_PLACEMENT_XPOS"));
    placementContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    // In the x and y rows label, field, unit and orientation each take one cell: columns 0, 1, 2
    // and the rest.
    c.gridwidth = 1;
    _xField = new NumberTextField();
    placementContainer.add(_xField, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _xUnitChoice = new LWChoice();
    _xUnitChoice.addItem(_unitPixels);
    _xUnitChoice.addItem(_unitPercent);
    placementContainer.add(_xUnitChoice, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _xOrientChoice = new LWChoice();
    // Left (and Top for y) is index 0, the orientation chosen for a missing coordinate; the second
    // item is the one saved as negative.
    _xOrientChoice.addItem(_orientLeft);
    _xOrientChoice.addItem(_orientRight);
    placementContainer.add(_xOrientChoice, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_PLACEMENT_YPOS"));
    placementContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = 1;
    _yField = new NumberTextField();
    placementContainer.add(_yField, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _yUnitChoice = new LWChoice();
    _yUnitChoice.addItem(_unitPixels);
    _yUnitChoice.addItem(_unitPercent);
    placementContainer.add(_yUnitChoice, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _yOrientChoice = new LWChoice();
    _yOrientChoice.addItem(_orientTop);
    _yOrientChoice.addItem(_orientBottom);
    placementContainer.add(_yOrientChoice, c);

    LWContainer		placementWrapper = new LWContainer(new BorderLayout());
    placementWrapper.add(placementContainer, BorderLayout.NORTH);
    _placementPage = _propertyTabPanel.addPage(getStringResource(
					       "WIZARD_WINTYPE_PLACEMENT_TAB"),
					       placementWrapper);

    // window type appearance tab
    LWContainer    styleContainer = new LWContainer();
    styleContainer.setLayout(new GridBagLayout());
    styleContainer.setBorderPainter(new FixedBorderPainter(10,10,10,10));

    c.insets.left = 0;
    // The prompt sits alone on its row with a bottom gap of 10, then the gap is set back to 5 for
    // the colour rows.
    c.insets.bottom = 10;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_STYLE_PROMPT"));
    styleContainer.add(label, c);

    c.insets.bottom = 5;
    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_STYLE_TEXTFG"));
    styleContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _textFGEditor = new ColorHexEditor();
    // Editors start at the same default colours that _loadWinTypeProperties falls back to when a
    // type has no colour.
    _textFGEditor.setColor(DEFAULT_TEXTFG_COLOR);
    styleContainer.add(_textFGEditor, c);
    c.insets.left = 5;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _textFGButton = new LWButton(
				 getStringResource("WIZARD_WINTYPE_STYLE_CHOOSE"));
    _textFGButton.addActionListener(this);
    styleContainer.add(_textFGButton, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_STYLE_LINKFG"));
    styleContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _linkFGEditor = new ColorHexEditor();
    _linkFGEditor.setColor(DEFAULT_LINKFG_COLOR);
    styleContainer.add(_linkFGEditor, c);
    c.insets.left = 5;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _linkFGButton = new LWButton(
				getStringResource("WIZARD_WINTYPE_STYLE_CHOOSE"));
    _linkFGButton.addActionListener(this);
    styleContainer.add(_linkFGButton, c);

    c.insets.left = 0;
    c.weightx = 0.0;
    c.gridwidth = 1;
    label = new LWLabel(getStringResource("WIZARD_WINTYPE_STYLE_PAGEBG"));
    styleContainer.add(label, c);
    c.insets.left = 5;
    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _pageBGEditor = new ColorHexEditor();
    _pageBGEditor.setColor(DEFAULT_PAGEBG_COLOR);
    styleContainer.add(_pageBGEditor, c);
    c.insets.left = 5;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _pageBGButton = new LWButton(
				 getStringResource("WIZARD_WINTYPE_STYLE_CHOOSE"));
    _pageBGButton.addActionListener(this);
    styleContainer.add(_pageBGButton, c);

    LWContainer		styleWrapper = new LWContainer(new BorderLayout());
    styleWrapper.add(styleContainer, BorderLayout.NORTH);
    _stylePage = _propertyTabPanel.addPage(getStringResource(
					   "WIZARD_WINTYPE_STYLE_TAB"),
					   styleWrapper);

    // window type buttons tab
    LWContainer    toolbarContainer = new LWContainer();
    toolbarContainer.setLayout(new GridBagLayout());
    toolbarContainer.setBorderPainter(new FixedBorderPainter(10,10,10,10));

    c.insets.left = 0;
    c.weightx = 2.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    // The defaults checkbox starts checked, so every button check below is created checked and
    // disabled, the same state itemStateChanged produces for SELECTED.
    _toolbarDefaultsCheck = new LWCheckbox(getStringResource(
					   "WIZARD_WINTYPE_BUTTON_DEFAULT"),
					   true);
    _toolbarDefaultsCheck.addItemListener(this);
    toolbarContainer.add(_toolbarDefaultsCheck, c);

    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    // RELATIVE then REMAINDER pairs navigator with search and print with back; dock takes a row of
    // its own.
    _toolbarNavigatorCheck = new LWCheckbox(getStringResource(
					    "WIZARD_WINTYPE_BUTTON_NAVIGATOR"),
					    true);
    _toolbarNavigatorCheck.setEnabled(false);
    toolbarContainer.add(_toolbarNavigatorCheck, c);

    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _toolbarSearchCheck = new LWCheckbox(getStringResource(
					 "WIZARD_WINTYPE_BUTTON_SEARCH"),
					 true);
    _toolbarSearchCheck.setEnabled(false);
    toolbarContainer.add(_toolbarSearchCheck, c);

    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.RELATIVE;
    _toolbarPrintCheck = new LWCheckbox(getStringResource(
					"WIZARD_WINTYPE_BUTTON_PRINT"),
					true);
    _toolbarPrintCheck.setEnabled(false);
    toolbarContainer.add(_toolbarPrintCheck, c);

    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _toolbarBackCheck = new LWCheckbox(getStringResource(
				       "WIZARD_WINTYPE_BUTTON_BACK"),
				       true);
    _toolbarBackCheck.setEnabled(false);
    toolbarContainer.add(_toolbarBackCheck, c);

    c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    _toolbarDockCheck = new LWCheckbox(getStringResource(
				       "WIZARD_WINTYPE_BUTTON_DOCK"),
				       true);
    _toolbarDockCheck.setEnabled(false);
    toolbarContainer.add(_toolbarDockCheck, c);

    LWContainer		toolbarWrapper = new LWContainer(new BorderLayout());
    toolbarWrapper.add(toolbarContainer, BorderLayout.NORTH);
    _toolbarPage = _propertyTabPanel.addPage(getStringResource(
					     "WIZARD_WINTYPE_BUTTON_TAB"),
					     toolbarWrapper);

    // blank window type area
    _blankPanel = new LWContainer(new BorderLayout());
    _blankPanel.setBorderPainter(new FixedBorderPainter(10,10,10,10));
    blankLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
				    getStringResource("WIZARD_WINTYPE_NONE"));
    _blankPanel.add(blankLabel, BorderLayout.NORTH);

    // create the content area
    _iterativePane = new IterativeWizardPane();
    _iterativePane.setSubpageRequired(false);
    // The pane starts on the blank panel; _initializeIterativePane switches to the content panel
    // if the properties already hold types.
    _iterativePane.setInteractiveArea(_blankPanel);
    _iterativePane.setListHeader(new LWLabel(
				getStringResource("WIZARD_WINTYPE_CURRENT")));
    _iterativePane.setInteractiveAreaTitle(getStringResource(
					   "WIZARD_WINTYPE_PROPERTY"));

    parent.setLayout(new BorderLayout());
    parent.add("Center", _iterativePane);

    // add the subpage handler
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

 /**
  * The base check runs first and can fail the page on its own. With no subpages nothing is saved
  * and the page stays valid. Otherwise a validate event for the current subpage goes straight to
  * the handler, which writes the controls into that subpage's WindowType, and the page fails only
  * if the event ends up cancelled.
  */
 protected boolean validatePage()
 {
   if (!super.validatePage())
       return false;

    boolean		valid = true;

    if (_iterativePane.getSubpageCount() > 0)
    {
      WizardSubpage		subpage =_iterativePane.getCurrentSubpage();
      SubpageValidateEvent	validEvent =
			new SubpageValidateEvent(_iterativePane, SubpageValidateEvent.SUBPAGE_VALIDATE, subpage);
      _subpageHandler.subpageValidate(validEvent);

      if (validEvent.isCancelled())
        valid = false;
    }

    return valid;
  }


  // =--- private methods -----------------------------------------------=


  private Color _showColorChooser(Color initColor)
  {
    // The colour name is hidden and the chooser is seeded only when there is a starting colour. OK
    // returns the chooser's colour; any other dialog result returns initColor unchanged.
    Color			theColor = initColor;
    ColorChooserPane		colorChooser = new ColorChooserPane();

    colorChooser.setColorNameVisible(false);

    if (theColor != null)
      colorChooser.setColor(theColor);

    int      retVal = ColorChooserPane.showDialog(_contentPanel, colorChooser);

    if (retVal == ColorChooserPane.BUTTON_OK)
      theColor = colorChooser.getColor();
    else
      theColor = initColor;

    return theColor;
  }

  /**
   * Rebuilds the list from the properties. All subpages are removed first, so calling it again
   * does not duplicate entries. Each new subpage holds its WindowType as data and shows the type's
   * name. The interactive area is then picked from the final count: blank for zero, the tabs for
   * one or more.
   */
  private void _initializeIterativePane()
  {
    _iterativePane.removeAllSubpages();

    WindowType[]		windowTypeArr = _wizardProperties.getWindowTypes();

    if (windowTypeArr != null)
    {
      for (int iter = 0; iter < windowTypeArr.length; iter++)
      {
        WindowType aWinType = windowTypeArr[iter];
        WizardSubpage subpage = new WizardSubpage();
        subpage.setData(aWinType);
        _iterativePane.addSubpage(subpage);

	subpage.setDisplayName(aWinType.getName());
      }
    }

    if (_iterativePane.getSubpageCount() == 0)
      _iterativePane.setInteractiveArea(_blankPanel);
    else
      _iterativePane.setInteractiveArea(_contentPanel);
  }

  /**
   * Copies a WindowType into every control on the four tabs; a null type leaves the controls as
   * they are. Each absent value gets a fixed fallback, so no control keeps text or a selection
   * from the type shown before.
   */
  private void _loadWinTypeProperties(WindowType aWinType)
  {
    if (aWinType != null)
    {
      if (aWinType.getName() != null)
        _nameField.setText(aWinType.getName());
      else
        _nameField.setText(getStringResource("WIZARD_SUBPAGE_UNTITLED"));

      if (aWinType.getTitle() != null)
        _titleField.setText(aWinType.getTitle());
      else
	_titleField.setText("");

      _defaultType.setState(aWinType.isDefault());

      WindowCoordinate		height = aWinType.getHeight();

      if (height != null)
      {
        // For example, a height whose original value is 50 with isPercent true shows 50 and
        // selects the percent unit; a missing height clears the field and selects index 0, pixels.
        _heightField.setNumber(new Integer(height.getOriginalValue()));

	if (height.isPercent())
	  _heightUnitChoice.select(_unitPercent);
	else
	  _heightUnitChoice.select(_unitPixels);
      }
      else
      {
        _heightField.setText("");
	_heightUnitChoice.select(0);
      }

      WindowCoordinate		width = aWinType.getWidth();

      if (width != null)
      {
        _widthField.setNumber(new Integer(width.getOriginalValue()));

	if (width.isPercent())
	  _widthUnitChoice.select(_unitPercent);
	else
	  _widthUnitChoice.select(_unitPixels);
      }
      else
      {
        _widthField.setText("");
	_widthUnitChoice.select(0);
      }

      WindowCoordinate		x = aWinType.getX();

      if (x != null)
      {
        _xField.setNumber(new Integer(x.getOriginalValue()));

	if (x.isPercent())
	  _xUnitChoice.select(_unitPercent);
	else
	  _xUnitChoice.select(_unitPixels);

	// A negative x coordinate is shown as a distance from the right, so it selects Right;
	// otherwise Left.
	if (x.isNegative())
	  _xOrientChoice.select(_orientRight);
	else
	  _xOrientChoice.select(_orientLeft);
      }
      else
      {
        _xField.setText("");
	_xUnitChoice.select(0);
	_xOrientChoice.select(0);
      }

      WindowCoordinate		y = aWinType.getY();

      if (y != null)
      {
        _yField.setNumber(new Integer(y.getOriginalValue()));

	if (y.isPercent())
	  _yUnitChoice.select(_unitPercent);
	else
	  _yUnitChoice.select(_unitPixels);

	// Likewise a negative y selects Bottom, otherwise Top.
	if (y.isNegative())
	  _yOrientChoice.select(_orientBottom);
	else
	  _yOrientChoice.select(_orientTop);
      }
      else
      {
        _yField.setText("");
	_yUnitChoice.select(0);
	_yOrientChoice.select(0);
      }

      if (aWinType.getTextFG() != null)
        _textFGEditor.setColor(aWinType.getTextFG());
      else
        _textFGEditor.setColor(DEFAULT_TEXTFG_COLOR);

      if (aWinType.getLinkFG() != null)
        _linkFGEditor.setColor(aWinType.getLinkFG());
      else
        _linkFGEditor.setColor(DEFAULT_LINKFG_COLOR);

      if (aWinType.getPageBG() != null)
        _pageBGEditor.setColor(aWinType.getPageBG());
      else
        _pageBGEditor.setColor(DEFAULT_PAGEBG_COLOR);

      // A missing toolbar is shown as "defaults on" with every button checked. The if/else below
      // then calls itemStateChanged with a synthesized SELECTED or DESELECTED event. That sets the
      // five button checks' enabled state to match the loaded defaults flag.
      WindowToolbar		toolbar = aWinType.getToolbar();
      if (toolbar != null)
      {
        _toolbarDefaultsCheck.setState(toolbar.isDefault());
	_toolbarNavigatorCheck.setState(toolbar.isNavigatorVisible());
	_toolbarPrintCheck.setState(toolbar.isPrintVisible());
	_toolbarSearchCheck.setState(toolbar.isSearchVisible());
	_toolbarBackCheck.setState(toolbar.isBackVisible());
	_toolbarDockCheck.setState(toolbar.isDockVisible());
      }
      else
      {
        _toolbarDefaultsCheck.setState(true);
	_toolbarNavigatorCheck.setState(true);
	_toolbarPrintCheck.setState(true);
	_toolbarSearchCheck.setState(true);
	_toolbarBackCheck.setState(true);
	_toolbarDockCheck.setState(true);
      }

      // enable/disable the button checks
      if (_toolbarDefaultsCheck.getState())
	itemStateChanged(new ItemEvent(_toolbarDefaultsCheck, ItemEvent.ITEM_STATE_CHANGED,
				       _toolbarDefaultsCheck, ItemEvent.SELECTED));
      else
	itemStateChanged(new ItemEvent(_toolbarDefaultsCheck, ItemEvent.ITEM_STATE_CHANGED,
				       _toolbarDefaultsCheck, ItemEvent.DESELECTED));
    }
  }

  /**
   * Writes the controls back into the WindowType; a null type is skipped. Name, title, default
   * flag and colours are always written.
   */
  private void _saveWinTypeProperties(WindowType aWinType)
  {
    if (aWinType != null)
    {
      aWinType.setName(_nameField.getText());

      aWinType.setTitle(_titleField.getText());

      aWinType.setDefault(_defaultType.getState());

      // The two flags are shared by the four coordinate blocks, but each block sets what it reads
      // before use. Height and width always pass false for the negative flag.
      boolean			isPercent = false;
      boolean			isNegative= false;

      // A coordinate whose field holds no number is not written, so the type keeps whatever value
      // it had for it.
      if (_heightField.getNumber() != null)
      {
        Number			value = _heightField.getNumber();
	isPercent = _heightUnitChoice.getSelectedItem().equals(_unitPercent);

        WindowCoordinate	height = new WindowCoordinate(value.intValue(),
						      false,
						      isPercent,
						      false);
        aWinType.setHeight(height.getTextValue());
      }

      if (_widthField.getNumber() != null)
      {
        Number			value = _widthField.getNumber();
	isPercent = _widthUnitChoice.getSelectedItem().equals(_unitPercent);

        WindowCoordinate	width = new WindowCoordinate(value.intValue(),
						     false,
						     isPercent,
						     true);
        aWinType.setWidth(width.getTextValue());
      }

      if (_xField.getNumber() != null)
      {
        Number			value = _xField.getNumber();
	isPercent = _xUnitChoice.getSelectedItem().equals(_unitPercent);
	isNegative = _xOrientChoice.getSelectedItem().equals(_orientRight);

        // For example, 20 with Right selected builds WindowCoordinate(20, true, isPercent, true),
        // and its text value is what the type stores.
        WindowCoordinate	x = new WindowCoordinate(value.intValue(),
						 isNegative,
						 isPercent,
						 true);
        aWinType.setX(x.getTextValue());
      }

      if (_yField.getNumber() != null)
      {
        Number			value = _yField.getNumber();
	isPercent = _yUnitChoice.getSelectedItem().equals(_unitPercent);
        isNegative = _yOrientChoice.getSelectedItem().equals(_orientBottom);

        WindowCoordinate	y = new WindowCoordinate(value.intValue(),
						 isNegative,
						 isPercent,
						 false);
        aWinType.setY(y.getTextValue());
      }

      aWinType.setTextFG(_textFGEditor.getColor());

      aWinType.setLinkFG(_linkFGEditor.getColor());

      aWinType.setPageBG(_pageBGEditor.getColor());

      // With defaults checked the value stays 0 and the individual button checks are ignored.
      // Example: defaults off with only navigator and print checked gives 4 | 0x400 | 0x2000 =
      // 0x2404, which is 9220.
      int			toolbarNumber = 0;

      // toolbar bit mask: custom flag plus one bit per visible button
      if (!_toolbarDefaultsCheck.getState())
      {
        toolbarNumber |= 4;

	if (_toolbarNavigatorCheck.getState())
          toolbarNumber |= 0x400;

	if (_toolbarSearchCheck.getState())
          toolbarNumber |= 0x8000;

	if (_toolbarPrintCheck.getState())
          toolbarNumber |= 0x2000;

	if (_toolbarBackCheck.getState())
          toolbarNumber |= 0x4000;

	if (_toolbarDockCheck.getState())
          toolbarNumber |= 0x10000;
      }

      aWinType.setToolbar(new WindowToolbar(toolbarNumber));
    }
  }

  /**
   * Connects pane events to the shared properties list and switches the interactive area between
   * the blank panel and the tabs.
   */
  private class ViewSubpageHandler implements SubpageListener
  {
    public ViewSubpageHandler()
    {
    }

    public void subpageAdded(SubpageEvent evt)
    {
      // Every added subpage gets a fresh WindowType registered in the properties at once, so the
      // new type exists there even before any field is saved into it.
      WindowType aWinType = new WindowType(null);
      _wizardProperties.addWindowType(aWinType);

      WizardSubpage subpage = evt.getSubpage();
      subpage.setData(aWinType);

      // A count of one means this is the first subpage, so the tabs replace the blank panel.
      if (_iterativePane.getSubpageCount() == 1)
	_iterativePane.setInteractiveArea(_contentPanel);
    }

    public void subpageSelectionChanged(SubpageEvent evt)
    {
      WizardSubpage		subpage = evt.getSubpage();
      // The cast holds because every subpage receives WindowType data, either in
      // _initializeIterativePane or in subpageAdded.
      WindowType		aWinType = (WindowType)subpage.getData();

      _loadWinTypeProperties(aWinType);
    }

    public void subpageValidate(SubpageEvent evt)
    {
      WizardSubpage		subpage = evt.getSubpage();
      WindowType 		aWinType = (WindowType)subpage.getData();

      // Validation is where control values reach the WindowType; validatePage calls this for the
      // current subpage.
      _saveWinTypeProperties(aWinType);
    }

    public void subpageDeleted(SubpageEvent evt)
    {
      WizardSubpage		subpage = evt.getSubpage();
      WindowType		aWinType = (WindowType)subpage.getData();

      // The type is dropped from the shared list as well, so it no longer appears among the
      // properties' types.
      _wizardProperties.removeWindowType(aWinType);

      // Switches back to the blank panel when the pane reports a count of one during this event.
      if (_iterativePane.getSubpageCount() == 1)
	_iterativePane.setInteractiveArea(_blankPanel);
    }

    /**
     * No action is taken before a delete; all cleanup happens in subpageDeleted.
     */
    public void subpageDeleting(SubpageEvent evt)
    {
    }

    public void subpageReordered(SubpageEvent evt)
    {
      // we're not currently using the ordering index
    }
  }

  /**
   * Used both when the colour editors are created and when a loaded type has no colour of its own.
   */
  private static final Color	DEFAULT_TEXTFG_COLOR = Color.black;
  private static final Color	DEFAULT_LINKFG_COLOR = Color.blue;
  private static final Color	DEFAULT_PAGEBG_COLOR = Color.white;

  /**
   * Shared list of window types; subpages are built from it, and the handler adds and removes
   * entries in it.
   */
  private WizardProperties	_wizardProperties;
  private IterativeWizardPane	_iterativePane;
  private ViewSubpageHandler	_subpageHandler;
  private LWContainer		_blankPanel;
  private LWContainer		_contentPanel;
  private TabPanel		_propertyTabPanel;
  private TabPanelPage		_identityPage;
  private LWTextField		_nameField;
  private LWTextField		_titleField;
  private LWCheckbox		_defaultType;
  private TabPanelPage		_placementPage;
  private NumberTextField	_heightField;
  private LWChoice		_heightUnitChoice;
  private NumberTextField	_widthField;
  private LWChoice		_widthUnitChoice;
  private NumberTextField	_xField;
  private LWChoice		_xUnitChoice;
  private LWChoice		_xOrientChoice;
  private NumberTextField	_yField;
  private LWChoice		_yUnitChoice;
  private LWChoice		_yOrientChoice;


  /**
   * Localised choice labels, loaded once in createComponents and compared with equals when saving.
   */
  private String		_unitPercent;
  private String		_unitPixels;
  private String		_orientLeft;
  private String		_orientRight;
  private String		_orientTop;
  private String		_orientBottom;


  private TabPanelPage		_stylePage;
  private LWButton		_textFGButton;
  private ColorHexEditor	_textFGEditor;
  private LWButton		_linkFGButton;
  private ColorHexEditor	_linkFGEditor;
  private LWButton		_pageBGButton;
  private ColorHexEditor	_pageBGEditor;

  private TabPanelPage		_toolbarPage;
  /**
   * The defaults checkbox governs whether the five button checks below are enabled and whether
   * their states are saved at all.
   */
  private LWCheckbox		_toolbarDefaultsCheck;
  private LWCheckbox		_toolbarNavigatorCheck;
  private LWCheckbox		_toolbarPrintCheck;
  private LWCheckbox		_toolbarBackCheck;
  private LWCheckbox		_toolbarSearchCheck;
  private LWCheckbox		_toolbarDockCheck;
}
