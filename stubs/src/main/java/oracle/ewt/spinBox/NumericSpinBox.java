// Stands in for the help-wizard UI toolkit (oracle.ewt): a spin box for whole numbers in a range,
// telling its listeners of each change synchronously.
package oracle.ewt.spinBox;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class NumericSpinBox extends JSpinner
{
  public NumericSpinBox(int min, int max)
  {
    super(new SpinnerNumberModel(min, min, max, 1));
    addChangeListener(e ->
    {
      SpinBoxEvent event = new SpinBoxEvent(this);
      for (SpinBoxListener l : listenerList.getListeners(SpinBoxListener.class))
        l.spinBoxValueChanged(event);
    });
  }

  public void addSpinBoxListener(SpinBoxListener listener)
  {
    listenerList.add(SpinBoxListener.class, listener);
  }

  public int getIntValue()
  {
    return ((Number)getValue()).intValue();
  }

  public void setIntValue(int value)
  {
    setValue(value);
  }
}
