// Stands in for the help-wizard UI toolkit (oracle.ewt): the look-and-feel registry, filled from Swing's defaults.
package oracle.ewt;

import java.awt.Color;

import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.GroupBoxPainter;

/**
 * Builds the defaults once, on first use, from Swing's look-and-feel defaults plus
 * EWTDialog.background.
 */
public class UIManager
{
  public static synchronized UIDefaults getDefaults()
  {
    if (_defaults == null)
    {
      _defaults = new UIDefaults();
      _defaults.putAll(javax.swing.UIManager.getLookAndFeelDefaults());
      _defaults.put("EWTDialog.background", javax.swing.UIManager.getColor("control"));
    }
    return _defaults;
  }

  public static Color getColor(Object key)
  {
    return getDefaults().getColor(key);
  }

  public static BorderPainter createGroupBoxPainter(String title)
  {
    return new GroupBoxPainter(title);
  }

  private static UIDefaults _defaults;
}
