// Stands in for the help-wizard UI toolkit (oracle.ewt): paints the image of an image set for the paint state.
package oracle.ewt.painter;

import java.awt.Graphics;
import java.awt.Image;

import oracle.ewt.graphics.ImageSet;

public class ImageSetPainter implements Painter
{
  public ImageSetPainter(ImageSet imageSet)
  {
    _imageSet = imageSet;
  }

  public void paint(PaintContext context, Graphics g, int x, int y, int width, int height)
  {
    Image image = _imageSet.getImage(context.getPaintState());
    if (image != null)
      g.drawImage(image, x + (width - image.getWidth(null)) / 2,
                  y + (height - image.getHeight(null)) / 2, null);
  }

  private final ImageSet _imageSet;
}
