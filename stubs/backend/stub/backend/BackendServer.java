// Stand-in for the app's backend, written for the start and the tests: not part of the app.
package stub.backend;

import static stub.backend.Store.array;
import static stub.backend.Store.str;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * One HTTP server on 127.0.0.1 that answers the app's Retrofit calls from a generic store:
 * {"code":10000,"msg":..,"data":..}, data being an object, an array (list) or a page.
 */
public class BackendServer {
    static final int OK = 10000, FAIL = 20000, INVALID = 9999, BIND = 5000;
    static final java.nio.charset.Charset UTF8 = java.nio.charset.StandardCharsets.UTF_8,
            BYTES = java.nio.charset.StandardCharsets.ISO_8859_1;
    static boolean log = Boolean.getBoolean("backend.log");

    /**
     * Verbs that the default rules do not cover, as CODE[!|*][@entity][:arg]. Codes: L list, P page,
     * A add, E edit, D delete, G one record, X exists (boolean), C counts, S counts by status (list),
     * R cart (ConfirmNormsBean). "!" answers true, "*" answers the list after an edit, "@" uses
     * another entity, ":" names the field the {id} path segment filters (G, L) or the count keys.
     */
    static final Map<String, String> VERBS = new HashMap<>();
    static {
        for (String s : ("getShoppingProductListByKind=L getBrandOrderBySort=L getShoppingMerchants=L"
                + " getShoppingProduct=L@shoppingClass getShoppingPackageType=L@shoppingPackageType"
                + " getCouponForPlatUser=L selectUserInvoice=L getUserAddressList=L getPlatRoleList=L"
                + " selectPlatformByUserId=L selectPlatformByUserIdTwo=L getDataByCon=L SysBannerPic/=L:bannerId"
                + " editPackage=E* editShoppingCatInfo=E! cancelShoppingOder=E! receiveShoppingOder=E!"
                + " updateSoilOrder=E@SoilTestingInformation receiveCoupon=A!@userCoupon queryUserCoupon=P@userCoupon"
                + " selectShoppingIsExistFavoritrs=X getExpertInServiceOfRange=X@PlatUserInfos"
                + " getRatioByUserId=G:expertId queryShoppingCatList=R getPushNumber=C waitApiNumber=C"
                + " getFinanceCount=C getMachineriOrderNumber=C:assess,end,order,pay,run,service"
                + " doorNumber=C:assess,door,end,order orderStatus=C:confirmCount,evaluateCount,goCount,payCount,serviceCount"
                + " getMessageStandard=C:likeCount,messageCount,questionCount selectShoppingOrderNum=S:0,1,2,3"
                + " getShoppingProductDetails=G@shoppingProductDetails getPackageDetails=G@packageDetails selectLogistics=G@shoppingLogistics:mxId").split(" ")) {
            VERBS.put(s.split("=")[0], s.split("=")[1]);
        }
    }
    /** Entities that belong to a user: a stale token gets 9999, adds are stamped and reads scoped by userId. */
    static final Set<String> USER = Set.of(("PlatUser PlatRole PlatUserRole identity pay SysUser socket order userAddress"
            + " shoppingCat shoppingOrder shoppingFavorites userCoupon PersonApproval MessageStandard UserFocusExpert"
            + " InformationOperation SysFeedback ShoppingAjuster ShoppingAjusterLogistics shopComment QuestionMx"
            + " DoorServiceInformation SoilTestingInformation MachineryOrderInformation MachineryExamineMoney"
            + " MachineryBank MachineryMachineConfiguration Report SysPlatform").split(" "));
    /** Verbs that never answer 9999. */
    static final Set<String> PUBLIC = Set.of("plogin", "ploginByPhone", "ploginByWxApp", "sendCode", "forgetPassword",
            "appLogout", "login", "check", "checkLoginSecond", "getCode", "addPlantUser", "getQuestionExpertInfo",
            "getExpertInServiceOfRange");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom rnd = new SecureRandom();
    private final Store store = new Store();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> "Entity/id"
    private final Map<String, String> codes = new ConcurrentHashMap<>(); // phone -> SMS code
    private final Map<String, String> captchas = new ConcurrentHashMap<>(); // uuid -> image code
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>(); // orderNo -> paid
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(); // uploaded, served under /files/
    private HttpServer http;
    private ExecutorService pool;

    /** Starts on 127.0.0.1:port (0 = a free port) with the seeds of stubs/backend/seed (or -Dbackend.seed). */
    public static BackendServer start(int port) throws Exception {
        return start(port, new File(System.getProperty("backend.seed", "stubs/backend/seed")));
    }

    public static BackendServer start(int port, File seedDir) throws Exception {
        BackendServer s = new BackendServer();
        s.store.load(seedDir);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        log = true;
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + s.url());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The records, for tests to read or insert. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to the phone (null if none is pending). */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The staff image code behind a Login/getCode uuid. */
    public String captcha(String uuid) {
        return captchas.get(uuid);
    }

    /** Test switch: the pay paths answer paid for this order number. Default unpaid. */
    public void setPaid(String orderNo, boolean isPaid) {
        paid.put(orderNo, isPaid);
    }

    public boolean isPaid(String orderNo) {
        return paid.getOrDefault(orderNo, false);
    }

