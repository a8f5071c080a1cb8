// Stands in for the help-wizard UI toolkit (oracle.ewt): a drop-down choice; select() fires no event.
package oracle.ewt.lwAWT;

import java.awt.Choice;

public class LWChoice extends Choice
{
  public LWChoice()
  {
  }
}
