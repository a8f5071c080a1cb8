// Stands in for the help-wizard UI toolkit (oracle.ewt): a label, on Swing's JLabel.
package oracle.ewt.lwAWT;

import java.awt.Label;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LWLabel extends JLabel
{
  public LWLabel()
  {
  }

  public LWLabel(String text)
  {
    super(text);
  }

  /** The alignment takes java.awt.Label's values: LEFT 0, CENTER 1, RIGHT 2. */
  public LWLabel(String text, int alignment)
  {
    super(text, (alignment == Label.RIGHT) ? SwingConstants.RIGHT
              : (alignment == Label.CENTER) ? SwingConstants.CENTER : SwingConstants.LEFT);
  }

  /** Underlines the character at the index of the text (-1 for none) and makes it the mnemonic. */
  public void setMnemonicIndex(int index)
  {
    setDisplayedMnemonic((index < 0) ? 0 : getText().charAt(index));
    setDisplayedMnemonicIndex(index);
  }
}
