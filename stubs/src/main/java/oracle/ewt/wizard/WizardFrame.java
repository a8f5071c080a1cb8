// Stands in for the help-wizard UI toolkit (oracle.ewt): a frame showing a wizard; closing it cancels.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WizardFrame extends Frame
{
  public WizardFrame(final Wizard wizard)
  {
    setLayout(new BorderLayout());
    add(wizard, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        wizard.cancel();
      }
    });
    pack();
  }
}
