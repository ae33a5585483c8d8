/*
 * Mutable holder for the four status strings an API answer carries: ID, status, message and
 * method. Every field is null until its setter is called, and nothing here parses or validates the
 * values.
 */
package com.ralvadex.magazine.model;

/**
 * 接口返回的状态：ID、Status、Message、Method
 */
public class ModelStatus {
    private String mID;

    private String mStatus;

    private String mMessage;

    private String mMethod;

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        mID = id;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }
}
