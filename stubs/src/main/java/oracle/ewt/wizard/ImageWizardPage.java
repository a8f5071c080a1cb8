// Stands in for the help-wizard UI toolkit (oracle.ewt): a wizard page with an image left of its interactive area.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import oracle.ewt.lwAWT.LWComponent;

public class ImageWizardPage extends WizardPage
{
  public ImageWizardPage(Component interactiveArea, Image image, String title)
  {
    super(new LWComponent());
    _interactiveArea = interactiveArea;
    LWComponent content = (LWComponent)getContent();
    content.setLayout(new BorderLayout(10, 0));
    content.add(_imageArea, BorderLayout.WEST);
    content.add(interactiveArea, BorderLayout.CENTER);
    setImage(image);
  }

  public Component getInteractiveArea()
  {
    return _interactiveArea;
  }

  public void setImage(Image image)
  {
    _image = image;
    _imageArea.invalidate();
    _imageArea.repaint();
  }

  private final Component _interactiveArea;
  private Image _image;
  private final LWComponent _imageArea = new LWComponent()
  {
    public Dimension getPreferredSize()
    {
      return (_image == null) ? new Dimension(0, 0)
                              : new Dimension(_image.getWidth(null), _image.getHeight(null));
    }

    public void paintInterior(Graphics g)
    {
      if (_image != null)
        g.drawImage(_image, 0, 0, null);
    }
  };
}
