/*
 * Checks FacileApp's Modbus RTU framing by acting as the slave device over a socat pseudo-terminal
 * pair. The app opens one end, and the test reads and writes raw bytes on the other. Each app call
 * that waits for a reply runs on another thread through CompletableFuture. The test can then check
 * the request bytes, write a chosen reply and collect the result, where null means the app refused
 * the reply.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HexFormat;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Modbus RTU rules of FacileApp, with the test answering on the other end of a virtual serial line. */
public class FacileModbusTest {
	private Process socat;
	private RandomAccessFile line;
	private FacileApp app;

	@Before
	public void setUp() throws Exception {
		// The two links appear some time after socat starts, so the loop below waits for both
		// before the app or the test opens them.
		socat = new ProcessBuilder("socat", "pty,link=/tmp/facile-app,raw,echo=0", "pty,link=/tmp/facile-dev,raw,echo=0").start();
		while (!new File("/tmp/facile-app").exists() || !new File("/tmp/facile-dev").exists())
			Thread.sleep(50);
		app = new FacileApp();
		app.comName = "/tmp/facile-app";
		app.modbusAddr = 1;
		app.comBaud = 3;
		app.comStopBits = 1;
		assertTrue(app.modbus_open());
		line = new RandomAccessFile("/tmp/facile-dev", "rw");
	}

	@After
	public void tearDown() throws Exception {
		app.modbus_close();
		line.close();
		socat.destroy();
	}

	/**
	 * Blocks until exactly length bytes arrive from the app.
	 */
	private byte[] request(int length) throws Exception {
		byte[] req = new byte[length];
		line.readFully(req);
		return req;
	}

	private int[] readAnswered(String reply) throws Exception {
		CompletableFuture<int[]> r = CompletableFuture.supplyAsync(() -> app.modbus_read_holding_register(0, 2));
		// Address 01, function 03, start register 0000, count 0002, then the CRC low byte first.
		assertEquals("010300000002c40b", HexFormat.of().formatHex(request(8)));
		line.write(HexFormat.of().parseHex(reply));
		return r.get();
	}

	@Test
	public void requestsCarryTheModbusCrcAndAValidReplyIsRead() throws Exception {
		// Address 01, function 03, byte count 04, registers 0x0007 and 0x007d, CRC: read back as 7
		// and 125.
		assertArrayEquals(new int[] { 7, 125 }, readAnswered("0103040007007d8bd3"));

		CompletableFuture<byte[]> w = CompletableFuture.supplyAsync(
				() -> app.modbus_write_multiple_register(252, new int[] { 0x8000, 0x4366 }));
		// Function 0x10, start 0x00fc (252), count 2, byte count 4, the two words, CRC; the reply
		// echoes address, function, start and count.
		assertEquals("011000fc000204800043666464", HexFormat.of().formatHex(request(13)));
		line.write(HexFormat.of().parseHex("011000fc000281f8"));
		assertNotNull(w.get());
	}

	@Test
	public void replyFromAnotherAddressWithABadCrcOrNotTheAnswerAskedForIsRefused() throws Exception {
		// These alter the valid reply of the test above: first only the address (02, with its own
		// CRC bytes), then only the last CRC byte.
		assertNull(readAnswered("0203040007007db8d3"));
		assertNull(readAnswered("0103040007007d8bd4"));
		assertNull(readAnswered("018302c0f1"));		// exception reply
		assertNull(readAnswered("0103020007f986"));	// one register of the two asked for

		CompletableFuture<byte[]> w = CompletableFuture.supplyAsync(
				() -> app.modbus_write_multiple_register(252, new int[] { 0x8000, 0x4366 }));
		request(13);
		line.write(HexFormat.of().parseHex("019002cdc1"));
		assertNull(w.get());
	}

	@Test
	public void floatsGoLowWordFirstOrHighWordFirst() {
		int[] buf = new int[2];
		// 230.5f has the bit pattern 0x43668000, so low word first gives 0x8000 then 0x4366, and
		// high word first gives the reverse; it is the same pair the write test sends.
		app.float_to_modbus_lsw(buf, 0, 230.5f);
		assertArrayEquals(new int[] { 0x8000, 0x4366 }, buf);
		assertEquals(230.5f, app.modbus_lsw_to_float(buf, 0), 0);
		app.float_to_modbus_msw(buf, 0, 230.5f);
		assertArrayEquals(new int[] { 0x4366, 0x8000 }, buf);
		assertEquals(230.5f, app.modbus_msw_to_float(buf, 0), 0);
	}
}
