/*
 * Builds a wizard page with two drop-down lists, one for the help tool and one for the browser,
 * and stores the picked values in the shared WizardProperties. createComponents fills each list
 * from a fixed array and then calls _initializeComponents, which reselects any values already
 * stored; validatePage writes the selected items back once base validation passes. Each array
 * holds one entry, so each list offers a single choice.
 */
package oracle.help.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.help.wizard.base.BaseHelpWizardPage;

class ToolsPage extends BaseHelpWizardPage
{
  public ToolsPage(WizardProperties wizardProps)
  {
    _wizardProperties = wizardProps;
  }
  
  protected void createComponents(Container parent)
  {
    parent.setLayout(new BorderLayout());
    
    GridBagLayout layout = new GridBagLayout();
    LWContainer north = new LWContainer();
    north.setLayout(layout);
    
    GridBagConstraints c = new GridBagConstraints();
    // REMAINDER puts each label and list on its own row, stacking them vertically.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    c.insets.bottom = 5;
    c.fill = GridBagConstraints.HORIZONTAL;

    LWLabel toolLabel = new LWLabel(getStringResource("WIZARD_TOOLS_TOOL_LABEL"));
    north.add(toolLabel, c);
    _toolChoice = new LWChoice();
    int i;
    for (i=0; i<TOOLS.length; i++)
    {
      // Items are the property values themselves, so the displayed text is exactly what gets
      // stored.
      _toolChoice.addItem(TOOLS[i]);
    }
    north.add(_toolChoice, c);

    // The constraints are reused, so this larger top gap applies to the browser label and list,
    // setting them apart from the tool pair.
    c.insets.top = 10;
    LWLabel browserLabel = new LWLabel(getStringResource("WIZARD_TOOLS_BROWSER_LABEL"));
    north.add(browserLabel, c);
    _browserChoice = new LWChoice();
    for (i=0; i<BROWSERS.length; i++)
    {
      _browserChoice.addItem(BROWSERS[i]);
    }
    north.add(_browserChoice, c);
    
    parent.add(north, BorderLayout.NORTH);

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
    if (!super.validatePage())
    {
      return false;
    }

    // getSelectedItem returns the displayed string, which is the WizardProperties value constant
    // from TOOLS or BROWSERS.
    _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_TOOL, _toolChoice.getSelectedItem());
    _wizardProperties.setWizardProperty(WizardProperties.WIZARD_KEY_BROWSER, _browserChoice.getSelectedItem());

    return true;
  }
  
  private void _initializeComponents()
  {
    String toolProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_TOOL);
    String browserProp = _wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_BROWSER);
    
    // A null property means nothing is stored yet, so the list keeps its default selection.
    if (toolProp != null)
    {
      _toolChoice.select(toolProp);
    }
    if (browserProp != null)
    {
      _browserChoice.select(browserProp);
    }
  }
  
  /**
   * Entries serve as both the visible item text and the value saved under WIZARD_KEY_TOOL.
   */
  private static final String[] TOOLS =
  {
    WizardProperties.WIZARD_VALUE_TOOL_ROBOHTML_HTMLHELP
  };

  private static final String[] BROWSERS =
  {
    WizardProperties.WIZARD_VALUE_BROWSER_ICEBROWSER
  };

  private WizardProperties _wizardProperties;

  private LWChoice _toolChoice;
  private LWChoice _browserChoice;
  
  private static final String _TITLE_KEY = "WIZARD_TOOLS_TITLE";
  private static final String _CAPTION_KEY = "WIZARD_TOOLS_TEXT";
}
