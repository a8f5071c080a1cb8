package oracle.help.wizard.base;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Locale;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.WizardPage;

/**
 *  Base for HelpWizard pages.
 */
public abstract class BaseHelpWizardPage extends WizardPage
  implements HelpWizardPage, ComponentListener
{
  // Construction.
  public BaseHelpWizardPage()
   {
    super(new LWContainer());

    LWContainer content = (LWContainer)getContent();
    // Registering on the content lets componentShown build the page lazily, on first display.
    content.addComponentListener(this);
   }

  // HelpWizardPage implementation.
  public String getTitle()
   {
    return _title;
   }

  public void updateLocale(
   Locale newLocale,
   Locale oldLocale)
   {
    // Update title.
    _title = getStringResource(getTitleKey());

    // Update caption.
    String captionKey = getCaptionKey();

    // Before the first show _captionLabel is null, so only the title changes; the caption reads
    // the current locale when it is created.
    if ((_captionLabel != null) && (captionKey != null))
     {
      _captionLabel.setText(getStringResource(captionKey));
     }
   }

  // ComponentListener implementation.
  public void componentShown(
   ComponentEvent evt)
   {
    // Components are built once, on the first show event; later show events leave them alone.
    if (!_created)
     {
      // Create components.
      LWContainer content = (LWContainer)getContent();

      content.setLayout(new BorderLayout());
      content.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));

      // Add caption.
      String caption = "";
      String captionKey = getCaptionKey();

      if (captionKey != null)
       {
        caption = getStringResource(captionKey);
       }

      // The caption is empty when there is no key, and null when the parent is not a HelpWizard.
      _captionLabel =
        new MultiLineLabel(
          WordWrapper.getTextWrapper(),
          caption);
      _captionLabel.setPreferredAspectRatio(0);
      _captionLabel.setBorderPainter(new FixedBorderPainter(0, 0, 10, 0));

      // Create a client area that holds the subclass's components.
      LWComponent clientArea = new LWComponent();

      content.add("North", _captionLabel);
      content.add("Center", clientArea);

      // Prepare content for components to be added.
      content.freezeRepaints();

      // Repaints are unfrozen in finally, so they resume even if createComponents throws; _created
      // then stays false.
      try
       {
        createComponents(clientArea);

        // Validate container.
        content.validate();
       }
      finally
       {
        // Allow more component repaints.
        content.unfreezeRepaints();
       }

      // Records that components were created.
      _created = true;
     }
   }

  public void componentResized(
   ComponentEvent evt)
   {
   }

  public void componentMoved(
   ComponentEvent evt)
   {
   }

  public void componentHidden(
   ComponentEvent evt)
   {
   }

  // Gets a String resource from the parent wizard.
  public String getStringResource(
   String key)
   {
    BaseWizard wizard = getParent();

    if (wizard instanceof HelpWizard)
     {
      return ((HelpWizard)wizard).getStringResource(key);
     }

    // Null whenever the page is not inside a HelpWizard, including before it is added to one.
    return null;
   }

  // Displays an error message.
  public void displayError(
   String message)
   {
    // The alert is parented to the frame that holds the wizard. Its title comes from the
    // WIZARD_ALERT_TITLE resource, so it is null outside a HelpWizard.
    Alert anAlert = new Alert(WindowUtils.parentFrame(getParent()),
      message, 0, 1);
    anAlert.setTitle(getStringResource("WIZARD_ALERT_TITLE"));
    anAlert.runAlert();
   }

  // Called (just before becoming visible) to create components
  // inside of this container.
  protected abstract void createComponents(Container container);

  // Get the key to the title.
  protected abstract String getTitleKey();

  // Get the key to the caption.
  protected abstract String getCaptionKey();

  /**
   * Null until updateLocale has run.
   */
  private String _title;
  private boolean _created;
  private MultiLineLabel _captionLabel;
}
