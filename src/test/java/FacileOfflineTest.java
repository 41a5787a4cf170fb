/*
 * Drives the whole program through its Swing window with no device attached, started as
 * FacileApp.main starts it. It covers moving between pages, the exit and language boxes, defaults
 * on the configuration page, and saving and loading configuration .TXT files. Every test starts
 * through Gui.start, which writes EN into 007.ini. tearDown calls Gui.stop so that no window, box
 * or FacileWinThreadEN thread outlives a test. Buttons are found by their shown text, either
 * literal English labels or what Gui.lng returns for a language key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

/** Jobs 1-7: the program started as FacileApp.main starts it, used without a device. */
public class FacileOfflineTest {
	@After
	public void tearDown() throws Exception {
		Gui.stop();
	}

	/**
	 * Reaches the configuration page the offline way: Configure, Offline, then a new configuration
	 * from defaults. Each waitPage is needed because Gui.click only queues the click.
	 */
	private JFrame toConfigurationPage() throws Exception {
		JFrame f = Gui.start();
		Gui.click(f, Gui.lng("btnConfigura"));
		Gui.click(f, Gui.lng("btnOffline"));
		Gui.waitPage(f, FacileMenuLoadTestEN.class);
		Gui.click(f, Gui.lng("btnCfgDefault"));
		Gui.waitPage(f, FacileCfg4EN.class);
		return f;
	}

	@Test
	public void startOpensTheIntroPageLabelledFromTheLanguageFile() throws Exception {
		JFrame f = Gui.start();
		Gui.waitPage(f, FacileIntroEN.class);
		assertEquals("Actions", Gui.onEdt(() -> f.getJMenuBar().getMenu(0).getText()));
		assertTrue(Gui.button(f, "NEXT").isEnabled());
		assertFalse(Gui.button(f, "BACK").isEnabled());
		assertTrue(Gui.button(f, "EXIT").isShowing());
		assertTrue(Gui.button(f, "<HTML><CENTER>DEVICE<BR>CONFIGURATION</HTML>").isShowing());

		// Stopped before 007.ini is written, since stop ends by writing EN into it.
		Gui.stop();
		// The restarted window is expected to show the key btnAvanti itself as the button text.
		Files.writeString(Gui.INI.toPath(), "FR");	// 007.ini names a language whose file is not there
		// Reset as Gui.start does before each start.
		FacileParam.selectedLang = null;
		FacileApp.main(new String[0]);
		assertTrue(Gui.button(Gui.frame(), "btnAvanti").isShowing());
	}

