package oracle.help.wizard.base;

import oracle.ewt.event.EwtEvent;

/**
 * Event subtype that indicates either a change in selection or a subpage
 * operation on the specified WizardSubpage object.
 *
 * @see SubpageListener
 */
public class SubpageEvent extends EwtEvent
{
  ////
  // public definitions
  ////

  private static final int _SUBPAGE_EVENT = 2000;

  /**
   * Event indicating that an attempt is about to be made to validate the
   * data associated with a subpage.  The Subpage contained by this event
   * indicates the panel for which this data should be validated.
   */
  public static final int SUBPAGE_VALIDATE = 2000; 

  /**
   * Event indicating that the current subpage has changed to the one
   * specified by this event.
   */
  public static final int SUBPAGE_SELECTED = 2001; 

  /**
   * Event indicating that a new subpage was added in response to a
   * user request; the Subpage contained by this event indicates the 
   * subpage that was added.
   */
  public static final int SUBPAGE_ADDED    = 2002; 

  /**
   * Event indicating that an existing subpage was deleted in 
   * response to a user request; the Subpage contained by this event 
   * indicates the subpage that was deleted.
   */
  public static final int SUBPAGE_DELETED  = 2003; 

  /**
   * Event indicating that an existing subpage was reordered in 
   * response to a user request; the Subpage contained by this event 
   * indicates the subpage that was reordered.
   */
  public static final int SUBPAGE_REORDERED= 2004; 

  /**
   * Event indicating that an attempt is about to be made to delete
   * an existing subpage from the list in response to a user request.
   */
  public static final int SUBPAGE_DELETING = 2005; 

  /**
   * id is one of the constants 2000 to 2005; the pane's dispatch switches on these values.
   */
  public SubpageEvent(Object source, int id, WizardSubpage page)
  {
    // The subpage is not checked for null here.
    super(source, id);
  
    _page  = page;
  }

  
  public WizardSubpage getSubpage()
  {
    return (_page);
  }

  ////
  // data members
  ////

  private WizardSubpage  _page;
}
