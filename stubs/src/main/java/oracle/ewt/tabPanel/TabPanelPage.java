// Stands in for the help-wizard UI toolkit (oracle.ewt): the handle of one tab of a TabPanel.
package oracle.ewt.tabPanel;

public class TabPanelPage
{
  TabPanelPage()
  {
  }
}
