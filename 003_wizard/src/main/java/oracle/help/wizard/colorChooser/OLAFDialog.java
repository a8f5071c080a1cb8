package oracle.help.wizard.colorChooser;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ewt.UIManager;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.BorderPainter;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.WindowUtils;

/**
 * Modal dialog that wraps one content component above an OK, Cancel and Help button bar. runDialog
 * shows it and reports whether it was accepted.
 */
class OLAFDialog extends BufferedDialog
{
  /**
   * The ID of the 'OK' button.
   */
  public static final int BUTTON_OK     = 1;
  /**
   * The ID of the 'Cancel' button.
   */
  public static final int BUTTON_CANCEL = 2;

  /**
   * Creates a new modal OLAFDialog with no title and no owner.
   */
  public OLAFDialog()
  {
    super(null);
    _dialogInit();
  }

  /**
   * Creates a new modal OLAFDialog with no title and the
   * specified owner.
   */
  public OLAFDialog(
    Frame     owner)
  {
    super(owner);
    _dialogInit();
  }

  /**
   * Creates a new modal OLAFDialog with the specified owner
   * and title.
   */
  public OLAFDialog(
    Frame     owner,
    String    title)
  {
    super(owner, title);
    _dialogInit();
  }

  /**
   * Returns the component that this dialog centers over.
   */
  public Component getCenterOver()
  {
    return _centerOver;
  }
  /**
   * Sets the component that this dialog centers over.  By default,
   * a dialog centers over its owner.
   */
  public void setCenterOver(Component  centerOver)
  {
    _centerOver = centerOver;
  }
  /**
   * Returns <code>true</code> if the dialog was cancelled; <code>false</code> if
   * it was accepted.
   */
  public boolean isCancelled()
  {
    return _cancelled;
  }

  /**
   * Runs the dialog.
   */
  public boolean runDialog()
  {
    // Pack before centering so centerWindow works from the final size.
    pack();

    // With no explicit center component, the dialog falls back to its parent, which is the owner
    // passed to the constructor.
    Component    centerOver = getCenterOver();
    if (centerOver == null)
      centerOver = getParent();

    WindowUtils.centerWindow(this, centerOver);
    // Reset before showing so a reused dialog does not report the previous run's cancel.
    _cancelled = false;
    // The dialog is modal, so this returns only after dismissDialog or a close hides it.
    // _cancelled then holds the value set by that action.
    setVisible(true);

    return !_cancelled;
  }

  /**
   * Gets the content of the dialog.
   */
  public Component getContent()
  {
    // The content container holds at most one child, at index 0. It returns null when nothing has
    // been set.
    return ((_contentContainer.getComponentCount() == 0)
            ? null : _contentContainer.getComponent(0));
  }
  /**
   * Sets the content of the dialog.
   */
  public void setContent(Component content)
  {
    // Clear first so the container keeps its single-child rule. Passing null just empties it.
    _contentContainer.removeAll();
    if (content != null)
      _contentContainer.add(BorderLayout.CENTER, content);
  }

  // Performs initialization
  private void _dialogInit()
  {
    setResizable(false);
    setModal(true);

    // getBundle and getString throw MissingResourceException if the bundle or a key cannot be
    // found.
    Locale      locale = LocaleUtils.getDefaultableLocale(this);
    ResourceBundle b =
      ResourceBundle.getBundle(_RESOURCE, locale);

    // Create our listener
    _listener = new UIListener();

    // Create and store the content container, wrapped in a
    // plain pane.
    _contentContainer = new LWContainer(new BorderLayout());
    _contentContainer.setBorderPainter(_sBorder);
    LWContainer  grayPane = new LWContainer(new BorderLayout());
    grayPane.add(BorderLayout.CENTER, _contentContainer);


    // The translated text keeps its mnemonic marker. The label gets the stripped text and the
    // mnemonic index is set separately.
    String translatedText = b.getString(_KEY_OK);
    LWButton          ok = new LWButton(StringUtils.stripMnemonic(translatedText));
    ok.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    // UIListener matches these command strings literally, so keep both places in step.
    ok.setActionCommand("OK");
    ok.addActionListener(_listener);
    ok.setDefault(true);

    translatedText = b.getString(_KEY_CANCEL);
    LWButton      cancel = new LWButton(StringUtils.stripMnemonic(translatedText));
    cancel.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    cancel.setActionCommand("CANCEL");
    cancel.addActionListener(_listener);

    translatedText = b.getString(_KEY_HELP);
    LWButton         help = new LWButton(StringUtils.stripMnemonic(translatedText));
    help.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
    help.setActionCommand("HELP");
    help.addActionListener(_listener);


    ButtonBar       bar = new ButtonBar();
    bar.add(ok);
    bar.add(cancel);
    bar.add(help);

    // Leaves a 6-pixel gap between the content and the button bar. _sBorder adds 6-pixel insets
    // around both the outer pane and the content container.
    LWContainer content = new LWContainer(new BorderLayout(0, 6));
    content.setBorderPainter(_sBorder);
    content.add(BorderLayout.CENTER, grayPane);
    content.add(BorderLayout.SOUTH, bar);

    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, content);

    // Use the dialog background from the look and feel, if set.
    Color  bg = UIManager.getColor("EWTDialog.background");
    if (bg != null)
      setBackground(bg);

    // Listen for window events
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Process window events.  If this is a close event we need to
   * dismiss the dialog.
   */
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    // Call super first so other window listeners still see the event. Closing the window counts as
    // a cancel.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      dismissDialog(true);
    }
  }
  /**
   * Process Key events.  We handle F1, Help and ESC here.
   */
  @Override
  public void postProcessKey(KeyEvent e)
  {
    super.postProcessKey(e);
    // Only unconsumed key presses on an enabled dialog are handled, so keys the focused component
    // already used do not also trigger help or dismissal.
    if (!e.isConsumed() && isEnabled() &&
        e.getID() == KeyEvent.KEY_PRESSED)
    {
      int  key = e.getKeyCode();
      switch(key)
      {
        case KeyEvent.VK_HELP:
        case KeyEvent.VK_F1:
          fireHelpEvent();
          e.consume();
          break;
        case KeyEvent.VK_ESCAPE:
          dismissDialog(true);
          e.consume();
          break;
      }
    }
  }

  /**
   * The result is set before hiding so runDialog reads it once setVisible returns. A later call on
   * a hidden dialog only changes the flag.
   */
  void dismissDialog(boolean cancelled)
  {
    _cancelled = cancelled;
    if (isVisible())
      setVisible(false);
  }
  void fireHelpEvent()
  {
   showHelp();
  }

  // Listener for UI events.
  private class UIListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      String    cmd = e.getActionCommand();
      // Any other command is ignored.
      if ("OK".equals(cmd))
        dismissDialog(false);
      else if ("CANCEL".equals(cmd))
        dismissDialog(true);
      else if ("HELP".equals(cmd))
        OLAFDialog.this.fireHelpEvent();
    }
  }

  // Static members.
  private static final BorderPainter  _sBorder =
    new FixedBorderPainter(6, 6, 6, 6);
  private static final String _RESOURCE =
    "oracle.help.wizard.colorChooser.resource.ColorBundle";


  // Inline member keys
  private static final String _KEY_OK = "OK";
  private static final String _KEY_CANCEL = "CANCEL";
  private static final String _KEY_HELP = "HELP";

  // Members
  private LWContainer  _contentContainer;
  private boolean      _cancelled;
  private ActionListener   _listener;
  private Component  _centerOver;

  private static final int  _BORDER_INSET = 6;
}
