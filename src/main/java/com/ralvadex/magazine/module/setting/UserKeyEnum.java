/*
 * Supplies the string keys used for intent extras and stored preferences on the settings and user
 * screens; toString returns the bare key.
 */
package com.ralvadex.magazine.module.setting;

/**
 * 用户登录操作
 */

public enum UserKeyEnum {

    IF_USER_LAYOPUT_TYPE("user_layout_type"),

    IF_USER_NAME("user_name"),

    IF_USER_PWD("user_pwd"),

    SP_USER_TOKEN("user_token"),

    SP_USER_IMAGE("UserImage"),

    SP_USER_UID("UserID");

    private String mKey;

    private UserKeyEnum(String key) {
        this.mKey = key;
    }

    @Override
    public String toString() {
        return "" + mKey;
    }
}
