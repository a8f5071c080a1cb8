// Stands in for the help-wizard UI toolkit (oracle.ewt): a spin box's value changed.
package oracle.ewt.spinBox;

import oracle.ewt.event.EwtEvent;

public class SpinBoxEvent extends EwtEvent
{
  public static final int VALUE_CHANGED = 2100;

  public SpinBoxEvent(NumericSpinBox source)
  {
    super(source, VALUE_CHANGED);
  }
}
