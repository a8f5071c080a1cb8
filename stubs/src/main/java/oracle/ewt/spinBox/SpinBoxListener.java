// Stands in for the help-wizard UI toolkit (oracle.ewt): hears a spin box's value changes.
package oracle.ewt.spinBox;

import java.util.EventListener;

public interface SpinBoxListener extends EventListener
{
  void spinBoxValueChanged(SpinBoxEvent event);
}
