package oracle.help.wizard.colorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;

import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;

/**
 *  A color editor that lets you select a color by clicking in a
 *  hue/saturation image and a brightness gauge.
 *
 *  @prof_exclude
 */

class ImageComponent extends BaseColorEditor
{
  /**
   * One listener serves the image, the strip and the gauge; _updateColor tells them apart by event
   * source.
   */
  public ImageComponent()
  {
    Listener   listener = new Listener();

  	setLayout(new BorderLayout(0, 5));

    String   translatedText = __getTranslatedString(_KEY_LABEL);

    // Put the label
    _label = new LWLabel(translatedText);
    add("North", _label);

    LWContainer    images = new LWContainer(new BorderLayout(10, 0));

    _imageCanvas = new Canvas();
    _imageCanvas.setImage(_createImage());
    _imageCanvas.addMouseListener(listener);
    _imageCanvas.addMouseMotionListener(listener);

    // Keep the image canvas at the top when the container is resized
    LWContainer    imageCanvasContainer = new LWContainer(new BorderLayout());
    imageCanvasContainer.add("North", _imageCanvas);

    LWContainer tempPanel = new LWContainer(new BorderLayout());
    tempPanel.add("North", imageCanvasContainer);
    images.add("Center", tempPanel);

    // Create a panel with a gauge and image canvas pasted onto
    LWContainer    brightness = new LWContainer(new BorderLayout());

    _briGauge = new Gauge();
    _briGauge.addMouseListener(listener);
    _briGauge.addMouseMotionListener(listener);

    // Create the canvas that will hold the brightness image
    _briCanvas = new ImageCanvas();
    _setBrightnessImage();
    _briCanvas.addMouseListener(listener);
    _briCanvas.addMouseMotionListener(listener);
    brightness.add("West", _briCanvas);
    brightness.add("Center", _briGauge);
    images.add("East", brightness);
    add("Center", images);
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    _label.setEnabled(b);
    _imageCanvas.setEnabled(b);
    _briCanvas.setEnabled(b);
    _briGauge.setEnabled(b);
  }

  /*
   *  When the color changes, update the marker locations
   */

  protected void colorChanged(Color c)
  {
    // Only moves the markers. storeColor is never called from here.
    _updateLocation(c);
  }


  /*
   *  When the user presses or drags the mouse, update the color
   */

  private void _updateColor(Object source, float x, float y)
  {
    // A disabled editor ignores presses and drags, so the mouse cannot change the stored color.
    if(!isEnabled())
    {
      return;
    }

    // Drags can leave the component and report negative or oversized coordinates. Clamping keeps
    // every derived fraction within 0..1.
    if(y < 0.0f)
    {
      y = 0.0f;
    }
    else if(y > (float)_HEIGHT)
    {
      y = (float)_HEIGHT;
    }

    // Only the hue/saturation image moves the X marker. The brightness strip and the gauge use
    // just the vertical position and ignore x.
    if(source == _imageCanvas)
    {
      if(x < 0.0f)
      {
        x = 0.0f;
      }
      else if(x > (float)_WIDTH)
      {
        x = (float)_WIDTH;
      }
      _x = x;
      _y = y;
    }
    else
    {
      _brightness = y;
    }

    //
    // Calculate color from hue (x axis, reversed), saturation
    // (y axis) and brightness (gauge position, reversed)
    //
    Color   c = Color.getHSBColor(1.0f - _x / (float)_WIDTH,
                                  _y / (float)_HEIGHT,
                                  1.0f - _brightness / (float)_HEIGHT);

    // Worked numbers for the mapping above: x = 75, y = 150 and a gauge position of 0 give hue
    // 0.5, saturation 1 and brightness 1. The brightness strip is rebuilt after storing because it
    // depends on the new hue and saturation.
    storeColor(c);
    _imageCanvas.repaint();
    _setBrightnessImage();
  }


  /*
   *  Update the locations of the markers from an initial color
   */

  private void _updateLocation(Color c)
  {
    // Convert the color to hue, saturation and brightness; hue
    // and brightness are reversed along their axes
    float[]   hsb =
      Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);

    // Inverse of the mapping in _updateColor. Pure red (255, 0, 0) has hue 0, saturation 1 and
    // brightness 1, giving _x = 150, _y = 150, _brightness = 0. Color.HSBtoRGB uses only the
    // fractional part of hue, so hue 1.0 at the left edge and 0 at the right are the same red.
    _x = (float)_WIDTH - hsb[0] * (float)_WIDTH;
    _y = hsb[1] * (float)_WIDTH;
    _brightness = (float)_WIDTH - hsb[2] * (float)_WIDTH;
    _imageCanvas.repaint();
    _setBrightnessImage();
  }


  /*
   *  Update the brightness image
   */

  private void _setBrightnessImage()
  {
    // One row per pixel of height, each _BRI_WIDTH copies of one color. Row 0 has brightness 1.0
    // and each row is 1/150 darker.
    int[]   pixels = new int[_BRI_IMAGE_SIZE];
    int     index = 0;
    float   hue = 1.0f - _x / (float)_WIDTH;
    float   sat = _y / (float)_HEIGHT;
    float   currBri = 1.0f;
    float   step = 1.0f / (float)_HEIGHT;

    for(int y = 0; y < _HEIGHT; y++)
    {
      int   pixel = Color.HSBtoRGB(hue, sat, currBri);

      // Draw a line of pixels for this row. All pixels in
      // a row are the same
      for(int x = 0; x < _BRI_WIDTH; x++)
      {
        pixels[index++] = pixel;
      }

      // Move to the next row
      currBri -= step;
    }

    // Create an image from the array of pixels
    MemoryImageSource   source = new MemoryImageSource(_BRI_WIDTH,
                                                       _HEIGHT,
                                                       pixels,
                                                       0,
                                                       _BRI_WIDTH);

    Image   image = createImage(source);

    _briCanvas.setImage(image);
    _briGauge.repaint();
  }


