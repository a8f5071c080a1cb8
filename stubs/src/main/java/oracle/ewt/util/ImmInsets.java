// Stands in for the help-wizard UI toolkit (oracle.ewt): insets that are not meant to change.
package oracle.ewt.util;

import java.awt.Insets;

public class ImmInsets extends Insets
{
  public ImmInsets(int top, int left, int bottom, int right)
  {
    super(top, left, bottom, right);
  }
}
