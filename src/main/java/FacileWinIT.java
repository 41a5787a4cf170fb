/*
 * Drives a Swing wizard that configures a device over a Modbus serial link, and lets the user save
 * or load that configuration as a file. One fixed-size frame hosts a single panel. Each page
 * object is created once and swapped into that panel, and each page reports user choices back
 * through executeEvent. The Back/Next/Home/Exit buttons, the menu items and the test timer all
 * arrive through actionPerformed, and both entry points use currPage to pick the next page. The
 * shared state is held in fapp: the parameter set, the offline flag and the link settings. It is
 * read and written by the page switchers, the file dialogs and the register-level send, read and
 * poll routines.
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
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Receives page events through executeEvent and every button, menu and timer action through
 * actionPerformed. Both route into the setFacilePage* switchers, so all navigation passes through
 * this one object.
 */
public class FacileWinIT implements FacileEventsInterface, ActionListener {

	private FacileParam fpp;

	private JFrame frmFacileWinIT;
	private JButton btnIndietro;
	private JPanel pnlTab;
	private JButton btnAvanti;
	private JMenuBar menuBar;
	private JMenu mnAzioni;
	private JMenuItem mntmSelezioneLingua;
	private JMenuItem mntmEsci;

	private FacileIntroIT tabIntroIT;
	private FacileConnectionTypeIT tabConnectionTypeIT;
	private FacileConnectionModeIT tabConnectionModeIT;
	private FacileConnectionRicManIT tabConnectionRicManIT;
	private FacileMenuLoadTestIT tabMenuLoadTestIT;
	private FacileMenuSaveSendIT tabMenuSaveSendIT;
	private FacileCfg4IT tabCfg4IT;
	private FacileTestIT tabTestIT;

	private JButton btnHome;
	private JButton btnEsci;

	/**
	 * The page currently shown. The Back and Next handlers branch on it, and the timer handler
	 * only polls the device while it equals the test page.
	 */
	private FacilePagesEnum currPage;

	private FacileApp fapp;
	private FacileWinThreadIT fth;

	/**
	 * A Swing timer whose only listener is this object, so each tick reaches the final else branch
	 * of actionPerformed on the event thread. It is configured as a one-shot in setFacilePageTest
	 * and re-armed after each poll.
	 */
	private Timer tmr;

	/**
	 * True when the first two characters of the machineID7 language entry match the finder prefix,
	 * ignoring case. It selects which of the two title formats is used here, in
	 * startRicercaManuale and in resetTitle.
	 */
	private boolean finder = false;

	/**
	 * Tracks whether the test poll opened the Modbus link. Polls reuse that open link, and
	 * endTestTimer closes it only when this flag is set.
	 */
	private boolean mbOpened = false;

	/**
	 * The serial port chosen on the manual search page, stored by startRicercaManuale before the
	 * connection check.
	 */
	public String com = "";

