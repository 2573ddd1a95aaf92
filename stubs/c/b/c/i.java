// Stand-in for androidx.appcompat.app.AlertDialog (minified c.b.c.i): a framework AlertDialog; a_2 is its Builder.
package c.b.c;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

public class i extends android.app.AlertDialog {

	protected i(Context context) {
		super(context);
	}

	/** AlertDialog.Builder: {@code a} holds the dialog's parameters, {@code a()} creates it. */
	public static class a_2 {
		public final AlertController.AlertParams a = new AlertController.AlertParams();
		protected final Context context;

		public a_2(Context context) {
			this.context = context;
		}

		/** create */
		public i a() {
			return apply(new i(context));
		}

		/** Puts the parameters on the dialog: a list of the adapter's rows whose tap calls the listener and closes the dialog. */
		protected final <D extends i> D apply(final D dialog) {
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
