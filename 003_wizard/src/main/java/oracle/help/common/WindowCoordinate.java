package oracle.help.common;

/**
 * One window dimension or position. Its text form is the value, led by '-' when measured from
 * the right or bottom and followed by '%' when a percentage: "200", "-10", "50%", "-5%". Whether
 * it runs across or down is known from the element that holds it.
 */
public class WindowCoordinate
{
  public WindowCoordinate(int value, boolean negative, boolean percent, boolean horizontal)
  {
    _value = value;
    _negative = negative;
    _percent = percent;
  }

  /**
   * Parses the text form written by getTextValue.
   */
  public WindowCoordinate(String text)
  {
    text = text.trim();
    _negative = text.startsWith("-");
    _percent = text.endsWith("%");
    _value = Integer.parseInt(text.substring(_negative ? 1 : 0,
                                             text.length() - (_percent ? 1 : 0)).trim());
  }

  public String getTextValue()
  {
    return (_negative ? "-" : "") + _value + (_percent ? "%" : "");
  }

  public int getOriginalValue()
  {
    return _value;
  }

  public boolean isPercent()
  {
    return _percent;
  }

  public boolean isNegative()
  {
    return _negative;
  }

  private int     _value;
  private boolean _negative;
  private boolean _percent;
}
