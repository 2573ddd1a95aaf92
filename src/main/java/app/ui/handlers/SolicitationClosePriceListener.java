/*
 * Click handler that passes the promotional-code view id and true to setDistanceVisibilityFor on
 * the held activity, on every click.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationClosePriceListener implements View.OnClickListener {
   public final ActSolicitation solicitation;

   @Override
   public void onClick(View view) {
      this.solicitation.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
   }

   public SolicitationClosePriceListener(ActSolicitation solicitation) {
      this.solicitation = solicitation;
   }
}
