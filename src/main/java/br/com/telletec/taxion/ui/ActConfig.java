/*
 * Shows the settings screen: app version, a business-specific logo, an optional PayPal row and the
 * current language, each with its own tap handler. The chosen language is held in selectedLanguage
 * as an index into AppConfig.Mode and AppConfig.languages. It is restored from the bundle on
 * recreation or taken from the session config on first start. Within this class it is written back
 * to App.session.config only in onSupportNavigateUp, which then shows loadingDialog and schedules
 * its hide. An unchanged language, or the back key, finishes with RESULT_CANCELED.
 */
package br.com.telletec.taxion.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.address.controller.AppSetup;
import app.model.AppConfig;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.AboutTapListener;
import app.ui.handlers.ConfigTapListener;
import app.ui.handlers.LanguageMenuClickListener;
import app.taxi.client.core.handlers.LoadingDialogListener;
import app.ui.handlers.PaypalSignupClickListener;
import app.ui.handlers.InfoDialog;
import app.util.AppUtils;

public class ActConfig extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public ImageView languageIcon;
    public EditText languageInput;
    public ImageView logoImage;
    /**
     * The value is an ordinal of AppConfig.Mode, and the same index is used for
     * AppConfig.languages and setLanguageIcon.
     */
    public int selectedLanguage = 0;
    public int pendingLanguage = 0;
    public TextView payPalText, versionText;
    public InfoDialog loadingDialog;
    public long lastActionTime = 0L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        this.setContentView(R.layout.lyt_act_config);

        this.getSupportActionBar().setTitle(R.string.lbl_settings);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            this.languageIcon = (ImageView) this.findViewById(R.id.ivLanguage);
            this.languageInput = (EditText) this.findViewById(R.id.txtLanguage);
            this.logoImage = (ImageView) this.findViewById(R.id.ivLogo);
            this.versionText = (TextView) this.findViewById(R.id.txtVersion);
            this.payPalText = (TextView) this.findViewById(R.id.txtPayPal);
        } catch (Exception ex) {

        }
        try {
            this.languageInput.setOnClickListener(new LanguageMenuClickListener(this));
            this.logoImage.setOnClickListener(new AboutTapListener(this));
            this.versionText.setOnClickListener(new ConfigTapListener(this));
            this.payPalText.setOnClickListener(new PaypalSignupClickListener(this));
        } catch (Exception ex) {
        }

        // The AppSetup instance is not kept; only its constructor call matters here.
        new AppSetup(this);
        this.loadingDialog = new InfoDialog(this, this);

        if (savedInstanceState != null) {
            App.setSession((Session) savedInstanceState.getSerializable("appStatus"));

            FormField spaState = (FormField) savedInstanceState.getSerializable("dialogMain");

            // The loading dialog is restored the same way as in the other screens. A closing
            // dialog is dismissed, and any other is rebuilt from its saved FormField.
            if (spaState != null && spaState.visible) {
                if (spaState.state == FormField.FormState.CLOSING) {
                    loadingDialog.dismiss();
                } else {
                    loadingDialog = new InfoDialog(this, this);
                    loadingDialog.showSimple(spaState.maxLength, spaState.required, spaState.dirty);
                    loadingDialog.state = spaState;
                    loadingDialog.applyState(spaState);
                }
            }

            // Keeps a language picked before recreation rather than resetting it to the session
            // value.
            selectedLanguage = savedInstanceState.getInt("language");
        } else {
            selectedLanguage = App.session.config.language.ordinal();
        }

        // For example, a business code of ABC gives the drawable name ic_logo_config_abc.
        String resName = new StringBuilder("ic_logo_config_").append(this.getString(R.string.code_business).toLowerCase()).toString();

        try {
            int res = this.getResources().getIdentifier(resName, "drawable", this.getPackageName());

            // getIdentifier returns 0 when no drawable has that name, so the logo falls back to a
            // fixed drawable id. A lookup failure uses the same fallback.
            if (res == 0) {
                ((ImageView) this.findViewById(R.id.ivLogo)).setImageResource(2131231040);
            } else {
                ((ImageView) this.findViewById(R.id.ivLogo)).setImageResource(res);
            }
        } catch (Exception ex) {
            ((ImageView) this.findViewById(R.id.ivLogo)).setImageResource(2131231040);
        }
        // The PayPal row appears only when enabled. A paypalStatus of 1 swaps its label for the
        // change hint.
        if (App.session.settings.paypalEnabled) {
            findViewById(R.id.lytPayPal).setVisibility(View.VISIBLE);
            if (App.session.settings.paypalStatus == 1) {
                ((TextView) findViewById(R.id.txtPayPal)).setText(getString(R.string.lbl_hint_change));
            }
        }
        versionText.setText(getString(R.string.lbl_version, AppUtils.getVersionName()));
        // selectedLanguage must be a valid index into AppConfig.languages, or this throws out of
        // onCreate.
        languageInput.setText(AppConfig.languages[selectedLanguage].toString());
        setLanguageIcon(selectedLanguage);
        loadingDialog.listeners.add(new LoadingDialogListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("appStatus", App.session);
        // The language index is saved along with the session and dialog state, so an unsaved
        // choice survives recreation.
        outState.putSerializable("dialogMain", this.loadingDialog.state);
        outState.putInt("language", selectedLanguage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The session is updated only when the pick differs from the stored language. Otherwise
        // the screen closes with RESULT_CANCELED and nothing is written.
        if (selectedLanguage != App.session.config.language.ordinal()) {
            // values()[selectedLanguage] turns the index back into the enum constant, relying on
            // ordinal order.
            App.session.config.language = AppConfig.Mode.values()[selectedLanguage];
            loadingDialog.showSimple(2131230965, false, true);
            loadingDialog.hideAfter(getString(R.string.msg_config_2), 2, 5000, 0);
        } else {
            finishWithResult(1);
        }
        return false;
    }

    /**
     * 0 gives RESULT_OK and any other value gives RESULT_CANCELED. Both calls in this class pass
     * 1.
     */
    public final void finishWithResult(int oldAccount) {
        if (oldAccount == 0)
            setResult(RESULT_OK);
        else
            setResult(RESULT_CANCELED);
        this.finish();
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public final void setLanguageIcon(int idxLng) {
        int src = 0;
        // The indexes map to Brazilian Portuguese, English and Spanish, in AppConfig.Mode order. Any
        // other index clears the icon.
        switch (idxLng) {
            case 0:
                src = R.drawable.icon_language_pt_br;
                languageIcon.setImageResource(src);
                break;
            case 1:
                src = R.drawable.icon_language_en;
                languageIcon.setImageResource(src);
                break;
            case 2:
                src = R.drawable.icon_language_es;
                languageIcon.setImageResource(src);
                break;
            default:
                // A null drawable leaves the icon empty instead of showing a stale flag.
                languageIcon.setImageDrawable(null);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes without applying a changed language, unlike up navigation.
            finishWithResult(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
