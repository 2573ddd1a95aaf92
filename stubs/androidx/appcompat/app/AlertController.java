// Stand-in for androidx.appcompat.app.AlertController: only its parameter holder is used.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AlertController {

	/** f = mCancelable, h = mAdapter, i = mOnClickListener. */
	public static class AlertParams {
		public boolean f = true;
		public ListAdapter h;
		public DialogInterface.OnClickListener i;
	}
}
