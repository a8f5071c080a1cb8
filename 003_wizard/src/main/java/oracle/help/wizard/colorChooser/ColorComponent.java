package oracle.help.wizard.colorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.util.ImmInsets;

/**
 * ColorComponent is custom component that shows a swatch of the currently
 * selected color next to a label
 */
class ColorComponent extends BaseColorEditor
{
  /**
   * Create a color component
   */
  public ColorComponent()
  {
    // Create the components
    setLayout(new BorderLayout(5,0));
    // Label text comes from the color chooser resource bundle.
    String translatedText = __getTranslatedString(_KEY_LABEL);
    _label = new LWLabel(translatedText);
    add(BorderLayout.WEST,_label);
    
    _selectedColor = new ColorPanel();
    // Starts black, matching the pane's default color until colorChanged is first called.
    _selectedColor.setBackground(Color.black);
    LWContainer right = new LWContainer(new BorderLayout());
    // Placed WEST so the swatch keeps its 30x20 size instead of stretching across the row.
    right.add(BorderLayout.WEST, _selectedColor);
    add(BorderLayout.CENTER, right);
  }

  /**
   * @param enabled boolean flag
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _label.setEnabled(enabled);
    _selectedColor.setEnabled(enabled);
  }

  // ------------------------Base color editor methods-----------------------
  /**
   * Show the new color in the swatch
   */
  protected void colorChanged(Color newColor)
  {
    // The swatch shows the color through its background, which paintComponent fills.
    _selectedColor.setBackground(newColor);
  }

  // -----------------------------Private classes----------------------------
  private class ColorPanel extends LWComponent
  {
    protected void paintComponent(Graphics g)
    {
      // Fill stays inside the border insets. For example, an inner width of 30 with insets of 2 on
      // each side fills 26 pixels starting at x = 2.
      ImmInsets i = getBorderInsets();
      g.setColor(getBackground());
      g.fillRect(i.left, 
                 i.top, 
                 getInnerWidth() - (i.left + i.right),
                 getInnerHeight() - (i.top + i.bottom));
    }

    /**
     * Get the minimum size
     * @return The minimum size
     */
    public Dimension getMinimumSize()
    {
      // Minimum and preferred size return the same shared Dimension. Changing it changes both, for
      // every swatch.
      return (_SIZE);
    }

    /**
     * Get the preferred size
     * @return The preferred size
     */
    public Dimension getPreferredSize()
    {
      return (_SIZE);
    }
  }

  private static final Dimension _SIZE = new Dimension(30,20);
  private static final String _KEY_LABEL = "COLORCHOOSER.SELECTED_COLOR";
  
  // Selected color component
  private ColorPanel _selectedColor;

  // Label for the selected color component
  private LWLabel _label;
}
