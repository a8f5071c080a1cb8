// Stands in for the help-wizard UI toolkit (oracle.ewt): a button, on Swing's JButton.
package oracle.ewt.lwAWT;

import javax.swing.JButton;

public class LWButton extends JButton
{
  public LWButton(String label)
  {
    super(label);
  }

  /** Underlines the character at the index of the label (-1 for none) and makes it the mnemonic. */
  public void setMnemonicIndex(int index)
  {
    setMnemonic((index < 0) ? 0 : getText().charAt(index));
    setDisplayedMnemonicIndex(index);
  }

  /** Makes this the button that Enter presses in its BufferedDialog. */
  public void setDefault(boolean isDefault)
  {
    _default = isDefault;
    repaint();
  }

  public boolean isDefaultButton()
  {
    return _default;
  }

  private boolean _default;
}
