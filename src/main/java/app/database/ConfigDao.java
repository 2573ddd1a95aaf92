/*
 * Keeps the app's settings in the Config table, treated as a single row. getConfig reads it; when
 * the table is empty it first writes a default row and then calls itself to read that row back.
 * updateSyncDate and updateLocation change every Config row, with no WHERE clause, and report
 * whether any row changed. The sync date is written and parsed with the same dd/MM/yyyy HH:mm:ss
 * pattern, so the two must change together.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.telletec.taxion.ui.App;

import app.model.AppConfig;
import app.util.AppUtils;

import java.util.Date;

public class ConfigDao extends DatabaseManager {
    public ConfigDao(Context context){
        super(context);
    }
    public AppConfig getConfig(){
        AppConfig config = new AppConfig();
        open();
        // Selects every row, and the loop below copies each one into the same object, so with
        // several rows the last one read wins.
        Cursor cursor = writableDb.query("Config",new String[]{"iv", "lat", "lng", "dateSyncFavorite", "language", "payment", "business", "discount"}, null,null, null, null,null);
        if(cursor.getCount()>0) {
            if (cursor.moveToFirst()) {
                do {
                    config.initializationVector = cursor.getString(cursor.getColumnIndex("iv"));
                    // Null becomes 0, and a comma decimal separator is turned into a dot before
                    // parsing, so a stored "-23,5" reads as -23.5.
                    config.latitude = (cursor.getString(cursor.getColumnIndex("lat")) == null) ? 0d : Double.parseDouble(cursor.getString(cursor.getColumnIndex("lat")).replaceAll(",", "."));
                    config.longitude = (cursor.getString(cursor.getColumnIndex("lng")) == null) ? 0d : Double.parseDouble(cursor.getString(cursor.getColumnIndex("lng")).replaceAll(",", "."));
                    config.lastFavoriteSync = AppUtils.parseDate(cursor.getString(cursor.getColumnIndex("dateSyncFavorite")), "dd/MM/yyyy HH:mm:ss");
                    // The column holds a AppConfig.Mode ordinal. Reordering the enum changes what
                    // existing rows mean, and an out-of-range value throws.
                    config.language = AppConfig.Mode.values()[cursor.getInt(cursor.getColumnIndex("language"))];
                    config.payment = cursor.getString(cursor.getColumnIndex("payment"));
                    config.business = cursor.getString(cursor.getColumnIndex("business"));
                    config.discount = cursor.getInt(cursor.getColumnIndex("discount"));
                } while (cursor.moveToNext());
            }
        }else{
            // No config row yet: store a default one and read it back
            String date = AppUtils.formatDate(new Date(),"yyyyMMddHHmmss");
            int portuguese = 0;
            try {
                // The device language code must equal a AppConfig.Mode constant name. Any failure
                // keeps ordinal 0.
                String lang = App.instance.getResources().getConfiguration().locale.getLanguage();
                AppConfig.Mode language = AppConfig.Mode.valueOf(lang);
                portuguese = language.ordinal();
            } catch (Exception e){

            }
            open();
            // Clears the table before inserting so the default is the only row. iv gets the
            // current time as yyyyMMddHHmmss, language gets the locale's Mode ordinal, and
            // discount gets -1.
            writableDb.delete("Config",null,null);
            release();
            ContentValues cv = new ContentValues();
            cv.put("iv",date);
            cv.put("language",portuguese);
            cv.put("payment","");
            cv.put("discount",-1);
            open();
            writableDb.insert("Config",null,cv);
            release();
            config.initializationVector = date;
            // The recursive call reads the new row back through the normal path. The outer call
            // then closes its own empty cursor and releases.
            config = getConfig();
        }

        cursor.close();
        release();
        return config;
    }
    /**
     * Writes the date with the pattern getConfig parses, and returns true when at least one Config
     * row was updated.
     */
    public boolean updateSyncDate(Date dateSyncDate){
        ContentValues cv = new ContentValues();
        cv.put("dateSyncFavorite",AppUtils.formatDate(dateSyncDate,"dd/MM/yyyy HH:mm:ss"));
        open();
        boolean r = writableDb.update("Config",cv,null,null) > 0;
        release();
        return r;
    }

    public boolean updateLocation(double lat, double lng){
        ContentValues cv =new ContentValues();
        cv.put("lat",lat);
        cv.put("lng",lng);
        open();
        boolean r = writableDb.update("Config",cv,null,null) > 0;
        release();
        return r;
    }

}
