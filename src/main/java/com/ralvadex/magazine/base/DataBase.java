package com.ralvadex.magazine.base;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.ralvadex.magazine.annoation.ColumnName;

import java.lang.reflect.Field;

/**																
 * 基类
 * 
 */
public class DataBase implements BaseColumns {

    @ColumnName(value = UPDATE_TIME)
    protected String mUpdateTime;

    public final static String UPDATE_TIME = "updatetime";

    public DataBase() {
    }

    /**
     * Fills the {@link ColumnName} fields of this class and its superclasses from the cursor's
     * current row, by column name, skipping a column the cursor lacks; the reverse of
     * DbTools.getContentValues, so String fields only.
     */
    public DataBase(Cursor cursor) {
        for (Class<?> clazz = getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ColumnName column = field.getAnnotation(ColumnName.class);
                int index = column == null ? -1 : cursor.getColumnIndex(column.value());
                if (index >= 0) {
                    field.setAccessible(true);
                    try {
                        field.set(this, cursor.getString(index));
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        }
    }

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }
}
