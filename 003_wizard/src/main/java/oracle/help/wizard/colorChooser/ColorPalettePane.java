package oracle.help.wizard.colorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.layout.EqualColumnLayout;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.ewt.util.WindowUtils;

/**
 * A lightweight pane that shows a grid of palette colors with optional add, replace and delete
 * buttons, a slot for custom components and an optional color-name row. It re-fires the grid's
 * selected-color changes as its own property events.
 */
public class ColorPalettePane extends LWComponent implements Accessible {

    /**
     * Convenience method for showing a ColorPalettePane in an OLAFDialog
     * centered over the parent component, with a default title and a
     * dialog that is not resizable.
     * Returns BUTTON_OK or BUTTON_CANCEL.
     */
    public static int showDialog(Component parent, ColorPalettePane pane) {
        return showDialog(parent, pane, null, false);
    }

    /**
     * Convenience method for showing a ColorPalettePane in an OLAFDialog
     * centered over the parent component.  If dialogTitle is null, then this
     * method takes the title from the resource bundle.
     * Returns BUTTON_OK or BUTTON_CANCEL.
     */
    public static int showDialog(Component parent, ColorPalettePane pane, String dialogTitle, boolean resizable) {
        // A null pane is rejected before any dialog is built.
        if (pane == null) {
            throw new IllegalArgumentException("ColorPalettePane must be non-null");
        }

        OLAFDialog d = new OLAFDialog(WindowUtils.parentFrame(parent));
        if (dialogTitle == null) {
            // No title was supplied, lookup the default title in the bundle
            Locale l = LocaleUtils.getDefaultableLocale(pane);
            // The locale comes from the pane, so the default title is read from the same bundle
            // and locale as the pane's own labels.
            ResourceBundle b = ResourceBundle.getBundle(_RESOURCE, l);
            dialogTitle = b.getString(_KEY_TITLE);
        }
        d.setTitle(dialogTitle);
        d.setContent(pane);
        d.setCenterOver(parent);
        d.setResizable(resizable);
        // Only a true result from runDialog maps to BUTTON_OK. Any other result is reported as
        // BUTTON_CANCEL.
        return (d.runDialog() == true) ? BUTTON_OK : BUTTON_CANCEL;
    }

    /**
    * Constructs a ColorPalettePane.
     */
    public ColorPalettePane() {
        this(null);
    }

    /**
    * Construct a ColorPalettePane with the specified colors
     */
    public ColorPalettePane(TwoDDataSource colorPalette) {
        // A null palette, no selection and a mask of 0 mean all three buttons start hidden.
        this(colorPalette, null, 0);
    }

