/*
 * Stand-in for the app's REST server (CUrl.Url, https://api.example/), which can't be had.
 * A small in-memory replacement: every answer is HTTP 200 with {status, message, data}, state is
 * seeded from stubs/server/seed.json (system property stub.seed) and lost on stop.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    record R(int status, String message, Object data) {}

    record Tok(Account account, long expiry) {}

    static class Account {
        String id, mobile, password;
        JSONObject store; // the store application; null until POST provider
        final Set<String> brands = new LinkedHashSet<>(), serviceTypes = new LinkedHashSet<>();
        final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
        final Map<String, String> qrcodes = new HashMap<>(); // qrcodeType -> image name
        JSONArray coupons = new JSONArray(), awards = new JSONArray(); // the provider's own, from the seed
    }

    private static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;
    private static final String NO_STORE = "用户还未创建服务商信息";
    private static final Set<String> IMAGE_FIELDS = Set.of("imageUrl", "serviceImageUrl", "brandImage",
            "ticketImageUrl", "logoUrl", "serviceTypeImageUrl");

    private final HttpServer http;
    private final String seedText;
    private JSONObject seed;
    private final Map<String, Account> accounts = new HashMap<>(); // by mobile
    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();       // mobile -> last code
    private final Map<String, Account> wechat = new HashMap<>();   // WeChat code -> bound account
    private final Map<String, String> pending = new HashMap<>();   // outboundId -> unbound WeChat code
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    private StubServer(int port) throws IOException {
        seedText = Files.readString(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")));
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Back to the seeded state: accounts (with their store, if the seed gives one), orders, images. */
    public synchronized void reset() {
        for (Map<?, ?> m : List.of(accounts, tokens, sms, wechat, pending, images)) m.clear();
        orders.clear();
        seed = JSON.parseObject(seedText);
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) o;
            Account a = newAccount(account.getString("mobile"));
            a.password = account.getString("password");
            if (account.containsKey("store")) apply(a, account.getJSONObject("store"));
            if (account.containsKey("coupons")) a.coupons = account.getJSONArray("coupons");
            if (account.containsKey("awards")) a.awards = account.getJSONArray("awards");
        }
        for (Object o : seed.getJSONArray("orders")) orders.add((JSONObject) o);
        seed.getJSONObject("images").forEach((k, v) -> images.put(k, Base64.getDecoder().decode((String) v)));
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    // ---- transport ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("image/file/")) {
            byte[] img = images.get(path.substring(11));
            String type = URLConnection.guessContentTypeFromName(path);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img);
            return;
        }
        R r;
        try {
            Map<String, byte[]> files = new LinkedHashMap<>();
            JSONObject p = params(ex, body, files);
            r = route(ex.getRequestMethod(), path, p, files, bearer(ex.getRequestHeaders()));
        } catch (Exception e) {
            e.printStackTrace();
            r = err(-1, "服务器错误: " + e.getMessage());
        }
        JSONObject out = obj("status", r.status(), "message", r.message(), "data", r.data());
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, 200, JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query, urlencoded form, JSON object and multipart fields all land in one object; a raw JSON array under "array". */
    private static JSONObject params(HttpExchange ex, byte[] body, Map<String, byte[]> files) {
        JSONObject p = new JSONObject();
        form(p, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(p, files, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (text.startsWith("{")) {
            p.putAll(JSON.parseObject(text));
        } else if (text.startsWith("[")) {
            p.put("array", JSON.parseArray(text));
        } else {
            form(p, text);
        }
        return p;
    }

    private static void form(JSONObject p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(JSONObject p, Map<String, byte[]> files, byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = field(head, "name"), file = field(head, "filename");
            if (file != null) files.put(file, content.getBytes(ISO_8859_1));
            else if (name != null) p.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static String field(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The session's token: the Authorization header's, else the cookie a WeChat sign-in keeps (named after token_type). */
    private static String bearer(Headers headers) {
        String[] t = String.valueOf(headers.getFirst("Authorization")).trim().split("\\s+");
        if (t.length == 2 && t[0].equalsIgnoreCase("bearer")) return t[1];
        Matcher m = Pattern.compile("(?i)(?:^|[;,])\\s*bearer=\"?([^\";,]+)").matcher(String.valueOf(headers.getFirst("Cookie")));
        return m.find() ? m.group(1) : null;
    }

    // ---- endpoints ----

    private R route(String method, String path, JSONObject p, Map<String, byte[]> files, String token) {
        switch (path) {
            case "provider/client/firstpage/config":
                return ok(seed.getJSONObject("config"));
            case "code/sms": {
                String mobile = first(p, "mobile", "phone");
                if (blank(mobile)) return err(1, "请输入手机号");
                String code = String.format("%06d", random.nextInt(1_000_000));
                sms.put(mobile, code);
                // Prints the code to standard output instead of texting it; smsCode reads the same
                // stored code back.
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok("验证码已发送", "");
            }
            case "authentication/username/registry": {
                String mobile = p.getString("mobile"), password = p.getString("password");
                if (!smsOk(mobile, p.getString("smsCode"))) return err(1, "验证码错误");
                if (accounts.containsKey(mobile)) return err(1, "该手机号已注册");
                if (blank(password)) return err(1, "请输入密码");
                Account a = newAccount(mobile);
                a.password = password;
                bindWechat(a, p.getString("outboundId"));
                return ok("注册成功", signIn(a));
            }
            case "authentication/username/signin": {
                Account a = accounts.get(p.getString("mobile"));
                if (a == null || a.password == null || !a.password.equals(p.getString("password"))) return err(1, "账号或密码错误");
                return ok("登录成功", signIn(a));
            }
            case "authentication/wechat/binding": { // SMS sign-in; creates the account if new
                String mobile = p.getString("mobile");
                if (!smsOk(mobile, p.getString("smsCode"))) return err(1, "验证码错误");
                Account a = accounts.containsKey(mobile) ? accounts.get(mobile) : newAccount(mobile);
                bindWechat(a, p.getString("outboundId"));
                return ok("登录成功", signIn(a));
            }
            case "authentication/wechat/signin": {
                String code = p.getString("signCode");
                if (blank(code)) return err(1, "缺少微信授权码");
                if (wechat.containsKey(code)) return ok("登录成功", signIn(wechat.get(code)));
                String outboundId = "wx" + (++seq);
                pending.put(outboundId, code);
                return new R(20205, "微信未绑定账号", outboundId);
            }
            case "authentication/wechat/account": { // bind WeChat (pending outboundId, sent as code) to an account by password
                Account a = accounts.get(p.getString("email"));
                String code = p.getString("code");
                if (a == null || a.password == null || !a.password.equals(p.getString("password"))) return err(1, "账号或密码错误");
                if (!pending.containsKey(code)) return err(1, "微信授权已失效，请重新授权");
                bindWechat(a, code);
                return ok("绑定成功", signIn(a));
            }
            case "authentication/username/forget": {
                String mobile = p.getString("phone"), password = p.getString("newPassword");
                Account a = accounts.get(mobile);
                if (a == null) return err(1, "账号不存在");
                if (!smsOk(mobile, p.getString("code"))) return err(1, "验证码错误");
                if (blank(password)) return err(1, "请输入新密码");
                if (!password.equals(p.getString("rePassword"))) return err(1, "两次密码输入不一致");
                a.password = password;
                return ok("密码已重置", "");
            }
        }
        Tok tok = token == null ? null : tokens.get(token);
        if (tok == null || tok.expiry() < System.currentTimeMillis()) return err(-1, "请先登录");
        Account a = tok.account();
        boolean get = method.equals("GET");
        switch (path) {
            case "authentication/username/password": {
                String password = p.getString("newPassword");
                if (a.password == null || !a.password.equals(p.getString("oldPassword"))) return err(1, "旧密码错误");
                if (blank(password)) return err(1, "请输入新密码");
                a.password = password;
                return ok("密码修改成功", "");
            }
            case "provider":
                return apply(a, p);
            case "provider/mine":
                if (a.store == null) return err(1, NO_STORE);
                if (get) return ok(mine(a));
                a.store.put("avatar", p.getString("avatar"));
                return ok("保存成功", "");
            case "provider/typeAndService":
                return ok(obj("serviceTypes", catalog("serviceTypes", a.serviceTypes),
                        "providerTypes", seed.getJSONArray("providerTypes")));
            case "provider/serviceType":
                if (get) return ok(catalog("serviceTypes", a.serviceTypes));
                return choose(a.serviceTypes, p.getJSONArray("serviceTypes"));
            case "provider/truck/brand":
                if (get) return ok(catalog("truckBrands", a.brands));
                return choose(a.brands, p.getJSONArray("array"));
            case "provider/payment/qrcode": {
                String type = p.getString("qrcodeType");
                if (get) {
                    JSONArray list = new JSONArray();
                    if (a.qrcodes.containsKey(type)) list.add(obj("qrcodeType", type, "qrcodeImage", img(a.qrcodes.get(type))));
                    return ok(list);
                }
                if (!"weixin".equals(type) && !"zhifubao".equals(type)) return err(1, "收款码类型错误");
                if (blank(p.getString("qrcodeImage"))) return err(1, "请上传收款码");
                a.qrcodes.put(type, p.getString("qrcodeImage"));
                return ok("保存成功", "");
            }
            case "provider/member/qrcode":
                return ok(url() + "invite?providerId=" + a.id);
            case "provider/orders/stop":
                return ok("停止订单成功", "");
            case "provider/mine/ticket":
                return page(a.coupons, p.getIntValue("pageNumber"), p.getLongValue("pageSize"), "暂无卡券");
            case "provider/mine/award/newComersPromotion":
                return page(a.awards, p.getIntValue("pageNumber"), p.getLongValue("pageSize"), "暂无奖励");
            case "provider/carousels":
                return page(seed.getJSONArray("banners"), 1, Integer.MAX_VALUE, null);
            case "provider/messages": {
                JSONArray list = new JSONArray();
                for (Object o : seed.getJSONArray("messages")) {
                    JSONObject m = ((JSONObject) o).clone(); // page() turns its image into a URL
                    m.put("readed", a.read.contains(m.getString("id")));
                    if (!a.deleted.contains(m.getString("id"))) list.add(m);
                }
                return page(list, p.getIntValue("currentPage"), 10, "暂无消息");
            }
            case "provider/messages/read":
            case "provider/messages/delete": {
                String id = p.getString("id");
                if (find("messages", id) == null) return err(1, "消息不存在");
                (path.endsWith("read") ? a.read : a.deleted).add(id);
                return ok("");
            }
            case "provider/orders/public":
                return ok(pool("public", p));
            case "provider/orders/ownership":
                return ok(pool("member", p));
            case "provider/order": { // all three lists at once; -3 when the provider has no orders
                String[] keys = {null, "processingOrder", "cancelledOrder", "finishedOrder"};
                JSONObject lists = obj(keys[1], new JSONArray(), keys[2], new JSONArray(), keys[3], new JSONArray());
                boolean any = false;
                for (JSONObject o : orders) {
                    if (a.mobile.equals(o.getString("owner"))) {
                        lists.getJSONArray(keys[o.getIntValue("orderStatus")]).add(orderView(o, a));
                        any = true;
                    }
                }
                return any ? ok(lists) : err(-3, "暂无订单");
            }
        }
        if (path.startsWith("image/") && !get) return upload(path.substring(6), files);
        if (!path.startsWith("provider/order/")) return err(1, "未知接口: " + method + " " + path);
        String op = path.substring(0, path.lastIndexOf('/') + 1), id = path.substring(op.length());
        JSONObject o = orders.stream().filter(x -> x.getString("outboundId").equals(id)).findFirst().orElse(null);
        if (o == null) return err(1, "订单不存在");
        boolean owned = a.mobile.equals(o.getString("owner"));
        if (op.equals("provider/order/grab/")) {
            if (o.get("owner") != null) return err(1, "订单已被抢");
            o.put("owner", a.mobile);
            o.put("orderStatus", "1");
            o.put("providerGrabTime", now());
            return ok("抢单成功", "");
        }
        if (!owned && o.get("owner") != null) return err(1, "订单不存在");
        if (op.equals("provider/order/detail/")) return ok(orderView(o, a));
        if (!owned || !"1".equals(o.getString("orderStatus"))) return err(1, "订单不在进行中");
        boolean photos = o.containsKey("photos");
        switch (op) {
            case "provider/order/ready/":
                if (get) return photos ? err(99446, "已上传完工照片，请收款") : ok("");
                JSONArray names = p.getJSONArray("array");
                if (names.isEmpty()) return err(1, "请上传图片");
                o.put("photos", names);
                o.put("providerUploadTime", now());
                return ok("提交成功", "");
            case "provider/order/cancel/":
                if (photos) return err(99439, "已上传完工照片，不能取消，请收款");
                o.put("orderStatus", "2");
                return ok("订单已取消", "");
            case "provider/order/finish/":
                o.put("orderStatus", "3");
                o.put("orderFee", p.getString("fee"));
                o.put("online", p.getBooleanValue("online"));
                return ok("订单已完成", "");
        }
        return err(1, "未知接口: " + method + " " + path);
    }

    private R apply(Account a, JSONObject p) {
        for (String k : List.of("licensePlate", "providerName", "providerEngineerName", "providerType"))
            if (blank(p.getString(k))) return err(1, "缺少 " + k);
        if (find("providerTypes", p.getString("providerType")) == null) return err(1, "服务形式不存在");
        JSONArray types = p.getJSONArray("serviceTypes");
        if (types.isEmpty()) return err(1, "至少选择一个服务类型");
        p.put("avatar", p.getString("headImage"));
        a.store = p;
        choose(a.serviceTypes, types);
        return ok("提交成功", "");
    }

    private JSONObject mine(Account a) {
        JSONObject s = a.store;
        List<String> brands = new ArrayList<>();
        for (String id : a.brands) brands.add(find("truckBrands", id).getString("truckBrand"));
        return obj("avatar", img(s.getString("avatar")), "avatars", imgs(s.getJSONArray("avatars")), "providerName", s.getString("providerName"),
                "licensePlate", s.getString("licensePlate"), "providerEngineerName", s.getString("providerEngineerName"),
                "callingNumber", a.mobile, "chooseBrand", String.join("、", brands),
                "providerTypeContent", typeName(s),
                "providerLocationDto", obj("addressLat", s.getString("addressLat"), "addressLng", s.getString("addressLng"),
                        "formattedAddress", s.getString("providerAddress")));
    }

    /** Seed catalog items with the provider's choice as "selected". */
    private JSONArray catalog(String key, Set<String> chosen) {
        JSONArray list = new JSONArray();
        for (Object o : seed.getJSONArray(key)) {
            JSONObject v = view((JSONObject) o);
            v.put("selected", chosen.contains(v.getString("id")));
            list.add(v);
        }
        return list;
    }

    private R choose(Set<String> chosen, JSONArray ids) {
        chosen.clear();
        for (Object id : ids) chosen.add(String.valueOf(id));
        return ok("保存成功", "");
    }

    private JSONObject find(String key, String id) {
        for (Object o : seed.getJSONArray(key)) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private String typeName(JSONObject store) {
        return find("providerTypes", store.getString("providerType")).getString("typeName");
    }

    /** Unowned orders of one pool, nearest first, with distance in km from the posted BD-09 point. */
    private JSONArray pool(String kind, JSONObject p) {
        JSONArray list = new JSONArray();
        for (JSONObject o : orders) {
            if (!kind.equals(o.getString("pool")) || o.get("owner") != null) continue;
            JSONObject v = orderView(o, null);
            v.put("distance", String.format("%.2f", km(p.getDoubleValue("addressLat"), p.getDoubleValue("addressLng"),
                    o.getDoubleValue("orderAddressLat"), o.getDoubleValue("orderAddressLng"))));
            list.add(v);
        }
        list.sort(Comparator.comparingDouble(v -> ((JSONObject) v).getDoubleValue("distance")));
        return list;
    }

    private JSONObject orderView(JSONObject o, Account a) {
        JSONObject v = view(o);
        v.remove("owner");
        v.put("photos", imgs(o.getJSONArray("photos")));
        v.remove("pool");
        v.put("serviceTypeDesc", o.getString("serviceTypeName"));
        v.put("orderTypeDesc", "member".equals(o.getString("pool")) ? "会员订单" : "公共订单");
        if (a != null && a.store != null && a.mobile.equals(o.getString("owner"))) {
            v.put("providerName", a.store.getString("providerName"));
            v.put("providerAvatar", img(a.store.getString("avatar")));
            v.put("providerTypeName", typeName(a.store));
        }
        return v;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** One page (1-based) of a list; -3 with the given message when the page is empty (if a message is given). */
    private R page(JSONArray all, int number, long size, String empty) {
        long from = (number - 1L) * size;
        JSONArray list = new JSONArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) list.add(view(all.getJSONObject((int) i)));
        return list.isEmpty() && empty != null ? err(-3, empty) : ok(list);
    }

    private R upload(String kind, Map<String, byte[]> files) {
        if (files.isEmpty()) return err(1, "请选择图片");
        Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
        String name = kind + "-" + (++seq) + f.getKey().substring(f.getKey().lastIndexOf('.'));
        images.put(name, f.getValue());
        return ok("上传成功", obj("uploadedImageName", name));
    }

    // ---- accounts ----

    private Account newAccount(String mobile) {
        Account a = new Account();
        a.id = "P" + (++seq);
        a.mobile = mobile;
        accounts.put(mobile, a);
        return a;
    }

    private boolean smsOk(String mobile, String code) {
        return code != null && code.equals(sms.get(mobile));
    }

    private void bindWechat(Account a, String outboundId) {
        String code = pending.remove(outboundId);
        if (code != null) wechat.put(code, a);
    }

    private JSONObject signIn(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiry = System.currentTimeMillis() + TOKEN_TTL;
        tokens.put(token, new Tok(a, expiry));
        return obj("token", obj("access_token", token, "token_type", "Bearer", "expires_in", expiry), "outboundId", a.id);
    }

    // ---- helpers ----

    /** A copy of a stored object with image names turned into absolute URLs on this server. */
    private JSONObject view(JSONObject o) {
        JSONObject v = o.clone();
        for (String k : IMAGE_FIELDS) if (v.containsKey(k)) v.put(k, img(v.getString(k)));
        return v;
    }

    private String img(String name) {
        return blank(name) ? "" : name.startsWith("http") ? name : url() + "image/file/" + name;
    }

    private JSONArray imgs(JSONArray names) {
        JSONArray urls = new JSONArray();
        if (names != null) for (Object name : names) urls.add(img((String) name));
        return urls;
    }

    private static String first(JSONObject p, String key, String other) {
        return p.containsKey(key) ? p.getString(key) : p.getString(other);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static R ok(Object data) {
        return new R(0, "成功", data);
    }

    private static R ok(String message, Object data) {
        return new R(0, message, data);
    }

    private static R err(int status, String message) {
        return new R(status, message, "");
    }
}
