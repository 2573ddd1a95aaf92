/*
 * Handles the search button of the solicitation screen. When the code field has text but the code
 * name row is hidden, it only shows the keyboard on that field. Otherwise it opens the business
 * search with the current text and location and waits for its result under request code 101.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;
import common.text.StringUtils;

public class SolicitationSearchClickListener implements View.OnClickListener {

    public final ActSolicitation solicitation;

    public SolicitationSearchClickListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.textLength(this.solicitation.codeField) > 0) {
            if (this.solicitation.codeNameLayout.getVisibility() == View.GONE) {
                AppUtils.showKeyboard(this.solicitation, this.solicitation.codeField);
                return;
            }
        }
        Intent intent = new Intent(view.getContext(), ActSearchBusiness.class);
        // Blank text is sent as an empty string. Latitude and longitude go as strings, so for
        // example -23.5 becomes "-23.5".
        intent.putExtra("search", AppUtils.isBlank(this.solicitation.codeField.getText().toString()) ? "" : this.solicitation.codeField.getText().toString());
        intent.putExtra("lat", String.valueOf(App.settings.getLatitude()));
        intent.putExtra("lng", String.valueOf(App.settings.getLongitude()));
        this.solicitation.startActivityForResult(intent, 101);
    }
}
