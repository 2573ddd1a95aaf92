// Stand-in for androidx.appcompat.app.AlertDialog: the same dialog as c.b.c.i under its real name.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AlertDialog extends c.b.c.i {

	protected AlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends c.b.c.i.a_2 {
		public Builder(Context context) {
			super(context);
		}

		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			a.h = adapter;
			a.i = listener;
			return this;
		}

		@Override
		public AlertDialog a() {
			return apply(new AlertDialog(context));
		}

		public AlertDialog create() {
			return a();
		}
	}
}
