/*
 * Holds the color chooser's English UI strings as a ListResourceBundle keyed by string. OLAFDialog
 * loads it by its full class name and reads the OK, CANCEL and HELP entries for its buttons, and
 * RGBComponent asks for the red, green and blue label keys.
 */
package oracle.help.wizard.colorChooser.resource;

import java.util.ListResourceBundle;

public class ColorBundle extends ListResourceBundle
{
  /**
   * Returns the static contents array itself rather than a copy, and ListResourceBundle builds its
   * key lookup from these pairs.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Each inner array is a key followed by its text. Label values such as "&R:" contain an
   * ampersand, and the dialog and RGB code pass them through StringUtils.stripMnemonic and
   * getMnemonicIndex. The tooltip value is a MessageFormat pattern that takes red, green and blue
   * as three integer arguments.
   */
  static final Object[][] contents = {{"OK", "OK"}, {"COLORCHOOSER.YELLOW_LABEL", "&Y:"}, {"COLORCHOOSER.RED_LABEL", "&R:"}, {"COLORPALETTE.TOOLTIP", "Red: {0,number,integer}, Green: {1,number,integer}, Blue: {2,number,integer}"}, {"COLORCHOOSER.BLACK_LABEL", "&K:"}, {"COLORCHOOSER.GREEN_DESCRIPTION", "Green"}, {"COLORCHOOSER.BLUE_DESCRIPTION", "Blue"}, {"COLORCHOOSER.COLOR_SELECTOR", "Color Selector:"}, {"COLORCHOICE.EDIT_COLOR", "Edit..."}, {"COLORCHOOSER.HUE_DESCRIPTION", "Hue"}, {"HELP", "&Help"}, {"COLORCHOOSER.SAT_DESCRIPTION", "Saturation"}, {"COLORCHOOSER.RED_DESCRIPTION", "Red"}, {"COLORCHOOSER.YELLOW_DESCRIPTION", "Yellow"}, {"COLORCHOOSER.HTML_LABEL", "&HTML Hex:"}, {"COLORCHOOSER.BRIGHTNESS_DESCRIPTION", "Brightness"}, {"COLORCHOOSER.MAGENTA_LABEL", "&M:"}, {"CANCEL", "Cancel"}, {"COLORCHOOSER.MAGENTA_DESCRIPTION", "Magenta"}, {"COLORPALETTE.AVAILABLE_COLORS", "Available &Colors"}, {"COLORCHOOSER.SELECTED_COLOR", "Selected Color:"}, {"COLORCHOOSER.CYAN_LABEL", "&C:"}, {"COLORPALETTE.COLOR_PALETTE_TITLE", "Color Palette Editor"}, {"COLORCHOOSER.BRIGHTNESS_LABEL", "Br&i:"}, {"COLORCHOOSER.COLOR_NAME", "&Color Name:"}, {"COLORPALETTE.ADD_COLOR", "&Add..."}, {"COLORCHOOSER.LUM_LABEL", "&Lum:"}, {"COLORCHOOSER.BLUE_LABEL", "&B:"}, {"COLORPALETTE.DELETE_COLOR", "&Delete"}, {"COLORCHOOSER.TITLE", "Color Chooser"}, {"COLORCHOOSER.SAT_LABEL", "&Sat:"}, {"COLORCHOOSER.BLACK_DESCRIPTION", "Black"}, {"COLORCHOOSER.GREEN_LABEL", "&G:"}, {"COLORCHOOSER.LUM_DESCRIPTION", "Luminance"}, {"COLORPALETTE.COLOR_NAME", "Color Name:"}, {"COLORPALETTE.REPLACE_COLOR", "&Replace..."}, {"COLORCHOOSER.HUE_LABEL", "&Hue:"}, {"COLORCHOICE.NO_COLOR", "None"}, {"COLORCHOOSER.CYAN_DESCRIPTION", "Cyan"}};
}
