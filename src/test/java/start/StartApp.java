package start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the back-end stand-in, runs the app from its launcher until
 * the splash has moved on, and prints the screen reached and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		backend.StandInServer.start();
		try {
			AppDriver driver = new AppDriver();
			Activity splash = driver.launch();
			Activity reached = driver.advancePast(splash.getClass(), Long.getLong("start.millis", 20000));
			System.out.println("Screen reached: " + reached.getClass().getSimpleName()
					+ (reached == splash ? " (the splash did not move on)" : ""));
			for (String text : driver.visibleTexts())
				System.out.println("  " + text);
		} finally {
			backend.StandInServer.stop();
		}
	}
}
