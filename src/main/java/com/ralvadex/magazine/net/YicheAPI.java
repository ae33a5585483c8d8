/*
 * Builds each API request and sends it through HttpHelper, pairing the caller's AsyncNetCallback
 * with the parser for the expected model in an HttpResponseCallBack. List and login calls send
 * RequestParams. User info and comment calls build their query string by hand and end it with a
 * Sign that MD5Sign makes over everything before it, while the news detail and focus calls add no
 * Sign. getNewsDetailHtml alone fetches a full URL and returns raw text, and one instance is
 * shared through getInstance.
 */
package com.ralvadex.magazine.net;

import android.content.Context;
import android.text.TextUtils;

import com.ralvadex.commonlib.http.RequestParams;
import com.ralvadex.commonlib.utils.Base64;
import com.ralvadex.commonlib.utils.MD5;
import com.ralvadex.commonlib.utils.RSA;
import com.ralvadex.magazine.model.CommentNewStatus;
import com.ralvadex.magazine.model.NewCommentList;
import com.ralvadex.magazine.model.NewList;
import com.ralvadex.magazine.model.NewsDetail;
import com.ralvadex.magazine.model.UserInfo;
import com.ralvadex.magazine.net.parser.CommentNewStatusParser;
import com.ralvadex.magazine.net.parser.NewCommentListParser;
import com.ralvadex.magazine.net.parser.NewFocusListParser;
import com.ralvadex.magazine.net.parser.NewListParser;
import com.ralvadex.magazine.net.parser.NewsDetailParser;
import com.ralvadex.magazine.net.parser.UserInfoParser;
import com.ralvadex.magazine.net.parser.UserParser;

import java.net.URLEncoder;

public class YicheAPI {

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private YicheAPI() {

    }

    public static YicheAPI getInstance() {
        return YicheAPIHolder.instance;
    }

    /**
     * Holder class: the instance is created when getInstance first touches it, and the JVM's class
     * initialization keeps that creation to one thread.
     */
    private static class YicheAPIHolder {
        public static final YicheAPI instance = new YicheAPI();
    }

    /**
     * 获取资讯列表
     * 
     * @param context
     * @param categoryid 类型id
     * @param serialid 车系id 可以为空
     * @param time 时间 可以为空
     * @param city 城市id 可以为空
     * @param pageindex 页码
     * @param pageSize
     * @param callback 返回资讯列表
     */
    public void getNewList(Context context, int categoryid, String serialid, String time, String city, int pageindex,
            int pageSize, AsyncNetCallback<NewList> callback) {
        RequestParams params = new RequestParams();
        params.add("method", "bit.newslist");
        params.add("categoryid", categoryid + "");
        // Optional filters are left out when null or empty; page index and size are left out only
        // when negative, so 0 is still sent.
        if (!TextUtils.isEmpty(serialid)) {
            params.add("serialid", serialid);
        }
        if (!TextUtils.isEmpty(time)) {
            params.add("time", time);
        }
        if (!TextUtils.isEmpty(city)) {
            params.add("city", city);
        }
        if (pageindex >= 0) {
            params.add("pageindex", pageindex + "");
        }
        if (pageSize >= 0) {
            params.add("pageSize", pageSize + "");
        }
        // The category is recorded on the shared NewListParser instance before sending, as a
        // string such as 3 for categoryid 3.
        NewListParser.getInstance().setNewsType(categoryid + "");
        HttpResponseCallBack<NewList> jsonCallBack = new HttpResponseCallBack<NewList>(callback, NewListParser
                .getInstance());
        HttpHelper.get(context, NetConstant.RALVADEX_API, params, jsonCallBack);
    }

    /**
     * 用户登录
     * 
     * @param context
     * @param username 不能为空
     * @param userpassword 不能为空
     * @param vCodeid 可以为空
     * @param vCodeData 可以为空
     * @param callback 返回UserInfo 不为空
     */
    public void userLogin(Context context, String username, String userpassword, String vCodeid, String vCodeData,
            AsyncNetCallback<UserInfo> callback) {
        RequestParams params = new RequestParams();
        params.add("method", "bit.userlogin");
        // Both credentials are RSA-encrypted and then Base64-encoded with flags 0 before sending;
        // the verification pair is added only when both parts are non-null.
        params.add("username", Base64.encodeToString(RSA.encrypt(username), 0));
        params.add("userpassword", Base64.encodeToString(RSA.encrypt(userpassword), 0));
        if (vCodeid != null && vCodeData != null) {
            params.add("validatecodeid", vCodeid);
            params.add("validatecodedata", vCodeData);
        }
        HttpResponseCallBack<UserInfo> jsonCallBack = new HttpResponseCallBack<UserInfo>(callback, UserParser
                .getInstance());
        HttpHelper.post(context, NetConstant.RALVADEX_API, params, jsonCallBack);
    }
    
    /**
     * 获取用户详情接口
     * 
     * @param context
     * @param token 用户token 不能为空
     * @param callback 返回UserInfo 不为空
     */
    public void userGetInfo(Context context,String token,AsyncNetCallback<UserInfo> callback){
    	StringBuilder builder = new StringBuilder();
        // The signature covers the exact string built so far, leading question mark included, so
        // any parameter added or reordered before MD5Sign changes the Sign; the token goes in
        // without URL encoding.
        builder.append("?op=get");
        builder.append("&token=").append(token);
        String signedParams = MD5Sign(builder.toString());
        builder.append("&Sign=").append(signedParams);
        
        HttpResponseCallBack<UserInfo> jsonCallBack = new HttpResponseCallBack<UserInfo>(callback, UserInfoParser.getInstance());
        // Query and Sign ride on the path, so params stays null.
        HttpHelper.get(context, NetConstant.GET_USERINFO+builder.toString() , null, jsonCallBack);
    }

