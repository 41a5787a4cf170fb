/*
 * A fixed-layout Swing panel for editing one device configuration. The configuration covers Modbus
 * serial settings, measurement mode, flash energy saving, whether the current channel is used for
 * frequency, voltage and current transformer ratios, DC and AC filtering, and minimum current and
 * power thresholds. initPage copies a FacileParam into the widgets and savePage copies the widgets
 * back into a caller-supplied FacileParam. The filter preset combo and the DC filter spinner keep
 * each other in step through ricercaFcmb and impostaFcmb. The static MachineID_version and
 * FW_version decide the threshold spinner ranges, the rounding step applied on save, and whether
 * the threshold fields are shown at all.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** INTERFACCIA Cfg4IT   TA/TI
 */
public class FacileCfg4IT extends JPanel {
	private FacileApp fapp;
	private FacileParam fpp;
    private FacileEventsInterface ev_handler;
    private JComboBox cmbMBbaud;
    private JButton btnFactory;
    private JLabel lblMBparity;
    private JLabel lblMBbaud;
    private JComboBox cmbMBparity;
    private JSpinner numMBaddr;
    private JLabel lblinss;
    private JLabel lblSogliaMinimaPotenza;
    /**
     * False while the page is being filled by code (initPage, defaultPage, refreshPage) and during
     * construction up to the DC filter widgets; true otherwise. Other code can read it through
     * getEnableCheck.
     */
    private boolean enableCheck=false;

    private JComboBox cmbMode, cmbSaveE;
    private JSpinner numCTv, numCTi, numMBdelay, numFinDC;
    private JLabel lblFinDC;
    private JComboBox cmbFiltraggio;
    private JLabel lblusoDelCanale;
    private JComboBox cmbCurrFreq;
    private JLabel lblFinAC;
    private JSpinner numFinAC;
    private JSpinner numSogliaPot;
    private JLabel lblACFilter;
    private JSpinner numACFin;
    private JPanel pnlGroup1;
	private JEditorPane descrThresh;

    /**
     * Builds every widget with absolute pixel bounds on a null layout. The initial values here
     * only hold until initPage loads real parameters.
     */
    public FacileCfg4IT() {
        setBounds(new Rectangle(0, 0, 774, 465));
        setBorder(new LineBorder(new Color(0, 0, 0)));
        setLayout(null);
        
        numMBaddr = new JSpinner();
        numMBaddr.addChangeListener(new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {}
        });
        // Modbus address range is 1 to 255 in steps of 1; savePage reads it back as an Integer.
        numMBaddr.setModel(new SpinnerNumberModel(1, 1, 255, 1));
        
        lblinss = new JLabel("INDIRIZZO");
        lblinss.setVerifyInputWhenFocusTarget(false);
        lblinss.setRequestFocusEnabled(false);
        lblinss.setHorizontalAlignment(SwingConstants.LEFT);
        lblinss.setFocusable(false);
        lblinss.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblinss.setBounds(448, 206, 101, 20);
        add(lblinss);
        numMBaddr.setFocusTraversalKeysEnabled(false);
        numMBaddr.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numMBaddr.setOpaque(false);
        numMBaddr.setBounds(598, 200, 100, 28);
        add(numMBaddr);
        
