/*
 * Maps each news category to a fixed numeric id; toString gives that id as text, so SETTING prints
 * "0" and RECOMMEND prints "15".
 */
package com.ralvadex.magazine.model;

public enum CategoryIdEnum {
    RECOMMEND(15),
    RIDICULE(16),
    HEADLINE(17),
    CARINFO(18),
    SETTING(0);

    private int mId;

    private CategoryIdEnum(int id) {
        mId = id;
    }

    public int getValue() {
        return mId;
    }

    public String toString() {
        return mId + "";
    }
}
