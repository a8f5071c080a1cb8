// Stands in for the help-wizard UI toolkit (oracle.ewt): a set of images, one per paint state.
package oracle.ewt.graphics;

import java.awt.Image;

public abstract class ImageSet
{
  /** The image for a paint state (bit 1 disabled, bit 2 pressed, 0x20 focused). */
  public abstract Image getImage(int paintState);
}
