// Stands in for the help-wizard UI toolkit (oracle.ewt): a push button whose look follows getPaintState().
package oracle.ewt.button;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

import oracle.ewt.graphics.ImageSet;

public class PushButton extends JButton
{
  public PushButton()
  {
    setMargin(new Insets(3, 10, 3, 10));
  }

  /** Joins the button's right edge to the next button of a group. */
  public void setLeftmost(boolean leftmost)
  {
    _leftmost = leftmost;
    repaint();
  }

  /** Joins the button's left edge to the previous button of a group. */
  public void setRightmost(boolean rightmost)
  {
    _rightmost = rightmost;
    repaint();
  }

  public void setImage(Image image)
  {
    setIcon((image == null) ? null : new ImageIcon(image));
  }

  public void setImageSet(ImageSet imageSet)
  {
    _imageSet = imageSet;
    setImage((imageSet == null) ? null : imageSet.getImage(0));
  }

  public ImageSet getImageSet()
  {
    return _imageSet;
  }

  /** Shows the pressed look for a moment without firing an action. */
  public void simulatePush()
  {
    _simulated = true;
    paintImmediately(0, 0, getWidth(), getHeight());
    Timer timer = new Timer(100, e -> { _simulated = false; repaint(); });
    timer.setRepeats(false);
    timer.start();
  }

  /** Bit 1: disabled; bit 2: pressed; bit 0x20: focused. */
  protected int getPaintState()
  {
    ButtonModel model = getModel();
    int state = 0;
    if (!isEnabled())
      state |= 1;
    if (_simulated || (model.isArmed() && model.isPressed()))
      state |= 2;
    if (hasFocus())
      state |= 0x20;
    return state;
  }

  protected void paintComponent(Graphics g)
  {
    int state = getPaintState();
    boolean pressed = (state & 2) != 0;
    int w = getWidth();
    int h = getHeight();
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);
    // A joined edge runs its bevel past the side, so it meets the neighbouring button flush.
    g.draw3DRect(_rightmost ? -1 : 0, 0, w - 1 + (_rightmost ? 1 : 0) + (_leftmost ? 1 : 0), h - 1, !pressed);
    int shift = pressed ? 1 : 0;

    Image image = (_imageSet != null) ? _imageSet.getImage(state)
                : (getIcon() instanceof ImageIcon) ? ((ImageIcon)getIcon()).getImage() : null;
    String text = getText();
    FontMetrics fm = g.getFontMetrics(getFont());
    int imageW = (image == null) ? 0 : image.getWidth(null);
    int textW = (text == null || text.isEmpty()) ? 0 : fm.stringWidth(text);
    int gap = (imageW > 0 && textW > 0) ? 4 : 0;
    int x = (w - imageW - gap - textW) / 2 + shift;
    if (image != null)
      g.drawImage(image, x, (h - image.getHeight(null)) / 2 + shift, null);
    if (textW > 0)
    {
      g.setFont(getFont());
      g.setColor(((state & 1) != 0) ? Color.gray : getForeground());
      g.drawString(text, x + imageW + gap, (h - fm.getHeight()) / 2 + fm.getAscent() + shift);
    }
    if ((state & 0x20) != 0)
    {
      g.setColor(Color.darkGray);
      g.drawRect(3, 3, w - 7, h - 7);
    }
  }

  protected void paintBorder(Graphics g)
  {
  }

  private ImageSet _imageSet;
  private boolean _leftmost;
  private boolean _rightmost;
  private boolean _simulated;
}