	/**
	 * Create the application.
	 */
	public FacileWinIT(FacileApp fa, FacileWinThreadIT wth) {
		// Both references must be stored before initialize runs, because initialize passes fapp to
		// the test page and writes fapp's flags.
		fapp = fa;
		fth = wth;

		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmFacileWinIT = new JFrame();
		
		ImageIcon appIcon = new ImageIcon(FacileParam.getApplicationStartUpPath() + "/appicon.png");

		Image iconImage = appIcon.getImage();
		frmFacileWinIT.setIconImage(iconImage);

		// Closing the window does nothing by itself. The listener below sends the close through
		// startEsci, so the window only goes away after the user confirms.
		frmFacileWinIT.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frmFacileWinIT.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				startEsci();
			}
		});
		frmFacileWinIT.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent arg0) {
			}
		}

		);
		frmFacileWinIT.setResizable(false);

		// substring(0, 2) requires the looked-up entry to have at least two characters, or it
		// throws during construction.
		finder = FacileParam.loadLanguage("machineID7").substring(0, 2).equalsIgnoreCase("6M");

		frmFacileWinIT.setResizable(false);

		// Visualizza il titolo di finder nel caso l'applicazione sia finderizzata
		if (finder == true)
			frmFacileWinIT.setTitle("6M CONFIGURATION SOFTWARE");
		else
			frmFacileWinIT.setTitle("007 v1.4.1");

		frmFacileWinIT.setSize(new Dimension(800, 600));
		frmFacileWinIT.setBounds(100, 100, 800, 600);

		menuBar = new JMenuBar();
		menuBar.setBackground(SystemColor.menu);
		menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
		frmFacileWinIT.setJMenuBar(menuBar);

		mnAzioni = new JMenu("Azioni");
		mnAzioni.setBackground(SystemColor.menu);
		mnAzioni.setFont(new Font("Segoe UI", Font.BOLD, 12));
		menuBar.add(mnAzioni);

		mntmSelezioneLingua = new JMenuItem("Selezione Lingua...");
		mntmSelezioneLingua.addActionListener(this);
		mntmSelezioneLingua.setBackground(SystemColor.menu);
		mntmSelezioneLingua.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmSelezioneLingua);

		JMenuItem mntmVerificaAggiornamento = new JMenuItem("Verifica Aggiornamento...");
		mntmVerificaAggiornamento.setVisible(false);
		mntmVerificaAggiornamento.setBackground(SystemColor.menu);
		mntmVerificaAggiornamento.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmVerificaAggiornamento);

		mntmEsci = new JMenuItem("Esci...");
		mntmEsci.addActionListener(this);
		mntmEsci.setBackground(SystemColor.menu);
		mntmEsci.setFont(new Font("Segoe UI", Font.BOLD, 12));
		mnAzioni.add(mntmEsci);
		// The content pane uses absolute coordinates. Every control below is placed with
		// setBounds, and the frame is not resizable, so the layout stays fixed.
		frmFacileWinIT.getContentPane().setLayout(null);

		btnIndietro = new JButton("INDIETRO");
		btnIndietro.addActionListener(this);
		btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnIndietro.setBounds(258, 487, 105, 52);
		frmFacileWinIT.getContentPane().add(btnIndietro);

		// The single host panel for all pages. setFacilePage clears it and adds exactly one page
		// component at a time.
		pnlTab = new JPanel();
		pnlTab.setName("PANEL1");
		pnlTab.setBackground(new Color(240,240,240));
		pnlTab.setBounds(10, 11, 774, 465);
		frmFacileWinIT.getContentPane().add(pnlTab);
		pnlTab.setLayout(null);

		btnAvanti = new JButton("AVANTI");
		btnAvanti.addActionListener(this);
		btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		btnAvanti.setBounds(440, 487, 105, 52);
		frmFacileWinIT.getContentPane().add(btnAvanti);

		btnHome = new JButton("VAI A PAGINA INIZIALE");
		btnHome.addActionListener(this);
		btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnHome.setBounds(10, 487, 163, 52);
		frmFacileWinIT.getContentPane().add(btnHome);

		btnEsci = new JButton("ESCI");
		btnEsci.addActionListener(this);
		btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnEsci.setBounds(679, 487, 105, 52);
		frmFacileWinIT.getContentPane().add(btnEsci);

		// creazione popola le pagine di fcile
		tabIntroIT = new FacileIntroIT();
		// Each page receives this window as its event handler, so a page action comes back here as
		// a FacileEventsEnum value through executeEvent.
		tabIntroIT.setFacileEventHandler(this);
		tabConnectionTypeIT = new FacileConnectionTypeIT();
		tabConnectionTypeIT.setFacileEventHandler(this);
		tabConnectionModeIT = new FacileConnectionModeIT();
		tabConnectionModeIT.setFacileEventHandler(this);
		tabConnectionRicManIT = new FacileConnectionRicManIT();
		tabConnectionRicManIT.setFacileEventHandler(this);
		tabMenuLoadTestIT = new FacileMenuLoadTestIT();
		tabMenuLoadTestIT.setFacileEventHandler(this);
		tabMenuSaveSendIT = new FacileMenuSaveSendIT();
		tabMenuSaveSendIT.setFacileEventHandler(this);
		tabCfg4IT = new FacileCfg4IT();
		tabCfg4IT.setFacileEventHandler(this);
		// Only the test page gets the application object and the frame. It reads values and shows
		// dialogs itself, while the other pages just raise events.
		tabTestIT = new FacileTestIT(fapp, frmFacileWinIT);
		tabTestIT.setFacileEventHandler(this);

		// The wizard starts in offline mode. Only the Next actions on the connection pages clear
		// this flag.
		fapp.isOffline = true;
		fapp.ultimaPaginaValida = false;

		// timer test
		tmr = new Timer(100, this);

		// whelcome page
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
	 * Maps each page event to a page switch or a device/file action. Send shows the test page and
	 * Load shows the configuration page only when the device exchange succeeds. On failure the
	 * current page stays up, and the routine has already shown its own error dialog.
	 */
	public void executeEvent(FacileEventsEnum ev) {
		if (ev == FacileEventsEnum.FacileEvCfg) {
			setFacilePageConnectionType();
		} else if (ev == FacileEventsEnum.FacileEvFWupd) {
			setFacilePageFWupdate();
		} else if (ev == FacileEventsEnum.FacileEvUSB) {
			setFacilePageConnectionMode();
		} else if (ev == FacileEventsEnum.FacileEvOffline) {
			// The offline flag is set before switching because setFacilePageMenuLoadTest passes it
			// to the menu page, and that page sets up its offline view from it.
			fapp.isOffline = true;
			setFacilePageMenuLoadTest();
		} else if (ev == FacileEventsEnum.FacileEvRicercaAutomatica) {
			
		} else if (ev == FacileEventsEnum.FacileEvRicercaManuale) {
			setFacilePageConnectionRicMan();
		} else if (ev == FacileEventsEnum.FacileEvRicercaManualeAggiorna) {
			aggiornaFacilePageConnectionRicMan();
		} else if (ev == FacileEventsEnum.FacileEvCfgDefault) {
			// The parameters are reset first, because setFacilePageCfg4 fills the page from
			// fapp.param with initPage.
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
			// send cfg
			if (sendCfgToDev())
				setFacilePageTest();
		} else if (ev == FacileEventsEnum.FacileEvLoadDev) {
			// read cfg -> set fapp.param
			if (readCfgFromDev())
				setFacilePageCfg4();
		} else if (ev == FacileEventsEnum.FacileEvTest) {
			setFacilePageTest();
		}
	}

	/**
	 * Buttons and menu items are matched by identity. Any other source falls through to the last
	 * branch, and only the timer is registered here, so that branch is the test-poll tick.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnHome) {
			endTestTimer();
			setFacilePageIntro();
		} else if (e.getSource() == btnAvanti) {
			// Next only acts on four pages. On any other page it is disabled by the page
			// switchers, and a click would fall through with no effect.
			if (currPage == FacilePagesEnum.FacilePageIntro)
				setFacilePageConnectionType();
			else if (currPage == FacilePagesEnum.FacilePageCfg4) {
				// The edits on the configuration page are copied into fapp.param before leaving
				// it, so the save/send menu and the file or device actions work with the values
				// just entered.
				tabCfg4IT.savePage(fapp.param);
				setFacilePageMenuSaveSend();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {
				// Moving forward from the connection pages switches the session to online. The
				// load/test menu later reads this flag to choose its mode.
				fapp.isOffline = false;
				setFacilePageConnectionRicMan();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {
				fapp.isOffline = false;
				setFacilePageMenuLoadTest();
			}
		} else if (e.getSource() == btnIndietro) {
			// Back follows a fixed chain: test, load/test menu, connection type, intro. The
			// configuration page returns to the load/test menu, and the save/send menu returns to
			// the configuration page.
			if (currPage == FacilePagesEnum.FacilePageFWupdCfg)
				setFacilePageIntro();
			else if (currPage == FacilePagesEnum.FacilePageFWupdate)
				setFacilePageFWupdCfg();
			else if (currPage == FacilePagesEnum.FacilePageConnectionType) {
				setFacilePageIntro();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionMode) {
				setFacilePageConnectionType();
			} else if (currPage == FacilePagesEnum.FacilePageConnectionRicMan) {
				setFacilePageConnectionMode();
			} else if (currPage == FacilePagesEnum.FacilePageMenuLoadTest)
				setFacilePageConnectionType();
			else if (currPage == FacilePagesEnum.FacilePageCfg4)
				{
				// Edits are saved before going back so they are not lost. The next visit to the
				// configuration page calls initPage from fapp.param.
				tabCfg4IT.savePage(fapp.param);
				setFacilePageMenuLoadTest();
				}
			else if (currPage == FacilePagesEnum.FacilePageMenuSaveSend)
				setFacilePageCfg4();
			else if (currPage == FacilePagesEnum.FacilePageTest) {
				// The timer is stopped and any link left open by polling is closed before leaving
				// the test page. Otherwise the next tick would find currPage changed and simply
				// stop, leaving the link open.
				endTestTimer();
				setFacilePageMenuLoadTest();
			}
		} else if (e.getSource() == btnEsci) {
			startEsci();
		} else if (e.getSource() == mntmEsci) {
			startEsci();
		} else if (e.getSource() == mntmSelezioneLingua) {

			// The language dialog is modal. isOk is read only after setVisible returns. On confirm
			// the new language is saved, the test poll and the link are shut down, and this frame
			// is disposed.
			FacileLangIT fd = new FacileLangIT();
			fd.showCentered(frmFacileWinIT.getBounds());
			fd.setVisible(true);
			if (fd.isOk() == true) {
				endTestTimer();
				fapp.lang = fd.getLang();
				fapp.saveAppIni();
				frmFacileWinIT.setVisible(false);
				frmFacileWinIT.dispose();
				// These flags hand control back to the owning thread object. ended=false with
				// changeLang=true marks a language restart, as opposed to the exit path in
				// startEsci.
				fth.ended = false;
				fth.changeLang = true;
			}
			fd.dispose();
		} else
		// timer
		{
			// read form device
			tmr.stop();
			// Stopping first and restarting only after readTestFromDev returns keeps polls
			// serialized: a new tick is scheduled only once the previous read and writes have
			// finished. Leaving the test page stops the cycle at the next tick.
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

	// metodi per switch tra una pagina e l'altra del tab menu
	protected void setFacilePage(FacilePagesEnum p, Component c) {
		// The page being left is recorded in fapp as the last page, and the flag marks that record
		// as set.
		fapp.ultimaPagina = currPage;
		fapp.ultimaPaginaValida = true;
		currPage = p;
		// Exactly one page component is kept in the panel. Each page object is reused, so its
		// state persists between visits unless the switcher reinitializes it.
		pnlTab.removeAll();
		pnlTab.add(c);
		pnlTab.repaint();

		// The panel is hidden, then the calling thread sleeps 50 ms, then the panel is shown
		// again. When called from a button handler, that sleep happens on the Swing event thread.
		pnlTab.setVisible(false);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pnlTab.setVisible(true);
	}

	/**
	 * The intro page is the wizard root. Home and Back are disabled there, and Next leads to the
	 * connection-type page.
	 */
	protected void setFacilePageIntro() {
		setFacilePage(FacilePagesEnum.FacilePageIntro, tabIntroIT);

		btnHome.setEnabled(false);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(false);
	}

	/**
	 * Only the button states change here. currPage and the panel content stay as they were.
	 */
	protected void setFacilePageFWupdCfg() {
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	protected void setFacilePageConnectionType() {
		setFacilePage(FacilePagesEnum.FacilePageConnectionType, tabConnectionTypeIT);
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
		setFacilePage(FacilePagesEnum.FacilePageConnectionMode, tabConnectionModeIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	/**
	 * The serial port list is refreshed before the page is shown, so the page lists the ports
	 * present at the moment it is entered.
	 */
	protected void setFacilePageConnectionRicMan() {
		// ricerca porte seriali e metti label sulla pagina

		String[] coms = fapp.facileGetCommPorts();
		tabConnectionRicManIT.setSerialPorts(coms);

		setFacilePage(FacilePagesEnum.FacilePageConnectionRicMan, tabConnectionRicManIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);

	}

	/**
	 * Refreshes the port list on the current page without switching pages or changing the button
	 * states.
	 */
	protected void aggiornaFacilePageConnectionRicMan() {
		// ricerca porte seriali e metti label sulla pagina

		String[] coms = fapp.facileGetCommPorts();
		tabConnectionRicManIT.setSerialPorts(coms);

	}

	/**
	 * The page is told the current offline flag before it is shown. The flag is set by the Offline
	 * event or cleared by Next on the connection pages.
	 */
	protected void setFacilePageMenuLoadTest() {
		tabMenuLoadTestIT.setOffline(fapp.isOffline);

		setFacilePage(FacilePagesEnum.FacilePageMenuLoadTest, tabMenuLoadTestIT);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * The page is reloaded from fapp.param on every entry, so it shows factory defaults, file
	 * contents or device values depending on which action led here.
	 */
	protected void setFacilePageCfg4() {
		tabCfg4IT.initPage(fapp.param);
		setFacilePage(FacilePagesEnum.FacilePageCfg4, tabCfg4IT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}

	/**
	 * The configuration page is saved into fapp.param again here, and the menu is given the
	 * offline flag before it is shown.
	 */
	protected void setFacilePageMenuSaveSend() {
		tabCfg4IT.savePage(fapp.param);
		tabMenuSaveSendIT.setOffline(fapp.isOffline);

		setFacilePage(FacilePagesEnum.FacilePageMenuSaveSend, tabMenuSaveSendIT);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	/**
	 * The test view is reset to no value, with progress at 10, and shows the current link settings
	 * as baud, parity and stop bits before polling starts.
	 */
	protected void setFacilePageTest() {
		tabTestIT.setNessunValore();
		tabTestIT.setPbar(10);
		tabTestIT.setCommString(String.format("%s Baud %s 8bit %s Stopbit", fapp.getBaudString(),
				fapp.getParityString(), fapp.getStopBitsString()));
		setFacilePage(FacilePagesEnum.FacilePageTest, tabTestIT);

		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);

		// The timer is turned into a one-shot that first fires after 5 ms. The tick handler
		// restarts it after each poll, so the repeating delay set here is not used between polls.
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);

		tmr.start();
	}

	// metodo per mostrare la form
	public void facileShow() {
		frmFacileWinIT.setVisible(true);
	}

	// ritorna se la form e visibile
	public boolean isFacileShowed() {
		return frmFacileWinIT.isVisible();
	}

	// metodi dentro Facile
	private void startEsci() {
		// The default choice in the dialog is SI. Only YES_OPTION, index 0, exits; NO and closing
		// the dialog both leave the window open.
		Object[] options = { "SI", "NO" };
		int n = JOptionPane.showOptionDialog(frmFacileWinIT, "SICURI DI USCIRE DALL'APPLICAZIONE?", "FACILE",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (n == JOptionPane.YES_OPTION) {
			endTestTimer();
			{
				frmFacileWinIT.setVisible(false);
				frmFacileWinIT.dispose();
				// ended=true with changeLang=false tells the owning thread object that the
				// application is closing, not restarting with another language.
				fth.ended = true;
				fth.changeLang = false;
			}
		}
	}

	// non utilizzato
	private void startFwUpdateUSBdisk() {
		// A chain of confirmations: USB key prompt, data-loss warning, firmware file choice, disk
		// choice, disk confirmation. Each step runs only if the previous one was confirmed, and
		// the default button in each dialog is the cancel choice.
		Object[] options = { "SI", "ANNULLA" };
		int n = JOptionPane.showOptionDialog(frmFacileWinIT,
				"INSERIRE LA CHIAVETTA USB DA UTILIZZARE PER L'AGGIORNAMENTO DEL FIRMWARE", "FACILE",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

		if (n == JOptionPane.YES_OPTION) {
			Object[] options2 = { "CONFERMA", "ANNULLA" };
			n = JOptionPane.showOptionDialog(frmFacileWinIT,
					"TUTTI I DATI DELLA CHIAVETTA USB ANDRANNO PERSI, SICURI DI CONTINUARE?", "FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
			if (n == JOptionPane.YES_OPTION) {
				JFileChooser f = new JFileChooser();
				f.setFileSelectionMode(JFileChooser.FILES_ONLY);
				f.setFileFilter(new FileNameExtensionFilter("FACILE FIRMWARE UPDATE", ".FFW"));
				f.setMultiSelectionEnabled(false);
				if (f.showOpenDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION) {

					File fn = f.getSelectedFile();

					Object[] options3 = { "CONTINUA" };

					// The chosen path must name an existing regular file. Otherwise only the error
					// dialog is shown.
					if (fn.isFile() && fn.exists()) {
						Object[] disks = { "DISCO A", "DISCO B" };
						String diskSel = (String) JOptionPane.showInputDialog(frmFacileWinIT,
								"SELEZIONARE IL DISCO RIMOVIBILE DA UTILIZZARE PER L'AGGIORNAMENTO FIRMWARE",
								"FACILE", JOptionPane.QUESTION_MESSAGE, null, disks, disks[0]);

						n = JOptionPane.showOptionDialog(frmFacileWinIT,
								String.format("SICURI DI SELEZIONARE IL DISCO %s", diskSel), "FACILE",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

						if (n == JOptionPane.YES_OPTION) {
							n = JOptionPane.showOptionDialog(frmFacileWinIT, "CHIAVETTA USB CREATA CON SUCCESSO",
									"FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
									options3, options3[0]);
						}
					} else {
						n = JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IL FILE NON ESISTE", "FACILE",
								JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
					}
				}
			}
		}

	}

	/**
	 * Tries to connect on the port chosen on the manual search page. On success it sets the title
	 * to the firmware version and moves to the load/test menu. On failure it shows an error and
	 * stays on the page.
	 */
	private void startRicercaManuale() {
		Object[] options = { "CONTINUA" };

		com = tabConnectionRicManIT.getSelectedComPort();
		// The connection check always starts from fixed link defaults: address 1 and fixed baud,
		// parity and stop-bit indexes. Values from an earlier send are overwritten here.
		fapp.modbusAddr = 1;
		fapp.comBaud = 3;
		fapp.comParity = 0;
		fapp.comStopBits = 1;

		// The firmware number is split into decimal digits, so fw_read 141 gives 141/100=1,
		// 41/10=4 and 41%10=1, shown as 1.4.1.
		if (fapp.checkConnected(com)) {
			if (finder == true)
				frmFacileWinIT.setTitle(String.format("6M CONFIGURATION SOFTWARE - SW: v1.4.1 FW: %d.%d.%d",
						fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));
			else
				frmFacileWinIT.setTitle(
						String.format("007 v1.4.1 FW: %d.%d.%d", fapp.fw_read / 100, (fapp.fw_read % 100) / 10,
								(fapp.fw_read % 100) % 10) + " " + FacileParam.loadLanguage("MachineIDTitle")
								+ FacileParam.MachineID_version + " " + FacileParam.loadLanguage("MachineNameTitle")
								+ FacileParam.MachineID_versionName);

			JOptionPane.showOptionDialog(frmFacileWinIT, "DISPOSITIVO CONNESSO", "FACILE", JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			setFacilePageMenuLoadTest();
		} else
			JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE: DISPOSITIVO NON CONNESSO", "FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);

	}

	/**
	 * Loads a configuration file chosen by the user. A valid file updates fapp.param through
	 * loadCfg and opens the configuration page. A missing file or an unreadable format each gets
	 * its own error dialog.
	 */
	private void startLoadFile() {
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("QI-POWER-485 FILE DI CONFIGURAZIONE", "QIPOWER485"));
		f.setMultiSelectionEnabled(false);
		if (f.showOpenDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION) {

			File fn = f.getSelectedFile();

			Object[] options3 = { "CONTINUA" };

			if (fn.isFile() && fn.exists()) {

				// loadCfg gets the absolute path and returns false on a bad format. The
				// configuration page is only reinitialized on success, so fapp.param feeds
				// initPage only after a good load.
				if (fapp.loadCfg(fn.getAbsolutePath())) {
					setFacilePageCfg4();

				} else {
					JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : FORMATO DEL FILE INVALIDO", "FACILE",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
				}
			} else {
				JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IL FILE NON ESISTE", "FACILE",
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			}
		}

	}

	/**
	 * Saves fapp.param to a file chosen by the user. It adds the extension if needed and asks
	 * before overwriting an existing file.
	 */
	private void startSaveFile() {
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("QI-POWER-485 FILE DI CONFIGURAZIONE", "QIPOWER485"));
		f.setMultiSelectionEnabled(false);
		if (f.showSaveDialog(frmFacileWinIT) == JFileChooser.APPROVE_OPTION) {

			File fn = f.getSelectedFile();
			String path = fn.getAbsolutePath();
			// The suffix check is case-sensitive, so "cfg" and "cfg.qipower485" both become a name
			// ending in ".QIPOWER485". A name already ending in ".QIPOWER485" is kept as is.
			String extension = ".QIPOWER485";
			if (!path.endsWith(extension))
				fn = new File(path + extension);

			Object[] options3 = { "CONTINUA" };
			boolean toSave = false;

			// Overwrite needs an explicit CONFERMA, and the default button is ANNULLA. Declining
			// skips saveCfg without any message.
			if (fn.exists()) {
				Object[] options2 = { "CONFERMA", "ANNULLA" };
				int n = JOptionPane.showOptionDialog(frmFacileWinIT, "SOVRASCRIVERE IL FILE ESISTENTE?", "FACILE",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options2, options2[1]);
				if (n == JOptionPane.YES_OPTION)
					toSave = true;
			} else
				toSave = true;

			if (toSave)
				if (!fapp.saveCfg(fn.getAbsolutePath()))
					JOptionPane.showOptionDialog(frmFacileWinIT, "ERRORE : IMPOSSIBILE SALVARE IL FILE SELEZIONATO",
							"FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
		}

	}

	/**
	 * Writes the configuration to consecutive holding registers: 2–3 address and delay, 4–5 baud
	 * and parity, 6–7 indicator and flags, 8–9 ctv, 10–11 cti, 12 the packed level and threshold,
	 * 13 f_inac. It then writes a fixed command value to register 251. Each write runs only if the
	 * previous reply was non-null, so the first failure stops the chain.
	 */
	private boolean sendCfgToDev() {
		boolean ok = false;
		byte[] reply = null;

		if (fapp.modbus_open()) {
			int[] values = new int[2];
			// indirizzamento

			values[0] = fapp.param.mbAddr;
			values[1] = fapp.param.mbDelay;

			reply = fapp.modbus_write_multiple_register(2, values);

			if (reply != null) {
				// baud and parity
				values[0] = fapp.param.mbBaud;
				values[1] = fapp.param.mbParity;
				reply = fapp.modbus_write_multiple_register(4, values);
				if (reply != null) {
					values = new int[2];
					// f ind and mode and flash
					values[0] = fapp.param.f_indc;
					// The mode, flash and currFreq bits are packed into one word. For example,
					// mode 1, flash 1 and currFreq 0 give 1 + 2 + 0, and adding 8 below sets bit 3
					// for a sent value of 11. readCfgFromDev decodes only bits 0 to 2.
					values[1] = fapp.param.mode + (fapp.param.flash << 1) + (fapp.param.currFreq << 2);
					values[1] += 8;
					reply = fapp.modbus_write_multiple_register(6, values);
					if (reply != null) {
						// ctv
						fapp.float_to_modbus_lsw(values, 0, fapp.param.ctv);
						reply = fapp.modbus_write_multiple_register(8, values);
						if (reply != null) {
							// cti
							values = new int[2];
							fapp.float_to_modbus_lsw(values, 0, fapp.param.cti);
							reply = fapp.modbus_write_multiple_register(10, values);
							if (reply != null) {
								values = new int[1];
								// f_ivAC e soglia nello stesso registro, scala dipendente da modello e firmware
								if ((FacileParam.MachineID_version != 18)
										&& (FacileParam.MachineID_version != 22)
										&& (FacileParam.MachineID_version != 48)
										&& (FacileParam.MachineID_version != 49)) {
									// The level and threshold share register 12. The scale depends
									// on the model ID and on firmware 36 or later. With firmware
									// below 36 on a model outside the four listed, level 100 and
									// threshold 3 give 100 + 3*256 = 868.
									if (FacileParam.FW_version >= 36)
										values[0] = (fapp.param.f_ivAC / 4) + (fapp.param.sogliaPot * 256 / 4);
									else
										values[0] = (fapp.param.f_ivAC) + (fapp.param.sogliaPot * 256);
								} else {
									if (FacileParam.FW_version >= 36)
										values[0] = (fapp.param.f_ivAC / (4 * 10)) + (fapp.param.sogliaPot * 256 / (4 * 10));
									else
										values[0] = (fapp.param.f_ivAC / 10) + (fapp.param.sogliaPot * 256 / 10);
								}

								// Register 12 is written as a single register, because only one
								// word is sent here, unlike the paired writes before it.
								reply = fapp.modbus_write_single_register(12, values[0]);
								if (reply != null) {
									if (reply != null) {
										values = new int[1];
										values[0] = fapp.param.f_inac;
										reply = fapp.modbus_write_single_register(13, values[0]);

										if (reply != null) {
											// This fixed value sent to the command register 251 is
											// the last write in the chain. Its reply alone decides
											// whether the send counts as done.
											reply = fapp.modbus_write_single_register(251, 49600);

											if (reply != null)
												ok = true;
										}
									}

								}
							}
						}
					}
				}
			}
		}

		Object[] options3 = { "CONTINUA" };

		if (ok) {
			// The user acknowledges the message before the second command value is written to
			// register 251, so the device only gets that command after the dialog is closed.
			int n = JOptionPane.showOptionDialog(frmFacileWinIT,
					"<HTML><CENTER>CONFIGURAZIONE IMPOSTATA SUL DISPOSITIVO : PER RENDERE EFFETTIVE LE MODIFICHE<BR>IMPOSTARE IL DIP-SWITCH A TUTTI ZERI</CENTER></HTML>",
					"FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);

			reply = fapp.modbus_write_single_register(251, 49568);

			if (reply != null) {
				ok = true;

				// update serial link to new settings
				fapp.modbus_close();

				// After a successful send the link settings are replaced with the address, baud
				// and parity just configured, so the next modbus_open uses them. comStopBits is
				// left unchanged.
				fapp.modbusAddr = fapp.param.mbAddr;
				fapp.comBaud = fapp.param.mbBaud;
				fapp.comParity = fapp.param.mbParity;

			} else {
				ok = false;
				fapp.modbus_close();
				n = JOptionPane.showOptionDialog(frmFacileWinIT,
						"ERRORE : IMPOSSIBILE COMUNICARE CON IL DISPOSITIVO", "FACILE", JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			}
			return (ok);
		} else {
			// Every failed send closes the link, whether it happened at open or at any write,
			// before the error dialog is shown.
			fapp.modbus_close();
			JOptionPane.showOptionDialog(frmFacileWinIT,
					"ERRORE : IMPOSSIBILE INVIARE LA CONFIGURAZIONE AL DISPOSITIVO", "FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
			return (ok);
		}
	}

	/**
	 * Reads the configuration back in three blocks into fapp.param: registers 2–5, 6–11, then 12.
	 * A failure skips the later blocks. The link is always closed at the end, and a dialog reports
	 * the result.
	 */
	private boolean readCfgFromDev() {
		boolean ok = false;

		if (fapp.modbus_open()) {
			int[] values = null;

			// indirizzamento
			values = fapp.modbus_read_holding_register(2, 4);
			// The four words follow the order that sendCfgToDev writes: address, delay, baud,
			// parity.
			if (values != null) {
				fapp.param.mbAddr = values[0];
				fapp.param.mbDelay = values[1];
				fapp.param.mbBaud = values[2];
				fapp.param.mbParity = values[3];

				// f ind et al.
				values = fapp.modbus_read_holding_register(6, 6);
				if (values != null) {
					fapp.param.f_indc = values[0];
					// Bits 0, 1 and 2 of register 7 give mode, flash and currFreq. For example, 11
					// gives mode 1, flash (11&2)/2 = 1 and currFreq (11&4)/4 = 0.
					fapp.param.mode = (values[1] & 1);
					fapp.param.currFreq = (values[1] & 4) / 4;
					fapp.param.flash = (values[1] & 2) / 2;
					// Registers 8–9 and 10–11 are decoded as floats from offsets 2 and 4 in the
					// six-word block.
					fapp.param.ctv = fapp.modbus_lsw_to_float(values, 2);
					fapp.param.cti = fapp.modbus_lsw_to_float(values, 4);

					values = fapp.modbus_read_holding_register(12, 1);
					if (values != null) {
						// f_ivAC e soglia nello stesso registro, scala dipendente da modello e firmware
						if ((FacileParam.MachineID_version != 18)
								&& (FacileParam.MachineID_version != 22)
								&& (FacileParam.MachineID_version != 48)
								&& (FacileParam.MachineID_version != 49)) {
							if (FacileParam.FW_version >= 36) {
								// The low byte holds the level and the high byte the threshold,
								// each scaled back up. For example, 868 on a model outside the
								// four listed, with firmware 36 or later, gives (868&0xFF)*4 = 400
								// and (868/256)*4 = 12.
								fapp.param.f_ivAC = ((values[0]) & 0xFF) * 4;
								fapp.param.sogliaPot = ((values[0] / 256) * 4);
							} else {
								fapp.param.f_ivAC = ((values[0]) & 0xFF);
								fapp.param.sogliaPot = ((values[0] / 256));
							}
						} else {
							if (FacileParam.FW_version >= 36) {
								fapp.param.f_ivAC = (((values[0]) & 0xFF) * 10) * 4;
								fapp.param.sogliaPot = (((values[0] / 256)) * 10) * 4;
							} else {
								fapp.param.f_ivAC = ((values[0]) & 0xFF) * 10;
								fapp.param.sogliaPot = (((values[0] / 256))) * 10;
							}

						}

						// Success is decided here. The register 13 read below can fail without
						// clearing ok, and then f_inac keeps its previous value.
						ok = true;
					}

					// f_inac is read on its own. It is assigned only when the read returns a
					// value.
					values = fapp.modbus_read_holding_register(13, 1);
					if (values != null) {
						fapp.param.f_inac = values[0];
					}
				}
			}
		}

		// The link is closed unconditionally, including when modbus_open failed, before the result
		// dialog is shown.
		fapp.modbus_close();
		Object[] options3 = { "CONTINUA" };
		if (ok == true) {
			JOptionPane.showOptionDialog(frmFacileWinIT, "CONFIGURAZIONE LETTA CORRETTAMENTE DAL DISPOSITIVO",
					"FACILE", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options3, options3[0]);
		} else {
			JOptionPane.showOptionDialog(frmFacileWinIT,
					"ERRORE : IMPOSSIBILE LEGGERE LA CONFIGURAZIONE DAL DISPOSITIVO", "FACILE",
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options3, options3[0]);
		}

		return (ok);
	}

	/**
	 * One test poll. It reuses the open link, reads 60 registers from 71 into the test page, and
	 * performs any write the page has queued. On firmware that passes the version check it also
	 * appends a hex identifier. Returns false and marks the page as not communicating when the
	 * link or the read fails, or when an exception is thrown.
	 */
	private boolean readTestFromDev() {
		byte[] reply = null;
		boolean ok = false;
		Object[] options3 = { "CONTINUA" };
		ok = false;

		// The link is opened only on the first poll and then kept open across ticks until
		// endTestTimer closes it.
		if (mbOpened == true)
			ok = true;
		else if (fapp.modbus_open()) {
			mbOpened = true;
			ok = true;
		}

		if (ok == true) {
			int[] values1 = null;
			int[] values2 = null;

			values1 = fapp.modbus_read_holding_register(71, 60);
			ok = (values1 != null);
			if (values1 != null) {
				try {
					// The communication warning is cleared before the new values are shown, and
					// set again at the end if anything in this poll failed.
					tabTestIT.setNoCommunication(false);
					tabTestIT.setValori(values1);
					tabTestIT.avanzamento();

					// check condizioni e valori
					if (tabTestIT.getWritePending() == 1) {
						// check sorgente
						int m = tabTestIT.getWriteSource();
						float v = tabTestIT.getWriteValue();

						// The pending flag is cleared before the write is attempted, so a failed
						// write is not retried on the next tick.
						tabTestIT.resetWritePending();

						// change parameter -> write multiple
						if (m == 0) {
							// Each source index 0–15, 19 and 20 maps to three registers that take
							// the same value in three encodings through multipleWrite. Indexes
							// 16–18 are handled separately below.
							multipleWrite(v, 100, 160, 220);
						} else if (m == 1) {
							multipleWrite(v, 98, 158, 218);
						} else if (m == 2) {
							multipleWrite(v, 104, 164, 224);
						} else if (m == 3) {
							multipleWrite(v, 102, 162, 222);
						} else if (m == 4) {
							multipleWrite(v, 108, 168, 228);
						} else if (m == 5) {
							multipleWrite(v, 106, 166, 226);
						} else if (m == 6) {
							multipleWrite(v, 112, 172, 232);
						} else if (m == 7) {
							multipleWrite(v, 110, 170, 230);
						} else if (m == 8) {
							multipleWrite(v, 116, 176, 236);
						} else if (m == 9) {
							multipleWrite(v, 114, 174, 234);
						} else if (m == 10) {
							multipleWrite(v, 120, 180, 240);
						} else if (m == 11) {
							multipleWrite(v, 118, 178, 238);
						} else if (m == 12) {
							multipleWrite(v, 124, 184, 244);
						} else if (m == 13) {
							multipleWrite(v, 122, 182, 242);
						} else if (m == 14) {
							multipleWrite(v, 94, 154, 214);
						} else if (m == 15) {
							multipleWrite(v, 96, 156, 216);
						} else if (m == 16) {
							int[] regs = new int[2];
							// The energy value from the page is written as a float to registers
							// 252–253. A fixed command word is then written to 251, with a
							// different word for each of the three energy counters. The casts
							// throw if the value is not a Float, and the catch below then sets ok
							// false.
							fapp.float_to_modbus_lsw(regs, 0, (Float) (tabTestIT.getEnergy().getValue()));
							reply = fapp.modbus_write_multiple_register(252, regs);

							reply = fapp.modbus_write_single_register(251, 47802);

						} else if (m == 17) {
							int[] regs = new int[2];
							fapp.float_to_modbus_lsw(regs, 0, (Float) (tabTestIT.getPEnergy().getValue()));
							reply = fapp.modbus_write_multiple_register(252, regs);

							reply = fapp.modbus_write_single_register(251, 47803);

						} else if (m == 18) {
							int[] regs = new int[2];
							fapp.float_to_modbus_lsw(regs, 0, (Float) (tabTestIT.getNEnergy().getValue()));
							reply = fapp.modbus_write_multiple_register(252, regs);

							reply = fapp.modbus_write_single_register(251, 47804);

						} else if (m == 19) {
							multipleWrite(v, 128, 188, 248);
						} else if (m == 20) {
							multipleWrite(v, 126, 186, 246);
						}

						// check esito
						if (reply != null) {
							ok = true;
						} else {
							ok = false;
						}
					} else {
						ok = true;
					}
				} catch (Exception ex) {
					// Any exception while updating the page or writing makes this poll count as
					// failed, and the page is flagged as not communicating.
					ok = false;
				} // fine try
			} // fine read

			// Runs only when the firmware version is known, meaning not -1, and its tens digit is
			// 2 or more. For example, 123 gives (123 % 100)/10 = 2, so registers 40, 49 and 56 are
			// read.
			if ((FacileParam.FW_version != -1) && (((FacileParam.FW_version % 100) / 10) >= 2)) {
				values2 = fapp.modbus_read_holding_register(40, 1);

				String serialNumber = "";
				if (values2 != null) {
					// The three words are joined as unpadded lowercase hex, so 0x1A, 0x5 and 0x3F
					// give "1a53f". The text is appended only when all three reads succeed.
					serialNumber += Integer.toHexString(values2[0]);

					values2 = fapp.modbus_read_holding_register(49, 1);
					if (values2 != null) {
						serialNumber += Integer.toHexString(values2[0]);

						values2 = fapp.modbus_read_holding_register(56, 1);
						if (values2 != null) {
							serialNumber += Integer.toHexString(values2[0]);
							tabTestIT.addCommString(" File Tar: " + serialNumber);
						}
					}
				}

			}
		} // fine read

		if (ok == false) {
			// Any failure in this poll, whether opening the link, reading, writing or an
			// exception, shows the no-communication state. The timer handler still re-arms, so
			// polling keeps trying.
			tabTestIT.setNoCommunication(true);
		}

		return (ok);
	}

	/**
	 * Stops polling and closes the link only if the test poll opened it. It is called before every
	 * path that leaves the test page or the window.
	 */
	private void endTestTimer() {
		tmr.stop();
		if (mbOpened == true) {
			fapp.modbus_close();
			mbOpened = false;
		}
	}

	/**
	 * Writes one value in three forms: a float with word order lsw at regdir, a float with word
	 * order msw at regswp, and the value times 100 as a 32-bit integer split into low and high
	 * words at reg100.
	 */
	private void multipleWrite(float v, int regdir, int regswp, int reg100) {
		byte[] reply;
		int[] values = new int[2];
		fapp.float_to_modbus_lsw(values, 0, v);
		reply = fapp.modbus_write_multiple_register(regdir, values);

		fapp.float_to_modbus_msw(values, 0, v);
		reply = fapp.modbus_write_multiple_register(regswp, values);

		// The cast truncates toward zero. For example, 1000.0 becomes 100000, which is split into
		// 100000 % 65536 = 34464 and 100000 / 65536 = 1.
		int v100 = (int) (v * 100.0);
		values[0] = v100 % 0x10000;
		values[1] = v100 / 0x10000;
		reply = fapp.modbus_write_multiple_register(reg100, values);
	}
	
	/**
	 * Rebuilds the same title that startRicercaManuale sets after a successful connection, from
	 * the current fw_read and the machine ID fields. For example, fw_read 141 is shown as 1.4.1.
	 */
	public void resetTitle()
	{
		if (finder == true)
			frmFacileWinIT.setTitle(String.format("6M CONFIGURATION SOFTWARE - SW: v1.4.1 FW: %d.%d.%d", fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10));
		else
			frmFacileWinIT.setTitle(String.format("007 v1.4.1 FW: %d.%d.%d", fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10)
									+ " "+FacileParam.loadLanguage("MachineIDTitle")+FacileParam.MachineID_version+" "+FacileParam.loadLanguage("MachineNameTitle")+FacileParam.MachineID_versionName);
	}
}
