/*
 * Carries user profile and session data, all strings apart from a ModelStatus. There are two
 * separate id fields: UserID, read by getUserID, and mUserId, read by getUserId. Setting one never
 * changes the other, so callers must use the same accessor pair throughout. The same holds for the
 * avatar and name fields. toString lists every field, including the token.
 */
package com.ralvadex.magazine.model;

public class UserInfo {
    /**
     * These capitalised fields drop the m prefix used by the rest of the class.
     */
    private String UserAvatar;

    private String UserID;

    private String Money;

    private String PostCount;

    private String UserGrade;

    private String message;

    private ModelStatus mModelStatus;

    /**
     * Distinct from UserID above; getUserId and setUserId touch only this field.
     */
    private String mUserId;

    private String method;

    /**
     * Stored and returned as given; toString below includes it in its output.
     */
    private String mUserToken;

    private String mUserName;

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getPostCount() {
        return PostCount;
    }

    public void setPostCount(String postCount) {
        PostCount = postCount;
    }

    public String getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ModelStatus getModelStatus() {
        return mModelStatus;
    }

    public void setModelStatus(ModelStatus modelStatus) {
        mModelStatus = modelStatus;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String username) {
        mUserName = username;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String usertoken) {
        mUserToken = usertoken;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The output starts with the m-prefixed fields, then method and message, and ends with the
     * capitalised profile fields.
     */
    @Override
    public String toString() {
        return "UserInfo [mModelStatus=" + mModelStatus + ", mUserId=" + mUserId + ", mUserToken=" + mUserToken
                + ", mUserName=" + mUserName + ", method=" + method + ", message=" + message + ", UserAvatar="
                + UserAvatar + ", UserID=" + UserID + ", Money=" + Money + ", PostCount=" + PostCount + ", UserGrade="
                + UserGrade + "]";
    }
}
