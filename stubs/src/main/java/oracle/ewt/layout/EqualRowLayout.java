// Stands in for the help-wizard UI toolkit (oracle.ewt): one row of equally sized cells.
package oracle.ewt.layout;

import java.awt.GridLayout;

public class EqualRowLayout extends GridLayout
{
  public EqualRowLayout()
  {
    super(1, 0);
  }
}
