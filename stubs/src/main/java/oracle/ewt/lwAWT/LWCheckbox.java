// Stands in for the help-wizard UI toolkit (oracle.ewt): a check box or, in a group, a radio button.
package oracle.ewt.lwAWT;

import java.awt.Checkbox;

public class LWCheckbox extends Checkbox
{
  public LWCheckbox()
  {
  }

  public LWCheckbox(String label)
  {
    super(label);
  }

  public LWCheckbox(String label, boolean state)
  {
    super(label, state);
  }

  public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
  {
    super(label, group, state);
  }

  /** Keeps the box no wider than its label, which the peer centres in the width it gets. */
  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, Math.min(width, getPreferredSize().width), height);
  }
}
