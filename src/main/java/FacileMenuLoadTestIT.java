/*
 * Builds the Italian load-and-test menu, with the same four-button grid and events as the English
 * panel but with captions written in code. Each press is forwarded through the parent panel to the
 * handler from setFacileEventHandler. setOffline enables or disables only the two device-dependent
 * buttons: read configuration and test.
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

public class FacileMenuLoadTestIT extends JPanel {
	private FacileEventsInterface ev_handler;
	/**
	 * These two buttons are fields because setOffline changes them after the constructor has
	 * returned.
	 */
	private JButton btnLoadDev;
	private JButton btnTest;
	public FacileMenuLoadTestIT() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		// The three BR-separated lines need the 112-pixel button height at the 18-point bold font.
		JButton btnCfgDefault = new JButton("<HTML><CENTER>NUOVA CONFIGURAZIONE<BR>DA DEFAULT<BR>DI FABBRICA</HTML>");
		btnCfgDefault.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnCfgDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileMenuLoadTestIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvCfgDefault);
			}
		});
		btnCfgDefault.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCfgDefault.setFont(new Font("Tahoma", Font.BOLD, 18));
		// This is the top-left cell of the grid; the right column starts at x 405 and the lower
		// row at y 260.
		btnCfgDefault.setBounds(120, 110, 249, 112);
		add(btnCfgDefault);
		
		JButton btnLoadFile = new JButton("<HTML><CENTER>CARICA<BR>CONFIGURAZIONE<BR>DA FILE</HTML>");
		btnLoadFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnLoadFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileMenuLoadTestIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvLoadFile);
			}
		});
		btnLoadFile.setHorizontalTextPosition(SwingConstants.CENTER);
		btnLoadFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnLoadFile.setBounds(405, 110, 249, 112);
		add(btnLoadFile);
		
		btnLoadDev = new JButton("<HTML><CENTER>LEGGI<BR>CONFIGURAZIONE<BR>DAL DISPOSITIVO</HTML>");
		btnLoadDev.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// getParent returns this panel, so the event reaches this instance's handler.
		btnLoadDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileMenuLoadTestIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvLoadDev);
			}
		});
		btnLoadDev.setHorizontalTextPosition(SwingConstants.CENTER);
		btnLoadDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnLoadDev.setBounds(120, 260, 249, 112);
		add(btnLoadDev);
		
		btnTest = new JButton("<HTML><CENTER>TEST<BR>DISPOSITIVO</HTML>");
		btnTest.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((FacileMenuLoadTestIT) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvTest);
			}
		});
		btnTest.setHorizontalTextPosition(SwingConstants.CENTER);
		btnTest.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnTest.setBounds(405, 260, 249, 112);
		add(btnTest);
		
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		// Added after the buttons, the full-panel label is painted behind them instead of hiding
		// them.
		add(label);
	}
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler=evh;
	}
	
	public void setOffline(boolean offline) {
		// Passing offline = true greys out both device buttons, while the default and file buttons
		// stay enabled in every case.
		btnLoadDev.setEnabled(!offline);
		btnTest.setEnabled(!offline);
	}
}
