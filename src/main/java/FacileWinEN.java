/*
 * Builds and runs a fixed-size Swing wizard window. It takes the user through connecting to a
 * device over Modbus, loading or reading a configuration, editing it, saving or sending it, and
 * watching live test readings. Each page is a panel created once in initialize and swapped into
 * pnlTab by setFacilePage, which tracks currPage and records the page being left in fapp. Home,
 * Back and Next pick their target from currPage, while the page panels call back through
 * executeEvent. Parameters live in fapp.param and move between panels, text files and device
 * registers through FacileApp calls. On the test page a one-shot Swing Timer is re-armed from
 * actionPerformed to poll the device, keeping the port open between ticks until endTestTimer stops
 * the timer and closes it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Serves both as the event handler that every page panel reports to and as the single
 * ActionListener for the buttons, the menu items and the poll timer, so actionPerformed tells them
 * apart by event source.
 */
public class FacileWinEN implements FacileEventsInterface, ActionListener {
	
	private FacileParam fpp;
	
	private JFrame frmFacileWinEN;
	
	private JButton btnIndietro;
	/**
	 * Holds one page panel at a time, replaced by setFacilePage.
	 */
	private JPanel pnlTab;
	private JButton btnAvanti;
	private JMenuBar menuBar;
	private JMenu mnAzioni;
	private JMenuItem mntmSelezioneLingua;
	private JMenuItem mntmEsci;
	
	/**
	 * Page panels, created once in initialize and reused on every visit.
	 */
	private FacileIntroEN tabIntroEN;
	private FacileConnectionTypeEN tabConnectionTypeEN;
	private FacileConnectionModeEN tabConnectionModeEN;
	private FacileConnectionRicManEN tabConnectionRicManEN;
	private FacileMenuLoadTestEN tabMenuLoadTestEN;
	private FacileMenuSaveSendEN tabMenuSaveSendEN;
	private FacileCfg4EN tabCfg4EN;
	private FacileTestEN tabTestEN;
	
	private JButton btnHome;
	private JButton btnEsci;
	
	/**
	 * Page currently shown; null until the first setFacilePage call, and the key for every Next
	 * and Back decision in actionPerformed.
	 */
	private FacilePagesEnum currPage;
	private FacileApp fapp;
	/**
	 * Window thread object whose ended and changeLang flags are set when this window closes, for
	 * an exit or for a language change.
	 */
	private FacileWinThreadEN fth;
	/**
	 * Poll timer for the test page; its listener is this object, so each tick lands in the last
	 * branch of actionPerformed.
	 */
	private Timer tmr;
	/**
	 * True while test-page polling holds the Modbus port open; lets readTestFromDev open it once
	 * and endTestTimer close it only if it was opened there.
	 */
	private boolean mbOpened = false;
	/**
	 * Set from the first two characters of the machineID7 language entry; selects which of the two
	 * window title formats is used.
	 */
	private boolean finder = false; 
	private String deviceSerialNumber = "";
	
	/**
	 * Serial port name last picked on the manual-search page, stored by startRicercaManuale before
	 * the connection check.
	 */
	public String com = "";

	/**
	 * Stores the app and thread objects before initialize runs, because initialize uses fapp to
	 * build the test panel and set the starting offline state.
	 */
	public FacileWinEN(FacileApp app, FacileWinThreadEN winThread) {
		fapp = app;
		fth = winThread;
		// Runs before initialize, which reads every label through FacileParam.loadLanguage.
		FacileParam.getLanguageFileList();
		initialize();
	}