    /**
    * Construct a ColorPalettePane with the specified colors,
     * initial selected color and visible buttons.
     * @see #setColorPalette(TwoDDataSource)
     * @see #setButtonMask(int)
     * @see #setSelectedColor(Color)
     */
    public ColorPalettePane(TwoDDataSource colorPalette, Color selectedColor, int buttonMask) {
        ResourceBundle b = ResourceBundle.getBundle(_RESOURCE, LocaleUtils.getDefaultableLocale(this));

        _grid = new ColorGrid();
        // The listener field is initialised before this constructor body runs, so it is already
        // set here. It forwards only selected-color changes from the grid.
        _grid.addPropertyChangeListener(_listener);

        String translatedText = b.getString(_KEY_LABEL);
        _label = new LWLabel(StringUtils.stripMnemonic(translatedText));
        _label.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _label.setLabelFor(_grid);

        // Create the buttons
        translatedText = b.getString(_KEY_ADD);
        _addButton = new LWButton(StringUtils.stripMnemonic(translatedText));
        _addButton.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        // The action command is the bundle key, not the translated text. Listener.actionPerformed
        // tells the buttons apart by these keys, so the two must stay in step.
        _addButton.setActionCommand(_KEY_ADD);
        _addButton.addActionListener(_listener);
        // Add and delete start disabled. setEnabled on the pane does not change their state.
        _addButton.setEnabled(false);

        translatedText = b.getString(_KEY_REPLACE);
        _editButton = new LWButton(StringUtils.stripMnemonic(translatedText));
        _editButton.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _editButton.setActionCommand(_KEY_REPLACE);
        _editButton.addActionListener(_listener);

        translatedText = b.getString(_KEY_DELETE);
        _deleteButton = new LWButton(StringUtils.stripMnemonic(translatedText));
        _deleteButton.setMnemonicIndex(StringUtils.getMnemonicIndex(translatedText));
        _deleteButton.setActionCommand(_KEY_DELETE);
        _deleteButton.addActionListener(_listener);
        _deleteButton.setEnabled(false);

        _customButtonPanel = new LWContainer(new EqualColumnLayout(5));

        // Create the Color name component
        String labelString = b.getString(_KEY_COLOR_NAME);
        _colorName = new LWLabel();
        labelString = _getTranslatedString(_KEY_COLOR_NAME);
        _colorNameLabel = new LWLabel(StringUtils.stripMnemonic(labelString));
        _colorNameComponent = new LWContainer();
        _colorNameComponent.setLayout(new BorderLayout(5, 5));
        _colorNameComponent.add("West", _colorNameLabel);
        _colorNameComponent.add("Center", _colorName);

        // Layout the pane
        setLayout(new BorderLayout(0, 5));
        add("North", _label);

        LWContainer mainPanel = new LWContainer();
        mainPanel.setLayout(new BorderLayout(5, 0));
        mainPanel.add("West", _grid);

        LWContainer buttonPanel = new LWContainer();
        buttonPanel.setLayout(new EqualColumnLayout(5));
        buttonPanel.add(_addButton);
        buttonPanel.add(_editButton);
        buttonPanel.add(_deleteButton);

        LWContainer rightPanel = new LWContainer();
        rightPanel.setLayout(new BorderLayout(0, 5));
        rightPanel.add("North", _customButtonPanel);

        LWContainer topRightPanel = new LWContainer();
        topRightPanel.setLayout(new BorderLayout());
        topRightPanel.add("North", buttonPanel);

        rightPanel.add("Center", topRightPanel);

        mainPanel.add("Center", rightPanel);

        add("Center", mainPanel);
        add("South", _colorNameComponent);
        // The name row is laid out but hidden by default. Callers opt in with
        // setColorNameVisible(true).
        setColorNameVisible(false);

        // These run last so that every button exists before setButtonMask reads and toggles its
        // visibility. firePropertyChange does nothing until a listener has been added.
        setColorPalette(colorPalette);
        setSelectedColor(selectedColor);
        setButtonMask(buttonMask);
    }

    /**
     * Set the list of colors representing the available colors.
     */
    public void setColorPalette(TwoDDataSource colors) {
        // The old value is captured before the grid changes. The new value is whatever the grid
        // reports afterwards, which may differ from the argument.
        Object old = _grid.getColorPalette();
        _grid.setColorPalette(colors);
        firePropertyChange(PROPERTY_COLOR_PALETTE, old, _grid.getColorPalette());
    }

    /**
     * Get the list of colors representing the available colors.
     */
    public TwoDDataSource getColorPalette() {
        return _grid.getColorPalette();
    }

    /**
     * Set the buttons visible in this component.  The values of buttonMask
     * are BUTTON_ADD, BUTTON_REPLACE and BUTTON_DELETE, and can be combined
     * by using a bitwise inclusive OR.  A value of zero hides all buttons.
     * */
    public void setButtonMask(int buttonMask) {
        // The old mask is rebuilt from button visibility, so bits other than 1, 2 and 4 never come
        // back. For example, setButtonMask(9) shows only add, and getButtonMask then returns 1.
        int oldMask = getButtonMask();
        _addButton.setVisible((buttonMask & BUTTON_ADD) != 0);
        _editButton.setVisible((buttonMask & BUTTON_REPLACE) != 0);
        _deleteButton.setVisible((buttonMask & BUTTON_DELETE) != 0);
        // PropertyChangeSupport drops the event when the old and new Integers are equal, so
        // setting the same mask again notifies nobody.
        firePropertyChange(PROPERTY_VISIBLE_BUTTONS, new Integer(oldMask), new Integer(buttonMask));
        _revalidate();
    }

