/*
 * Describes one news comment as a DataBase subclass stored in the comment table. Fields marked
 * with @ColumnName bind to the column constants declared here. The rest, such as the count, the
 * page index and size, mList and the user id, carry no column annotation. Items are built either
 * empty and then filled by setters, as NewsCommentDao does, or straight from a Cursor through the
 * DataBase constructor.
 */
package com.ralvadex.magazine.model;

import android.database.Cursor;

import com.ralvadex.magazine.annoation.ColumnName;
import com.ralvadex.magazine.annoation.TableName;
import com.ralvadex.magazine.base.DataBase;

/**
 * 
 * 评论
 * 
 */
@TableName(NewCommentItem.TABLE_NAME)
public class NewCommentItem extends DataBase {

    /**
     * Equals the last path segment of the provider URI used by NewsCommentDao.
     */
    public static final String TABLE_NAME = "comment";

    public static final String COMMENT_ID = "comment_id";

    /**
     * NewsCommentDao uses this column as its query selection, so each stored comment must carry
     * the news id it belongs to.
     */
    public static final String NEW_ID = "new_id";

    public static final String USER_NAME = "user_name";

    public static final String USER_IMAGE = "user_image";

    public static final String COMMENT_CONTENT = "comment_content";

    public static final String PUBLISH_TIME = "publish_time";

    /**
     * 评论数量
     */
    private String mCount;

    /**
     * 新闻id
     */
    @ColumnName(NEW_ID)
    private String mNewsID;

    /**
     * 当前索引
     */
    private String mPageIndex;

    /**
     * 页数
     */
    private String mPageSize;

    /**
     * An array of strings with no column annotation; it is only stored and returned by getList and
     * setList.
     */
    private String mList[];

    /**
     * 评论id
     */
    @ColumnName(COMMENT_ID)
    private String mCommentID;

    /**
     * 用户id
     */
    private String mUserID;

    /**
     * 用户名
     */
    @ColumnName(USER_NAME)
    private String mUserName;

    /**
     * 用户头像
     */
    @ColumnName(USER_IMAGE)
    private String mUserAvatar;

    /**
     * 用户评论内容
     */
    @ColumnName(COMMENT_CONTENT)
    private String mContent;

    /**
     * 发布时间
     */
    @ColumnName(PUBLISH_TIME)
    private String mPublishTime;

    /**
     * Used by NewsCommentDao, which fills the fields through setters after construction.
     */
    public NewCommentItem() {
    }

    /**
     * Delegates all field loading from the cursor to DataBase.
     */
    public NewCommentItem(Cursor cursor) {
        super(cursor);
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getNewsID() {
        return mNewsID;
    }

    public void setNewsID(String newsID) {
        mNewsID = newsID;
    }

    public String getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(String pageIndex) {
        mPageIndex = pageIndex;
    }

    public String getPageSize() {
        return mPageSize;
    }

    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
    }

    public String[] getList() {
        return mList;
    }

    public void setList(String[] list) {
        this.mList = list;
    }

    /**
     * The comment id is the key that NewsCommentDao.delete uses to remove one expired row.
     */
    public String getCommentID() {
        return mCommentID;
    }

    public void setCommentID(String commentID) {
        this.mCommentID = commentID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.mUserAvatar = userAvatar;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String publishTime) {
        this.mPublishTime = publishTime;
    }

}
