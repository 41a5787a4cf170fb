/*
 * Reopens the window while changeLang is set. Each pass resets both flags, shows a new FacileWinEN
 * on the event thread and then polls every 100 ms until ended or changeLang turns true.
 */
import java.awt.EventQueue;

public class FacileWinThreadEN extends Thread {
	public volatile boolean ended;
	public volatile boolean changeLang;
	private FacileApp fapp;

	public FacileWinThreadEN(FacileApp app) {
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
						new FacileWinEN(fapp, FacileWinThreadEN.this).facileShow();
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
