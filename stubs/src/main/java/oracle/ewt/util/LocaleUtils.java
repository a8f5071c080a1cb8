// Stands in for the help-wizard UI toolkit (oracle.ewt): locale helpers.
package oracle.ewt.util;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

public class LocaleUtils
{
  /** The component's locale, or the default locale while it has none. */
  public static Locale getDefaultableLocale(Component c)
  {
    try
    {
      return c.getLocale();
    }
    catch (IllegalComponentStateException e)
    {
      return Locale.getDefault();
    }
  }
}
