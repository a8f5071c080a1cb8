// Stands in for the help-wizard UI toolkit (oracle.ewt): look-and-feel colour keys, named after Swing's.
package oracle.ewt;

public abstract class LookAndFeel
{
  public static final String CONTROL = "control";
  public static final String DARK_INTENSITY = "controlShadow";
  public static final String NORMAL_INTENSITY = "controlHighlight";
}
