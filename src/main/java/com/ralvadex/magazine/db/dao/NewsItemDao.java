/*
 * Reads, writes and clears news rows through the app's content provider at the autonews URI, keyed
 * by category id. query and delete both select on the CategoryID column. insert bulk-inserts
 * NewItem objects converted by DbTools. cursorToList maps each row back into a NewItem and closes
 * the cursor.
 */
package com.ralvadex.magazine.db.dao;

import android.database.Cursor;
import android.net.Uri;

import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.db.DbTools;
import com.ralvadex.magazine.model.NewItem;

import java.util.ArrayList;

/**
 * 数据库Dao
 * 
 * 
 */
public class NewsItemDao {
    /**
     * Built once when the class loads; since no state is kept between calls, a single shared
     * instance is enough.
     */
    private static NewsItemDao mItemDao = new NewsItemDao();

    public static NewsItemDao getInstance() {
        return mItemDao;
    }

    /**
     * Returns the news rows of one category, compared as a string. If the provider gives no cursor
     * or no rows, the result is null rather than an empty list.
     */
    public ArrayList<NewItem> query(String type) {

        Cursor c = AutoMagazineApplication.getInstance().getApplicationContext().getContentResolver()
                .query(Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/autonews"), null,
                        NewItem.CATEGORY_ID + " == ?", new String[] {
                                type
                        }, null);

        return cursorToList(c);
    }

    /**
     * All items are converted by DbTools.getContentValueList and sent in a single bulkInsert to
     * the autonews URI.
     */
    public void insert(ArrayList<NewItem> modelLst) {
        AutoMagazineApplication.getInstance().getApplicationContext().getContentResolver()
                .bulkInsert(Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/autonews"),
                        DbTools.getContentValueList(modelLst));

    }

    /**
     * Removes every row of the given category at once, unlike the comment DAO, which deletes row
     * by row after an age check.
     */
    public void delete(String type) {
        AutoMagazineApplication.getInstance().getApplicationContext().getContentResolver()
                .delete(Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/autonews"),
                        NewItem.CATEGORY_ID + " == ?", new String[] {
                                type
                        });
    }

    /**
     * Closes the cursor in every path and returns null for a null or empty cursor. Each row yields
     * one NewItem filled from thirteen columns, so a cursor of five rows gives a list of five
     * items in cursor order.
     */
    private ArrayList<NewItem> cursorToList(Cursor cursor) {
        ArrayList<NewItem> list = new ArrayList<NewItem>();
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) {
                cursor.close();
            }
            list = null;
        } else {
            while (cursor.moveToNext()) {
                NewItem model = new NewItem();
                model.setAuthor(cursor.getString(cursor.getColumnIndex(NewItem.AUTHOR_NAME)));
                model.setCategoryID(cursor.getString(cursor.getColumnIndex(NewItem.CATEGORY_ID)));
                model.setFacetitle(cursor.getString(cursor.getColumnIndex(NewItem.FACE_TITLE)));
                model.setContent(cursor.getString(cursor.getColumnIndex(NewItem.NEWS_CONTENT)));
                model.setmUpdateTime(cursor.getString(cursor.getColumnIndex(NewItem.UPDATE_TIME)));
                model.setNewsid(cursor.getString(cursor.getColumnIndex(NewItem.NEWS_ID)));
                model.setPicCover(cursor.getString(cursor.getColumnIndex(NewItem.PICTURE_COVER)));
                model.setPicTemplet(cursor.getString(cursor.getColumnIndex(NewItem.PICTURE_TEMPLET)));
                model.setPublishtime(cursor.getString(cursor.getColumnIndex(NewItem.PUBLISH_TIME)));
                model.setSerialid(cursor.getString(cursor.getColumnIndex(NewItem.SERIAL_ID)));
                model.setSummary(cursor.getString(cursor.getColumnIndex(NewItem.NEWS_SUMMARY)));
                // The long-title column feeds the title field, while the short title went into
                // facetitle above.
                model.setTitle(cursor.getString(cursor.getColumnIndex(NewItem.NEWS_LONG_TITLE)));
                model.setFilepath(cursor.getString(cursor.getColumnIndex(NewItem.FILE_PATH)));
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

}
