// Stand-in for the separate help program that the drabeVan editor's Help menu starts as
// help/cortexebchelp.jar. That program is not part of this project; this window only says so.
package helpstandin;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class HelpStandIn {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Help");
				JLabel text = new JLabel("<html>This window stands in for the editor's help program,<br>"
					+ "which is not part of this project. No help topics are available.</html>");
				text.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
				frame.getContentPane().add(text, BorderLayout.CENTER);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
