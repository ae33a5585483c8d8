package com.ralvadex.magazine.model;

/**
 * Holds the status, comment id and message, all kept as strings.
 */
public class CommentNewStatus {
    private String mSatus;

    private String mCommentid;

    private String mMessage;

    /**
     * Backed by the field mSatus.
     */
    public String getStatus() {
        return mSatus;
    }

    public void setStatus(String status) {
        this.mSatus = status;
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
