/*
 * Modal dialog that holds road-dyno settings: six gear ratios plus final drive, tire and vehicle
 * figures, and environment values, each in its own formatted field. init builds every field and
 * panel once. Typed getters and setters then move values in and out, converting through Number.
 * Open, Save and Apply do no work in the dialog itself and only call the controller, while Done
 * just hides the dialog. The fields keep their values between showings.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class DynoConfigDialog extends JDialog 
{
    private ControllerInterface controller;
    /**
     * Used only to centre the dialog each time it is shown; null with the no-argument constructor.
     */
    private Frame owner;
    private final JPanel contentPanel = new JPanel();
    /**
     * Index 0 to 5 holds the fields for gears 1 to 6, in the order init adds them.
     */
    private ArrayList<EditorDecimalTextField> ratioFTFList;
    private EditorDecimalTextField finalFTF;
    private EditorIntegerTextField tireWFTF;
    private EditorIntegerTextField tireAFTF;
    private EditorIntegerTextField tireDFTF;
    private EditorDecimalTextField massFTF;
    private EditorDecimalTextField areaFTF;
    private EditorDecimalTextField dragFTF;
    private EditorDecimalTextField tempFTF;
    private EditorDecimalTextField pressureFTF;
    private EditorIntegerTextField smoothFTF;
    
    /***************************************************/

    /**
     * Create the dialog.
     */
    public DynoConfigDialog() 
    {
        // This path has no owner and no controller, and the plain JDialog constructor makes the
        // dialog modeless.
        super();
        setTitle("Road Dyno Configuration");
        controller = null;
        owner = null;
        init();
    }
    
    /***************************************************/
    
    public DynoConfigDialog(ControllerInterface controller, Frame owner)
    {
        // Modal, so showing it blocks input to the owner frame until it is hidden.
        super(owner, "Road Dyno Configuration", true);
        this.controller = controller;
        this.owner = owner;
        init(); // call init
    }
    
    /***************************************************/
    
    private void init()
    {
        // configure dialog
        setVisible(false);
        setResizable(false);
        setIconImage(new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png").getImage()); // set icon
        
        // Created before the loop fills it, so getGearRatio and setGearRatio index into a list
        // that always has six entries.
        ratioFTFList = new ArrayList<>();
        contentPanel.setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(new SpringLayout());
        JPanel ratioPanel = new JPanel(new BorderLayout(25, 0));
        ratioPanel.setBorder(BorderFactory.createTitledBorder("Gear Ratios"));
        JPanel pl = new JPanel(new SpringLayout());
        JPanel pr = new JPanel(new SpringLayout());
        JLabel name, units;
        EditorDecimalTextField decimalFTF;
        
        // Gears 1 to 3 go to the left column and 4 to 6 to the right. Each row is a name label, a
        // field and a units label (blank for ratios), so every grid keeps three columns.
        for (int i = 0; i < 6; ++i)
        {
            name = new JLabel("Gear " + (i + 1) + " Ratio: ", JLabel.LEADING);
            decimalFTF = new EditorDecimalTextField(10.0, 1, 3);
            ratioFTFList.add(decimalFTF);
            
            if (i < 3)
            {
                units = new JLabel("  ", JLabel.LEADING);
                pl.add(name);
                pl.add(decimalFTF);
                pl.add(units);
            }
            else
            {
                units = new JLabel("  ", JLabel.LEADING);
                pr.add(name);
                pr.add(decimalFTF);
                pr.add(units);
            }
        }
        
        // The final drive becomes a fourth row on the right, which is why the right grid below has
        // 4 rows and the left one 3.
        name = new JLabel("Final Drive Ratio: ", JLabel.LEADING);
        finalFTF = new EditorDecimalTextField(10.0, 1, 3);
        units = new JLabel("  ", JLabel.LEADING);
        pr.add(name);
        pr.add(finalFTF);
        pr.add(units);
        
        // Row and column counts must match the components added: the left grid holds 9 components
        // for 3 x 3 and the right grid 12 for 4 x 3.
        SpringUtilities.makeCompactGrid(pl, 3, 3, 5, 5, 10, 20);
        SpringUtilities.makeCompactGrid(pr, 4, 3, 5, 5, 10, 20);
        ratioPanel.add(pl, BorderLayout.WEST);
        ratioPanel.add(pr, BorderLayout.EAST);
        
        JPanel vehiclePanel = new JPanel(new BorderLayout(25, 0));
        vehiclePanel.setBorder(BorderFactory.createTitledBorder("Vehicle"));
        pl = new JPanel(new SpringLayout());
        name = new JLabel("Tire Width: ", JLabel.LEADING);
        tireWFTF = new EditorIntegerTextField();
        units = new JLabel(" mm", JLabel.LEADING);
        pl.add(name);
        pl.add(tireWFTF);
        pl.add(units);
        name = new JLabel("Tire Profile: ", JLabel.LEADING);
        tireAFTF = new EditorIntegerTextField();
        units = new JLabel(" %", JLabel.LEADING);
        pl.add(name);
        pl.add(tireAFTF);
        pl.add(units);
        name = new JLabel("Wheel Diameter: ", JLabel.LEADING);
        tireDFTF = new EditorIntegerTextField();
        units = new JLabel(" in", JLabel.LEADING);
        pl.add(name);
        pl.add(tireDFTF);
        pl.add(units);
        // The tire grid has 3 rows of name, field and unit, giving 9 components.
        SpringUtilities.makeCompactGrid(pl, 3, 3, 5, 5, 10, 20);
        
        pr = new JPanel(new SpringLayout());
        name = new JLabel("Mass: ", JLabel.LEADING);
        massFTF = new EditorDecimalTextField(9999.0, 4, 2);
        units = new JLabel(" lbs", JLabel.LEADING);
        pr.add(name);
        pr.add(massFTF);
        pr.add(units);
        name = new JLabel("Frontal Area: ", JLabel.LEADING);
        areaFTF = new EditorDecimalTextField(100.0, 3, 2);
        units = new JLabel(" ft^2", JLabel.LEADING);
        pr.add(name);
        pr.add(areaFTF);
        pr.add(units);     
        name = new JLabel("Coefficient of Drag: ", JLabel.LEADING);
        dragFTF = new EditorDecimalTextField(1.0, 1, 2);
        units = new JLabel("  ", JLabel.LEADING);
        pr.add(name);
        pr.add(dragFTF);
        pr.add(units);
        // Same 3 x 3 shape on the right, so the Vehicle section shows two columns of three rows.
        SpringUtilities.makeCompactGrid(pr, 3, 3, 5, 5, 10, 20);
        
        vehiclePanel.add(pl, BorderLayout.WEST);
        vehiclePanel.add(pr, BorderLayout.EAST);
        
        JPanel envPanel = new JPanel(new BorderLayout(25, 0));
        envPanel.setBorder(BorderFactory.createTitledBorder("Environment"));
        pl = new JPanel(new SpringLayout());
        name = new JLabel("Temperature: ", JLabel.LEADING);
        tempFTF = new EditorDecimalTextField(200.0, 3, 2);
        units = new JLabel(" F", JLabel.LEADING);
        pl.add(name);
        pl.add(tempFTF);
        pl.add(units);
        name = new JLabel("Barometric Pressure: ", JLabel.LEADING);
        pressureFTF = new EditorDecimalTextField(200.0, 3, 2);
        units = new JLabel(" PSI", JLabel.LEADING);
        pl.add(name);
        pl.add(pressureFTF);
        pl.add(units);
        name = new JLabel("Dyno Smoothing: ", JLabel.LEADING);
        smoothFTF = new EditorIntegerTextField();
        units = new JLabel("  ", JLabel.LEADING);
        pl.add(name);
        pl.add(smoothFTF);
        pl.add(units);
        // The Environment section has only a left grid; nothing is placed on its east side.
        SpringUtilities.makeCompactGrid(pl, 3, 3, 5, 5, 10, 20);
        envPanel.add(pl, BorderLayout.WEST);
        
        // add sub-panels to main panel
        mainPanel.add(ratioPanel);
        mainPanel.add(vehiclePanel);
        mainPanel.add(envPanel);
        
        // Stacks the three titled sections in a single column, with 20 pixels between them.
        SpringUtilities.makeCompactGrid(mainPanel, 3, 1, 5, 5, 0, 20);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        JButton openButton = new JButton("Open");
        openButton.setToolTipText("Open Dyno Configuration File From Computer");
        openButton.addActionListener(new OpenListener());
        buttonPanel.add(openButton);
        
        JButton saveButton = new JButton("Save");
        saveButton.setToolTipText("Save Dyno Configuration File To Computer");
        saveButton.addActionListener(new SaveListener());
        buttonPanel.add(saveButton);
        
        JButton applyButton = new JButton("Apply");
        applyButton.setToolTipText("Apply Dyno Configuration Settings");
        applyButton.addActionListener(new ApplyListener());
        buttonPanel.add(applyButton);
        
        JButton doneButton = new JButton("Done");
        doneButton.setToolTipText("Close Dyno Configuration Window");
        doneButton.addActionListener(new DoneListener());
        buttonPanel.add(doneButton);
        
        contentPanel.add(mainPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(contentPanel);
        // Sizes the dialog to its contents; since resizing is off, that size stays fixed.
        pack();
    }
    
    /***************************************************/
    
    @Override
    public void setVisible(boolean b)
    {
        // Centres on the owner at every show, not just the first; hiding skips this.
        if (b)
        {
            if (owner != null)
            {
                setLocationRelativeTo(owner);
            }
        }
        
        super.setVisible(b);
    }
    
    /***************************************************/
    
    public double getGearRatio(int gear)
    {
        // gear is the 0-based list index, so gear 1 is 0, and values outside 0 to 5 throw from
        // ArrayList.get.
        return ((Number) ratioFTFList.get(gear).getValue()).doubleValue();
    }
    
    /***************************************************/
    
    public double getFinalRatio() {return ((Number) finalFTF.getValue()).doubleValue();}
    
    /***************************************************/
    
    public int getTireW() {return ((Number) tireWFTF.getValue()).intValue();}
    
    /***************************************************/
    
    public int getTireA() {return ((Number) tireAFTF.getValue()).intValue();}
    
    /***************************************************/
    
    public int getTireD() {return ((Number) tireDFTF.getValue()).intValue();}
    
    /***************************************************/
    
    public double getMass() {return ((Number) massFTF.getValue()).doubleValue();}
    
    /***************************************************/
    
    public double getArea() {return ((Number) areaFTF.getValue()).doubleValue();}
    
    /***************************************************/
    
    public double getDrag() {return ((Number) dragFTF.getValue()).doubleValue();}
    
    /***************************************************/
    
    public double getTemp() {return ((Number) tempFTF.getValue()).doubleValue();}
    
    /***************************************************/
    
    public double getPressure() {return ((Number) pressureFTF.getValue()).doubleValue();}
    
    /***************************************************/
    
    public int getSmoothing() {return ((Number) smoothFTF.getValue()).intValue();}        
    
    /***************************************************/
    
    public void setGearRatio(int gear, double ratio)
    {
        // Uses the same 0-based gear index as getGearRatio.
        ratioFTFList.get(gear).setValue(ratio);
    }
    
    /***************************************************/
    
    public void setFinalRatio(double ratio)
    {
        // The double is boxed before it reaches the formatted field, which the getters later read
        // back through Number.
        finalFTF.setValue(ratio);
    }
    
    /***************************************************/
    
    public void setTireW(int tireW)
    {
        // The int setters box to Integer, and the matching getters read intValue back.
        tireWFTF.setValue(tireW);
    }
    
    /***************************************************/
    
    public void setTireA(int tireA)
    {
        tireAFTF.setValue(tireA);
    }
    
    /***************************************************/
    
    public void setTireD(int tireD)
    {
        tireDFTF.setValue(tireD);
    }
    
    /***************************************************/
    
    public void setMass(double mass)
    {
        // Same units as the labels show; the value is not converted.
        massFTF.setValue(mass);
    }
    
    /***************************************************/
    
    public void setArea(double area)
    {
        areaFTF.setValue(area);
    }
    
    /***************************************************/
    
    public void setDrag(double drag)
    {
        dragFTF.setValue(drag);
    }
    
    /***************************************************/
    
    public void setTemp(double temp)
    {
        tempFTF.setValue(temp);
    }
    
    /***************************************************/
    
    public void setPressure(double pressure)
    {
        pressureFTF.setValue(pressure);
    }
    
    /***************************************************/
    
    public void setSmoothing(int smooth)
    {
        smoothFTF.setValue(smooth);
    }
    
    /***************************************************/
    /***************************************************/
    
    private class OpenListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Only passes the click on; whatever loads the file must fill the fields through the
            // setters.
            controller.openDynoConfigFile();
        }
    }
    
    /***************************************************/
    
    private class SaveListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Passes the click to the controller, which can read the fields through the getters.
            controller.saveDynoConfigFile();
        }
    }
    
    /***************************************************/
    
    private class ApplyListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Apply leaves the dialog open, so settings can be adjusted and applied again.
            controller.applyDynoConfig();
        }
    }
    
    /***************************************************/
    
    private class DoneListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Hides without applying; the fields keep their values for the next time the dialog is
            // shown.
            setVisible(false);
        }
    }
}
