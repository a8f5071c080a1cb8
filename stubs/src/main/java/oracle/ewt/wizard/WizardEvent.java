// Stands in for the help-wizard UI toolkit (oracle.ewt): an event of a wizard.
package oracle.ewt.wizard;

import oracle.ewt.event.EwtEvent;

public class WizardEvent extends EwtEvent
{
  public static final int WIZARD_SELECTION_CHANGED = 2001;
  public static final int WIZARD_HELP = 2002;
  public static final int WIZARD_CANCELLED = 2003;
  public static final int WIZARD_FINISHED = 2004;

  public WizardEvent(Wizard source, int id)
  {
    super(source, id);
  }
}
