/*
 * Host and relative paths for the API; HttpHelper prepends its own copy of the same host. The
 * comment endpoint serves both reading and posting, which YicheAPI tells apart with op=add, and
 * NEW_DETAIL ends with newsid= so callers append the id.
 */
package com.ralvadex.magazine.net;

	/**
	 * HTTP链接相关常量类
	 */
	public class NetConstant {
	    /**
	     * api接口域名
	     */
	    public static final String YICHE_INTERFACE_URL = "http://api.app.autoportal.example";
	
	    /**
	     * 接口路径 
	     *  
	     */
	    
	    /**
	     * 车易通接口
	     */
	    public static final String RALVADEX_API = "/webapi/api.ashx";
	    
	    /**
	     *  获取用户信息API
	     */
	    public static final String GET_USERINFO = "/webapi/user.ashx";
	    
	    /**
	     *  新闻评论API
	     */
	    public static final String NEW_COMMENT = "/webapi/newscomment.ashx";
	    /**
	     * 发送新闻评论
	     */
	    public static final String SEND_NEW_COMMENT = NEW_COMMENT;
	    
	    /**
	     * 新闻详情临时API
	     */
	    public static String NEW_DETAIL = "/webapi/news2013.ashx?load=lazy&newsid=";
	    
	    public static String NEW_FOCUS = "/webapi/query.ashx";
	}
