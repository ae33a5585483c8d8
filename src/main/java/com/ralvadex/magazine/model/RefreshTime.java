/*
 * Names five refresh-time entries, each tied to a fixed string key that toString returns, for
 * example "autoinfo" for AUTO_INFO.
 */
package com.ralvadex.magazine.model;

/**
 * 更新时间对象
 * 
 * 
 */
public enum RefreshTime {
    AUTO_HELINE("autoheadLine"), AUTO_INFO("autoinfo"), AUTO_ROAST("autoroast"), AUTO_RECOMEND(
            "autorecommend"), NEWS_COMMNT("newscommnet");

    private String mName;

    private RefreshTime(String id) {
        mName = id;
    }

    public String toString() {
        return mName;
    }
}
