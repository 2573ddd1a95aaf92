package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android starts it: the Application from the manifest (Robolectric creates it),
 * the launcher activity, the permissions a user grants, and the main loop, following each screen
 * that the current one starts.
 */
public final class AppDriver {

	public static final String[] PERMISSIONS = {"android.permission.INTERNET",
			"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"};

	public Activity current;

	/** Launches the manifest's launcher activity with the permissions granted. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PERMISSIONS);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		return open(main);
	}

	/** Creates, starts and resumes the activity the intent names. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		current = controller.get();
		return current;
	}

	/**
	 * Runs the main loop (its clock and the real time the network and timers take) while the
	 * current screen is of the type given, opening each screen it starts. Gives up after the time
	 * given.
	 */
	public Activity advancePast(Class<?> screen, long realMillis) throws Exception {
		long end = System.currentTimeMillis() + realMillis;
		while (System.currentTimeMillis() < end && screen.isInstance(current)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null)
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
				open(next);
			else
				Thread.sleep(50);
		}
		return current;
	}

	/** Runs the main loop until the condition holds or the real time given has passed. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long realMillis) throws Exception {
		long end = System.currentTimeMillis() + realMillis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** The texts a person sees: the screen's shown text views, then the open dialog's. */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<>();
		collect(current.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
