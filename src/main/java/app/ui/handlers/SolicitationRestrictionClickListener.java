/*
 * Opens the restriction screen for a result, passing the current restriction tags, vehicle year
 * and driver evaluation.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActRestriction;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationRestrictionClickListener implements View.OnClickListener {

    private final ActSolicitation activity;

    public SolicitationRestrictionClickListener(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActRestriction.class);
        // REORDER_TO_FRONT brings an existing restriction screen to the front instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String tags = activity.optionsButton.getTag().toString();
        // Keeps only the part before the first "|": "A,B|x" becomes "A,B", and a tag with no "|"
        // passes whole.
        tags = tags.split("\\|").length > 1 ? tags.split("\\|")[0] : tags;
        intent.putExtra("restricoes", tags);
        intent.putExtra("year", activity.yearVehicle);
        intent.putExtra("evaluation", activity.driverEvaluation);
        // Request code 103 marks this screen's result when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 103);
    }

}
