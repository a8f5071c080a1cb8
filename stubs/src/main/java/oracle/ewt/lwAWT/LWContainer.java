// Stands in for the help-wizard UI toolkit (oracle.ewt): a lightweight container, laid out in a flow by default.
package oracle.ewt.lwAWT;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

public class LWContainer extends LWComponent
{
  public LWContainer()
  {
    this(new FlowLayout());
  }

  public LWContainer(LayoutManager layout)
  {
    setLayout(layout);
  }
}
