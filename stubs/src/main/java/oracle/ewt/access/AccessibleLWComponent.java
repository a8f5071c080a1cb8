// Stands in for the help-wizard UI toolkit (oracle.ewt): the accessible context of a lightweight pane.
package oracle.ewt.access;

import java.awt.Component;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Reports a panel whose index and children count only the Accessible components among the parent's
 * or its own children, in order; a component without a parent has index -1.
 */
public class AccessibleLWComponent extends AccessibleContext
{
  public AccessibleLWComponent(LWComponent component)
  {
    _component = component;
    setAccessibleParent((Accessible)null);
  }

  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.PANEL;
  }

  public AccessibleStateSet getAccessibleStateSet()
  {
    AccessibleStateSet states = new AccessibleStateSet();
    if (_component.isEnabled())
      states.add(AccessibleState.ENABLED);
    if (_component.isVisible())
      states.add(AccessibleState.VISIBLE);
    if (_component.isShowing())
      states.add(AccessibleState.SHOWING);
    return states;
  }

  public int getAccessibleIndexInParent()
  {
    if (_component.getParent() == null)
      return -1;
    int index = 0;
    for (Component c : _component.getParent().getComponents())
    {
      if (c == _component)
        return index;
      if (c instanceof Accessible)
        index++;
    }
    return -1;
  }

  public int getAccessibleChildrenCount()
  {
    int count = 0;
    for (Component c : _component.getComponents())
      if (c instanceof Accessible)
        count++;
    return count;
  }

  public Accessible getAccessibleChild(int i)
  {
    for (Component c : _component.getComponents())
      if (c instanceof Accessible && i-- == 0)
        return (Accessible)c;
    return null;
  }

  public Locale getLocale()
  {
    return _component.getLocale();
  }

  private final LWComponent _component;
}
