/*
 * Exposes the magazine database through a ContentProvider in which the Uri's first path segment
 * names the table, so one set of query, insert, update and delete methods serves every model
 * table. The open helper is made in onCreate, which has to run before any other call. Each write
 * calls notifyChange so that cursors registered in query hear about the change; these
 * notifications ask for no network sync.
 */
package com.ralvadex.magazine.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 
 * 数据库操作类, 整个杂志APP的数据库管理类 对于对数据库的操作实际上可以看做是对数据库的操作，之所以在这里引入
 * {@link MagazineProvider}，是需要实现数据一致，并且引入器监听器
 * 
 * <ul>
 * <li>使用 {@link android.database.ContentObserver}实现数据变化的监听操作</li>
 * </ul>
 * 
 * 
 */
public class MagazineProvider extends ContentProvider {
	
	public static final String AUTHORITY = "com.ralvadex.magazine.dbdata.MagazineProvider";
	private static final String TAG = "MagazineProvider";

	/**
	 * Filled in by the static block below; the methods here find their table from the Uri path
	 * rather than from these codes.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);


	static {
		/*
		 * 注册各个表的 Uri 匹配关系
		 */
		DbTools.registerMatchurl(mUriMatcher, getAuthority());
	}

	private MagazineDbOpenHelper mMagazineDbOpenHelper;

	public MagazineProvider() {

	}


	private static String getAuthority() {
		return AUTHORITY;
	}

	@Override
	public boolean onCreate() {
		if (mMagazineDbOpenHelper == null) {
			mMagazineDbOpenHelper = new MagazineDbOpenHelper(getContext());
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// 第一步，获取数据库中的表名
		Cursor cursor = null;
		// Returns null when the Uri has no table segment.
		SQLiteDatabase db = mMagazineDbOpenHelper.getReadableDatabase();
		if (db != null) {
			// 获取表名
			if (!DbTools.getTableNameIsEmpty(uri)) {
				String tableName = DbTools.getTableName(uri);
				cursor = db.query(tableName, projection, selection,
						selectionArgs, null, null, sortOrder);
				// Registering the Uri lets this cursor receive the notifyChange calls that insert,
				// update and delete send for matching Uris.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri rowUri = null;
		SQLiteDatabase db = mMagazineDbOpenHelper.getWritableDatabase();
		if (db != null) {
			if (!DbTools.getTableNameIsEmpty(uri)) {
				String tableName = DbTools.getTableName(uri);
				long rowId = db.insert(tableName, null, values);
				// A failed insert gets -1 from SQLite, which gives a null Uri and no notification;
				// on success the row id is appended, for example table/12.
				if (rowId > 0) {
					rowUri = ContentUris.withAppendedId(uri, rowId);
					getContext().getContentResolver().notifyChange(rowUri,
							null, false);
				}
			}
		}
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The -1 means no delete ran, because there was no database or no table segment; it is
		// distinct from 0 rows deleted.
		int deleteNum = -1;
		SQLiteDatabase db = mMagazineDbOpenHelper.getWritableDatabase();
		if (db != null) {
			if (!DbTools.getTableNameIsEmpty(uri)) {
				String tableName = DbTools.getTableName(uri);
				deleteNum = db.delete(tableName, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null, false);
			}
		}
		return deleteNum;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = mMagazineDbOpenHelper.getWritableDatabase();
		// 开启事务
		db.beginTransaction();
		try {
			int size = values.length;
			for (int i = 0; i < size; i++) {
				insert(uri, values[i]);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Returns the number of values passed in, not the number of rows actually inserted.
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateNum = 0;
		SQLiteDatabase db = mMagazineDbOpenHelper.getWritableDatabase();
		if (db != null) {
			if (!DbTools.getTableNameIsEmpty(uri)) {
				String tableName = DbTools.getTableName(uri);
				updateNum = db.update(tableName, values, selection,
						selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null, false);
			}
		}
		return updateNum;
	}

}
