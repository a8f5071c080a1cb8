package oracle.help.wizard.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.bali.share.event.ListenerManager;
import oracle.ewt.EwtComponent;
import oracle.ewt.button.PushButton;
import oracle.ewt.graphics.ImageStrip;
import oracle.ewt.layout.EqualRowLayout;
import oracle.ewt.layout.GroupBoxContainer;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.painter.ImageSetPainter;
import oracle.ewt.painter.Painter;
import oracle.ewt.plaf.ShuttleUI;

/**
 * Wizard pane that manages a list of subpages, shown by name in a list
 * beside a shared interactive area.  Subpages can be added and deleted
 * with the Add and Delete buttons when the pane is editable.
 */
public class IterativeWizardPane extends LWComponent
  implements EventListener, PropertyChangeListener
{
  ////
  // public interface
  ////
  
  /**
   * Creates an IterativeWizardPane with no interactive area and no
   * pre-existing subpages.
   */
  public IterativeWizardPane()
  {
    this(null, null);
  }

  /**
   * Creates an IterativeWizardPane containing the specified
   * WizardSubpage objects and display component.
   */
  public IterativeWizardPane(Component interactive, WizardSubpage[] pages)
  {
    this(interactive, pages, true);
  }

  /**
   * Creates an IterativeWizardPane with the options of specifying
   * pre-existing subpages and whether editing is enabled.
   *
   * @see #setListHeader
   * @see #setEditable
   */
  public IterativeWizardPane(
    Component interactive, WizardSubpage[] pages, boolean editable)
  {
    // Safe to call before the list and buttons exist: _interactiveComponent is created at its
    // declaration, so it is already set when the constructor body runs.
    setInteractiveArea(interactive);
    
    Handler eventHandle = _getHandler();
        
    // Create the components we're managing

    _list           = new FixList();
    // Single selection is assumed throughout; every index lookup uses getSelectedIndex.
    _list.setMultipleMode(false);      

    _list.addItemListener(eventHandle);

    _add            = new PushButton();
    _add.setLeftmost(true);

    _delete         = new PushButton();
    _delete.setRightmost(true);
    
    _add.addActionListener(eventHandle);
    _delete.addActionListener(eventHandle);

    // Delete stays disabled until a subpage is selected; _updateButtons re-enables it.
    _delete.setEnabled(false);

    // title area for interactive component
    _titleLabel = new LWLabel();

    LWComponent titlePane = new LWComponent();
    titlePane.setLayout(new BorderLayout());
    titlePane.add(BorderLayout.CENTER, _titleLabel);

    // The title label sits in its own pane so setInteractiveAreaTitle can change the text without
    // touching the group box content.
    _interactiveComponent.setTitle(titlePane);

    _editButtonPane = new LWContainer();
    _editButtonPane.setLayout(new EqualRowLayout());
    _editButtonPane.add(_add);
    _editButtonPane.add(_delete);

    // Lay out the list area and buttons
    _listPane = new EwtComponent();

    _listPane.setLayout(new BorderLayout(0, _VGAP));
    _listPane.add(BorderLayout.CENTER, _list);
    _listPane.add(BorderLayout.SOUTH,  _editButtonPane);

    // Lay out all of our pieces
    setLayout(new BorderLayout(_HGAP, 0));
    add(BorderLayout.WEST,   _listPane);
    add(BorderLayout.CENTER, _interactiveComponent);

    // Initialize remaining protected attributes
    _subpages    = new Vector(10);
    // -1 means "none" for the new-page index and for all three selection-tracking indices.
    _newIndex    = -1;
    _lastSelect  = -1;
    _prev        = -1;
    _curr        = -1;
    _cancel      = false;
    _subpageRequired = true;
    // _editable must be set before any page is added, because _addNewPage does nothing on a
    // non-editable pane.
    _editable = editable;
    if (!_editable)
    {
      _editButtonPane.setVisible(false);
    }

    // Add any pre-existing subpages
    if (pages != null)
    {
      addSubpages(pages);
    }
    else
    {
      // With no pages given, an editable pane starts with one blank page; a non-editable pane
      // starts empty.
      _addNewPage();
    }

    // Installs the UI only once, for this class.
    updateUI(IterativeWizardPane.class);
  }

  public String toString()
  {
    String parent = super.toString();
    parent += "\n subpage count = " + _list.getItemCount();
    parent += "\n current subpage = " + getCurrentSubpage();
    parent += "\n new page is ";
    if (_newIndex == -1)
    {
      parent += "absent";
    }
    else
    {
      parent += "present";
    }

    return parent;
  }

  /**
   * Returns the WizardSubpage object corresponding to the currently-selected
   * item in the list of panels, or null if no item is selected.
   *
   * @see #getSubpage
   */
  public WizardSubpage getCurrentSubpage()
  {
    int index = _list.getSelectedIndex();
    return (index < 0)? null : (WizardSubpage)_subpages.elementAt(index);
  }

  /**
   * Sets the specified subpage as being the current one, if it is currently
   * managed by this wizard.
   * <p>
   * If the subpage is already current, this method has no effect.  If
   * the subpage is not in the list, this method ignores it and returns without
   * further effect.
   *
   * @see #getCurrentSubpage
   * @see #addSubpage
   */
  public void setCurrentSubpage(WizardSubpage subpage)
  {
    int index = _subpages.indexOf(subpage);
    if (index == -1)
    {
      return;
    }
    int selectedIndex = _list.getSelectedIndex();
    if (index != selectedIndex)
    {
      // The item events are fired by hand so that Handler validates the old page and tracks the
      // selection as it would for a click.
      _list.select(index);

      // Fire the deselect and select item events for the change
      if (selectedIndex != -1)
      {
        // DESELECTED must come first: it validates the old page and sets _cancel and _prev, which
        // the following SELECTED event acts on. If validation is cancelled, Handler selects the
        // previous page again.
        _list.processItemEvent(new ItemEvent(_list,
          ItemEvent.ITEM_STATE_CHANGED, 
          _list.getItem(selectedIndex), ItemEvent.DESELECTED) );
      }

      _list.processItemEvent(new ItemEvent(_list,
        ItemEvent.ITEM_STATE_CHANGED, 
        _list.getItem(index),ItemEvent.SELECTED));
    }
  }

  /**
   * Returns whether the specified subpage is considered new.
   * The specified subpage is considered new if and only if it is the
   * subpage most recently created by the "Add" button and it has not
   * been marked as dirty.
   *
   * @see #markNewPageAsDirty
   */
  public boolean isNewPage(WizardSubpage page)
  {
    if (page == null)
    {
      return false;
    }

    // Find the index of this page.
    int index;
    index = _subpages.indexOf(page);
    if(index < 0)
    { 
      return (false); 
    }
    
    // Only one page can be new at a time; Add stays disabled while _newIndex is set.
    return (index == _newIndex);
  }

  /**
   * Notifies the wizard pane that the new subpage should no longer
   * be considered to be new, thus ensuring that the pane's 
   * isNewPage method would return false if called with the same subpage
   * parameter.
   * <p>
   * If no subpages are new, this call has no effect.
   */
  public void markNewPageAsDirty()
  {
    if (_newIndex != -1)
    {
      _newIndex = -1;
      // Clearing the new-page index re-enables the Add button.
      _updateButtons();
    }
  }

  public void setNewPageName(String newPage)
  {
    _newPage = newPage;
  }

  public String getNewPageName()
  {
    return (_newPage);
  }

  /**
   * Returns the interactive area of this pane.
   *
   * @see #setInteractiveArea
   */
  public Component getInteractiveArea()
  {
    return (_interactiveArea);
  }

  /**
   * Sets the interactive area that is to be managed by this pane.
   *
   * @see #getInteractiveArea
   */
  public void setInteractiveArea(Component interactiveArea)
  {
    // Remove old interactive area
    Component oldInteractive = _interactiveArea;
    // Setting the same area again is a no-op, so no re-layout happens.
    if (oldInteractive == interactiveArea)
      return;

    if (oldInteractive != null)
    {
        _interactiveComponent.setContent(null);
    }

    // Store the interactive area
    _interactiveArea = interactiveArea;

    // Add a new interactive area - note that the interactive
    // area may be null, in the case the user wants no interactive
    // area to display
    if (interactiveArea != null)
    {
      _interactiveComponent.setContent(interactiveArea);
    }

    validate();
  }

  public String getInteractiveAreaTitle()
  {
    return (_iTitle);
  }

  public void setInteractiveAreaTitle(String title)
  {
    _iTitle = title;
    _titleLabel.setText(title);
    _interactiveComponent.validate();
  }

  public Component getListHeader()
  {
    return _listHeader;
  }

  public void setListHeader(Component listHeader)
  {
    if(listHeader != _listHeader)
    {
      if(_listHeader != null)
      {
        remove(_listHeader);
      }

      _listHeader = listHeader;

      if(_listHeader != null)
      {
        // The header goes in the NORTH of the pane itself, above both the list and the interactive
        // area.
        add(BorderLayout.NORTH, _listHeader);
      }
    }
  }
  
  /**
   * Returns whether the subpage list is editable.
   *
   * @see #setEditable
   */
  public boolean isEditable()
  {
    return _editable;
  }
  
  /**
   * Sets whether the subpage list is editable. If the subpage list is not
   * editable, the Add and Delete buttons are hidden.
   * @param editable 
   */
  public void setEditable(boolean editable)
  {
    if (_editable != editable)
    {
      _editable = editable;
      _editButtonPane.setVisible(editable);
      validate();
    }
  }
  
  public boolean isSubpageRequired()
  {
    return (_subpageRequired);
  }
  
  /**
   * Sets whether a subpage must remain open at all times.  If this
   * parameter is set to false, it is possible for the list of subpages
   * to become empty, giving this wizard pane no current subpage.
   */
  public void setSubpageRequired(boolean subpageRequired)
  {
    if (_subpageRequired != subpageRequired)
    {
      _subpageRequired = subpageRequired;
      // Switching the requirement on with no pages adds a blank page, but only when the pane is
      // editable.
      if (_subpageRequired && getSubpageCount() == 0)
      {
        _addNewPage();
      }
    }
  }

  public final synchronized void addSubpage(WizardSubpage page)
  {  
    if (page == null)
    {
      throw (new IllegalArgumentException());
    }

    // Appends at the end; the current item count is always a valid position for _addPage.
    addSubpage(page, _list.getItemCount());
  }
  
  public synchronized void addSubpage(WizardSubpage page, int index)
  {
    if (page == null)
    {
      throw (new IllegalArgumentException());
    }
    
    // An index above the item count is rejected later, in _addPage.
    if (index < 0)
    {
      throw (new IllegalArgumentException());
    }

    _addPage(page, index);
    
    // If we have inserted a page but there is still no current page,
    // select the page that we have added.
    if (getCurrentSubpage() == null)
    {
      // The first page added to a pane with no selection becomes current. SUBPAGE_SELECTED is
      // fired without validation, since there is no previous page to validate.
      _list.select(index);

      WizardSubpage currPage = (WizardSubpage)_subpages.elementAt(index);
      _processSubpageEvent(new SubpageEvent(this, SubpageEvent.SUBPAGE_SELECTED,
                                            currPage));
     
      // Keep the selection state used by itemStateChanged in step
      _prev = _curr;
      _curr = index;
      // Setting _lastSelect stops Handler from firing a second SUBPAGE_SELECTED for this same
      // index.
      _lastSelect = index;
    }
  }
  
  public final synchronized void addSubpages(WizardSubpage[] pages)
  {
    if (pages == null)
    {
      throw (new IllegalArgumentException());
    }
    
    // The base count is read once, so the pages are appended in array order. A null element throws
    // after the earlier elements have already been added.
    int subpageCount = getSubpageCount();
    for (int i = 0; i < pages.length; i ++)
    {
      addSubpage(pages[i], subpageCount + i);
    }
  }
  
  public synchronized int getSubpageCount()
  {
    return (_subpages.size());
  }
  
  public synchronized WizardSubpage getSubpage(int index)
  {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0 to count-1.
    return ((WizardSubpage)_subpages.elementAt(index));
  }
  
  public synchronized void removeAllSubpages()
  {
    // Remove change listeners from all subpages
    Enumeration pages = _subpages.elements();
    while (pages.hasMoreElements())
    {
      WizardSubpage curr = (WizardSubpage)pages.nextElement();
      // Detached first, so renames of removed pages no longer reach propertyChange.
      curr.removePropertyChangeListener(this);
    }

    _list.removeAll();
    _subpages.removeAllElements();
    _newIndex = -1;
    if (_subpageRequired)
    {
      // When a subpage is required, a blank page replaces the removed ones, but only if the pane
      // is editable.
      _addNewPage();
    }
    _updateButtons();
  }
  
  public synchronized void removeSubpage(WizardSubpage page)
  {
    // Selection state is captured before removal, because removal shifts the indices of later
    // pages.
    boolean selectedRemoved = (page == getCurrentSubpage());
    int selectedIndex = _list.getSelectedIndex();
    
    // Unlike the Delete button, this fires no SUBPAGE_DELETING or SUBPAGE_DELETED events. A page
    // not in the list throws IllegalArgumentException.
    _removePage(page, isSubpageRequired());
    
    //select the next choice
    if(selectedRemoved && _list.getItemCount() > 0)
    {
       // go back to the select point 
       if(selectedIndex == _list.getItemCount()) selectedIndex--;
       _list.select(selectedIndex);
       _processSubpageEvent(new SubpageEvent(this, SubpageEvent.SUBPAGE_SELECTED, 
         (WizardSubpage)_subpages.elementAt(selectedIndex)));
    }
    // Keep the selection state used by itemStateChanged in step
    _curr = _lastSelect = _list.getSelectedIndex();
    _updateButtons();
  }
  
  public synchronized WizardSubpage[] getSubpages()
  {
    // A new array is returned on each call; changing it does not affect the pane's list.
    WizardSubpage[] pages = new WizardSubpage[_subpages.size()];
    _subpages.copyInto(pages);
    return (pages);
  }
  
  public synchronized void addSubpageListener(SubpageListener listener)
  {
    if (_subpageListeners == null)
    {
      _subpageListeners = new ListenerManager();
    }
    
    _subpageListeners.addListener(listener);
  }
  
  public synchronized void removeSubpageListener(SubpageListener listener)
  {
    // The manager exists only after the first addSubpageListener call.
    _subpageListeners.removeListener(listener);
  }
  
  public Object getUIClassID()
  {
    return "ShuttleUI";
  }
  
  public void addNotify()
  {
    super.addNotify();
    
    // Now that we know our font, modify the "inset" of the list
    // by changing the border painter of _listPane, a generic
    // EwtComponent (i.e., not a LWComponent)

    FontMetrics metrics = null;
    Font font = getFont();
    
    // The font is known only after addNotify. The top inset is half the line height without
    // leading: height 16 and leading 2 give a 7-pixel inset.
    if (font != null && (metrics = getFontMetrics(font)) != null)
      _listPane.setBorderPainter(new FixedBorderPainter(
        (metrics.getHeight() - metrics.getLeading())/2, 0, 0, 0));
  }

  protected void updateLocale(Locale newLocale, Locale oldLocale)
  {
    String[] labels = _getLocalizedLabels(newLocale);

    // Labels are indexed as built by _getLocalizedLabels: add, delete, then the untitled name.
    _add.setLabel(labels[0]);
    _delete.setLabel(labels[1]);
    // Only pages created after this call get the new default name.
    setNewPageName(labels[2]);
    
    validate();
  }
  
  protected void updateUI(Class updatingClass)
  {
    // Only a call for exactly this class installs the UI. A subclass passing its own class does
    // not trigger it here.
    if (updatingClass == IterativeWizardPane.class)
      updateUI();
  }

  ////
  // property change listener interface
  ////
  
  public void propertyChange(PropertyChangeEvent evt)
  {
    // This compares references, so it matches only when the property name is the same interned
    // string, such as this constant.
    if(evt.getPropertyName() == WizardSubpage.PROPERTY_DISPLAY_NAME)
    {
      // a wizard subpage's display name need to be updated in the master
      // list
      WizardSubpage page = (WizardSubpage)evt.getSource();
      String oldName = (String)evt.getOldValue();
      String name = (String)evt.getNewValue();
      
      boolean restoreSelection = false; 
      int index = _subpages.indexOf(page);
      if(index < 0) 
      { 
        return; 
      }
      
      String currName = _list.getItem(index);
      if(_list.isIndexSelected(index))
      { 
        restoreSelection = true; 
      }
      _list.freezeRepaints();
      // The list item is renamed only while it still shows the old name.
      if(oldName.equals(currName))
      {
          _list.replaceItem(name, index);
      }

      // The selection is restored, since replacing the item may drop it.
      if(restoreSelection)
      {
          _list.select(index);
      }
      _list.unfreezeRepaints();
    }
  }

  ////
  // protected / private scope helpers

  /**
   * Creates an image painter for a shuttle button of the given type.
   */
  private Painter _getButtonPainter(int type)
  {
    ShuttleUI ui = (ShuttleUI)getUI();

    Image image = ui.createButtonImage(this, type);

    ImageStrip strip = new ImageStrip(image, 1);

    return (new ImageSetPainter(strip));
  }

  private Handler _getHandler()
  {
    // One Handler is created lazily and shared by the list and both buttons.
    if(_handler == null)
    {
      _handler = new Handler();
    }
    return (_handler);
  }

  private void _addNewPage()
  {
    // Not editable means no page is ever added here, even when a subpage is required.
    if (!isEditable())
    {
      return;
    }
    
    int index = 0;
    int curr = _list.getSelectedIndex();
    if(curr != -1)
    {
      index = curr+1;
      WizardSubpage currPage = (WizardSubpage)_subpages.elementAt(curr);
      // The current page must validate before a new page is inserted after it; a cancel aborts the
      // add.
      boolean cancel = _processSubpageEvent(
        new SubpageValidateEvent(this, SubpageEvent.SUBPAGE_VALIDATE, currPage));
      if (cancel)
      {
        return;
      }
    }

    WizardSubpage newPage = new WizardSubpage(getNewPageName(), null);
    _addPage(newPage, index);    
    if(index < 0) index = 0;
    // Recording the new page's index disables Add until the page is marked dirty or removed.
    _newIndex = index;
    
    // Listeners learn of the page (SUBPAGE_ADDED) before it becomes current (SUBPAGE_SELECTED).
    _processSubpageEvent(new SubpageEvent(this, SubpageEvent.SUBPAGE_ADDED, newPage));
      
    _list.select(index);
    
    _processSubpageEvent(new SubpageEvent(this, SubpageEvent.SUBPAGE_SELECTED, newPage));
    
    // Keep the selection state used by itemStateChanged in step
    _prev = _curr;
    _curr = index;
    _lastSelect = index;
    
    _updateButtons();


  }
  
  // Inserts the page into the list and the subpage vector
  private void _addPage(WizardSubpage page, int order)
  {
    // Registered before insertion so that display-name changes update the list entry.
    page.addPropertyChangeListener(this);
    int index = order;
    int itemCount = _list.getItemCount();
    if(index > itemCount)
    {
     throw new IllegalArgumentException("page add index out of bounds");
    } 
    // -1 means append; an index equal to the item count also appends.
    if(index == -1) { index = itemCount; }
    _list.add(page.getDisplayName(), index);
    // A page inserted at or before the new page moves it down one.
    if(_newIndex >= index) { _newIndex++; }
    // The list and _subpages must stay index-aligned; every lookup maps a list index straight into
    // _subpages.
    _subpages.insertElementAt(page, index); 
    _updateButtons();        
  }

  // internal only, doesn't do update, remove page handles it
  private void _removePage(WizardSubpage page, boolean addNewPage)
  {
    page.removePropertyChangeListener(this);
    int doomed = _subpages.indexOf(page);
    if(doomed < 0)
    { 
      throw new IllegalArgumentException("removal target not in list");
    }
    _list.remove(doomed); 
    _subpages.removeElement(page);
    // Clears the new-page marker when the new page itself is removed, and moves it up one when a
    // page before it is removed.
    if(doomed == _newIndex)
    {
      _newIndex = -1;
    }
    else if(doomed < _newIndex)
    {
      _newIndex--;
    }
    
    // An empty list resets selection tracking so Handler finds no stale index.
    if (_list.getItemCount() == 0)
    {
      _lastSelect = -1;
      _prev = -1;
      _curr = -1;
      if (addNewPage)
      {
        _addNewPage();
      }
    }
  }

  // Moves the selected subpage one position up or down
  private void _moveSelection(boolean isUpward)
  {
    int selectedIndex = _list.getSelectedIndex();
    if(selectedIndex > -1)
    {
      int newIndex;
      if(isUpward)
      {
        newIndex = selectedIndex-1;
      }
      else
      {
        newIndex = selectedIndex+1;
      }
    
      if(selectedIndex == _newIndex)
      {
        _newIndex=newIndex;
      }
      _list.freezeRepaints();
      String label = _list.getItem(selectedIndex);
      WizardSubpage page = (WizardSubpage)_subpages.elementAt(selectedIndex);
      _list.remove(selectedIndex);
      _subpages.removeElementAt(selectedIndex);
      _list.add(label, newIndex);
      _subpages.insertElementAt(page, newIndex);        
      _list.select(newIndex);
      
      _processSubpageEvent(new SubpageEvent(this, SubpageEvent.SUBPAGE_REORDERED, page));
      
      // Keep the selection state used by itemStateChanged in step
      _lastSelect = newIndex;
      _curr = newIndex;
      _list.unfreezeRepaints();
      _updateButtons();
    }
  }
  
  private void _updateButtons()
  {   
    int curr = _list.getSelectedIndex(); 
   
    // Delete needs a selection; Add is blocked while an unmodified new page exists.
    _delete.setEnabled(curr != -1);   
    _add.setEnabled(_newIndex == -1);   
  }
  
  private boolean _processSubpageEvent(SubpageEvent event)
  {
    int id = event.getID();
    ListenerManager listeners = _subpageListeners;
    
    if(listeners != null)
    {
      Enumeration e = listeners.getListeners();
      if(e == null) 
      { 
        return false; 
      }
      
      // Every listener is called even after one cancels; the flag stays on the shared event.
      while(e.hasMoreElements())
      { 
        SubpageListener listener = (SubpageListener)e.nextElement();
        switch (id) 
        {
          case SubpageEvent.SUBPAGE_VALIDATE:
            listener.subpageValidate(event);  
            break;
          case SubpageEvent.SUBPAGE_SELECTED:
            listener.subpageSelectionChanged(event);  
            break;
          case SubpageEvent.SUBPAGE_ADDED:
            listener.subpageAdded(event);  
            break;
          case SubpageEvent.SUBPAGE_DELETED:
            listener.subpageDeleted(event); 
            break;  
          case SubpageEvent.SUBPAGE_REORDERED:
            listener.subpageReordered(event);  
            break;
          case SubpageEvent.SUBPAGE_DELETING:
            listener.subpageDeleting(event);  
            break;
        } // switch
      }
    }
    
    // Only SUBPAGE_VALIDATE reports cancellation here. Callers that fire a SUBPAGE_DELETING event
    // check isCancelled on it themselves.
    if(id == SubpageEvent.SUBPAGE_VALIDATE)
    {
      if (((SubpageValidateEvent)event).isCancelled())
        return true;
      else
        return false;
    }
    else 
    { 
      return false; 
    }
  }
  
  private String[] _getLocalizedLabels(Locale locale)
  {
    ResourceBundle wizardBundle =
      ResourceBundle.getBundle("oracle.help.resource.WizardResources", locale);

    String[] labels = new String[3];
    labels[0] = wizardBundle.getString(_ADD_KEY);
    labels[1] = wizardBundle.getString(_DELETE_KEY);
    labels[2] = wizardBundle.getString(_UNTITLED_KEY);

    return (labels);
   }
  
  ////
  // Inner classes
  ////

  /**
   * Listens for events that occur for the list and the buttons.
   */
  private class Handler implements ActionListener, ItemListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Component source = (Component)event.getSource();
      
      if (source == _add)
      {
        _addNewPage();
      }
      
      else if (source == _delete)
      {
        // Delete is enabled only with a selection, so the index here is not -1.
        int selected = _list.getSelectedIndex();
        WizardSubpage currPage = (WizardSubpage)_subpages.elementAt(selected);
        SubpageValidateEvent validateEvent = new SubpageValidateEvent(IterativeWizardPane.this, SubpageEvent.SUBPAGE_DELETING,
                              currPage);
        // Order: cancellable SUBPAGE_DELETING, then SUBPAGE_DELETED, then removal, then the new
        // selection.
        _processSubpageEvent(validateEvent);
        if (validateEvent.isCancelled()) {
          return;
        }
         
        // Notify listeners that they should discard their subpage data
        _processSubpageEvent(new SubpageEvent(IterativeWizardPane.this, SubpageEvent.SUBPAGE_DELETED, currPage));
       
        // Remove the current subpage
        _removePage(currPage, isSubpageRequired());
        
        // Change to a new page if we have one available
        int total = _list.getItemCount();
        if(total > 0)
        {
          // If the last item was removed, the selection steps back one; otherwise the next page
          // slides into the same index.
          _list.select(selected == total ? selected - 1 : selected);
          
          int newSelect = _list.getSelectedIndex();
          currPage = (WizardSubpage)_subpages.elementAt(newSelect);
          
          // Notify listeners that they should use the new subpage's data
          _processSubpageEvent(new SubpageEvent(IterativeWizardPane.this, SubpageEvent.SUBPAGE_SELECTED, currPage));
          
          // Keep the selection state used by itemStateChanged in step
          _curr = newSelect;                 
        }
        _updateButtons();
      }
   }
    
    public void itemStateChanged(ItemEvent event)
    {
      if (event.getID() == event.ITEM_STATE_CHANGED)
      {          
        int state = event.getStateChange();
        
        if (state == event.SELECTED)
        {   
          // _cancel was set by the DESELECTED event just before this one.
          _curr = ((LWList)event.getSource()).getSelectedIndex();
          
          if (_cancel == false)
          {
            // No SUBPAGE_SELECTED event is fired when the page was already current.
            if(_curr != _lastSelect)
            {
              WizardSubpage currPage = (WizardSubpage)_subpages.elementAt(_curr);
              _processSubpageEvent(new SubpageEvent(IterativeWizardPane.this, SubpageEvent.SUBPAGE_SELECTED, currPage));
              
              _lastSelect = _curr;
            }
          }
          else
          {
            // Validation of the old page failed, so the selection goes back to it and the flag is
            // cleared.
            _list.select(_prev);
            _cancel = false;
            _curr = _prev;
          }
          
          _updateButtons(); 
        }
        else if (state == event.DESELECTED)
        {
          if(_curr != -1)
          {
            WizardSubpage currPage = (WizardSubpage)_subpages.elementAt(_curr);
            // The page being left is validated; a cancel is carried to the next SELECTED event via
            // _cancel.
            _cancel = _processSubpageEvent(new SubpageValidateEvent(IterativeWizardPane.this, SubpageEvent.SUBPAGE_VALIDATE,
                            currPage));
            if (_cancel == true)
            {
              _list.select(_prev);
            }
          }
                
          // The page being left becomes _prev, the fallback for a cancelled change.
          _prev = _curr;
          _updateButtons();
        }
      } 
    } 
  } 

  private static class FixList extends LWList
  {
    /**
     * Overridden only to widen access, so the enclosing pane can deliver item events directly.
     */
    public void processItemEvent(ItemEvent evt)
    {
      super.processItemEvent(evt);
    }

    public Dimension getPreferredSize()
    {
      Dimension prefSize = super.getPreferredSize();
      
      // Keeps the list at least 100 pixels wide, so it does not collapse with short names.
      if (prefSize.width < _MIN_WIDTH)
        prefSize.width = _MIN_WIDTH;
      
      return prefSize;
    }
    
    final static private int _MIN_WIDTH = 100;
  } 

  ////
  // data members
  ////
 
  /**
   * The current interior of the group box that surrounds the display component.
   */
  private Component        _interactiveArea;  
  
  /**
   * Created at declaration so the constructor can set the interactive area first.
   */
  private GroupBoxContainer    _interactiveComponent = new GroupBoxContainer();
  private String            _iTitle;

  /**
   * The list displays the names of the subpages 
   */
  private FixList           _list;

  /**
   *
   * <code>_add</code> and <code>_delete</code> are buttons
   *
   */
 
  private PushButton _add;
  private PushButton _delete;

  private EwtComponent      _listPane;

  /**
   * Class that receives change events from both the buttons and the list
   * and dispatches them.
   */
  private Handler              _handler;

  /**
   * Listener manager.
   */
  private ListenerManager      _subpageListeners;
  
  /**
   * _curr and _prev are Handler's view of the current and previous index. _lastSelect is the last
   * index announced by SUBPAGE_SELECTED. _cancel passes a failed validation from DESELECTED to
   * SELECTED.
   */
  private transient int        _curr;
  private transient int        _prev;
  private transient int        _lastSelect;
  private transient boolean    _cancel;

  /**
   * Stores all of the subpages for the current controller wizard
   */
  private Vector           _subpages;

  private String            _newPage;
 
  /**
   * Index of the page created by Add and not yet marked dirty, or -1 when there is none.
   */
  private int               _newIndex;

  private boolean _editable;
  private boolean _subpageRequired;

  private LWLabel _titleLabel;

  private LWContainer _editButtonPane;

  private Component         _listHeader;

  /**
   * Resource bundle constant: Add button.
   */
  private static final String _ADD_KEY = "WIZARD_SUBPAGE_ADD";

  /**
   * Resource bundle constant: Delete button.
   */
  private static final String _DELETE_KEY = "WIZARD_SUBPAGE_DELETE";

  /**
   * Resource bundle constant: Name of newly-added page.
   */
  private static final String _UNTITLED_KEY = "WIZARD_SUBPAGE_UNTITLED";
  
  // gap between individual list/interaction components
  private final static int      _HGAP                 = 10;  
  
  // gap between components in LHS list
  private final static int      _VGAP                 = 5;
  
  private final static int      _LIST_TOP_MARGIN      = 12;
}
