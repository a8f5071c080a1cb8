// Stands in for the help-wizard UI toolkit (oracle.ewt): pages shown as tabs.
package oracle.ewt.tabPanel;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class TabPanel extends JTabbedPane
{
  public TabPanel()
  {
  }

  public TabPanelPage addPage(String title, Component content)
  {
    addTab(title, content);
    return new TabPanelPage();
  }
}
