/*
 * Opens the automagazine SQLite database at version 2 and, when it is first created, makes one
 * table per class in DbTools.getClassList through DbTableOperater. onUpgrade leaves existing
 * tables as they are.
 */
package com.ralvadex.magazine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvadex.magazine.base.DataBase;

/**
 * {@link SQLiteOpenHelper}的子类，用于外部获取{@link SQLiteDatabase}的操作类 *
 * 
 */
public class MagazineDbOpenHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 2;
	private static final String DB_NAME = "automagazine";

	public MagazineDbOpenHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public MagazineDbOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments go unused: this always opens DB_NAME at
		// DB_VERSION.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTable(db);
	}
	/**
	 * 创建所有的表
	 * @param db
	 */
	private void createAllTable(SQLiteDatabase db) {
		@SuppressWarnings("unchecked")
		Class<? extends DataBase>[] mClass = DbTools.getClassList();
		if (mClass != null && mClass.length > 0) {
			for (Class<? extends DataBase> mClazz : mClass) {
				DbTableOperater.createTable(db, mClazz);
			}
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
