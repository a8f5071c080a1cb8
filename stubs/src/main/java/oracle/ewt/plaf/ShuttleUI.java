// Stands in for the help-wizard UI toolkit (oracle.ewt): the look of a shuttle's arrow buttons.
package oracle.ewt.plaf;

import java.awt.Component;
import java.awt.Image;

public abstract class ShuttleUI extends ComponentUI
{
  public abstract Image createButtonImage(Component c, int type);
}
