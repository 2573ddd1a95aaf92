/*
 * Runnable that sets an InfoDialog's icon to a drawable resource; any exception while setting it
 * is silently ignored.
 */
package app.ui.handlers;

public class ImageResourceSetter implements Runnable {

	public final InfoDialog view;
	public final int resId;
	
	public ImageResourceSetter(InfoDialog view, int resId) {
		this.view = view;
		this.resId = resId;
	}

	@Override
	public void run() {
		try {
			view.iconView.setImageResource(resId);
		} catch (Exception e) {

		}
	}
	
}
