// Stands in for the help-wizard UI toolkit (oracle.ewt): shows an image unscaled at the top left,
// so mouse coordinates are image coordinates; its preferred size is the image's.
package oracle.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;

import oracle.ewt.lwAWT.LWComponent;

public class ImageCanvas extends LWComponent
{
  public ImageCanvas()
  {
  }

  public void setImage(Image image)
  {
    // ImageIcon waits until the image is loaded, so its size is known here.
    ImageIcon icon = (image == null) ? null : new ImageIcon(image);
    Dimension size = (icon == null) ? new Dimension() : new Dimension(icon.getIconWidth(), icon.getIconHeight());
    _image = image;
    if (!size.equals(_size))
    {
      _size = size;
      revalidate();
    }
    repaint();
  }

  public Dimension getPreferredSize()
  {
    Insets i = getInsets();
    return new Dimension(_size.width + i.left + i.right, _size.height + i.top + i.bottom);
  }

  public void paintInterior(Graphics g)
  {
    if (_image != null)
      g.drawImage(_image, 0, 0, this);
  }

  private Image _image;
  private Dimension _size = new Dimension();
}
