package oracle.help.wizard.base;

import oracle.ewt.event.Cancelable;

/** 
* A subclass of SubpageEvent. It is an error testing event that indicates an
* attempt to validate the data associated with a subpage.
*/

public class SubpageValidateEvent extends SubpageEvent implements Cancelable
{
  ////
  // public definitions
  ////

  /**
   * Event indicating that an attempt is about to be made to validate the
   * data associated with a subpage.  The Subpage contained by this event
   * indicates the panel for which this data should be verified.
   * At this point, the validity of the contents of the
   * subpage should be verified.  If an error is found, the event
   * should be canceled to prevent the corresponding operation 
   * from occurring.  If the validation 
   * succeeds, the event should be allowed to be completed.
   */
  public static final int SUBPAGE_VALIDATE = 2000;   

  ////
  // public methods
  ////

  /**
   * Test if the event is cancelled.
   *
   * @see #cancel
   */
  public boolean isCancelled()
  {
    // False until any listener calls cancel. Later listeners see an earlier cancel, because all
    // listeners share one event object.
    return (_cancelled);
  }

  /**
   * Cancels the operation this event was fired for.
   */  
  public void cancel()
  {
    // Cancellation is one-way; no method clears it.
    _cancelled = true;
  }
  
  public SubpageValidateEvent(Object source, int id, WizardSubpage page)
  {
    // Also created with SUBPAGE_DELETING, so that a deletion can be cancelled.
    super(source, id, page);
  }

  ////
  // data members
  ////
  
  private boolean  _cancelled;
}
