/*
 * Stores ride chat messages in the Message table, carrying them in TimeSlot fields: startTime is
 * the message id, endTime the ride id, note the text and count the origin. insertMessages skips
 * ids already present and reports whether anything new arrived. getMessages reads a ride's
 * messages back into a TimeSlotGroup, while markRead and getLastMessageId work per ride.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.telletec.taxion.ui.App;

import app.model.TimeSlot;
import app.model.TimeSlotGroup;
import app.util.AppUtils;
import common.text.StringUtils;

public class MessageDao extends DatabaseManager {
    public MessageDao(){
        super(App.instance);
    }
    public boolean insertMessages(TimeSlotGroup messages) {
        boolean hasNewMessages = false;
        try {
            for(TimeSlot message : messages.slots){
                open();
                // Each message is checked by id before inserting, so a batch received twice adds
                // nothing the second time. New rows start with read = 0.
                if(!messageExists(message.startTime)){
                    ContentValues cv = new ContentValues();
                    cv.put("messageId",Long.valueOf(message.startTime));
                    cv.put("corridaId",Long.valueOf(message.endTime));
                    cv.put("message",message.note);
                    cv.put("date", AppUtils.formatDate(message.date,"dd/MM/yyyy HH:mm:ss"));
                    cv.put("origin",message.count);
                    cv.put("read", 0);
                    writableDb.insert("Message",null,cv);
                    hasNewMessages = true;
                }
                release();
            }
        }catch (Exception e){}
        return hasNewMessages;
    }

    public boolean messageExists(long id){
        open();
        // The limit of 1 caps the count at one, which is all the existence check needs.
        Cursor cursor = writableDb.query("Message",new String[]{"corridaId"},"messageId="+id,null,null,null, null,"1");
        int numRows = cursor.getCount();
        cursor.close();
        release();
        return numRows>0;
    }

    public TimeSlotGroup getMessages(String corrida){
        TimeSlotGroup messages = null;
        Cursor cursor = writableDb.query("Message",new String[]{"messageId", "corridaId", "message", "date", "origin"},StringUtils.whereEquals("corridaId=",corrida),null,null,null, null);
        // With no rows the method returns null rather than an empty group.
        if(cursor.getCount()>0) {
            messages = new TimeSlotGroup();
            if (cursor.moveToFirst()) {
                do {
                    TimeSlot message = new TimeSlot();
                    message.startTime = cursor.getInt(cursor.getColumnIndex("messageId"));
                    message.endTime = cursor.getInt(cursor.getColumnIndex("corridaId"));
                    message.note = cursor.getString(cursor.getColumnIndex("message"));
                    message.date = AppUtils.parseDate(cursor.getString(cursor.getColumnIndex("date")),"dd/MM/yyyy HH:mm:ss");
                    message.count = cursor.getInt(cursor.getColumnIndex("origin"));
                    // This is overwritten on every row, so updatedAt ends as the id of the last
                    // row the cursor yields. Without ORDER BY, that order is left to SQLite.
                    messages.updatedAt = message.startTime;
                    messages.slots.add(message);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return messages;
    }

    /** The highest message id stored for the ride, 0 when it has none. */
    public long getLastMessageId(String corrida) {
        open();
        Cursor cursor = writableDb.rawQuery("SELECT MAX(messageId) FROM Message WHERE corridaId=?", new String[]{corrida});
        // MAX over no rows still yields one row holding NULL, which getLong reads as 0.
        long id = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        cursor.close();
        release();
        return id;
    }

    /** Marks every message of the ride as read. */
    public void markRead(String corrida) {
        ContentValues cv = new ContentValues();
        cv.put("read", 1);
        open();
        writableDb.update("Message", cv, "corridaId=?", new String[]{corrida});
        release();
    }
}
