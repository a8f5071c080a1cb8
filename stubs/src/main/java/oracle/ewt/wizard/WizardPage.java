// Stands in for the help-wizard UI toolkit (oracle.ewt): one page of a wizard; not a component itself.
package oracle.ewt.wizard;

import java.awt.Component;

public class WizardPage
{
  public WizardPage(Component content)
  {
    _content = content;
  }

  public Component getContent()
  {
    return _content;
  }

  /** The wizard the page was added to, or null. */
  public BaseWizard getParent()
  {
    return _parent;
  }

  /** Pages are always enabled and visible here: nothing hides or disables one. */
  public boolean isEnabled()
  {
    return true;
  }

  public boolean isVisible()
  {
    return true;
  }

  /** Asked before the wizard leaves this page with Next or Finish; false keeps the page. */
  protected boolean validatePage()
  {
    return true;
  }

  void setParent(BaseWizard parent)
  {
    _parent = parent;
  }

  private final Component _content;
  private BaseWizard _parent;
}
