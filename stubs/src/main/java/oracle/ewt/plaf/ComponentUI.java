// Stands in for the help-wizard UI toolkit (oracle.ewt): a component's look-and-feel delegate.
package oracle.ewt.plaf;

public abstract class ComponentUI
{
}
