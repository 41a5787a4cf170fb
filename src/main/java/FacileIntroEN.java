/*
 * Start panel whose single button sends FacileEvCfg to the handler given through
 * setFacileEventHandler, drawn over the application logo.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileIntroEN extends JPanel {
	private FacileEventsInterface ev_handler;
	public FacileIntroEN() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout, positions come only from the setBounds calls.
		setLayout(null);
		
		JButton btnConfigura = new JButton(FacileParam.loadLanguage("btnConfigura"));
		btnConfigura.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnConfigura.addActionListener(new ActionListener() {
			// Reaches the handler through the button's parent, so the button must remain a direct
			// child of this panel and the handler must be set before the first click.
			public void actionPerformed(ActionEvent e) {
				((FacileIntroEN) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvCfg);
			}
		});
		btnConfigura.setHorizontalTextPosition(SwingConstants.CENTER);
		btnConfigura.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnConfigura.setBounds(262, 176, 249, 112);
		add(btnConfigura);
		
		// Added after the button, this label ranks lower in the z-order and paints behind it
		// across the whole panel.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler=evh;
	}
}
