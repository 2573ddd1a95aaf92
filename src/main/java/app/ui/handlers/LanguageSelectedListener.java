/*
 * Saves the language picked in a dialog list, rewrites the language column of the Config table,
 * and updates the settings screen's text and icon. The position is used directly as the stored
 * language value.
 */
package app.ui.handlers;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import app.database.ConfigDao;
import app.database.DatabaseManager;
import app.model.AppConfig;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.App;

public class LanguageSelectedListener implements DialogInterface.OnClickListener {
    public final ListAdapter adapter;
    public final ActConfig config;

    public LanguageSelectedListener(ActConfig config2, ListAdapter adapter2) {
        config = config2;
        adapter = adapter2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseManager configColumns = new ConfigDao(App.instance);
        // This round-trip through AppConfig.Mode yields which itself, but it throws when which is
        // past the last mode.
        config.selectedLanguage = AppConfig.Mode.values()[which].ordinal();
        int mode = config.selectedLanguage;
        ContentValues contentValues = new ContentValues();
        contentValues.put("language", Integer.valueOf(mode));
        configColumns.open();
        // The null where clause updates every row of Config. DatabaseManager.writableDb is static
        // and is only used between open() and release().
        DatabaseManager.writableDb.update("Config", contentValues, null, null);
        configColumns.release();
        config.languageInput.setText((String) adapter.getItem(which));
        config.setLanguageIcon(which);
    }
}
