/*
 * Swing panel where the user picks a serial port and starts a manual search. Its two buttons
 * forward FacileEventsEnum values to the handler stored by setFacileEventHandler, which must be
 * installed before any click. setSerialPorts fills the combo and getSelectedComPort reads the
 * user's choice back.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileConnectionRicManEN extends JPanel {
	private FacileParam fpp;
	private FacileEventsInterface ev_handler;
	private JComboBox cmbCommPort;
	public FacileConnectionRicManEN() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout, every child is placed only by the absolute bounds given below.
		setLayout(null);
		
		JButton btnRicMan = new JButton(FacileParam.loadLanguage("btnRicMan"));
		btnRicMan.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnRicMan.addActionListener(new ActionListener() {
			// The cast reaches this panel through the button's parent, so the button must stay a
			// direct child. If ev_handler was never set, this call throws NullPointerException.
			public void actionPerformed(ActionEvent e) {
				((FacileConnectionRicManEN) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvRicercaManualeStart);
			}
		});
		btnRicMan.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRicMan.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnRicMan.setBounds(262, 265, 249, 112);
		add(btnRicMan);
		
		cmbCommPort = new JComboBox();
		cmbCommPort.setAutoscrolls(true);
		cmbCommPort.setFont(new Font("Tahoma", Font.BOLD, 20));
		cmbCommPort.setBounds(106, 134, 419, 52);
		add(cmbCommPort);
		
		JLabel lblPorteSerialiDisponibili = new JLabel(FacileParam.loadLanguage("lblPorteSerialiDisponibili"));
		lblPorteSerialiDisponibili.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblPorteSerialiDisponibili.setBounds(177, 106, 269, 22);
		add(lblPorteSerialiDisponibili);
		
		JButton btnAggiorna = new JButton(FacileParam.loadLanguage("btnAggiorna"));
		btnAggiorna.addActionListener(new ActionListener() {
			// Same parent lookup as the search button, so it has the same requirements.
			public void actionPerformed(ActionEvent e) {
				((FacileConnectionRicManEN) ((JButton)e.getSource()).getParent()).ev_handler.executeEvent(FacileEventsEnum.FacileEvRicercaManualeAggiorna);
			}
		});
		btnAggiorna.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAggiorna.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnAggiorna.setBounds(535, 134, 133, 52);
		add(btnAggiorna);
		
		// Added last, this full-size logo label sits lowest in Swing's z-order, so the button,
		// combo and label added earlier paint over it.
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		add(label);
	}
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler=evh;
	}
	protected JComboBox getCmbCommPort() {
		return cmbCommPort;
	}
	
	public void setSerialPorts(String[] coms) {
		// Clearing first makes each refresh replace the list instead of appending duplicates. An
		// empty array leaves the combo empty.
		cmbCommPort.removeAllItems();
		for(int i=0;i<coms.length;i++) {
			cmbCommPort.addItem(coms[i]);
		}
	}
	public String getSelectedComPort() {
		// Returns null when the combo holds no items.
		return (String)cmbCommPort.getSelectedItem();
	}
}
