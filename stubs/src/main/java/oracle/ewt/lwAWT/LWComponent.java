// Stands in for the help-wizard UI toolkit (oracle.ewt): a lightweight component.
package oracle.ewt.lwAWT;

import oracle.ewt.EwtComponent;

public class LWComponent extends EwtComponent
{
  public LWComponent()
  {
  }
}