/*
 *  Create the hue/saturation image
 */

private Image _createImage()
{
  // Columns go from hue 1.0 down by 1/150 each. Rows go from saturation 0, white at the top, up by
  // the same step, always at full brightness.
  int[]   pixels = new int[_IMAGE_SIZE];
  int     index = 0;
  float   step = 1.0f / (float)_WIDTH;
  float   currSat = 0.0f;

  for(int y = 0; y < _HEIGHT; y++)
  {
    float   currHue = 1.0f;

    for(int x = 0; x < _WIDTH; x++)
    {

      // Calculate the current color using the hue and
      // saturation
      pixels[index++] =
        Color.HSBtoRGB(currHue, currSat, 1.0f);

      // Move to the next column
      currHue -= step;
    }

    // Increase the saturation for the next row
    currSat += step;
  }

  // Create an image from the array of pixels
  MemoryImageSource   source = new MemoryImageSource(_WIDTH,
                                                     _HEIGHT,
                                                     pixels,
                                                     0,
                                                     _WIDTH);

  return createImage(source);
}


  /*
   *  This inner class extends ImageCanvas so that we can
   *  overdraw the marker
   */

  private class Canvas extends ImageCanvas
  {
    public Canvas()
    {
    }

    /**
     * Draws an X eleven pixels wide centered on the marker, truncating the stored position to
     * whole pixels.
     */
    public void paintOverChildren(Graphics g)
    {
      int   x = (int)_x;
      int   y = (int)_y;

      // Draw an X at the marker position
      g.setColor(Color.black);
      g.drawLine(x - 5, y - 5, x + 5, y + 5);
      g.drawLine(x - 5, y + 5, x + 5, y - 5);
    }
  }


  /*
   *  This inner class draws the gauge which shows the
   *  brightness value
   */

  private class Gauge extends LWContainer
  {

    public  Gauge()
    {
    }

    public void paintInterior(Graphics g)
    {
      // Clear the background first
      g.setColor(getBackground());
      g.fillRect(0, 0, getInnerWidth(), getInnerHeight());

      // Draw the marker
      g.setColor(Color.black);
      // The marker is a triangle whose tip sits at the brightness row in column 0, widening to
      // nine pixels tall in column 4.
      int   y = (int)_brightness;
      g.drawLine(0, y, 0, y);
      g.drawLine(1, y - 1, 1, y + 1);
      g.drawLine(2, y - 2, 2, y + 2);
      g.drawLine(3, y - 3, 3, y + 3);
      g.drawLine(4, y - 4, 4, y + 4);
    }
  }


  /*
   *  This inner class listens to mouse events and
   *  updates the color accordingly.
   */

private class Listener extends MouseAdapter
  implements MouseMotionListener
{
  public void mousePressed(MouseEvent e)
  {
    _updateColor(e.getSource(), e.getX(), e.getY());
  }

  public void mouseReleased(MouseEvent e)
  {
    // The release position is applied too, so the end point of a drag is what gets stored.
    _updateColor(e.getSource(), e.getX(), e.getY());
  }

  public void mouseDragged(MouseEvent e)
  {
    _updateColor(e.getSource(), e.getX(), e.getY());
  }

  /**
   * Moving without a pressed button never changes the color.
   */
  public void mouseMoved(MouseEvent e)
  {
  }

}  // End Listener


  // Keys
  private static final String   _KEY_LABEL = "COLORCHOOSER.COLOR_SELECTOR";

  // Constants
  private final static int   _WIDTH = 150;

  // Width of the brightness gauge
  private final static int   _BRI_WIDTH = 10;

  // The square image should be this big
  private final static int   _HEIGHT = 150;

  // Number of pixels in the hue/saturation image
  private final static int   _IMAGE_SIZE = _WIDTH * _HEIGHT;

  // Number of pixels in the brightness image
  private final static int   _BRI_IMAGE_SIZE = _BRI_WIDTH * _HEIGHT;

  private  LWLabel   _label;

  // The canvas will hold the image
  private  ImageCanvas   _imageCanvas;

  // The image for the brightness representation
  private  ImageCanvas   _briCanvas;

  // The gauge to paint the marker
  private  Gauge   _briGauge;

  // The current position of the marker
  private float  _x = 0.0f; // Hue
  private float  _y = 0.0f; // Saturation
  /**
   * Starting at _WIDTH puts the gauge marker at the bottom. The initial color is hue 1, saturation
   * 0, brightness 0, which is black.
   */
  private float  _brightness = (float)_WIDTH;  // Brightness
}
