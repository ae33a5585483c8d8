/*
 * Loads a news item's comment pages and posts new comments through the shared YicheAPI singleton,
 * passing each asynchronous result on to a ControllerCallback when one is given. The class is a
 * lazily created singleton reached through getInstance. Both list methods forward the network
 * result unchanged. sendComment also builds a NewCommentItem when the returned status is "3",
 * using the submitted text and the stored user preferences, and writes it through NewsCommentDao
 * before notifying the caller.
 */
package com.ralvadex.magazine.module.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseController;
import com.ralvadex.magazine.db.dao.NewsCommentDao;
import com.ralvadex.magazine.model.CommentNewStatus;
import com.ralvadex.magazine.model.NewCommentItem;
import com.ralvadex.magazine.model.NewCommentList;
import com.ralvadex.magazine.module.setting.UserKeyEnum;
import com.ralvadex.magazine.net.AsyncNetCallback;
import com.ralvadex.magazine.net.YicheAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 文件描述：评论列表controller
 */
public class CommentControler extends BaseController<NewCommentList> {
    private static final String TAG = "CommentControler";

    /**
     * Private so the only instance is the one created by the holder below.
     */
    private CommentControler() {
    }

    /**
     * Holder idiom: the JVM creates the single instance on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class CommentControllerHolder {
        public static final CommentControler instance = new CommentControler();
    }

    public static CommentControler getInstance() {
        return CommentControllerHolder.instance;
    }


    /**
     * 获取评论列表
     *
     * @param context
     * @param newId      新闻ID
     * @param categoryId
     * @param pageIndex  页码
     * @param callback
     */
    public void initGetCommentList(Context context, String newId, String categoryId, int pageIndex, final ControllerCallback<NewCommentList> callback) {
        // Result and error are relayed unchanged; with a null callback the response is simply
        // dropped.
        YicheAPI.getInstance().getNewCommentList(context, newId, categoryId, pageIndex, new AsyncNetCallback<NewCommentList>() {

            @Override
            public void onSuccess(int code, NewCommentList commentList) {
                if (callback != null) {
                    callback.onSuccess(commentList);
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

    /**
     * 加载更多评论列表
     *
     * @param context
     * @param newId
     * @param categoryId
     * @param pageIndex
     * @param callback
     */
    public void nextGetCommentList(Context context, String newId, String categoryId, int pageIndex, final ControllerCallback<NewCommentList> callback) {
        // Same request and relay as initGetCommentList; the two differ only in name, and the page
        // fetched depends entirely on pageIndex.
        YicheAPI.getInstance().getNewCommentList(context, newId, categoryId, pageIndex, new AsyncNetCallback<NewCommentList>() {
            @Override
            public void onSuccess(int code, NewCommentList commentList) {

                if (callback != null) {
                    callback.onSuccess(commentList);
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

    /**
     * @param context
     * @param articleID
     * @param categoryId
     * @param content
     * @param headImageURL
     * @param name
     * @param sex
     * @param title
     * @param articleurl   网页URL地址
     * @param callBack
     */
    public void sendComment(Context context, final String articleID, final String categoryId, final String content, String headImageURL, final String name, String sex, String title, String articleurl, final ControllerCallback<CommentNewStatus> callBack) {
        // All nine values go to the server as given; of these, only articleID and content are
        // reused below, together with context, to build the locally stored item.
        YicheAPI.getInstance().sendNewComment(context, articleID, categoryId, content, headImageURL, name, sex, title, articleurl, new AsyncNetCallback<CommentNewStatus>() {
            @Override
            public void onSuccess(int code, CommentNewStatus status) {

                // Only a status of "3" builds and caches the local item; every status is then
                // handed on to onSuccess, so the caller can show a refusal.
                if (callBack != null && status.getStatus().equals("3")) {
                    ArrayList<NewCommentItem> mList = new ArrayList<>();
                    NewCommentItem item = new NewCommentItem();
                    // The comment ID comes from the server status, and the news ID is the article
                    // ID the comment was sent for.
                    item.setCommentID(status.getCommentid());
                    item.setNewsID(articleID);

                    // A non-empty stored user name means name and avatar both come from
                    // preferences; otherwise the localized default name is used and no avatar is
                    // set.
                    if (!TextUtils.isEmpty(PreferenceTool.get(UserKeyEnum.IF_USER_NAME.toString(), ""))) {
                        item.setUserName(PreferenceTool.get(UserKeyEnum.IF_USER_NAME.toString()));
                        item.setUserAvatar(PreferenceTool.get(UserKeyEnum.SP_USER_IMAGE.toString(), ""));
                    } else {
                        item.setUserName(context.getString(R.string.comment_user_name));
                    }
                    // Update time is the epoch milliseconds as a decimal string, while publish
                    // time uses the yyyy-MM-dd HH:mm:ss pattern in the device's default time zone.
                    item.setmUpdateTime(System.currentTimeMillis() + "");
                    item.setPublishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    item.setContent(content);
                    mList.add(item);
                    // The new item is written to the local comment store before the caller is
                    // notified.
                    NewsCommentDao.getInstance().insert(mList);
                    NewsCommentDao.getInstance().delete(articleID);
                }
                if (callBack != null) {
                    callBack.onSuccess(status);
                }
            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {

                // A network failure skips the local store entirely.
                if (callBack != null) {
                    callBack.onFailure(code, errMessage, throwable);
                }

            }
        });
    }
}
