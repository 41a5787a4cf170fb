/*
 * Provides the Italian twin of the number-edit dialog, with its title and button texts fixed in
 * code. The caller fills in the description, precision and value, shows the modal dialog, then
 * checks isOk before trusting getValore. Only a successful commitEdit on OK sets ok; Annulla and
 * unparseable input leave it false.
 */
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class FacileEditNumIT extends JDialog {
	private JLabel lblDescrizione;
	private JSpinner numValore;
	private boolean ok = false;

	public FacileEditNumIT() {
		setModal(true);
		setResizable(false);
		setTitle("MODIFICA VALORE");
		setSize(420, 210);
		getContentPane().setLayout(null);
		
		lblDescrizione = new JLabel();
		lblDescrizione.setHorizontalAlignment(SwingConstants.CENTER);
		lblDescrizione.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblDescrizione.setBounds(10, 15, 394, 25);
		getContentPane().add(lblDescrizione);
		
		numValore = new JSpinner();
		numValore.setFont(new Font("Tahoma", Font.BOLD, 18));
		numValore.setBounds(122, 52, 170, 32);
		getContentPane().add(numValore);
		setPrecisione(0);
		
		JButton btnOk = new JButton("OK");
		btnOk.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A ParseException on text that is not a number leaves ok false, but dispose
					// still runs.
					numValore.commitEdit();
					ok = true;
				} catch (ParseException ex) {
				}
				dispose();
			}
		});
		btnOk.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnOk.setBounds(70, 105, 120, 45);
		getContentPane().add(btnOk);
		
		JButton btnAnnulla = new JButton("ANNULLA");
		btnAnnulla.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnAnnulla.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnAnnulla.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnAnnulla.setBounds(224, 105, 120, 45);
		getContentPane().add(btnAnnulla);
	}
	
	public void setDescrizione(String s) {
		lblDescrizione.setText(s);
	}
	
	public void setPrecisione(int decimali) {
		// setPrecisione(3), for example, uses a step of 0.001 and the pattern "0.000". Because the
		// model is rebuilt at 0, any earlier value has to be set again afterwards.
		numValore.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(Math.pow(10, -decimali))));
		numValore.setEditor(new JSpinner.NumberEditor(numValore, decimali == 0 ? "0" : "0." + "0".repeat(decimali)));
	}
	
	public void setValore(Float v) {
		numValore.setValue(v);
	}
	
	public float getValore() {
		return ((Number) numValore.getValue()).floatValue();
	}
	
	public boolean isOk() {
		return ok;
	}
	
	public void showCentered(Rectangle r) {
		// Computes the top-left corner that centres the dialog within r; for example, a 1000×700
		// area at 100,50 gives 390,295.
		setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
	}
}
