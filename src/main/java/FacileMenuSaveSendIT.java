/*
 * Builds the Italian save-and-send menu: a save-to-file button and a send-to-device button over
 * the logo, each forwarding its event to the handler from setFacileEventHandler. Captions are
 * fixed HTML strings. In offline mode, setOffline greys out only the send button.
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

public class FacileMenuSaveSendIT extends JPanel {
	private FacileEventsInterface ev_handler;
	/**
	 * This button is kept as a field so that setOffline can enable or disable it later.
	 */
	private JButton btnSendDev;
	public FacileMenuSaveSendIT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		JButton btnSaveFile = new JButton("<HTML><CENTER>SALVA<BR>CONFIGURAZIONE<BR>SU FILE</HTML>");
		btnSaveFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnSaveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileMenuSaveSendIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvSaveFile);
			}
		});
		btnSaveFile.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSaveFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnSaveFile.setBounds(120, 176, 249, 112);
		add(btnSaveFile);
		
		// The HTML breaks the caption into three centred lines so it fits the 249-pixel width at
		// 18-point bold.
		btnSendDev = new JButton("<HTML><CENTER>INVIA<BR>CONFIGURAZIONE<BR>AL DISPOSITIVO</HTML>");
		btnSendDev.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnSendDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileMenuSaveSendIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvSendDev);
			}
		});
		btnSendDev.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSendDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnSendDev.setBounds(405, 176, 249, 112);
		add(btnSendDev);
		
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		// Added last, the logo sits at the bottom of the z-order, behind both buttons.
		add(label);
	}
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler=evh;
	}
	
	public void setOffline(boolean offline) {
		// Sending needs the device, so the button follows the offline flag; saving does not.
		btnSendDev.setEnabled(!offline);
	}
}
