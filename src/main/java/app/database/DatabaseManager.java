/*
 * Owns the app's SQLite database. SchemaHelper builds all seven tables on a fresh install and
 * migrates older files step by step up to schema 26. The outer class shares one helper, one
 * writable handle and an open counter through static fields. A DatabaseManager must be constructed
 * before open(), because open() builds the helper from the stored context. Each open() is paired
 * with release() or closeIfUnused(false), and the helper closes only when the counter reaches
 * zero.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseManager {

	public static class SchemaHelper extends SQLiteOpenHelper {

		/**
		 * onCreate never runs the migrations, so these definitions must already hold every column
		 * that onUpgrade adds to older files.
		 */
		private static final String CREATE_TABLE_CONFIG = "CREATE TABLE Config (_id INTEGER PRIMARY KEY AUTOINCREMENT, iv TEXT, lat TEXT, lng TEXT, dateSyncFavorite TEXT, language INTEGER, payment TEXT, business TEXT, discount INTEGER);";
		private static final String CREATE_TABLE_FAVORITE = "CREATE TABLE Favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, favoriteId INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, active INTEGER, formaPGTO TEXT, code TEXT, codeName TEXT, type INTEGER);";
		private static final String CREATE_TABLE_MESSAGE = "CREATE TABLE Message (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId INTEGER, corridaId INTEGER, message TEXT, date TEXT, origin INTEGER, read INTEGER);";
		private static final String CREATE_TABLE_USER = "CREATE TABLE User (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, email TEXT, password TEXT, cellphone TEXT, fbid TEXT, photo BLOB, registerGCM TEXT, guid TEXT);";
		private static final String CREATE_TABLE_RECENT = "CREATE TABLE Recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, date LONG);";
		private static final String CREATE_TABLE_ROUTE = "CREATE TABLE Route (_id INTEGER PRIMARY KEY AUTOINCREMENT, corridaId INTEGER, date TEXT, lat TEXT, lng TEXT, status TEXT);";
		private static final String CREATE_TABLE_RIDE = "CREATE TABLE Ride (_id INTEGER PRIMARY KEY AUTOINCREMENT, corridaId INTEGER, os TEXT, businessName TEXT, coopName TEXT, passenger TEXT, address TEXT, addressNumber TEXT, addressComplement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, phone_1 TEXT, phone_2 TEXT, cellphone TEXT, userName TEXT, destiny TEXT, voucher TEXT, payment TEXT, cc TEXT, registration TEXT, flgStatus TEXT, previsionDate TEXT, solicityDate TEXT, pa TEXT, time TEXT, error TEXT, errorNumber TEXT, lat TEXT, lng TEXT, vtr TEXT, driversName TEXT, placa TEXT, coopPhone TEXT, formaPGTO TEXT, code TEXT, codeName TEXT, m_phone_1 TEXT, prog TEXT, rating INTEGER, driverProfile TEXT, photo BLOB, price TEXT, latDestiny TEXT, lngDestiny TEXT, mark TEXT, model TEXT, ratingMotorista TEXT, cardUserID TEXT, latDestinyRide TEXT, lngDestinyRide TEXT);";

		public SchemaHelper(Context context) {
			// Version 26 must equal the last onUpgrade block; raising it needs a new block plus a
			// matching change to the CREATE strings above.
			super(context, "taxion.db", null, 26);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_USER);
			db.execSQL(CREATE_TABLE_CONFIG);
			db.execSQL(CREATE_TABLE_RIDE);
			db.execSQL(CREATE_TABLE_ROUTE);
			db.execSQL(CREATE_TABLE_FAVORITE);
			db.execSQL(CREATE_TABLE_MESSAGE);
			db.execSQL(CREATE_TABLE_RECENT);

			// Seeds two Recent rows of type 1 and 2 at zero coordinates, stamped with the current
			// time; upgrade block 20 inserts the same pair.
			db.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (1,'Casa', '0', '0', " + System.currentTimeMillis() + ");");
			db.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (2,'Trabalho', '0', '0', " + System.currentTimeMillis() + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			// The blocks are cumulative and run in order, so a file at version 20 runs blocks 21
			// through 26 and a file at version 1 runs them all. Each block may rely only on tables
			// and columns created before it.
			if (oldV < 2) {
				db.execSQL("ALTER TABLE Config ADD COLUMN dateSyncFavorite TEXT;");

				db.execSQL("ALTER TABLE Favorite ADD COLUMN favoriteId INTEGER;");
				db.execSQL("ALTER TABLE Favorite ADD COLUMN reference TEXT;");
				db.execSQL("ALTER TABLE Favorite ADD COLUMN active INTEGER;");
			}

			if (oldV < 3) {
				db.execSQL("ALTER TABLE Ride ADD COLUMN formaPGTO TEXT;");
				db.execSQL("ALTER TABLE Ride ADD COLUMN code TEXT;");
				db.execSQL("ALTER TABLE Ride ADD COLUMN codeName TEXT;");

				db.execSQL("ALTER TABLE Favorite ADD COLUMN formaPGTO TEXT;");
				db.execSQL("ALTER TABLE Favorite ADD COLUMN code TEXT;");
				db.execSQL("ALTER TABLE Favorite ADD COLUMN codeName TEXT;");
			}

			if (oldV < 4)
				db.execSQL("ALTER TABLE User ADD COLUMN photo BLOB;");

			if (oldV < 5)
				db.execSQL("ALTER TABLE Ride ADD COLUMN m_phone_1 TEXT;");

			if (oldV < 6)
				db.execSQL("ALTER TABLE User ADD COLUMN registerGCM TEXT;");

			if (oldV < 7)
				db.execSQL("ALTER TABLE Ride ADD COLUMN prog TEXT;");

			if (oldV < 8) {
				db.execSQL("ALTER TABLE Ride ADD COLUMN rating INTEGER;");
				// Existing rides get rating 0 instead of NULL.
				db.execSQL("UPDATE Ride SET rating = 0");
			}

			if (oldV < 9) {
				db.execSQL("ALTER TABLE Config ADD COLUMN language INTEGER;");
				db.execSQL("UPDATE Config SET language = 0");
			}

			if (oldV < 11) {
				// If creating Message throws, the exception is swallowed and the remaining blocks
				// still run; any existing messages are marked read with 1.
				try {
					db.execSQL(CREATE_TABLE_MESSAGE);
					db.execSQL("UPDATE Message SET read = 1");
				} catch (Exception e) {
				}
			}

			if (oldV < 13) {
				db.execSQL("ALTER TABLE Ride ADD COLUMN driverProfile TEXT;");
				db.execSQL("ALTER TABLE Ride ADD COLUMN photo BLOB;");
			}

			if (oldV < 14)
				db.execSQL("ALTER TABLE Ride ADD COLUMN price TEXT;");

			if (oldV < 15) {
				db.execSQL("ALTER TABLE Ride ADD COLUMN latDestiny TEXT;");
				db.execSQL("ALTER TABLE Ride ADD COLUMN lngDestiny TEXT;");
			}

			if (oldV < 16) {
				db.execSQL("ALTER TABLE Ride ADD COLUMN mark TEXT;");
				db.execSQL("ALTER TABLE Ride ADD COLUMN model TEXT;");
			}

			if (oldV < 17)
				db.execSQL("ALTER TABLE Ride ADD COLUMN ratingMotorista TEXT;");

			if (oldV < 18)
				db.execSQL("ALTER TABLE Ride ADD COLUMN cardUserID TEXT;");

			if (oldV < 19) {
				db.execSQL("ALTER TABLE Ride ADD COLUMN latDestinyRide TEXT;");
				db.execSQL("ALTER TABLE Ride ADD COLUMN lngDestinyRide TEXT;");
			}

			if (oldV < 20) {
				// Recent is created here for older files and seeded with the same two rows as
				// onCreate.
				db.execSQL(CREATE_TABLE_RECENT);

				db.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (1,'Casa', '0', '0', " + System.currentTimeMillis() + ");");
				db.execSQL("INSERT INTO Recent (type,name, lat, lng, date) VALUES (2,'Trabalho', '0', '0', " + System.currentTimeMillis() + ");");

				db.execSQL("ALTER TABLE Config ADD COLUMN payment TEXT;");
				db.execSQL("ALTER TABLE Config ADD COLUMN business TEXT;");

				// Existing Config rows get payment 'D'.
				db.execSQL("UPDATE Config SET payment = 'D' ");
			}

			if (oldV < 21)
				db.execSQL("ALTER TABLE User ADD COLUMN guid TEXT;");

			if (oldV < 22) {
				db.execSQL("ALTER TABLE Config ADD COLUMN discount INTEGER;");
				// Existing rows get discount -1; block 23 then also turns any 0 into -1.
				db.execSQL("UPDATE Config SET discount = -1");
			}

			if (oldV < 23) {
				db.execSQL("UPDATE Config SET discount = -1  WHERE discount = 0");
			}

			if (oldV < 24) {
				db.execSQL("ALTER TABLE Favorite ADD COLUMN type INTEGER;");
			}

			if (oldV < 25) {
				// Resets payment to empty and discount to -1 on every Config row, whatever earlier
				// blocks set.
				db.execSQL("UPDATE Config SET payment = ''");
				db.execSQL("UPDATE Config SET discount = -1");
			}

			if (oldV < 26) {
				// Clears the stored favorites sync timestamp on every Config row.
				db.execSQL("UPDATE Config SET dateSyncFavorite = NULL");
			}
		}
	}

	/**
	 * These static fields are shared by every instance, so all managers in the process use one
	 * context, one helper, one handle and one counter.
	 */
	public static Context appContext;
	public static SchemaHelper openHelper;
	public static int openCount = 0; // open() calls not yet released
	public static SQLiteDatabase writableDb;

	/**
	 * opened is per instance, so another instance's first open() builds a new helper and replaces
	 * the shared one.
	 */
	public boolean initialized = false;
	public boolean opened = false;

	public DatabaseManager(Context context) {
		DatabaseManager.appContext = context;
		initialized = true;
	}

	public void release() {
		// The counter is decremented before the test. For example, two open() calls give 2, the
		// first release leaves 1 and keeps the database open, and the second reaches 0 and closes
		// the helper. writableDb must already be set by an earlier open().
		if (--openCount == 0 && writableDb.isOpen())
			openHelper.close();
	}

	public void closeIfUnused(boolean keepPersistent) {
		// With keepPersistent true the counter is left unchanged, and the helper closes only if
		// the counter was already zero.
		if (!keepPersistent)
			--openCount;

		if (openCount == 0 && writableDb.isOpen())
			openHelper.close();
	}

	public DatabaseManager open() {
		// The helper is built once per instance, on its first open().
		if (!opened) {
			openHelper = new SchemaHelper(appContext);
			opened = true;
		}

		++openCount;

		// The handle is fetched on every open(). SQLiteOpenHelper reopens the file after a close
		// and runs onCreate or onUpgrade on the first open of a new or older file.
		writableDb = openHelper.getWritableDatabase();

		return this;
	}

	/** Doubles the single quotes of a value put inside a quoted SQL literal. */
	public String escape(String value) {
		// For example, it's becomes it''s, and null becomes an empty literal.
		return value == null ? "" : value.replace("'", "''");
	}
}