        btnFactory = new JButton("<HTML><CENTER>DEFAULT DI<BR>FABBRICA</HTML>");
        btnFactory.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg1) {
        		// Replaces every field with factory defaults. Nothing is written to any
        		// FacileParam until savePage is called.
        		defaultPage();
        	}
        });
        
        btnFactory.setHorizontalTextPosition(SwingConstants.CENTER);
        btnFactory.setFont(new Font("Tahoma", Font.BOLD, 18));
        btnFactory.setBounds(150, 360, 161, 52);
        add(btnFactory);
        
        cmbMBbaud = new JComboBox<>();
        cmbMBbaud.setFont(new Font("Segoe UI", Font.BOLD, 16));
        // The selected index, not the baud number, is what savePage stores in mbBaud, so entry
        // order is the encoding. For example, index 3 means 9600, which is also the default
        // selected below.
        cmbMBbaud.setModel(new DefaultComboBoxModel<>(new String[] {"<HTML><CENTER>1200</CENTER></HTML>", "<HTML><CENTER>2400</CENTER></HTML>", "<HTML><CENTER>4800</CENTER></HTML>", "<HTML><CENTER>9600</CENTER></HTML>", "<HTML><CENTER>19200</CENTER></HTML>", "<HTML><CENTER>38400</CENTER></HTML>",  "<HTML><CENTER>57600</CENTER></HTML>", "<HTML><CENTER>115200</CENTER></HTML>"}));
        cmbMBbaud.setSelectedIndex(3);
        cmbMBbaud.setBounds(598, 98, 100, 22);
        add(cmbMBbaud);
        
        lblMBbaud = new JLabel("BAUDRATE");
        lblMBbaud.setVerifyInputWhenFocusTarget(false);
        lblMBbaud.setRequestFocusEnabled(false);
        lblMBbaud.setHorizontalAlignment(SwingConstants.LEFT);
        lblMBbaud.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblMBbaud.setFocusable(false);
        lblMBbaud.setBounds(448, 100, 94, 20);
        add(lblMBbaud);
        
        lblMBparity = new JLabel("PARITÀ");
        lblMBparity.setVerifyInputWhenFocusTarget(false);
        lblMBparity.setRequestFocusEnabled(false);
        lblMBparity.setHorizontalAlignment(SwingConstants.LEFT);
        lblMBparity.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblMBparity.setFocusable(false);
        lblMBparity.setBounds(448, 133, 81, 20);
        add(lblMBparity);
        
        cmbMBparity = new JComboBox<>();
        // Stored as index 0, 1 or 2 in mbParity, in this order.
        cmbMBparity.setModel(new DefaultComboBoxModel<>(new String[] {"<HTML><CENTER>NESSUNA</CENTER></HTML>", "<HTML><CENTER>DISPARI</CENTER></HTML>", "<HTML><CENTER>PARI</CENTER></HTML>"}));
        cmbMBparity.setSelectedIndex(0);
        cmbMBparity.setFont(new Font("Segoe UI", Font.BOLD, 16));
        cmbMBparity.setBounds(598, 131, 100, 22);
        add(cmbMBparity);
        
        cmbMode = new JComboBox<>();
        // Index 0 is DC and 1 is RMS, saved as fp.mode.
        cmbMode.setModel(new DefaultComboBoxModel<>(new String[] {"<HTML><CENTER>DC</CENTER></HTML>", "<HTML><CENTER>RMS</CENTER></HTML>"}));
        cmbMode.setSelectedIndex(0);
        cmbMode.setFont(new Font("Segoe UI", Font.BOLD, 14));
        cmbMode.setBounds(280, 98, 120, 20);
        add(cmbMode);
        
        JLabel lblmode = new JLabel("MODALITÀ DI MISURA");
        lblmode.setVerifyInputWhenFocusTarget(false);
        lblmode.setRequestFocusEnabled(false);
        lblmode.setHorizontalAlignment(SwingConstants.LEFT);
        lblmode.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblmode.setFocusable(false);
        lblmode.setBounds(45, 100, 161, 20);
        add(lblmode);
        
        JLabel lblDelay = new JLabel("RITARDO RISPOSTA");
        lblDelay.setVerifyInputWhenFocusTarget(false);
        lblDelay.setRequestFocusEnabled(false);
        lblDelay.setHorizontalAlignment(SwingConstants.LEFT);
        lblDelay.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblDelay.setFocusable(false);
        lblDelay.setBounds(448, 170, 153, 20);
        add(lblDelay);
        
        JLabel lblModbus = new JLabel("MODBUS");
        lblModbus.setVerifyInputWhenFocusTarget(false);
        lblModbus.setRequestFocusEnabled(false);
        lblModbus.setHorizontalAlignment(SwingConstants.LEFT);
        lblModbus.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblModbus.setFocusable(false);
        lblModbus.setBounds(521, 76, 94, 20);
        add(lblModbus);
        
        numMBdelay = new JSpinner();
        // Response delay range is 1 to 255, read back as an Integer by savePage.
        numMBdelay.setModel(new SpinnerNumberModel(1, 1, 255, 1));
        numMBdelay.setOpaque(false);
        numMBdelay.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numMBdelay.setFocusTraversalKeysEnabled(false);
        numMBdelay.setBounds(598, 166, 100, 28);
        add(numMBdelay);
        
        JLabel lblSalvataggioEnergiaSu = new JLabel("<HTML>SALVATAGGIO ENERGIA<BR>SU FLASH</HTML>");
        lblSalvataggioEnergiaSu.setVerifyInputWhenFocusTarget(false);
        lblSalvataggioEnergiaSu.setRequestFocusEnabled(false);
        lblSalvataggioEnergiaSu.setHorizontalAlignment(SwingConstants.LEFT);
        lblSalvataggioEnergiaSu.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblSalvataggioEnergiaSu.setFocusable(false);
        lblSalvataggioEnergiaSu.setBounds(45, 132, 189, 41);
        add(lblSalvataggioEnergiaSu);
        
        cmbSaveE = new JComboBox<>();
        cmbSaveE.setModel(new DefaultComboBoxModel<>(new String[] {"<HTML><CENTER>OFF</CENTER></HTML>", "<HTML><CENTER>ON</CENTER></HTML>"}));
        // Default index 1 selects ON for flash energy saving.
        cmbSaveE.setSelectedIndex(1);
        cmbSaveE.setFont(new Font("Segoe UI", Font.BOLD, 16));
        cmbSaveE.setBounds(280, 136, 120, 22);
        add(cmbSaveE);
        
        JLabel lblCTv = new JLabel("<HTML>RAPPORTO DI TRASFORMAZIONE<BR>TENSIONE DI INGRESSO</HTML>");
        lblCTv.setVerifyInputWhenFocusTarget(false);
        lblCTv.setRequestFocusEnabled(false);
        lblCTv.setHorizontalAlignment(SwingConstants.LEFT);
        lblCTv.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblCTv.setFocusable(false);
        lblCTv.setBounds(45, 217, 252, 34);
        add(lblCTv);
        
        numCTv = new JSpinner();
        // A Float model with minimum 0 and no maximum (null). The values must stay Float, because
        // savePage casts getValue to Float and initPage sets new Float values.
        numCTv.setModel(new SpinnerNumberModel(new Float(1.0), new Float(0.0), null, new Float(1.0)));
        numCTv.setOpaque(false);
        numCTv.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCTv.setFocusTraversalKeysEnabled(false);
        numCTv.setBounds(280, 218, 120, 28);
        add(numCTv);
        
        JLabel lblCTi = new JLabel("<HTML>RAPPORTO DI TRASFORMAZIONE<BR>CORRENTE DI INGRESSO</HTML>");
        lblCTi.setVerifyInputWhenFocusTarget(false);
        lblCTi.setRequestFocusEnabled(false);
        lblCTi.setHorizontalAlignment(SwingConstants.LEFT);
        lblCTi.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblCTi.setFocusable(false);
        lblCTi.setBounds(45, 258, 252, 34);
        add(lblCTi);
        
        numCTi = new JSpinner();
        numCTi.setModel(new SpinnerNumberModel(new Float(1.0), new Float(0.0), null, new Float(1.0)));
        numCTi.setOpaque(false);
        numCTi.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numCTi.setFocusTraversalKeysEnabled(false);
        numCTi.setBounds(280, 259, 120, 28);
        add(numCTi);
        
        JLabel lblFiltraggio = new JLabel("FILTRAGGIO");
        lblFiltraggio.setVerifyInputWhenFocusTarget(false);
        lblFiltraggio.setRequestFocusEnabled(false);
        lblFiltraggio.setHorizontalAlignment(SwingConstants.LEFT);
        lblFiltraggio.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblFiltraggio.setFocusable(false);
        lblFiltraggio.setBounds(45, 300, 116, 20);
        add(lblFiltraggio);
        
        cmbFiltraggio = new JComboBox<>();
        // setSelectedIndex also fires this listener, so programmatic selections made by
        // ricercaFcmb run impostaFcmb too. For a preset, that writes back the value numFinDC
        // already holds, so the spinner raises no further change and the two listeners do not
        // loop.
        cmbFiltraggio.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		refreshPage();
        	}
        });
        // The first five entries are presets matched by position against fp.f_indc_cmb[0..4].
        // Index 5, MANUALE, is chosen whenever the DC filter value matches no preset, and it
        // reveals the custom filter fields.
        cmbFiltraggio.setModel(new DefaultComboBoxModel<>(new String[] {"1 - VELOCITA'", "2", "3", "4", "5 - PRECISIONE", "MANUALE"}));
        cmbFiltraggio.setFont(new Font("Segoe UI", Font.BOLD, 16));
        cmbFiltraggio.setBounds(280, 300, 120, 22);
        add(cmbFiltraggio);
        
        numFinDC = new JSpinner();
        numFinDC.addChangeListener(new ChangeListener() {
        	public void stateChanged(ChangeEvent arg1) {
        		// Every change of the DC filter value re-selects the matching preset, or MANUALE
        		// if none matches.
        		ricercaFcmb();
        	}
        });
        // The DC filter value ranges 0 to 65535; the label gives its unit as tenths of a second.
        numFinDC.setModel(new SpinnerNumberModel(0, 0, 65535, 1));      
        
        numFinDC.setOpaque(false);
        numFinDC.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numFinDC.setFocusTraversalKeysEnabled(false);
        numFinDC.setBounds(280, 315, 120, 28);
        add(numFinDC);
        
        lblFinDC = new JLabel("FILTRAGGIO IN DC [1/10s]");
        lblFinDC.setVerifyInputWhenFocusTarget(false);
        lblFinDC.setRequestFocusEnabled(false);
        lblFinDC.setHorizontalAlignment(SwingConstants.LEFT);
        lblFinDC.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblFinDC.setFocusable(false);
        lblFinDC.setBounds(45, 319, 224, 20);
        add(lblFinDC);
        // Set here in the middle of construction, so the widgets created after this point are
        // built with the flag already true.
        enableCheck = true;
        
        lblusoDelCanale = new JLabel("<HTML>USO DEL CANALE DI CORRENTE<BR>PER CALCOLO DELLA FREQUENZA</HTML>");
        lblusoDelCanale.setVerifyInputWhenFocusTarget(false);
        lblusoDelCanale.setRequestFocusEnabled(false);
        lblusoDelCanale.setHorizontalAlignment(SwingConstants.LEFT);
        lblusoDelCanale.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblusoDelCanale.setFocusable(false);
        lblusoDelCanale.setBounds(46, 170, 240, 41);
        add(lblusoDelCanale);
        
        cmbCurrFreq = new JComboBox<>();
        cmbCurrFreq.setModel(new DefaultComboBoxModel<>(new String[] {"<HTML><CENTER>OFF</CENTER></HTML>", "<HTML><CENTER>ON</CENTER></HTML>"}));
        cmbCurrFreq.setSelectedIndex(0);
        cmbCurrFreq.setFont(new Font("Segoe UI", Font.BOLD, 16));
        cmbCurrFreq.setBounds(280, 177, 120, 22);
        add(cmbCurrFreq);
        
        lblFinAC = new JLabel("<HTML>SOGLIA MINIMA<BR>CORRENTE [mA]</HTML>");
        lblFinAC.setVerifyInputWhenFocusTarget(false);
        lblFinAC.setRequestFocusEnabled(false);
        lblFinAC.setHorizontalAlignment(SwingConstants.LEFT);
        lblFinAC.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblFinAC.setFocusable(false);
        lblFinAC.setBounds(448, 244, 230, 60);
        add(lblFinAC);
        
        //f_ivAC
        numFinAC = new JSpinner();
        // This range is a placeholder; initPage replaces the model for known machine IDs.
        numFinAC.setModel(new SpinnerNumberModel(0, 0, 10200, 1));
        numFinAC.setOpaque(false);
        numFinAC.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numFinAC.setFocusTraversalKeysEnabled(false);
        numFinAC.setBounds(648, 260, 100, 28);
        add(numFinAC);
        
        lblSogliaMinimaPotenza = new JLabel("<HTML>SOGLIA MINIMA<BR>POTENZA [W]</HTML>");
        lblSogliaMinimaPotenza.setVerifyInputWhenFocusTarget(false);
        lblSogliaMinimaPotenza.setRequestFocusEnabled(false);
        lblSogliaMinimaPotenza.setHorizontalAlignment(SwingConstants.LEFT);
        lblSogliaMinimaPotenza.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblSogliaMinimaPotenza.setFocusable(false);
        lblSogliaMinimaPotenza.setBounds(448, 289, 230, 60);
        add(lblSogliaMinimaPotenza);
        
        numSogliaPot = new JSpinner();
        numSogliaPot.setModel(new SpinnerNumberModel(0, 0, 10200, 1));
        numSogliaPot.setOpaque(false);
        numSogliaPot.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numSogliaPot.setFocusTraversalKeysEnabled(false);
        numSogliaPot.setBounds(598, 305, 100, 28);
        add(numSogliaPot);
        
        lblACFilter = new JLabel("AC FILTER [#ZXS]");
        lblACFilter.setVerifyInputWhenFocusTarget(false);
        lblACFilter.setRequestFocusEnabled(false);
        lblACFilter.setHorizontalAlignment(SwingConstants.LEFT);
        lblACFilter.setFont(new Font("Tahoma", Font.BOLD, 14));
        lblACFilter.setFocusable(false);
        lblACFilter.setBounds(45, 351, 224, 20);
        add(lblACFilter);
        
        numACFin = new JSpinner();
        // The AC filter count has a minimum of 2.
        numACFin.setModel(new SpinnerNumberModel(2, 2, 65535, 1));
        numACFin.setFont(new Font("Tahoma", Font.PLAIN, 18));
        numACFin.setBounds(295, 348, 100, 28);
        add(numACFin);
        
        descrThresh = new JEditorPane();
	    // The help text comes from FacileParam.loadLanguage by key, so it follows the loaded
	    // language.
	    descrThresh.setText(FacileParam.loadLanguage("lblThreshHelper"));
		descrThresh.setFont(new Font("Tahoma", Font.PLAIN, 9));
		descrThresh.setEditable(false);
		descrThresh.setBounds(442, 342, 265, 70);
		add(descrThresh);
        
        pnlGroup1 = new JPanel();
        pnlGroup1.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.BLACK, null, null, null));
        // Added after descrThresh and slightly larger, so this bevelled panel sits behind the help
        // text and frames it.
        pnlGroup1.setBounds(440, 340, 268, 75);
        add(pnlGroup1);
        
        // Added last, so with a null layout this full-size logo label is lowest in z-order and
        // paints behind every other widget.
        JLabel label = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setBounds(0, 0, 774, 465);
        add(label);
    }
    
    public void setFacileEventHandler(FacileEventsInterface evh) { ev_handler = evh; }

    protected boolean getEnableCheck () { return enableCheck; }
    
    /**
     * Call order matters here. The threshold spinner models are replaced first, then every field
     * is filled from fp with enableCheck cleared, and only then are the threshold fields possibly
     * hidden.
     */
    public void initPage (FacileParam fp)
    {
    	if( (FacileParam.MachineID_version==18) || (FacileParam.MachineID_version==22)|| (FacileParam.MachineID_version==48) || (FacileParam.MachineID_version==49)) {
    		if( FacileParam.FW_version >= 36) 
    		{
    			numFinAC.setModel(new SpinnerNumberModel(0, 0, 255*40, 1));
        		numSogliaPot.setModel(new SpinnerNumberModel(0, 0, 255*40, 1));
    		}
    		else {
    			numFinAC.setModel(new SpinnerNumberModel(0, 0, 255*10, 1));
        		numSogliaPot.setModel(new SpinnerNumberModel(0, 0, 255*10, 1));
    		}
    	}
    	else
    	if((FacileParam.MachineID_version==7)||(FacileParam.MachineID_version==19)){
    		if( FacileParam.FW_version >= 36) 
    		{
    			numFinAC.setModel(new SpinnerNumberModel(0, 0, 255*4, 1));
        		numSogliaPot.setModel(new SpinnerNumberModel(0, 0, 255*4, 1));
        	}
        	else {
        		numFinAC.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        		numSogliaPot.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        	}
    	}
    	
    	enableCheck = false;
        // fp's own validation runs before any field is read.
        fp.validateParam();
        // Each index must lie within its combo's entries, or setSelectedIndex throws
        // IllegalArgumentException. For example, mbBaud must be 0 to 7 and mbParity 0 to 2.
        cmbMBbaud.setSelectedIndex(fp.mbBaud);
        cmbMBparity.setSelectedIndex(fp.mbParity);
        numMBaddr.setValue(new Integer(fp.mbAddr));
        numMBdelay.setValue(new Integer(fp.mbDelay));
        cmbMode.setSelectedIndex(fp.mode);
        cmbSaveE.setSelectedIndex(fp.flash);
        cmbCurrFreq.setSelectedIndex(fp.currFreq);
        numCTv.setValue(new Float(fp.ctv));
        numCTi.setValue(new Float(fp.cti));
        // This fires numFinDC's listener only if the value actually changes, so ricercaFcmb is
        // also called explicitly below. That keeps the preset combo in step even when the value is
        // unchanged.
        numFinDC.setValue(new Integer(fp.f_indc));
        numACFin.setValue(new Integer(fp.f_inac));
        numFinAC.setValue(new Integer(fp.f_ivAC));
        numSogliaPot.setValue(new Integer(fp.sogliaPot));
        ricercaFcmb();
        enableCheck = true;
        
        //se la cifra delle decine del firmware e' 0 togli il
        //campo corrente AC e soglia potenza
        if( FacileParam.FW_version!=-1 )
        if( (FacileParam.FW_version%100/10)==0 ) {
        	lblFinAC.setVisible(false);
        	numFinAC.setVisible(false);
        	lblSogliaMinimaPotenza.setVisible(false);
        	numSogliaPot.setVisible(false);
        }
    }

    /**
     * A fresh FacileParam is created only to read its f_indc_cmb preset table, which is scanned at
     * indices 0 to 4. If none matches, the loop exits with i = 5, which selects MANUALE and shows
     * the custom fields. For example, a value equal to f_indc_cmb[2] selects index 2 and hides
     * them.
     */
    public void ricercaFcmb() {
        FacileParam fp = new FacileParam();
        fp.f_indc = (Integer) numFinDC.getValue();
        int i;
        
        for (i=0; i<5; i++) {
            if (fp.f_indc_cmb[i] == fp.f_indc) {
                cmbFiltraggio.setSelectedIndex(i);
                showFiltroCustom(false);
                return;
            }
        }
        cmbFiltraggio.setSelectedIndex(i);
        showFiltroCustom(true);
    }
    
    /**
     * The reverse of ricercaFcmb: choosing a preset writes that preset's value into numFinDC and
     * hides the custom fields, while MANUALE only shows them and leaves the current value alone.
     */
    public void impostaFcmb() {
        FacileParam fp = new FacileParam();
        int i = cmbFiltraggio.getSelectedIndex();
        
        if (i<5) {
            numFinDC.setValue(new Integer(fp.f_indc_cmb[i]));
            showFiltroCustom(false);
        }
        else showFiltroCustom(true);
    }
    
    /**
     * Both the DC filter pair and the AC filter pair are shown or hidden together, so numACFin is
     * only editable in MANUALE.
     */
    public void showFiltroCustom (boolean b) {
        lblFinDC.setVisible(b);
        numFinDC.setVisible(b);
        lblACFilter.setVisible(b);
        numACFin.setVisible(b);
    }
    
    /**
     * Writes into the caller's fp; nothing is returned. The casts rely on the model types set
     * elsewhere: Integer for the Modbus and DC filter spinners, Float for the ratios.
     */
    public void savePage (FacileParam fp) {
        fp.mbBaud = cmbMBbaud.getSelectedIndex();
        fp.mbParity = cmbMBparity.getSelectedIndex();
        fp.mbDelay = (Integer)numMBdelay.getValue();
        fp.mbAddr = (Integer)numMBaddr.getValue();
        fp.mode = cmbMode.getSelectedIndex();
        fp.flash = cmbSaveE.getSelectedIndex();
        fp.currFreq = cmbCurrFreq.getSelectedIndex();
        fp.ctv = (Float)numCTv.getValue();
        fp.cti = (Float)numCTi.getValue();
        fp.f_indc = (Integer)numFinDC.getValue();
        
        // When FW_version is known, each threshold becomes numDiv(value, step) * step, so the
        // stored value is a multiple of the step. The step is 40 or 10 for IDs 18, 22, 48 and 49,
        // depending on FW_version >= 36, and 4 or 1 otherwise. For example, with step 40, numDiv's
        // quotient times 40 stays within the 0 to 10200 range set in initPage.
        if( FacileParam.FW_version!=-1 )
        {
            if( (FacileParam.MachineID_version==18) || (FacileParam.MachineID_version==22)|| (FacileParam.MachineID_version==48) || (FacileParam.MachineID_version==49))
            {
            	if( FacileParam.FW_version>=36 ) {
            		fp.f_ivAC    = ((Integer)numFinAC.getValue()).intValue(); 
            		fp.f_ivAC = FacileApp.numDiv(fp.f_ivAC,40);
                	fp.f_ivAC *= 40;
            
            		fp.sogliaPot = ((Integer)numSogliaPot.getValue()).intValue();
            		fp.sogliaPot = FacileApp.numDiv(fp.sogliaPot,40);
                	fp.sogliaPot *= 40;
            	} else {
            		fp.f_ivAC    = ((Integer)numFinAC.getValue()).intValue(); 
            		fp.f_ivAC = FacileApp.numDiv(fp.f_ivAC,10);
                	fp.f_ivAC *= 10;
            
            		fp.sogliaPot = ((Integer)numSogliaPot.getValue()).intValue();
            		fp.sogliaPot = FacileApp.numDiv(fp.sogliaPot,10);
            		fp.sogliaPot *= 10;
            	}
            } 
            else {
            	if( FacileParam.FW_version>=36 ) {
            		fp.f_ivAC    = ((Integer)numFinAC.getValue()).intValue();
            		fp.f_ivAC = FacileApp.numDiv(fp.f_ivAC,4);
                	fp.f_ivAC *= 4;
            
            		fp.sogliaPot = ((Integer)numSogliaPot.getValue()).intValue();
            		fp.sogliaPot = FacileApp.numDiv(fp.sogliaPot,4);
                	fp.sogliaPot *= 4;
            	} else {
            		fp.f_ivAC    = ((Integer)numFinAC.getValue()).intValue();
            		fp.f_ivAC = FacileApp.numDiv(fp.f_ivAC,1);
                	fp.f_ivAC *= 1;
            
            		fp.sogliaPot = ((Integer)numSogliaPot.getValue()).intValue();
            		fp.sogliaPot = FacileApp.numDiv(fp.sogliaPot,1);
                	fp.sogliaPot *= 1;
            	}
            }
        } else {
    		// With FW_version equal to -1, a step of 4 is used regardless of machine ID.
    		fp.f_ivAC    = FacileApp.numDiv(((Integer)numFinAC.getValue()).intValue(),4);
            fp.f_ivAC *= 4;
            
            fp.sogliaPot = FacileApp.numDiv(((Integer)numSogliaPot.getValue()).intValue(),4);
            fp.sogliaPot *= 4;
        }
        
        // The AC filter count is saved whether or not its field is visible.
        fp.f_inac = (Integer)numACFin.getValue();
    }
    
    /**
     * A new FacileParam set to factory defaults is passed through initPage, so the
     * firmware-dependent ranges are applied again. initPage itself already sets enableCheck back
     * to true at its end, after all values are in place.
     */
    private void defaultPage() {
    	enableCheck=false;
        FacileParam fp = new FacileParam();
        fp.setFactoryDefault();
        initPage(fp);
        enableCheck=true;
    }
    
    /**
     * Runs from the filter combo's action listener; enableCheck is false while impostaFcmb updates
     * numFinDC.
     */
    private void refreshPage() {
    	enableCheck=false;
        impostaFcmb();
        enableCheck=true;
    }
    
    /**
     * These getters return the live widgets, not copies of their values, so callers can change the
     * page directly.
     */
    public JComboBox getCmbSaveE() {
		return cmbSaveE;
	}
    
    public JSpinner getNumCTv() {
		return numCTv;
	}
    
	public JSpinner getNumCTi() {
		return numCTi;
	}
	
	public JSpinner getNumMBdelay() {
		return numMBdelay;
	}
	
	public JSpinner getNumFinDC() {
		return numFinDC;
	}
	
	public JLabel getLblFinDC() {
		return lblFinDC;
	}
	public JComboBox getCmbFiltraggio() {
		return cmbFiltraggio;
	}
	
	public JLabel getLblFinAC() {
		return lblFinAC;
	}
	
	public JSpinner getNumFinAC() {
		return numFinAC;
	}
	
	public JLabel getLblusoDelCanale() {
		return lblusoDelCanale;
	}
	
	public JComboBox getCmbCurrFreq() {
		return cmbCurrFreq;
	}
	
	public JSpinner getNumSogliaPot() {
		return numSogliaPot;
	}
	
	/**
	 * Returns numACFin, the AC filter count spinner, not numFinAC, the minimum current threshold.
	 */
	public JSpinner getNumACFilter() {
		return numACFin;
	}
}
