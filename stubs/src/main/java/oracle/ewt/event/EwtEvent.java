// Stands in for the help-wizard UI toolkit (oracle.ewt): the base of the toolkit's events.
package oracle.ewt.event;

import java.awt.AWTEvent;

public class EwtEvent extends AWTEvent
{
  public EwtEvent(Object source, int id)
  {
    super(source, id);
  }
}
