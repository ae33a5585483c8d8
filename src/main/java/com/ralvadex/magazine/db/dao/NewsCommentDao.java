/*
 * Reads and writes news comments through the app's content provider at the comment URI, using the
 * application context held by AutoMagazineApplication. query selects by news id and hands the
 * cursor to cursorToList, which builds NewCommentItem objects and closes the cursor. insert
 * bulk-inserts items converted by DbTools. delete reuses query and then removes, one row at a
 * time, only the comments whose update time ToolBox judges expired.
 */
package com.ralvadex.magazine.db.dao;

import android.database.Cursor;
import android.net.Uri;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.db.DbTools;
import com.ralvadex.magazine.model.NewCommentItem;

import java.util.ArrayList;

/**
 * 新闻评论Dao
 * 
 * 
 */
public class NewsCommentDao {
    private static final String TAG = NewsCommentDao.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the DAO holds no per-call state, so every caller
     * shares this one instance.
     */
    private static NewsCommentDao mCommentDao = new NewsCommentDao();

    public static NewsCommentDao getInstance() {
        return mCommentDao;
    }

    /**
     * Matches rows whose new_id equals newId exactly. The result is null, not an empty list, when
     * the provider returns no cursor or no rows.
     */
    public ArrayList<NewCommentItem> query(String newId) {

        Cursor c = AutoMagazineApplication.getInstance().getApplicationContext().getContentResolver()
                .query(Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/comment"), null,
                        NewCommentItem.NEW_ID + " == ? ",
                        new String[] {
                                newId
                        }, null);

        return cursorToList(c);
    }

    /**
     * Each item becomes a ContentValues entry through DbTools.getContentValueList, and all of them
     * go to the provider in one bulkInsert call.
     */
    public void insert(ArrayList<NewCommentItem> modelLst) {
        AutoMagazineApplication.getInstance().getApplicationContext().getContentResolver()
                .bulkInsert(Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/comment"),
                        DbTools.getContentValueList(modelLst));
    }

    /**
     * Both branches close the cursor, so callers must not reuse it. A null cursor or one with zero
     * rows gives null; for example, three matching rows give a list of three items in cursor
     * order.
     */
    private ArrayList<NewCommentItem> cursorToList(Cursor cursor) {
        ArrayList<NewCommentItem> list = new ArrayList<NewCommentItem>();
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) {
                cursor.close();
            }
            list = null;
        } else {
            while (cursor.moveToNext()) {
                NewCommentItem model = new NewCommentItem();
                // Only six columns are copied back; other fields of the item, such as the news id,
                // stay unset on the returned objects.
                model.setCommentID(cursor.getString(cursor.getColumnIndex(NewCommentItem.COMMENT_ID)));
                model.setContent(cursor.getString(cursor.getColumnIndex(NewCommentItem.COMMENT_CONTENT)));
                model.setUserAvatar(cursor.getString(cursor.getColumnIndex(NewCommentItem.USER_IMAGE)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(NewCommentItem.USER_NAME)));
                model.setmUpdateTime(cursor.getString(cursor.getColumnIndex(NewCommentItem.UPDATE_TIME)));
                model.setPublishTime(cursor.getString(cursor.getColumnIndex(NewCommentItem.PUBLISH_TIME)));
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Prunes the comments of one news item by age rather than removing them all: only items for
     * which ToolBox.isDepreCated4NewsCommment returns true on their update time are removed.
     */
    public void delete(String newsId) {
        ArrayList<NewCommentItem> list = query(newsId);
        // query gives null when nothing matches, so this check guards the loop below.
        if (ToolBox.isListEmpty(list)) {
            return;
        }
        int len = list.size();
        for (int i = 0; i < len; i++) {
            NewCommentItem item = list.get(i);
            if (ToolBox.isDepreCated4NewsCommment(item.getmUpdateTime())) {
                // Deletes by comment_id rather than by news id, so fresh comments of the same news
                // survive; this costs one provider call per expired comment.
                AutoMagazineApplication.getInstance().getApplicationContext().getContentResolver()
                        .delete(Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/comment"),
                                NewCommentItem.COMMENT_ID + " == ? ", new String[] {
                                        item.getCommentID()
                                });
            }
        }
    }
}
