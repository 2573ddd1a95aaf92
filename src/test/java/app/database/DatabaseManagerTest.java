/*
 * Opens a DatabaseManager on a new Robolectric application and checks that its Recent table starts
 * with exactly two rows, read in type order: first the one named Casa, then Trabalho, queried
 * through the static writable handle open() sets up.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerTest {

	@Test
	public void freshDatabaseSeedsHomeAndWorkRecents() {
		DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication()) { };
		manager.open();
		try (Cursor c = DatabaseManager.writableDb.rawQuery("SELECT type, name FROM Recent ORDER BY type", null)) {
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("Casa", c.getString(1));
			c.moveToNext();
			assertEquals("Trabalho", c.getString(1));
		}
		manager.release();
	}
}
