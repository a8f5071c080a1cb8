// Stands in for the help-wizard UI toolkit (oracle.ewt): a modal dialog for choosing a directory.
package oracle.ewt.dialog.directory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;

public class DirectoryDialog extends Dialog
{
  public DirectoryDialog(Frame parent)
  {
    super(parent, true);
    _chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    _chooser.addActionListener(e ->
    {
      _approved = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
      setVisible(false);
    });
    setLayout(new BorderLayout());
    add(_chooser, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });
    pack();
  }

  /** Shows the dialog at the given directory (null: the user's home) and waits; null on cancel. */
  public File runDialog(File initial)
  {
    _approved = false;
    _chooser.setCurrentDirectory(initial);
    setVisible(true);
    dispose();
    return _approved ? _chooser.getSelectedFile() : null;
  }

  private final JFileChooser _chooser = new JFileChooser();
  private boolean _approved;
}
