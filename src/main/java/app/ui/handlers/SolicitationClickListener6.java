package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationClickListener6 implements View.OnClickListener {
   public final ActSolicitation solicitation;

   @Override
   public void onClick(View view) {
      this.solicitation.advanceAfterPayment(R.id.txtPromotionalCode, true);
   }

   public SolicitationClickListener6(ActSolicitation solicitation) {
      this.solicitation = solicitation;
   }
}
