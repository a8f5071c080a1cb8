// Stands in for the help-wizard UI toolkit (oracle.ewt): a modal message box that returns the
// button the user chose.
package oracle.ewt.alert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import oracle.ewt.util.WindowUtils;

public class Alert extends Dialog
{
  /**
   * icon: 0 error, 1 warning, 2 information, 3 question; buttons: 1 OK, 2 OK and Cancel.
   */
  public Alert(Frame parent, String message, int icon, int buttons)
  {
    super(parent, true);
    setLayout(new BorderLayout(10, 10));
    String[] iconKeys = { "OptionPane.errorIcon", "OptionPane.warningIcon",
                          "OptionPane.informationIcon", "OptionPane.questionIcon" };
    Icon image = (icon >= 0 && icon < iconKeys.length) ? UIManager.getIcon(iconKeys[icon]) : null;
    String html = "<html><body style='width: 280px'>"
      + String.valueOf(message).replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
    add(new JLabel(html, image, JLabel.LEFT), BorderLayout.CENTER);

    Panel row = new Panel(new FlowLayout(FlowLayout.RIGHT));
    row.add(_button("OK", 1));
    if (buttons == 2)
      row.add(_button("Cancel", 2));
    add(row, BorderLayout.SOUTH);
    add(new Panel(), BorderLayout.NORTH);
    add(new Panel(), BorderLayout.WEST);
    add(new Panel(), BorderLayout.EAST);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });
  }

  /** Shows the alert and waits until it is dismissed; returns 1 for OK, 2 for Cancel, 0 if closed. */
  public int runAlert()
  {
    _choice = 0;
    pack();
    WindowUtils.centerWindow(this, getParent());
    setVisible(true);
    dispose();
    return _choice;
  }

  private JButton _button(String label, int choice)
  {
    JButton button = new JButton(label);
    button.addActionListener(e ->
    {
      _choice = choice;
      setVisible(false);
    });
    return button;
  }

  private int _choice;
}
