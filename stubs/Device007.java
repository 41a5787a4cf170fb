// STAND-IN FOR THE 007 DEVICE, not the real device: a plain Modbus RTU slave for
// trying and testing the configuration software without the hardware.
// It reads requests on standard input and answers on standard output; device007.sh
// joins it to a virtual serial port made with socat.
// Arguments: [machine ID] [firmware version], by default 7 and 125 (FW 1.2.5).
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Device007 {
	static int[] reg = new int[256];	// holding registers
	static int address = 1;			// slave address it answers to

	public static void main(String[] args) throws Exception {
		reg[0] = args.length > 0 ? Integer.parseInt(args[0]) : 7;	// machine ID
		reg[1] = args.length > 1 ? Integer.parseInt(args[1]) : 125;	// firmware
		// configuration: address, delay, baud index, parity, DC filter, mode/flash/frequency flags,
		// CT voltage and current ratios, current/power thresholds, AC filter
		int[] cfg = { 1, 1, 3, 0, 10, 2 + 8 };
		System.arraycopy(cfg, 0, reg, 2, cfg.length);
		putFloat(8, 100f);
		putFloat(10, 50f);
		reg[12] = 125 + 256 * 1;
		reg[13] = 50;
		// serial number words
		reg[40] = 0x1234;
		reg[49] = 0x5678;
		reg[56] = 0x9ABC;
		// measurement block from 71: status, then V, I, W, VAR, VA, cos, F, THD, energy total,
		// positive, negative, peak V, peak I and max/min of V, I, W, VAR, VA, cos, F, THD
		reg[71] = 64;
		float[] m = { 230.4f, 5012f, 1100f, 320f, 1155f, 0.952f, 50.0f, 0.021f, 1234.5f, 1300.25f, -65.75f,
				325f, 7090f, 241f, 219f, 5230f, 4810f, 1180f, 1020f, 350f, 290f, 1190f, 1040f, 0.990f, 0.910f,
				50.2f, 49.8f, 0.031f, 0.012f };
		for (int i = 0; i < m.length; i++)
			putFloat(72 + 2 * i, m[i]);
		System.err.println("Device007 stand-in: machine ID " + reg[0] + ", firmware " + reg[1]);

		InputStream in = System.in;
		OutputStream out = new FileOutputStream(FileDescriptor.out);
		byte[] frame;
		while ((frame = readFrame(in)) != null) {
			if (frame.length < 4 || crc(frame, frame.length - 2) != u16le(frame, frame.length - 2)
					|| (frame[0] & 0xFF) != address)
				continue;	// not for this slave, or damaged: no answer
			int newAddress = address;
			byte[] reply = answer(frame);
			if (reg[251] == 49568 && (frame[1] == 6 || frame[1] == 16)) {
				newAddress = reg[2];	// the new address counts from after this answer
				reg[251] = 0;
			}
			out.write(reply);
			out.flush();
			address = newAddress;
		}
	}

	// a frame ends with a silence on the line
	static byte[] readFrame(InputStream in) throws Exception {
		int b = in.read();
		if (b < 0)
			return null;
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(b);
		int n;
		do {
			Thread.sleep(5);
			n = in.available();
			for (int i = 0; i < n; i++)
				f.write(in.read());
		} while (n > 0);
		return f.toByteArray();
	}

	static byte[] answer(byte[] q) {
		int fc = q[1] & 0xFF;
		if (fc != 3 && fc != 6 && fc != 16)
			return withCrc(new byte[] { q[0], (byte) (fc | 0x80), 1, 0, 0 });
		int start = u16(q, 2);
		int count = fc == 6 ? 1 : u16(q, 4);
		if (start + count > reg.length)
			return withCrc(new byte[] { q[0], (byte) (fc | 0x80), 2, 0, 0 });
		if (fc == 3) {
			byte[] r = new byte[5 + 2 * count];
			r[0] = q[0];
			r[1] = 3;
			r[2] = (byte) (2 * count);
			for (int i = 0; i < count; i++) {
				r[3 + 2 * i] = (byte) (reg[start + i] >> 8);
				r[4 + 2 * i] = (byte) reg[start + i];
			}
			return withCrc(r);
		}
		for (int i = 0; i < count; i++)
			write(start + i, fc == 6 ? u16(q, 4) : u16(q, 7 + 2 * i));
		byte[] r = new byte[8];
		System.arraycopy(q, 0, r, 0, 6);
		return withCrc(r);
	}

	static void write(int r, int v) {
		reg[r] = v;
		if (r != 251)
			return;
		if (v == 47802) {	// energy total, positive, negative take the float at 252-253
			reg[88] = reg[252];
			reg[89] = reg[253];
		} else if (v == 47803) {
			reg[90] = reg[252];
			reg[91] = reg[253];
		} else if (v == 47804) {
			reg[92] = reg[252];
			reg[93] = reg[253];
		}
	}

	// floats are held low word first
	static void putFloat(int r, float f) {
		int i = Float.floatToIntBits(f);
		reg[r] = i & 0xFFFF;
		reg[r + 1] = i >>> 16;
	}

	static int u16(byte[] b, int p) {
		return ((b[p] & 0xFF) << 8) | (b[p + 1] & 0xFF);
	}

	static int u16le(byte[] b, int p) {
		return (b[p] & 0xFF) | ((b[p + 1] & 0xFF) << 8);
	}

	static int crc(byte[] b, int len) {
		int crc = 0xFFFF;
		for (int i = 0; i < len; i++) {
			crc ^= b[i] & 0xFF;
			for (int j = 0; j < 8; j++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		return crc;
	}

	static byte[] withCrc(byte[] r) {
		int c = crc(r, r.length - 2);
		r[r.length - 2] = (byte) c;
		r[r.length - 1] = (byte) (c >> 8);
		return r;
	}
}