    /** Forgets a token (null: all tokens), so its next use on a user path answers 9999. */
    public void expireToken(String token) {
        if (token == null) tokens.clear();
        else tokens.remove(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] b = files.get(path.substring(7));
                if (b == null) {
                    send(ex, 404, env(FAIL, "文件不存在", null));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.equals("/file/upload")) { // the IM SDK's message files: a QDFileBody, not the envelope
                JsonObject b = new JsonObject();
                List<String> names = multipart(raw, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), b);
                JsonObject o = obj("name", str(b, "name"));
                o.addProperty("size", names.isEmpty() ? 0 : files.get(names.get(0)).length);
                o.addProperty("duration", Long.parseLong(first(str(b, "duration"), "0")));
                o.addProperty("url", names.isEmpty() ? "" : "/files/" + names.get(0));
                o.addProperty("thumbUrl", names.size() > 1 ? "/files/" + names.get(1) : "");
                send(ex, 200, o);
                return;
            }
            JsonObject ans;
            synchronized (store) {
                ans = dispatch(ex, path, raw);
            }
            if (log) System.err.println(ex.getRequestMethod() + " " + path + " -> " + (ans.has("code") ? ans.get("code") : ans.get("status")));
            send(ex, ans.has("status") || ans.get("code").getAsInt() != 404 ? 200 : 404, ans);
        } catch (Exception e) {
            if (log) e.printStackTrace();
            send(ex, 500, env(FAIL, String.valueOf(e), null));
        }
    }

    private JsonObject dispatch(HttpExchange ex, String path, byte[] raw) throws Exception {
        List<String> segs = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segs.add(s);
        int skip = segs.size() > 1 && segs.get(0).equals("api") ? 2 : 1;
        if (segs.size() <= skip) return env(404, "无此接口", null);
        String ent = segs.get(skip), verb = "";
        List<String> rest = segs.subList(skip + 1, segs.size());
        if (!rest.isEmpty() && !rest.get(0).matches("\\d.*")) {
            verb = rest.get(0);
            rest = rest.subList(1, rest.size());
        }
        int n = rest.size(), page = 1, size = 10;
        boolean paged = n >= 2 && rest.get(n - 2).matches("\\d+") && rest.get(n - 1).matches("\\d+");
        if (paged) { // .../page/N/M or .../N/M
            page = Math.max(1, Integer.parseInt(rest.get(n - 2)));
            size = Math.max(1, Integer.parseInt(rest.get(n - 1)));
            rest = rest.subList(0, n - 2);
            if (!rest.isEmpty() && rest.get(rest.size() - 1).equals("page")) rest = rest.subList(0, rest.size() - 1);
        }
        String pathId = rest.isEmpty() ? null : rest.get(rest.size() - 1);

        // body: JSON (an array becomes "ids"), form fields, multipart fields and files, query parameters
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject b = new JsonObject();
        List<String> uploads = null;
        if (ct.regionMatches(true, 0, "multipart/", 0, 10)) uploads = multipart(raw, ct, b);
        else if (ct.toLowerCase().contains("urlencoded")) form(new String(raw, UTF8), b);
        else if (raw.length > 0) {
            JsonElement e = JsonParser.parseString(new String(raw, UTF8));
            if (e.isJsonObject()) b = e.getAsJsonObject();
            else if (e.isJsonArray()) b.add("ids", e);
        }
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), b);

        String tok = ex.getRequestHeaders().getFirst("Token");
        if (tok == null || tok.isEmpty()) tok = ex.getRequestHeaders().getFirst("Authorization");
        if (tok != null) tok = tok.replaceFirst("^Bearer ", "").trim();
        if (tok != null && (tok.isEmpty() || tok.equals("null"))) tok = null;
        String who = tok == null ? null : tokens.get(tok);
        String uid = who == null ? null : who.substring(who.indexOf('/') + 1);
        JsonObject me = who != null && who.startsWith("PlatUser/") ? store.get("PlatUser", uid) : null;

        String spec = VERBS.getOrDefault(ent + "/" + verb, VERBS.get(verb));
        if (spec == null) spec = paged ? "P" : verb.equals("list") ? "L" : verb.matches("(add|save|insert).*") ? "A"
                : verb.matches("(edit|update|change).*") ? "E" : verb.matches("(del|remove).*") ? "D" : "G";
        char c = spec.charAt(0);
        if (tok != null && who == null && !PUBLIC.contains(verb) && (USER.contains(ent) || "AED".indexOf(c) >= 0)) {
            return env(INVALID, "登录已失效，请重新登录", null);
        }
        if (uploads != null) return ok(uploaded(uploads));

        switch (ent + "/" + verb) {
            case "PlatUser/plogin":
            case "identity/login": {
                JsonObject u = user(str(b, "memberName"));
                if (u == null) return fail("账号不存在");
                return samePw(str(b, "password"), str(u, "password")) ? signIn(u) : fail("密码错误");
            }
            case "PlatUser/ploginByPhone": {
                String phone = first(str(b, "memberName"), str(b, "phone"), str(b, "mobile"));
                JsonObject bad = code(phone, str(b, "code"));
                if (bad != null) return bad;
                JsonObject u = user(phone);
                return signIn(u != null ? u : newUser(phone));
            }
            case "PlatUser/ploginByWxApp": {
                String union = str(b, "unionId"), m = str(b, "mobile");
                if (union == null || union.isEmpty()) return fail("微信授权失败");
                for (JsonObject u : store.all("PlatUser")) if (union.equals(str(u, "unionId"))) return signIn(u);
                if (m == null || m.isEmpty()) return env(BIND, "请绑定手机号", null);
                JsonObject bad = code(m, str(b, "code"));
                if (bad != null) return bad;
                JsonObject u = user(m) != null ? user(m) : newUser(m);
                u.addProperty("unionId", union);
                return signIn(u);
            }
            case "PlatUser/sendCode": {
                String phone = str(b, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                String code = String.valueOf(100000 + rnd.nextInt(900000));
                codes.put(phone, code);
                if (log) System.err.println("SMS code for " + phone + ": " + code);
                return ok(obj("user", phone));
            }
            case "PlatUser/forgetPassword":
            case "PlatUser/chancePassword": {
                JsonObject u = user(str(b, "mobile"));
                if (u == null) return fail("该手机号未注册");
                String pw = str(b, "password");
                if (pw == null || pw.isEmpty()) return fail("请输入新密码");
                JsonObject bad = code(str(b, "mobile"), str(b, "code"));
                if (bad != null) return bad;
                u.addProperty("password", pw);
                return ok(out("PlatUser", u));
            }
            case "PlatUser/resetmobile": {
                String m = str(b, "mobile");
                JsonObject u = me != null ? me : user(str(b, "oldMobile"));
                if (u == null) return fail("请先登录");
                if (user(m) != null) return fail("该手机号已注册");
                JsonObject bad = code(m, str(b, "code"));
                if (bad != null) return bad;
                u.addProperty("mobile", m);
                u.addProperty("memberName", m);
                return ok(out("PlatUser", u));
            }
            case "PlatUser/remove": {
                String id = pathId != null ? pathId : uid;
                if (who != null && !who.equals("PlatUser/" + id)) return fail("无权操作");
                if (id == null || !store.remove("PlatUser", id)) return fail("账号不存在");
                tokens.values().removeIf(("PlatUser/" + id)::equals);
                return ok(new JsonPrimitive(true));
            }
            case "PlatUser/appLogout":
                if (tok != null) tokens.remove(tok);
                return ok(new JsonPrimitive(true));
            case "PlatUser/addUserOnline": {
                if (me == null) return fail("请先登录");
                String t = hex(16);
                tokens.put(t, who);
                return ok(new JsonPrimitive(t));
            }
            case "PlatUser/ploginByRole": {
                if (me == null) return fail("请先登录");
                String role = String.valueOf(str(b, "roleId"));
                JsonObject ur = userRole(uid, role);
                if (!role.equals(str(me, "roleId")) && (ur == null || !"1".equals(str(ur, "status")))) {
                    return fail("该身份未注册或正在审核中");
                }
                me.addProperty("roleId", role);
                me.addProperty("platRoleId", role);
                for (JsonObject r : store.all("PlatRole")) {
                    if (role.equals(str(r, "identification"))) me.addProperty("roleName", str(r, "roleName"));
                }
                return signIn(me);
            }
            case "PlatUser/getPlatUserUserById":
            case "PlatUser/getCount":
            case "PlatUser/workbenchInfo": // without a signed-in user: 9999, as for a stale token
                return me == null ? env(INVALID, "登录已失效，请重新登录", null) : ok(out("PlatUser", me));
            case "PlatUser/addMachinery":
            case "MachineryMachineConfiguration/addUser": {
                JsonObject u = me != null ? me : user(str(b, "mobile"));
                if (u == null && str(b, "mobile") == null) return fail("请先登录");
                if (u == null) u = newUser(str(b, "mobile"));
                JsonObject r = b.deepCopy();
                r.remove("id");
                r.addProperty("platUserId", str(u, "id"));
                r.addProperty("status", "0");
                store.put("PlatUserRole", r);
                u.addProperty("firstLogin", "1");
                return ok(out("PlatUser", u));
            }
            case "QuestionInformation/queryQuestionById": { // the question with its answers and follow-ups
                JsonObject r = store.get(ent, pathId);
                if (r == null) return ok(JsonNull.INSTANCE);
                JsonObject o = r.deepCopy();
                o.add("questionMxs", array(store.find("QuestionMx", obj("questionId", pathId), false)));
                return ok(o);
            }
            case "PlatRole/getUserRole": {
                if (me == null) return fail("请先登录");
                JsonArray person = new JsonArray(), role = new JsonArray();
                for (JsonObject r : store.all("PlatRole")) {
                    String id = str(r, "identification");
                    JsonObject ur = userRole(uid, id);
                    boolean has = String.valueOf(id).equals(str(me, "roleId")) || ur != null && "1".equals(str(ur, "status"));
                    (has ? person : role).add(r);
                }
                JsonObject o = new JsonObject();
                o.add("person", person);
                o.add("role", role);
                return ok(o);
            }
            case "PlatUserRole/checkUser": {
                JsonObject ur = userRole(uid, str(b, "platRoleId"));
                return ok(new JsonPrimitive(ur != null && !"1".equals(str(ur, "status"))));
            }
            case "identity/indentitySwitching": {
                JsonObject u = store.get("PlatUser", str(b, "platUserRole"));
                if (u == null) return fail("用户不存在");
                JsonObject o = u.deepCopy();
                o.remove("socket");
                return ok(o);
            }
            case "Login/getCode": {
                String code = String.valueOf(1000 + rnd.nextInt(9000)), uuid = hex(8);
                captchas.put(uuid, code);
                JsonObject o = obj("uuid", uuid);
                o.addProperty("img", png(code));
                return ok(o);
            }
            case "Login/check":
            case "Login/checkLoginSecond": {
                String job = str(b, "jobNumber");
                JsonObject s = null;
                for (JsonObject r : store.all("SysUser")) {
                    if (job != null && (job.equals(str(r, "jobNumber")) || job.equals(str(r, "loginName")) || job.equals(str(r, "mobile")))) s = r;
                }
                if (s == null) return fail("账号不存在");
                if (!samePw(str(b, "password"), str(s, "password"))) return fail("密码错误");
                String code = str(b, "code");
                if (verb.equals("check") && code != null && !code.isEmpty() && !code.equalsIgnoreCase(captchas.remove(String.valueOf(str(b, "uuid"))))) {
                    return fail("验证码错误");
                }
                String t = hex(16);
                tokens.put(t, "SysUser/" + str(s, "id"));
                JsonObject o = obj("token", t);
                o.add("userInfo", out("SysUser", s));
                return ok(o);
            }
            case "SysUser/changePassword": {
                JsonObject s = store.get("SysUser", first(str(b, "id"), uid));
                if (s == null) return fail("账号不存在");
                String old = str(b, "oldPassword");
                if (old != null && !samePw(old, str(s, "password"))) return fail("原密码错误");
                s.addProperty("password", str(b, "password"));
                return ok(out("SysUser", s));
            }
            case "SysManagement/new": {
                JsonObject q = new JsonObject();
                if (rest.size() > 0) q.addProperty("system", rest.get(0));
                if (rest.size() > 1) q.addProperty("type", rest.get(1));
                List<JsonObject> l = store.find(ent, q, false);
                return l.isEmpty() ? fail("无版本信息") : ok(l.get(0));
            }
            case "geocode/regeo": { // AMap's own shape, not the envelope: the seeded district nearest to "lng,lat"
                String[] at = String.valueOf(str(b, "location")).split(",");
                List<JsonObject> districts = new ArrayList<>();
                for (JsonObject p : store.find("SysDistricts", obj("pid", "0"), false)) {
                    for (JsonObject city : store.find("SysDistricts", obj("pid", str(p, "id")), false)) {
                        districts.addAll(store.find("SysDistricts", obj("pid", str(city, "id")), false));
                    }
                }
                JsonObject d = at.length == 2 ? nearest(districts, at) : null;
                JsonObject o = obj("status", d == null ? "0" : "1");
                o.addProperty("info", d == null ? "NO_DATA" : "OK");
                o.addProperty("infocode", d == null ? "20000" : "10000");
                if (d != null) {
                    JsonObject city = store.get("SysDistricts", str(d, "pid")), province = store.get("SysDistricts", str(city, "pid"));
                    JsonObject town = nearest(store.find("SysDistricts", obj("pid", str(d, "id")), false), at);
                    JsonObject part = obj("province", str(province, "name"));
                    part.addProperty("city", str(city, "name"));
                    part.addProperty("district", str(d, "name"));
                    part.addProperty("adcode", str(d, "id"));
                    part.addProperty("township", town == null ? "" : str(town, "name"));
                    part.addProperty("towncode", town == null ? "" : str(town, "id"));
                    JsonObject r = obj("formatted_address", str(province, "name") + str(city, "name") + str(d, "name") + str(part, "township"));
                    r.add("addressComponent", part);
                    o.add("regeocode", r);
                }
                return o;
            }
            case "shoppingOrder/amountCalculate":
            case "shoppingOrder/packageDealAmountCalculate":
            case "shoppingOrder/editAddressCalculate":
            case "shoppingOrder/editPageAddressCalculate":
                return ok(checkout(String.valueOf(uid), b));
            case "brand/getBrandOrderBySort": { // each brand with its goods (shopList)
                JsonArray a = new JsonArray();
                for (JsonObject r : store.find("brand", b, false)) {
                    JsonObject o = r.deepCopy();
                    o.add("shopList", array(store.find("shoppingProduct", obj("brandId", str(r, "id")), false)));
                    a.add(o);
                }
                return ok(a);
            }
            case "pay/wechatPay":
            case "pay/appNhApp":
            case "pay/creditPay":
            case "shoppingOrder/shoppingPayPay":
                return pay(verb, b);
            default:
        }

        // generic store behaviour
        String target = ent, arg = null;
        if (spec.contains(":")) {
            arg = spec.substring(spec.indexOf(':') + 1);
            spec = spec.substring(0, spec.indexOf(':'));
        }
        if (spec.contains("@")) {
            target = spec.substring(spec.indexOf('@') + 1);
            spec = spec.substring(0, spec.indexOf('@'));
        }
        JsonObject q = b.deepCopy();
        if (pathId != null && ("GED".indexOf(c) >= 0 || c == 'L' && arg != null)) q.addProperty(arg != null && c != 'E' && c != 'D' ? arg : "id", pathId);
        if (uid != null && USER.contains(target) && !q.has("userId")) q.addProperty("userId", uid);
        boolean like = verb.startsWith("search");
        String id = str(q, "id");
        switch (c) {
            case 'L':
                return ok(outAll(target, store.find(target, q, like)));
            case 'P': {
                List<JsonObject> l = store.find(target, q, like);
                if (verb.equals("queryUserCoupon")) l.removeIf(r -> !String.valueOf(uid).equals(str(r, "userId"))); // the customer's own only
                int sort = (int) num(b, "sort"); // the goods list's GoodsParams.sort: 2 best-selling, 3 cheapest, 4 newest first
                if (verb.equals("getShoppingProductListInPc") && sort >= 2 && sort <= 4) {
                    String k = sort == 2 ? "saleAmount" : sort == 3 ? "shoppingPrice" : "id";
                    l.sort(java.util.Comparator.comparingDouble(r -> (sort == 3 ? 1 : -1) * num(r, k)));
                }
                int from = Math.min((page - 1) * size, l.size());
                JsonObject o = new JsonObject();
                o.add("records", outAll(target, l.subList(from, Math.min(from + size, l.size()))));
                o.addProperty("total", l.size());
                o.addProperty("size", size);
                o.addProperty("current", page);
                o.addProperty("pages", (l.size() + size - 1) / size);
                return ok(o);
            }
            case 'A': {
                JsonObject r = b.deepCopy();
                if (uid != null && !r.has("userId")) r.addProperty("userId", uid);
                if (target.equals("shoppingCat") && !r.has("packageId")) { // a goods row: named and priced as its goods and spec
                    r.addProperty("packageId", "0");
                    named(r);
                }
                if (target.equals("userCoupon")) r.addProperty("userCouponStatus", "1"); // received: unused
                if (!r.has("createDate")) r.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.put(target, r);
                if ((target + verb).matches("(?i).*(order|soil|door).*") && str(r, "orderNo") == null) r.addProperty("orderNo", str(r, "id"));
                if (verb.matches("addShoppingOrderNo|addProducts")) placed(String.valueOf(uid), r);
                return ok(spec.contains("!") ? new JsonPrimitive(true) : out(target, r));
            }
            case 'E': {
                JsonObject r = store.get(target, id);
                if (r == null) return fail("记录不存在");
                if (verb.equals("editShoppingCatInfo")) { // the spec sent (mxIds, else modelId), else the row's own
                    JsonObject s = store.get("shoppingProductDetails", first(str(b, "mxIds")));
                    for (JsonObject x : store.find("shoppingProductDetails", obj("shopNo", str(r, "shopNo")), false)) if (s == null && str(x, "modelId").equals(str(b, "modelId"))) s = x;
                    b.addProperty("mxIds", s == null ? str(r, "mxIds") : str(s, "id"));
                }
                if (verb.equals("receiveShoppingOder")) b.addProperty("status", 3); // received: to be reviewed
                for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getValue().isJsonNull() && !e.getKey().equals("id")) r.add(e.getKey(), e.getValue());
                if (verb.equals("editShoppingCatInfo")) named(r);
                if (spec.contains("*")) return ok(outAll(target, store.find(target, obj("userId", uid), false)));
                return ok(spec.contains("!") ? new JsonPrimitive(true) : out(target, r));
            }
            case 'D': {
                List<String> ids = new ArrayList<>();
                if (id != null) ids.addAll(List.of(id.split(",")));
                JsonElement many = b.has("ids") ? b.get("ids") : b.get("list");
                if (many != null && many.isJsonArray()) many.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
                else if (str(b, "ids") != null) ids.addAll(List.of(str(b, "ids").split(",")));
                List<JsonObject> all = store.all(target);
                if (ids.isEmpty() && b.keySet().stream().anyMatch(k -> all.stream().anyMatch(r -> str(r, k) != null))) {
                    store.find(target, q, false).forEach(r -> ids.add(str(r, "id")));
                }
                int gone = 0;
                for (String i : ids) if (store.remove(target, i.trim())) gone++;
                return gone > 0 ? ok(new JsonPrimitive(true)) : fail("记录不存在");
            }
            case 'X':
                return ok(new JsonPrimitive(!store.find(target, q, false).isEmpty()));
            case 'C':
            case 'S': {
                List<JsonObject> l = store.find(target, arg == null ? q : obj("userId", uid), false);
                JsonObject o = new JsonObject();
                o.addProperty("count", l.size());
                o.addProperty("number", l.size());
                JsonArray a = new JsonArray();
                for (String k : arg == null ? new String[0] : arg.split(",")) {
                    String s = k.replace("Count", "");
                    long num = l.stream().filter(r -> s.equals(str(r, "status"))).count();
                    o.addProperty(k, num);
                    JsonObject row = new JsonObject();
                    row.addProperty("status", s.matches("\\d+") ? (Number) Integer.valueOf(s) : 0);
                    row.addProperty("number", num);
                    a.add(row);
                }
                return ok(c == 'S' ? a : o);
            }
            case 'R': {
                List<JsonObject> l = own(target, String.valueOf(uid));
                JsonObject o = new JsonObject();
                o.addProperty("amount", l.size());
                o.addProperty("flag", false);
                o.add("realList", array(l));
                o.add("oldList", new JsonArray());
                return ok(o);
            }
            default: { // G
                JsonObject r = id != null ? store.get(target, id) : store.find(target, q, false).stream().findFirst().orElse(null);
                return ok(r == null ? JsonNull.INSTANCE : out(target, r));
            }
        }
    }

    /**
     * The order to confirm (ConfirmOrderBean): the lines of the listMap sent back, else of the chosen cart rows or
     * buy-now goods (mxList), else of the set meal (packageId, counting); grouped by merchant, each priced from the
     * store; the customer's address (chosen, else default, else none) and received coupons, a chosen usable one off.
     */
    private JsonObject checkout(String uid, JsonObject b) {
        JsonArray listMap = b.has("listMap") ? b.getAsJsonArray("listMap") : new JsonArray(), asked = new JsonArray();
        if (b.has("mxList")) asked = b.getAsJsonArray("mxList");
        else if (!b.has("listMap")) asked.add(obj("packageId", str(b, "packageId")));
        Map<String, JsonArray> byDept = new HashMap<>();
        List<JsonObject> sends = store.all("sendType");
        for (JsonElement e : asked) {
            JsonObject m = e.getAsJsonObject(), row = store.get("shoppingCat", str(m, "catId"));
            JsonObject l = row != null && uid.equals(str(row, "userId")) ? row.deepCopy() : obj("shopNo", str(m, "shoppingProductNo"));
            if (first(str(m, "mxIds")) != null || !l.has("mxIds")) l.addProperty("mxIds", str(m, "mxIds")); // the spec the line names, else its cart row's
            l.addProperty("catId", str(m, "catId"));
            l.addProperty("packageId", first(str(m, "packageId"), "0"));
            l.add("amount", m.has("amount") ? m.get("amount") : b.get("counting"));
            priced(l);
            byDept.computeIfAbsent(str(l, "deptId"), d -> {
                JsonObject t = obj("typeName", str(l, "classfyName")), c = obj("deptId", d);
                t.addProperty("depotName", str(l, "depotName"));
                t.add("sendList", array(sends));
                t.addProperty("sendType", sends.isEmpty() ? "" : str(sends.get(0), "id"));
                t.add("list", new JsonArray());
                c.addProperty("deptName", str(l, "deptName"));
                c.addProperty("taxFlag", 1);
                c.add("typeMap", new JsonArray());
                c.getAsJsonArray("typeMap").add(t);
                listMap.add(c);
                return t.getAsJsonArray("list");
            }).add(l);
        }
        double total = 0;
        long pieces = 0;
        for (JsonElement c : listMap) {
            double company = 0;
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("typeMap")) {
                double type = 0;
                for (JsonElement l : t.getAsJsonObject().getAsJsonArray("list")) {
                    type += num(priced(l.getAsJsonObject()), "totalPrice");
                    pieces += (long) num(l.getAsJsonObject(), "amount");
                }
                t.getAsJsonObject().addProperty("typeProductPrice", type);
                company += type;
            }
            c.getAsJsonObject().addProperty("companyPrice", company);
            total += company;
        }
        JsonObject o = new JsonObject(), address = null;
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty()) o.add(e.getKey(), e.getValue());
        for (JsonObject a : own("userAddress", uid)) {
            if (a.get("id").getAsString().equals(str(b, "addressId")) || address == null && "1".equals(str(a, "flag"))) address = a;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray use = new JsonArray(), unUse = new JsonArray();
        double off = 0;
        for (JsonObject u : own("userCoupon", uid)) {
            JsonObject c = coupon(str(u, "couponId"));
            if (c == null || !"1".equals(str(u, "userCouponStatus"))) continue; // used ones are not offered
            boolean usable = total >= num(c, "totalPrice") && first(str(c, "startTime"), "").compareTo(today) <= 0 && first(str(c, "endTime"), "9").compareTo(today) >= 0;
            (usable ? use : unUse).add(c);
            if (usable && str(c, "id").equals(str(b, "couponId"))) off = num(c, "realPrice");
        }
        o.add("address", address == null ? JsonNull.INSTANCE : address);
        o.addProperty("addressId", address == null ? "" : str(address, "id"));
        o.addProperty("couponId", off > 0 ? str(b, "couponId") : "");
        o.addProperty("chooseCouponPrice", off);
        o.addProperty("price", total);
        o.addProperty("totalPrice", total - off);
        o.addProperty("shoppingAmount", pieces);
        o.add("listMap", listMap);
        o.add("useCoupon", use);
        o.add("unUseCoupon", unUse);
        return o;
    }

    /**
     * An order placed from its confirmed listMap, as the order list and detail read it: priced, discounted and addressed as
     * confirmed, unpaid (closing in seven days), its own child order, its lines (shoppingOrderMxList, unshipped) and per depot
     * and type (groupList), the last merchant's invoice flag; the customer's cart rows that it settles leave the cart.
     */
    private void placed(String uid, JsonObject r) {
        JsonObject o = checkout(uid, r), a = o.getAsJsonObject("address");
        JsonArray lines = new JsonArray();
        for (JsonElement c : o.getAsJsonArray("listMap")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("typeMap")) {
                t.getAsJsonObject().getAsJsonArray("list").forEach(l -> l.getAsJsonObject().addProperty("mxFlag", "0"));
                t.getAsJsonObject().add("classfylist", t.getAsJsonObject().get("list"));
                c.getAsJsonObject().add("depotName", t.getAsJsonObject().get("depotName"));
                lines.addAll(t.getAsJsonObject().getAsJsonArray("list"));
            }
            c.getAsJsonObject().add("depotList", c.getAsJsonObject().get("typeMap"));
            r.add("tax_flag", c.getAsJsonObject().get("taxFlag"));
        }
        for (JsonObject row : own("shoppingCat", uid)) for (JsonElement l : lines) if (str(row, "id").equals(str(l.getAsJsonObject(), "catId"))) store.remove("shoppingCat", str(row, "id"));
        for (JsonObject u : own("userCoupon", uid)) if (str(o, "couponId").equals(str(u, "couponId"))) u.addProperty("userCouponStatus", "2"); // used
        for (String k : new String[] {"recieveName", "telphone", "provice", "city", "distinctName", "town"}) r.add(k, a.get(k));
        r.add("address2", a.get("address"));
        r.addProperty("childOrderNo", str(r, "orderNo"));
        r.addProperty("status", 0);
        r.add("totalPrice", o.get("totalPrice"));
        r.add("coupon_price", o.get("chooseCouponPrice"));
        r.add("shoppingOrderMxList", lines);
        r.add("groupList", o.get("listMap"));
        for (String k : new String[] {"payTime", "deliverTime"}) r.addProperty(k, ""); // neither paid nor delivered yet
        r.add("nowTime", r.get("createDate"));
        r.addProperty("orderCancleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
    }

    /** An order line priced from the store: a set meal's real price, else its goods and spec; totalPrice = price × amount. */
    private JsonObject priced(JsonObject l) {
        JsonObject pkg = store.get("shoppingPackage", first(str(l, "packageId"), "").replaceFirst("\\.0$", "")); // sent back as a number
        if (pkg == null) named(l);
        else for (String[] k : new String[][] {{"shoppingName", "packageName"}, {"productName", "packageName"}, {"price", "realPrice"},
                {"coefficentPrice", "realPrice"}, {"fileIds", "fileIds"}, {"deptId", "companyNo"}, {"deptName", "merchantsName"}, {"depotName", "depotName"}, {"unit", "unit"}, {"modelName", "modelName"}}) {
            l.add(k[0], pkg.get(k[1]));
        }
        l.addProperty("totalPrice", num(l, "price") * num(l, "amount"));
        return l;
    }

    /** A cart row or order line named, priced and pictured as the goods (shopNo) and spec (mxIds) it names. */
    private JsonObject named(JsonObject r) {
        JsonObject p = store.get("shoppingProduct", str(r, "shopNo")), s = store.get("shoppingProductDetails", str(r, "mxIds"));
        if (p != null) for (String[] k : new String[][] {{"shoppingName", "shoppingName"}, {"productName", "shoppingName"}, {"fileIds", "fileIds"},
                {"productClassfy", "shoppingProductClassfy"}, {"classfyName", "classfyName"}, {"deptId", "companyNo"}, {"deptName", "merchantsName"}, {"depotName", "depotName"}, {"price", "shoppingPrice"}}) {
            r.add(k[0], p.get(k[1]));
        }
        if (s != null) for (String k : new String[] {"modelId", "modelName", "unit", "price"}) r.add(k, s.get(k));
        return r;
    }

    /** The records of a user entity that are the customer's (one without userId is no one's). */
    private List<JsonObject> own(String ent, String uid) {
        List<JsonObject> l = store.all(ent);
        l.removeIf(r -> !uid.equals(str(r, "userId")));
        return l;
    }

    /** A coupon of the coupon centre (shoppingCoupon couponList) by id. */
    private JsonObject coupon(String id) {
        for (JsonObject t : store.all("shoppingCoupon")) {
            for (JsonElement c : t.getAsJsonArray("couponList")) if (String.valueOf(id).equals(str(c.getAsJsonObject(), "id"))) return c.getAsJsonObject();
        }
        return null;
    }

    static double num(JsonObject o, String k) {
        return Double.parseDouble(first(str(o, k), "0"));
    }

    /** WeChat, ABC bank, credit and order pay: each answers unpaid unless setPaid(orderNo, true). */
    private JsonObject pay(String verb, JsonObject b) {
        String no = first(str(b, "outTradeNo"), str(b, "orderNo"), str(b, "id"));
        boolean done = no != null && isPaid(no);
        JsonObject o = new JsonObject();
        if (verb.equals("wechatPay")) {
            o.addProperty("id", store.newId());
            o.addProperty("prepayId", "wx" + hex(8));
            o.addProperty("nonceStr", hex(8));
            o.addProperty("partnerId", "stub");
            o.addProperty("mchId", "stub");
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("sign", hex(16));
            o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("price", str(b, "totalFee"));
            o.addProperty("message", done ? "SUCCESS" : "NOTPAY");
        } else if (verb.equals("appNhApp")) {
            JsonObject m = obj("OrderNo", no);
            m.addProperty("TrxType", "PayReq");
            m.addProperty("ReturnCode", done ? "PA500401" : "0000");
            m.addProperty("ErrorMessage", done ? "订单已支付" : "未支付");
            m.addProperty("OneQRForAll", url() + "/abc/pay?TOKEN=" + hex(8));
            m.addProperty("PaymentURL", str(m, "OneQRForAll"));
            o.add("Message", m);
            o.addProperty("Signature", hex(16));
            o.addProperty("Signature-Algorithm", "SHA1withRSA");
        } else if (verb.equals("creditPay")) {
            o.addProperty("data", url() + "/credit/pay?orderNo=" + no);
            o.addProperty("retCode", done ? "0000" : "0001");
            o.addProperty("retMsg", done ? "已支付" : "未支付");
        } else {
            return ok(new JsonPrimitive(done ? "已支付" : "未支付"));
        }
        return ok(o);
    }

    /** Stores the parts: files go to /files/, text fields into the body. Returns the stored file names. */
    private List<String> multipart(byte[] raw, String ct, JsonObject b) {
        List<String> names = new ArrayList<>();
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(raw, BYTES).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(BYTES), UTF8), body = part.substring(h + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            Matcher f = Pattern.compile("filename=\"*([^\"\\r\\n]*)").matcher(head), nm = Pattern.compile("name=\"([^\"]*)").matcher(head);
            if (f.find()) {
                String ext = f.group(1).replaceAll(".*\\.", "");
                String name = store.newId() + "." + (ext.matches("[A-Za-z0-9]{1,5}") ? ext : "bin");
                files.put(name, body.getBytes(BYTES));
                names.add(name);
            } else if (nm.find()) {
                b.addProperty(nm.group(1), new String(body.getBytes(BYTES), UTF8));
            }
        }
        return names;
    }

    /** One shape for UploadFileBean (path, type) and UploadMachineryBean (filePath + fileName...). */
    private JsonObject uploaded(List<String> names) {
        String name = names.isEmpty() ? "" : names.get(0), ext = name.replaceAll(".*\\.", "");
        JsonObject o = obj("path", String.join(",", names.stream().map(x -> "/files/" + x).toList()));
        o.addProperty("type", ext);
        o.addProperty("id", name.replaceAll("\\..*", ""));
        o.addProperty("filePath", "/files/");
        o.addProperty("fileName", name);
        o.addProperty("fileSuffix", ext);
        o.addProperty("size", name.isEmpty() ? 0 : files.get(name).length);
        return o;
    }

    /** A fresh token and the LoginBean {token, userInfo, socket} (socket = the user's IM account). */
    private JsonObject signIn(JsonObject u) {
        String t = hex(16);
        tokens.put(t, "PlatUser/" + str(u, "id"));
        u.addProperty("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (!u.has("socket")) {
            JsonObject s = obj("id", str(u, "id"));
            s.addProperty("account", str(u, "mobile"));
            s.addProperty("password", hex(4));
            s.addProperty("status", 1);
            u.add("socket", s);
        }
        JsonObject o = obj("token", t);
        o.add("userInfo", out("PlatUser", u));
        o.add("socket", u.get("socket"));
        return ok(o);
    }

    private JsonObject newUser(String phone) {
        JsonObject u = obj("memberName", phone);
        u.addProperty("mobile", phone);
        u.addProperty("roleId", "8");
        u.addProperty("platRoleId", "8");
        u.addProperty("roleName", "一般用户");
        u.addProperty("firstLogin", "0");
        u.addProperty("count", "0");
        u.addProperty("status", 1);
        store.put("PlatUser", u);
        u.addProperty("platUserId", str(u, "id"));
        return u;
    }

    private JsonObject user(String name) {
        for (JsonObject u : store.all("PlatUser")) {
            if (name != null && (name.equals(str(u, "memberName")) || name.equals(str(u, "mobile")))) return u;
        }
        return null;
    }

    private JsonObject userRole(String userId, String roleId) {
        for (JsonObject r : store.all("PlatUserRole")) {
            if (userId != null && userId.equals(str(r, "platUserId")) && String.valueOf(roleId).equals(str(r, "platRoleId"))) return r;
        }
        return null;
    }

    /** null if the SMS code is the one sent to the phone (then used up), else the failure. */
    private JsonObject code(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) return fail("验证码错误");
        codes.remove(phone);
        return null;
    }

    /** The region whose "center" ("lng,lat") lies nearest to the point, or null. */
    static JsonObject nearest(List<JsonObject> regions, String[] at) {
        JsonObject best = null;
        double min = Double.MAX_VALUE;
        for (JsonObject r : regions) {
            String[] c = String.valueOf(str(r, "center")).split(",");
            if (c.length != 2) continue;
            double dx = Double.parseDouble(c[0]) - Double.parseDouble(at[0]), dy = Double.parseDouble(c[1]) - Double.parseDouble(at[1]);
            if (dx * dx + dy * dy < min) {
                min = dx * dx + dy * dy;
                best = r;
            }
        }
        return best;
    }

    /** Passwords compare as the app sends them (BASE64 for customers), ignoring line breaks and padding. */
    static boolean samePw(String sent, String stored) {
        return sent != null && stored != null && norm(sent).equals(norm(stored));
    }

    static String norm(String s) {
        return s.replaceAll("[\\s=]", "").replace('-', '+').replace('_', '/');
    }

    /** Users without password or IM account; orders without the listMap they were placed with (a string in the order beans). */
    static JsonObject out(String ent, JsonObject r) {
        if (!ent.equals("PlatUser") && !ent.equals("SysUser") && !ent.equals("shoppingOrder")) return r;
        JsonObject o = r.deepCopy();
        o.remove("password");
        o.remove("socket");
        o.remove("listMap");
        return o;
    }

    static JsonArray outAll(String ent, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(r -> a.add(out(ent, r)));
        return a;
    }

    private String png(String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        try {
            java.awt.Graphics g = img.getGraphics();
            g.fillRect(0, 0, 80, 30);
            g.setColor(java.awt.Color.BLUE);
            g.drawString(text, 20, 20);
        } catch (Throwable noFonts) {
            // a blank image still decodes; tests read the code through captcha(uuid)
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private void form(String s, JsonObject b) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            b.addProperty(URLDecoder.decode(p[0], UTF8), p.length > 1 ? URLDecoder.decode(p[1], UTF8) : "");
        }
    }

    private String hex(int bytes) {
        byte[] r = new byte[bytes];
        rnd.nextBytes(r);
        StringBuilder sb = new StringBuilder();
        for (byte x : r) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String first(String... v) {
        for (String s : v) if (s != null && !s.isEmpty()) return s;
        return null;
    }

    static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return env(OK, "成功", data);
    }

    static JsonObject fail(String msg) {
        return env(FAIL, msg, null);
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] b = gson.toJson(body).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
