// Replaces the app's backend, which cannot be had: an in-memory HTTP server answering every request the app sends.
package evrovia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes on the path after /api/ (case-insensitive, repeated slashes as one) and on dopost; keeps
 * its state in memory, seeded from /evrovia/server/seed.json; serves /files/&lt;name&gt;, /about.html,
 * QQ's /oauth2.0/me and the VOD upload (vod/upload).
 * <p>
 * Seed users (phone / password / userid / mid / name):
 * 13800000001 / 123456 / 10001 / 880001 / 小明 (fans 10002 and 10004, follows 10002 and 10003,
 * 2 works awaiting review, all four ledgers filled);
 * 13800000002 / 123456 / 10002 / 880002 / 小红;
 * 13800000003 / 123456 / 10003 / 880003 / 小刚;
 * 13800000004 / 123456 / 10004 / 880004 / 小美.
 * No third-party account is bound at start. An SMS code is 6 random digits ("sent" to the phone; tests
 * read it with smsCode), answered with an opaque token in data.smscode, and accepted once when
 * smscode and smscode2 carry the token and the code; SMS login registers an unknown phone.
 * Published videos wait for review (VedioType=2) and are never approved here.
 */
public class BackendServer {

    private static final String TAG = "BackendServer";
    private static final String ABOUT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关于我们</title></head>"
            + "<body><h2>关于我们</h2><p>这是一款短视频与在线课堂应用：拍摄、发布和观看短视频，学习各类课程。</p>"
            + "<p>客服邮箱：service@example.com</p></body></html>";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> bindings = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final Set<String> likes = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> signatures = new HashSet<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private int xuHao = 1;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/evrovia/server/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        for (String kind : new String[]{"v_list", "nl_list"}) {
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                e.getAsJsonObject().addProperty("kind", kind);
                videos.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("bindings")) {
            bindings.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            likes.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(TAG + " could not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For tests: the last code issued to that phone, or null. */
    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** For tests: the query strings of all requests received so far. */
    public String queries() {
        synchronized (queries) {
            return queries.toString();
        }
    }

    /** For tests: the version the update check offers. */
    public synchronized void setVersion(String upVersion) {
        seed.getAsJsonObject("version").addProperty("upVersion", upVersion);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
                return;
            }
            queries.add(ex.getRequestURI().getRawQuery());
            Map<String, String> p = new HashMap<>();
            Map<String, Multipart.Part> files = new HashMap<>();
            readParams(ex, p, files);
            if (lower.equals("/about.html")) {
                send(ex, 200, "text/html; charset=utf-8", ABOUT.getBytes(StandardCharsets.UTF_8));
            } else if (lower.equals("/oauth2.0/me")) {
                send(ex, 200, "text/plain; charset=utf-8", qqMe(p.get("access_token")).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject o = null;
                if (lower.startsWith("/api/")) {
                    synchronized (this) {
                        o = api(lower.substring(5), p, files);
                    }
                }
                if (o == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void readParams(HttpExchange ex, Map<String, String> p, Map<String, Multipart.Part> files) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Multipart.parse(body, type, p, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] b = uploads.get(name);
        if (b == null && name.matches("[\\w.-]+")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/evrovia/server/files/" + name)) {
                if (in != null) {
                    b = in.readAllBytes();
                }
            }
        }
        if (b == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=(\\d+-\\d*|-\\d+)") && b.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            int from = r[0].isEmpty() ? Math.max(0, b.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            int to = r[0].isEmpty() || r[1].isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(r[1]));
            if (from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
                send(ex, 206, type, java.util.Arrays.copyOfRange(b, from, to + 1));
                return;
            }
        }
        send(ex, 200, type, b);
    }

    /** QQ's sign-in lookup: a stable openid/unionid derived from the access token. */
    private static String qqMe(String token) {
        if (token == null || token.isEmpty()) {
            return "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );";
        }
        // Any non-empty token passes here, and unionid always comes back; QQ's own endpoint
        // rejects tokens it does not know and adds unionid only when the request asks for it.
        String s = token.matches("qq-token-[\\w-]+") ? token.substring(9) : Integer.toHexString(token.hashCode());
        JsonObject o = new JsonObject();
        o.addProperty("client_id", "101000001");
        o.addProperty("openid", "qq-openid-" + s);
        o.addProperty("unionid", "qq-unionid-" + s);
        return "callback( " + o + " );";
    }

    // ---------------------------------------------------------------- routing

    private JsonObject api(String route, Map<String, String> p, Map<String, Multipart.Part> files) {
        String dopost = p.getOrDefault("dopost", "").toLowerCase(Locale.ROOT);
        switch (route) {
            case "plus/app_sendsms.ashx":
                return sendSms(dopost, p.get("mobile"));
            case "v1/user/applogin.ashx":
                return login(dopost, p);
            case "v1/user/appreg.ashx":
                return register(p);
            case "v1/user/appusermanage.ashx":
                return userManage(dopost, p);
            case "v1/user/uploadimg.ashx":
                Multipart.Part icon = files.get("icon");
                if (icon == null) {
                    return res("1", "请选择图片", new JsonArray());
                }
                JsonArray data = new JsonArray();
                data.add(obj("url", saveFile(icon, ".jpg")));
                return res("0", "上传成功", data);
            case "v1/shortv/v_list.ashx":
                return videoList("v_list", dopost, p);
            case "v1/nl_list.ashx":
                return videoList("nl_list", dopost, p);
            case "v1/shortv/v_comment.ashx":
                return comment(dopost, p);
            case "v1/manage/json_follow.ashx":
                return follow(dopost, p);
            case "v1/ketang/list.ashx":
                return ketang(dopost, p);
            case "v1/carousel/homecarousel.ashx":
                JsonArray banners = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject();
                    banners.add(obj("imgpath", str(b, "imgpath"), "gourl", media(str(b, "gourl"))));
                }
                return res("0", "获取成功", banners);
            case "v1/json/my_money.ashx":
                JsonObject u = user(p.get("userid"));
                if (u == null) {
                    return res("1", "用户不存在", new JsonArray());
                }
                JsonArray money = new JsonArray();
                money.add(obj("u_money", str(u, "u_money"), "jjmoney", str(u, "jjmoney"), "hbmoney", str(u, "hbmoney")));
                return res("0", "获取成功", money);
            case "v1/json/ajax_chongzhi.ashx":
                return ledger("chongzhi", p, 1);
            case "v1/json/ajax_loggpoint.ashx":
                return ledger("loggpoint", p, 1);
            case "v1/json/ajax_logmoney.ashx":
                return ledger("logmoney", p, 1);
            case "v1/json/ajax_zhuanzhang.ashx":
                return ledger("zhuanzhang", p, 0);
            case "v1/manage/getsignature.ashx":
                String sign = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                signatures.add(sign);
                JsonObject o = res("0", "获取成功", null);
                o.addProperty("signature", sign);
                return o;
            case "v1/manage/postshorttv.ashx":
                return postShortTv(p);
            case "vod/upload":
                return vodUpload(p, files);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sendSms(String dopost, String mobile) {
        JsonObject data = obj("mobile", "", "smscode", "");
        String msg = null;
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            msg = "请输入正确的手机号";
        } else if (dopost.equals("sendmobilesms") && userByMobile(mobile) != null) {
            msg = "该手机号已注册";
        } else if (dopost.equals("sendmobilesms2") && userByMobile(mobile) == null) {
            msg = "该手机号未注册";
        } else if (dopost.equals("updphonesms") && userByMobile(mobile) != null) {
            msg = "该手机号已被使用";
        } else if (!dopost.matches("sendmobilesms2?|loginsms|updphonesms|bindphonesms")) {
            msg = "未知操作";
        }
        if (msg != null) {
            return res("1", msg, data);
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        codes.put(mobile, code);
        tokens.put(mobile, token);
        lastCodes.put(mobile, code);
        data.addProperty("mobile", mobile);
        data.addProperty("smscode", token);
        return res("0", "验证码已发送", data);
    }

    /**
     * The phone (mobile or mobile2) whose issued token and typed code smscode and smscode2 carry, in
     * either order (screens swap them), or null.
     */
    private String checkCode(Map<String, String> p) {
        String a = p.get("smscode");
        String b = p.get("smscode2");
        for (String m : new String[]{p.get("mobile"), p.get("mobile2")}) {
            String code = m == null ? null : codes.get(m);
            String token = m == null ? null : tokens.get(m);
            if (code != null && (code.equals(a) && token.equals(b) || code.equals(b) && token.equals(a))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject login(String dopost, Map<String, String> p) {
        JsonObject u;
        String m;
        switch (dopost) {
            case "userlogin":
                String zhangHao = p.getOrDefault("mobile", "");
                u = null;
                for (JsonObject x : users) {
                    if (zhangHao.equals(str(x, "mobile")) || zhangHao.equals(str(x, "mid")) || zhangHao.equals(str(x, "username"))) {
                        u = x;
                        break;
                    }
                }
                if (u == null) {
                    return res("1", "用户不存在", new JsonArray());
                }
                if (!str(u, "password").equals(p.get("userpass"))) {
                    return res("1", "密码错误", new JsonArray());
                }
                return loginRes(u, "登录成功");
            case "thirdpartylogin":
                u = boundUser(p);
                return u == null ? res("-1", "请先绑定手机号", new JsonArray()) : loginRes(u, "登录成功");
            case "bindmobile":
                if (p.getOrDefault("openid", "").isEmpty() && p.getOrDefault("unionid", "").isEmpty()) {
                    return res("1", "授权信息无效，请重新登录", new JsonArray());
                }
                m = checkCode(p);
                if (m == null) {
                    return res("1", "验证码错误", new JsonArray());
                }
                codes.remove(m);
                u = userByMobile(m);
                if (u == null) {
                    u = newUser(m, "用户" + m.substring(7), "");
                }
                if (boundUser(p) == null) {
                    bindings.add(obj("opentype", p.getOrDefault("opentype", ""), "openid", p.getOrDefault("openid", ""),
                            "unionid", p.getOrDefault("unionid", ""), "userid", str(u, "userid")));
                }
                return loginRes(u, "绑定成功");
            case "userloginbysms":
                m = checkCode(p);
                if (m == null) {
                    return res("1", "验证码错误", new JsonArray());
                }
                codes.remove(m);
                u = userByMobile(m);
                if (u == null) {
                    u = newUser(m, "用户" + m.substring(7), "");
                }
                return loginRes(u, "登录成功");
            case "retrievepass":
                String pw = p.getOrDefault("newpass", "");
                if (pw.length() < 6 || pw.length() > 20) {
                    return res("1", "请输入6-20位密码", new JsonArray());
                }
                if (!pw.equals(p.get("repass"))) {
                    return res("1", "两次密码输入不一致", new JsonArray());
                }
                m = checkCode(p);
                if (m == null) {
                    return res("1", "验证码错误", new JsonArray());
                }
                u = userByMobile(m);
                if (u == null) {
                    return res("1", "该手机号未注册", new JsonArray());
                }
                codes.remove(m);
                u.addProperty("password", pw);
                return res("0", "密码重置成功", new JsonArray());
            default:
                return res("1", "未知操作", new JsonArray());
        }
    }

    private JsonObject register(Map<String, String> p) {
        String name = p.getOrDefault("nickname", "").trim();
        String pw = p.getOrDefault("code", "");
        if (name.isEmpty()) {
            return res("1", "请输入姓名", new JsonArray());
        }
        if (pw.length() < 6 || pw.length() > 20) {
            return res("1", "请输入6-20位密码", new JsonArray());
        }
        String m = checkCode(p);
        if (m == null) {
            return res("1", "验证码错误", new JsonArray());
        }
        if (userByMobile(m) != null) {
            return res("1", "该手机号已注册", new JsonArray());
        }
        codes.remove(m);
        newUser(m, name, pw);
        return res("0", "注册成功", new JsonArray());
    }

    private JsonObject userManage(String dopost, Map<String, String> p) {
        if (dopost.equals("getupupgrade")) {
            JsonObject v = seed.getAsJsonObject("version");
            JsonArray data = new JsonArray();
            data.add(obj("upVersion", str(v, "upVersion"), "upIsForce", str(v, "upIsForce"),
                    "upApkAddress", media(str(v, "upApkAddress")), "upPrompt", str(v, "upPrompt")));
            return res("0", "获取成功", data);
        }
        JsonObject u = user(p.get("userid"));
        if (u == null) {
            return res("1", "用户不存在", new JsonArray());
        }
        JsonArray data = new JsonArray();
        switch (dopost) {
            case "updpass":
                String pw = p.getOrDefault("newpass", "");
                if (!str(u, "password").equals(p.get("repass"))) {
                    return res("1", "原密码错误", data);
                }
                if (pw.length() < 6 || pw.length() > 20) {
                    return res("1", "请输入6-20位密码", data);
                }
                if (!pw.equals(p.get("newpass2"))) {
                    return res("1", "两次密码输入不一致", data);
                }
                u.addProperty("password", pw);
                return res("0", "修改成功", data);
            case "updphone":
                String m = checkCode(p);
                if (m == null) {
                    return res("1", "验证码错误", data);
                }
                JsonObject other = userByMobile(m);
                if (other != null && other != u) {
                    return res("1", "该手机号已被使用", data);
                }
                codes.remove(m);
                u.addProperty("mobile", m);
                data.add(obj("userid", str(u, "userid"), "mobile", m));
                return res("0", "修改成功", data);
            case "updateuser":
                for (String k : new String[]{"username", "sign", "face"}) {
                    if (p.containsKey(k) && !(k.equals("username") && p.get(k).trim().isEmpty())) {
                        u.addProperty(k, p.get(k));
                    }
                }
                if (p.getOrDefault("sex", "").matches("[12]")) {
                    u.addProperty("sex", p.get("sex"));
                }
                if (p.getOrDefault("birthday", "").matches("\\d{4}-\\d{2}-\\d{2}")) {
                    u.addProperty("birthday", p.get("birthday"));
                }
                return res("0", "保存成功", data);
            case "getusercenter":
                String id = str(u, "userid");
                data.add(obj("userid", id, "username", str(u, "username"), "face", media(str(u, "face")),
                        "fensiCount", String.valueOf(fans(id).size()), "guanzhuCount", String.valueOf(following(id).size()),
                        "xueFen", str(u, "xueFen")));
                return res("0", "获取成功", data);
            default:
                return res("1", "未知操作", data);
        }
    }

    private JsonObject loginRes(JsonObject u, String msg) {
        JsonArray data = new JsonArray();
        data.add(obj("userid", str(u, "userid"), "mid", str(u, "mid"), "mobile", str(u, "mobile"),
                "username", str(u, "username"), "face", media(str(u, "face")), "sex", str(u, "sex"),
                "birthday", str(u, "birthday"), "sign", str(u, "sign")));
        return res("0", msg, data);
    }

    private JsonObject boundUser(Map<String, String> p) {
        String openid = p.getOrDefault("openid", ""), unionid = p.getOrDefault("unionid", "");
        for (JsonObject b : bindings) {
            if (str(b, "opentype").equals(p.getOrDefault("opentype", ""))
                    && ((!openid.isEmpty() && openid.equals(str(b, "openid"))) || (!unionid.isEmpty() && unionid.equals(str(b, "unionid"))))) {
                return user(str(b, "userid"));
            }
        }
        return null;
    }

    private JsonObject newUser(String mobile, String name, String pw) {
        JsonObject u = obj("userid", nextId(users, "userid"), "mid", nextId(users, "mid"), "mobile", mobile,
                "password", pw, "username", name, "face", "face0.png", "sex", "", "birthday", "", "sign", "");
        u.addProperty("xueFen", "0");
        u.addProperty("u_money", "0.00");
        u.addProperty("jjmoney", "0.00");
        u.addProperty("hbmoney", "0.00");
        users.add(u);
        return u;
    }

    // ---------------------------------------------------------------- videos, likes, comments

    private JsonObject videoList(String kind, String dopost, Map<String, String> p) {
        String userid = p.getOrDefault("userid", "");
        if (dopost.equals("favs")) {
            JsonObject v = find(videos, "vid", p.get("vid"));
            if (user(userid) == null) {
                return res("1", "请先登录", new JsonArray());
            }
            if (v == null) {
                return res("1", "视频不存在", new JsonArray());
            }
            boolean zan = likes.add(userid + ">" + str(v, "vid"));
            if (!zan) {
                likes.remove(userid + ">" + str(v, "vid"));
            }
            v.addProperty("favs", String.valueOf(Math.max(0, toInt(str(v, "favs"), 0) + (zan ? 1 : -1))));
            return res("0", zan ? "点赞成功" : "已取消点赞", new JsonArray());
        }
        if (dopost.equals("delreviewvedio")) {
            JsonObject v = find(videos, "vid", p.get("vid"));
            if (v == null || !str(v, "shenhe").equals("0")) {
                return res("1", "视频不存在或已审核", new JsonArray());
            }
            videos.remove(v);
            return res("0", "删除成功", new JsonArray());
        }
        if (!dopost.equals("list")) {
            return res("1", "未知操作", new JsonArray());
        }
        String type = p.getOrDefault("vediotype", "0");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : videos) {
            boolean pending = str(v, "shenhe").equals("0");
            if (!str(v, "kind").equals(kind)) {
                continue;
            }
            if (type.equals("1") ? !pending && str(v, "userid").equals(userid)
                    : type.equals("2") ? pending && str(v, "userid").equals(userid) : !pending) {
                hits.add(v);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject v : page(hits, p.get("page"), p.get("limit"), 1, 10)) {
            JsonObject author = user(str(v, "userid"));
            JsonObject o = obj("vid", str(v, "vid"), "userid", str(v, "userid"), "username", str(author, "username"),
                    "face", media(str(author, "face")), "title", str(v, "title"), "wapimg", media(str(v, "wapimg")));
            o.addProperty("videourl", media(v.has("videourl") ? str(v, "videourl") : "sample.mp4"));
            o.addProperty("width", v.has("width") ? str(v, "width") : "720");
            o.addProperty("height", v.has("height") ? str(v, "height") : "1280");
            o.addProperty("views", str(v, "views"));
            o.addProperty("favs", str(v, "favs"));
            o.addProperty("comments", String.valueOf(commentsOf(str(v, "vid")).size()));
            o.addProperty("shares", str(v, "shares"));
            o.addProperty("isfav", likes.contains(userid + ">" + str(v, "vid")) ? "1" : "0");
            o.addProperty("follow", follows.contains(userid + ">" + str(v, "userid")) ? "1" : "0");
            o.addProperty("retime", str(v, "retime"));
            data.add(o);
        }
        JsonObject o = res("0", "获取成功", data);
        o.addProperty("count", String.valueOf(hits.size()));
        return o;
    }

    private JsonObject comment(String dopost, Map<String, String> p) {
        JsonObject v = find(videos, "vid", p.get("vid"));
        if (dopost.equals("commentadd")) {
            JsonObject u = user(p.get("userid"));
            String text = p.getOrDefault("comcontent", "").trim();
            if (u == null) {
                return res("1", "请先登录", new JsonArray());
            }
            if (v == null) {
                return res("1", "视频不存在", new JsonArray());
            }
            if (text.isEmpty()) {
                return res("1", "请输入评论内容", new JsonArray());
            }
            comments.add(obj("ComID", nextId(comments, "ComID"), "Vid", str(v, "vid"), "Userid", str(u, "userid"),
                    "ComContent", text, "ComTime", now(), "ComNumStar", "0"));
            return res("0", "评论成功", new JsonArray());
        }
        List<JsonObject> all = v == null ? new ArrayList<>() : commentsOf(str(v, "vid"));
        List<JsonObject> rows = p.containsKey("page") ? page(all, p.get("page"), p.get("limit"), 1, 20) : all;
        JsonArray data = new JsonArray();
        int indexid = all.indexOf(rows.isEmpty() ? null : rows.get(0)) + 1;
        for (JsonObject c : rows) {
            JsonObject u = user(str(c, "Userid"));
            JsonObject o = obj("ComID", str(c, "ComID"), "indexid", String.valueOf(indexid++), "Vid", str(c, "Vid"),
                    "Userid", str(c, "Userid"), "UserName", str(u, "username"), "ComContent", str(c, "ComContent"));
            o.addProperty("ComTime", str(c, "ComTime"));
            o.addProperty("ComNumStar", str(c, "ComNumStar"));
            o.addProperty("face", media(str(u, "face")));
            data.add(o);
        }
        JsonObject o = res("0", v == null ? "视频不存在" : "获取成功", data);
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }

    private JsonObject postShortTv(Map<String, String> p) {
        JsonObject u = user(p.get("userid"));
        String title = p.getOrDefault("title", "").trim();
        if (u == null) {
            return res("1", "请先登录", new JsonArray());
        }
        if (title.isEmpty() || p.getOrDefault("videourl", "").isEmpty()) {
            return res("1", "请输入标题并上传视频", new JsonArray());
        }
        String w = p.getOrDefault("width", ""), h = p.getOrDefault("height", "");
        JsonObject v = obj("vid", nextId(videos, "vid"), "userid", str(u, "userid"), "title", title,
                "wapimg", p.getOrDefault("videoimg", ""), "videourl", p.get("videourl"), "fileid", p.getOrDefault("fileid", ""));
        v.addProperty("width", w.matches("[1-9]\\d*") ? w : "720");
        v.addProperty("height", h.matches("[1-9]\\d*") ? h : "1280");
        v.addProperty("views", "0");
        v.addProperty("favs", "0");
        v.addProperty("shares", "0");
        v.addProperty("retime", now());
        v.addProperty("shenhe", "0");
        v.addProperty("kind", "v_list");
        videos.add(0, v);
        return res("0", "发布成功，请等待审核", new JsonArray());
    }

    private JsonObject vodUpload(Map<String, String> p, Map<String, Multipart.Part> files) {
        if (!signatures.contains(p.getOrDefault("signature", ""))) {
            return res("1", "签名无效", null);
        }
        Multipart.Part video = files.get("video");
        if (video == null) {
            return res("1", "请选择视频文件", null);
        }
        JsonObject o = res("0", "上传成功", null);
        o.addProperty("videoId", "vod" + System.currentTimeMillis() + (xuHao++));
        o.addProperty("videoURL", saveFile(video, ".mp4"));
        o.addProperty("coverURL", files.containsKey("cover") ? saveFile(files.get("cover"), ".jpg") : media("cover1.png"));
        return o;
    }

    // ---------------------------------------------------------------- follows

    private JsonObject follow(String dopost, Map<String, String> p) {
        JsonObject u = user(p.get("userid"));
        if (u == null) {
            return res("1", "请先登录", new JsonArray());
        }
        String me = str(u, "userid");
        JsonArray data = new JsonArray();
        switch (dopost) {
            case "addguanzhu":
            case "updguanzhu":
                JsonObject t = user(p.get("followuserid"));
                if (t == null) {
                    return res("1", "用户不存在", data);
                }
                if (t == u) {
                    return res("1", "不能关注自己", data);
                }
                if (dopost.equals("addguanzhu")) {
                    follows.add(me + ">" + str(t, "userid"));
                    return res("0", "关注成功", data);
                }
                follows.remove(me + ">" + str(t, "userid"));
                return res("0", "已取消关注", data);
            case "getfensi":
            case "getguanzhu":
                boolean fensi = dopost.equals("getfensi");
                for (String other : page(fensi ? fans(me) : following(me), p.get("page"), p.get("limit"), 1, 20)) {
                    JsonObject x = user(other);
                    data.add(obj("userid", fensi ? other : me, "followUserID", fensi ? me : other, "username", str(x, "username"),
                            "face", media(str(x, "face")), "status", follows.contains(fensi ? me + ">" + other : other + ">" + me) ? "1" : "0"));
                }
                return res("0", "获取成功", data);
            default:
                return res("1", "未知操作", data);
        }
    }

    /** Who follows userid, newest first. */
    private List<String> fans(String userid) {
        List<String> l = new ArrayList<>();
        for (String f : follows) {
            if (f.endsWith(">" + userid)) {
                l.add(0, f.substring(0, f.indexOf('>')));
            }
        }
        return l;
    }

    /** Whom userid follows, newest first. */
    private List<String> following(String userid) {
        List<String> l = new ArrayList<>();
        for (String f : follows) {
            if (f.startsWith(userid + ">")) {
                l.add(0, f.substring(f.indexOf('>') + 1));
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- classroom, ledgers

    private JsonObject ketang(String dopost, Map<String, String> p) {
        JsonArray data = new JsonArray();
        String classid = p.getOrDefault("classid", "");
        switch (dopost) {
            case "listn":
                JsonArray aids = seed.getAsJsonObject("listn").getAsJsonArray(classid);
                if (aids != null) {
                    for (JsonElement aid : aids) {
                        JsonObject c = course(aid.getAsString());
                        data.add(obj("aid", str(c, "aid"), "title", str(c, "title"), "classcname", str(c, "classcname"),
                                "imgview", media(str(c, "imgview"))));
                    }
                }
                return res("0", "获取成功", data);
            case "getskill":
                JsonArray skill = seed.getAsJsonObject("skill").getAsJsonArray(p.getOrDefault("type", ""));
                if (skill == null) {
                    return res("0", "暂无分类", data);
                }
                for (JsonElement e : skill) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.has("datalist")) {
                        JsonArray list = new JsonArray();
                        for (JsonElement k : s.getAsJsonArray("datalist")) {
                            list.add(skillItem(k.getAsJsonObject()));
                        }
                        JsonObject o = obj("title", str(s, "title"));
                        o.add("datalist", list);
                        data.add(o);
                    } else {
                        data.add(skillItem(s));
                    }
                }
                return res("0", "获取成功", data);
            case "pagelist":
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("courses")) {
                    if (str(e.getAsJsonObject(), "classid").equals(classid)) {
                        hits.add(e.getAsJsonObject());
                    }
                }
                for (JsonObject c : page(hits, p.get("page"), p.get("limit"), 1, 20)) {
                    data.add(obj("aid", str(c, "aid"), "title", str(c, "title"), "imgview", media(str(c, "imgview"))));
                }
                return res("0", "获取成功", data);
            case "itemlist":
                JsonObject c = course(p.get("aid"));
                if (c == null) {
                    return res("1", "课程不存在", data);
                }
                for (JsonElement e : c.getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    data.add(obj("videotitle", str(i, "videotitle"), "gpoint", str(i, "gpoint"),
                            "videourl", media(i.has("videourl") ? str(i, "videourl") : "sample.mp4")));
                }
                return res("0", "获取成功", data);
            default:
                return res("1", "未知操作", data);
        }
    }

    private JsonObject skillItem(JsonObject k) {
        return obj("classid", str(k, "classid"), "text", str(k, "text"), "dorderimg", media(str(k, "dorderimg")));
    }

    private JsonObject course(String aid) {
        List<JsonObject> l = new ArrayList<>();
        seed.getAsJsonArray("courses").forEach(e -> l.add(e.getAsJsonObject()));
        return find(l, "aid", aid);
    }

    private JsonObject ledger(String name, Map<String, String> p, int firstPage) {
        JsonArray all = seed.getAsJsonObject(name).getAsJsonArray(p.getOrDefault("userid", ""));
        List<JsonElement> rows = new ArrayList<>();
        if (all != null) {
            all.forEach(rows::add);
        }
        JsonArray lists = new JsonArray();
        page(rows, p.get("page"), p.get("pagesize"), firstPage, 20).forEach(lists::add);
        JsonObject o = res("0", user(p.get("userid")) == null ? "用户不存在" : "获取成功", null);
        o.add("lists", lists);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject res(String code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Page n (counted from firstPage) of size items; past the end an empty list. */
    private static <T> List<T> page(List<T> all, String page, String size, int firstPage, int defSize) {
        int s = toInt(size == null ? "" : size, defSize);
        int n = toInt(page == null ? "" : page, firstPage) - firstPage;
        if (s <= 0) {
            s = defSize;
        }
        long from = (long) Math.max(0, n) * s;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + s));
    }

    /** Seed file names and relative paths become URLs on this server; absolute URLs stay. */
    private String media(String v) {
        if (v.isEmpty() || v.startsWith("http://") || v.startsWith("https://")) {
            return v;
        }
        return getUrl() + (v.startsWith("/") ? v : "/files/" + v);
    }

    private String saveFile(Multipart.Part part, String defExt) {
        String ext = part.fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? part.fileName.substring(part.fileName.lastIndexOf('.')) : defExt;
        String name = "up" + System.currentTimeMillis() + "_" + (xuHao++) + ext.toLowerCase(Locale.ROOT);
        uploads.put(name, part.bytes);
        return getUrl() + "/files/" + name;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String nextId(List<JsonObject> list, String key) {
        long max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, toInt(str(o, key), 0));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject user(String userid) {
        return find(users, "userid", userid);
    }

    private JsonObject userByMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    private List<JsonObject> commentsOf(String vid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "Vid").equals(vid)) {
                l.add(c);
            }
        }
        return l;
    }
}
