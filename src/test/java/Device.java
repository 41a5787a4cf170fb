import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Test helper: runs the device stand-in through stubs/device007.sh, or a silent virtual port, on a link of the tests' own. */
class Device {
	static final String LINK = "/dev/ttyUSB97";
	static final String SILENT = "/dev/ttyUSB96";
	private static Process stub;
	private static Process silent;

	static void start() throws Exception {
		stub = new ProcessBuilder("bash", "stubs/device007.sh", LINK, "7", "125").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
		String line;
		do {
			line = out.readLine();
			// Output ending before the Device007 line means the script exited.
			if (line == null)
				throw new IllegalStateException("the stand-in did not start");
		} while (!line.startsWith("Device007"));
		// A pty pair with nobody on the far end: the port exists but never answers.
		silent = new ProcessBuilder("socat", "pty,link=" + SILENT + ",raw,echo=0", "pty,raw,echo=0").start();
		// The link appears asynchronously; poll until it exists.
		while (!new File(SILENT).exists())
			Thread.sleep(50);
	}

	static void stop() {
		stub.destroy();
		silent.destroy();
	}
}
