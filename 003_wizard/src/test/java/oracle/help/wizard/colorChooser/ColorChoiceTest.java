package oracle.help.wizard.colorChooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.ImageIcon;

import oracle.ewt.lwAWT.lwText.LWTextField;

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

  /**
   * With changesBackground on (the default), a chosen colour becomes the button's background, and
   * item listeners hear of it.
   */
  @Test
  public void selectedColorIsTheButtonBackgroundAndAnItemEvent()
  {
    ColorChoice choice = new ColorChoice();
    ItemEvent[] fired = new ItemEvent[1];
    choice.addItemListener(e -> fired[0] = e);

    choice.setSelectedColor(Color.red);

    assertEquals(Color.red, choice.getButton().getBackground());
    assertEquals(Color.red, fired[0].getItem());
    assertEquals(ItemEvent.SELECTED, fired[0].getStateChange());
  }

  /**
   * A name typed into the chooser's name field is reported as colorName.
   */
  @Test
  public void typedColorNameIsReported() throws Exception
  {
    ColorChooserPane pane = new ColorChooserPane();
    String[] reported = new String[1];
    pane.addPropertyChangeListener(e ->
    {
      if (ColorChooserPane.PROPERTY_COLOR_NAME.equals(e.getPropertyName()))
        reported[0] = (String)e.getNewValue();
    });
    Field name = ColorChooserPane.class.getDeclaredField("_colorName");
    name.setAccessible(true);
    LWTextField field = (LWTextField)name.get(pane);

    field.setText("navy");
    // The text event the field's peer sends as the user types.
    field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));

    assertEquals("navy", reported[0]);
  }

  /**
   * Both hex fields (the chooser's and the wizard's) take a full value pasted over their selected
   * full value.
   */
  @Test
  public void hexFieldsTakeAValueOverTheirSelection() throws Exception
  {
    Constructor<?> wizardEditor = Class.forName("oracle.help.wizard.ColorHexEditor").getDeclaredConstructor();
    wizardEditor.setAccessible(true);
    for (LWTextField field : new LWTextField[] { new HexEditor(), (LWTextField)wizardEditor.newInstance() })
    {
      field.setText("#000000");
      field.selectAll();
      assertTrue(field.isOKToPaste(new StringSelection("#FF8000")));
    }
  }
}
