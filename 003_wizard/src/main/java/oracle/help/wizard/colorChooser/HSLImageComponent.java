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
 *  hue/saturation image and a luminance gauge.
 *
 *  @prof_exclude
 */

class HSLImageComponent extends BaseColorEditor
{
  /**
   * One listener serves the image, the strip and the gauge; _updateColor tells them apart by event
   * source.
   */
  public HSLImageComponent()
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
    images.add("Center", _imageCanvas);

    // Create a panel with a gauge and image canvas pasted onto
    LWContainer    luminance = new LWContainer(new BorderLayout());

    _lumGauge = new Gauge();
    _lumGauge.addMouseListener(listener);
    _lumGauge.addMouseMotionListener(listener);

    // Create the canvas that will hold the luminance image
    _lumCanvas = new ImageCanvas();
    _setLuminanceImage();
    _lumCanvas.addMouseListener(listener);
    _lumCanvas.addMouseMotionListener(listener);
    luminance.add("West", _lumCanvas);
    luminance.add("Center", _lumGauge);
    images.add("East", luminance);
    add("Center", images);
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    _label.setEnabled(b);
    _imageCanvas.setEnabled(b);
    _lumCanvas.setEnabled(b);
    _lumGauge.setEnabled(b);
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

  private void _updateColor(Object source, double x, double y)
  {
    // A disabled editor ignores presses and drags, so the mouse cannot change the stored color.
    if(!isEnabled())
      return;

    // Drags can leave the component and report negative or oversized coordinates. Clamping keeps
    // every derived fraction within 0..1.
    if(y < 0.0)
    {
      y = 0.0;
    }
    else if(y > (double)_HEIGHT)
    {
      y = (double)_HEIGHT;
    }

    // Only the hue/saturation image moves the X marker. Clicks on the luminance strip or the gauge
    // use just the vertical position and ignore x.
    if(source == _imageCanvas)
    {
      if(x < 0.0)
      {
        x = 0.0;
      }
      else if(x > (double)_WIDTH)
      {
        x = (double)_WIDTH;
      }
      _x = x;
      _y = y;
    }
    else
    {
      _luminance = y;
    }

    // Calculate color from hue (x axis), saturation (y axis)
    // and luminance (gauge position)
    double   hue = (1.0 - _x / (double)_WIDTH) * 360.0;
    // Worked numbers: x = 50 gives hue (1 - 50/150) * 360 = 240. y = 0 gives saturation 1. A gauge
    // position of 75 gives luminance 0.5.
    double   sat = 1.0 - _y / (double)_HEIGHT;
    double   lum = 1.0 - _luminance / (double)_HEIGHT;
    Color      c =
      new Color(HSLUtil.HSLtoRGB(hue, sat, lum));

    // The strip is rebuilt after storing because its colors depend on the new hue and saturation.
    storeColor(c);
    _imageCanvas.repaint();
    _setLuminanceImage();
  }


  /*
   *  Update the locations of the markers from an initial color
   */

  private void _updateLocation(Color c)
  {
    // Convert the color to hue, saturation and luminance
    double[]   hsl =
      HSLUtil.RGBtoHSL(c.getRed(), c.getGreen(), c.getBlue());

    // Inverse of the mapping in _updateColor. Example: hue 120, saturation 1 and luminance 0.5
    // give _x = 150 * (1 - 120/360) = 100, _y = 0 and _luminance = 75.
    _x = (double)_WIDTH * (1.0 - hsl[0] / 360);
    _y = (double)_WIDTH * (1.0 - hsl[1]);
    _luminance = (double)_WIDTH * (1.0 - hsl[2]);
    _imageCanvas.repaint();
    _setLuminanceImage();
  }


  /*
   *  Update the luminance image
   */

  private void _setLuminanceImage()
  {
    // One row per pixel of height, each _LUM_WIDTH copies of one color. Row 0 has luminance 1.0
    // and each row is 1/150 darker, so the top is lightest.
    int[]   pixels = new int[_LUM_IMAGE_SIZE];
    int     index = 0;
    double   hue = (1.0 - _x / (double)_WIDTH) * 360.0;
    double   sat = (1.0 - _y / (double)_HEIGHT);
    double   currLum = 1.0;
    double   step = 1.0 / (double)_HEIGHT;

    for(int y = 0; y < _HEIGHT; y++)
    {
      int   pixel = HSLUtil.HSLtoRGB(hue, sat, currLum);

      // Draw a line of pixels for this row. All pixels in
      // a row are the same
      for(int x = 0; x < _LUM_WIDTH; x++)
      {
        pixels[index++] = pixel;
      }

      // Move to the next row
      currLum -= step;
    }

    // Create an image from the array of pixels
    MemoryImageSource   source = new MemoryImageSource(_LUM_WIDTH,
                                                       _HEIGHT,
                                                       pixels,
                                                       0,
                                                       _LUM_WIDTH);

    Image   image = createImage(source);

    _lumCanvas.setImage(image);
    _lumGauge.repaint();
  }


/*
 *  Create the hue/saturation image
 */

private Image _createImage()
{
  int[]   pixels = new int[_IMAGE_SIZE];
  int     index = 0;
  double   hueStep = 360.0 / (double)_WIDTH;
  double   satStep = 1.0 / (double)_HEIGHT;
  double   currSat = 1.0;

  for(int y = 0; y < _HEIGHT; y++)
  {
    // Columns start one step below 360 and fall by 2.4 degrees, so the 150 columns end exactly at
    // hue 0 on the right. Rows start at saturation 1.0 at the top and lose 1/150 each row;
    // luminance stays 0.5, the fully colored level.
    double   currHue = 360.0 - hueStep;

    for(int x = 0; x < _WIDTH; x++)
    {
      // Calculate the current color using the hue and saturation
      pixels[index++] =
        HSLUtil.HSLtoRGB(currHue, currSat, 0.5);

      // Move to the next column
      currHue -= hueStep;
    }

    // Move to the next row
    currSat -= satStep;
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
   *  luminance value
   */

  private class Gauge extends LWContainer
  {

    public  Gauge()
    {
    }

    public void paintComponent(Graphics g)
    {
      // Clear the background first
      g.setColor(getBackground());
      g.fillRect(0, 0, getInnerWidth(), getInnerHeight());

      // Draw the marker
      g.setColor(Color.black);
      // The marker is a triangle whose tip sits at the luminance row in column 0, widening to nine
      // pixels tall in column 4.
      int   y = (int)_luminance;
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

  // Width of the luminance gauge
  private final static int   _LUM_WIDTH = 10;

  // The square image should be this big
  private final static int   _HEIGHT = 150;

  // Number of pixels in the hue/saturation image
  private final static int   _IMAGE_SIZE = _WIDTH * _HEIGHT;

  // Number of pixels in the luminance image
  private final static int   _LUM_IMAGE_SIZE = _LUM_WIDTH * _HEIGHT;

  private  LWLabel   _label;

  // The canvas will hold the image
  private  ImageCanvas   _imageCanvas;

  // The image for the luminance representation
  private  ImageCanvas   _lumCanvas;

  // The gauge to paint the marker
  private  Gauge   _lumGauge;

  // The current position of the marker
  private double   _x = 0.0; // Hue
  private double   _y = 0.0; // Saturation
  private double   _luminance = 0.0;  // Luminance
}
