/*
 * Opens a language picker when clicked. It hides the keyboard for the language input, loads the
 * names from the menu_language string array and wraps them in a LanguageAdapter. It then builds
 * and shows an AlertDialog wired with that adapter and a LanguageSelectedListener.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.App;
import app.adapters.LanguageAdapter;
import app.util.AppUtils;

public class LanguageMenuClickListener implements View.OnClickListener {
    private final ActConfig screen;

    public LanguageMenuClickListener(ActConfig screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first so it does not cover the dialog.
        AppUtils.hideKeyboard(screen, screen.languageInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        String[] languages = App.instance.getResources().getStringArray(R.array.menu_language);
        LanguageAdapter adapter = new LanguageAdapter(screen, languages);
        // The selection listener gets the same adapter that fills the dialog, so it can map a
        // clicked position back to its item.
        LanguageSelectedListener onClick = new LanguageSelectedListener(screen, adapter);
        // the dialog lists the languages through the adapter
        builder.a.h = adapter;
        builder.a.i = onClick;
        builder.a().show();
    }
}
