package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActRating;

public class RatingClickListener implements View.OnClickListener {
    public final ActRating rating;

    public RatingClickListener(ActRating rating) {
        this.rating = rating;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ActRating actRating = this.rating;
        int idCorrida = Integer.parseInt(actRating.rideHistory.id);
        float stars = this.rating.rtbRating.getRating();
        String comments = this.rating.txtObs.getText().toString();
        actRating.runOnUiThread(new RatingSubmitter(actRating, idCorrida, stars, comments));
    }
}
