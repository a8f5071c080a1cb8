// Stands in for the help-wizard UI toolkit (oracle.ewt): a wizard showing one page at a time
// with Back, Next, Finish, Cancel and Help buttons.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.FixedBorderPainter;

public class Wizard extends BaseWizard
{
  public Wizard()
  {
    setLayout(new BorderLayout());
    _pageArea.setLayout(new PageLayout());
    add(_pageArea, BorderLayout.CENTER);

    LWComponent buttons = new LWComponent();
    buttons.setLayout(new BorderLayout());
    buttons.setBorderPainter(new FixedBorderPainter(4, 6, 6, 6));
    LWComponent left = new LWComponent();
    left.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
    left.add(_help);
    LWComponent right = new LWComponent();
    right.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    right.add(_back);
    right.add(_next);
    right.add(_finish);
    right.add(_cancel);
    buttons.add(left, BorderLayout.WEST);
    buttons.add(right, BorderLayout.EAST);
    add(buttons, BorderLayout.SOUTH);

    ActionListener handler = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object source = e.getSource();
        if (source == _back)
          selectPage(_getPreviousPage(_selected), false);
        else if (source == _next)
        {
          // Validation may rebuild the later pages, so the next page is chosen after it.
          if (_selected.validatePage())
            selectPage(getNextPage(_selected), false);
        }
        else if (source == _finish)
        {
          if (_selected == null || _selected.validatePage())
            processWizardEvent(new WizardEvent(Wizard.this, WizardEvent.WIZARD_FINISHED));
        }
        else if (source == _cancel)
          cancel();
        else
          processWizardEvent(new WizardEvent(Wizard.this, WizardEvent.WIZARD_HELP));
      }
    };
    _back.addActionListener(handler);
    _next.addActionListener(handler);
    _finish.addActionListener(handler);
    _cancel.addActionListener(handler);
    _help.addActionListener(handler);
    _help.setVisible(false);
    // A page selected before the wizard is on screen is shown when it gets there, so the page
    // builds itself while showing.
    addHierarchyListener(e ->
    {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && _selected != null)
        _selected.getContent().setVisible(true);
    });
    _setLabels(Locale.getDefault());
    _updateButtons();
  }

  public int getPageCount()
  {
    return _pages.size();
  }

  public WizardPage getPageAt(int index)
  {
    return _pages.get(index);
  }

  /** The next enabled and visible page after the given one, or null. */
  public WizardPage getNextPage(WizardPage page)
  {
    for (int i = _pages.indexOf(page) + 1; i < _pages.size(); i++)
      if (_isShown(_pages.get(i)))
        return _pages.get(i);
    return null;
  }

  public WizardPage getSelectedPage()
  {
    return _selected;
  }

  /**
   * Shows the page and fires a page-selected event. With validate set, the current page is asked
   * first and a false answer keeps it. Returns whether the page was selected.
   */
  public boolean selectPage(WizardPage page, boolean validate)
  {
    if (page == null || !_pages.contains(page))
      return false;
    if (page == _selected)
      return true;
    if (validate && _selected != null && !_selected.validatePage())
      return false;
    if (_selected != null)
      _selected.getContent().setVisible(false);
    _selected = page;
    if (isShowing())
      page.getContent().setVisible(true);
    _pageArea.validate();
    _updateButtons();
    processWizardEvent(new WizardEvent(this, WizardEvent.WIZARD_SELECTION_CHANGED));
    return true;
  }

  public WizardPage addPage(WizardPage page)
  {
    return addPage(page, null);
  }

  /** Inserts the page before the given one; null appends. The content stays hidden until selected. */
  public synchronized WizardPage addPage(WizardPage page, WizardPage beforeWhichPage)
  {
    int index = (beforeWhichPage == null) ? -1 : _pages.indexOf(beforeWhichPage);
    if (index < 0)
      index = _pages.size();
    _pages.add(index, page);
    page.setParent(this);
    page.getContent().setVisible(false);
    _pageArea.add(page.getContent());
    _updateButtons();
    return page;
  }

  public synchronized void removePage(WizardPage page)
  {
    if (!_pages.remove(page))
      return;
    if (page == _selected)
      _selected = null;
    page.setParent(null);
    page.getContent().setVisible(false);
    _pageArea.remove(page.getContent());
    _updateButtons();
  }

  /** Shows the Help button. */
  public void setHelpAvailable(boolean available)
  {
    _help.setVisible(available);
    validate();
  }

  /** Every wizard event passes through here. */
  protected void processWizardEvent(WizardEvent event)
  {
  }

  protected void updateLocale(Locale newLocale, Locale oldLocale)
  {
    _setLabels(newLocale);
    validate();
  }

  void cancel()
  {
    processWizardEvent(new WizardEvent(this, WizardEvent.WIZARD_CANCELLED));
  }

  private void _setLabels(Locale locale)
  {
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.ewt.wizard.WizardBundle", locale);
    _back.setText(bundle.getString("BACK"));
    _next.setText(bundle.getString("NEXT"));
    _finish.setText(bundle.getString("FINISH"));
    _cancel.setText(bundle.getString("CANCEL"));
    _help.setText(bundle.getString("HELP"));
  }

  private WizardPage _getPreviousPage(WizardPage page)
  {
    for (int i = _pages.indexOf(page) - 1; i >= 0; i--)
      if (_isShown(_pages.get(i)))
        return _pages.get(i);
    return null;
  }

  private static boolean _isShown(WizardPage page)
  {
    return page.isEnabled() && page.isVisible();
  }

  private void _updateButtons()
  {
    boolean last = getNextPage(_selected) == null;
    _back.setEnabled(_selected != null && _getPreviousPage(_selected) != null);
    _next.setEnabled(_selected != null && !last);
    _finish.setEnabled(_selected != null && last);
  }

  /** Lays every page content over the whole area; only the selected one is visible. */
  private static class PageLayout implements LayoutManager
  {
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      Dimension size = new Dimension();
      for (Component c : parent.getComponents())
      {
        Dimension d = c.getPreferredSize();
        size.width = Math.max(size.width, d.width);
        size.height = Math.max(size.height, d.height);
      }
      return size;
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return new Dimension();
    }

    public void layoutContainer(Container parent)
    {
      for (Component c : parent.getComponents())
        c.setBounds(0, 0, parent.getWidth(), parent.getHeight());
    }
  }

  private final List<WizardPage> _pages = new ArrayList<>();
  private WizardPage _selected;
  private final LWComponent _pageArea = new LWComponent();
  private final PushButton _back = new PushButton();
  private final PushButton _next = new PushButton();
  private final PushButton _finish = new PushButton();
  private final PushButton _cancel = new PushButton();
  private final PushButton _help = new PushButton();
}
