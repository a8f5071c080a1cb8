package oracle.help.wizard.colorChooser;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ColorChoiceTest
{
  /**
   * Choosing a colour reports it and paints the grey of the button's colour image with it.
   */
  @Test
  public void selectedColorIsReportedAndShownOnTheButton()
  {
    ColorChoice choice = new ColorChoice();
    Color[] reported = new Color[1];
    choice.addPropertyChangeListener(e ->
    {
      if ("selectedColor".equals(e.getPropertyName()))
        reported[0] = (Color)e.getNewValue();
    });

    choice.setSelectedColor(new Color(0x33, 0x00, 0xFF));

    assertEquals(new Color(0x33, 0x00, 0xFF), reported[0]);
    ImageIcon icon = new ImageIcon(((ImageIcon)choice.getButton().getIcon()).getImage());
    BufferedImage shown = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                                            BufferedImage.TYPE_INT_ARGB);
    shown.getGraphics().drawImage(icon.getImage(), 0, 0, null);
    assertEquals(0xFF3300FF, shown.getRGB(0, 0));
  }
}
