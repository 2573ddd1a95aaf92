/*
 * Manages saved favorite addresses and recent destinations in the local SQLite tables "favorite"
 * and "recent", and syncs favorites with the server through JSON posts. Most local operations open
 * the matching DAO, run their queries through the static DatabaseManager.writableDb and release
 * the DAO afterwards. The request methods only build and send a body; replies arrive later through
 * response handlers bound to the ServiceClient, and the constructor links that client back to this
 * controller with a FavoriteCallback. Favorites that already have a server id are soft-deleted,
 * and recents are trimmed after each insert. Only the version field travels through a Parcel.
 */
package app.address.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import app.api.DeleteFavoritesResponseHandler;
import app.api.FavoritesResponseHandler;
import app.api.InsertFavoritesResponseHandler;
import app.api.ServiceClient;
import app.database.ConfigDao;
import app.database.DatabaseManager;
import app.database.FavoriteDao;
import app.database.LabelNormalizer;
import app.model.Favorite;
import app.model.FavoriteGroup;
import app.model.OperationCallback;
import app.model.OperationCallback.CallbackResult;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteController implements Serializable, Parcelable {

    private static final long serialVersionUID = 989844L;

    // Parcelable
    public static final Parcelable.Creator<FavoriteController> CREATOR = new Parcelable.Creator<FavoriteController>() {
        @Override
        public FavoriteController createFromParcel(Parcel in) {
            return new FavoriteController(in, null);
        }

        @Override
        public FavoriteController[] newArray(int size) {
            return new FavoriteController[size];
        }
    };

    /**
     * Backs the "favorite" table: open() and release() bracket the favorite queries below, and it
     * also localizes labels and inserts or deletes rows.
     */
    public FavoriteDao favoriteDatabase;
    /**
     * Used for the "recent" table and for normalizeLabel, which is applied both when a name is
     * stored and when it is looked up, so the two match.
     */
    public LabelNormalizer recentDatabase;
    public ConfigDao favoriteWriter;

    public ServiceClient server;

    /**
     * The only state written to and read from a Parcel; the DAOs, the client and the listeners are
     * not carried across.
     */
    public int version;

    /**
     * Observers notified by the static notify methods below, in insertion order.
     */
    public List<OperationCallback> listeners = new ArrayList<OperationCallback>();

    /**
     * All collaborators are built from the same context. The FavoriteCallback added to the
     * client's listeners is how server responses reach this controller.
     */
    public FavoriteController(Context context) {
        this.favoriteDatabase = new FavoriteDao(context);
        this.recentDatabase = new LabelNormalizer(context);
        this.favoriteWriter = new ConfigDao(context);

        this.server = new ServiceClient(context);

        this.server.listeners.add(new FavoriteCallback(this));
    }

    /** The newest position a location provider of the device still holds, or null. */
    public Location getLastLocation() {
        Location last = null;
        // A SecurityException, as when location permission is missing, ends the scan and returns
        // the newest fix found before it, which may be null.
        try {
            LocationManager manager = (LocationManager) server.context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime(); for example, gps at 1000 ms and
                // network at 2000 ms yields the network fix.
                if (location != null && (last == null || location.getTime() > last.getTime()))
                    last = location;
            }
        } catch (SecurityException e) {
        }
        return last;
    }

    public static void notifyStart(FavoriteController instance, CallbackResult action) {
        for(OperationCallback listener : instance.listeners)
            listener.onFailed(action);
    }

    public static void notifyEnd(FavoriteController instance, CallbackResult action) {
        for(OperationCallback listener : instance.listeners)
            listener.onCanceled(action);
    }

    public static void notifyError(FavoriteController instance, CallbackResult action) {
        for(OperationCallback listener : instance.listeners)
            listener.onSucceeded(action);
    }

    public ArrayList<Favorite> getFavorites() {
        FavoriteDao database = this.favoriteDatabase;
        ArrayList<Favorite> favorites = new ArrayList<>();

        database.open();

        // Lists only active rows outside types 1 and 2, sorted by name, so rows that
        // removeFavorite flagged with active = 0 are hidden.
        Cursor c = DatabaseManager.writableDb.query("favorite",
                new String[] { "_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
                        "city", "state", "reference", "lat", "lng", "active", "type" },
                "active = 1 AND type NOT IN (1,2)", null, null, null, "name");
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                Favorite favorite = new Favorite();
                favorite.id = c.getInt(c.getColumnIndex("_id"));
                favorite.favoriteId = c.getInt(c.getColumnIndex("favoriteId"));
                // Only the name passes through the DAO's localizeLabel; the columns that follow
                // are copied as stored.
                favorite.name = database.localizeLabel(c.getString(c.getColumnIndex("name")));
                favorite.address = c.getString(c.getColumnIndex("address"));
                favorite.addressNumber = c.getString(c.getColumnIndex("addressNumber"));
                favorite.complement = c.getString(c.getColumnIndex("Complement"));
                favorite.neighborhood = c.getString(c.getColumnIndex("neighborhood"));
                favorite.city = c.getString(c.getColumnIndex("city"));
                favorite.state = c.getString(c.getColumnIndex("state"));
                favorite.reference = c.getString(c.getColumnIndex("reference"));
                favorite.lat = c.getString(c.getColumnIndex("lat"));
                favorite.lng = c.getString(c.getColumnIndex("lng"));
                favorite.active = c.getInt(c.getColumnIndex("active"));
                // status is set to ON for every row read, whatever the stored columns hold.
                favorite.status = Favorite.FavoriteStatus.ON;
                favorite.type = c.getInt(c.getColumnIndex("type"));
                favorites.add(favorite);
            } while (c.moveToNext());
        }
        c.close();

        database.release();

        return favorites;
    }

    /**
     * Returns the position of the first favorite whose type equals typeId, or -1 if none does.
     * index is bumped before the test, so the first element is 0; for example, types [3, 1, 1]
     * with typeId 1 give 1.
     */
    public final int indexOfType(ArrayList<Favorite> favorites, int typeId) {
        int index = -1;
        for (Favorite fav : favorites) {
            index++;
            if (fav.type == typeId) {
                return index;
            }
        }
        return -1;
    }

    public void requestFavorites(int requestNo, Date sinceDate) {
        try {
            Log.i("CtrFavorite", "getFavorits: " + requestNo + "|" + AppUtils.formatDate(sinceDate, "dd/MM/yyyy HH:mm:ss"));
            // A JSONException while the body is built is swallowed, and nothing is posted.
            JSONObject json = new JSONObject();
            // The since-date is sent as text in dd/MM/yyyy HH:mm:ss, the same pattern as the log
            // line, and the handler is given requestNo and sinceDate together with the reply.
            json.put("sLastUpdateDate", AppUtils.formatDate(sinceDate, "dd/MM/yyyy HH:mm:ss"));
            json.put("sToken", App.session.keyStore.keyName);

            // JSON content as request body
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }

            this.server.postJson("getFavorits", entity, new FavoritesResponseHandler(this.server, requestNo, sinceDate));
        } catch (JSONException e) {
        }
    }

    /**
     * Reads rows from "recent", newest date first. Any id other than -1 filters on _id, so the
     * result holds at most that one row, and an unknown id gives an empty list.
     */
    public ArrayList<FavoriteGroup> getRecents(int id) {
        LabelNormalizer database = this.recentDatabase;
        ArrayList<FavoriteGroup> recents = new ArrayList<>();

        database.open();

        // -1 returns every recent
        Cursor c = DatabaseManager.writableDb.query("recent",
                new String[] { "_id", "type", "name", "address", "addressNumber", "Complement", "neighborhood",
                        "city", "state", "reference", "lat", "lng", "date" },
                id == -1 ? null : "_id = " + id, null, null, null, "date DESC");
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                FavoriteGroup recent = new FavoriteGroup();
                recent.id = c.getInt(c.getColumnIndex("_id"));
                recent.type = c.getInt(c.getColumnIndex("type"));

                // Home and work labels are shown in the current language
                String name = c.getString(c.getColumnIndex("name"));
                // Matching uses the upper-cased stored name, so "casa", "Home" or "INICIO" all
                // show as R.string.lbl_home; other names are kept as stored.
                if (name.toUpperCase().equals("CASA") || name.toUpperCase().equals("HOME")
                        || name.toUpperCase().equals("INICIO")) {
                    name = App.instance.getString(R.string.lbl_home);
                } else if (name.toUpperCase().equals("TRABALHO") || name.toUpperCase().equals("WORK")
                        || name.toUpperCase().equals("TRABAJO")) {
                    name = App.instance.getString(R.string.lbl_work);
                }
                recent.name = name;

                recent.address = c.getString(c.getColumnIndex("address"));
                recent.addressNumber = c.getString(c.getColumnIndex("addressNumber"));
                recent.complement = c.getString(c.getColumnIndex("Complement"));
                recent.neighborhood = c.getString(c.getColumnIndex("neighborhood"));
                recent.city = c.getString(c.getColumnIndex("city"));
                recent.state = c.getString(c.getColumnIndex("state"));
                recent.reference = c.getString(c.getColumnIndex("reference"));
                recent.lat = c.getString(c.getColumnIndex("lat"));
                recent.lng = c.getString(c.getColumnIndex("lng"));
                recent.date = c.getLong(c.getColumnIndex("date"));
                recents.add(recent);
            } while (c.moveToNext());
        }
        c.close();

        database.release();

        return recents;
    }

    /**
     * A favorite with a server-side favoriteId above 0 is only flagged inactive, which hides it
     * from getFavorites. A favorite never synced, with favoriteId 0 or no row for id, is deleted
     * right away. Returns true when a row was updated or when the DAO reports the deletion
     * succeeded.
     */
    public boolean removeFavorite(int id) {
        int favoriteId = 0;

        this.favoriteDatabase.open();

        Cursor c = DatabaseManager.writableDb.query("favorite", new String[] { "favoriteId" } ,
                "_id"+"="+id, null, null, null, null);
        if (c.getCount() > 0 && c.moveToFirst())
            favoriteId = c.getInt(c.getColumnIndex("favoriteId"));
        c.close();

        boolean status = false;

        if(favoriteId > 0) {
            // Marca como inativo
            ContentValues args = new ContentValues();
            args.put("active", 0);

            status = DatabaseManager.writableDb.update("favorite", args, "_id" + "=" + id, null) > 0;
        } else {
            // Remove imediatamente
            status = this.favoriteDatabase.deleteFavorite(id);
        }

        this.favoriteDatabase.release();

        return status;
    }

    /**
     * Inserts only when no stored row has the same favoriteId; a duplicate returns false and
     * leaves the table untouched. The lookup is released before insertFavorite runs.
     */
    public boolean saveFavorite(Favorite favorite) {
        boolean status = false;

        DatabaseManager database = this.favoriteDatabase;
        int favoriteId = favorite.favoriteId;

        database.open();
        Cursor found = DatabaseManager.writableDb.query("favorite", new String[] { "favoriteId" },
                "favoriteId=" + favoriteId, null, null, null, null);
        int count = found.getCount();
        found.close();
        database.release();

        // Only favorites not stored yet are inserted
        if(count == 0)
        {
            long num = this.favoriteDatabase.insertFavorite(favorite);

            // A returned row id of -1 means the insert failed.
            status = num != -1;
        }

        return status;
    }

    /**
     * Recents are keyed by normalized name. A row with that name is overwritten in place, keeping
     * its _id while its date, address and other columns are refreshed; otherwise a new row is
     * inserted and the table is trimmed.
     */
    public boolean saveRecent(FavoriteGroup recent) {
        boolean status = false;

        int fid = 0;
        // The lookup is limited to one row, so when names are duplicated only the first match
        // found is updated.
        Cursor found = DatabaseManager.writableDb.query("recent", new String[] { "_id" }, "name=?",
                new String[] { String.valueOf(this.recentDatabase.normalizeLabel(recent.name)) },
                null, null, null, "1");
        if (found.getCount() > 0 && found.moveToFirst())
            fid = found.getInt(0);
        found.close();

        if(fid > 0) {
            // This overwrites id on the caller's object with the matched row, which the update
            // below then targets.
            recent.id = fid;
            ContentValues values = buildRecentValues(recent);

            this.recentDatabase.open();
            status = DatabaseManager.writableDb.update("recent", values, "_id = " + recent.id, null) > 0;
            this.recentDatabase.release();
        }
        else
        {
            ContentValues values = buildRecentValues(recent);

            this.recentDatabase.open();
            status = DatabaseManager.writableDb.insert("recent", null, values) > 0L;

            if (status) {

                // Keep only the three latest recents besides types 1 and 2
                ArrayList<Integer> result = new ArrayList<>();

                // Fetches the three largest _id values among the types that may be trimmed.
                Cursor c = DatabaseManager.writableDb.query("recent",
                        new String[]{"_id"},
                        "type NOT IN (1,2)",
                        null, null, null, "_id DESC", "3");

                if (c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        result.add(c.getInt(0));
                    } while (c.moveToNext());
                }
                c.close();

                // Build list to filter for deletion
                String ids = "";
                if (result.size() > 0) {
                    for (int id : result) {
                        // For example, rows 4, 7, 9 and 12 of type 0 give ids "12,9,7", so row 4
                        // is deleted. Rows of types 1 and 2 are never removed here.
                        ids += (ids.equals("") ? "" + id : "," + id);
                    }
                }

                DatabaseManager.writableDb.delete("recent", "_id NOT IN (" + ids + ") AND type NOT IN (1, 2)", null);
            }

            this.recentDatabase.release();
        }

        return status;
    }

    /**
     * Maps every column except _id. The name is normalized here so that saveRecent's name lookup
     * finds it, and callers choose between insert and update by _id separately.
     */
    private ContentValues buildRecentValues(FavoriteGroup recent) {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(recent.type));
        values.put("name", this.recentDatabase.normalizeLabel(recent.name));
        values.put("address", recent.address);
        values.put("addressNumber", recent.addressNumber);
        values.put("Complement", recent.complement);
        values.put("neighborhood", recent.neighborhood);
        values.put("city", recent.city);
        values.put("state", recent.state);
        values.put("reference", recent.reference);
        values.put("lat", recent.lat);
        values.put("lng", recent.lng);
        values.put("date", Long.valueOf(recent.date));
        return values;
    }

    public void requestDeleteFavorites(int requestNo, ArrayList<Favorite> favorites){
        try {
            StringBuilder ids = new StringBuilder();

            // Each server favoriteId gets a leading comma and substring(1) drops the first one, so
            // ids 5 and 8 become "5,8". The full list also goes to the handler with requestNo.
            for(Favorite favorite : favorites)
                ids.append("," + favorite.favoriteId);

            Log.i("CtrFavorite", "setDeleteFavorits: " + requestNo + "|" + ids.substring(1));
            JSONObject json = new JSONObject();
            json.put("sFavoritList", ids.substring(1));
            json.put("sToken", App.session.keyStore.keyName);

            // JSON content as request body
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }

            this.server.postJson("setDeleteFavorits", entity, new DeleteFavoritesResponseHandler(this.server, requestNo, favorites));
        } catch (JSONException e) {
        }
    }

    public void requestInsertFavorites(int requestNo, ArrayList<Favorite> favorites){
        Log.i("CtrFavorite", "setInsertListFavorits: " + requestNo + "|" + (favorites == null ? null : favorites.size()));
        try {
            JSONObject json = new JSONObject();

            JSONObject cFavoritosList = new JSONObject();
            JSONArray cFavoritosListParm = new JSONArray();

            for (Favorite favorite : favorites)
            {
                JSONObject object = new JSONObject();

                // favoritoID carries the local row id, not favoriteId.
                object.put("favoritoID", favorite.id);
                object.put("titulo", favorite.name);
                // org.json drops a key whose value is put as null, so usuarioID and datainc are
                // left out of each entry.
                object.put("usuarioID", (String)null);

                object.put("rua", favorite.address);
                object.put("numero", favorite.addressNumber);
                object.put("complemento", favorite.complement);
                object.put("referencia", favorite.reference);
                object.put("bairro", favorite.neighborhood);
                object.put("cidade", favorite.city);
                object.put("estado", favorite.state);

                object.put("latitude", favorite.lat);
                object.put("longitude", favorite.lng);

                object.put("datainc", (String)null);

                object.put("favoritoTypeId", favorite.type);

                cFavoritosListParm.put(object);
            }


            // The resulting body is {"sListFavorits":{"cFavoritosList":[...]},"sToken":...}.
            cFavoritosList.put("cFavoritosList", cFavoritosListParm);

            json.put("sListFavorits", cFavoritosList);
            json.put("sToken", App.session.keyStore.keyName);

            // JSON content as request body
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }

            this.server.postJson("setInsertListFavorits", entity, new InsertFavoritesResponseHandler(this.server, requestNo, favorites));
        } catch (JSONException e) {
        }
    }

    // Parcelable Constructor
    public FavoriteController(Parcel in, FavoriteCallback instance) {
        // Only version is read back, and the second argument is not used, so such an instance has
        // no DAOs or client until they are assigned.
        this.version = in.readInt();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must match the read in the Parcel constructor: one int, in the same order.
        out.writeInt(this.version);
    }

}
