/*
 * SQLiteOpenHelper for the city picker's table. openDatabase must run before the lists are read:
 * the first open creates the table, and openDatabase counts the rows, loads the shipped list into
 * an empty table inside one transaction, and then sets the static ready flag that isReady reports.
 * getAllCities and searchCities read through the same helper, sorted by pinyin.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavitia.dalritec.hotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the city picker: an SQLite table (name, pinyin) filled from the city list shipped
 * with the app (res/raw/hotel_city_list.txt, one "name,PINYIN" a line).
 */
public class CityRepository extends SQLiteOpenHelper {

	private static final String DB_NAME = "hotel_city.db";
	private static final String TABLE = "city";

	/** Set once the table has been found filled or filled in this run. */
	private static volatile boolean ready;

	public CityRepository(Context context) {
		// Uses the application context when there is one, so the helper does not keep an activity
		// alive.
		super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
				DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT NOT NULL, pinyin TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops the table; the next openDatabase finds it empty and fills it
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * Opens the database and, when the table is still empty, fills it from the shipped list.
	 */
	public synchronized SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
		long count = 0;
		try {
			if (cursor.moveToFirst()) {
				count = cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		// The fill runs in one transaction, so a failed fill leaves zero rows and the next call
		// tries again.
		if (count == 0) {
			fill(context, db);
		}
		ready = true;
		return db;
	}

	public static boolean isReady() {
		return ready;
	}

	private void fill(Context context, SQLiteDatabase db) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.hotel_city_list), StandardCharsets.UTF_8));
		db.beginTransaction();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Example: "北京,beijing" gives the name 北京 and the pinyin BEIJING; a line without a
				// comma is skipped, and any fields after the second are ignored.
				String[] parts = line.trim().split(",");
				if (parts.length < 2) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("name", parts[0].trim());
				values.put("pinyin", parts[1].trim().toUpperCase());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			// The transaction ends without being marked successful, so the rows inserted so far
			// are rolled back.
			throw new IllegalStateException("city list unreadable", e);
		} finally {
			db.endTransaction();
			try {
				reader.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}

	/** Every city, by pinyin. */
	public List<CityItem> getAllCities() {
		return query(null, null);
	}

	/** Cities whose name or pinyin starts with the text (pinyin in any case). */
	public List<CityItem> searchCities(String text) {
		return query("name LIKE ? OR pinyin LIKE ?",
				new String[] { text + "%", text.toUpperCase() + "%" });
	}

	private List<CityItem> query(String where, String[] args) {
		List<CityItem> list = new ArrayList<CityItem>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "name", "pinyin" }, where,
				args, null, null, "pinyin");
		try {
			while (cursor.moveToNext()) {
				list.add(new CityItem(cursor.getString(0), cursor.getString(1), false));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
