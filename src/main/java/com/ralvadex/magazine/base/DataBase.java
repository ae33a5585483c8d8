package com.ralvadex.magazine.base;

import android.provider.BaseColumns;

import com.ralvadex.magazine.annoation.ColumnName;

/**																
 * 基类
 * 
 */
public class DataBase implements BaseColumns {

    @ColumnName(value = "updatetime")
    protected String mUpdateTime;

    /**
     * Must equal the column name in the annotation above.
     */
    public final static String UPDATE_TIME = "updatetime";

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }
}