    /**
     * Get the visible buttons
     */
    public int getButtonMask() {
        // The mask is derived from visibility, not stored. For example, add and delete visible
        // gives 1 | 4 = 5.
        int mask = 0;
        if (_addButton.isVisible())
            mask |= BUTTON_ADD;

        if (_editButton.isVisible())
            mask |= BUTTON_REPLACE;

        if (_deleteButton.isVisible())
            mask |= BUTTON_DELETE;

        return mask;
    }

    /**
     * @see #getSelectedColor()
     */
    public void setSelectedColor(Color c) {
        // This fires nothing itself. Listeners hear of the change only if the grid reports it
        // through Listener.
        _grid.setSelectedColor(c);
    }

    /**
     * @see #setSelectedColor(Color)
     */
    public Color getSelectedColor() {
        return _grid.getSelectedColor();
    }

    /**
    * Show or hide the color name.
     *
     */
    public void setColorNameVisible(boolean visible) {
        _colorNameComponent.setVisible(visible);
        _revalidate();
    }

    /**
    * Return true if the color name is visible.
     */
    public boolean isColorNameVisible() {
        return _colorNameComponent.isVisible();
    }

    /**
     * Add a custom component above the buttons.
     */
    public void addCustomComponent(Component component) {
        _customButtonPanel.add(component);
        _revalidate();
    }

    /**
     * Remove a custom component that was added by
     * a previous call to addCustomComponent()
     */
    public void removeCustomComponent(Component component) {
        _customButtonPanel.remove(component);
        _revalidate();
    }

    /**
     * Get the number of custom components added to this object
     */
    public int getCustomComponentCount() {
        return _customButtonPanel.getComponentCount();
    }

    /**
     * Get a custom component that was previously added by a call
     * to addCustomComponent()
     */
    public Component getCustomComponent(int index) {
        return _customButtonPanel.getComponent(index);
    }

    /**
     * Add a PropertyChangeListener
     * @see #PROPERTY_COLOR_PALETTE
     * @see #PROPERTY_SELECTED_COLOR
     * @see #PROPERTY_VISIBLE_BUTTONS
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The support object is created lazily on the first add. Before that, firePropertyChange
        // silently drops every event.
        if (_propertyChangeSupport == null) {
            _propertyChangeSupport = new PropertyChangeSupport(this);
        }
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing a listener before any has been added does nothing.
        if (_propertyChangeSupport != null) {
            _propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Enabled state goes to the grid, the replace button and the labels. Custom components are not
     * touched.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _grid.setEnabled(enabled);
        _editButton.setEnabled(enabled);

        // The add and delete buttons are left as they are.
        _label.setEnabled(enabled);
        _colorNameLabel.setEnabled(enabled);
        _colorName.setEnabled(enabled);
    }

    /**
     * Buttons
     */
    public static final int BUTTON_ADD = 1;

    /**
     * The mask bits are distinct powers of two, so they combine with bitwise OR.
     */
    public static final int BUTTON_REPLACE = 2;

    public static final int BUTTON_DELETE = 4;

    /**
     * Dialog results are a separate set of values from the mask bits. BUTTON_OK equals BUTTON_ADD
     * numerically, so the two must not be mixed.
     */
    public static final int BUTTON_OK = 1;

    public static final int BUTTON_CANCEL = 2;

    public static final String PROPERTY_COLOR_PALETTE = "colorPalette";

    public static final String PROPERTY_SELECTED_COLOR = "selectedColor";

    public static final String PROPERTY_VISIBLE_BUTTONS = "visibleButtons";

