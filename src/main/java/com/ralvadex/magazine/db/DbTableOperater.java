/*
 * Builds and runs the SQL that shapes tables for DataBase subclasses: it creates tables from
 * annotated fields, drops tables, and adds, drops or retypes columns. Each operation has one
 * overload taking the class, which resolves the table name through DbTools.getTableName from its
 * TableName annotation. The other overload takes the name directly. Names are joined straight into
 * the SQL text, and every method does nothing when a name it needs is empty.
 */
package com.ralvadex.magazine.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.ralvadex.magazine.annoation.ColumnName;
import com.ralvadex.magazine.base.DataBase;

import java.lang.reflect.Field;

/**
 * 用于数据库中表的操作 
 * 
 * 1.新建表
 * 2.删除表
 * 3.为表添加字段
 * 4.为表删除字段
 * 5.修改表字段
 * 
 * 
 */
public class DbTableOperater {

	/**
	 * Every table gets an integer _ID primary key and a varchar UPDATE_TIME column first. Then it
	 * gets one column for each field of mClass that carries a ColumnName with a non-empty value,
	 * typed by that annotation's type. Only fields declared on mClass itself are read, not
	 * inherited ones. For example, fields annotated title and body with type text give create
	 * table if not exists name(_id integer primary key,<UPDATE_TIME> varchar,title text,body
	 * text).
	 */
	public static void createTable(SQLiteDatabase mDatabase,
			Class<? extends DataBase> mClass,String mTableName) {
		if(!TextUtils.isEmpty(mTableName)){
			StringBuilder sqlBuilder = new StringBuilder("create table if not exists ");
			sqlBuilder.append(mTableName).append("(");
			sqlBuilder.append(BaseColumns._ID).append(" integer primary key");
			sqlBuilder.append(",").append(DataBase.UPDATE_TIME).append(" varchar");
	        Field[] fields = mClass.getDeclaredFields();
	        if (fields != null && fields.length > 0) {
	            for (Field field : fields) {
	                ColumnName column = field.getAnnotation(ColumnName.class);
	                if (column != null) {
	                    String columnName = column.value();
	                    if (!TextUtils.isEmpty(columnName)) {
	                    	sqlBuilder.append(",");
	                    	sqlBuilder.append(columnName).append(" ").append(column.type());
	                    }
	                }
	            }
	            sqlBuilder.append(")");
	        }
	        // Because of if not exists, a repeat call on an existing table does nothing, so a
	        // changed field list does not alter that table.
	        mDatabase.execSQL(sqlBuilder.toString());
		}
	}
	
	public static void createTable(SQLiteDatabase mDatabase, Class<? extends DataBase> mClazz){
		String tableName = DbTools.getTableName(mClazz);
		createTable(mDatabase,mClazz,tableName);
	}

	public static void dropTable(SQLiteDatabase mDatabase,Class<? extends DataBase> mClass){
		String tableName = DbTools.getTableName(mClass);
		dropTable(mDatabase, tableName);
	}
	
	public static void dropTable(SQLiteDatabase mDatabase,String mTableName){
		if(!TextUtils.isEmpty(mTableName)){	
			mDatabase.execSQL("drop table if exists "+mTableName);
		}
	}
	
	public static void addColumn(SQLiteDatabase mDatabase, Class<? extends DataBase> mClass,String mColumnName){
		String tableName = DbTools.getTableName(mClass);
		addColumn(mDatabase, tableName, mColumnName);
	}
	
	/**
	 * Added columns are always varchar; another type needs modifyColumn afterwards.
	 */
	public static void addColumn(SQLiteDatabase mDatabase, String mTableName,String mColumnName){
		if(!TextUtils.isEmpty(mColumnName) && !TextUtils.isEmpty(mTableName)) {
			mDatabase.execSQL("alter table "+ mTableName +" add column " + mColumnName + " varchar ");
		}

	}

	public static void dropColumn(SQLiteDatabase mDatabase, Class<? extends DataBase> mClass,String mColumnName){
		String tableName = DbTools.getTableName(mClass);
		dropColumn(mDatabase, tableName, mColumnName);
	}
	
	public static void dropColumn(SQLiteDatabase mDatabase, String mTableName,String mColumnName){
		if(!TextUtils.isEmpty(mColumnName) && !TextUtils.isEmpty(mTableName)) {
			mDatabase.execSQL("alter table "+ mTableName +" drop column " + mColumnName);
		}

	}

	public static void modifyColumn(SQLiteDatabase mDatabase, Class<? extends DataBase> mClass,String mColumnName,String mType){
		String tableName = DbTools.getTableName(mClass);
		modifyColumn(mDatabase, tableName, mColumnName, mType);
	}
	
	public static void modifyColumn(SQLiteDatabase mDatabase, String mTableName,String mColumnName,String mType){
		if(!TextUtils.isEmpty(mTableName) && !TextUtils.isEmpty(mColumnName)) {
			// SQLite has no modify clause: the values move through a column of the new type, which
			// then takes the old name.
			mDatabase.execSQL("alter table "+ mTableName +" add column " + mColumnName + "_new " + mType);
			// The copy has to run before the drop, or the values are lost; the rename comes last,
			// which frees the _new name for a later change.
			mDatabase.execSQL("update "+ mTableName +" set " + mColumnName + "_new = " + mColumnName);
			mDatabase.execSQL("alter table "+ mTableName +" drop column " + mColumnName);
			mDatabase.execSQL("alter table "+ mTableName +" rename column " + mColumnName + "_new to " + mColumnName);
		}

	}

}
