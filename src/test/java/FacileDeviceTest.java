/*
 * Runs end-to-end tests that start the application through Gui.start and drive its English pages
 * by clicking buttons found by their language texts. They run against the device processes that
 * Device.start launches before each test. The tests connect over Device.LINK, or once over the
 * silent port, then check the window title, reading and sending configuration, the test page's
 * live values, colours and port line, editing a minimum, and setting energy totals. All Swing
 * state is read and written through Gui.onEdt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 8-13: the program started as FacileApp.main starts it, against the device stand-in of stubs/. */
public class FacileDeviceTest {
	@Before
	public void setUp() throws Exception {
		// The device processes are restarted for every test, because one test destroys them
		// partway through.
		Device.start();
	}

	@After
	public void tearDown() throws Exception {
		// The GUI is shut down before the device processes are destroyed.
		Gui.stop();
		Device.stop();
	}

	private JFrame toPortPage(String port) throws Exception {
		JFrame f = Gui.start();
		Gui.click(f, Gui.lng("btnConfigura"));
		Gui.click(f, Gui.lng("btnUSB"));
		Gui.waitPage(f, FacileConnectionModeEN.class);
		Gui.click(f, "NEXT");
		Gui.waitPage(f, FacileConnectionRicManEN.class);
		FacileConnectionRicManEN ports = (FacileConnectionRicManEN) Gui.page(f);
		// The port list is refreshed before the selection, because setSelectedItem on an
		// uneditable combo ignores a name that is not listed; the assertion then catches a port
		// that did not appear.
		Gui.click(f, Gui.lng("btnAggiorna"));
		Gui.onEdt(() -> {
			ports.getCmbCommPort().setSelectedItem(port);
			// The lambda returns null only because onEdt expects a result.
			return null;
		});
		assertEquals(port, Gui.onEdt(() -> ports.getSelectedComPort()));
		Gui.click(f, Gui.lng("btnRicMan"));
		return f;
	}

	private JFrame connected() throws Exception {
		JFrame f = toPortPage(Device.LINK);
		// The connection message has to be answered before the load/test menu can appear.
		Gui.answer(Gui.lng("boxTextConnected"), Gui.lng("boxTextConnectedBtn"));
		Gui.waitPage(f, FacileMenuLoadTestEN.class);
		return f;
	}

	private FacileCfg4EN readFromDevice(JFrame f) throws Exception {
		Gui.click(f, Gui.lng("btnLoadDev"));
		// The read-success message is dismissed with the boxTextConfChangeBtn label, and then the
		// configuration page is awaited.
		Gui.answer(Gui.lng("boxTextReadConfOK"), Gui.lng("boxTextConfChangeBtn"));
		Gui.waitPage(f, FacileCfg4EN.class);
		return (FacileCfg4EN) Gui.page(f);
	}

	private FacileTestEN testPage(JFrame f) throws Exception {
		Gui.click(f, Gui.lng("btnTest"));
		Gui.waitPage(f, FacileTestEN.class);
		FacileTestEN t = (FacileTestEN) Gui.page(f);
		// Waiting for the voltage to read 230 means that later assertions see values that came
		// from the device.
		Gui.waitFor("live values", () -> t.getLblVmis().getText().equals("230"));
		return t;
	}

	@Test
	public void connectReadsMachineAndFirmware() throws Exception {
		JFrame f = connected();
		String title = Gui.onEdt(() -> f.getTitle());
		assertTrue(title, title.startsWith("007 v1.4.2 FW: 1.2.5 MACHINE ID: 7 NAME: 007 ID 7"));
		// After a USB connection, both device buttons that setOffline can disable are expected to
		// be enabled.
		assertTrue(Gui.button(f, Gui.lng("btnLoadDev")).isEnabled());
		assertTrue(Gui.button(f, Gui.lng("btnTest")).isEnabled());
	}

	@Test
	public void connectShowsAnErrorWhenNothingAnswers() throws Exception {
		// SILENT is one end of a socat pty pair whose other end nothing serves, so the connection
		// gets no reply; it must end in the error message, with the port page still shown.
		JFrame f = toPortPage(Device.SILENT);
		Gui.answer(Gui.lng("boxTextError"), Gui.lng("boxTextConnectedBtn"));
		assertTrue(Gui.page(f) instanceof FacileConnectionRicManEN);
	}

	@Test
	public void readConfigurationFromTheDevice() throws Exception {
		FacileCfg4EN cfg = readFromDevice(connected());
		// assertEquals on boxed values needs matching types: 100f passes only if the spinner holds
		// a Float, and 500 and 4 expect Integers.
		assertEquals(100f, Gui.onEdt(() -> cfg.getNumCTv().getValue()));
		assertEquals(50f, Gui.onEdt(() -> cfg.getNumCTi().getValue()));
		// The cast unboxes the result so the comparison is made between primitive numbers.
		assertEquals(2, (int) Gui.onEdt(() -> cfg.getCmbFiltraggio().getSelectedIndex()));
		assertEquals(500, Gui.onEdt(() -> cfg.getNumFinAC().getValue()));
		assertEquals(4, Gui.onEdt(() -> cfg.getNumSogliaPot().getValue()));
	}

