/*
 * Opens ActRestriction for a result with request code 2002, passing the ride payment's restriction
 * text, year and evaluation as extras.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActRestriction;

public class RestrictionClickListener implements View.OnClickListener {

    public final ActMainNew activity;

    public RestrictionClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ActRestriction.class);
        // REORDER_TO_FRONT brings an existing ActRestriction in this task to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String restricoes = activity.ride.payment.options.restrictions;
        // A null restrictions value is sent as an empty string, so the "restricoes" extra is never
        // null.
        if (restricoes == null) {
            restricoes = "";
        }
        intent.putExtra("restricoes", restricoes);
        intent.putExtra("year", activity.ride.payment.options.year);
        intent.putExtra("evaluation", activity.ride.payment.options.evaluation);
        activity.startActivityForResult(intent, 2002);
    }
}
