// Stand-in for androidx.appcompat.app.ActionBar: delegates to the framework action bar (n/o/s/t are the minified setters).
package androidx.appcompat.app;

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

	/** setDisplayHomeAsUpEnabled */
	public void n(boolean enabled) {
		setDisplayHomeAsUpEnabled(enabled);
	}

	/** setDisplayShowHomeEnabled */
	public void o(boolean enabled) {
		setDisplayShowHomeEnabled(enabled);
	}

	/** setTitle(int) */
	public void s(int resId) {
		setTitle(resId);
	}

	/** setTitle(CharSequence) */
	public void t(CharSequence title) {
		bar.setTitle(title);
	}
}
