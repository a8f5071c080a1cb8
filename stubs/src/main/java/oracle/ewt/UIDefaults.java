// Stands in for the help-wizard UI toolkit (oracle.ewt): look-and-feel defaults, on Swing's.
package oracle.ewt;

public class UIDefaults extends javax.swing.UIDefaults
{
}
