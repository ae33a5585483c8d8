/*
 * Holds three string fields, a status, a comment id and a message, set and read through plain
 * accessors, with no checks or conversion.
 */
package com.ralvadex.magazine.model;

public class CommentNewStatus {
    private String mStatus;

    private String mCommentid;

    private String mMessage;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getCommentid() {
        return mCommentid;
    }

    public void setCommentid(String commentid) {
        this.mCommentid = commentid;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
