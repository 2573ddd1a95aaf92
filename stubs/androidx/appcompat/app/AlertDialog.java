// Stand-in for androidx.appcompat.app.AlertDialog (minified c.b.c.i in the shipped app, its Builder c.b.c.i.a_2): a framework AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {

	protected AlertDialog(Context context) {
		super(context);
	}

	/** AlertDialog.Builder: {@code a} holds the dialog's parameters, {@code a()} creates it. */
	public static class Builder {
		public final AlertController.AlertParams a = new AlertController.AlertParams();
		protected final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			a.h = adapter;
			a.i = listener;
			return this;
		}

		/** create */
		public AlertDialog a() {
			return apply(new AlertDialog(context));
		}

		public AlertDialog create() {
			return a();
		}

		/** Puts the parameters on the dialog: a list of the adapter's rows whose tap calls the listener and closes the dialog. */
		protected final <D extends AlertDialog> D apply(final D dialog) {
			dialog.setCancelable(a.f);
			if (a.h != null) {
				ListView list = new ListView(context);
				list.setAdapter(a.h);
				final android.content.DialogInterface.OnClickListener listener = a.i;
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (listener != null) {
							listener.onClick(dialog, position);
						}
						dialog.dismiss();
					}
				});
				dialog.setView(list);
			}
			return dialog;
		}
	}
}
