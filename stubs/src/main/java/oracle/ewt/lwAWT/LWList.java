// Stands in for the help-wizard UI toolkit (oracle.ewt): a list that reports a user's selection
// change as DESELECTED (old item) then SELECTED (new item); select() fires nothing.
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.List;
import java.awt.event.ItemEvent;

public class LWList extends List
{
  public LWList()
  {
  }

  public void freezeRepaints()
  {
    if (_freezeCount++ == 0)
      setIgnoreRepaint(true);
  }

  public void unfreezeRepaints()
  {
    if (_freezeCount > 0 && --_freezeCount == 0)
    {
      setIgnoreRepaint(false);
      repaint();
    }
  }

  public void select(int index)
  {
    super.select(index);
    _last = index;
  }

  public void remove(int position)
  {
    super.remove(position);
    _last = (position == _last) ? -1 : (position < _last) ? _last - 1 : _last;
  }

  public void removeAll()
  {
    super.removeAll();
    _last = -1;
  }

  /** A user's selection arrives from the peer; it is turned into a DESELECTED, SELECTED pair. */
  protected void processEvent(AWTEvent e)
  {
    if (!(e instanceof ItemEvent))
    {
      super.processEvent(e);
      return;
    }
    ItemEvent event = (ItemEvent)e;
    if (event.getStateChange() != ItemEvent.SELECTED)
      return;
    int index = getSelectedIndex();
    int old = (_last < getItemCount()) ? _last : -1;
    _last = index;
    if (old >= 0 && old != index)
      super.processEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getItem(old), ItemEvent.DESELECTED));
    if (index >= 0)
      super.processEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getItem(index), ItemEvent.SELECTED));
  }

  private int _last = -1;
  private int _freezeCount;
}