	@SuppressWarnings("serial")
	private void initialize() {
        frmFacileWinEN = new JFrame();
        
        ImageIcon appIcon = new ImageIcon(FacileParam.getApplicationStartUpPath()+"/appicon.png");
        Image appImage = appIcon.getImage();
        frmFacileWinEN.setIconImage(appImage);
        
		// The close button does nothing on its own; windowClosing routes it through startEsci, so
		// the window only goes away after the user confirms.
		frmFacileWinEN.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frmFacileWinEN.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				startEsci();
			}
		});
		frmFacileWinEN.addComponentListener(new ComponentAdapter() {
			@Override
	        public void componentShown(ComponentEvent arg0) {
				
	        }
		});
		// Case-insensitive match on the first two characters; a value shorter than two characters
		// makes substring throw StringIndexOutOfBoundsException here.
		if(FacileParam.loadLanguage("machineID7").substring(0, 2).equalsIgnoreCase("6M"))
			finder = true;
		else
			finder = false;
		
		frmFacileWinEN.setResizable(false);
		if (finder)
			frmFacileWinEN.setTitle("6M CONFIGURATION SOFTWARE");
		else	
			frmFacileWinEN.setTitle("007 v1.4.2");
		frmFacileWinEN.setSize(new Dimension(800, 600));
        frmFacileWinEN.setBounds(100, 100, 800, 600);
        
        menuBar = new JMenuBar();
        menuBar.setBackground(SystemColor.menu);
        menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
        frmFacileWinEN.setJMenuBar(menuBar);
        
        mnAzioni = new JMenu(FacileParam.loadLanguage("mnAzioni"));
        mnAzioni.setBackground(SystemColor.menu);
        mnAzioni.setFont(new Font("Segoe UI", Font.BOLD, 12));
        menuBar.add(mnAzioni);
        
        mntmSelezioneLingua = new JMenuItem(FacileParam.loadLanguage("mntmSelezioneLingua"));
        mntmSelezioneLingua.addActionListener(this);
        mntmSelezioneLingua.setBackground(SystemColor.menu);
        mntmSelezioneLingua.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmSelezioneLingua);
        
        JMenuItem mntmVerificaAggiornamento = new JMenuItem(FacileParam.loadLanguage("mntmVerificaAggiornamento"));
        mntmVerificaAggiornamento.setVisible(false);
        mntmVerificaAggiornamento.setBackground(SystemColor.menu);
        mntmVerificaAggiornamento.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmVerificaAggiornamento);
        
        mntmEsci = new JMenuItem(FacileParam.loadLanguage("mntmEsci"));
        mntmEsci.addActionListener(this);
        mntmEsci.setBackground(SystemColor.menu);
        mntmEsci.setFont(new Font("Segoe UI", Font.BOLD, 12));
        mnAzioni.add(mntmEsci);
        
        // Null layout: the tab panel and the four buttons are placed with absolute bounds, the
        // panel at the top and the buttons in one row below it at y 487.
        frmFacileWinEN.getContentPane().setLayout(null);
        
        pnlTab = new JPanel();
        pnlTab.setName("PANEL1");
        pnlTab.setBackground(new Color(240, 240, 240));
        pnlTab.setBounds(10, 11, 774, 465);
        frmFacileWinEN.getContentPane().add(pnlTab);
        pnlTab.setLayout(null);
        
        btnIndietro = new JButton(FacileParam.loadLanguage("btnIndietro"));
        btnIndietro.addActionListener(this);
        btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnIndietro.setBounds(258, 487, 105, 52);
        frmFacileWinEN.getContentPane().add(btnIndietro);
        
        btnAvanti = new JButton(FacileParam.loadLanguage("btnAvanti"));
        btnAvanti.addActionListener(this);
        btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnAvanti.setBounds(440, 487, 105, 52);
        frmFacileWinEN.getContentPane().add(btnAvanti);
 
        btnHome = new JButton(FacileParam.loadLanguage("btnHome"));
        btnHome.addActionListener(this);
        btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnHome.setBounds(10, 487, 163, 52);
        frmFacileWinEN.getContentPane().add(btnHome);
        
        btnEsci = new JButton(FacileParam.loadLanguage("btnEsci"));
        btnEsci.addActionListener(this);
        btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btnEsci.setBounds(679, 487, 105, 52);
        frmFacileWinEN.getContentPane().add(btnEsci);
       
        // Registering this window as the handler on each panel is what routes the panels' events
        // into executeEvent.
        tabIntroEN = new FacileIntroEN();
        tabIntroEN.setFacileEventHandler(this);
        tabConnectionTypeEN = new FacileConnectionTypeEN();
        tabConnectionTypeEN.setFacileEventHandler(this);
        tabConnectionModeEN = new FacileConnectionModeEN();
        tabConnectionModeEN.setFacileEventHandler(this);
        tabConnectionRicManEN = new FacileConnectionRicManEN();
        tabConnectionRicManEN.setFacileEventHandler(this);
        tabMenuLoadTestEN = new FacileMenuLoadTestEN();
        tabMenuLoadTestEN.setFacileEventHandler(this);
        tabMenuSaveSendEN = new FacileMenuSaveSendEN();
        tabMenuSaveSendEN.setFacileEventHandler(this);
        tabCfg4EN = new FacileCfg4EN();
        tabCfg4EN.setFacileEventHandler(this);
        // Unlike the other pages, the test panel also receives the app and the frame.
        tabTestEN = new FacileTestEN(fapp, frmFacileWinEN);
        // Both spinners start at 0 and step by 1; the negative-energy spinner is capped at 0 with
        // no lower bound, and the positive one is floored at 0 with no upper bound.
        tabTestEN.getNEnergy().setModel(new SpinnerNumberModel(new Float(0), null, new Float(0), new Float(1)));
        tabTestEN.getPEnergy().setModel(new SpinnerNumberModel(new Float(0), new Float(0), null, new Float(1)));
        tabTestEN.setFacileEventHandler(this);
 
        // Starts offline; only Next on the connection-mode or manual-search page switches to
        // online.
        fapp.isOffline = true;
        // Cleared here, but setFacilePageIntro just below sets it back to true, with null recorded
        // as the last page because currPage is still null.
        fapp.ultimaPaginaValida = false;
        
        // The 100 ms delay is replaced by setFacilePageTest before the timer is first started.
        tmr = new Timer(100, this);
        
        setFacilePageIntro();
	}
	
	public JButton getBtnNewButton() {
		return btnIndietro;
	}
	public JPanel getPanel() {
		return pnlTab;
	}
	public JButton getBtnAvanti() {
		return btnAvanti;
	}
	public JMenuBar getMenuBar() {
		return menuBar;
	}
	public JMenu getMnFile() {
		return mnAzioni;
	}
	public JMenuItem getMntmSelezioneLingua() {
		return mntmSelezioneLingua;
	}
	public JMenuItem getMntmEsci() {
		return mntmEsci;
	}
	
	/**
	 * Maps each event raised by a page panel to the next page or to an action method.
	 */
	@Override
	public void executeEvent(FacileEventsEnum ev) {
        if (ev == FacileEventsEnum.FacileEvCfg) {
        	setFacilePageConnectionType();
        } else if (ev == FacileEventsEnum.FacileEvFWupd) {
        	setFacilePageFWupdate();
        } else if (ev == FacileEventsEnum.FacileEvUSB) {
        	setFacilePageConnectionMode();
        } else if (ev == FacileEventsEnum.FacileEvOffline) {
        	// Choosing offline work sets the flag before the load/test menu opens, because that
        	// menu is set up from it.
        	fapp.isOffline=true;
        	setFacilePageMenuLoadTest();
        } else if (ev == FacileEventsEnum.FacileEvRicercaAutomatica) {
        } else if (ev == FacileEventsEnum.FacileEvRicercaManuale) {
        	setFacilePageConnectionRicMan();
        } else if (ev == FacileEventsEnum.FacileEvRicercaManualeAggiorna) {
        	aggiornaFacilePageConnectionRicMan();
        } else if (ev == FacileEventsEnum.FacileEvCfgDefault) {
        	// Overwrites the current parameters with factory values; the Cfg4 page then loads them
        	// through initPage.
        	fapp.param.setFactoryDefault();
        	setFacilePageCfg4();
        } else if (ev == FacileEventsEnum.FacileEvGoCfgStart) {
        	setFacilePageMenuLoadTest();
        } else if (ev == FacileEventsEnum.FacileEvFwStart) {
        } else if (ev == FacileEventsEnum.FacileEvRicercaManualeStart) {
        	startRicercaManuale();
        } else if (ev == FacileEventsEnum.FacileEvLoadFile) {
        	startLoadFile();
        } else if (ev == FacileEventsEnum.FacileEvSaveFile) {
        	startSaveFile();
        } else if (ev == FacileEventsEnum.FacileEvSendDev) {
        	// The test page opens only if the whole write sequence and the final command both
        	// succeeded.
        	if (sendCfgToDev()) {
        		setFacilePageTest();
        	}
        } else if (ev == FacileEventsEnum.FacileEvLoadDev) {
				// The Cfg4 page is shown only after the device read has reached register 12.
				if (readCfgFromDev()) {
					setFacilePageCfg4();
				}
        } else if (ev == FacileEventsEnum.FacileEvTest) {
        	setFacilePageTest();
        }
	}
	
	/**
	 * Checks the four buttons and the two menu items first; any other source is treated as a tick
	 * of the poll timer.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnHome) {
			// Pulsante Home
    		endTestTimer();
			setFacilePageIntro();
        } else if (e.getSource() == btnAvanti) {
			// Pulsante Avanti
			if (currPage == FacilePagesEnum.FacilePageIntro) {
				setFacilePageConnectionType();
			} else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				// Stores the edited fields into fapp.param before leaving.
				// setFacilePageMenuSaveSend saves again, so both calls read the same panel state.
				tabCfg4EN.savePage(fapp.param);
				setFacilePageMenuSaveSend();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {
				// Leaving the connection pages forward marks the session online, which the next
				// menu picks up through setOffline.
				fapp.isOffline = false;
				setFacilePageConnectionRicMan();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {
				fapp.isOffline = false;
				setFacilePageMenuLoadTest();
			}
        } else if (e.getSource() == btnIndietro) {
			// Pulsante Indietro
        	if (currPage == FacilePagesEnum.FacilePageFWupdCfg) {
				setFacilePageIntro();
        	} else if (currPage == FacilePagesEnum.FacilePageFWupdate) {
				setFacilePageFWupdCfg();
        	} else if (currPage == FacilePagesEnum.FacilePageConnectionType) {
				setFacilePageIntro();					
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {
				setFacilePageConnectionType();					
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {
				setFacilePageConnectionMode();					
			} else if (currPage == FacilePagesEnum.FacilePageMenuLoadTest) {
				setFacilePageConnectionType();					
			} else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				// Edits are stored in fapp.param even when going back, so returning to Cfg4 later
				// shows them.
				tabCfg4EN.savePage(fapp.param);
				setFacilePageMenuLoadTest();
			} else if (currPage == FacilePagesEnum.FacilePageMenuSaveSend) {
				setFacilePageCfg4();
			} else if (currPage == FacilePagesEnum.FacilePageTest) {
				// Releases the open port. A tick still pending would not read anyway, because
				// currPage is no longer the test page.
				endTestTimer();
				setFacilePageMenuLoadTest();
			}	
        } else if (e.getSource() == btnEsci) {
			// Pulsante Esci
			startEsci();
        }else if (e.getSource() == mntmEsci) {
			// Menu --> Esci
			startEsci();
        } else if (e.getSource() == mntmSelezioneLingua) {
			// Menu --> Seleziona lingua
        	FacileLangEN fd = new FacileLangEN();
        	// Shown centred over this window; isOk is checked once setVisible returns.
        	fd.showCentered(frmFacileWinEN.getBounds());
	    	fd.setVisible(true);
	    	if (fd.isOk()) {
	    		// On a confirmed language change the settings are saved, the frame is disposed,
	    		// and the thread flags mark a language change rather than an exit. The dialog is
	    		// disposed in either case.
	    		endTestTimer();
	    		fapp.saveAppIni();
	        	frmFacileWinEN.setVisible(false);  
	        	frmFacileWinEN.dispose();
	    		fth.ended = false;
	    		fth.changeLang = true;
	    	}
	    	fd.dispose();
        }  else {
		// potrebbe essere il timer della pagina test
        	tmr.stop();
			if (currPage == FacilePagesEnum.FacilePageTest) {
				readTestFromDev();
	            tmr.start();
   			}
        }
		
	}
	 
	protected JButton getBtnHome() {
		return btnHome;
	}

	protected JButton getBtnEsci() {
		return btnEsci;
	}

	/**
	 * Swaps the page panel into pnlTab and records the page being left as fapp.ultimaPagina. The
	 * hide, 50 ms sleep and show force the panel to redraw with its new child. The sleep runs on
	 * the calling thread, which for button and panel handlers is the Swing event thread, so the UI
	 * is blocked for that time. An interrupt during the sleep is printed and the page is still
	 * shown.
	 */
	protected void setFacilePage(FacilePagesEnum p, Component c) {
		fapp.ultimaPagina = currPage;
		fapp.ultimaPaginaValida = true;
		
		currPage = p;
		// removeAll keeps exactly one page panel in pnlTab at a time.
		pnlTab.removeAll();
		pnlTab.add(c);
		pnlTab.repaint();
		pnlTab.setVisible(false);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pnlTab.setVisible(true);
	}
	
	/**
	 * Each page setter swaps in its panel and then sets which of Home, Next and Back are enabled
	 * on that page; here only Next is on, as there is nothing to go back to.
	 */
	protected void setFacilePageIntro() {
		setFacilePage(FacilePagesEnum.FacilePageIntro, tabIntroEN);
		btnHome.setEnabled(false);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(false);
	}

	protected void setFacilePageFWupdCfg() {
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageConnectionType() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionType, tabConnectionTypeEN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	protected void setFacilePageFWupdate() {
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionMode() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionMode, tabConnectionModeEN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * The port list is read from fapp each time the page is entered, before the page is shown.
	 */
	protected void setFacilePageConnectionRicMan() {
		String coms[] = fapp.facileGetCommPorts();
		tabConnectionRicManEN.setSerialPorts(coms);
		setFacilePage(FacilePagesEnum.FacilePageConnectionRicMan, tabConnectionRicManEN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * Refreshes the port list without changing page, for the page's own refresh event.
	 */
	protected void aggiornaFacilePageConnectionRicMan() {
		String coms[] = fapp.facileGetCommPorts();
		tabConnectionRicManEN.setSerialPorts(coms);
	}
	
	/**
	 * The menu receives the current offline flag before it is shown.
	 */
	protected void setFacilePageMenuLoadTest() {
		tabMenuLoadTestEN.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuLoadTest, tabMenuLoadTestEN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * initPage fills the fields from fapp.param, so the page shows whatever the last load, device
	 * read or factory reset left there.
	 */
	protected void setFacilePageCfg4() {
		tabCfg4EN.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg4, tabCfg4EN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}
	
	/**
	 * Saves the Cfg4 fields again, so the parameters are current whichever path led here.
	 */
	protected void setFacilePageMenuSaveSend() {
		tabCfg4EN.savePage(fapp.param);
		tabMenuSaveSendEN.setOffline(fapp.isOffline);
		setFacilePage(FacilePagesEnum.FacilePageMenuSaveSend, tabMenuSaveSendEN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * Clears the readings, sets the progress bar, shows the serial settings, then starts the poll
	 * chain. The timer does not repeat, so every start fires exactly once after the 5 ms initial
	 * delay; the 10 ms delay would only apply between repeats.
	 */
	protected void setFacilePageTest() {
		tabTestEN.setNessunValore();
		tabTestEN.setPbar(10);
        tabTestEN.setCommString(String.format("%s Baud %s 8bit %s Stopbit",fapp.getBaudString(), fapp.getParityString(), fapp.getStopBitsString()));
		setFacilePage(FacilePagesEnum.FacilePageTest, tabTestEN);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);
		tmr.start();
	}
	
	public void facileShow() {
		frmFacileWinEN.setVisible(true);
	}
	
	public boolean isFacileShowed() {
		return (frmFacileWinEN.isVisible());
	}
	
	/**
	 * Asks for confirmation with the first button as the default; only YES_OPTION, the first
	 * button, exits. The second button or closing the dialog leaves the window open. On exit,
	 * polling is stopped and the port released before the frame is disposed, and the thread flags
	 * mark a plain exit.
	 */
	@SuppressWarnings("deprecation")
	private void startEsci() {
        Object[] options = { FacileParam.loadLanguage("boxYesUscita"), FacileParam.loadLanguage("boxNoUscita") };
        int n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextUscita"), 
        		FacileParam.loadLanguage("boxTitleUscita"), JOptionPane.YES_NO_OPTION,
        		JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (n == JOptionPane.YES_OPTION) {
        	endTestTimer();
        	frmFacileWinEN.setVisible(false);  
        	frmFacileWinEN.dispose();
        	fth.ended = true;
        	fth.changeLang = false;
        }
	}

	@SuppressWarnings("deprecation")
	private void startFwUpdateUSBdisk() {
        Object[] options = { "SI", "ANNULLA" };
        int n = JOptionPane.showOptionDialog(frmFacileWinEN, "INSERT THE USB KEY TO BE USED FOR UPDATING THE FIRMWARE", "FACILE", 
        		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if (n == JOptionPane.YES_OPTION) {
        	Object[] options2 = { "CONFERMA", "ANNULLA" };
        	n = JOptionPane.showOptionDialog(frmFacileWinEN, "ALL DATA WILL BE LOST THE USB KEY, SURE TO CONTINUE?", "FACILE", 
            		JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
	    	if (n == JOptionPane.YES_OPTION) {
            	JFileChooser f = new JFileChooser();
    	    	f.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	    	f.setFileFilter(new FileNameExtensionFilter("FACILE FIRMWARE UPDATE", ".FFW"));
    	    	f.setMultiSelectionEnabled(false);
    	    	int returnVal = f.showOpenDialog(frmFacileWinEN);
    	    	if (returnVal == JFileChooser.APPROVE_OPTION){
    	    		File fn = f.getSelectedFile();	// Prende il nome del file
    	    		Object[] options3 = { "CONTINUA" };
    	    		if(fn.isFile() && fn.exists()) {
    	    			// File selezionato esiste!
                        Object[] disks = { "DISCO A", "DISCO B" };
                        String diskSel = (String) JOptionPane.showInputDialog(frmFacileWinEN,
                            		"SELEZIONARE IL DISCO RIMOVIBILE DA UTILIZZARE PER L'AGGIORNAMENTO FIRMWARE", "FACILE",
                            		JOptionPane.QUESTION_MESSAGE, null, disks, disks[0]);
                        n = JOptionPane.showOptionDialog(frmFacileWinEN, String.format("SICURI DI SELEZIONARE IL DISCO %s", diskSel), "FACILE", 
                        		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                        if (n == JOptionPane.YES_OPTION) {
                            n = JOptionPane.showOptionDialog(frmFacileWinEN, "CHIAVETTA USB CREATA CON SUCCESSO", "FACILE", 
                            		JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
                        }
    	    		} else {
    	    			// File selezionato non esiste!
    	    			n = JOptionPane.showOptionDialog(frmFacileWinEN, "ERRORE : IL FILE NON ESISTE", "FACILE", 
                        		JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
    	    		}
    	    	}
	    	}
        }
	}

	/**
	 * Tries the port picked on the manual-search page with fixed starting settings, replacing
	 * whatever fapp held: address 1, comBaud 3, comParity 0, one stop bit. On success the title
	 * gains the firmware version read during the check, and the load/test menu opens. On failure
	 * an error dialog leaves the user on the same page.
	 */
	@SuppressWarnings("deprecation")
	private void startRicercaManuale() {
        Object[] options = { FacileParam.loadLanguage("boxTextConnectedBtn") };
        com = tabConnectionRicManEN.getSelectedComPort();
        fapp.modbusAddr = 1;
        fapp.comBaud = 3;
        fapp.comParity = 0;
        fapp.comStopBits = 1;
        if (fapp.checkConnected(com)) {
			// fw_read is split into three decimal digits: 142 gives 142/100 = 1, 42/10 = 4 and
			// 42%10 = 2, shown as 1.4.2.
			if (finder)
    	        frmFacileWinEN.setTitle(String.format("6M CONFIGURATION SOFTWARE - SW: v1.4.2 FW: %d.%d.%d", fapp.fw_read/100, (fapp.fw_read%100)/10, (fapp.fw_read%100)%10));
			else
    	        frmFacileWinEN.setTitle(String.format("007 v1.4.2 FW: %d.%d.%d", fapp.fw_read/100, (fapp.fw_read%100)/10, (fapp.fw_read%100)%10) + " " + FacileParam.loadLanguage("MachineIDTitle") + FacileParam.MachineID_version + " " + FacileParam.loadLanguage("MachineNameTitle") + FacileParam.MachineID_versionName);			
	        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextConnected"), FacileParam.loadLanguage("boxTitleConnected"), 
	                	JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        	setFacilePageMenuLoadTest();
        } else {
	        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextError"), FacileParam.loadLanguage("boxTitleError"), 
                	JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE, null, options, options[0]);
        }
	}
	
	/**
	 * Lets the user pick one file. The filter shows files ending in TXT, which
	 * FileNameExtensionFilter matches without regard to case. Cancelling the chooser does nothing.
	 * A file that fapp.loadCfg accepts leads to the Cfg4 page, which reads fapp.param; a rejected
	 * file and a missing file get different error texts.
	 */
	@SuppressWarnings("deprecation")
	private void startLoadFile() {
		JFileChooser f = new JFileChooser();
    	f.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	f.setFileFilter(new FileNameExtensionFilter("CONFIGURATION FILE", "TXT"));
    	f.setMultiSelectionEnabled(false);
    	int returnVal = f.showOpenDialog(frmFacileWinEN);
    	if (returnVal == JFileChooser.APPROVE_OPTION){
    		File fn = f.getSelectedFile();	// Prende il nome del file
    		Object[] options3 = { FacileParam.loadLanguage("boxLoadFileBtnText") };
    		if(fn.isFile() && fn.exists()) {
    			// File selezionato esiste!
    			if (fapp.loadCfg(fn.getAbsolutePath())) {
    				setFacilePageCfg4();
    			} else {
    		        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxLoadFileError1"), FacileParam.loadLanguage("boxLoadFileTitle"), 
    	                	JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
    			}
    		} else {
    			// File selezionato non esiste!
		        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxLoadFileError2"), FacileParam.loadLanguage("boxLoadFileTitle"), 
	                	JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
    		}	
        }
	}
	
	/**
	 * The chosen path gets .TXT appended unless it already ends with exactly .TXT. The check is
	 * case-sensitive, so cfg.txt becomes cfg.txt.TXT. An existing file is overwritten only after
	 * confirmation, whose default button is cancel. A failed fapp.saveCfg shows an error; a
	 * successful save shows nothing.
	 */
	@SuppressWarnings("deprecation")
	private void startSaveFile() {
		JFileChooser f = new JFileChooser();
    	f.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	f.setFileFilter(new FileNameExtensionFilter("CONFIGURATION FILE", "TXT"));
    	f.setMultiSelectionEnabled(false);
    	int returnVal = f.showSaveDialog(frmFacileWinEN);
    	if (returnVal == JFileChooser.APPROVE_OPTION){
    		File fn = f.getSelectedFile();	// Prende il nome del file
    		String path = fn.getAbsolutePath();
    		String extension = ".TXT";
    		if(!path.endsWith(extension))
    		    fn = new File(path + extension);
    		Object[] options3 = { FacileParam.loadLanguage("boxSaveFileContinue") };
    		boolean toSave = false;
    		if (fn.exists()) {
    			Object[] options2 = { FacileParam.loadLanguage("boxSaveFileOK"), FacileParam.loadLanguage("boxSaveFileCancel") };
    	        int n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxSaveFileQuestion"), FacileParam.loadLanguage("boxSaveFileTitle"),
    	                	JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
    	        // OK_OPTION has the same value as YES_OPTION, the index of the first button, so
    	        // closing the dialog also counts as cancel.
    	        if (n == JOptionPane.OK_OPTION) {
    	        	toSave = true;
    	        }
    		} else {
    			toSave = true;
    		}
    		if (toSave) {
    			if (!fapp.saveCfg(fn.getAbsolutePath())) {
	    	        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxSaveFileError"), FacileParam.loadLanguage("boxSaveFileTitle"), 
	    	                	JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
    			}
	        }
		}
	}

	/**
	 * Writes fapp.param to the device as a chain in which each write runs only if the previous
	 * reply was non-null, so the first failure skips the rest and ok stays false. Order: registers
	 * 2-3 address and delay, 4-5 baud and parity, 6-7 indc and packed flags, 8-9 and 10-11 the two
	 * floats, 12 the packed pair, 13 the inac value, then a command to 251.
	 */
	private boolean sendCfgToDev() {
		boolean ok = false;
		byte reply[] = null;
		if (fapp.modbus_open()) {
			int values[] = new int[2];
			values[0] = fapp.param.mbAddr;
			values[1] = fapp.param.mbDelay;
			reply = fapp.modbus_write_multiple_register(2, values);
			if (reply != null) {
				values[0] = fapp.param.mbBaud;
				values[1] = fapp.param.mbParity;
				reply = fapp.modbus_write_multiple_register(4, values);
				if (reply != null) {
					values = new int[2];
					values[0] = fapp.param.f_indc;
					// Packs three one-bit settings into one word, with bit 3 always set. For
					// example, mode 1, flash 0 and currFreq 1 give 1 + 0 + 4 + 8 = 13.
					// readCfgFromDev unpacks bits 0, 1 and 2 from the same word.
					values[1] = fapp.param.mode + 2*fapp.param.flash + 4*fapp.param.currFreq + 8;
					reply = fapp.modbus_write_multiple_register(6, values);
					if (reply != null) {
						// Reuses the two-slot array for the float at offset 0, written starting at
						// register 8.
						fapp.float_to_modbus_lsw(values, 0, fapp.param.ctv);
						reply = fapp.modbus_write_multiple_register(8, values);
						if (reply != null) {
							values = new int [2];
							fapp.float_to_modbus_lsw(values, 0, fapp.param.cti);
							reply = fapp.modbus_write_multiple_register(10, values);
							if (reply != null) {
								values = new int [1];
								// The same machine IDs and firmware threshold pick the scale in
								// readCfgFromDev, which multiplies back by the same divisor. The
								// low byte carries f_ivAC and the high byte carries sogliaPot,
								// both divided by 40, 10, 4 or 1.
								if ((FacileParam.MachineID_version == 18) || (FacileParam.MachineID_version == 22) || (FacileParam.MachineID_version == 48)|| (FacileParam.MachineID_version == 49)) 	{
									if (FacileParam.FW_version >= 36)
										values[0] = fapp.param.f_ivAC / 40 + fapp.param.sogliaPot * 256 / 40; // GESTIONE PARZIALIZZATORE
									else
										values[0] = fapp.param.f_ivAC / 10 + fapp.param.sogliaPot * 256 / 10; // GESTIONE PARZIALIZZATORE
								} else {
									// Example for other machines with firmware 36 or later: f_ivAC
									// 400 and sogliaPot 200 give 400/4 + 200*256/4 = 100 + 12800 =
									// 12900. Reading back gives 12900&0xff = 100, times 4 = 400,
									// and 12900/256 = 50, times 4 = 200. Integer division drops
									// remainders, so 402 reads back as 400.
									if (FacileParam.FW_version >= 36)
										values[0] = fapp.param.f_ivAC / 4 + fapp.param.sogliaPot * 256 / 4; // GESTIONE PARZIALIZZATORE
									else
										values[0] = fapp.param.f_ivAC + fapp.param.sogliaPot * 256; // GESTIONE PARZIALIZZATORE
								}	
								reply = fapp.modbus_write_single_register(12, values[0]);
								if (reply != null) {
									if (reply != null) {
										values = new int [1];
										values[0] = fapp.param.f_inac;
										reply = fapp.modbus_write_single_register(13, values[0]);	
										if (reply != null) {
											// Final command write; ok becomes true only when this
											// last reply arrives.
											reply = fapp.modbus_write_single_register(251, 49600);
							            	ok = (reply != null);
										}
									}
								}
							}
						}
					}
				}
			}
		}
        Object[] options3 = { FacileParam.loadLanguage("boxTextConfChangeBtn") };
        // After the user acknowledges the success dialog, a second command goes to register 251.
        // If that reply arrives, the port is closed and fapp adopts the new address, baud and
        // parity so later connections use them. Stop bits are left unchanged.
        if (ok) {
        	int n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextConfChange"), FacileParam.loadLanguage("boxTitleConfChange"), 
	                JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
	        	reply = fapp.modbus_write_single_register(251, 49568);
                if (reply != null) {
    	            ok = true;
                    fapp.modbus_close();
                    fapp.modbusAddr = fapp.param.mbAddr;
                    fapp.comBaud = fapp.param.mbBaud;
                    fapp.comParity = fapp.param.mbParity;
				} else {
					ok = false;
                    fapp.modbus_close();
	            	n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxErrorComm"), FacileParam.loadLanguage("boxErrorCommTitle"), 
			                JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
				}
        } else {
            // Closed even when modbus_open failed, since this one path handles both cases.
            fapp.modbus_close();
	        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextErrorConfChange"), FacileParam.loadLanguage("boxTitleConfChangeError"), 
	                JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
        }
		return(ok);
	}
	
	/**
	 * Reads the configuration into fapp.param in steps that mirror sendCfgToDev: registers 2-5,
	 * then 6-11, then 12. ok becomes true only after register 12 is read, so a failure part way
	 * leaves the earlier fields already overwritten. Register 13 is read whenever the first block
	 * succeeded, regardless of ok. The port is closed in every case before the result dialog.
	 */
	private boolean readCfgFromDev() {
		boolean ok = false;
		if (fapp.modbus_open()) {
			int values[] = null;
			values = fapp.modbus_read_holding_register(2, 4);
			if (values != null) {
				fapp.param.mbAddr = values[0];
				fapp.param.mbDelay= values[1];
				fapp.param.mbBaud= values[2];
				fapp.param.mbParity = values[3];
				values = fapp.modbus_read_holding_register(6, 6);
				if (values != null) {
					fapp.param.f_indc = values[0];
					// Unpacks bit 0 to mode, bit 2 to currFreq and bit 1 to flash; the word 13
					// gives 1, 1 and 0. Bit 3 is not read.
					fapp.param.mode = values[1]&0x1;
					fapp.param.currFreq = (values[1] & 0x4)/4;
					fapp.param.flash = (values[1]&0x2)/2;
					
					// The two floats start at offsets 2 and 4 of the six values, which come from
					// registers 8-9 and 10-11.
					fapp.param.ctv = fapp.modbus_lsw_to_float(values, 2);
					fapp.param.cti = fapp.modbus_lsw_to_float(values, 4);
					
					values = fapp.modbus_read_holding_register(12, 1);
					if (values != null) {
						// Reverses the packing in sendCfgToDev. The low byte times the scale gives
						// f_ivAC. For a non-negative 16-bit value, values[0] / 256 is exactly the
						// high byte, and that times the scale gives sogliaPot.
						if ((FacileParam.MachineID_version == 18) || (FacileParam.MachineID_version == 22) || (FacileParam.MachineID_version == 48)|| (FacileParam.MachineID_version == 49)) {
							if (FacileParam.FW_version >= 36) {
								fapp.param.f_ivAC = (values[0] & 0xff) * 10*4;
								fapp.param.sogliaPot = (values[0] / 256) * 10*4; // GESTIONE PARZIALIZZATORE
							} else {
								fapp.param.f_ivAC = (values[0] & 0xff) * 10;
								fapp.param.sogliaPot = (values[0] / 256) * 10; // GESTIONE PARZIALIZZATORE
							}
						} else {
							if (FacileParam.FW_version >= 36) {
								fapp.param.f_ivAC = (values[0] & 0xff)*4;
								fapp.param.sogliaPot = (values[0] / 256) * 4; // GESTIONE PARZIALIZZATORE
							} else {
								fapp.param.f_ivAC = (values[0] & 0xff);
								fapp.param.sogliaPot = (values[0] / 256); // GESTIONE PARZIALIZZATORE
							}
						}
						ok = true;
					}	
				}
				values = fapp.modbus_read_holding_register(13, 1);
				if (values != null) {
					fapp.param.f_inac = values[0];
				}
			}
		}
		fapp.modbus_close();                    
        Object[] options3 = { FacileParam.loadLanguage("boxTextConfChangeBtn") };
        if (ok) {
	        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextReadConfOK"), FacileParam.loadLanguage("boxTitleReadConfOK"), 
	                JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
        } else {
	        JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("boxTextReadConfERR"), FacileParam.loadLanguage("boxTitleReadConfERR"), 
	                JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
        }
        return(ok);
	}

	/**
	 * One poll of the test page. The port is opened on the first call and kept open through
	 * mbOpened. It reads 60 registers from 71 and hands them to the panel, then carries out at
	 * most one write the panel has queued, chosen by its write source index. A failed read, a
	 * failed open or an exception inside that block puts the panel into its no-communication
	 * state.
	 */
	private boolean readTestFromDev() {
		byte reply[] = null;
		boolean ok = false;
        Object[] options3 = { "CONTINUE" };   
	    ok = false;
	    if (mbOpened == true) {
	    	ok = true;
	    } else {
		    if (fapp.modbus_open()) {
		    	mbOpened = true;
		    	ok = true;			    	
			}
	    }
		if (ok) {
			int values1[] = null;
			int values2[] = null;
			int values3[] = null;
			int values4[] = null;
			// leggi 60 registri a partire dall'indirizzo 71
			values1 = fapp.modbus_read_holding_register(71, 60);
			ok = (values1 != null);
			if (values1 != null) {
		       	try {
			       	tabTestEN.setNoCommunication(false);
					tabTestEN.setValori(values1);
			       	tabTestEN.avanzamento();
			       	// The pending flag is cleared before writing, so a write that fails is not
			       	// attempted again on the next tick.
			       	if (tabTestEN.getWritePending() == 1) {
			       		int m = tabTestEN.getWriteSource(); 
			       		float v = tabTestEN.getWriteValue();
			       		tabTestEN.resetWritePending();
			       		// Sources 0-15 and 19-20 map to three register addresses spaced 60 apart,
			       		// for example 100, 160 and 220. multipleWrite stores the same value in
			       		// three formats at those places.
			       		if (m == 0) {
			       			multipleWrite(v,100,160,220);
			       		} else if (m == 1) {
						    multipleWrite(v,98,158,218);
			    		} else if (m == 2) {
						    multipleWrite(v,104,164,224);
			    		} else if (m == 3) {
			       			multipleWrite(v,102,162,222);
			    		} else if (m == 4) {
						    multipleWrite(v,108,168,228);
			    		} else if (m == 5) {
						    multipleWrite(v,106,166,226);
			    		} else if (m == 6) {
			       			multipleWrite(v,112,172,232);
			    		} else if (m == 7) {
			    			multipleWrite(v,110,170,230);
			    		} else if (m == 8) {
			    			multipleWrite(v,116,176,236);
			    		} else if (m == 9) {
			       			multipleWrite(v,114,174,234);
			    		} else if (m == 10) {
			       			multipleWrite(v,120,180,240);
			    		} else if (m == 11) {
			    			multipleWrite(v,118,178,238);
			    		} else if (m == 12) {
			       			multipleWrite(v,124,184,244);
			    		} else if (m == 13) {
			       			multipleWrite(v,122,182,242);
			    		} else if (m == 14) {
			    			multipleWrite(v,94,154,214);
			    		} else if (m == 15) {
			       			multipleWrite(v,96,156,216);
			    		} else if (m == 16) {
							// Sources 16-18 write a spinner value as a float to registers 252-253
							// and then a command value to 251; the check below sees the reply of
							// that command write.
							int regs[] = new int[2];
							fapp.float_to_modbus_lsw(regs, 0, (Float) tabTestEN.getEnergy().getValue());
							reply = fapp.modbus_write_multiple_register(252, regs);
				            reply = fapp.modbus_write_single_register(251, 47802);
			    		} else if (m == 17) {
							int regs[] = new int[2];
							fapp.float_to_modbus_lsw(regs, 0, (Float) tabTestEN.getPEnergy().getValue());
							reply = fapp.modbus_write_multiple_register(252, regs);
				            reply = fapp.modbus_write_single_register(251, 47803);
			    		} else if (m == 18) {
							int regs[] = new int[2];
							fapp.float_to_modbus_lsw(regs, 0, (Float) tabTestEN.getNEnergy().getValue());
							reply = fapp.modbus_write_multiple_register(252, regs);
				            reply = fapp.modbus_write_single_register(251, 47804);
			    		} else if (m == 19) {
			       			multipleWrite(v,128,188,248);
			    		} else if (m == 20) {
			       			multipleWrite(v,126,186,246);
			    		}
						if (reply != null) {
							ok = true;
						} else {
							ok = false;
						}
			       	} else {
			       		// nessuna scrittura da fare. 
			       		ok = true;
			       	}
				} catch (Exception e) {
					ok = false;
				}
			}

			if (FacileParam.FW_version != -1) {
				// legge il numero di serie
				if ((FacileParam.FW_version % 100 / 10) >= 2) {
			        String serialNumber = "";
			        values2 = fapp.modbus_read_holding_register(40, 1);
			        if (values2 != null) {
		        		// Joins the three registers as hex text. toHexString adds no leading
		        		// zeros, so 0x0A05 becomes a05 and the pieces vary in length. Each read
		        		// runs only if the previous one succeeded, and the text goes to
		        		// addCommString only when all three arrive, which happens on every such
		        		// tick.
		        		serialNumber += Integer.toHexString(values2[0]);
				        values2 = fapp.modbus_read_holding_register(49, 1);
				        if (values2 != null) {
		                	serialNumber += Integer.toHexString(values2[0]);
					        values2 = fapp.modbus_read_holding_register(56, 1);
					        if (values2 != null) {
				            	serialNumber += Integer.toHexString(values2[0]);
					        	tabTestEN.addCommString(" File Tar: " + serialNumber);
					        }
				        }
			        }
		    	}	
			}
		}
		if (ok == false)
			tabTestEN.setNoCommunication(true);
		return(ok);
	}
	
	/**
	 * Stops polling, and closes the port only if readTestFromDev opened it. A second call finds
	 * mbOpened false and only stops the already stopped timer.
	 */
	private void endTestTimer() {
		tmr.stop();
		if (mbOpened == true) {
			fapp.modbus_close();
			mbOpened = false;
		}
	}

	/**
	 * Writes v in three encodings: as a float in lsw word order at regdir, as a float in msw order
	 * at regswp, and as v times 100 truncated to an int, low word then high word, at reg100. For
	 * example, v = 700.5 gives 70050, stored as 70050 % 65536 = 4514 and 70050 / 65536 = 1. For
	 * negative v, Java's % and / keep the sign, so -1.5 gives -150 and 0.
	 */
	private void multipleWrite(float v, int regdir, int regswp, int reg100) {
		int values[] = new int [2];
		byte reply[] = null;
		fapp.float_to_modbus_lsw(values, 0, v);
		reply = fapp.modbus_write_multiple_register(regdir, values);
		fapp.float_to_modbus_msw(values, 0, v);
		reply = fapp.modbus_write_multiple_register(regswp, values);
		int v100 = (int) (v*100.0);
		values[0] = v100 % 65536;
		values[1] = v100 / 65536;
		reply = fapp.modbus_write_multiple_register(reg100, values);
	}

	public String getsetSerialNum(String sernum) {
		return sernum;
	}

	/**
	 * Rebuilds the title in the same format as after a successful manual connection, from the
	 * current fw_read and machine data.
	 */
	public void resetTitle() {
		if (finder)
	        frmFacileWinEN.setTitle(String.format("6M CONFIGURATION SOFTWARE - SW: v1.4.2 FW: %d.%d.%d", fapp.fw_read/100, (fapp.fw_read%100)/10, (fapp.fw_read%100)%10));
		else	
	        frmFacileWinEN.setTitle(String.format("007 v1.4.2 FW: %d.%d.%d", fapp.fw_read/100, (fapp.fw_read%100)/10, (fapp.fw_read%100)%10) + " " + FacileParam.loadLanguage("MachineIDTitle") + FacileParam.MachineID_version + " " + FacileParam.loadLanguage("MachineNameTitle") + FacileParam.MachineID_versionName);			
	}
	
}
