/*
 * Modal dialog for editing one profile's limits: maximum boost and spring pressure in PSI, plus
 * end, cumulative and spool duty cycle in percent. Values go in and come out only through the
 * setter and getter pairs, each backed by its own decimal field; the dialog sends no numbers
 * anywhere itself. Done calls the controller's deviceMapLimitsUpdated and then hides the window,
 * while Cancel only hides it. Both constructors build the same layout through init.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class LimitsDialog extends JDialog {
	private ControllerInterface controller;
	private Frame owner;
	
	private final JPanel contentPanel = new JPanel();
	
	private EditorDecimalTextField profileMaxBoostFTF;
	private EditorDecimalTextField springPressureFTF;
	private EditorDecimalTextField spoolDCFTF;
	private EditorDecimalTextField profileMaxDCFTF;
	private EditorDecimalTextField integralMaxDCFTF;
	
	private JButton doneButton;
	private JButton cancelButton;
	
	/**
	 * Leaves controller and owner null, so the dialog is not modal and is not centred on an owner
	 * when shown.
	 */
	public LimitsDialog() {
		super();
		
		setTitle("Profile Limits");
		
		controller = null;
		owner = null;
		
		init();
	}
	
	/**
	 * Modal over owner. Both references are kept: the controller for the Done action and the owner
	 * for centring in setVisible.
	 */
	public LimitsDialog(ControllerInterface controller, Frame owner) {
		super(owner, "Profile Limits", true);
		
		this.controller = controller;
		this.owner = owner;
		
		init();
	}

	private void init() {
		this.setResizable(true);
		getContentPane().setLayout(new BorderLayout());	
	
		// This title is a placeholder until setProfile replaces it.
		contentPanel.setBorder(BorderFactory.createTitledBorder("PROFILE: "));
		contentPanel.setLayout(new SpringLayout());
		{
			JPanel boostPanel = new JPanel(new BorderLayout(25, 0));
			boostPanel.setBorder(BorderFactory.createTitledBorder("Boost"));
			{
				JPanel p = new JPanel(new SpringLayout());
				{
					JLabel name = new JLabel("Maximum Boost Limit        ", JLabel.TRAILING);
					profileMaxBoostFTF = new EditorDecimalTextField(100.0);
					profileMaxBoostFTF.setToolTipText(Defs.PROFILE_LIMITS_MAX_BOOST_TOOLTIP);
					JLabel units = new JLabel("PSI", JLabel.TRAILING);
					p.add(name);
					p.add(profileMaxBoostFTF);
					p.add(units);
					
					SpringUtilities.makeCompactGrid(p,
												    1, 3,
												    5, 5,
											        10, 20);
				}
				boostPanel.add(p, BorderLayout.WEST);
			}
			{
				JPanel p = new JPanel(new SpringLayout());
				{
					JLabel name = new JLabel("Spring Pressure Limit", JLabel.TRAILING);
					springPressureFTF = new EditorDecimalTextField(100.0);
					springPressureFTF.setToolTipText(Defs.PROFILE_LIMITS_SPRING_PRESSURE_TOOLTIP);
					JLabel units = new JLabel("PSI", JLabel.TRAILING);
					p.add(name);
					p.add(springPressureFTF);
					p.add(units);
					
					SpringUtilities.makeCompactGrid(p,
												    1, 3,
												    5, 5,
											        10, 20);
				}
				boostPanel.add(p, BorderLayout.EAST);
			}
			contentPanel.add(boostPanel);
		}
		{
			JPanel dcPanel = new JPanel(new BorderLayout(25, 0));
			dcPanel.setBorder(BorderFactory.createTitledBorder("Duty Cycle"));
			{
				JPanel p = new JPanel(new SpringLayout());
				{
					JLabel name = new JLabel("End Duty Cycle Limit", JLabel.TRAILING);
					profileMaxDCFTF = new EditorDecimalTextField(100.0);
					profileMaxDCFTF.setToolTipText(Defs.PROFILE_LIMITS_END_DUTY_CYCLE_TOOLTIP);
					JLabel units = new JLabel("%  ", JLabel.TRAILING);
					p.add(name);
					p.add(profileMaxDCFTF);
					p.add(units);
					
					// This is the second row of the same 2x3 grid, and it reuses the name and
					// units variables.
					name = new JLabel("Cumulative Duty Cycle Limit");
					integralMaxDCFTF = new EditorDecimalTextField(100.0);
					integralMaxDCFTF.setToolTipText(Defs.PROFILE_LIMITS_CUMULATIVE_DUTY_CYCLE_TOOLTIP);
					units = new JLabel("%  ", JLabel.TRAILING);
					p.add(name);
					p.add(integralMaxDCFTF);
					p.add(units);
					
					SpringUtilities.makeCompactGrid(p,
												    2, 3,
												    5, 5,
											        10, 20);
				}
				dcPanel.add(p, BorderLayout.WEST);
			}
			{
				JPanel p = new JPanel(new SpringLayout());
				{
					JLabel name = new JLabel("Spool Duty Cycle Limit", JLabel.TRAILING);
					spoolDCFTF = new EditorDecimalTextField(100.0);
					spoolDCFTF.setToolTipText(Defs.PROFILE_LIMITS_SPOOL_DUTY_CYCLE_TOOLTIP);
					JLabel units = new JLabel("%  ", JLabel.TRAILING);		
					p.add(name);
					p.add(spoolDCFTF);
					p.add(units);
					
					SpringUtilities.makeCompactGrid(p,
												    1, 3,
												    5, 5,
											        10, 20);
				}
				dcPanel.add(p, BorderLayout.EAST);
			}
			contentPanel.add(dcPanel);
		}

		// Stacks the boost panel and the duty cycle panel in two rows of one column.
		SpringUtilities.makeCompactGrid(contentPanel,
				   					  	2, 1,
						   			 	5, 5,
						   			 	0, 20);

		JPanel buttonPanel;
		{
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			doneButton = new JButton("Done");
			doneButton.setToolTipText("Store Changes and Close Profile Limits Window");
			doneButton.addActionListener(new DoneListener());
			buttonPanel.add(doneButton);
			
			cancelButton = new JButton("Cancel");
			cancelButton.setToolTipText("Ignore Changes and Close Profile Limits Window");
			cancelButton.addActionListener(new CancelListener());
			buttonPanel.add(cancelButton);
		}
		
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Sizes the dialog once from the finished layout.
		pack();
	}
	
	@Override
	public void setVisible(boolean b) {
		// Centres the dialog on the owner each time it is shown; with no owner, the position is
		// left as it is.
		if (b && owner != null) { setLocationRelativeTo(owner); }
		super.setVisible(b);
	}
	
	/**
	 * The number is shown as passed, with no +1 offset, so the caller decides whether it is 0- or
	 * 1-based.
	 */
	public void setProfile(int profile) {
		contentPanel.setBorder(BorderFactory.createTitledBorder(new StringBuilder()
			.append("PROFILE: ").append(profile).toString()));
	}

	/**
	 * Each getter unboxes the field's value through Number, so any numeric type stored by the
	 * setters comes back as a double.
	 */
	public double getProfileMaxBoost() {
		return ((Number)profileMaxBoostFTF.getValue()).doubleValue();
	}

	public double getSpringPressure() {
		return ((Number)springPressureFTF.getValue()).doubleValue();
	}

	public double getProfileMaxDC() {
		return ((Number)profileMaxDCFTF.getValue()).doubleValue();
	}
	
	public double getIntegralMaxDC() {
		return ((Number)integralMaxDCFTF.getValue()).doubleValue();
	}
	
	public double getSpoolDC() {
		return ((Number)spoolDCFTF.getValue()).doubleValue();
	}
	
	/**
	 * The setters only store the value in the field; they do not notify the controller.
	 */
	public void setProfileMaxBoost(double maxBoost) {
		profileMaxBoostFTF.setValue(maxBoost);
	}
	
	public void setSpringPressure(double springPressure) {
		springPressureFTF.setValue(springPressure);
	}
	
	public void setProfileMaxDC(double maxDC) {
		profileMaxDCFTF.setValue(maxDC);
	}
	
	public void setIntegralMaxDC(double maxDC) {
		integralMaxDCFTF.setValue(maxDC);
	}
	
	public void setSpoolDC(double spoolDC) {
		spoolDCFTF.setValue(spoolDC);
	}
	
	private class DoneListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			//send off update to model
			controller.deviceMapLimitsUpdated();
			
			//hide window
			LimitsDialog.this.setVisible(false);
		}
	}
	
	private class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			//hide window
			LimitsDialog.this.setVisible(false);
		}
	}
}
