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

import app.address.controller.LoginController;
import app.model.AccountCallback.AccountRequest;
import app.model.Session;
import app.model.UserProfile;
import backend.StandInServer;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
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

	/**
	 * A first run that creates, confirms and logs in an account with the login screen's own calls
	 * (login stores the User row); returns the user with its password in avatarUrl, as the
	 * screens keep it.
	 */
	public UserProfile signUp() throws Exception {
		launch();
		final LoginController controller = ((ActLoginNew) advancePast(ActSplashNew.class, 20000)).userController;
		final UserProfile user = new UserProfile();
		user.name = "Ana Teste";
		user.cellphone = "11987654321";
		user.email = "ana@teste.com";
		user.avatarUrl = "s3nha";
		controller.sendAccountRequest(0, AccountRequest.CREATE_ACCOUNT, user, false);
		if (!runUntil(() -> StandInServer.backend.lastCode(user.email) != null, 10000))
			throw new AssertionError("no code sent");
		controller.validateAccount(0, AccountRequest.VALIDATE_ACCOUNT, StandInServer.backend.lastCode(user.email), user.email, false);
		if (!runUntil(() -> StandInServer.backend.account(user.email).active, 10000))
			throw new AssertionError("account not confirmed");
		UserProfile typed = new UserProfile();
		typed.email = user.email;
		typed.avatarUrl = user.avatarUrl;
		controller.requestAccount(0, AccountRequest.LOGIN, typed, ((ActLoginNew) current).resultHandler, false);
		if (!runUntil(() -> controller.getCurrentUser() != null, 10000))
			throw new AssertionError("not logged in");
		// the login screen's closing message runs out, then it opens the main screen and closes
		if (!runUntil(current::isFinishing, 15000))
			throw new AssertionError("login screen still open");
		// the area answers that follow may start it again
		runUntil(() -> false, 3000);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		return user;
	}

	/** A stored user's start, as a new process: reaches the main screen logged in. */
	public ActMainNew signIn() throws Exception {
		UserProfile user = signUp();
		App.session = new Session();
		launch();
		Activity main = advancePast(ActSplashNew.class, 20000);
		if (!(main instanceof ActMainNew))
			throw new AssertionError("reached " + main);
		return (ActMainNew) main;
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

	/** The view with the id on the open dialog, else on the current screen. */
	@SuppressWarnings("unchecked")
	public <T extends View> T find(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		return (T) (view != null ? view : current.findViewById(id));
	}

	/** Taps the view with the id and runs the main loop. */
	public void click(int id) {
		View view = find(id);
		if (view == null)
			throw new AssertionError("no view " + current.getResources().getResourceEntryName(id));
		if (!view.isShown())
			throw new AssertionError("hidden view " + current.getResources().getResourceEntryName(id));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the field with the id. */
	public void type(int id, String text) {
		View field = find(id);
		if (!(field instanceof android.widget.EditText) || !field.isShown())
			throw new AssertionError("no field to type in: " + current.getResources().getResourceEntryName(id));
		// the keyboard a number field brings up has no letters
		if ((((TextView) field).getInputType() & android.text.InputType.TYPE_MASK_CLASS) == android.text.InputType.TYPE_CLASS_NUMBER
				&& text.matches(".*\\p{L}.*"))
			throw new AssertionError("no letters on a number field: " + current.getResources().getResourceEntryName(id));
		((TextView) field).setText(text);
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