    /**
     * Returns an accessible context for this object.
     * @see LWComponent
     */
    protected AccessibleContext createAccessibleContext() {
        return new AccessibleLWComponent(this);
    }

    /**
     * Fire a PropertyChangeEvent.
     * @see LWComponent
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // With no listener registered, every event is discarded.
        if (_propertyChangeSupport != null) {
            _propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    private class Listener implements ActionListener, PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            // Only selectedColor is forwarded. Any other property from the grid is ignored.
            if (PROPERTY_SELECTED_COLOR.equals(name)) {
                // A null new color is passed through and disables the replace button.
                _selectedColorChanged((Color)e.getOldValue(), (Color)e.getNewValue());
            }
        }

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();

            // Commands are compared against the bundle keys set on the buttons. A command matching
            // none of them is ignored.
            if (_KEY_ADD.equals(cmd)) {
                _addColor();
            } else
            if (_KEY_REPLACE.equals(cmd)) {
                _replaceColor();
            } else
            if (_KEY_DELETE.equals(cmd)) {
                _deleteColor();
            }
        }
    }

    private String _getTranslatedString(String key) {
        // The bundle is looked up on every call, using this component's locale.
        ResourceBundle b = ResourceBundle.getBundle(_RESOURCE, LocaleUtils.getDefaultableLocale(this));
        return b.getString(key);
    }

    private void _addColor() {
        System.out.println("add color");
    }

    private void _replaceColor() {
        ColorChooserPane pane = new ColorChooserPane();
        pane.setColor(getSelectedColor());
        pane.setColorNameVisible(isColorNameVisible());
        if (ColorChooserPane.showDialog(this, pane) == ColorChooserPane.BUTTON_OK) {
            // The old selection is read before the grid is changed, so the event carries the prior
            // color.
            Color oldColor = _grid.getSelectedColor();
            Color newColor = pane.getColor();
            _grid.replaceSelectedColor(newColor);
            // A null old value makes PropertyChangeSupport skip its equality check. The event is
            // therefore delivered even when the palette object is the same instance.
            firePropertyChange(PROPERTY_COLOR_PALETTE, null, getColorPalette());
            firePropertyChange(PROPERTY_SELECTED_COLOR, oldColor, newColor);
        }
    }

    private void _deleteColor() {
        System.out.println("delete color");
    }

    private void _selectedColorChanged(Color oldColor, Color newColor) {
        // Replace is enabled only while a color is selected.
        boolean enable = (newColor != null);
        _editButton.setEnabled(enable);
        firePropertyChange(PROPERTY_SELECTED_COLOR, oldColor, newColor);
    }


    /**
     * invalidate marks the layout stale, and repaint schedules a redraw.
     */
    private void _revalidate() {
        invalidate();
        repaint();
    }

    // Resource bundle key strings
    private static final String _RESOURCE = "oracle.help.wizard.colorChooser.resource.ColorBundle";

    private static final String _KEY_COLOR_NAME = "COLORPALETTE.COLOR_NAME";

    private static final String _KEY_TITLE = "COLORPALETTE.COLOR_PALETTE_TITLE";

    private static final String _KEY_LABEL = "COLORPALETTE.AVAILABLE_COLORS";

    private static final String _KEY_ADD = "COLORPALETTE.ADD_COLOR";

    private static final String _KEY_REPLACE = "COLORPALETTE.REPLACE_COLOR";

    private static final String _KEY_DELETE = "COLORPALETTE.DELETE_COLOR";

    private LWLabel _label;

    private LWButton _addButton;

    private LWButton _editButton;

    private LWButton _deleteButton;

    private Listener _listener = new Listener();

    private ColorGrid _grid;

    private LWLabel _colorName;

    private LWLabel _colorNameLabel;

    private LWContainer _colorNameComponent;

    private PropertyChangeSupport _propertyChangeSupport;

    private LWContainer _customButtonPanel;
}