	@Test
	public void sendConfigurationAndFollowTheNewAddress() throws Exception {
		JFrame f = connected();
		FacileCfg4EN cfg = readFromDevice(f);
		// The spinner is fetched by its field name through Gui.field.
		JSpinner addr = Gui.field(cfg, "numMBaddr");
		Gui.onEdt(() -> {
			// Changing the address to 5 means that after sending, live values only arrive if the
			// program follows the device to its new address.
			addr.setValue(5);
			cfg.getNumCTv().setValue(200f);
			return null;
		});
		Gui.click(f, "NEXT");
		Gui.waitPage(f, FacileMenuSaveSendEN.class);
		Gui.click(f, Gui.lng("btnSendDev"));
		Gui.answer(Gui.lng("boxTextConfChange"), Gui.lng("boxTextConfChangeBtn"));
		Gui.waitPage(f, FacileTestEN.class);
		FacileTestEN t = (FacileTestEN) Gui.page(f);
		Gui.waitFor("live values at the new address", () -> t.getLblVmis().getText().equals("230"));

		Gui.click(f, "BACK");
		Gui.waitPage(f, FacileMenuLoadTestEN.class);
		FacileCfg4EN back = readFromDevice(f);
		assertEquals(200f, Gui.onEdt(() -> back.getNumCTv().getValue()));
		assertEquals(5, Gui.onEdt(() -> addr.getValue()));
	}

	@Test
	public void testPageShowsLiveValuesFlagsAndPortSettings() throws Exception {
		FacileTestEN t = testPage(connected());
		// The expected strings also fix the formatting: 0.952 has three decimals and the energy
		// 1234.50 has two.
		assertEquals("5012", Gui.onEdt(() -> t.getLblImis().getText()));
		assertEquals("0.952", Gui.onEdt(() -> t.getLblcosmis().getText()));
		assertEquals("1234.50", Gui.onEdt(() -> t.getLblEmis().getText()));
		assertEquals("219", Gui.onEdt(() -> t.getLblVmin().getText()));
		assertEquals(Color.BLUE, Gui.onEdt(() -> t.getPnl6().getBackground()));
		assertEquals(Color.GREEN, Gui.onEdt(() -> t.getPnl0().getBackground()));
		assertEquals(Color.white, Gui.onEdt(() -> t.getLblVmis().getBackground()));
		JLabel comm = Gui.field(t, "lblComm");
		Gui.waitFor("the serial number", () -> comm.getText().endsWith(" File Tar: 123456789abc"));
		assertTrue(comm.getText().startsWith("9600 Baud NO PARITY 8bit 2 Stopbit"));
		javax.swing.JProgressBar bar = Gui.field(t, "pBar");
		int v = Gui.onEdt(() -> bar.getValue());
		// The test records the bar's value and waits for any change, showing that updates keep
		// arriving.
		Gui.waitFor("the progress bar", () -> bar.getValue() != v);

		// Destroying the device processes mid-test must turn the voltage label red.
		Device.stop();
		Gui.waitFor("the no-communication colour", () -> t.getLblVmis().getBackground().equals(Color.red));
	}

	@Test
	public void editedMinimumIsWrittenAndComesBack() throws Exception {
		FacileTestEN t = testPage(connected());
		JLabel vmin = t.getLblVmin();
		// 219f can equal the returned value only because the edit dialog's model holds Floats.
		assertEquals(219f, edit(vmin, "Voltage [V] MIN", 205f));
		Gui.waitFor("the new minimum", () -> vmin.getText().equals("205"));

		JLabel thd = t.getLblTHDmin();
		edit(thd, "THD Min", 0.015f);
		// The three decimals of 0.015 must survive both the edit and the value read back.
		Gui.waitFor("the THD minimum with its decimals", () -> thd.getText().equals("0.015"));
	}

	/** Clicks a value of the test page, sets it in the edit box and confirms; gives the value the box opened with. */
	private Object edit(JLabel label, String description, float newValue) throws Exception {
		// Posted with invokeLater rather than run and waited for, because the click opens a modal
		// dialog whose display blocks until it closes.
		SwingUtilities.invokeLater(() -> label.dispatchEvent(
				new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		JDialog d = Gui.dialog(description);
		JSpinner value = (JSpinner) Gui.find(d, c -> c instanceof JSpinner);
		Object old = Gui.onEdt(() -> value.getValue());
		Gui.onEdt(() -> {
			value.setValue(newValue);
			return null;
		});
		// OK commits the spinner text and closes the dialog, and the new value then reaches the
		// label.
		Gui.click(d, Gui.lng("btnOk"));
		return old;
	}

	@Test
	public void energyTotalsAreSetOnTheDevice() throws Exception {
		FacileTestEN t = testPage(connected());
		Gui.onEdt(() -> {
			t.getEnergy().setValue(500f);
			t.getPEnergy().setValue(20f);
			t.getNEnergy().setValue(-12f);
			return null;
		});
		JButton total = Gui.field(t, "btnEnergyChange");
		// doClick runs later on the event thread, and the test then polls the label for the
		// device's answer.
		SwingUtilities.invokeLater(() -> total.doClick());
		Gui.waitFor("the total", () -> t.getLblEmis().getText().equals("500.00"));
		JButton positive = Gui.field(t, "btnPEnergyChange");
		SwingUtilities.invokeLater(() -> positive.doClick());
		Gui.waitFor("the positive total", () -> t.getLblEpmis().getText().equals("20.00"));
		JButton negative = Gui.field(t, "btnNEnergyChange");
		SwingUtilities.invokeLater(() -> negative.doClick());
		// The negative total has to come back with its sign and two decimals, as -12.00.
		Gui.waitFor("the negative total", () -> t.getLblEnmis().getText().equals("-12.00"));
	}
}