    /**
     * 获取新闻评论列表
     * 
     * @param context
     * @param id 资讯id 不能为空
     * @param categoryid
     * @param pageindex
     * @param callback 返回NewCommentList 不为空
     */
    public void getNewCommentList(Context context, String id, String categoryid, int pageindex,
            AsyncNetCallback<NewCommentList> callback) {
        // Fixes the page size at 20 and otherwise behaves as the full overload.
        getNewCommentList(context, id, categoryid, pageindex, 20, callback);
    }

    /**
     * 获取新闻评论列表
     * 
     * @param context
     * @param id 资讯id N 不能为空
     * @param categoryid
     * @param pageindex
     * @param pageSize
     * @param callback 返回NewCommentList 不为空
     */
    public void getNewCommentList(Context context, String id, String categoryid, int pageindex, int pageSize,
            AsyncNetCallback<NewCommentList> callback) {
        StringBuilder builder = new StringBuilder();
        // Order is id, PageSize, then the optional categoryid and pageindex; pageindex 0 is sent
        // and -1 is dropped, and the Sign is taken over the string in that order.
        builder.append("?id=").append(id);
        builder.append("&PageSize=").append(pageSize);
        if (categoryid != null) {
            builder.append("&categoryid=").append(categoryid);
        }
        if (pageindex >= 0) {
            builder.append("&pageindex=").append(pageindex);
        }
        String signStr = MD5Sign(builder.toString());
        builder.append("&Sign=").append(signStr);
        HttpResponseCallBack<NewCommentList> jsonCallBack = new HttpResponseCallBack<NewCommentList>(callback,
                NewCommentListParser.getInstance());
        HttpHelper.get(context, NetConstant.NEW_COMMENT + builder.toString(), null, jsonCallBack);
    }

    /**
     * 发送新闻评论
     * 
     * @param context
     * @param newsId 新闻id
     * @param categoryId 可以为空
     * @param message 不能为空
     * @param proid 不能为空
     * @param uname 可以为空
     * @param utype 可以为空
     * @param title 可以为空
     * @param url 可以为空
     * @param callback
     */
    public void sendNewComment(Context context, String newsId, String categoryId, String message, String proid,
            String uname, String utype, String title, String url, AsyncNetCallback<CommentNewStatus> callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("?op=add");
        builder.append("&id=").append(newsId);
        // The free-text fields (message, uname, title, url) are URL-encoded with the platform
        // default charset before signing, so the Sign covers the encoded form; id, proid,
        // categoryid and utype go in as given.
        builder.append("&message=").append(URLEncoder.encode(message));
        builder.append("&proid=").append(proid);
        if (!TextUtils.isEmpty(categoryId)) {
            builder.append("&categoryid=").append(categoryId);
        }
        if (!TextUtils.isEmpty(uname)) {
            builder.append("&uname=").append(URLEncoder.encode(uname));
        }
        if (!TextUtils.isEmpty(utype)) {
            builder.append("&utype=").append(utype);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.append("&title=").append(URLEncoder.encode(title));
        }
        if (!TextUtils.isEmpty(url)) {
            builder.append("&url=").append(URLEncoder.encode(url));
        }
        String signStr = MD5Sign(builder.toString());
        builder.append("&Sign=").append(signStr);
        HttpResponseCallBack<CommentNewStatus> jsonCallBack = new HttpResponseCallBack<CommentNewStatus>(callback,
                CommentNewStatusParser.getInstance());
        // Goes to the same endpoint as the comment list, differing in the op=add parameter at the
        // front of the query.
        HttpHelper.get(context, NetConstant.SEND_NEW_COMMENT + builder.toString(), null, jsonCallBack);
    }

    /**
     * 获取新闻详情临时接口
     * 
     * @param context
     * @param id
     * @param callback 返回NewsDetail
     */
    public void getNewsDetailTmp(Context context, String id, AsyncNetCallback<NewsDetail> callback) {
        HttpResponseCallBack<NewsDetail> jsonCallBack = new HttpResponseCallBack<NewsDetail>(callback,
                NewsDetailParser.getInstance());
        // The id is appended right after newsid=, with no encoding and no Sign.
        HttpHelper.get(context, NetConstant.NEW_DETAIL + id, null, jsonCallBack);
    }
    
    public void getNewsDetailHtml(Context context, String url, AsyncNetCallback<String> callback) {
        HttpResponseStringCallBack jsonCallBack = new HttpResponseStringCallBack(callback);
        // getToUrl skips the host prefix, so url must be absolute, and the callback is typed for a
        // plain String result.
        HttpHelper.getToUrl(context, url, null, jsonCallBack);
    }

    public void getFocusList(Context context, String focusID, String type, int pageIndex, int pageSize,
            AsyncNetCallback<NewList> callback) {
        // Every parameter is always sent, with no empty checks and no Sign; a null focusID or type
        // is passed to RequestParams as is.
        RequestParams params = new RequestParams();
        params.add("queryid", focusID);
        params.add("type", type);
        params.add("pageindex", pageIndex + "");
        params.add("pagesize", pageSize + "");
        HttpResponseCallBack<NewList> jsonCallBack = new HttpResponseCallBack<NewList>(callback, NewFocusListParser
                .getInstance());
        HttpHelper.get(context, NetConstant.NEW_FOCUS, params, jsonCallBack);
    }

    private static String MD5Sign(String params) {
        // Hashes the query string with a fixed suffix appended, so the same string always yields
        // the same Sign.
        return MD5.getMD5(params + "YOUR_SIGN_KEY");
    }
}
