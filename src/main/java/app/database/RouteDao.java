/*
 * Records a ride's vehicle positions in the Route table through LocationRecord, whose address
 * field carries the ride id and whose label carries the status. insertRoute skips a position whose
 * ride and timestamp are already stored. getLastRoute returns the most recently inserted position
 * by _id. Dates are stored as dd/MM/yyyy HH:mm:ss text and coordinates as decimal strings.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.telletec.taxion.ui.App;

import app.model.LocationRecord;
import app.util.AppUtils;

import java.util.Date;

public class RouteDao extends DatabaseManager {
    public RouteDao(){
        super(App.instance);
    }
    public boolean routeExists(String corrida, Date date){
        open();
        // Dates are compared as formatted text to the second, so two positions within the same
        // second count as one.
        Cursor cursor = writableDb.query("Route",new String[]{"corridaId"},"corridaId=? and date=?",new String[]{corrida, AppUtils.formatDate(date,"dd/MM/yyyy HH:mm:ss")},null,null, null);
        int numRows = cursor.getCount();
        cursor.close();
        release();
        return numRows>0;
    }

    public LocationRecord getLastRoute(String corrida,String status){
        LocationRecord route = null;
        Cursor cursor = null;
        try {
            // Sorting newest first by _id with a limit of 1 means only the latest inserted row is
            // read.
            cursor = writableDb.query("Route", new String[]{"corridaId", "date", "lat", "lng", "status"}, "corridaId=?", new String[]{corrida}, null, null, "_id DESC", "1");
            if (cursor.getCount() > 0) {
                route=new LocationRecord();
                if (cursor.moveToFirst()) {
                    do {
                        route.address = String.valueOf(cursor.getInt(cursor.getColumnIndex("corridaId")));
                        route.date = AppUtils.parseDate(cursor.getString(cursor.getColumnIndex("date")), "dd/MM/yyyy HH:mm:ss");
                        // A null or malformed lat or lng throws here. The catch turns any such
                        // failure into a null result after printing the message.
                        route.latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lat")));
                        route.longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lng")));
                        route.label = (cursor.getString(cursor.getColumnIndex("status")));
                    } while (cursor.moveToNext());
                }
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            route = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return route;
    }

    /** Stores a position of the ride's vehicle unless the same instant is already stored. */
    public void insertRoute(LocationRecord route) {
        // A null route or date returns without writing. routeExists runs before open() because it
        // opens and releases on its own.
        if (route == null || route.date == null || routeExists(route.address, route.date))
            return;
        ContentValues cv = new ContentValues();
        // Long.valueOf throws NumberFormatException for a non-numeric address, and nothing here
        // catches it.
        cv.put("corridaId", Long.valueOf(route.address));
        cv.put("date", AppUtils.formatDate(route.date, "dd/MM/yyyy HH:mm:ss"));
        cv.put("lat", String.valueOf(route.latitude));
        cv.put("lng", String.valueOf(route.longitude));
        cv.put("status", route.label);
        open();
        writableDb.insert("Route", null, cv);
        release();
    }
}
