/*
 * Holds a user record in the User table, treated as a single row. getUser passes the stored text
 * columns through cipher.decrypt, except photo, which is read as a blob, and registerGCM, which is
 * read as stored. updateGcmToken writes the token as given to every User row.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.UserProfile;
import app.auth.util.LocationTracker;

public class UserDao extends DatabaseManager {
    public LocationTracker cipher;
    public UserDao(Context context,LocationTracker cipher){
        super(context);
        this.cipher = cipher;
    }

    public boolean deleteUser(boolean includeActive){
        open();
        // Deletes every row, and ends with closeIfUnused, which takes includeActive, in place of
        // release.
        long id = writableDb.delete("User",null,null);
        closeIfUnused(includeActive);
        return id > 0;
    }

    public boolean updateGcmToken(String token){
        open();
        ContentValues cv = new ContentValues();
        cv.put("registerGCM",token);
        // True when at least one User row exists to receive the token.
        boolean res = writableDb.update("User",cv,null,null) > 0;
        release();
        return res;
    }
    public UserProfile getUser(){
        // Stays null when the table is empty; with several rows, the last one read wins.
        UserProfile user = null;
        open();
        Cursor cursor = writableDb.query("User",new String[]{"name", "email", "password", "cellphone", "fbid", "photo", "registerGCM", "guid"},null,null,null,null, null);
        if (cursor.moveToFirst()) {
            do {
                user= new UserProfile();
                user.name = cipher.decrypt(cursor.getString(cursor.getColumnIndex("name")));
                user.email = cipher.decrypt(cursor.getString(cursor.getColumnIndex("email")));
                user.avatarUrl = cipher.decrypt(cursor.getString(cursor.getColumnIndex("password")));
                user.cellphone = cipher.decrypt(cursor.getString(cursor.getColumnIndex("cellphone")));
                user.facebook = cipher.decrypt(cursor.getString(cursor.getColumnIndex("fbid")));
                user.picture = cursor.getBlob(cursor.getColumnIndex("photo"));
                // registerGCM is read without decrypt, matching updateGcmToken, which stores the
                // token as given.
                user.sessionToken = cursor.getString(cursor.getColumnIndex("registerGCM"));
                user.guid = cipher.decrypt(cursor.getString(cursor.getColumnIndex("guid")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        release();
        return user;
    }
}
