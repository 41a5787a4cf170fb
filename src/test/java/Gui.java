/*
 * Starts FacileApp through main and works its Swing windows as a user does. Reads of component
 * state go through onEdt. Clicks and file choices are queued with invokeLater, so a modal box they
 * open blocks only the event thread while the test thread polls with waitFor and answers it. start
 * and stop both reset 007.ini, and start also resets the static FacileParam fields, so the order
 * of tests does not matter.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Test helper: starts the program as FacileApp.main does and works its windows as a user does, on the event thread. */
class Gui {
	/**
	 * A relative path, so this is the 007.ini in the directory the tests run from.
	 */
	static final File INI = new File("007.ini");

	static JFrame start() throws Exception {
		// EN lets the literal English labels in the tests match; the statics are reset so that
		// nothing from an earlier test carries over.
		Files.writeString(INI.toPath(), "EN");
		FacileParam.selectedLang = null;
		FacileParam.FW_version = -1;
		FacileParam.MachineID_version = 0;
		FacileApp.main(new String[0]);
		return frame();
	}

	/** Ends the program with Exit, whatever state a test left it in. */
	static void stop() throws Exception {
		// Boxes left open by a failed test are disposed first, so the Exit question opened below
		// is the only box showing.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog)
					w.dispose();
		});
		for (Frame w : Frame.getFrames())
			if (w instanceof JFrame && w.isShowing()) {
				click((JFrame) w, lng("btnEsci"));
				answer(lng("boxTextUscita"), lng("boxYesUscita"));
			}
		// Sets ended on each live FacileWinThreadEN and waits up to 5 s for each to finish.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof FacileWinThreadEN) {
				((FacileWinThreadEN) t).ended = true;
				t.join(5000);
			}
		}
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		// Rewritten because a test may leave another language in 007.ini.
		Files.writeString(INI.toPath(), "EN");
	}

	static void waitFor(String what, BooleanSupplier cond) throws Exception {
		// Polls every 50 ms for up to 10 s, evaluating the condition on the event thread; on
		// timeout, fail throws an AssertionError naming what was awaited.
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(() -> cond.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		// On the event thread itself, invokeAndWait would throw, so the callable runs directly.
		if (SwingUtilities.isEventDispatchThread())
			return c.call();
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> ex = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception e) {
				// The exception is kept and rethrown on the calling thread, so the test sees it.
				ex.set(e);
			}
		});
		if (ex.get() != null)
			throw ex.get();
		return r.get();
	}

	static JFrame frame() throws Exception {
		AtomicReference<JFrame> f = new AtomicReference<>();
		waitFor("the program's window", () -> {
			// If several frames are showing, the last one in getFrames order is returned.
			for (Frame w : Frame.getFrames())
				if (w instanceof JFrame && w.isShowing())
					f.set((JFrame) w);
			return f.get() != null;
		});
		return f.get();
	}

	/** The page shown in the window's page panel. */
	static Component page(JFrame f) throws Exception {
		return onEdt(() -> {
			// The page is child 0 of the container named PANEL1. If that container is missing,
			// find returns null and the next line throws, which waitPage treats as not there yet.
			Container pnl = (Container) find(f.getContentPane(), c -> "PANEL1".equals(c.getName()));
			return pnl.getComponentCount() > 0 ? pnl.getComponent(0) : null;
		});
	}

	static void waitPage(JFrame f, Class<?> page) throws Exception {
		waitFor(page.getSimpleName(), () -> {
			try {
				return page.isInstance(page(f));
			} catch (Exception e) {
				return false;
			}
		});
	}

	static AbstractButton button(Container root, String text) throws Exception {
		// The first showing button, depth first, whose text equals text exactly; HTML labels must
		// be given in full, as the intro test does.
		AbstractButton b = onEdt(() -> (AbstractButton) find(root,
				c -> c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())));
		if (b == null)
			fail("no button " + text);
		return b;
	}

	/** Clicks later on the event thread, so that a modal box it opens does not hold the test. */
	static void click(Container root, String text) throws Exception {
		AbstractButton b = button(root, text);
		// doClick runs later, so this returns before the click has any effect; callers wait with
		// waitPage, waitFor or answer.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** The modal box (dialog) now showing that holds the given text, in a button or a label. */
	static JDialog dialog(String text) throws Exception {
		AtomicReference<JDialog> d = new AtomicReference<>();
		waitFor("a box with " + text, () -> {
			// A box matches by a button or label text anywhere inside it; if several match, the
			// last one found is kept.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((Container) w, c -> has(c, text)) != null)
					d.set((JDialog) w);
			return d.get() != null;
		});
		return d.get();
	}

	/** Answers the box that shows the given message by clicking one of its buttons. */
	static void answer(String message, String buttonText) throws Exception {
		JDialog d = dialog(message);
		click(d, buttonText);
		// Waiting for the box to close keeps the next step from finding it again.
		waitFor("the box to close", () -> !d.isShowing());
	}

	/** Picks a file in the file box now showing and approves it. */
	static void chooseFile(File file) throws Exception {
		AtomicReference<JFileChooser> fc = new AtomicReference<>();
		waitFor("the file box", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((Container) w, c -> c instanceof JFileChooser) != null)
					fc.set((JFileChooser) find((Container) w, c -> c instanceof JFileChooser));
			return fc.get() != null;
		});
		// Setting and approving run in one queued task, so the chooser approves the file just set.
		SwingUtilities.invokeLater(() -> {
			fc.get().setSelectedFile(file);
			fc.get().approveSelection();
		});
	}

	static boolean has(Component c, String text) {
		String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
				: c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
		// Only buttons and labels are checked, so any other component never matches.
		return t != null && t.equals(text);
	}

	static Component find(Container root, java.util.function.Predicate<Component> p) {
		// Depth-first and pre-order: each component is tested before its children, and the first
		// match is returned, or null if none.
		for (Component c : root.getComponents()) {
			if (p.test(c))
				return c;
			if (c instanceof Container) {
				Component r = find((Container) c, p);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared by the object's own class, not inherited
		// ones; setAccessible lets private ones be read too.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	static String lng(String key) {
		// The tests use this to find buttons and boxes by language key, so they match the labels
		// of the language set in 007.ini.
		return FacileParam.loadLanguage(key);
	}
}
