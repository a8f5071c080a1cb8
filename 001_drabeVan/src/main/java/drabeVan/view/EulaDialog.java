/*
 * Builds a modal window that shows a fixed licence text with Accept and Decline buttons; the
 * constructor lays it out but does not show it, so the caller must call setVisible(true). That
 * call returns only once the dialog is disposed, and the caller then reads the outcome from the
 * model. Only Accept writes a value there.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal licence agreement shown until accepted. Accept stores the acceptance in the model;
 * Decline or closing leaves it unset, and the view then ends the program.
 */
public class EulaDialog extends JDialog {
	/**
	 * The text holds its own paragraph breaks; the text area wraps the long lines on word
	 * boundaries, so they need no manual breaks.
	 */
	private static final String EULA_TEXT = "END USER LICENCE AGREEMENT\n\n"
		+ "This software is licensed, not sold. By choosing Accept you agree to use it only with the "
		+ "device it was supplied for, not to copy, modify or distribute it except as the law allows, "
		+ "and that it is provided as is, without warranty of any kind. The maker is not liable for "
		+ "any damage to an engine, vehicle or other property arising from its use.\n\n"
		+ "If you do not agree, choose Decline and the program will close.";
	
	public EulaDialog(final ModelInterface model, ControllerInterface controller, Frame owner) {
		// The true argument makes the dialog modal, so setVisible(true) returns only after a
		// button or the close box disposes it.
		super(owner, Defs.EULA_TITLE, true);
		
		JTextArea text = new JTextArea(EULA_TEXT);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JScrollPane sp = new JScrollPane(text);
		sp.setPreferredSize(new Dimension(480, 260));
		
		JButton acceptButton = new JButton("Accept");
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The controller's view is not built yet while this dialog shows, so the model is
				// told directly.
				model.setEulaAccepted(true);
				dispose();
			}
		});
		JButton declineButton = new JButton("Decline");
		declineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Decline writes nothing to the model, so the acceptance keeps whatever value it
				// had before the dialog opened; the close box does the same through
				// DISPOSE_ON_CLOSE.
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(acceptButton);
		buttons.add(declineButton);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(sp, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// A null argument centres the dialog on the screen instead of on the owner, which may
		// itself be null.
		setLocationRelativeTo(null);
	}
}
