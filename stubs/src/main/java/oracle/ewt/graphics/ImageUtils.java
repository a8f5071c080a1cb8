// Stands in for the help-wizard UI toolkit (oracle.ewt): image loading helpers.
package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class ImageUtils
{
  /** Loads an image resource relative to a class, fully loaded; null when missing. */
  public static Image getImageResource(Class<?> c, String name)
  {
    URL url = c.getResource(name);
    return (url == null) ? null : load(Toolkit.getDefaultToolkit().createImage(url));
  }

  static Image load(Image image)
  {
    MediaTracker tracker = new MediaTracker(new java.awt.Canvas());
    tracker.addImage(image, 0);
    try
    {
      tracker.waitForID(0);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    return tracker.isErrorID(0) ? null : image;
  }
}
