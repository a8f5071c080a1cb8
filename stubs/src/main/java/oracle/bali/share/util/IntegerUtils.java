// Stands in for the help-wizard UI toolkit's shared library (oracle.bali.share): Integer helpers.
package oracle.bali.share.util;

public class IntegerUtils
{
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
