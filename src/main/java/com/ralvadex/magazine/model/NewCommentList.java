/*
 * Groups the comment items of one news id with a count held as an int; items are appended one at a
 * time to a list that is created with the object and has no setter.
 */
package com.ralvadex.magazine.model;

import java.util.ArrayList;
import java.util.List;

public class NewCommentList {

    /**
     * 评论数据
     */
    private List<NewCommentItem> mCommentItems = new ArrayList<NewCommentItem>();

    private int mCount;

    private String mNewsId;

    public void addNewCommentItem(NewCommentItem item) {
        mCommentItems.add(item);
    }

    /**
     * The cast always succeeds because the field starts as an ArrayList and no method reassigns
     * it; the live list is returned, so changes by the caller show up here.
     */
    public ArrayList<NewCommentItem> getNewCommentList() {
        return (ArrayList<NewCommentItem>) mCommentItems;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public String getmNewsId() {
        return mNewsId;
    }

    public void setmNewsId(String mNewsId) {
        this.mNewsId = mNewsId;
    }

}
