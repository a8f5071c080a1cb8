// Stands in for the help-wizard UI toolkit (oracle.ewt): a group of mutually exclusive check boxes.
package oracle.ewt.lwAWT;

import java.awt.CheckboxGroup;

public class LWCheckboxGroup extends CheckboxGroup
{
  public LWCheckboxGroup()
  {
  }
}
