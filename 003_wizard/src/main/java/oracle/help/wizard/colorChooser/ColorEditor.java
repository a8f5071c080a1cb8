package oracle.help.wizard.colorChooser;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * Interface that all color editing components must implement
 */
interface ColorEditor
{
  /**
   * Must equal ColorChooserPane.PROPERTY_COLOR. The pane's listener matches editor events by this
   * string, so any other name would stop the editors from syncing.
   */
  String PROPERTY_COLOR = "color";

  /**
   * Set the color in the component
   *
   * @param c Color to set in the component
   */
  void setColor(Color c);

  /**
   * Get the color in the component
   *
   * @return Color in the editor. In some cases the color
   * returned may be slightly different due to roundoff in
   * the various editors
   */
  Color getColor();

  /**
   * Get the AWT component that the ColorPicker uses for the
   * component
   *
   * @return Component used by the editor
   */
  Component getComponent();

  /**
   * Add a PropertyChangeListener to the listener list. The listener is
   * registered for all properties.
   * @param listener  The PropertyChangeListener to be added
   */
   void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Remove a PropertyChangeListener from the listener list. 
   * This removes a PropertyChangeListener that was registered for all 
   * properties.
   * @param listener  The PropertyChangeListener to be removed
   */
  void removePropertyChangeListener(PropertyChangeListener listener);
}
