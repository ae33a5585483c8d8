/*
 * Describes one news article as a DataBase subclass stored in the autonews table. Each field is
 * bound by @ColumnName to one of the string constants above, and NewsItemDao reads those same
 * constants back from cursor columns. All values are kept as strings, including the ids and the
 * publish time. Objects come either from the no-arg constructor plus setters or from a Cursor
 * through DataBase.
 */
package com.ralvadex.magazine.model;

import android.database.Cursor;

import com.ralvadex.magazine.annoation.ColumnName;
import com.ralvadex.magazine.annoation.TableName;
import com.ralvadex.magazine.base.DataBase;

/**
 * 新闻对象
 * 
 * 
 */
@TableName(NewItem.TABLE_NAME)
public class NewItem extends DataBase {

    /**
     * Equals the last path segment of the autonews URI in NewsItemDao.
     */
    public static final String TABLE_NAME = "autonews";
    /**
     * 新闻ID
     */
    public static final String NEWS_ID = "newsid";

    /**
     * 短标题
     */
    public static final String FACE_TITLE = "facetitle";

    /**
     * 作者
     */
    public static final String AUTHOR_NAME = "author";

    /**
     * 文件路径
     */
    public static final String FILE_PATH = "filepath";

    /**
     * Column for the serial id; unlike the other constants it carries no descriptive comment.
     */
    public static final String SERIAL_ID = "serialid";

    /**
     * 所属栏目
     */
    public static final String CATEGORY_ID = "CategoryID";

    /**
     * 发布时间
     */
    public static final String PUBLISH_TIME = "publishtime";

    /**
     * 封面图
     */
    public static final String PICTURE_COVER = "PicCover";

    /**
     * 详情
     */
    public static final String NEWS_CONTENT = "content";

    /**
     * 长标题
     */
    public static final String NEWS_LONG_TITLE = "title";

    /**
     * 简述
     */
    public static final String NEWS_SUMMARY = "summary";

    /**
     * 图片模板
     */
    public static final String PICTURE_TEMPLET = "picTemplet";

    /**
     * 新闻ID
     */
    @ColumnName(NEWS_ID)
    private String mNewsid;

    /**
     * 短标题
     */
    @ColumnName(FACE_TITLE)
    private String mFacetitle;

    /**
     * 作者
     */
    @ColumnName(AUTHOR_NAME)
    private String mAuthor;

    /**
     * 文件路径
     */
    @ColumnName(FILE_PATH)
    private String mFilepath;

    /**
     * Bound to the serialid column; NewsItemDao copies it back with setSerialid.
     */
    @ColumnName(SERIAL_ID)
    private String mSerialid;

    /**
     * 所属栏目
     */
    @ColumnName(CATEGORY_ID)
    private String mCategoryID;

    /**
     * 发布时间
     */
    @ColumnName(PUBLISH_TIME)
    private String mPublishtime;

    /**
     * 封面图
     */
    @ColumnName(PICTURE_COVER)
    private String mPicCover;

    /**
     * 详情
     */
    @ColumnName(NEWS_CONTENT)
    private String mContent;

    /**
     * 长标题
     */
    @ColumnName(NEWS_LONG_TITLE)
    private String mTitle;

    /**
     * 简述
     */
    @ColumnName(NEWS_SUMMARY)
    private String mSummary;

    /**
     * 图片模板
     */
    @ColumnName(PICTURE_TEMPLET)
    private String mPicTemplet;

    /**
     * NewsItemDao creates items with this constructor and then sets all thirteen read columns one
     * by one.
     */
    public NewItem() {
    }

    /**
     * The cursor is handed to DataBase, which does the field loading.
     */
    public NewItem(Cursor cursor) {
        super(cursor);
    }

    public String getNewsid() {
        return mNewsid;
    }

    public void setNewsid(String newsid) {
        this.mNewsid = newsid;
    }

    public String getFacetitle() {
        return mFacetitle;
    }

    public void setFacetitle(String facetitle) {
        this.mFacetitle = facetitle;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public String getSerialid() {
        return mSerialid;
    }

    public void setSerialid(String serialid) {
        this.mSerialid = serialid;
    }

    public String getFilepath() {
        return mFilepath;
    }

    public void setFilepath(String filepath) {
        this.mFilepath = filepath;
    }

    /**
     * The category id is the value NewsItemDao.query and delete match on, compared as a string.
     */
    public String getCategoryID() {
        return mCategoryID;
    }

    public void setCategoryID(String categoryID) {
        this.mCategoryID = categoryID;
    }

    /**
     * The publish time is a string as stored; nothing here parses or checks it.
     */
    public String getPublishtime() {
        return mPublishtime;
    }

    public void setPublishtime(String publishtime) {
        this.mPublishtime = publishtime;
    }

    public String getPicCover() {
        return mPicCover;
    }

    public void setPicCover(String picCover) {
        this.mPicCover = picCover;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * Holds the long title from the title column, separate from the short facetitle.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    /**
     * The template value is stored and returned as it was set, without any check.
     */
    public String getPicTemplet() {
        return mPicTemplet;
    }

    public void setPicTemplet(String picTemplet) {
        this.mPicTemplet = picTemplet;
    }

}
