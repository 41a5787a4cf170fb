/*
 * Checks FacileParam's factory defaults, range checks and file scaling for pairs of machine ID and
 * firmware version. Both are static fields shared by every FacileParam, so each case sets them
 * before building the object. tearDown puts back -1 and 0, the same values Gui.start sets, so
 * other tests are not affected.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The rules by machine ID and firmware that the configuration page, files and device writes rest on. */
public class FacileParamTest {
	@After
	public void tearDown() {
		FacileParam.FW_version = -1;
		FacileParam.MachineID_version = 0;
	}

	/**
	 * The statics must be set before setFactoryDefault, because the defaults asserted below differ
	 * by machine and firmware.
	 */
	private FacileParam machine(int id, int fw) {
		FacileParam.MachineID_version = id;
		FacileParam.FW_version = fw;
		FacileParam p = new FacileParam();
		p.setFactoryDefault();
		return p;
	}

	@Test
	public void factoryDefaultsFollowMachineAndFirmware() {
		FacileParam p = machine(18, 36);
		assertArrayEquals(new int[] { 3000, 40 }, new int[] { p.f_ivAC, p.sogliaPot });
		p = machine(22, 35);
		assertArrayEquals(new int[] { 1500, 10 }, new int[] { p.f_ivAC, p.sogliaPot });
		p = machine(7, 125);
		assertArrayEquals(new int[] { 500, 4 }, new int[] { p.f_ivAC, p.sogliaPot });
		p = machine(19, 25);
		assertArrayEquals(new int[] { 250, 1 }, new int[] { p.f_ivAC, p.sogliaPot });
		assertArrayEquals(new int[] { 1, 3, 0, 1, 5, 50 },
				new int[] { p.mbAddr, p.mbBaud, p.mbParity, p.mbDelay, p.f_indc, p.f_inac });
	}

	@Test
	public void validateReplacesValuesOutOfTheirLimits() {
		// Each case is {machine ID, firmware, limit}. f_ivAC one above the limit and sogliaPot at
		// -1 both end up at the limit; for ID 48 and firmware 36, 10201 and -1 both become 10200.
		int[][] cases = { { 48, 36, 10200 }, { 49, 20, 2550 }, { 7, 36, 1020 }, { 19, 20, 255 }, { 0, -1, 10200 } };
		for (int[] c : cases) {
			FacileParam p = machine(c[0], c[1]);
			p.f_ivAC = c[2] + 1;
			p.sogliaPot = -1;
			p.validateParam();
			assertEquals(c[2], p.f_ivAC);
			assertEquals(c[2], p.sogliaPot);
		}
		FacileParam p = machine(7, 125);
		// Out-of-range communication values are expected to go back to the defaults 1, 3, 0, 1,
		// and mode 2 to 0.
		p.mbAddr = 0;
		p.mbBaud = 8;
		p.mbParity = 3;
		p.mbDelay = 256;
		p.mode = 2;
		p.validateParam();
		assertArrayEquals(new int[] { 1, 3, 0, 1, 0 }, new int[] { p.mbAddr, p.mbBaud, p.mbParity, p.mbDelay, p.mode });
	}

	@Test
	public void fileValuesAreScaledByMachineAndFirmware() {
		// Each case is {machine ID, firmware, divisor}. getAll puts f_ivAC and sogliaPot divided
		// at indexes 11 and 12, and setAll multiplies back, so the remainder is lost: with divisor
		// 40, 130 is saved as 3 and read back as 120.
		int[][] cases = { { 18, 36, 40 }, { 22, 20, 10 }, { 7, 36, 4 }, { 7, 20, 1 }, { 0, -1, 40 } };
		for (int[] c : cases) {
			FacileParam p = machine(c[0], c[1]);
			p.f_ivAC = 130;
			p.sogliaPot = 40;
			String[] s = p.getAll();
			assertEquals(String.valueOf(130 / c[2]), s[11]);
			assertEquals(String.valueOf(40 / c[2]), s[12]);
			FacileParam back = new FacileParam();
			back.setAll(s);
			assertEquals(130 / c[2] * c[2], back.f_ivAC);
			assertEquals(p.ctv, back.ctv, 0);
			assertEquals(p.mbBaud, back.mbBaud);
		}
	}
}
