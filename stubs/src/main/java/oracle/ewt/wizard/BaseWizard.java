// Stands in for the help-wizard UI toolkit (oracle.ewt): the base of wizards, a lightweight component.
package oracle.ewt.wizard;

import oracle.ewt.lwAWT.LWComponent;

public abstract class BaseWizard extends LWComponent
{
}
