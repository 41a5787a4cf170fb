/*
 * Builds a fixed-layout Swing test panel that shows live electrical measurements and status lamps
 * taken from a register array, and lets the operator request writes. setValori takes the register
 * block, turns register offsets into floats through fapp, and formats them into rows of min,
 * measured, max and peak cells. It then maps single bits of regs[0] onto small coloured lamp
 * panels through getBitBoolean and setFlag. Clicking a min, max or peak cell opens an edit dialog
 * through modificaNumero, and the energy SET buttons call setWrite. Both paths only record a
 * pending write in write_pend, write_source and write_val, which stay set until resetWritePending,
 * so they must be read through the getters before that call.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Every child is placed with absolute bounds on a 774 by 465 panel. Row captions sit at x 74,
 * value cells at x 223, 291, 359 and 427, and status lamps at x 509 with their captions at x 534,
 * all on rows 20 to 25 pixels apart.
 */
public class FacileTestEN extends JPanel {
	/**
	 * Supplies the translated caption texts, looked up by key through loadLanguage, and the logo
	 * image shown behind everything.
	 */
	private FacileParam fpp; 
	private FacileEventsInterface ev_handler;  // Gestore eventi
	/**
	 * pnl0 to pnl14 are 15 by 15 status lamps; setValori recolours each one from its own bit of
	 * regs[0] on every update.
	 */
	private JPanel pnl1;          
	private JLabel lblVmin;
	private JLabel lblCorrenteRmsma;
	private JLabel lblErroreFlashTarature;
	private JLabel lblErroreFlashSettaggi;
	private JLabel lblTensioneDiUscita;
	private JPanel pnl3;
	private JProgressBar pBar;
	private JPanel pnl2;
	private JPanel pnl0;
	private JLabel lblComm;
	private JLabel lblEpmis;
	private JLabel lblWmis;
	private JLabel lblVmax;
	private JLabel lblVpk;
	private JLabel lblVAmis;
	private JLabel lblVARmis;
	private JLabel lblWmin;
	private JLabel lblImax;
	private JLabel lblImis;
	private JLabel lblIpk;
	private JLabel lblWmax;
	private JLabel lblFmax;
	private JLabel lblcosmis;
	private JLabel lblVARmin;
	private JLabel lblEmis;
	private JLabel lblEnmis;
	private JLabel lblVARmax;
	private JLabel lblVmis;
	private JLabel lblVAmin;
	private JLabel lblImin;
	private JLabel lblcosmax;
	private JLabel lblFmin;
	private JLabel lblVAmax;
	private JLabel lblcosmin;
	private JLabel lblFmis;
	private JPanel pnl5;
	private JPanel pnl6;
	private JPanel pnl4;
	/**
	 * Converts register offsets to floats in setValori, so it must be set before the first update
	 * arrives.
	 */
	private FacileApp fapp;
	/**
	 * Pending-write flag: 1 after an accepted edit or a setWrite call, 0 after resetWritePending.
	 * Nothing in this class clears it on its own.
	 */
	private int write_pend;
	/**
	 * Code of the quantity to write: 0 to 15, 19 and 20 match the clickable cells handled in
	 * modificaNumero, and 16 to 18 match the three energy SET buttons.
	 */
	private int write_source;
	/**
	 * Value from the last accepted dialog. setWrite does not touch it, so after a SET button it
	 * still holds whatever the previous dialog left.
	 */
	private float write_val;
	/**
	 * Frame whose bounds are used to centre the edit dialog, so modificaNumero needs it to be
	 * non-null.
	 */
	private JFrame jf;
	private JPanel pnl7;
	private JPanel pnl8;
	private JPanel pnl12;
	private JPanel pnl9;
	private JPanel pnl10;
	private JPanel pnl11;
	private JPanel pnl13;
	private JPanel pnl14;
	private JLabel lblTHDmin;
	private JLabel lblTHDmax;
	private JLabel lblTHDmis;
	private JButton btnAux;
	private JSpinner numCAux;
	private JLabel lblEnergyType;
	private JButton btnEnergy;
	private JComboBox cbEnergy;
	private JSpinner numEnergy;
	private JSpinner numPEnergy;
	private JSpinner numNEnergy;
	private JButton btnEnergyChange;
	private JButton btnPEnergyChange;
	private JButton btnNEnergyChange;
	/**
	 * Base text last passed to setCommString. addCommString appends to this stored text rather
	 * than to the label's current text.
	 */
	private String scomm;
	
/**
 * Create the panel.
 */
	public FacileTestEN(FacileApp fap, JFrame ff) {
		// The size matches the full-panel logo label added at the end of the constructor.
		setBounds(new Rectangle(0, 0, 774, 465));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With a null layout every child needs its own setBounds, and nothing is resized or moved
		// when the panel's size changes.
		setLayout(null);
		
		// fapp is used only by setValori and jf only by modificaNumero; each must be non-null
		// before its method runs.
		fapp = fap;
		jf = ff;
		
		// Row captions take their text by key. Their y values (105, 130, 155 and so on up to 355)
		// match the value cells of the same row.
		lblCorrenteRmsma = new JLabel(fpp.loadLanguage("lblCorrenteRmsma"));
		lblCorrenteRmsma.setVerifyInputWhenFocusTarget(false);
		lblCorrenteRmsma.setRequestFocusEnabled(false);
		lblCorrenteRmsma.setHorizontalAlignment(SwingConstants.LEFT);
		lblCorrenteRmsma.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblCorrenteRmsma.setFocusable(false);
		lblCorrenteRmsma.setBounds(74, 105, 150, 20);
		add(lblCorrenteRmsma);
		
		lblTensioneDiUscita = new JLabel(fpp.loadLanguage("lblTensioneDiUscita"));
		lblTensioneDiUscita.setVerifyInputWhenFocusTarget(false);
		lblTensioneDiUscita.setRequestFocusEnabled(false);
		lblTensioneDiUscita.setHorizontalAlignment(SwingConstants.LEFT);
		lblTensioneDiUscita.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTensioneDiUscita.setFocusable(false);
		lblTensioneDiUscita.setBounds(74, 130, 150, 20);
		add(lblTensioneDiUscita);
		
		// Lamps start red, the colour setFlag uses for a set bit, until the first setValori
		// recolours them.
		pnl1 = new JPanel();
		pnl1.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl1.setBackground(Color.RED);
		pnl1.setBounds(509, 107, 15, 15);
		add(pnl1);
		
		lblErroreFlashSettaggi = new JLabel(fpp.loadLanguage("lblErroreFlashSettaggi"));
		lblErroreFlashSettaggi.setVerifyInputWhenFocusTarget(false);
		lblErroreFlashSettaggi.setRequestFocusEnabled(false);
		lblErroreFlashSettaggi.setHorizontalAlignment(SwingConstants.LEFT);
		lblErroreFlashSettaggi.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblErroreFlashSettaggi.setFocusable(false);
		lblErroreFlashSettaggi.setBounds(534, 124, 151, 20);
		add(lblErroreFlashSettaggi);
		
		lblErroreFlashTarature = new JLabel(fpp.loadLanguage("lblErroreFlashTarature"));
		lblErroreFlashTarature.setVerifyInputWhenFocusTarget(false);
		lblErroreFlashTarature.setRequestFocusEnabled(false);
		lblErroreFlashTarature.setHorizontalAlignment(SwingConstants.LEFT);
		lblErroreFlashTarature.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblErroreFlashTarature.setFocusable(false);
		lblErroreFlashTarature.setBounds(534, 144, 151, 20);
		add(lblErroreFlashTarature);
		
		pnl2 = new JPanel();
		pnl2.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl2.setBackground(Color.RED);
		pnl2.setBounds(509, 127, 15, 15);
		add(pnl2);
		
		pnl3 = new JPanel();
		pnl3.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl3.setBackground(Color.RED);
		pnl3.setBounds(509, 147, 15, 15);
		add(pnl3);
		
		// The placeholder text is replaced on the first setValori. The min and max cells carry the
		// edit tooltip; the measured cells get no tooltip and no click handler, so they are
		// read-only.
		lblVmin = new JLabel("123.5");
		lblVmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		// Each clickable cell passes a fixed code to modificaNumero. That code selects the dialog
		// branch and becomes write_source, so the codes here and the branches there must stay in
		// step.
		lblVmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(0);
			}
		});
		// Opaque must be true for the background colour to show. The red start colour and
		// setNoCommunication depend on it.
		lblVmin.setOpaque(true);
		lblVmin.setIcon(null);
		lblVmin.setDisabledIcon(null);
		lblVmin.setBackground(Color.RED);
		lblVmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVmin.setVerifyInputWhenFocusTarget(false);
		lblVmin.setRequestFocusEnabled(false);
		lblVmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVmin.setFocusable(false);
		lblVmin.setBounds(223, 105, 58, 20);
		add(lblVmin);
		
		// Uses the default range of 0 to 100, which matches the wrap at 100 in avanzamento.
		pBar = new JProgressBar();
		pBar.setForeground(Color.GREEN);
		pBar.setBounds(314, 386, 146, 14);
		add(pBar);
		
		JLabel lblTotalizzatore = new JLabel(fpp.loadLanguage("lblTotalizzatore"));
		lblTotalizzatore.setVerifyInputWhenFocusTarget(false);
		lblTotalizzatore.setRequestFocusEnabled(false);
		lblTotalizzatore.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalizzatore.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblTotalizzatore.setFocusable(false);
		lblTotalizzatore.setBounds(74, 180, 150, 20);
		add(lblTotalizzatore);
		
		JLabel lblFrequenzahz = new JLabel(fpp.loadLanguage("lblFrequenzahz"));
		lblFrequenzahz.setVerifyInputWhenFocusTarget(false);
		lblFrequenzahz.setRequestFocusEnabled(false);
		lblFrequenzahz.setHorizontalAlignment(SwingConstants.LEFT);
		lblFrequenzahz.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFrequenzahz.setFocusable(false);
		lblFrequenzahz.setBounds(74, 155, 150, 20);
		add(lblFrequenzahz);
		
		JLabel lblIngressoDigitale = new JLabel(fpp.loadLanguage("lblIngressoDigitale"));
		lblIngressoDigitale.setVerifyInputWhenFocusTarget(false);
		lblIngressoDigitale.setRequestFocusEnabled(false);
		lblIngressoDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblIngressoDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblIngressoDigitale.setFocusable(false);
		lblIngressoDigitale.setBounds(74, 205, 150, 20);
		add(lblIngressoDigitale);
		
		JLabel lblUscitaDigitale = new JLabel(fpp.loadLanguage("lblUscitaDigitale"));
		lblUscitaDigitale.setVerifyInputWhenFocusTarget(false);
		lblUscitaDigitale.setRequestFocusEnabled(false);
		lblUscitaDigitale.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaDigitale.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaDigitale.setFocusable(false);
		lblUscitaDigitale.setBounds(74, 230, 150, 20);
		add(lblUscitaDigitale);
		
		pnl0 = new JPanel();
		pnl0.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl0.setBackground(Color.RED);
		pnl0.setBounds(509, 87, 15, 15);
		add(pnl0);
		
		JLabel lblFlash = new JLabel(fpp.loadLanguage("lblFlash"));
		lblFlash.setVerifyInputWhenFocusTarget(false);
		lblFlash.setRequestFocusEnabled(false);
		lblFlash.setHorizontalAlignment(SwingConstants.LEFT);
		lblFlash.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblFlash.setFocusable(false);
		lblFlash.setBounds(534, 84, 151, 20);
		add(lblFlash);
		
		JLabel lblFlashCalibrazione = new JLabel(fpp.loadLanguage("lblFlashCalibrazione"));
		lblFlashCalibrazione.setVerifyInputWhenFocusTarget(false);
		lblFlashCalibrazione.setRequestFocusEnabled(false);
		lblFlashCalibrazione.setHorizontalAlignment(SwingConstants.LEFT);
		lblFlashCalibrazione.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblFlashCalibrazione.setFocusable(false);
		lblFlashCalibrazione.setBounds(534, 104, 151, 20);
		add(lblFlashCalibrazione);
		
		// Hidden caption. Its row at y 165 is shown instead by lblIOverRange_1 and by the visible
		// lamp pnl13 at the same height.
		JLabel lblFail = new JLabel("NEGATIVE VOLTAGE");//$NON-NLS-1$
		lblFail.setVerifyInputWhenFocusTarget(false);
		lblFail.setRequestFocusEnabled(false);
		lblFail.setHorizontalAlignment(SwingConstants.LEFT);
		lblFail.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblFail.setFocusable(false);
		lblFail.setBounds(534, 165, 182, 20);
		lblFail.setVisible(false);
		add(lblFail);
		
		JLabel lblUscitaAnalogica = new JLabel(fpp.loadLanguage("lblUscitaAnalogica"));
		lblUscitaAnalogica.setVerifyInputWhenFocusTarget(false);
		lblUscitaAnalogica.setRequestFocusEnabled(false);
		lblUscitaAnalogica.setHorizontalAlignment(SwingConstants.LEFT);
		lblUscitaAnalogica.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUscitaAnalogica.setFocusable(false);
		lblUscitaAnalogica.setBounds(74, 255, 150, 20);
		add(lblUscitaAnalogica);
		
		// Status line across the bottom, rewritten by setCommString and addCommString.
		lblComm = new JLabel(fpp.loadLanguage("lblComm")); //$NON-NLS-1$
		lblComm.setVerifyInputWhenFocusTarget(false);
		lblComm.setRequestFocusEnabled(false);
		lblComm.setHorizontalAlignment(SwingConstants.CENTER);
		lblComm.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblComm.setFocusable(false);
		lblComm.setBounds(74, 401, 619, 20);
		add(lblComm);
		
		JLabel lblUvTermocoppiauv = new JLabel(fpp.loadLanguage("lblUvTermocoppiauv"));
		lblUvTermocoppiauv.setVerifyInputWhenFocusTarget(false);
		lblUvTermocoppiauv.setRequestFocusEnabled(false);
		lblUvTermocoppiauv.setHorizontalAlignment(SwingConstants.LEFT);
		lblUvTermocoppiauv.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblUvTermocoppiauv.setFocusable(false);
		lblUvTermocoppiauv.setBounds(74, 280, 150, 20);
		add(lblUvTermocoppiauv);
		
		// Has the same bounds as pnl13 and stays hidden. setValori still colours it from mask 16,
		// but only pnl13, driven by mask 16384, is seen at that spot.
		pnl4 = new JPanel();
		pnl4.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl4.setBackground(Color.RED);
		pnl4.setBounds(509, 168, 15, 15);
		pnl4.setVisible(false);
		add(pnl4);
		
		// Has the same bounds as pnl14 and stays hidden. It is coloured from mask 32, while the
		// visible lamp there follows mask 32768.
		pnl5 = new JPanel();
		pnl5.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl5.setBackground(Color.RED);
		pnl5.setBounds(509, 190, 15, 15);
		pnl5.setVisible(false);
		add(pnl5);
		
		// Hidden caption. The visible caption on this row is lblIUnderRange_1 at the same y.
		JLabel lblErroreSalvataggioEnergia = new JLabel("NEGATIVE CURRENT");//$NON-NLS-1$
		lblErroreSalvataggioEnergia.setVerifyInputWhenFocusTarget(false);
		lblErroreSalvataggioEnergia.setRequestFocusEnabled(false);
		lblErroreSalvataggioEnergia.setHorizontalAlignment(SwingConstants.LEFT);
		lblErroreSalvataggioEnergia.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblErroreSalvataggioEnergia.setFocusable(false);
		lblErroreSalvataggioEnergia.setBounds(534, 187, 182, 20);
		lblErroreSalvataggioEnergia.setVisible(false);
		add(lblErroreSalvataggioEnergia);
		
		// The only lamp with its own colours in setFlag: blue when mask 64 is set, green when it
		// is clear.
		pnl6 = new JPanel();
		pnl6.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl6.setBackground(Color.RED);
		pnl6.setBounds(509, 233, 15, 15);
		pnl6.setVisible(true);
		add(pnl6);
		
		// Visible caption for pnl6. It overlaps the hidden lblIOverRange placed one pixel higher.
		JLabel lblErroreInizializzazioneEnergia = new JLabel(fpp.loadLanguage("lblErroreInizializzazioneEnergia"));//$NON-NLS-1$
		lblErroreInizializzazioneEnergia.setVerifyInputWhenFocusTarget(false);
		lblErroreInizializzazioneEnergia.setRequestFocusEnabled(false);
		lblErroreInizializzazioneEnergia.setHorizontalAlignment(SwingConstants.LEFT);
		lblErroreInizializzazioneEnergia.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblErroreInizializzazioneEnergia.setFocusable(false);
		lblErroreInizializzazioneEnergia.setBounds(534, 231, 182, 20);
		lblErroreInizializzazioneEnergia.setVisible(true);
		add(lblErroreInizializzazioneEnergia);
		
		JLabel lblEnergiaNegkwh = new JLabel(fpp.loadLanguage("lblEnergiaNegkwh"));
		lblEnergiaNegkwh.setVerifyInputWhenFocusTarget(false);
		lblEnergiaNegkwh.setRequestFocusEnabled(false);
		lblEnergiaNegkwh.setHorizontalAlignment(SwingConstants.LEFT);
		lblEnergiaNegkwh.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblEnergiaNegkwh.setFocusable(false);
		lblEnergiaNegkwh.setBounds(74, 305, 150, 20);
		add(lblEnergiaNegkwh);
		
		JLabel lblFrequenzahz_1 = new JLabel(fpp.loadLanguage("lblFrequenzahz_1"));
		lblFrequenzahz_1.setVerifyInputWhenFocusTarget(false);
		lblFrequenzahz_1.setRequestFocusEnabled(false);
		lblFrequenzahz_1.setHorizontalAlignment(SwingConstants.LEFT);
		lblFrequenzahz_1.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblFrequenzahz_1.setFocusable(false);
		lblFrequenzahz_1.setBounds(74, 330, 150, 20);
		add(lblFrequenzahz_1);
		
		JLabel lblMin = new JLabel(fpp.loadLanguage("lblMin"));
		lblMin.setVerifyInputWhenFocusTarget(false);
		lblMin.setRequestFocusEnabled(false);
		lblMin.setHorizontalAlignment(SwingConstants.LEFT);
		lblMin.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMin.setFocusable(false);
		lblMin.setBounds(234, 84, 36, 20);
		add(lblMin);
		
		JLabel lblMax = new JLabel(fpp.loadLanguage("lblMax"));
		lblMax.setVerifyInputWhenFocusTarget(false);
		lblMax.setRequestFocusEnabled(false);
		lblMax.setHorizontalAlignment(SwingConstants.LEFT);
		lblMax.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMax.setFocusable(false);
		lblMax.setBounds(370, 84, 36, 20);
		add(lblMax);
		
		lblVmis = new JLabel("123.5");
		lblVmis.setVerifyInputWhenFocusTarget(false);
		lblVmis.setRequestFocusEnabled(false);
		lblVmis.setOpaque(true);
		lblVmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVmis.setFocusable(false);
		lblVmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVmis.setBackground(Color.RED);
		lblVmis.setBounds(291, 105, 58, 20);
		add(lblVmis);
		
		lblVmax = new JLabel("123.5");
		lblVmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblVmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(1);
			}
		});
		lblVmax.setVerifyInputWhenFocusTarget(false);
		lblVmax.setRequestFocusEnabled(false);
		lblVmax.setOpaque(true);
		lblVmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVmax.setFocusable(false);
		lblVmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVmax.setBackground(Color.RED);
		lblVmax.setBounds(359, 105, 58, 20);
		add(lblVmax);
		
		JLabel lblMis = new JLabel(fpp.loadLanguage("lblMis"));
		lblMis.setVerifyInputWhenFocusTarget(false);
		lblMis.setRequestFocusEnabled(false);
		lblMis.setHorizontalAlignment(SwingConstants.CENTER);
		lblMis.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblMis.setFocusable(false);
		lblMis.setBounds(291, 84, 58, 20);
		add(lblMis);
		
		// The peak cell is clickable with code 14 but, unlike the min and max cells, gets no
		// tooltip.
		lblVpk = new JLabel("123.5");
		lblVpk.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(14);
			}
		});
		lblVpk.setVerifyInputWhenFocusTarget(false);
		lblVpk.setRequestFocusEnabled(false);
		lblVpk.setOpaque(true);
		lblVpk.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVpk.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVpk.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVpk.setFocusable(false);
		lblVpk.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVpk.setBackground(Color.RED);
		lblVpk.setBounds(427, 105, 58, 20);
		add(lblVpk);
		
		JLabel lblPicco = new JLabel(fpp.loadLanguage("lblPicco"));
		lblPicco.setVerifyInputWhenFocusTarget(false);
		lblPicco.setRequestFocusEnabled(false);
		lblPicco.setHorizontalAlignment(SwingConstants.CENTER);
		lblPicco.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPicco.setFocusable(false);
		lblPicco.setBounds(431, 84, 50, 20);
		add(lblPicco);
		
		lblImin = new JLabel("123.5");
		lblImin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblImin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(2);
			}
		});
		lblImin.setVerifyInputWhenFocusTarget(false);
		lblImin.setRequestFocusEnabled(false);
		lblImin.setOpaque(true);
		lblImin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblImin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblImin.setFocusable(false);
		lblImin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblImin.setBackground(Color.RED);
		lblImin.setBounds(223, 130, 58, 20);
		add(lblImin);
		
		lblImis = new JLabel("123.5");
		lblImis.setVerifyInputWhenFocusTarget(false);
		lblImis.setRequestFocusEnabled(false);
		lblImis.setOpaque(true);
		lblImis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblImis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblImis.setFocusable(false);
		lblImis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblImis.setBackground(Color.RED);
		lblImis.setBounds(291, 130, 58, 20);
		add(lblImis);
		
		lblImax = new JLabel("123.5");
		lblImax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblImax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(3);
			}
		});
		lblImax.setVerifyInputWhenFocusTarget(false);
		lblImax.setRequestFocusEnabled(false);
		lblImax.setOpaque(true);
		lblImax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblImax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblImax.setFocusable(false);
		lblImax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblImax.setBackground(Color.RED);
		lblImax.setBounds(359, 130, 58, 20);
		add(lblImax);
		
		lblIpk = new JLabel("123.5");
		lblIpk.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(15);
			}
		});
		lblIpk.setVerifyInputWhenFocusTarget(false);
		lblIpk.setRequestFocusEnabled(false);
		lblIpk.setOpaque(true);
		lblIpk.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblIpk.setHorizontalAlignment(SwingConstants.RIGHT);
		lblIpk.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblIpk.setFocusable(false);
		lblIpk.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblIpk.setBackground(Color.RED);
		lblIpk.setBounds(427, 130, 58, 20);
		add(lblIpk);
		
		lblWmin = new JLabel("123.5");
		lblWmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblWmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(4);
			}
		});
		lblWmin.setVerifyInputWhenFocusTarget(false);
		lblWmin.setRequestFocusEnabled(false);
		lblWmin.setOpaque(true);
		lblWmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblWmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblWmin.setFocusable(false);
		lblWmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblWmin.setBackground(Color.RED);
		lblWmin.setBounds(223, 155, 58, 20);
		add(lblWmin);
		
		lblWmis = new JLabel("123.5");
		lblWmis.setVerifyInputWhenFocusTarget(false);
		lblWmis.setRequestFocusEnabled(false);
		lblWmis.setOpaque(true);
		lblWmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblWmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblWmis.setFocusable(false);
		lblWmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblWmis.setBackground(Color.RED);
		lblWmis.setBounds(291, 155, 58, 20);
		add(lblWmis);
		
		lblWmax = new JLabel("123.5");
		lblWmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblWmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(5);
			}
		});
		lblWmax.setVerifyInputWhenFocusTarget(false);
		lblWmax.setRequestFocusEnabled(false);
		lblWmax.setOpaque(true);
		lblWmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblWmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblWmax.setFocusable(false);
		lblWmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblWmax.setBackground(Color.RED);
		lblWmax.setBounds(359, 155, 58, 20);
		add(lblWmax);
		
		lblVARmin = new JLabel("123.5");
		lblVARmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblVARmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(6);
			}
		});
		lblVARmin.setVerifyInputWhenFocusTarget(false);
		lblVARmin.setRequestFocusEnabled(false);
		lblVARmin.setOpaque(true);
		lblVARmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVARmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVARmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVARmin.setFocusable(false);
		lblVARmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVARmin.setBackground(Color.RED);
		lblVARmin.setBounds(223, 180, 58, 20);
		add(lblVARmin);
		
		lblVARmis = new JLabel("123.5");
		lblVARmis.setVerifyInputWhenFocusTarget(false);
		lblVARmis.setRequestFocusEnabled(false);
		lblVARmis.setOpaque(true);
		lblVARmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVARmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVARmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVARmis.setFocusable(false);
		lblVARmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVARmis.setBackground(Color.RED);
		lblVARmis.setBounds(291, 180, 58, 20);
		add(lblVARmis);
		
		lblVARmax = new JLabel("123.5");
		lblVARmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblVARmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(7);
			}
		});
		lblVARmax.setVerifyInputWhenFocusTarget(false);
		lblVARmax.setRequestFocusEnabled(false);
		lblVARmax.setOpaque(true);
		lblVARmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVARmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVARmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVARmax.setFocusable(false);
		lblVARmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVARmax.setBackground(Color.RED);
		lblVARmax.setBounds(359, 180, 58, 20);
		add(lblVARmax);
		
		lblVAmin = new JLabel("123.5");
		lblVAmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblVAmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(8);
			}
		});
		lblVAmin.setVerifyInputWhenFocusTarget(false);
		lblVAmin.setRequestFocusEnabled(false);
		lblVAmin.setOpaque(true);
		lblVAmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVAmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVAmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVAmin.setFocusable(false);
		lblVAmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVAmin.setBackground(Color.RED);
		lblVAmin.setBounds(223, 205, 58, 20);
		add(lblVAmin);
		
		lblVAmis = new JLabel("123.5");
		lblVAmis.setVerifyInputWhenFocusTarget(false);
		lblVAmis.setRequestFocusEnabled(false);
		lblVAmis.setOpaque(true);
		lblVAmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVAmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVAmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVAmis.setFocusable(false);
		lblVAmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVAmis.setBackground(Color.RED);
		lblVAmis.setBounds(291, 205, 58, 20);
		add(lblVAmis);
		
		lblVAmax = new JLabel("123.5");
		lblVAmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblVAmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(9);
			}
		});
		lblVAmax.setVerifyInputWhenFocusTarget(false);
		lblVAmax.setRequestFocusEnabled(false);
		lblVAmax.setOpaque(true);
		lblVAmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblVAmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblVAmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblVAmax.setFocusable(false);
		lblVAmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblVAmax.setBackground(Color.RED);
		lblVAmax.setBounds(359, 205, 58, 20);
		add(lblVAmax);
		
		lblcosmin = new JLabel("123.5");
		lblcosmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblcosmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(10);
			}
		});
		lblcosmin.setVerifyInputWhenFocusTarget(false);
		lblcosmin.setRequestFocusEnabled(false);
		lblcosmin.setOpaque(true);
		lblcosmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblcosmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcosmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblcosmin.setFocusable(false);
		lblcosmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblcosmin.setBackground(Color.RED);
		lblcosmin.setBounds(223, 230, 58, 20);
		add(lblcosmin);
		
		lblcosmis = new JLabel("123.5");
		lblcosmis.setVerifyInputWhenFocusTarget(false);
		lblcosmis.setRequestFocusEnabled(false);
		lblcosmis.setOpaque(true);
		lblcosmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblcosmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcosmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblcosmis.setFocusable(false);
		lblcosmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblcosmis.setBackground(Color.RED);
		lblcosmis.setBounds(291, 230, 58, 20);
		add(lblcosmis);
		
		lblcosmax = new JLabel("123.5");
		lblcosmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblcosmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(11);
			}
		});
		lblcosmax.setVerifyInputWhenFocusTarget(false);
		lblcosmax.setRequestFocusEnabled(false);
		lblcosmax.setOpaque(true);
		lblcosmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblcosmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcosmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblcosmax.setFocusable(false);
		lblcosmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblcosmax.setBackground(Color.RED);
		lblcosmax.setBounds(359, 230, 58, 20);
		add(lblcosmax);
		
		// Energy cells are 126 wide and have no min or max. Their click handlers are empty, so
		// energy values are changed through the spinners and SET buttons to the right.
		lblEmis = new JLabel("123.5");
		lblEmis.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		lblEmis.setVerifyInputWhenFocusTarget(false);
		lblEmis.setRequestFocusEnabled(false);
		lblEmis.setOpaque(true);
		lblEmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblEmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblEmis.setFocusable(false);
		lblEmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblEmis.setBackground(Color.RED);
		lblEmis.setBounds(223, 255, 126, 20);
		add(lblEmis);
		
		lblEpmis = new JLabel("123.5");
		lblEpmis.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		lblEpmis.setVerifyInputWhenFocusTarget(false);
		lblEpmis.setRequestFocusEnabled(false);
		lblEpmis.setOpaque(true);
		lblEpmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblEpmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEpmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblEpmis.setFocusable(false);
		lblEpmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblEpmis.setBackground(Color.RED);
		lblEpmis.setBounds(223, 280, 126, 20);
		add(lblEpmis);
		
		lblEnmis = new JLabel("123.5");
		lblEnmis.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		lblEnmis.setVerifyInputWhenFocusTarget(false);
		lblEnmis.setRequestFocusEnabled(false);
		lblEnmis.setOpaque(true);
		lblEnmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblEnmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEnmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblEnmis.setFocusable(false);
		lblEnmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblEnmis.setBackground(Color.RED);
		lblEnmis.setBounds(223, 305, 126, 20);
		add(lblEnmis);
		
		lblFmin = new JLabel("123.5");
		lblFmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblFmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(12);
			}
		});
		lblFmin.setVerifyInputWhenFocusTarget(false);
		lblFmin.setRequestFocusEnabled(false);
		lblFmin.setOpaque(true);
		lblFmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblFmin.setFocusable(false);
		lblFmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFmin.setBackground(Color.RED);
		lblFmin.setBounds(223, 330, 58, 20);
		add(lblFmin);
		
		lblFmis = new JLabel("123.5");
		lblFmis.setVerifyInputWhenFocusTarget(false);
		lblFmis.setRequestFocusEnabled(false);
		lblFmis.setOpaque(true);
		lblFmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblFmis.setFocusable(false);
		lblFmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFmis.setBackground(Color.RED);
		lblFmis.setBounds(291, 330, 58, 20);
		add(lblFmis);
		
		lblFmax = new JLabel("123.5");
		lblFmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblFmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(13);
			}
		});
		lblFmax.setVerifyInputWhenFocusTarget(false);
		lblFmax.setRequestFocusEnabled(false);
		lblFmax.setOpaque(true);
		lblFmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblFmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblFmax.setFocusable(false);
		lblFmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblFmax.setBackground(Color.RED);
		lblFmax.setBounds(359, 330, 58, 20);
		add(lblFmax);
		
		// Same bounds as pnl6 and hidden. Mask 128 colours it, but the colour is never seen.
		pnl7 = new JPanel();
		pnl7.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl7.setBackground(Color.RED);
		pnl7.setBounds(509, 233, 15, 15);
		pnl7.setVisible(false);
		add(pnl7);
		
		// Hidden caption overlapping the visible energy-initialisation caption at y 231.
		JLabel lblIOverRange = new JLabel("ERROR FREQ. MEASURE");//$NON-NLS-1$
		lblIOverRange.setVerifyInputWhenFocusTarget(false);
		lblIOverRange.setRequestFocusEnabled(false);
		lblIOverRange.setHorizontalAlignment(SwingConstants.LEFT);
		lblIOverRange.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblIOverRange.setFocusable(false);
		lblIOverRange.setBounds(534, 230, 151, 20);
		lblIOverRange.setVisible(false);
		add(lblIOverRange);
		
		// Hidden lamp coloured from mask 256.
		pnl8 = new JPanel();
		pnl8.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl8.setBackground(Color.RED);
		pnl8.setBounds(509, 255, 15, 15);
		pnl8.setVisible(false);
		add(pnl8);
		
		JLabel lblIUnderRange = new JLabel("ERROR POWER MEASURE");//$NON-NLS-1$
		lblIUnderRange.setVerifyInputWhenFocusTarget(false);
		lblIUnderRange.setRequestFocusEnabled(false);
		lblIUnderRange.setHorizontalAlignment(SwingConstants.LEFT);
		lblIUnderRange.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblIUnderRange.setFocusable(false);
		lblIUnderRange.setBounds(534, 252, 182, 20);
		lblIUnderRange.setVisible(false);
		add(lblIUnderRange);
		
		// Visible lamp for mask 32768, on the row where the hidden pnl5 also sits.
		pnl14 = new JPanel();
		pnl14.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl14.setBackground(Color.RED);
		pnl14.setBounds(509, 190, 15, 15);
		add(pnl14);
		
		JLabel lblIUnderRange_1 = new JLabel(fpp.loadLanguage("lblIUnderRange_1"));//$NON-NLS-1$
		lblIUnderRange_1.setVerifyInputWhenFocusTarget(false);
		lblIUnderRange_1.setRequestFocusEnabled(false);
		lblIUnderRange_1.setHorizontalAlignment(SwingConstants.LEFT);
		lblIUnderRange_1.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblIUnderRange_1.setFocusable(false);
		lblIUnderRange_1.setBounds(534, 187, 182, 20);
		add(lblIUnderRange_1);
		
		// Visible lamp for mask 16384, on the row where the hidden pnl4 also sits.
		pnl13 = new JPanel();
		pnl13.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl13.setBackground(Color.RED);
		pnl13.setBounds(509, 168, 15, 15);
		add(pnl13);
		
		JLabel lblIOverRange_1 = new JLabel(fpp.loadLanguage("lblIOverRange_1"));//$NON-NLS-1$
		lblIOverRange_1.setVerifyInputWhenFocusTarget(false);
		lblIOverRange_1.setRequestFocusEnabled(false);
		lblIOverRange_1.setHorizontalAlignment(SwingConstants.LEFT);
		lblIOverRange_1.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblIOverRange_1.setFocusable(false);
		lblIOverRange_1.setBounds(534, 165, 182, 20);
		add(lblIOverRange_1);
		
		// Hidden lamp coloured from mask 8192.
		pnl12 = new JPanel();
		pnl12.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl12.setBackground(Color.RED);
		pnl12.setBounds(509, 340, 15, 15);
		pnl12.setVisible(false);
		add(pnl12);
		
		JLabel lblCatturaMediaAdc = new JLabel("AVERAGING ADC");
		lblCatturaMediaAdc.setVerifyInputWhenFocusTarget(false);
		lblCatturaMediaAdc.setRequestFocusEnabled(false);
		lblCatturaMediaAdc.setHorizontalAlignment(SwingConstants.LEFT);
		lblCatturaMediaAdc.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblCatturaMediaAdc.setFocusable(false);
		lblCatturaMediaAdc.setBounds(534, 337, 151, 20);
		lblCatturaMediaAdc.setVisible(false);
		add(lblCatturaMediaAdc);
		
		// Visible lamp for mask 2048, paired with the caption at y 209.
		pnl11 = new JPanel();
		pnl11.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl11.setBackground(Color.RED);
		pnl11.setBounds(509, 212, 15, 15);
		add(pnl11);
		
		JLabel lblErroreInizEnergia = new JLabel(fpp.loadLanguage("lblErroreInizEnergia"));//$NON-NLS-1$
		lblErroreInizEnergia.setVerifyInputWhenFocusTarget(false);
		lblErroreInizEnergia.setRequestFocusEnabled(false);
		lblErroreInizEnergia.setHorizontalAlignment(SwingConstants.LEFT);
		lblErroreInizEnergia.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblErroreInizEnergia.setFocusable(false);
		lblErroreInizEnergia.setBounds(534, 209, 151, 20);
		add(lblErroreInizEnergia);
		
		// Hidden lamp for mask 1024. It can still be reached through getPnl10.
		pnl10 = new JPanel();
		pnl10.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl10.setBackground(Color.RED);
		pnl10.setBounds(509, 300, 15, 15);
		pnl10.setVisible(false);
		add(pnl10);
		
		JLabel lblErroreMemEnergia = new JLabel("ERROR ENERGY MEM.");//$NON-NLS-1$
		lblErroreMemEnergia.setVerifyInputWhenFocusTarget(false);
		lblErroreMemEnergia.setRequestFocusEnabled(false);
		lblErroreMemEnergia.setHorizontalAlignment(SwingConstants.LEFT);
		lblErroreMemEnergia.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblErroreMemEnergia.setFocusable(false);
		lblErroreMemEnergia.setBounds(534, 297, 151, 20);
		lblErroreMemEnergia.setVisible(false);
		add(lblErroreMemEnergia);
		
		// Hidden lamp for mask 512. It can still be reached through getPnl9.
		pnl9 = new JPanel();
		pnl9.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnl9.setBackground(Color.RED);
		pnl9.setBounds(509, 278, 15, 15);
		pnl9.setVisible(false);
		add(pnl9);
		
		JLabel lblAggiornamentoMemEnergia = new JLabel("UPDATE ENERGY MEM.");//$NON-NLS-1$
		lblAggiornamentoMemEnergia.setVerifyInputWhenFocusTarget(false);
		lblAggiornamentoMemEnergia.setRequestFocusEnabled(false);
		lblAggiornamentoMemEnergia.setHorizontalAlignment(SwingConstants.LEFT);
		lblAggiornamentoMemEnergia.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblAggiornamentoMemEnergia.setFocusable(false);
		lblAggiornamentoMemEnergia.setBounds(534, 275, 182, 20);
		lblAggiornamentoMemEnergia.setVisible(false);
		add(lblAggiornamentoMemEnergia);
		
		JLabel lblThd = new JLabel(fpp.loadLanguage("lblThd"));
		lblThd.setVerifyInputWhenFocusTarget(false);
		lblThd.setRequestFocusEnabled(false);
		lblThd.setHorizontalAlignment(SwingConstants.LEFT);
		lblThd.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblThd.setFocusable(false);
		lblThd.setBounds(74, 355, 150, 20);
		add(lblThd);
		
		// THD uses codes 19 and 20. The numbering skips 16 to 18, which belong to the energy SET
		// buttons.
		lblTHDmin = new JLabel("123.5");
		lblTHDmin.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblTHDmin.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(19);
			}
		});
		lblTHDmin.setVerifyInputWhenFocusTarget(false);
		lblTHDmin.setRequestFocusEnabled(false);
		lblTHDmin.setOpaque(true);
		lblTHDmin.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTHDmin.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTHDmin.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTHDmin.setFocusable(false);
		lblTHDmin.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTHDmin.setBackground(Color.RED);
		lblTHDmin.setBounds(223, 355, 58, 20);
		add(lblTHDmin);
		
		lblTHDmis = new JLabel("123.5");
		lblTHDmis.setVerifyInputWhenFocusTarget(false);
		lblTHDmis.setRequestFocusEnabled(false);
		lblTHDmis.setOpaque(true);
		lblTHDmis.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTHDmis.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTHDmis.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTHDmis.setFocusable(false);
		lblTHDmis.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTHDmis.setBackground(Color.RED);
		lblTHDmis.setBounds(291, 355, 58, 20);
		add(lblTHDmis);
		
		lblTHDmax = new JLabel("123.5");
		lblTHDmax.setToolTipText(fpp.loadLanguage("lblToolTip"));
		lblTHDmax.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				modificaNumero(20);
			}
		});
		lblTHDmax.setVerifyInputWhenFocusTarget(false);
		lblTHDmax.setRequestFocusEnabled(false);
		lblTHDmax.setOpaque(true);
		lblTHDmax.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblTHDmax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTHDmax.setFont(new Font("Tahoma", Font.BOLD, 10));
		lblTHDmax.setFocusable(false);
		lblTHDmax.setBorder(new LineBorder(new Color(0, 0, 0)));
		lblTHDmax.setBackground(Color.RED);
		lblTHDmax.setBounds(359, 355, 58, 20);
		add(lblTHDmax);
		
		// The model holds Float values with no bounds and a step of 1, so the total energy spinner
		// accepts any sign.
		numEnergy = new JSpinner();
		numEnergy.setBounds(423, 253, 58, 20);
		numEnergy.setModel(new SpinnerNumberModel(new Float(0), null, null, new Float(1)));
		numEnergy.setFont(new Font("Tahoma", Font.BOLD, 14));
		numEnergy.setFocusTraversalKeysEnabled(false);
		add(numEnergy);
		
		numPEnergy = new JSpinner();
		numPEnergy.setBounds(423, 280, 58, 20);
		// Floor of 0 and no ceiling: the positive-energy spinner cannot be spun below zero.
		numPEnergy.setModel(new SpinnerNumberModel(new Float(0), new Float(0), null, new Float(1)));
		numPEnergy.setFont(new Font("Tahoma", Font.BOLD, 14));
		numPEnergy.setFocusTraversalKeysEnabled(false);
		add(numPEnergy);
		
		numNEnergy = new JSpinner();
		numNEnergy.setFont(new Font("Tahoma", Font.BOLD, 14));
		numNEnergy.setBounds(423, 305, 58, 20);
		// Ceiling of 0 and no floor: the negative-energy spinner stays at or below zero.
		numNEnergy.setModel(new SpinnerNumberModel(new Float(0), null, new Float(0), new Float(1)));
		numNEnergy.setFocusTraversalKeysEnabled(false);
		add(numNEnergy);
		
		// Pressing SET only records code 16 through setWrite. The spinner value is not copied into
		// write_val, so the number to send stays in numEnergy, reachable through getEnergy.
		btnEnergyChange = new JButton("SET");//$NON-NLS-1$
		btnEnergyChange.setFont(new Font("Tahoma", Font.PLAIN, 11));
		btnEnergyChange.setActionCommand("Change");//$NON-NLS-1$
		btnEnergyChange.setBounds(359, 252, 58, 23);
		btnEnergyChange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setWrite(16);
			}
		});
		add(btnEnergyChange);
		
		// Records code 17; the value stays in numPEnergy, reachable through getPEnergy.
		btnPEnergyChange = new JButton("SET");//$NON-NLS-1$
		btnPEnergyChange.setActionCommand("Change");//$NON-NLS-1$
		btnPEnergyChange.setBounds(359, 279, 58, 23);
		btnPEnergyChange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setWrite(17);
			}
		});
		add(btnPEnergyChange);
		
		// Records code 18; the value stays in numNEnergy, reachable through getNEnergy.
		btnNEnergyChange = new JButton("SET");//$NON-NLS-1$
		btnNEnergyChange.setActionCommand("Change");//$NON-NLS-1$
		btnNEnergyChange.setBounds(359, 304, 58, 23);
		btnNEnergyChange.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setWrite(18);
			}
		});
		add(btnNEnergyChange);
		
		// Must remain the last child added. Swing paints later-added children first, so this
		// full-size logo sits behind everything else. A component added after it would be drawn
		// underneath the image.
		JLabel label = new JLabel(new ImageIcon(fpp.getApplicationLogo()));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setBounds(0, 0, 774, 465);
		add(label);
		
	}
	
	/**
	 * Only stores the handler; nothing else in this class reads ev_handler.
	 */
	public void setFacileEventHandler(FacileEventsInterface evh) { ev_handler = evh; }
	
	/**
	 * The four branches cover every combination of bit state and lamp. For pnl6, set gives blue
	 * and clear gives green; for any other lamp, set gives red and clear gives green. For example,
	 * a set bit on pnl3 turns it red, and the same bit on pnl6 turns it blue.
	 */
	private void setFlag(JPanel p, boolean b) {
		if(b && p==pnl6) { // Il flag di inizializzazione dell'energy manager è a livello 1
			p.setBackground(Color.BLUE);
		}
		else if(!b && p==pnl6) {
			p.setBackground(Color.GREEN);
		}
		else if(b && p!=pnl6) {
			p.setBackground(Color.RED);
		}
		else if(!b && p!=pnl6){
			p.setBackground(Color.GREEN);
		}
	}
	
	/**
	 * Passes the value straight to the bar; the bar's model clamps it to the 0 to 100 range.
	 */
	public void setPbar(int v) {
		pBar.setValue(v);
	}
	
	/**
	 * Steps the bar by 10 and wraps past 100 back to 10, so it cycles through 10, 20 … 100. For
	 * example 90 becomes 100 and stays shown, while 100 becomes 110 and wraps to 10. A bar
	 * starting at 0 shows 10 after the first call.
	 */
	public void avanzamento() {
		int v = pBar.getValue();
		v+=10;
		if(v>100) v = 10;
		setPbar(v);
	}
	
	// Restituisce true se almeno uno dei bit di mask è attivo nel word v
	public boolean getBitBoolean(int v, int mask) {
		// For example, v = 65 (64 + 1) with mask 64 gives 64, which is non-zero, so the result is
		// true. With mask 2 the result is 0, so false. Mask 0 always yields false.
		int w = v;
		w &= mask;
		if(w == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Sets both the text and the colour. The label must be opaque for the blue or gray background
	 * to show.
	 */
	public void setDigitalOnOff(JLabel lbl, boolean b) {
		if(b) {
			lbl.setText("ON"); //$NON-NLS-1$
			lbl.setBackground(Color.BLUE);
		}
		else {
			lbl.setText("OFF"); //$NON-NLS-1$
			lbl.setBackground(Color.GRAY);
		}
	}
	
	/**
	 * Fills every value cell from regs and recolours the lamps. Texts are formatted with the
	 * default locale, which is the same locale modificaNumero uses to parse them back. The array
	 * must be long enough for offset 57, the highest one read.
	 */
	public void setValori(int[] regs) {
		fapp.modbus_msw_to_float(regs, 1);
		// In each min/max pair, max sits at the lower offset and min two above it, for example
		// voltage max 27 and min 29. Measured values use odd offsets 1 to 21, and the two peaks
		// use 23 and 25. "%.0f" rounds half-up, so 229.6 shows as "230".
		lblVmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 29))); //$NON-NLS-1$
		lblVmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 1))); //$NON-NLS-1$
		lblVmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 27))); //$NON-NLS-1$
		lblVpk. setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 23))); //$NON-NLS-1$
		
		// Same pattern for current: max at 31, min at 33, measured at 3 and peak at 25.
		lblImin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 33))); //$NON-NLS-1$
		lblImis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 3))); //$NON-NLS-1$
		lblImax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 31))); //$NON-NLS-1$
		lblIpk. setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 25))); //$NON-NLS-1$

		lblWmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 37))); //$NON-NLS-1$
		lblWmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 5))); //$NON-NLS-1$
		lblWmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 35))); //$NON-NLS-1$
		
		lblVARmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 41))); //$NON-NLS-1$
		lblVARmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 7))); //$NON-NLS-1$
		lblVARmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 39))); //$NON-NLS-1$
		
		lblVAmin.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 45))); //$NON-NLS-1$
		lblVAmis.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 9))); //$NON-NLS-1$
		lblVAmax.setText(String.format("%.0f", fapp.modbus_lsw_to_float(regs, 43))); //$NON-NLS-1$
		
		// Three decimals, for example 0.98512 shows as "0.985". This matches setPrecisione(3) in
		// the cos branches, so an edit starts from the displayed value.
		lblcosmin.setText(String.format("%.3f", fapp.modbus_lsw_to_float(regs, 49))); //$NON-NLS-1$
		lblcosmis.setText(String.format("%.3f", fapp.modbus_lsw_to_float(regs, 11))); //$NON-NLS-1$
		lblcosmax.setText(String.format("%.3f", fapp.modbus_lsw_to_float(regs, 47))); //$NON-NLS-1$
		
		// Energies show two decimals and have no min or max offsets.
		lblEmis. setText(String.format("%.2f", fapp.modbus_lsw_to_float(regs, 17))); //$NON-NLS-1$
		lblEpmis.setText(String.format("%.2f", fapp.modbus_lsw_to_float(regs, 19))); //$NON-NLS-1$
		lblEnmis.setText(String.format("%.2f", fapp.modbus_lsw_to_float(regs, 21))); //$NON-NLS-1$
		
		// One decimal, for example 49.97 shows as "50.0", matching setPrecisione(1) in the
		// frequency branches.
		lblFmin.setText(String.format("%.1f", fapp.modbus_lsw_to_float(regs, 53))); //$NON-NLS-1$
		lblFmis.setText(String.format("%.1f", fapp.modbus_lsw_to_float(regs, 13))); //$NON-NLS-1$
		lblFmax.setText(String.format("%.1f", fapp.modbus_lsw_to_float(regs, 51))); //$NON-NLS-1$

		lblTHDmin.setText(String.format("%.3f", fapp.modbus_lsw_to_float(regs, 57))); //$NON-NLS-1$
		lblTHDmis.setText(String.format("%.3f", fapp.modbus_lsw_to_float(regs, 15))); //$NON-NLS-1$
		lblTHDmax.setText(String.format("%.3f", fapp.modbus_lsw_to_float(regs, 55))); //$NON-NLS-1$
		
		// Masks 1 through 2048 map in order to pnl0 through pnl11, and 8192, 16384 and 32768 map
		// to pnl12, pnl13 and pnl14. For example, status 16450 (16384 + 64 + 2) turns pnl1 and
		// pnl13 red, pnl6 blue and every other lamp green.
		int status = regs[0];
		setFlag(pnl0,getBitBoolean(status, 1));
		setFlag(pnl1,getBitBoolean(status, 2));
		setFlag(pnl2,getBitBoolean(status, 4));
		setFlag(pnl3,getBitBoolean(status, 8));
		setFlag(pnl4,getBitBoolean(status, 16));
		setFlag(pnl5,getBitBoolean(status, 32));
		setFlag(pnl6,getBitBoolean(status, 64));
		
		setFlag(pnl7,getBitBoolean(status, 128));
		setFlag(pnl8,getBitBoolean(status, 256));
		setFlag(pnl9,getBitBoolean(status, 512));
		setFlag(pnl10,getBitBoolean(status, 1024));
		setFlag(pnl11,getBitBoolean(status, 2048));
		
		setFlag(pnl12,getBitBoolean(status, 8192));
		setFlag(pnl13,getBitBoolean(status, 16384));
		setFlag(pnl14,getBitBoolean(status, 32768));
	}
	
	/**
	 * Has an empty body, so the cells keep their last text.
	 */
	public void setNessunValore() {
		
	}
	
	/**
	 * Only background colours change; the texts keep their last values, so old numbers stay
	 * readable on red. Peak and energy cells are included, but the status lamps are left as they
	 * are.
	 */
	public void setNoCommunication(boolean b) {
		Color c = Color.white;
		if(b) c = Color.red;
		
		lblVmin.setBackground(c);
		lblVmis.setBackground(c);
		lblVmax.setBackground(c);
		lblVpk. setBackground(c);
		
		lblImin.setBackground(c);
		lblImis.setBackground(c);
		lblImax.setBackground(c);
		lblIpk. setBackground(c);

		lblWmin.setBackground(c);
		lblWmis.setBackground(c);
		lblWmax.setBackground(c);
		
		lblVARmin.setBackground(c);
		lblVARmis.setBackground(c);
		lblVARmax.setBackground(c);
		
		lblVAmin.setBackground(c);
		lblVAmis.setBackground(c);
		lblVAmax.setBackground(c);
		
		lblcosmin.setBackground(c);
		lblcosmis.setBackground(c);
		lblcosmax.setBackground(c);
		
		lblEmis. setBackground(c);
		lblEpmis.setBackground(c);
		lblEnmis.setBackground(c);
		
		lblFmin.setBackground(c);
		lblFmis.setBackground(c);
		lblFmax.setBackground(c);

		lblTHDmin.setBackground(c);
		lblTHDmis.setBackground(c);
		lblTHDmax.setBackground(c);
	}
	
	/**
	 * Stores the text as the base for later addCommString calls and shows it at once.
	 */
	public void setCommString(String s) {
		scomm = s;
		lblComm.setText(s);
	}
	
	/**
	 * These getters return the live components, so a caller's changes act on what is displayed and
	 * can be overwritten by the next setValori.
	 */
	public JLabel getLblVmin( ) {
		return lblVmin;
	}
	public JLabel getLblEpmis( ) {
		return lblEpmis;
	}
	public JLabel getLblWmis( ) {
		return lblWmis;
	}
	public JLabel getLblVmax( ) {
		return lblVmax;
	}
	public JLabel getLblVpk( ) {
		return lblVpk;
	}
	public JLabel getLblVAmis( ) {
		return lblVAmis;
	}
	public JLabel getLblVARmis( ) {
		return lblVARmis;
	}
	public JLabel getLblWmin( ) {
		return lblWmin;
	}
	public JLabel getLblImax( ) {
		return lblImax;
	}
	public JLabel getLblImis( ) {
		return lblImis;
	}
	public JLabel getLblIpk( ) {
		return lblIpk;
	}
	public JLabel getLblWmax( ) {
		return lblWmax;
	}
	public JLabel getLblFmax( ) {
		return lblFmax;
	}
	public JLabel getLblcosmis( ) {
		return lblcosmis;
	}
	public JLabel getLblVARmin( ) {
		return lblVARmin;
	}
	public JLabel getLblEmis( ) {
		return lblEmis;
	}
	public JLabel getLblEnmis( ) {
		return lblEnmis;
	}
	public JLabel getLblVARmax( ) {
		return lblVARmax;
	}
	public JLabel getLblVmis( ) {
		return lblVmis;
	}
	public JLabel getLblVAmin( ) {
		return lblVAmin;
	}
	public JLabel getLblImin( ) {
		return lblImin;
	}
	public JLabel getLblcosmax( ) {
		return lblcosmax;
	}
	public JLabel getLblFmin( ) {
		return lblFmin;
	}
	public JLabel getLblVAmax( ) {
		return lblVAmax;
	}
	public JLabel getLblcosmin( ) {
		return lblcosmin;
	}
	public JLabel getLblFmis( ) {
		return lblFmis;
	}
	/**
	 * The lamp getters likewise return live panels; setValori recolours them on every update.
	 */
	public JPanel getPnl0(){
		return pnl0;
	}
	public JPanel getPnl1(){
		return pnl1;
	}
	public JPanel getPnl2(){
		return pnl2;
	}
	public JPanel getPnl6(){
		return pnl6;
	}
	public JPanel getPnl3(){
		return pnl3;
	}
	
	/**
	 * Opens the editor for a clicked cell and, if the user confirms, records a pending write with
	 * code m and the entered value. The dialog is rebuilt on each call, so nothing carries over
	 * between edits.
	 */
	public void modificaNumero(int m) {
		FacileEditNumEN f = new FacileEditNumEN();
		
		// Each branch sets the caption, the decimal count and the starting value parsed from the
		// cell's current text. A code with no branch still opens the dialog, with none of these
		// set.
		if(m==0) {
			f.setDescrizione("Voltage [V] MIN"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				// The text is parsed with the default locale, which matches String.format in
				// setValori, so "230" becomes 230.0. On a ParseException the trace is printed and
				// the dialog opens without a starting value.
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==1) {
			f.setDescrizione("Voltage [V] MAX"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==2) {
			f.setDescrizione("Current [mA] MIN");//$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblImin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==3) {
			f.setDescrizione("Current [mA] MAX"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblImax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==4) {
			f.setDescrizione("Active Power [W] MIN"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblWmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==5) {
			f.setDescrizione("Active Power [W] MAX"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblWmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==6) {
			f.setDescrizione("Reactive Power [VAR] MIN");//$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVARmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==7) {
			f.setDescrizione("Reactive Power [VAR] MAX"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVARmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==8) {
			f.setDescrizione("Apparent Power [VA] MIN"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVAmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==9) {
			f.setDescrizione("Apparent Power [VA] MAX"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVAmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==10) {
			f.setDescrizione("COS(ɸ) MIN"); //$NON-NLS-1$
			// Three decimals to match the "%.3f" display.
			f.setPrecisione(3);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblcosmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==11) {
			f.setDescrizione("COS(ɸ) MAX"); //$NON-NLS-1$
			f.setPrecisione(3);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblcosmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==12) {
			f.setDescrizione("Frequency [Hz] MIN"); //$NON-NLS-1$
			// One decimal to match the "%.1f" display.
			f.setPrecisione(1);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblFmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==13) {
			f.setDescrizione("Frequency [Hz] MAX");//$NON-NLS-1$
			f.setPrecisione(1);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblFmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==14) {
			f.setDescrizione("Peak Voltage [V]"); //$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblVpk.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==15) {
			f.setDescrizione("Peak Current [mA]");//$NON-NLS-1$
			f.setPrecisione(0);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblIpk.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==19) {
			f.setDescrizione("THD Min"); //$NON-NLS-1$
			// THD uses three decimals, like its "%.3f" display.
			f.setPrecisione(3);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblTHDmin.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if(m==20) {
			f.setDescrizione("THD Max"); //$NON-NLS-1$
			f.setPrecisione(3);
			try {
				f.setValore(new Float(NumberFormat.getNumberInstance().parse(lblTHDmax.getText()).floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// Reading isOk right after setVisible only gives the user's answer if setVisible blocks
		// until the dialog closes, as a modal dialog does.
		f.showCentered(jf.getBounds());
		f.setVisible(true);
		
		// On cancel nothing is recorded, so any earlier pending write stays exactly as it was.
		if(f.isOk() ) {
			float nv = f.getValore();
			
			// Segnala una scrittura in attesa
			write_pend = 1;
			// A second accepted edit before resetWritePending overwrites both the source and the
			// value, so only the latest request survives.
			write_source = m;
			write_val = nv;
			
		}
	}
	
	// Attiva la scrittura da codice senza cambiare valore
	public void setWrite( int s) {
		// Segnala una scrittura in attesa
		write_pend = 1;
		// write_val is left unchanged. For codes 16 to 18 the number to write is in the matching
		// spinner.
		write_source = s;
	}
	
	/**
	 * Any non-zero write_pend counts as pending; this class only ever stores 0 or 1 in it.
	 */
	public boolean isWritePending() {
		if(write_pend == 0) return false;
		return true;
	}
	
	/**
	 * Returns the raw flag value, 0 or 1 as this class sets it.
	 */
	public int getWritePending() {
		return write_pend;
	}
	
	/**
	 * Clears only the flag. write_source and write_val keep their last values until the next edit
	 * or setWrite.
	 */
	public void resetWritePending() {
		write_pend = 0;
	}
	
	/**
	 * Code of the last recorded request; it is meaningful only while a write is pending.
	 */
	public int getWriteSource() {
		return write_source;
	}
	
	/**
	 * Value from the last confirmed dialog. For codes 16 to 18 read the matching spinner instead.
	 */
	public float getWriteValue() {
		return write_val;
	}
	
	
	/**
	 * Spinner holding the number for code 16.
	 */
	public JSpinner getEnergy() {
		return numEnergy;
	}
	
	/**
	 * Spinner holding the number for code 17; its model keeps the value at 0 or above.
	 */
	public JSpinner getPEnergy() {
		return numPEnergy;
	}
	
	/**
	 * Spinner holding the number for code 18; its model keeps the value at 0 or below.
	 */
	public JSpinner getNEnergy() {
		return numNEnergy;
	}
	/**
	 * Returns the hidden lamp for mask 512; setValori keeps recolouring it.
	 */
	public JPanel getPnl9() {
		return pnl9;
	}
	public JPanel getPnl10() {
		return pnl10;
	}
	public JPanel getPnl11() {
		return pnl11;
	}
	/**
	 * Returns the hidden lamp for mask 8192.
	 */
	public JPanel getPnl12() {
		return pnl12;
	}
	/**
	 * Returns the visible lamp for mask 16384.
	 */
	public JPanel getPnl13() {
		return pnl13;
	}
	public JPanel getPnl14() {
		return pnl14;
	}
	/**
	 * THD cell getters return the live labels, formatted with three decimals by setValori.
	 */
	public JLabel getLblTHDmin() {
		return lblTHDmin;
	}
	public JLabel getLblTHDmax() {
		return lblTHDmax;
	}
	public JLabel getLblTHDmis() {
		return lblTHDmis;
	}

	/**
	 * Each call replaces the suffix rather than adding to it. For example, setCommString("COM3")
	 * followed by addCommString(" .") and then addCommString(" ..") shows "COM3 ..". setCommString
	 * must come first, or the concatenation starts with "null".
	 */
	public void addCommString(String s) {
		lblComm.setText(scomm + s);
	}
}
