/*
 * Item click listener for the restriction list that takes the activity but keeps no reference to
 * it and does nothing on click.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActRestriction;

public class RestrictionItemClickListener implements AdapterView.OnItemClickListener {

    public RestrictionItemClickListener(ActRestriction activity) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
