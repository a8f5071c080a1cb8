package oracle.help.wizard.base;

import java.util.EventListener;

/**
 * Listener that can kept informed of when and how a subpage has been
 * changed.
 *
 * @see SubpageEvent
 */
public interface SubpageListener extends EventListener
{
  /**
   * Invoked when the information contained by the specified Subpage is about
   * to be validated.
   * <p>
   * To support validation before saving, applications that 
   * collect information in a wizard should implement this method.
   * Within this method, check the information
   * in the subpage display and if an error is found cancel the 
   * event by invoking 
   * SubpageValidateEvent.cancel from within this method.
   */
  public void subpageValidate(SubpageEvent event);
    
  /**
   * Invoked when a different subpage becomes the current one.
   * Before the change occurs, a SubpageEvent.SUBPAGE_VALIDATE event is
   * fired.  If the event is canceled, then the subpage 
   * is considered invalid and the change doesn't occur.
   */
  public void subpageSelectionChanged(SubpageEvent event);

  
  /**
   * Invoked after the specified Subpage has been added to the list of subpages.
   */
  public void subpageAdded(SubpageEvent event);
  
  /**
   * Invoked when the specified Subpage is being deleted from the list of subpages.
   */
  public void subpageDeleted(SubpageEvent event);
  
  /**
   * Invoked after the specified Subpage has been reordered in the list of subpages.
   */
  public void subpageReordered(SubpageEvent event);
  
  /**
   * Invoked when the specified Subpage is about to be deleted.
   */
  public void subpageDeleting(SubpageEvent event);
}
