// Stand-in for androidx.appcompat.app.ActionBar: delegates to the framework action bar.
package androidx.appcompat.app;

/**
 * Unlike AppCompat's abstract ActionBar, this one is concrete and forwards each call to the
 * framework bar.
 */
public class ActionBar {
	private final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void hide() {
		bar.hide();
	}

	public void show() {
		bar.show();
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	public void setTitle(int resId) {
		bar.setTitle(resId);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}
}
