/*
 * Keeps the local favorite table in step with the server through a FavoriteController. One pass
 * first removes inactive rows that have no favoriteId, then sends active rows without a favoriteId
 * for insertion. If there are none to insert, it sends every inactive row for deletion, and if
 * there are none of those either, it asks for server favorites changed since the session's last
 * sync time. The FavoriteSyncListener registered in the constructor continues this chain when the
 * controller's requests finish. The parcel form carries only mode.
 */
package app.address.controller;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.telletec.taxion.ui.App;

import app.database.DatabaseManager;
import app.database.FavoriteDao;
import app.model.Favorite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

	public class FavoriteSync implements Serializable, Parcelable {

		private static final long serialVersionUID = 4511L;

		/**
		 * Only the Context constructor sets this; the parcel and empty constructors leave it null.
		 */
		public FavoriteController database;
		
		/**
		 * Wall-clock milliseconds at the start of the latest pass; 0 means no pass has run.
		 */
		public long lastSyncTime = 0; 
		/**
		 * run is synchronized on this Runnable, so two passes through the same instance cannot
		 * overlap.
		 */
		public Runnable syncTask = new Runnable() {
		
			@Override
			public synchronized void run() { 
		
					try {
					
						lastSyncTime = System.currentTimeMillis();
						syncFavorites(FavoriteSync.this);
					
					} catch (Exception e) {
					
						System.out.println(e.getMessage());
					
					}
			} 
		};

		/**
		 * Control data is read from the database and filtered before any network request, and each
		 * cursor is closed before the next step starts.
		 */
		public static void syncFavorites(FavoriteSync control){
			
			Favorite.FavoriteStatus status = Favorite.FavoriteStatus.ON;
			
			ArrayList<Favorite> deletedFavorites 	= new ArrayList<Favorite>();
			ArrayList<Favorite> ontimeFavorites 	= new ArrayList<Favorite>();

			// Read off deleted records
			FavoriteDao dao = control.database.favoriteDatabase;
			dao.open();
			
			// Rows with active 0 and no favoriteId are only deleted locally below; no server
			// request is made for them.
			Cursor cursor = DatabaseManager.writableDb.query("favorite",
					new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
					"city", "state", "reference", "lat", "lng", "active", "type"}, "active = 0 AND favoriteId IS NULL",
					null, null, null, null);

			if (cursor.getCount() > 0 && cursor.moveToFirst()){

				do {

					Favorite off = new Favorite();
					off.id 				= cursor.getInt(cursor.getColumnIndex("_id"));
					off.favoriteId 		= cursor.getInt(cursor.getColumnIndex("favoriteId"));
					// Names are normalized here and in pushLocalFavorites but not in the
					// new-record query below.
					off.name 			= dao.normalizeFavoriteName(cursor.getString(cursor.getColumnIndex("name")));
					off.address 		= cursor.getString(cursor.getColumnIndex("address"));
					off.addressNumber 	= cursor.getString(cursor.getColumnIndex("addressNumber"));
					off.complement 		= cursor.getString(cursor.getColumnIndex("Complement"));
					off.neighborhood 	= cursor.getString(cursor.getColumnIndex("neighborhood"));
					off.city 			= cursor.getString(cursor.getColumnIndex("city"));
					off.state 			= cursor.getString(cursor.getColumnIndex("state"));
					off.reference 		= cursor.getString(cursor.getColumnIndex("reference"));
					off.lat 			= cursor.getString(cursor.getColumnIndex("lat"));
					off.lng 			= cursor.getString(cursor.getColumnIndex("lng"));
					off.active 			= cursor.getInt(cursor.getColumnIndex("active"));
					off.status 			= status;
					off.type 			= cursor.getInt(cursor.getColumnIndex("type"));
					deletedFavorites.add(off);

				} while (cursor.moveToNext());
			}

			dao.release();

			cursor.close();

			// Each delete opens and releases the DAO on its own.
			for (Favorite off : deletedFavorites ){

				FavoriteController controller = control.database;
				int id = off.id;
				controller.favoriteDatabase.open();
				controller.favoriteDatabase.deleteFavorite(id);
				controller.favoriteDatabase.release();

			}

			// Read off new records
			FavoriteDao newDao = control.database.favoriteDatabase;
			newDao.open();
			
			Cursor newCursor = DatabaseManager.writableDb.query("favorite",
					new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
					"city", "state", "reference", "lat", "lng", "active", "type"}, "favoriteId IS NULL AND active = 1",
					null, null, null, null);

			if (newCursor.getCount() > 0 && newCursor.moveToFirst()){

				do {

					Favorite off = new Favorite();
					off.id 				= newCursor.getInt(newCursor.getColumnIndex("_id"));
					off.favoriteId 		= newCursor.getInt(newCursor.getColumnIndex("favoriteId"));
					off.name 			= newCursor.getString(newCursor.getColumnIndex("name"));
					off.address 		= newCursor.getString(newCursor.getColumnIndex("address"));
					off.addressNumber 	= newCursor.getString(newCursor.getColumnIndex("addressNumber"));
					off.complement 		= newCursor.getString(newCursor.getColumnIndex("Complement"));
					off.neighborhood 	= newCursor.getString(newCursor.getColumnIndex("neighborhood"));
					off.city 			= newCursor.getString(newCursor.getColumnIndex("city"));
					off.state 			= newCursor.getString(newCursor.getColumnIndex("state"));
					off.reference 		= newCursor.getString(newCursor.getColumnIndex("reference"));
					off.lat 			= newCursor.getString(newCursor.getColumnIndex("lat"));
					off.lng 			= newCursor.getString(newCursor.getColumnIndex("lng"));
					off.active 			= newCursor.getInt(newCursor.getColumnIndex("active"));
					off.status 			= status;
					off.type 			= newCursor.getInt(newCursor.getColumnIndex("type"));
					ontimeFavorites.add(off);

				} while (newCursor.moveToNext());
			}

			newCursor.close();
			newDao.release();

			boolean inserted;
			
			// All new rows go out in one requestInsertFavorites call with id 0; the later steps
			// are then left to the listener callbacks.
			if (ontimeFavorites.size() > 0){ 

				control.database.requestInsertFavorites(0, ontimeFavorites);
				inserted = true;

			} else {
									
				inserted = false;

			}

			// Short-circuit order matters: pushLocalFavorites runs only when nothing was inserted,
			// and the fetch runs only when that also found nothing. Example: 0 new rows and 2
			// inactive rows send one delete request and no fetch.
			if (!inserted && !control.pushLocalFavorites())
				control.updateLastSync(App.session.config.lastFavoriteSync);
			
		}

		public final void updateLastSync(Date lastSync){
			
				// Request id 0 with the given date asks the controller for favorites from that
				// point on.
				database.requestFavorites(0, lastSync);
			
		}
		
		/**
		 * Returns true when a delete request was sent. Because it selects every row with active 0,
		 * when it runs after syncFavorites' first step it sees only inactive rows that have a
		 * favoriteId.
		 */
		public final boolean pushLocalFavorites(){
			
			// Read off deleted records
			FavoriteDao dao = database.favoriteDatabase;
			ArrayList<Favorite> pushedFavorites 	= new ArrayList<Favorite>();
			dao.open();
			
			Cursor cursor = DatabaseManager.writableDb.query("favorite",
					new String[]{"_id", "favoriteId", "name", "address", "addressNumber", "Complement", "neighborhood",
					"city", "state", "reference", "lat", "lng", "active", "type"}, "active = 0", null, null, null, null);

			if (cursor.getCount() > 0 && cursor.moveToFirst()){
				do {
					Favorite off = new Favorite();
					off.id 				= cursor.getInt(cursor.getColumnIndex("_id"));
					off.favoriteId 		= cursor.getInt(cursor.getColumnIndex("favoriteId"));
					off.name 			= dao.normalizeFavoriteName(cursor.getString(cursor.getColumnIndex("name")));
					off.address 		= cursor.getString(cursor.getColumnIndex("address"));
					off.addressNumber 	= cursor.getString(cursor.getColumnIndex("addressNumber"));
					off.complement 		= cursor.getString(cursor.getColumnIndex("Complement"));
					off.neighborhood 	= cursor.getString(cursor.getColumnIndex("neighborhood"));
					off.city 			= cursor.getString(cursor.getColumnIndex("city"));
					off.state 			= cursor.getString(cursor.getColumnIndex("state"));
					off.reference 		= cursor.getString(cursor.getColumnIndex("reference"));
					off.lat 			= cursor.getString(cursor.getColumnIndex("lat"));
					off.lng 			= cursor.getString(cursor.getColumnIndex("lng"));
					off.active 			= cursor.getInt(cursor.getColumnIndex("active"));
					off.status 			= Favorite.FavoriteStatus.ON;
					off.type 			= cursor.getInt(cursor.getColumnIndex("type"));
					pushedFavorites.add(off);
				} while (cursor.moveToNext());
			}

			cursor.close();

			dao.release();
					
			if (pushedFavorites.size() > 0){ 

				database.requestDeleteFavorites(0, pushedFavorites);
				
				return true;
				
			}
			
			return false;

		}

		public Context context;
		
		/**
		 * Creates a new FavoriteController for the context and wires a listener back to this
		 * object.
		 */
		public FavoriteSync(Context app){

			context	= app;
			database= new FavoriteController(context);
			
			FavoriteSyncListener controller = new FavoriteSyncListener(this);
			
			// Database callback
			if (database.listeners.size()==0){
				database.listeners.add(controller);
			}
			
		}

		/**
		 * The only state written to and read from a Parcel.
		 */
		public int mode;

		public static final Parcelable.Creator<FavoriteSync> CREATOR = new Parcelable.Creator<FavoriteSync>() {
			
			public FavoriteSync createFromParcel(Parcel in) {
				
				return new FavoriteSync(in);
				
			}

			public FavoriteSync[] newArray(int size) {
				
				return new FavoriteSync[size];
				
			}
	 	
		};

		@Override
		public int describeContents() {
			
			return 0;
			
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

			dest.writeInt(mode);
			
		}
		
		public FavoriteSync(Parcel in){
			
			mode= in.readInt();
			
		}

		public FavoriteSync(){
			
		}

		/**
		 * The pass runs on every call. The age check only decides whether syncTask is first
		 * wrapped in a new Thread. Example: a last pass 45000 ms ago gives 45 seconds, which is
		 * more than 30, so it is wrapped.
		 */
		public void refresh(){
			
			if (lastSyncTime == 0 || 
											lastSyncTime != 0 &&
									((int) ((System.currentTimeMillis() - lastSyncTime)/1000 ) > 30 )){

					syncTask = new Thread(syncTask); 
				
			}

			// Calling run on a Thread, rather than start, executes the pass on the caller's
			// thread.
			syncTask.run();
			
		}
		
	}
