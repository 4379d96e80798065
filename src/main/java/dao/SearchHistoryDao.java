/*
 * Stores search history per user in a local SQLite table, keyed by the mobile value. Reads and
 * writes open the database through SQLiteOpenHelper, which runs onCreate on first access to build
 * the table. insert never removes duplicates, so callers that want each text once must check
 * contains first.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmetix.qsports.entities.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，按用户(手机号)存在本地 SQLite 数据库
 */
public class SearchHistoryDao extends SQLiteOpenHelper {

	private static final String TABLE = "search_history";

	public SearchHistoryDao(Context context) {
		super(context, "qsports_search.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " mobile TEXT, search_type TEXT, search_content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 该用户的搜索记录，先搜的在前 */
	public List<SearchHistoryEntity> queryByUser(String mobile) {
		List<SearchHistoryEntity> list = new ArrayList<SearchHistoryEntity>();
		// Ordering by the auto-increment _id returns rows in insertion order, oldest first. Rows
		// belonging to other mobiles are filtered out by the mobile = ? selection.
		Cursor cursor = getReadableDatabase().query(TABLE,
				new String[] { "mobile", "search_type", "search_content" }, "mobile = ?",
				new String[] { mobile }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				SearchHistoryEntity entity = new SearchHistoryEntity();
				entity.setMobile(cursor.getString(0));
				entity.setSearch_type(cursor.getString(1));
				entity.setSearch_content(cursor.getString(2));
				list.add(entity);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	public boolean contains(String mobile, String content) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "_id" },
				"mobile = ? AND search_content = ?", new String[] { mobile, content }, null, null, null);
		try {
			// A row matches only when both the mobile and the exact content match; the search type
			// plays no part.
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public void insert(String mobile, String searchType, String content) {
		ContentValues values = new ContentValues();
		values.put("mobile", mobile);
		values.put("search_type", searchType);
		values.put("search_content", content);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteAll(String mobile) {
		// Removes only this user's rows; other users' history stays.
		getWritableDatabase().delete(TABLE, "mobile = ?", new String[] { mobile });
	}
}
