/*
 * Item click listener for the required fields screen. It keeps no reference to the activity, and
 * its click handler takes no action.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActRequiredFields;

public class RequiredFieldsItemClickListener implements AdapterView.OnItemClickListener {

    public RequiredFieldsItemClickListener(ActRequiredFields requiredFieldsActivity) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
