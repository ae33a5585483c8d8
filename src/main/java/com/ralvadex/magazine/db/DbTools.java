/*
 * Helpers shared by the table operations, the open helper and the content provider for mapping
 * DataBase subclasses to SQLite. getClassList fixes which model classes get tables. getTableName
 * reads either a class's TableName annotation or the first path segment of a Uri. registerMatchurl
 * turns the class list into UriMatcher codes. cursorToList and getContentValues convert between
 * rows and objects by reflection: rows become objects through each class's Cursor constructor, and
 * objects become values through their ColumnName-annotated fields.
 */
package com.ralvadex.magazine.db;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.annoation.ColumnName;
import com.ralvadex.magazine.annoation.TableName;
import com.ralvadex.magazine.base.DataBase;
import com.ralvadex.magazine.model.NewCommentItem;
import com.ralvadex.magazine.model.NewItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 数据库操作需要用到的工具类
 * 
 * 
 */
public class DbTools {

	/**
	 * 根据多处理器的类来获取表名 {@link TableName}
	 * 
	 * @param mClazz
	 *            用于获取表名的类
	 * @return
	 */
	public static String getTableName(Class<? extends DataBase> mClazz) {
		// A class without TableName gives null, which the table operations treat as an empty name
		// and skip.
		String tableName = null;
		TableName table = mClazz.getAnnotation(TableName.class);
		if (table != null) {
			tableName = table.value();
		}
		return tableName;
	}

	public static String getTableName(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	public static Class<? extends DataBase>[] getClassList() {
		// This order fixes both the matcher codes in registerMatchurl and the order in which
		// tables are created.
		return new Class[] { NewItem.class, NewCommentItem.class};
	}

	/**
	 * 注册 Uri 和code的匹配关系，用于在contentprovider中确认相关的表
	 * 
	 * @param mMatcher
	 * @param mAuthority
	 */
	public static void registerMatchurl(UriMatcher mMatcher, String mAuthority) {
		@SuppressWarnings("unchecked")
		Class<? extends DataBase>[] mClasses = DbTools.getClassList();
		// 生成一个比较好的数字(原子)
		AtomicInteger mCode = new AtomicInteger(1);
		if (mClasses != null && mClasses.length > 0) {
			for (Class<? extends DataBase> clazz : mClasses) {
				// Each class takes two codes in list order: NewItem gets 1 for its table and 2 for
				// table/#, and NewCommentItem gets 3 and 4.
				mMatcher.addURI(mAuthority, DbTools.getTableName(clazz),
						mCode.getAndIncrement());
				mMatcher.addURI(mAuthority, DbTools.getTableName(clazz)
						+ "/#", mCode.getAndIncrement());
			}
		}
	}

	/**
	 * 创建一个模板函数，将返回索引游标中的内容转换为一个 DataBase
	 * 集合
	 * <p>
	 * 该模板函数对输入的参数有以下要求
	 * 
	 * <ul>
	 * <li>数据库中对应的字段和 {@link DataBase}
	 * 中加入 {@link ColumnName}中的数据一一对应</li>
	 * <li>实现了一个构造方法 {@link DataBase#DataBase(Cursor)}</li>
	 * </ul>
	 * 
	 * @param mCursor
	 *            查询数据库生成的游标
	 * @param mClazz
	 *            自定义生成 {@link DataBase}的子类
	 * @return
	 */

	public static <T extends DataBase> ArrayList<T> cursorToList(
			Cursor mCursor, Class<T> mClazz) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			// A class without a public constructor taking one Cursor throws here, and the empty
			// catch then gives an empty list. The finally always closes the cursor, so callers
			// must not use it afterwards.
			Constructor<T> constructor = mClazz.getConstructor(Cursor.class);
			if (constructor != null) {
				while (mCursor.moveToNext()) {
					// Each new object reads its values from the cursor's current row.
					list.add(constructor.newInstance(mCursor));
				}
			}
		} catch (Exception e) {
		} finally {
			mCursor.close();
		}
		return list;
	}

	/**
	 * 将 {@link DataBase}的子类对象转换为对应的 {@link ContentValues}，
	 * 根据该参数的类型将对应的字段写入
	 * @return
	 */
	public static <T extends DataBase> ContentValues getContentValues(
			T mClazz) {
		ContentValues values = new ContentValues();
		try {
			Field[] fields = mClazz.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				ColumnName column = field.getAnnotation(ColumnName.class);
				if (column != null) {
					String columnName = column.value();
					//TODO 目前仅考虑该字段是String类型
					String columnValue = (String) field.get(mClazz);
					if (!TextUtils.isEmpty(columnName)) {
						// null 使用空字符串代替
						if(TextUtils.isEmpty(columnValue)){
							columnValue = "";
						}
						values.put(columnName, columnValue);
					}
				}
			}
			// Each converted object is stamped with the current time in milliseconds, stored as a
			// string.
			values.put(DataBase.UPDATE_TIME,System.currentTimeMillis()+"");
		} catch (Exception e) {
		}
		return values;
	}

	/**
	 * A null Uri counts as non-empty and gives false; a Uri with no path has no table name.
	 */
	public static boolean getTableNameIsEmpty(Uri uri) {
		boolean result = false;
		if (uri != null) {
			result = uri.getPathSegments().isEmpty() || TextUtils.isEmpty(uri.getPathSegments().get(0));
		}
		return result;
	}

	/**
	 * 将 {@link DataBase}的子类集合转换为
	 * {@link ContentValues}
	 * 的集合
	 * 
	 * @param mList
	 * @return
	 */
	public static ContentValues[] getContentValueList(
			ArrayList<? extends DataBase> mList) {
		ContentValues[] mContentValues = null;
		// A list that ToolBox.isListEmpty reports as empty gives null, not an empty array.
		if (ToolBox.isListEmpty(mList)) {
			mContentValues = null;
		} else {
			mContentValues = new ContentValues[mList.size()];
			int size = mList.size();
			for (int i = 0; i < size; i++) {
				mContentValues[i] = getContentValues(mList.get(i));
			}
		}
		return mContentValues;
	}

}
