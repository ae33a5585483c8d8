/*
 * Fetches news list pages and focus-image lists through YicheAPI and relays them to a
 * ControllerCallback. The class is a holder-based singleton. initGetNewList and getFocusList also
 * call NewsItemDao delete with a key and then insert the fetched items. They do this only when a
 * callback was supplied and the list is non-empty. nextGetNewList never touches the DAO.
 */
package com.ralvadex.magazine.module.controller;

import android.content.Context;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.base.BaseController;
import com.ralvadex.magazine.db.dao.NewsItemDao;
import com.ralvadex.magazine.model.NewList;
import com.ralvadex.magazine.net.AsyncNetCallback;
import com.ralvadex.magazine.net.YicheAPI;

/**
 * 文件描述：新闻列表访问controller
 */
public class NewController extends BaseController<NewList> {

    private NewController() {}

    private static class NewControllerHolder {
        public static final NewController instance = new NewController();
    }
    public static NewController getInstance() {
        return NewControllerHolder.instance;
    }

    /**
     * @param context
     * @param type
     * @param callback
     */
    public void initGetNewList(final Context context, final int type, final ControllerCallback<NewList> callback) {
        // Passes null for the three string parameters and -1 for page index and page size, unlike
        // nextGetNewList, which supplies its own paging values.
        YicheAPI.getInstance().getNewList(context, type, null, null, null, -1, -1, new AsyncNetCallback<NewList>() {
            @Override
            public void onSuccess(int code, NewList newList) {
                if (callback != null) {
                    // The callback is notified before the DAO delete and insert run.
                    callback.onSuccess(newList);
                    // An empty list leaves the stored items untouched; otherwise, for type 3,
                    // delete is called with "3" and the new items are then inserted.
                    if(ToolBox.isListEmpty(newList.getNewList())){

                    }else{
                        NewsItemDao.getInstance().delete(type+"");
                        NewsItemDao.getInstance().insert(newList.getNewList());
                    }
                }

            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {

                if (callback != null) {
                    callback.onFailure(code, errMessage, throwable);
                }

            }
        });
    }

    /***
     * 加载下一页
     * @param context
     * @param classType
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void nextGetNewList(Context context, int classType, final int pageIndex, int pageSize, final ControllerCallback<NewList> callback) {

        // Later pages are only relayed, never stored.
        YicheAPI.getInstance().getNewList(context, classType, null, null, null, pageIndex, pageSize, new AsyncNetCallback<NewList>() {
            @Override
            public void onSuccess(int code, NewList newList) {
                if (callback != null) {
                    callback.onSuccess(newList);
                }
            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {

                if (callback != null) {
                    callback.onFailure(code, errMessage, throwable);
                }

            }
        });
    }

    /***
     * 焦点图
     * @param context
     * @param categoryId
     * @param type
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void getFocusList(Context context, String categoryId,String type, int pageIndex, int pageSize, final ControllerCallback<NewList> callback) {
        YicheAPI.getInstance().getFocusList(context, categoryId,type, pageIndex, pageSize, new AsyncNetCallback<NewList>() {
            @Override
            public void onSuccess(int code, NewList newList) {
                if (callback != null) {
                    callback.onSuccess(newList);
                    // Same empty-list rule as initGetNewList, but the delete key is always "0",
                    // whatever categoryId or type are.
                    if(ToolBox.isListEmpty(newList.getNewList())){
                    }else{
                        NewsItemDao.getInstance().delete("0");
                        NewsItemDao.getInstance().insert(newList.getNewList());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {

                if (callback != null) {
                    callback.onFailure(code, errMessage, throwable);
                }

            }
        });
    }
}
