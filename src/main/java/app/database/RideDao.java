/*
 * Mirrors rides in the Ride table keyed by corridaId, using Payment as the ride record and
 * Destination for the three destination columns. insertRide works as an upsert: it asks rideExists
 * first, then either updates the row or inserts a new one. deleteRide removes a ride together with
 * its Route and Message rows. keepRides uses deleteRide to drop every stored ride missing from a
 * given list.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.ui.App;

import app.model.Destination;
import app.model.Payment;
import common.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RideDao extends DatabaseManager {
    /**
     * Set by both constructors: to the activity's application context, or to App.instance.
     */
    public Context context;

    /**
     * Takes the application context from the activity, so the DAO keeps no reference to the
     * activity itself.
     */
    public  RideDao(AppCompatActivity activity){
        super(activity.getApplicationContext());
        this.context = activity.getApplicationContext();
    }
    public  RideDao(){
        super(App.instance);
        this.context = App.instance;
    }

    /**
     * True when at least one Ride row has this corridaId.
     */
    public boolean rideExists(String corrida){
        open();
        Cursor cursor = writableDb.query("Ride",new String[]{"corridaId"},StringUtils.whereEquals("corridaId=",corrida),null,null,null, null);
        int numRows = cursor.getCount();
        cursor.close();
        release();
        return numRows>0;
    }
    public Payment getRide(String corridaId){
        Payment ride = null;
        // The projection must name every column read below. getColumnIndex returns -1 for a name
        // missing here, and the getters then fail.
        Cursor cursor = writableDb.query("Ride",new String[]{"corridaId", "os", "businessName", "coopName", "passenger", "address", "addressNumber",
                "addressComplement", "neighborhood", "city", "state", "reference", "phone_1", "phone_2", "cellphone",
                "userName", "destiny", "voucher", "payment", "cc", "registration", "flgStatus", "previsionDate",
                "solicityDate", "pa", "time", "error", "errorNumber", "vtr", "lat", "lng", "driversName", "placa",
                "coopPhone", "m_phone_1", "prog", "rating", "driverProfile", "photo", "price", "latDestiny",
                "lngDestiny", "mark", "model", "formaPGTO", "ratingMotorista", "cardUserID", "latDestinyRide",
                "lngDestinyRide"},StringUtils.whereEquals("corridaId=",corridaId),null,null,null, null);
        // Returns null when no row matches. If several rows matched, the loop would leave the
        // fields of the last one.
        if(cursor.getCount()>0) {
            ride=new Payment();
            if (cursor.moveToFirst()) {
                do {
                    // corridaId is read as an int and turned back into a string, so an id stored
                    // as 7 comes back as "7".
                    ride.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("corridaId")));
                    ride.os = cursor.getString(cursor.getColumnIndex("os"));
                    ride.businessName = cursor.getString(cursor.getColumnIndex("businessName"));
                    ride.coopName = cursor.getString(cursor.getColumnIndex("coopName"));
                    ride.passenger = cursor.getString(cursor.getColumnIndex("passenger"));
                    ride.address = cursor.getString(cursor.getColumnIndex("address"));
                    ride.addressNumber = cursor.getString(cursor.getColumnIndex("addressNumber"));
                    ride.addressComplement = cursor.getString(cursor.getColumnIndex("addressComplement"));
                    ride.neighborhood = cursor.getString(cursor.getColumnIndex("neighborhood"));
                    ride.city = cursor.getString(cursor.getColumnIndex("city"));
                    ride.state = cursor.getString(cursor.getColumnIndex("state"));
                    ride.reference = cursor.getString(cursor.getColumnIndex("reference"));
                    ride.setPhone1(cursor.getString(cursor.getColumnIndex("phone_1")));
                    ride.setPhone2(cursor.getString(cursor.getColumnIndex("phone_2")));
                    ride.setCellphone(cursor.getString(cursor.getColumnIndex("cellphone")));
                    ride.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    ride.voucher = cursor.getString(cursor.getColumnIndex("voucher"));
                    ride.payment = cursor.getString(cursor.getColumnIndex("payment"));
                    ride.cc = cursor.getString(cursor.getColumnIndex("cc"));
                    ride.registration = cursor.getString(cursor.getColumnIndex("registration"));
                    ride.flgStatus = cursor.getString(cursor.getColumnIndex("flgStatus"));
                    ride.previsionDate = cursor.getString(cursor.getColumnIndex("previsionDate"));
                    ride.solicityDate = cursor.getString(cursor.getColumnIndex("solicityDate"));
                    ride.pa = cursor.getString(cursor.getColumnIndex("pa"));
                    ride.time = cursor.getString(cursor.getColumnIndex("time"));
                    ride.error = cursor.getString(cursor.getColumnIndex("error"));
                    ride.errorNumber = cursor.getString(cursor.getColumnIndex("errorNumber"));
                    ride.lat = cursor.getString(cursor.getColumnIndex("lat"));
                    ride.lng = cursor.getString(cursor.getColumnIndex("lng"));
                    ride.vtr = cursor.getString(cursor.getColumnIndex("vtr"));
                    ride.driversName = cursor.getString(cursor.getColumnIndex("driversName"));
                    ride.placa = cursor.getString(cursor.getColumnIndex("placa"));
                    ride.setCoopPhone(cursor.getString(cursor.getColumnIndex("coopPhone")));
                    ride.mPhone1 = cursor.getString(cursor.getColumnIndex("m_phone_1"));
                    ride.prog = cursor.getString(cursor.getColumnIndex("prog"));
                    // rating is read as an int, while ratingMotorista below stays a string.
                    ride.rating = cursor.getInt(cursor.getColumnIndex("rating"));
                    ride.driverProfile = cursor.getString(cursor.getColumnIndex("driverProfile"));
                    // insertRide does not put photo, so an upsert through insertRide leaves this
                    // column untouched.
                    ride.photo = cursor.getBlob(cursor.getColumnIndex("photo"));
                    ride.price = cursor.getString(cursor.getColumnIndex("price"));
                    ride.mark = cursor.getString(cursor.getColumnIndex("mark"));
                    ride.model = cursor.getString(cursor.getColumnIndex("model"));
                    String destiny = cursor.getString(cursor.getColumnIndex("destiny"));
                    String destinyLat = cursor.getString(cursor.getColumnIndex("latDestiny"));
                    String destinyLng = cursor.getString(cursor.getColumnIndex("lngDestiny"));
                    // Destination is rebuilt from three separate columns. insertRide splits it the
                    // same way into name, latitude and longitude.
                    ride.destination = new Destination(destiny,destinyLat,destinyLng);
                    ride.paymentMethod = cursor.getString(cursor.getColumnIndex("formaPGTO"));
                    ride.ratingMotorista = cursor.getString(cursor.getColumnIndex("ratingMotorista"));
                    ride.cardUserID =  cursor.getString(cursor.getColumnIndex("cardUserID"));
                    ride.latDestinyRide = cursor.getString(cursor.getColumnIndex("latDestinyRide"));
                    ride.lngDestinyRide = cursor.getString(cursor.getColumnIndex("lngDestinyRide"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return ride;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. A ride already stored is
     * updated in place instead (the count of rows updated is returned), keeping its rating and photo.
     */
    public long insertRide(Payment ride) {
       ContentValues cv = new ContentValues();
       // Integer.parseInt throws NumberFormatException for a null or non-numeric id, before
       // anything is written.
       cv.put("corridaId",Integer.parseInt(ride.id));
       cv.put("os",ride.getOs());
       // Several text fields are trimmed and turned into "" when null, while cellphone stays null.
       // getRide then reads "" for those fields instead of null.
       cv.put("businessName",(ride.businessName!=null)?ride.businessName.trim():"");
       cv.put("coopName",ride.getCoopName());
       cv.put("passenger",ride.getPassenger());
       cv.put("address",ride.getAddress());
       cv.put("addressNumber",ride.getAddressNumber());
       cv.put("addressComplement",ride.getAddressComplement());
       cv.put("neighborhood",ride.getNeighborhood());
       cv.put("city",ride.getCity());
       cv.put("state",ride.getState());
       cv.put("reference",ride.getReference());
       cv.put("phone_1",ride.phone1);
       cv.put("phone_2",ride.phone2);
       cv.put("cellphone",(ride.phone!=null)?ride.phone.trim():null);
       cv.put("userName",(ride.userName!=null)?ride.userName.trim():"");
       cv.put("voucher",(ride.voucher!=null)?ride.voucher:"");
       cv.put("payment",(ride.payment!=null)?ride.payment:"");
       cv.put("cc",(ride.cc!=null)?ride.cc:"");
       cv.put("registration",(ride.registration!=null)?ride.registration:"");
       cv.put("flgStatus",ride.getFlgStatus());
       cv.put("previsionDate",ride.getPrevisionDate());
       cv.put("solicityDate",ride.getSolicityDate());
       cv.put("pa",(ride.pa!=null)?ride.pa.trim():"");
       cv.put("time",ride.getTime());
       cv.put("error",(ride.error!=null)?ride.error.trim():"");
       cv.put("errorNumber",(ride.errorNumber!=null)?ride.errorNumber.trim():"");
       cv.put("lat",ride.getLat());
       cv.put("lng",ride.getLng());
       cv.put("vtr",ride.getVtr());
       cv.put("driversName",ride.getDriversName());
       cv.put("placa",ride.getPlaca());
       // coopPhone is filled from getFax(), and getRide hands it back through setCoopPhone.
       cv.put("coopPhone",ride.getFax());
       cv.put("m_phone_1",ride.mPhone1);
       cv.put("prog",ride.prog);
       cv.put("rating",ride.rating);
       cv.put("driverProfile",ride.driverProfile);
       cv.put("price",ride.price);
       cv.put("mark",ride.getMark());
       cv.put("model",ride.model);
       cv.put("ratingMotorista",ride.ratingMotorista);
       // ride.destination must be non-null, or a NullPointerException is thrown here before the
       // insert.
       cv.put("destiny",ride.destination.name);
       cv.put("latDestiny",ride.destination.latitude);
       cv.put("lngDestiny",ride.destination.longitude);
       cv.put("formaPGTO",ride.paymentMethod);
       cv.put("cardUserID",ride.cardUserID);
        cv.put("latDestinyRide",ride.latDestinyRide);
        cv.put("lngDestinyRide",ride.lngDestinyRide);
        // rideExists opens and releases the database itself, so it runs before this method's own
        // open().
        boolean exists = rideExists(ride.id);
        open();
       // For an existing ride, rating is dropped from the values so the stored rating is kept. For
       // example, a ride stored with rating 5 keeps 5 even if ride.rating is 0.
       if (exists)
           cv.remove("rating");
       // An update returns the number of rows changed (1 for one stored ride), and an insert
       // returns the new row id. The update matches corridaId against the raw ride.id string.
       long idInserted = exists ? writableDb.update("Ride", cv, "corridaId=?", new String[]{ride.id})
               : writableDb.insert("Ride",null,cv);
        release();
        return idInserted;
    }

    
    /** Writes the given columns into the row of the ride. */
    public void updateRide(String corridaId, ContentValues values) {
        open();
        // Only the columns in values change. A corridaId with no row updates nothing and reports
        // nothing.
        writableDb.update("Ride", values, "corridaId=?", new String[]{corridaId});
        release();
    }

    /** Removes the ride with its route points and messages. */
    public void deleteRide(String corridaId) {
        open();
        // Each table is cleared of the ride's rows with its own delete statement, in the order
        // Ride, Route, Message.
        for (String table : new String[]{"Ride", "Route", "Message"})
            writableDb.delete(table, "corridaId=?", new String[]{corridaId});
        release();
    }

    /** Removes the rides whose corridaId is not in the list. */
    public void keepRides(List<String> corridaIds) {
        open();
        Cursor cursor = writableDb.query("Ride", new String[]{"corridaId"}, null, null, null, null, null);
        // Ids are collected first and deleted only after the cursor is closed and released,
        // because deleteRide opens and releases the database once per ride.
        List<String> gone = new ArrayList<>();
        while (cursor.moveToNext())
            if (!corridaIds.contains(String.valueOf(cursor.getInt(0))))
                gone.add(String.valueOf(cursor.getInt(0)));
        cursor.close();
        release();
        for (String corridaId : gone)
            deleteRide(corridaId);
    }
}
