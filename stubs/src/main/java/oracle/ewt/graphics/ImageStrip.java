// Stands in for the help-wizard UI toolkit (oracle.ewt): an image cut into equal frames side by side.
package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

public class ImageStrip extends ImageSet
{
  public ImageStrip(Image image, int count)
  {
    _image = image;
    _count = Math.max(1, count);
  }

  /** Frame 0 is normal, 1 pressed, 2 disabled, each present only when the strip has that many. */
  public Image getImage(int paintState)
  {
    int frame = ((paintState & 1) != 0) ? 2 : ((paintState & 2) != 0) ? 1 : 0;
    return getFrame(frame < _count ? frame : 0);
  }

  private Image getFrame(int index)
  {
    if (_count == 1 || _image == null)
      return _image;
    int w = _image.getWidth(null) / _count;
    int h = _image.getHeight(null);
    return ImageUtils.load(java.awt.Toolkit.getDefaultToolkit().createImage(
      new FilteredImageSource(_image.getSource(), new CropImageFilter(index * w, 0, w, h))));
  }

  private final Image _image;
  private final int _count;
}
