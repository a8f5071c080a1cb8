/*
 * Builds a wizard page where the user turns search generation on or off and picks a character
 * encoding plus case and number sensitivity, keeping these choices in the shared WizardProperties.
 * createComponents lays out the widgets and then calls _initializeComponents, which restores their
 * state from those properties; validatePage writes the state back once base validation passes.
 * Encodings are held as keys in _encodings and shown through a localized charset bundle, so
 * positions in the choice line up with array indices. The page listens to its own search checkbox
 * to enable or disable the option widgets.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.help.wizard.base.BaseHelpWizardPage;

/** Page for selecting search options. */
class SearchPage extends BaseHelpWizardPage implements ItemListener
{
  public SearchPage(WizardProperties wizardProps)
  {
    _wizardProperties = wizardProps;
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (e.getID() == e.ITEM_STATE_CHANGED)
    {
      // This page was only listening for changes in search checkbox.
      if (e.getSource() == _generateSearchCheck)
      {
        // A SELECTED change enables the option widgets and a DESELECTED change disables them.
        boolean enabled = (e.getStateChange() == e.SELECTED) ? true : false;
        _changePanelState(enabled);
      }
    }
  }
  
  protected void createComponents(Container parent)
  {
    // Maps each encoding key to its localized display name; a key missing from the bundle makes
    // getString throw MissingResourceException while the page is built.
    ResourceBundle charsets = 
      ResourceBundle.getBundle(CHARSET_BUNDLE, 
                               Locale.getDefault());
    
    // The vertical gap of 10 separates the search checkbox row from the options group below it.
    parent.setLayout(new BorderLayout(0,10));
    
    GridBagLayout layout = new GridBagLayout();
    LWContainer north = new LWContainer();
    north.setLayout(layout);
    
    GridBagConstraints c = new GridBagConstraints();
    // REMAINDER ends the row after each component, so everything added with these constraints
    // stacks one per row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.bottom = 5;
    c.fill = GridBagConstraints.HORIZONTAL;
    
    // Starts checked, but _initializeComponents later sets the real state from the stored
    // property.
    _generateSearchCheck = 
      new LWCheckbox(getStringResource("WIZARD_SEARCH_PROMPT"), 
                     true);
    // Registered so toggling the checkbox reaches itemStateChanged and enables or disables the
    // option widgets.
    _generateSearchCheck.addItemListener(this);
    
    north.add(_generateSearchCheck, c);
    
    // Placing the options panel at NORTH of a BorderLayout wrapper keeps it at its preferred
    // height instead of stretching over the whole center area.
    LWContainer optionsWrapper = new LWContainer(new BorderLayout());
    _optionsPanel = new LWContainer(new GridBagLayout());
    optionsWrapper.add(_optionsPanel, BorderLayout.NORTH);
    _optionsPanel.setBorderPainter
      (UIManager.createGroupBoxPainter(getStringResource("WIZARD_SEARCH_OPTIONS")));
    
    // The same constraints object is reused, so these insets apply to every later row in the
    // options panel unless changed again.
    c.insets.left = 10;
    c.insets.right = 10;
    c.insets.top = 10;

    _charsetLabel =
      new LWLabel(getStringResource("WIZARD_SEARCH_CHARSET"));
    _optionsPanel.add(_charsetLabel, c);
    
    // A small top inset keeps the choice close under its label.
    c.insets.top = 2;
    _charsetChoice = new LWChoice();
    for (int i = 0; i < _encodings.length; i++)
    {
      // Items are added in array order, so item index i stands for _encodings[i]; validatePage
      // depends on this match.
      _charsetChoice.add(charsets.getString(_encodings[i]));
    }
    _charsetChoice.select(0);
    _optionsPanel.add(_charsetChoice, c);
    
    c.insets.top = 5;
    _caseCheck = 
      new LWCheckbox(getStringResource("WIZARD_SEARCH_CASE_SENSITIVE"));
    _optionsPanel.add(_caseCheck, c);
    
    _numberCheck = 
      new LWCheckbox(getStringResource("WIZARD_SEARCH_NUMBER_SENSITIVE"));
    _optionsPanel.add(_numberCheck, c);
    
    parent.add(north, BorderLayout.NORTH);
    parent.add(optionsWrapper, BorderLayout.CENTER);

    // Must run after every widget exists, since it sets their states and calls _changePanelState.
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
    // When base validation fails, no property is written.
    if (!super.validatePage())
    {
      return false;
    }
    if (_generateSearchCheck.getState())
    {
      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH, WizardProperties.TRUE);
    }
    else
    {
      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH, WizardProperties.FALSE);
    }
    if (_caseCheck.getState())
    {
      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_CASE, WizardProperties.TRUE);
    }
    else
    {
      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_CASE, WizardProperties.FALSE);
    }
    if (_numberCheck.getState())
    {
      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_NUMBER, WizardProperties.TRUE);
    }
    else
    {
      _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_NUMBER, WizardProperties.FALSE);
    }
    // For example, picking the third item (index 2) stores the key "Cp1252", not its localized
    // display name.
    int selCharset = _charsetChoice.getSelectedIndex();
    _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_ENCODING, _encodings[selCharset]);
    
    return true;
  }
  
  /** Initialize components based in values of wizard properties. */
  private void _initializeComponents()
  {
    ResourceBundle charsets = 
      ResourceBundle.getBundle(CHARSET_BUNDLE, 
                               Locale.getDefault());
    // Set generate search checkbox.
    String searchProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH);
    // Any value other than FALSE, including null when nothing is stored yet, turns search on.
    if (WizardProperties.FALSE.equals(searchProp))
    {
      _generateSearchCheck.setState(false);
      _changePanelState(false);
    }
    else
    {
      _generateSearchCheck.setState(true);
      _changePanelState(true);      
    }
    
    // Set Encoding.
    String encodingProp = 
      _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_ENCODING);

    if (encodingProp != null)
    {
      try
      {
        // The choice holds display names, so the stored key is translated before selecting by
        // string.
        String encoding = charsets.getString(encodingProp);
        _charsetChoice.select(encoding);
      }
      catch (Exception e)
      {
        // Is not an index key, defaults to first encoding.
        _charsetChoice.select(0);
      }
    }
    else
    {
      _charsetChoice.select(0);      
    }

    // Set case sensitive options.
    String caseProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_CASE);
    // Only an exact TRUE checks the box; null or any other value leaves it unchecked.
    if (WizardProperties.TRUE.equals(caseProp))
    {
      _caseCheck.setState(true);
    }
    else
    {
      _caseCheck.setState(false);
    }
    // Set number sensitive option.
    String numberProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_NUMBER);
    if (WizardProperties.TRUE.equals(numberProp))
    {
      _numberCheck.setState(true);
    }
    else
    {
      _numberCheck.setState(false);
    }

  }
  
  /**
   * Enables or disables every widget inside the options group; the search checkbox itself stays
   * enabled so the user can switch the options back on.
   */
  private void _changePanelState(boolean enabled)
  {
    // Change state.
    _caseCheck.setEnabled(enabled);
    _numberCheck.setEnabled(enabled);
    _charsetLabel.setEnabled(enabled);
    _charsetChoice.setEnabled(enabled);
    _optionsPanel.setEnabled(enabled);
  }
    
  /**
   * The order here sets both the item order in the choice and the mapping from a selected index
   * back to a key, and each key must exist in CHARSET_BUNDLE.
   */
  private static String[] _encodings =
  {"8859_1", "MacRoman", "Cp1252", "Cp850",    "8859_2", "Cp1250",  
   "Cp852", "8859_5", "Cp1251", "MacCyrillic", "Cp855", "Cp866",  
   "8859_7", "Cp1253", "MacGreek", "Cp737", "Cp869", "Cp874", 
   "MacThai", "8859_9", "Cp1254", "MacTurkish", "Cp857", 
   // Japanese encodings
   "JISAutoDetect", "EUCJIS", "JIS", "SJIS",    
   "Big5", "CNS11643", "GB2312", "KSC5601",    
   "8859_4",  "Cp1257", "Cp775",     
   "MacIceland", "Cp861", "8859_3",
   // Other Macintosh
   "MacCroatian", "MacRomania", "MacUkraine", 
   // Other Cp
   "Cp860",     "Cp865", 
   "MacCentralEurope", "UTF8" };
    
  /**
   * Shared property store, read when the widgets are initialized and written in validatePage.
   */
  private WizardProperties _wizardProperties;
  
  private LWCheckbox _generateSearchCheck;
  private LWCheckbox _caseCheck;
  private LWCheckbox _numberCheck;
  private LWLabel _charsetLabel;
  private LWChoice _charsetChoice;
  private LWContainer _optionsPanel;
    
  private static final String _TITLE_KEY = "WIZARD_SEARCH_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_SEARCH_TEXT";
  
  /** Bundle to read localized charset names. */ 
  private static final String CHARSET_BUNDLE = "oracle.help.resource.CharacterSet";
  
}
