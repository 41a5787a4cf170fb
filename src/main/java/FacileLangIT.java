/*
 * Provides an Italian-labelled language-choice dialog filled from FacileParam.getLanguageFileList,
 * with the current language preselected. OK stores the selected name through
 * FacileParam.setLanguage and marks the dialog as confirmed; Annulla only closes it. getLang maps
 * the stored language name onto FacileLangEnum.
 */
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class FacileLangIT extends JDialog {
	private JComboBox cmbLingua;
	private boolean ok = false;

	public FacileLangIT() {
		setModal(true);
		setResizable(false);
		setTitle("SELEZIONE LINGUA");
		setSize(360, 200);
		getContentPane().setLayout(null);
		
		JLabel lblLingua = new JLabel("LINGUA");
		lblLingua.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblLingua.setBounds(30, 30, 120, 28);
		getContentPane().add(lblLingua);
		
		cmbLingua = new JComboBox();
		cmbLingua.setFont(new Font("Segoe UI", Font.BOLD, 16));
		for (HashMap<String, String> lang : FacileParam.getLanguageFileList()) {
			cmbLingua.addItem(lang.get("language"));
		}
		// setSelectedItem changes nothing when selectedLang is not in the list, so the first
		// language stays selected.
		cmbLingua.setSelectedItem(FacileParam.selectedLang);
		cmbLingua.setBounds(160, 30, 150, 28);
		getContentPane().add(cmbLingua);
		
		JButton btnOk = new JButton("OK");
		btnOk.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FacileParam.setLanguage((String) cmbLingua.getSelectedItem());
				ok = true;
				dispose();
			}
		});
		btnOk.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnOk.setBounds(40, 95, 120, 45);
		getContentPane().add(btnOk);
		
		JButton btnAnnulla = new JButton("ANNULLA");
		btnAnnulla.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnAnnulla.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnAnnulla.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnAnnulla.setBounds(190, 95, 120, 45);
		getContentPane().add(btnAnnulla);
	}
	
	public FacileLangEnum getLang() {
		// Only the exact string "IT" gives Italian. Any other value, null included, falls back to
		// English, because the call runs on the constant and so cannot fail on null.
		if ("IT".equals(FacileParam.selectedLang))
			return FacileLangEnum.FacileLangIT;
		return FacileLangEnum.FacileLangEN;
	}
	
	public boolean isOk() {
		return ok;
	}
	
	public void showCentered(Rectangle r) {
		// Places the dialog so its centre meets the centre of r; showing it stays with the caller.
		setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
	}
}