	@Test
	public void exitAsksFirstThenEndsTheProgram() throws Exception {
		JFrame f = Gui.start();
		String question = Gui.lng("boxTextUscita");
		// The confirmation box is modal, so the Exit button, the window close and the menu item
		// are each triggered later on the event thread, leaving the test thread free to answer the
		// box.
		Gui.click(f, "EXIT");
		Gui.answer(question, "NO");
		// Closing the window from its frame must ask the same question, and NO must leave the
		// window showing.
		javax.swing.SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		Gui.answer(question, "NO");
		assertTrue(Gui.onEdt(() -> f.isShowing()));

		// Item 2 of the first menu is taken as the Exit item; YES must dispose the window and end
		// every FacileWinThreadEN thread.
		javax.swing.JMenuItem exit = Gui.onEdt(() -> f.getJMenuBar().getMenu(0).getItem(2));
		javax.swing.SwingUtilities.invokeLater(() -> exit.doClick(0));
		Gui.answer(question, "YES");
		Gui.waitFor("the window to close", () -> !f.isDisplayable());
		Gui.waitFor("the program to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof FacileWinThreadEN));
	}

	@Test
	public void languageChangeReopensTheWindowAndIsKeptForTheNextStart() throws Exception {
		JFrame f = Gui.start();
		javax.swing.JMenuItem lang = Gui.onEdt(() -> f.getJMenuBar().getMenu(0).getItem(0));
		javax.swing.SwingUtilities.invokeLater(() -> lang.doClick(0));
		// CANCEL must change nothing: the same window stays up and 007.ini still holds EN. The
		// sleep gives a reopening, if one were started, time to show before the check.
		Gui.click(Gui.dialog("LANGUAGE"), "CANCEL");
		Thread.sleep(300);
		assertTrue(Gui.onEdt(() -> f.isShowing()));
		assertEquals("EN", Files.readString(Gui.INI.toPath()));

		javax.swing.SwingUtilities.invokeLater(() -> lang.doClick(0));
		javax.swing.JDialog d = Gui.dialog("LANGUAGE");
		JComboBox<?> langs = (JComboBox<?>) Gui.find(d, c -> c instanceof JComboBox);
		Gui.onEdt(() -> {
			// Picking IT and confirming with OK is expected to dispose the old frame, open a new
			// one with Italian labels and store IT in 007.ini.
			langs.setSelectedItem("IT");
			return null;
		});
		Gui.click(d, "OK");
		Gui.waitFor("the old window to close", () -> !f.isDisplayable());
		JFrame it = Gui.frame();
		assertTrue(Gui.button(it, "AVANTI").isShowing());
		assertEquals("IT", Files.readString(Gui.INI.toPath()));

		FacileParam.selectedLang = null;
		// loadAppIni is expected to read the stored language back into the static selectedLang.
		new FacileApp().loadAppIni();
		assertEquals("IT", FacileParam.selectedLang);
	}

	@Test
	public void nextBackAndHomeMoveBetweenThePages() throws Exception {
		JFrame f = Gui.start();
		Gui.click(f, "NEXT");
		Gui.waitPage(f, FacileConnectionTypeEN.class);
		// NEXT is expected to be disabled on the connection-type page; the test moves on with its
		// USB and Offline buttons instead.
		assertFalse(Gui.button(f, "NEXT").isEnabled());
		Gui.click(f, "BACK");
		Gui.waitPage(f, FacileIntroEN.class);
		Gui.click(f, Gui.lng("btnConfigura"));
		Gui.waitPage(f, FacileConnectionTypeEN.class);
		Gui.click(f, Gui.lng("btnUSB"));
		Gui.waitPage(f, FacileConnectionModeEN.class);
		Gui.click(f, "NEXT");
		Gui.waitPage(f, FacileConnectionRicManEN.class);
		Gui.click(f, "BACK");
		Gui.waitPage(f, FacileConnectionModeEN.class);
		Gui.click(f, "BACK");
		Gui.waitPage(f, FacileConnectionTypeEN.class);
		Gui.click(f, Gui.lng("btnOffline"));
		Gui.waitPage(f, FacileMenuLoadTestEN.class);
		// The home button returns from the offline menu to the intro page, where the same button
		// is then disabled.
		Gui.click(f, "GO TO HOME PAGE");
		Gui.waitPage(f, FacileIntroEN.class);
		assertFalse(Gui.button(f, "GO TO HOME PAGE").isEnabled());
	}

	@Test
	public void offlineNewConfigurationStartsFromFactoryDefaults() throws Exception {
		JFrame f = Gui.start();
		Gui.click(f, Gui.lng("btnConfigura"));
		Gui.click(f, Gui.lng("btnOffline"));
		Gui.waitPage(f, FacileMenuLoadTestEN.class);
		// Offline, the buttons for loading from the device and for testing it are disabled.
		assertFalse(Gui.button(f, Gui.lng("btnLoadDev")).isEnabled());
		assertFalse(Gui.button(f, Gui.lng("btnTest")).isEnabled());
		Gui.click(f, Gui.lng("btnCfgDefault"));
		Gui.waitPage(f, FacileCfg4EN.class);
		FacileCfg4EN cfg = (FacileCfg4EN) Gui.page(f);
		// Defaults expected here: getNumCTv holds 1f, the filter combo is at index 1, and
		// getNumFinDC is hidden.
		assertEquals(1f, Gui.onEdt(() -> cfg.getNumCTv().getValue()));
		assertEquals(1, (int) Gui.onEdt(() -> cfg.getCmbFiltraggio().getSelectedIndex()));
		assertFalse(Gui.onEdt(() -> cfg.getNumFinDC().isVisible()));

		Gui.onEdt(() -> {
			// Choosing CUSTOM shows both filter spinners; going back to index 0 hides the DC one
			// again and is expected to leave its value at 1.
			cfg.getCmbFiltraggio().setSelectedItem("CUSTOM");
			return null;
		});
		assertTrue(Gui.onEdt(() -> cfg.getNumFinDC().isVisible() && cfg.getNumACFilter().isVisible()));
		Gui.onEdt(() -> {
			cfg.getCmbFiltraggio().setSelectedIndex(0);
			return null;
		});
		assertFalse(Gui.onEdt(() -> cfg.getNumFinDC().isVisible()));
		assertEquals(1, Gui.onEdt(() -> cfg.getNumFinDC().getValue()));

		Gui.onEdt(() -> {
			cfg.getNumCTv().setValue(7f);
			return null;
		});
		// btnFactory must turn 7f back into 1f; waitFor polls because the click runs later on the
		// event thread.
		Gui.click(f, Gui.lng("btnFactory"));
		Gui.waitFor("the factory value", () -> cfg.getNumCTv().getValue().equals(1f));
	}

	@Test
	public void saveWritesTheConfigurationToATxtFile() throws Exception {
		JFrame f = toConfigurationPage();
		FacileCfg4EN cfg = (FacileCfg4EN) Gui.page(f);
		Gui.onEdt(() -> {
			cfg.getNumCTv().setValue(12.5f);
			return null;
		});
		// NEXT leads to the save/send menu, where sending to the device is disabled offline.
		Gui.click(f, "NEXT");
		Gui.waitPage(f, FacileMenuSaveSendEN.class);
		assertFalse(Gui.button(f, Gui.lng("btnSendDev")).isEnabled());
		File dir = Files.createTempDirectory("cfg").toFile();
		File txt = new File(dir, "plant.TXT");

		Gui.click(f, Gui.lng("btnSaveFile"));
		// Choosing plant with no extension is expected to write plant.TXT as a Properties file
		// with keys such as CTV and MB-ADDR; the wait lasts until the file has content.
		Gui.chooseFile(new File(dir, "plant"));
		Gui.waitFor("the file", () -> txt.length() > 0);
		Properties p = new Properties();
		p.load(new java.io.FileInputStream(txt));
		assertEquals("12.5", p.getProperty("CTV"));
		assertEquals("1", p.getProperty("MB-ADDR"));

		// Saving over the existing plant.TXT must ask first, and the test confirms.
		Gui.click(f, Gui.lng("btnSaveFile"));
		Gui.chooseFile(txt);
		Gui.answer(Gui.lng("boxSaveFileQuestion"), Gui.lng("boxSaveFileOK"));

		Gui.click(f, Gui.lng("btnSaveFile"));
		// A path inside a folder that does not exist must bring up the save error box.
		Gui.chooseFile(new File(dir, "missing-folder/plant.TXT"));
		Gui.answer(Gui.lng("boxSaveFileError"), Gui.lng("boxSaveFileContinue"));
	}

	@Test
	public void loadShowsTheFileOnTheConfigurationPage() throws Exception {
		File dir = Files.createTempDirectory("cfg").toFile();
		File good = new File(dir, "plant.TXT");
		// MB-ADDR 9 differs from the default 1, so the address check below proves that the file
		// was read.
		Files.writeString(good.toPath(), "MODE=1\nAVG=1\nFLASH=0\nCTV=42.0\nCTI=5.0\nMB-ADDR=9\nMB-BAUD=5\n"
				+ "MB-PARITY=2\nMB-DELAY=3\nCF=1\nFDC=25\nFAC=10\nSOGLIA-POT=2\nFINAC=60\n");
		File bad = new File(dir, "bad.TXT");
		Files.writeString(bad.toPath(), "CTV=\\uZZZZ\n");
		JFrame f = Gui.start();
		Gui.click(f, Gui.lng("btnConfigura"));
		Gui.click(f, Gui.lng("btnOffline"));
		Gui.waitPage(f, FacileMenuLoadTestEN.class);

		Gui.click(f, Gui.lng("btnLoadFile"));
		Gui.chooseFile(new File(dir, "none.TXT"));
		Gui.answer(Gui.lng("boxLoadFileError2"), Gui.lng("boxLoadFileBtnText"));
		Gui.click(f, Gui.lng("btnLoadFile"));
		Gui.chooseFile(bad);
		Gui.answer(Gui.lng("boxLoadFileError1"), Gui.lng("boxLoadFileBtnText"));

		Gui.click(f, Gui.lng("btnLoadFile"));
		Gui.chooseFile(good);
		Gui.waitPage(f, FacileCfg4EN.class);
		FacileCfg4EN cfg = (FacileCfg4EN) Gui.page(f);
		assertEquals(42f, Gui.onEdt(() -> cfg.getNumCTv().getValue()));
		assertEquals(3, Gui.onEdt(() -> cfg.getNumMBdelay().getValue()));
		// These pin how two file values show on the page: CF=1 shows filter index 3 and FINAC=60
		// shows 400, so the page does not hold the raw numbers for these keys.
		assertEquals(3, (int) Gui.onEdt(() -> cfg.getCmbFiltraggio().getSelectedIndex()));
		assertEquals(400, Gui.onEdt(() -> cfg.getNumFinAC().getValue()));
		// Read by reflection through Gui.field rather than through a getter.
		JSpinner addr = Gui.field(cfg, "numMBaddr");
		assertEquals(9, Gui.onEdt(() -> addr.getValue()));
	}
}
