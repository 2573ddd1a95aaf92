/*
 * Handles picking a destination from the autocomplete list on the ride request screen. It fills
 * the field with the marker's title and snippet, and stores that text and the marker's coordinates
 * as the address destination. When the session settings show estimates, it also updates the
 * distance display, moves focus to the promotional code field and asks the dispatch controller for
 * directions.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import app.model.Destination;
import app.model.Marker;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class SolicitationItemClickListener implements AdapterView.OnItemClickListener {
   public final ActSolicitation solicitation;

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.solicitation.destinationField.setTag(Integer.valueOf(1));
      Marker marker = this.solicitation.destinationAdapter.getItem(position);
      this.solicitation.destinationAutoComplete.setText(marker.title + " - " + marker.snippet);
      ActSolicitation solicitation = this.solicitation;
      // The Destination label is read back from the field just set, so it is the "title - snippet"
      // text; the coordinates are stored as strings.
      solicitation.address.destination = new Destination(solicitation.destinationAutoComplete.getText().toString(),
            String.valueOf(marker.position.getLatitude()), String.valueOf(marker.position.getLongitude()));
      if (App.session.settings.showEstimate) {
         this.solicitation.setDistanceVisibility(false, true);
         this.solicitation.scheduleFocus(R.id.txtPromotionalCode, 0L);
         // The origin is rounded to 6 decimals with AppUtils.round, while the destination
         // coordinates are passed unrounded.
         ActSolicitation current = this.solicitation;
         // Origin and destination as "lat,lng" pairs
         current.dispatchController.requestDirections(0, current.typeCar,
               String.valueOf(AppUtils.round(this.solicitation.address.getLatitude().doubleValue(), 6)) + ","
               + String.valueOf(AppUtils.round(this.solicitation.address.getLongitude().doubleValue(), 6)),
               marker.position.getLatitude() + "," + marker.position.getLongitude());
      }

   }

   public SolicitationItemClickListener(ActSolicitation solicitation) {
      this.solicitation = solicitation;
   }
}
