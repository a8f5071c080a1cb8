package oracle.help.common;

/**
 * The toolbar of a window type as a bit mask: 0 means the default toolbar, the CUSTOM bit means
 * only the buttons whose bits are set are shown.
 */
public class WindowToolbar
{
  public WindowToolbar(int state)
  {
    _state = state;
  }

  public int getState()
  {
    return _state;
  }

  public boolean isDefault()
  {
    return (_state & _CUSTOM) == 0;
  }

  public boolean isNavigatorVisible()
  {
    return _isVisible(_NAVIGATOR);
  }

  public boolean isPrintVisible()
  {
    return _isVisible(_PRINT);
  }

  public boolean isSearchVisible()
  {
    return _isVisible(_SEARCH);
  }

  public boolean isBackVisible()
  {
    return _isVisible(_BACK);
  }

  public boolean isDockVisible()
  {
    return _isVisible(_DOCK);
  }

  // The default toolbar shows every button.
  private boolean _isVisible(int bit)
  {
    return isDefault() || (_state & bit) != 0;
  }

  private int _state;

  private static final int _CUSTOM    = 0x4;
  private static final int _NAVIGATOR = 0x400;
  private static final int _PRINT     = 0x2000;
  private static final int _BACK      = 0x4000;
  private static final int _SEARCH    = 0x8000;
  private static final int _DOCK      = 0x10000;
}
