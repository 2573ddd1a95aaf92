// Stand-in for androidx.appcompat.app.AppCompatActivity (minified c.b.c.j in the shipped app): support action bar and fragment manager over the framework ones; R8 made onDestroy public.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends ComponentActivity {

	/** The framework action bar of the window (or of the toolbar set as action bar), or null. */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}

	/** Called when the user taps Up in the action bar. */
	public boolean onSupportNavigateUp() {
		return super.onNavigateUp();
	}

	@Override
	public boolean onNavigateUp() {
		return onSupportNavigateUp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
