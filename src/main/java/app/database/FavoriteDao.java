/*
 * Stores and queries saved places in the favorite table, and clears home and work entries in the
 * recent table. Names go through normalizeFavoriteName before they are stored or looked up, so
 * home and work spellings in several languages collapse to "Casa" and "Trabalho". localizeLabel
 * turns the same spellings into resource strings for display. insertFavorite, favoriteExists and
 * containsFavorite open and release the database around their work. deleteAllFavorites and
 * clearRecents end with closeIfUnused instead, passing on their includeActive flag.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import app.model.Favorite;
import common.text.StringUtils;

public class FavoriteDao extends DatabaseManager {
    public FavoriteDao(Context context){
        super(context);
    }

    public boolean deleteFavorite(int id){
        return writableDb.delete("favorite","_id="+id,null) > 0;
    }

    /**
     * Compares without regard to case. "home", "INICIO" or "casa" give "Casa"; "Work" or "trabajo"
     * give "Trabalho"; any other name is returned as given. A null name throws
     * NullPointerException.
     */
    public String normalizeFavoriteName(String name){
        if(name.toUpperCase().equals("CASA") || name.toUpperCase().equals("HOME") || name.toUpperCase().equals(("INICIO"))) return "Casa";
        if(name.toUpperCase().equals("TRABALHO") || name.toUpperCase().equals("WORK") || name.toUpperCase().equals(("TRABAJO"))) return "Trabalho";
        return name;
    }

    /**
     * Uses the same matching as normalizeFavoriteName, but returns the app's localized home or
     * work string instead of the stored name.
     */
    public final String localizeLabel(String name){
        if(name.toUpperCase().equals("CASA") || name.toUpperCase().equals("HOME") || name.toUpperCase().equals(("INICIO"))) return App.instance.getString(R.string.lbl_home);
        if(name.toUpperCase().equals("TRABALHO") || name.toUpperCase().equals("WORK") || name.toUpperCase().equals(("TRABAJO"))) return App.instance.getString(R.string.lbl_work);
        return name;
    }

    public long insertFavorite(Favorite favorite){
        long idInserted = -1;
        try {

            open();
            final ContentValues cv = new ContentValues();
            // A favoriteId of 0 is stored as NULL. The name is normalized so that a later
            // favoriteExists lookup matches it.
            cv.put("favoriteId",favorite.favoriteId == 0?null:favorite.favoriteId);
            cv.put("name",normalizeFavoriteName(favorite.name));
            cv.put("address",favorite.address);
            cv.put("addressNumber", favorite.addressNumber);
            cv.put("Complement",favorite.complement);
            cv.put("neighborhood",favorite.neighborhood);
            cv.put("city",favorite.city);
            cv.put("state",favorite.state);
            cv.put("reference",favorite.reference);
            cv.put("lat", favorite.lat);
            cv.put("lng",favorite.lng);
            cv.put("active",favorite.active);
            cv.put("type",favorite.type);
            // insert itself returns -1 on failure. Any exception thrown while building the values
            // or inserting also yields -1, and release runs in finally either way.
            idInserted = writableDb.insert("favorite",null,cv);
        }catch (Exception e){
            idInserted = -1;
        }finally {
            release();
        }
        return idInserted;
    }
    public boolean updateFavoriteId(int id, int newFavoriteId){
        ContentValues cv = new ContentValues();
        cv.put("favoriteId",newFavoriteId);
        // Returns true when at least one row got the new favoriteId.
        return  writableDb.update("favorite", cv, StringUtils.whereEqualsInt("_id=",id),null) > 0;
    }
    public boolean favoriteExists(String name){
        open();
        // The argument is normalized the same way, so asking for "HOME" finds a row stored as
        // "Casa".
        Cursor cursor = writableDb.query("favorite",new String[]{"favoriteId"},"name= ?",new String[]{this.normalizeFavoriteName(name)},null,null,null);
        int numRows = cursor.getCount();
        cursor.close();
        release();
        return numRows>0;
    }
    public boolean deleteAllFavorites(boolean includeActive){
        open();
        boolean res = writableDb.delete("favorite",null,null) >0;
        closeIfUnused(includeActive);
        return res;
    }

    /** Whether a favorite with this street address is stored. */
    public boolean containsFavorite(String address){
        open();
        Cursor cursor = writableDb.query("favorite",new String[]{"_id"},"address= ?",new String[]{address},null,null,null);
        int numRows = cursor.getCount();
        cursor.close();
        release();
        return numRows>0;
    }

    /** Empties the home (1) and work (2) recents, which then hold only their seed names. */
    public void clearRecents(boolean includeActive){
        open();
        ContentValues cv = new ContentValues();
        for (String column : new String[]{"address", "addressNumber", "Complement", "neighborhood", "city", "state", "reference"})
            cv.putNull(column);
        // Coordinates are reset to "0" rather than NULL. Rows of other types are left as they are.
        cv.put("lat", "0");
        cv.put("lng", "0");
        writableDb.update("recent", cv, "type IN (1, 2)", null);
        closeIfUnused(includeActive);
    }
}
