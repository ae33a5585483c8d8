/*
 * Base adapter over an ArrayList that the caller owns; subclasses supply getView.
 */
package com.ralvadex.magazine.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以ArrayList为数据的Adapter基类
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> mList;

    /**
     * Keeps the caller's list itself, not a copy, and refreshes the attached views; null reads as
     * an empty list.
     */
    public void setList(ArrayList<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }
}
