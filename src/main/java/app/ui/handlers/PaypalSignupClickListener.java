/*
 * When clicked, opens the PayPal account signup page for Brazil in Portuguese. It starts a view
 * intent from the settings screen, so the system picks the app that shows the page.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.telletec.taxion.ui.ActConfig;

public class PaypalSignupClickListener implements View.OnClickListener {

    public final ActConfig configActivity;

    public PaypalSignupClickListener(ActConfig configActivity) {
        this.configActivity = configActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/signup/account?country.x=BR&locale.x=pt_BR"));
        configActivity.startActivity(intent);
    }
}
