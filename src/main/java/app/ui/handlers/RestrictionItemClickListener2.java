package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.ui.ActRestriction;

public class RestrictionItemClickListener2 implements DialogInterface.OnClickListener {
    public final ActRestriction restriction;
    public final ListAdapter adapter;

    public RestrictionItemClickListener2(ActRestriction restriction, ListAdapter adapter) {
        this.restriction = restriction;
        this.adapter = adapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.restriction.yearText.setText((String) this.adapter.getItem(which));
    }
}
