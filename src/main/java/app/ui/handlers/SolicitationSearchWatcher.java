/*
 * Runs a place search around the solicitation screen's current address each time the destination
 * text changes. The pending request is kept on the activity, so each new keystroke cancels the
 * older search. Results go to the activity's PlaceSearchListener, capped at five items.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActSolicitation;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.SearchRequest;

public class SolicitationSearchWatcher implements TextWatcher {

    public final ActSolicitation activity;

    public SolicitationSearchWatcher(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The search is centered on activity.address. The query uses the field's full
                // current text rather than the changed range s, and any failure building or
                // running it is ignored.
                GeoCoordinate geo = new GeoCoordinate(activity.address.getLatitude(), activity.address.getLongitude());
                try {
                    // Cancel the previous search before starting a new one
                    if (activity.discoveryRequest != null)
                        activity.discoveryRequest.cancel();
                    activity.discoveryRequest = new SearchRequest(activity.destinationAutoComplete.getText().toString()).setSearchCenter(geo);
                    activity.discoveryRequest.setCollectionSize(5);
                    activity.discoveryRequest.execute(activity.new PlaceSearchListener());
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
