/*
 * Stand-in for the maker's API server (and the template, image and update hosts), which can't be
 * had: a small HTTP server on loopback that answers every host the app asks, by path, from its
 * data file (data.json beside it) and from the comments it stores. The app reaches it through the
 * standard http.proxyHost/http.proxyPort properties.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class ApiServer implements HttpHandler {

    public static final String COMMENT_OK = "3";

    public static final String COMMENT_REFUSED = "4";

    private final HttpServer mServer;

    private final JSONObject mData;

    private final PrivateKey mKey;

    private final byte[] mImage;

    /** news id -> comments, newest first: the data file's, then what the app posts */
    private final Map<String, List<JSONObject>> mComments = new HashMap<>();

    private int mNextId = 1;

    private ApiServer(int port) throws Exception {
        mData = new JSONObject(new String(read(ApiServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8));
        mImage = read(ApiServer.class.getResourceAsStream("placeholder.png"));
        mKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(mData.getString("rsaPrivateKey"))));
        JSONObject seeded = mData.getJSONObject("comments");
        for (Iterator<String> ids = seeded.keys(); ids.hasNext();) {
            String newsId = ids.next();
            JSONArray list = seeded.getJSONArray(newsId);
            for (int i = 0; i < list.length(); i++) {
                comments(newsId).add(list.getJSONObject(i));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /** Starts the stand-in on a loopback port (0: any free one). */
    public static ApiServer start(int port) throws Exception {
        return new ApiServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            if (path.matches(".*\\.(png|jpg|jpeg|gif)")) {
                send(exchange, 200, "image/png", mImage);
            } else if (path.startsWith("/template/")) {
                send(exchange, 200, "text/html; charset=utf-8", mData.getString("template"));
            } else if (path.equals("/update/check")) {
                send(exchange, 200, "application/json", mData.getJSONObject("update").toString());
            } else {
                Object answer = answer(path, params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString());
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private synchronized Object answer(String path, Map<String, String> params) throws Exception {
        String method = params.get("method");
        if (path.equals("/webapi/api.ashx") && "bit.newslist".equals(method)) {
            return newsList(params);
        } else if (path.equals("/webapi/api.ashx") && "bit.userlogin".equals(method)) {
            return login(params);
        } else if (path.equals("/webapi/query.ashx")) {
            return focus(params);
        } else if (path.equals("/webapi/news2013.ashx")) {
            return detail(params.get("newsid"));
        } else if (path.equals("/webapi/newscomment.ashx")) {
            return "add".equals(params.get("op")) ? addComment(params) : commentList(params);
        } else if (path.equals("/webapi/user.ashx")) {
            JSONObject user = find(mData.getJSONArray("users"), "token", params.get("token"));
            return user == null ? null : status("2", "ok").put("UserID", user.getString("id"))
                    .put("UserName", user.getString("name")).put("UserAvatar", user.getString("avatar"));
        }
        return null;
    }

    private JSONObject newsList(Map<String, String> params) throws JSONException {
        JSONArray items = mData.getJSONObject("news").optJSONArray(params.get("categoryid"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            rows.add(items.getJSONObject(i));
        }
        rows.sort((a, b) -> b.optString("publishtime").compareTo(a.optString("publishtime")));
        JSONArray data = new JSONArray();
        for (JSONObject item : page(rows, params.get("pageindex"), params.get("pageSize"))) {
            String id = item.getString("newsid");
            data.put(new JSONObject().put("newsid", id).put("title", item.getString("title"))
                    .put("facetitle", item.optString("facetitle", item.getString("title")))
                    .put("author", item.getString("author")).put("serialid", item.optString("serialid"))
                    .put("filepath", "http://m.autoportal.example/news/" + id + ".html")
                    .put("publishtime", item.getString("publishtime")).put("summary", item.getString("summary"))
                    .put("content", item.getString("summary"))
                    .put("PicCover", "http://img.autoportal.example/cover/" + id + ".jpg")
                    .put("PicTemplet", "http://img.autoportal.example/news/" + id + "_{0}_{1}.jpg"));
        }
        return status("2", "ok").put("Method", "bit.newslist").put("Count", rows.size()).put("Data", data);
    }

    private JSONArray focus(Map<String, String> params) throws JSONException {
        JSONArray ids = mData.getJSONArray("focus");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject item = article(ids.getString(i));
            String id = item.getString("newsid");
            items.add(new JSONObject().put("newsid", id).put("title", item.getString("title"))
                    .put("faceTitle", item.optString("facetitle", item.getString("title")))
                    .put("author", item.getString("author")).put("content", item.getString("summary"))
                    .put("createtime", item.getString("publishtime"))
                    .put("filepath", "http://m.autoportal.example/news/" + id + ".html")
                    .put("PicCover", "http://img.autoportal.example/focus/" + id + ".jpg")
                    .put("firstPicUrl", "http://img.autoportal.example/focus/" + id + "_{0}_{1}.jpg"));
        }
        return new JSONArray(page(items, params.get("pageindex"), params.get("pagesize")));
    }

    private JSONObject detail(String newsId) throws JSONException {
        JSONObject item = article(newsId);
        if (item == null) {
            return null;
        }
        return new JSONObject()
                .put("content", Base64.getEncoder().encodeToString(item.getString("body").getBytes(StandardCharsets.UTF_8)))
                .put("template", "http://static.autoportal.example/template/news.html");
    }

    private JSONObject commentList(Map<String, String> params) throws JSONException {
        List<JSONObject> all = comments(params.get("id"));
        return new JSONObject().put("Count", all.size()).put("NewsID", params.get("id"))
                .put("List", new JSONArray(page(all, params.get("pageindex"), params.get("PageSize"))));
    }

    private JSONObject addComment(Map<String, String> params) throws JSONException {
        List<JSONObject> list = comments(params.get("id"));
        String message = params.get("message");
        for (JSONObject comment : list) {
            if (comment.getString("Content").equals(message)) {
                return new JSONObject().put("status", COMMENT_REFUSED).put("message", "请勿重复发表相同的评论");
            }
        }
        String name = params.containsKey("uname") ? params.get("uname") : "网友";
        JSONObject user = find(mData.getJSONArray("users"), "name", name);
        String commentId = String.valueOf(100000 + mNextId++);
        list.add(0, new JSONObject().put("CommentID", commentId).put("UserID", user == null ? "" : user.getString("id"))
                .put("UserName", name).put("UserAvatar", user == null ? "" : user.getString("avatar"))
                .put("Content", message)
                .put("PublishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return new JSONObject().put("status", COMMENT_OK).put("commentid", commentId).put("message", "评论成功");
    }

    /** Decrypts the RSA+Base64 credentials and checks them against the data file's users. */
    private JSONObject login(Map<String, String> params) throws Exception {
        JSONObject user = find(mData.getJSONArray("users"), "username", decrypt(params.get("username")));
        if (user != null && user.getString("password").equals(decrypt(params.get("userpassword")))) {
            return status("2", "登录成功").put("Method", "bit.userlogin")
                    .put("Data", new JSONObject().put("uid", user.getString("token")).put("uname", user.getString("name")));
        }
        return status("1", "用户名或密码错误").put("Data", new JSONObject());
    }

    private String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, mKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private JSONObject status(String status, String message) throws JSONException {
        return new JSONObject().put("ID", String.valueOf(mNextId++)).put("Status", status).put("Message", message);
    }

    private JSONObject article(String newsId) throws JSONException {
        JSONObject news = mData.getJSONObject("news");
        for (Iterator<String> categories = news.keys(); categories.hasNext();) {
            JSONObject item = find(news.getJSONArray(categories.next()), "newsid", newsId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private List<JSONObject> comments(String newsId) {
        if (!mComments.containsKey(newsId)) {
            mComments.put(newsId, new ArrayList<JSONObject>());
        }
        return mComments.get(newsId);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** One page (1-based, 20 rows unless the request says otherwise) of the rows. */
    private static List<JSONObject> page(List<JSONObject> rows, String pageIndex, String pageSize) {
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        int from = ((pageIndex == null ? 1 : Integer.parseInt(pageIndex)) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
