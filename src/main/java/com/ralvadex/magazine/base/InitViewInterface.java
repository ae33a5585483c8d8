/*
 * Three setup hooks, for view, data and events, that fragments and dialogs implement.
 */
package com.ralvadex.magazine.base;

public interface InitViewInterface {

    /**
     * 初始化View
     */
    public void initView();

    /**
     * 初始化数据
     */
    public void initData();

    /**
     * 初始化事件监听
     */
    public void initEvent();

}
