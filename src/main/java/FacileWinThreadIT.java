/*
 * Runs a thread that builds and shows a FacileWinIT on the event thread, then polls every 100 ms
 * until ended or changeLang is set. When changeLang is set, it resets both flags and builds the
 * window again.
 */
import java.awt.EventQueue;

public class FacileWinThreadIT extends Thread {
	public volatile boolean ended;
	public volatile boolean changeLang;
	private FacileApp fapp;

	public FacileWinThreadIT(FacileApp app) {
		fapp = app;
	}

	@Override
	public void run() {
		do {
			ended = false;
			changeLang = false;
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						new FacileWinIT(fapp, FacileWinThreadIT.this).facileShow();
					}
				});
				while (!ended && !changeLang) {
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (changeLang);
	}
}
