/*
 * Builds the same two-button connection panel as the English variant, but the labels are written
 * here in Italian rather than loaded. Pressing a button sends FacileEvUSB or FacileEvOffline to
 * the handler stored by setFacileEventHandler, and the logo fills the background. The handler has
 * to be set before a press, since the listeners dereference it directly.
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

public class FacileConnectionTypeIT extends JPanel {
	private FacileEventsInterface ev_handler;
	public FacileConnectionTypeIT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		// The HTML text with a BR tag breaks the caption into two centred lines inside the 249×112
		// button.
		JButton btnUSB = new JButton("<HTML><CENTER>CONNESSIONE<BR>USB</HTML>");
		btnUSB.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The source's parent is this panel, so the cast reaches the private ev_handler of this
		// same instance.
		btnUSB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileConnectionTypeIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvUSB);
			}
		});
		btnUSB.setHorizontalTextPosition(SwingConstants.CENTER);
		btnUSB.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnUSB.setBounds(120, 176, 249, 112);
		add(btnUSB);
		
		JButton btnOffline = new JButton("<HTML><CENTER>CONFIGURAZIONE<BR>OFFLINE</HTML>");
		btnOffline.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnOffline.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileConnectionTypeIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvOffline);
			}
		});
		btnOffline.setHorizontalTextPosition(SwingConstants.CENTER);
		btnOffline.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnOffline.setBounds(405, 176, 249, 112);
		add(btnOffline);
		
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		// Added after the buttons, the label ends up at the bottom of the z-order and shows as a
		// background behind them.
		add(label);
	}
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler=evh;
	}
}
