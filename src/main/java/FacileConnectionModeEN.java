/*
 * Builds a fixed 774×465 panel with absolute positioning that shows a centered product logo, a
 * bold localized message below it and an application logo behind both, and lets a caller attach an
 * event handler.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class FacileConnectionModeEN extends JPanel {
	private FacileParam fpp;
	private FacileEventsInterface ev_handler;
	public FacileConnectionModeEN() {
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With no layout manager, each child keeps the exact bounds set below, and resizing the
		// panel does not move them.
		setLayout(null);
		
		JLabel lblNewLabel = new JLabel(new ImageIcon(FacileParam.getProdLogo()));
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel.setBounds(123, 84, 527, 261);
		add(lblNewLabel);
		
		// The message text comes from the language lookup under this key.
		JLabel lblImpostareIlDipswitch = new JLabel(FacileParam.loadLanguage("lblImpostareIlDipswitch"));
		lblImpostareIlDipswitch.setHorizontalTextPosition(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setHorizontalAlignment(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblImpostareIlDipswitch.setBounds(114, 335, 546, 112);
		add(lblImpostareIlDipswitch);
		
		JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		// Added last, this full-size label is lowest in Swing's z-order, so it paints behind the
		// logo and message instead of covering them.
		add(label);
	}
	/**
	 * Keeps only the latest handler passed in; passing null clears it.
	 */
	public void setFacileEventHandler(FacileEventsInterface evh) {
		this.ev_handler=evh;
	}
}
