// Stands in for the help-wizard UI toolkit (oracle.ewt): one column of equally sized cells.
package oracle.ewt.layout;

import java.awt.GridLayout;

public class EqualColumnLayout extends GridLayout
{
  public EqualColumnLayout(int gap)
  {
    super(0, 1, 0, gap);
  }
}
