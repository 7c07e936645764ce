// Stand-in for the app's cloud: the work behind every request. Accounts, tokens, SMS codes, profiles,
// family members, health readings, alarms, suggestions and payments made through the app live in
// memory; the admin-kept records (guide, agreements, articles, phones, settings, versions, parameter
// catalogue, shop and orders) are read from the data folder on each request.
package cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Cloud {
    static final String EXPIRED = "登录已失效，请重新登录";
    static final String FILES = "https://cloud.example/files/";

    /** An app account; its companyId names the family group it owns. */
    static class Account {
        String username = "", password = "", companyId = "", name = "", phone = "", sex = "", address = "", idCards = "",
                prov = "", city = "", county = "", iconUrl = "", topVerCode = "";
    }

    /** A family member kept under a companyId, addressed by its username (the phone it was added with). */
    static class Member {
        String username = "", name = "", phone = "", sex = "", relation = "", iconUrl = "";
    }

    /** One uploaded reading. */
    static class Reading {
        String param, paramVal;
        long time;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final File dataDir, outbox;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();       // user token -> username
    private final Map<String, String> shopTokens = new HashMap<>();   // shop token -> username
    private final Map<String, String> codes = new HashMap<>();        // "reg:phone" / "pwd:phone" -> code
    private final Map<String, List<Member>> members = new HashMap<>();
    private final Map<String, List<Reading>> readings = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> alarms = new HashMap<>();
    private final List<Map<String, Object>> suggestions = new ArrayList<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Set<String> deletedAddresses = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextCompany = 20001, nextAlarm = 1;

    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList(
            "iot/data-node/curr-data/get", "iot/data-node/curr-data/add", "user/oauth/info/get", "user/ucompany/in/list",
            "user/ucompany/add/user/for-company", "user/ucompany/update/user/for-company",
            "user/ucompany/delete/user/for-company", "user/icon/update", "user/info/update", "iot/alarm/list",
            "records/sysCustomer/tels", "/user/cancel/account", "records/suggest/add", "iot/auth/order/sign/get",
            "iot/auth/order/pay-notify", "action/fp/device/alarm/statistics"));

    public Cloud(File dataDir, File outbox) throws Exception {
        this.dataDir = dataDir;
        this.outbox = outbox;
        for (JsonElement e : array("accounts.json")) {
            Account a = gson.fromJson(e, Account.class);
            accounts.put(a.username, a);
        }
    }

    /** Answers one POST; null when the path is unknown. */
    public synchronized String handle(String path, Map<String, String> f, Map<String, byte[]> files) throws Exception {
        String shopBase = URI.create(str(obj("shop.json"), "shopUrl")).getPath();
        if (path.startsWith(shopBase + "/")) {
            return shop(path.substring(shopBase.length()), f);
        }
        switch (path) {
            case "/api//img/admin/rich/text/type/list":
                return agreements(f);
            case "/api//img/admin/rich/text/list":
                return tokenOf(f) == null ? fail(EXPIRED) : articles(f);
            case "/api/records/base/setting/code/get":
                return setting(f);
            case "/api/records/app-ver/get":
                return version(f);
        }
        if (!path.startsWith("/api/hlf-lls/")) {
            return null;
        }
        String p = path.substring("/api/hlf-lls/".length());
        switch (p) {
            case "img/guide/info":
                return guide(f);
            case "user/oauth/token/info":
                return login(f);
            case "user/reg/telcode/get":
                return sendCode("reg", f.get("phone"));
            case "user/passwd/update/telcode/get":
                return sendCode("pwd", f.get("username"));
            case "user/reg/telcode/by":
                return register(f);
            case "user/passwd/update/telcode/by":
                return resetPassword(f);
        }
        if (!USER_PATHS.contains(p)) {
            return null;
        }
        Account a = tokenOf(f);
        if (a == null) {
            return fail(EXPIRED);
        }
        switch (p) {
            case "user/oauth/info/get":
                return ok("info", profile(a));
            case "user/info/update":
                return updateProfile(a, f);
            case "user/icon/update":
                return updateIcon(a, files);
            case "user/ucompany/in/list":
                return !a.companyId.equals(f.get("companyId")) ? fail("无权查看该家庭") : ok("data", family(a.companyId));
            case "user/ucompany/add/user/for-company":
            case "user/ucompany/update/user/for-company":
            case "user/ucompany/delete/user/for-company":
                return member(a, p, f, files);
            case "iot/data-node/curr-data/add":
                return upload(a, f);
            case "iot/data-node/curr-data/get":
                return !a.companyId.equals(f.get("companyId")) ? fail("无权查看该家庭") : currentData(a.companyId);
            case "iot/alarm/list":
            case "action/fp/device/alarm/statistics":
                return alarmList(a, f);
            case "records/sysCustomer/tels":
                return ok("data", records("phones.json", f));
            case "/user/cancel/account":
                return cancel(a);
            case "records/suggest/add":
                return suggest(a, f);
            case "iot/auth/order/sign/get":
                return iotSign(a, f);
            default: // iot/auth/order/pay-notify
                return iotNotify(a, f);
        }
    }

    /** An uploaded image (avatars, member photos), else a picture the data folder holds in files/. */
    public synchronized byte[] file(String name) throws Exception {
        File shipped = new File(dataDir, "files/" + name);
        return uploads.containsKey(name) || !shipped.isFile() ? uploads.get(name) : Files.readAllBytes(shipped.toPath());
    }

    // ---- accounts ----

    private String login(Map<String, String> f) {
        Account a = accounts.get(val(f, "username"));
        if (a == null || !a.password.equals(val(f, "password"))) {
            return fail("用户名或密码错误");
        }
        String token = newToken();
        tokens.put(token, a.username);
        JsonObject shop = obj("shop.json");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", token);
        info.put("companyId", a.companyId);
        info.put("loginName", a.username);
        info.put("userCode", a.username);
        info.put("realName", a.name);
        info.put("userName", a.name);
        info.put("userPhone", a.phone);
        info.put("phone", a.phone);
        info.put("userAvatar", a.iconUrl);
        info.put("ShopURL", str(shop, "shopUrl"));
        info.put("ShopId", str(shop, "shopId"));
        info.put("SysAppKey", str(shop, "sysAppKey"));
        info.put("EncrypApiKey", str(shop, "encrypApiKey"));
        return ok("info", info);
    }

    private String sendCode(String purpose, String phone) throws Exception {
        phone = phone == null ? "" : phone.trim();
        if ("pwd".equals(purpose) && !accounts.containsKey(phone)) {
            return said(false, "该账号未注册");
        }
        if ("reg".equals(purpose) && !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if ("reg".equals(purpose) && accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        try (Writer w = new FileWriter(outbox, StandardCharsets.UTF_8, true)) {
            w.write(phone + " " + code + "\n");
        }
        System.out.println("SMS " + phone + " " + code);
        return "pwd".equals(purpose) ? said(true, "短信发送成功") : done();
    }

    /** Checks and uses up the code sent to phone for purpose; the error text, or null when it is right. */
    private String useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (!codes.containsKey(key)) {
            return "请先获取验证码";
        }
        if (!codes.get(key).equals(code)) {
            return "验证码错误";
        }
        codes.remove(key);
        return null;
    }

    private String register(Map<String, String> f) {
        String username = val(f, "username").trim(), password = val(f, "password").trim();
        if (username.isEmpty() || password.isEmpty()) {
            return fail("请填写完整信息");
        }
        if (accounts.containsKey(username)) {
            return fail("该手机号已注册");
        }
        String err = useCode("reg", username, val(f, "telCode").trim());
        if (err != null) {
            return fail(err);
        }
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = username;
        a.name = "用户" + username.substring(Math.max(0, username.length() - 4));
        a.companyId = String.valueOf(nextCompany++);
        a.topVerCode = val(f, "topVerCode");
        accounts.put(username, a);
        return done();
    }

    private String resetPassword(Map<String, String> f) {
        String username = val(f, "username").trim(), password = val(f, "password").trim();
        Account a = accounts.get(username);
        if (a == null) {
            return said(false, "该账号未注册");
        }
        if (password.isEmpty()) {
            return said(false, "请输入新密码");
        }
        String err = useCode("pwd", username, val(f, "telCode").trim());
        if (err != null) {
            return said(false, err);
        }
        a.password = password;
        tokens.values().removeIf(username::equals);
        return said(true, "密码修改成功");
    }

    private String cancel(Account a) {
        accounts.remove(a.username);
        tokens.values().removeIf(a.username::equals);
        shopTokens.values().removeIf(a.username::equals);
        return done();
    }

    private Account tokenOf(Map<String, String> f) {
        String name = tokens.get(val(f, "token"));
        return name == null ? null : accounts.get(name);
    }

    // ---- profile and family ----

    private Map<String, Object> profile(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", a.username);
        m.put("iconUrl", a.iconUrl);
        m.put("name", a.name);
        m.put("phone", a.phone);
        m.put("sex", a.sex);
        m.put("address", a.address);
        m.put("idCards", a.idCards);
        m.put("prov", a.prov);
        m.put("city", a.city);
        m.put("county", a.county);
        return m;
    }

    private String updateProfile(Account a, Map<String, String> f) {
        if (f.containsKey("name")) a.name = f.get("name");
        if (f.containsKey("phone")) a.phone = f.get("phone");
        if (f.containsKey("sex")) a.sex = f.get("sex");
        if (f.containsKey("address")) a.address = f.get("address");
        if (f.containsKey("idCards")) a.idCards = f.get("idCards");
        if (f.containsKey("province")) a.prov = f.get("province");
        if (f.containsKey("city")) a.city = f.get("city");
        if (f.containsKey("county")) a.county = f.get("county");
        return done();
    }

    private String updateIcon(Account a, Map<String, byte[]> files) {
        if (!files.containsKey("avator")) {
            return fail("请选择头像图片");
        }
        a.iconUrl = store(files.get("avator"));
        return done();
    }

    private String store(byte[] image) {
        String name = newToken().substring(0, 16) + ".jpg";
        uploads.put(name, image);
        return FILES + name;
    }

    private List<Member> family(String companyId) {
        return members.computeIfAbsent(companyId, k -> new ArrayList<>());
    }

    private String member(Account a, String p, Map<String, String> f, Map<String, byte[]> files) {
        if (!a.companyId.equals(f.get("companyId"))) {
            return fail("无权修改该家庭");
        }
        List<Member> list = family(a.companyId);
        Member m = null;
        for (Member x : list) {
            if (x.username.equals(p.contains("/add/") ? val(f, "phone") : val(f, "username"))) {
                m = x;
            }
        }
        if (p.contains("/delete/")) {
            if (m == null) return fail("成员不存在");
            list.remove(m);
            return done();
        }
        if (val(f, "name").trim().isEmpty() || !val(f, "phone").matches("1\\d{10}")) {
            return fail("请填写正确的姓名和手机号");
        }
        if (p.contains("/add/")) {
            if (m != null) return fail("该成员已添加");
            m = new Member();
            m.username = val(f, "phone");
            list.add(m);
        } else if (m == null) {
            return fail("成员不存在");
        }
        m.name = val(f, "name").trim();
        m.phone = val(f, "phone");
        m.sex = val(f, "sex");
        m.relation = val(f, "relation");
        if (files.containsKey("avator")) {
            m.iconUrl = store(files.get("avator"));
        }
        return done();
    }

    // ---- health data ----

    private String upload(Account a, Map<String, String> f) {
        if (!a.companyId.equals(f.get("companyId"))) {
            return fail("无权修改该家庭");
        }
        List<Map<String, String>> list;
        try {
            list = gson.fromJson(val(f, "jsons"), new TypeToken<List<Map<String, String>>>() {}.getType());
        } catch (RuntimeException e) {
            return fail("数据格式错误");
        }
        long now = System.currentTimeMillis();
        List<Reading> got = new ArrayList<>();
        for (Map<String, String> m : list == null ? new ArrayList<Map<String, String>>() : list) {
            if (m != null && !val(m, "param").isEmpty() && !val(m, "paramVal").isEmpty()) {
                Reading r = new Reading();
                r.param = m.get("param");
                r.paramVal = m.get("paramVal");
                r.time = now;
                got.add(r);
            }
        }
        if (got.isEmpty()) {
            return fail("没有可提交的数据");
        }
        readings.computeIfAbsent(a.companyId, k -> new ArrayList<>()).addAll(got);
        for (Reading r : got) {
            for (JsonElement item : array("catalogue.json")) {
                for (JsonElement pe : item.getAsJsonObject().getAsJsonArray("params")) {
                    JsonObject pd = pe.getAsJsonObject();
                    String text = str(pd, "param").equals(r.param) ? judge(pd, r.paramVal) : null;
                    if (text != null) {
                        Map<String, Object> al = new LinkedHashMap<>();
                        al.put("id", nextAlarm++);
                        al.put("name", str(item.getAsJsonObject(), "name"));
                        al.put("param", r.param);
                        al.put("paramName", str(pd, "paramName"));
                        al.put("paramVal", r.paramVal);
                        al.put("paramUnit", str(pd, "paramUnit"));
                        al.put("alaram", text);
                        al.put("note", range(pd));
                        al.put("createTim", r.time);
                        alarms.computeIfAbsent(a.companyId, k -> new ArrayList<>()).add(0, al);
                    }
                }
            }
        }
        return done();
    }

    /** "<paramName>偏低" / "<paramName>偏高" when value lies outside the param's normal range, else null. */
    private String judge(JsonObject pd, String value) {
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (RuntimeException e) {
            return null;
        }
        if (pd.has("min") && v < pd.get("min").getAsDouble()) return str(pd, "paramName") + "偏低";
        if (pd.has("max") && v > pd.get("max").getAsDouble()) return str(pd, "paramName") + "偏高";
        return null;
    }

    private String range(JsonObject pd) {
        return pd.has("min") && pd.has("max") ? "正常范围" + num(pd.get("min").getAsDouble()) + "-"
                + num(pd.get("max").getAsDouble()) + str(pd, "paramUnit") : "";
    }

    private String currentData(String companyId) {
        Map<String, Reading> latest = new HashMap<>();
        for (Reading r : readings.getOrDefault(companyId, new ArrayList<>())) {
            latest.put(r.param, r);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        List<Map<String, String>> abnormal = new ArrayList<>(), normal = new ArrayList<>();
        List<String> alarmNames = new ArrayList<>();
        for (JsonElement e : array("catalogue.json")) {
            JsonObject item = e.getAsJsonObject();
            List<Map<String, Object>> params = new ArrayList<>();
            List<String> values = new ArrayList<>(), texts = new ArrayList<>();
            long time = 0;
            for (JsonElement pe : item.getAsJsonArray("params")) {
                JsonObject pd = pe.getAsJsonObject();
                Reading r = latest.get(str(pd, "param"));
                Map<String, Object> pm = new LinkedHashMap<>();
                for (String k : new String[]{"param", "paramName", "paramUnit", "dataSource"}) {
                    pm.put(k, str(pd, k));
                }
                pm.put("paramVal", r == null ? "" : r.paramVal);
                params.add(pm);
                if (r != null) {
                    values.add(r.paramVal);
                    time = Math.max(time, r.time);
                    String t = judge(pd, r.paramVal);
                    if (t != null) texts.add(t);
                }
            }
            String showType = str(item, "valueShowType");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", str(item, "name"));
            m.put("icon", str(item, "icon"));
            m.put("unit", str(item, "unit"));
            m.put("note", str(item, "note"));
            m.put("valueShowType", showType);
            m.put("value", "byone".equals(showType) ? params.get(0).get("paramVal") : String.join("/", values));
            m.put("alaram", values.isEmpty() ? "暂无数据" : texts.isEmpty() ? "正常" : String.join("，", texts));
            m.put("alarmState", texts.isEmpty() ? 0 : 1);
            m.put("createTim", time);
            m.put("params", params);
            data.add(m);
            if (!values.isEmpty()) {
                Map<String, String> v = new LinkedHashMap<>();
                v.put("name", str(item, "name"));
                v.put("values", String.valueOf(m.get("value")));
                v.put("unit", str(item, "unit"));
                (texts.isEmpty() ? normal : abnormal).add(v);
            }
            if (!texts.isEmpty()) alarmNames.add(String.join("，", texts));
        }
        abnormal.addAll(normal);
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("alarm", abnormal.isEmpty() ? "暂无健康数据，快去测量吧" : alarmNames.isEmpty()
                ? "各项指标正常，请继续保持" : "您有" + alarmNames.size() + "项指标异常：" + String.join("；", alarmNames) + "，请注意复测");
        tip.put("valList", abnormal);
        Map<String, Object> r = answer(1, "");
        r.put("alarmTip", tip);
        r.put("data", data);
        return gson.toJson(r);
    }

    private String alarmList(Account a, Map<String, String> f) {
        String companyId = f.containsKey("comId") ? f.get("comId") : f.get("companyId");
        if (!a.companyId.equals(companyId)) {
            return fail("无权查看该家庭");
        }
        List<Map<String, Object>> all = alarms.getOrDefault(companyId, new ArrayList<>());
        Map<String, Object> r = answer(1, "");
        r.put("total", all.size());
        r.put("data", f.containsKey("page") ? page(all, f) : all);
        return gson.toJson(r);
    }

    private String suggest(Account a, Map<String, String> f) {
        if (val(f, "suggest").trim().isEmpty()) {
            return fail("请填写反馈内容");
        }
        Map<String, Object> s = new LinkedHashMap<>(f);
        s.remove("token");
        s.put("account", a.username);
        s.put("createTim", System.currentTimeMillis());
        suggestions.add(s);
        System.out.println("SUGGEST " + gson.toJson(s));
        return done();
    }

    // ---- admin-kept records ----

    private String guide(Map<String, String> f) {
        List<JsonObject> list = records("guide.json", f);
        return list.isEmpty() ? fail("暂无引导页") : ok("info", list.get(0));
    }

    private String agreements(Map<String, String> f) {
        return listed("agreements.json", "label", f);
    }

    private String articles(Map<String, String> f) {
        return listed("articles.json", "recommendLevel", f);
    }

    /** The file's records, filtered by the key when the request names it, paged with their total. */
    private String listed(String file, String key, Map<String, String> f) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : records(file, f)) {
            if (!f.containsKey(key) || f.get(key).equals(str(o, key))) list.add(o);
        }
        Map<String, Object> r = answer(1, "");
        r.put("total", list.size());
        r.put("data", page(list, f));
        return gson.toJson(r);
    }

    /** info maps each asked code (params, comma-separated) to its text. */
    private String setting(Map<String, String> f) {
        Map<String, String> info = new LinkedHashMap<>();
        List<String> asked = Arrays.asList(val(f, "params").split(","));
        for (JsonObject o : records("settings.json", f)) {
            if (asked.contains(str(o, "code"))) info.put(str(o, "code"), str(o, "value"));
        }
        return info.isEmpty() ? fail("未找到该设置") : ok("info", info);
    }

    private String version(Map<String, String> f) {
        JsonObject best = null;
        for (JsonObject o : records("versions.json", f)) {
            if (str(o, "typeId").equals(val(f, "typeId")) && (best == null
                    || Integer.parseInt(str(o, "currVersionCode")) > Integer.parseInt(str(best, "currVersionCode")))) {
                best = o;
            }
        }
        return best == null ? gson.toJson(answer(1, "")) : ok("info", best);
    }

    // ---- shop (under the ShopURL the login hands out) and IoT orders ----

    private String shop(String p, Map<String, String> f) throws Exception {
        JsonObject shop = obj("shop.json");
        if (!str(shop, "sysAppKey").equals(val(f, "sysAppKey"))) {
            return fail("应用标识无效");
        }
        if ("/user/login/by-appkey".equals(p)) {
            if (!str(shop, "encrypApiKey").equals(val(f, "encrypApiKey")) || !accounts.containsKey(val(f, "username"))) {
                return fail("商城登录失败");
            }
            String token = newToken();
            shopTokens.put(token, val(f, "username"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", token);
            info.put("username", val(f, "username"));
            return ok("info", info);
        }
        String user = shopTokens.get(val(f, "token"));
        Account a = user == null ? null : accounts.get(user);
        switch (p) {
            case "/user/info/get":
                return a == null ? fail(EXPIRED) : ok("info", profile(a));
            case "/user/address/delete":
                if (a == null) return fail(EXPIRED);
                for (JsonElement e : shop.getAsJsonArray("addresses")) {
                    JsonObject o = e.getAsJsonObject();
                    String key = user + "/" + str(o, "id");
                    if (str(o, "id").equals(val(f, "id")) && user.equals(str(o, "username")) && deletedAddresses.add(key)) {
                        return done();
                    }
                }
                return fail("地址不存在");
            case "/order/pay/sign":
            case "/order/pay/callback":
                JsonObject order = findOrder(shop.getAsJsonArray("orders"), val(f, "orderNo"));
                String err = a == null ? EXPIRED : order == null || !user.equals(str(order, "username")) ? "订单不存在"
                        : "/order/pay/sign".equals(p) && paidOrders.contains(str(order, "orderNo")) ? "订单已支付"
                        : !"alipay".equals(val(f, "payType")) && !"wx".equals(val(f, "payType")) ? "不支持的支付方式" : null;
                if (err != null) {
                    Map<String, Object> r = answer(0, err);
                    r.put("retcode", -1);
                    r.put("retmsg", err);
                    return gson.toJson(r);
                }
                if ("/order/pay/callback".equals(p)) {
                    paidOrders.add(str(order, "orderNo"));
                    return done();
                }
                if ("alipay".equals(val(f, "payType"))) {
                    Map<String, Object> r = answer(1, "");
                    r.put("type", "alipay");
                    r.put("info", alipayOrder(shop, order));
                    return gson.toJson(r);
                }
                Map<String, Object> r = answer(1, "");
                r.putAll(wxPay(shop, order));
                return gson.toJson(r);
        }
        return null;
    }

    private String iotSign(Account a, Map<String, String> f) throws Exception {
        JsonObject shop = obj("shop.json");
        JsonObject order = findOrder(shop.getAsJsonArray("iotOrders"), val(f, "orderNo"));
        if (order == null || !a.companyId.equals(str(order, "companyId")) || !a.companyId.equals(val(f, "companyId"))) {
            return fail("订单不存在");
        }
        if (paidOrders.contains(str(order, "orderNo"))) {
            return fail("订单已支付");
        }
        Map<String, Object> r = answer(1, "");
        r.put("type", val(f, "payType"));
        if ("alipay".equals(val(f, "payType"))) {
            r.put("info", alipayOrder(shop, order));
        } else if ("wx".equals(val(f, "payType"))) {
            r.put("info", gson.toJson(wxPay(shop, order)));
        } else {
            return fail("不支持的支付方式");
        }
        return gson.toJson(r);
    }

    private String iotNotify(Account a, Map<String, String> f) {
        JsonObject order = findOrder(obj("shop.json").getAsJsonArray("iotOrders"), val(f, "orderNo"));
        if (order == null || !a.companyId.equals(str(order, "companyId"))) {
            return fail("订单不存在");
        }
        paidOrders.add(str(order, "orderNo"));
        return done();
    }

    private JsonObject findOrder(JsonArray orders, String orderNo) {
        for (JsonElement e : orders) {
            if (str(e.getAsJsonObject(), "orderNo").equals(orderNo)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The Alipay app-pay order string: sorted, URL-encoded parameters and their HMAC-SHA256 sign. */
    private String alipayOrder(JsonObject shop, JsonObject order) throws Exception {
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", str(order, "orderNo"));
        biz.put("total_amount", str(order, "totalPrice"));
        biz.put("subject", str(order, "subject"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> m = new TreeMap<>();
        m.put("app_id", str(shop, "alipayAppId"));
        m.put("biz_content", gson.toJson(biz));
        m.put("charset", "utf-8");
        m.put("method", "alipay.trade.app.pay");
        // Alipay app-pay order strings are signed with sign_type RSA or RSA2 using the merchant's
        // private key; this stub signs with an HMAC-SHA256 shared key instead.
        m.put("sign_type", "HMAC-SHA256");
        // Alipay expects this timestamp as "yyyy-MM-dd HH:mm:ss" text, while this stub sends epoch
        // seconds.
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            enc.append(enc.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(str(shop, "alipayKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
        return enc + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
    }

    /** The WeChat app-pay fields, signed as WeChat does: MD5 of the sorted pairs plus "&key=", upper case. */
    private Map<String, String> wxPay(JsonObject shop, JsonObject order) throws Exception {
        Map<String, String> m = new TreeMap<>();
        m.put("appid", str(shop, "wxAppId"));
        m.put("partnerid", str(shop, "wxPartnerId"));
        // The prepay id is generated locally from random hex; with WeChat Pay, this id is issued
        // by its unified-order call for the order, and the app SDK pays against that issued id.
        m.put("prepayid", "wx" + newToken().substring(0, 28));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", newToken().substring(0, 16));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        s.append("key=").append(str(shop, "wxKey"));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        m.put("sign", hex.toString());
        m.put("orderNo", str(order, "orderNo"));
        return m;
    }

    // ---- helpers ----

    private JsonElement read(String name) {
        try (Reader r = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r); // lenient: the files start with a comment
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + name + ": " + e.getMessage(), e);
        }
    }

    private JsonArray array(String name) {
        return read(name).getAsJsonArray();
    }

    private JsonObject obj(String name) {
        return read(name).getAsJsonObject();
    }

    /** The records of a data file meant for the request's sysCustomer (records naming none are for all). */
    private List<JsonObject> records(String name, Map<String, String> f) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("sysCustomer") || str(o, "sysCustomer").equals(val(f, "sysCustomer"))) list.add(o);
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        int page = Math.max(1, intOf(f.get("page"), 1)), size = Math.max(1, intOf(f.get("size"), 10));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String val(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null ? "" : v;
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static Map<String, Object> answer(int status, String error) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("error", error);
        return r;
    }

    private String ok(String key, Object value) {
        Map<String, Object> r = answer(1, "");
        r.put(key, value);
        return gson.toJson(r);
    }

    private String done() {
        return gson.toJson(answer(1, ""));
    }

    private String fail(String error) {
        return gson.toJson(answer(0, error));
    }

    /** The password-reset answers: their Retrofit callers (LoginInfo, Result) toast info, the others error. */
    private String said(boolean ok, String text) {
        Map<String, Object> r = answer(ok ? 1 : 0, ok ? "" : text);
        r.put("info", text);
        return gson.toJson(r);
    }
}
