/* Backend stand-in (not app code): the in-memory store seeded from stubs/server/seed.json and the work each endpoint does on it. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {

    /** A reply: code 0 is success, anything else carries a message for the user. */
    static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        return reply(0, message, data);
    }

    static JsonObject fail(String message) {
        return reply(1, message, null);
    }

    static final int RELOGIN_CODE = 20000;
    static final int LEAVE_CODE = 10000;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private final Random random = new Random();
    private final JsonObject seed;
    private final List<JsonObject> cities = new ArrayList<>();
    private final List<JsonObject> schools = new ArrayList<>();
    private final List<JsonObject> projects = new ArrayList<>();
    private final List<JsonObject> teams = new ArrayList<>();
    private final List<JsonObject> schedules = new ArrayList<>();
    private final List<JsonObject> accounts = new ArrayList<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Multipart.Upload> uploads = new HashMap<>();
    /** employeeId -> day (yyyy-MM-dd) -> day record (arranged ids, chosen free times, leave, check-ins, hours). */
    private final Map<String, Map<String, JsonObject>> days = new HashMap<>();
    private int nextId = 1;
    String latestVersion;
    String oldestVersion;
    Long fixedNow;

    Store(Path seedFile, Long fixedNow) throws IOException {
        this.fixedNow = fixedNow;
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = now();
        LocalDate today = today();
        addAll(cities, "cities");
        addAll(schools, "schools");
        addAll(projects, "projects");
        addAll(teams, "teams");
        addAll(schedules, "schedules");
        addAll(accounts, "accounts");
        addAll(customers, "customers");
        addAll(messages, "messages");
        for (JsonObject a : accounts) {
            String id = s(a, "employeeId");
            if (a.has("arrangedWeekdays")) {
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                for (JsonElement wd : a.getAsJsonArray("arrangedWeekdays")) {
                    day(id, monday.plusDays(wd.getAsInt() - 1)).add("arranged", a.getAsJsonArray("arrangedScheduleIds").deepCopy());
                }
                for (JsonElement w : a.getAsJsonArray("workedDays")) {
                    JsonObject d = day(id, today.minusDays(w.getAsJsonObject().get("daysAgo").getAsInt()));
                    d.add("arranged", a.getAsJsonArray("arrangedScheduleIds").deepCopy());
                    d.addProperty("hours", w.getAsJsonObject().get("hours").getAsDouble());
                }
            }
            a.addProperty("hasApplyTrainee", a.get("traineeStatus").getAsInt() > 0 ? "1" : "0");
        }
        for (JsonObject c : customers) {
            c.addProperty("createTime", now - c.get("createdDaysAgo").getAsLong() * 86400000L);
            c.addProperty("levelTime", now - c.get("levelDaysAgo").getAsLong() * 86400000L);
            JsonArray follows = c.getAsJsonArray("follows");
            for (JsonElement f : follows) {
                JsonObject fo = f.getAsJsonObject();
                fo.addProperty("time", now - fo.get("daysAgo").getAsLong() * 86400000L);
            }
            if (!c.has("links")) {
                c.add("links", new JsonArray());
            }
        }
        for (JsonObject m : messages) {
            m.addProperty("date", now - m.get("daysAgo").getAsLong() * 86400000L);
        }
        latestVersion = s(seed.getAsJsonObject("version"), "latest");
        oldestVersion = s(seed.getAsJsonObject("version"), "oldest");
    }

    private void addAll(List<JsonObject> list, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject().deepCopy());
        }
    }

    // region helpers
    long now() {
        return fixedNow != null ? fixedNow : System.currentTimeMillis();
    }

    private LocalDateTime nowTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault());
    }

    private LocalDate today() {
        return nowTime().toLocalDate();
    }

    private static LocalDate dateOf(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        return o.get(key).getAsString();
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private String newId(String prefix) {
        return prefix + (9000 + nextId++);
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    JsonObject account(String employeeId) {
        return empty(employeeId) ? null : find(accounts, "employeeId", employeeId);
    }

    private JsonObject accountByPhone(String phone) {
        return find(accounts, "mobilePhone", phone);
    }

    private JsonObject day(String employeeId, LocalDate date) {
        Map<String, JsonObject> map = days.computeIfAbsent(employeeId, k -> new HashMap<>());
        return map.computeIfAbsent(DAY.format(date), k -> {
            JsonObject d = new JsonObject();
            d.add("arranged", new JsonArray());
            d.add("free", new JsonArray());
            d.add("checkIns", new JsonArray());
            return d;
        });
    }

    private JsonObject schedule(String id) {
        return find(schedules, "scheduleId", id);
    }

    private static LocalDate parseDay(String date) {
        if (date == null) {
            return null;
        }
        try {
            return LocalDate.parse(date.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    String saveUpload(Multipart.Upload upload, String base) {
        String id = UUID.randomUUID().toString().replace("-", "");
        uploads.put(id, upload);
        return base + "/files/" + id;
    }

    private static JsonObject named(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }
    // endregion

    // region login, roles, cities, schools, version
    JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("mobilePhone");
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            return fail("请输入正确的手机号");
        }
        if ("1".equals(p.get("codeType")) && accountByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 您的验证码是" + code + "，5分钟内有效。");
        System.out.flush();
        return ok("验证码已发送", null);
    }

    JsonObject login(Map<String, String> p) {
        String phone = p.get("mobilePhone");
        String code = p.get("entryCode");
        if (phone == null || !phone.matches("^1\\d{10}$")) {
            return fail("请输入正确的手机号");
        }
        if (empty(code) || !code.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        JsonObject a = accountByPhone(phone);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("employeeId", newId("E"));
            a.addProperty("mobilePhone", phone);
            a.addProperty("roleId", "1");
            a.addProperty("traineeStatus", 0);
            a.addProperty("hasApplyTrainee", "0");
            accounts.add(a);
        }
        a.addProperty("token", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.addProperty("employeeId", s(a, "employeeId"));
        data.addProperty("mobilePhone", phone);
        data.addProperty("roleId", s(a, "roleId"));
        data.addProperty("token", s(a, "token"));
        return ok("登录成功", data);
    }

    private JsonObject cityBean(String cityCode) {
        JsonObject c = find(cities, "cityCode", cityCode);
        if (c == null) {
            c = find(cities, "cityCode", s(seed, "defaultCityCode"));
        }
        return named("cityCode", s(c, "cityCode"), "cityName", s(c, "cityName"));
    }

    JsonObject gotoFrontPage(Map<String, String> p) {
        JsonObject a = accountByPhone(p.get("mobilePhone"));
        if (a == null) {
            return reply(RELOGIN_CODE, "用户不存在，请重新登录", null);
        }
        if (a.has("left")) {
            return reply(LEAVE_CODE, "您已离职，请联系管理员", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("roleId", s(a, "roleId"));
        data.addProperty("subRoleId", s(a, "subRoleId"));
        data.add("city", cityBean(empty(p.get("cityCode")) ? s(a, "cityCode") : p.get("cityCode")));
        data.addProperty("mobilePhone", s(a, "mobilePhone"));
        data.addProperty("employeeId", s(a, "employeeId"));
        JsonObject project = find(projects, "projectId", s(a, "projectId"));
        data.add("project", project == null ? new JsonObject()
                : named("projectId", s(project, "projectId"), "projectName", s(project, "projectName")));
        JsonObject team = find(teams, "teamId", s(a, "teamId"));
        data.add("team", team == null ? new JsonObject() : named("teamId", s(team, "teamId"), "teamName", s(team, "teamName")));
        data.addProperty("hasApplyTrainee", s(a, "hasApplyTrainee"));
        return ok("成功", data);
    }

    JsonObject selectCity(Map<String, String> p) {
        String name = p.get("city") == null ? "" : p.get("city").trim();
        if (name.isEmpty()) {
            return fail("城市名称不能为空");
        }
        for (JsonObject c : cities) {
            String cn = s(c, "cityName");
            if (!name.isEmpty() && (cn.startsWith(name) || name.startsWith(cn))) {
                JsonObject d = named("cityName", cn, "cityCode", s(c, "cityCode"));
                d.addProperty("isDefault", 0);
                return ok("成功", d);
            }
        }
        JsonObject d = cityBean(s(seed, "defaultCityCode"));
        d.addProperty("isDefault", 1);
        return ok("当前城市未开通，已为您切换到默认城市", d);
    }

    JsonObject allCities() {
        JsonArray arr = new JsonArray();
        for (JsonObject c : cities) {
            arr.add(c.deepCopy());
        }
        return ok("成功", arr);
    }

    JsonObject allSchools() {
        JsonArray arr = new JsonArray();
        for (JsonObject c : schools) {
            arr.add(c.deepCopy());
        }
        return ok("成功", arr);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int xv = k < x.length ? num(x[k]) : 0;
            int yv = k < y.length ? num(y[k]) : 0;
            if (xv != yv) {
                return Integer.compare(xv, yv);
            }
        }
        return 0;
    }

    private static int num(String v) {
        String digits = v.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    JsonObject versionCheck(Map<String, String> p, String base) {
        String version = p.get("version") == null ? "" : p.get("version").trim();
        int upgrade;
        if (!version.matches("^\\d+(\\.\\d+)*.*$")) {
            upgrade = 1;
        } else if (compareVersions(version, latestVersion) >= 0) {
            upgrade = 0;
        } else if (compareVersions(version, oldestVersion) < 0) {
            upgrade = 2;
        } else {
            upgrade = 1;
        }
        JsonObject d = new JsonObject();
        d.addProperty("upgrade", upgrade);
        d.addProperty("version", latestVersion);
        d.addProperty("message", upgrade == 0 ? "已是最新版本"
                : "发现新版本" + latestVersion + "：" + s(seed.getAsJsonObject("version"), "message"));
        d.addProperty("downloadUrl", upgrade == 0 ? "" : base + "/download/channelp-" + latestVersion + ".apk");
        return ok("成功", d);
    }
    // endregion

    // region visitor / student: articles, application flow, personal info, messages
    JsonObject articles(Map<String, String> p, String base) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (empty(p.get("cityCode")) || s(a, "cityCode").equals(p.get("cityCode"))) {
                JsonObject o = a.deepCopy();
                o.addProperty("picturelUrl", base + "/files/article-" + s(a, "articleId"));
                o.addProperty("articleUrl", base + "/articles/" + s(a, "articleId"));
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totals", list.size());
        d.add("articlesList", page(list, p.get("currentPage"), p.get("pageSize")));
        return ok("成功", d);
    }

    /** The seeded item of a list (articles, banners) whose key holds this value, or null. */
    JsonObject seeded(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> list, String currentPage, String pageSize) {
        int pageNo = parseInt(currentPage, 1);
        int size = parseInt(pageSize, 0);
        JsonArray arr = new JsonArray();
        int from = size > 0 ? (Math.max(pageNo, 1) - 1) * size : 0;
        int to = size > 0 ? Math.min(list.size(), from + size) : list.size();
        for (int k = from; k < to; k++) {
            arr.add(list.get(k));
        }
        return arr;
    }

    private static int parseInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    JsonObject submitJoinUs(JsonObject a, Map<String, String> p) {
        int status = i(a, "traineeStatus");
        boolean update = "1".equals(p.get("isUpdate"));
        if (empty(p.get("employeeName"))) {
            return fail("请填写姓名");
        }
        if (find(schools, "schoolCode", p.get("schoolCode")) == null) {
            return fail("请选择学校");
        }
        if (empty(p.get("entranceDate"))) {
            return fail("请选择入学年份");
        }
        if (update ? !(status == 1 || status == 6) : !(status == 0 || status == 6)) {
            return fail(update ? "当前状态不能修改报名信息" : "您已报名，请勿重复提交");
        }
        String typed = p.get("recommendationCode") == null ? "" : p.get("recommendationCode").trim();
        if (!typed.isEmpty() && find(accounts, "recommendationCode", typed) == null) {
            return fail("推荐码不存在");
        }
        for (String key : new String[]{"employeeName", "userSex", "schoolCode", "entranceDate", "cityCode"}) {
            a.addProperty(key, p.get(key) == null ? "" : p.get(key));
        }
        a.addProperty("recommendedBy", typed);
        a.addProperty("traineeStatus", 1);
        a.addProperty("hasApplyTrainee", "1");
        if (!update) {
            addMessage(s(a, "employeeId"), "7", "报名成功", "您的报名材料已提交，正在审核中");
        }
        return ok(update ? "修改成功" : "报名成功", null);
    }

    JsonObject applyAgain(JsonObject a) {
        if (i(a, "traineeStatus") != 5) {
            return fail("当前状态不能重新申请");
        }
        a.addProperty("traineeStatus", 1);
        return ok("已重新申请，请等待审核", null);
    }

    JsonObject perfectMessage(JsonObject a, Map<String, String> p, Map<String, Multipart.Upload> files, String base) {
        if (i(a, "traineeStatus") != 7) {
            return fail("当前状态无需完善个人信息");
        }
        if (empty(p.get("college")) || empty(p.get("special"))) {
            return fail("请填写院系和专业");
        }
        if (empty(p.get("idcard"))) {
            return fail("请填写身份证号");
        }
        if (p.get("bankcard") == null || !p.get("bankcard").matches("^\\d{16,19}$")) {
            return fail("银行卡号格式不正确");
        }
        if (p.get("cardPasswd") == null || !p.get("cardPasswd").matches("^\\d{6}$")) {
            return fail("请设置6位数字银行卡密码");
        }
        for (String f : new String[]{"frontIDImage", "backIDImage", "studentCardImage", "bankCardImage"}) {
            if (!files.containsKey(f)) {
                return fail("请上传完整的证件照片");
            }
            a.addProperty(f, saveUpload(files.get(f), base));
        }
        a.addProperty("college", p.get("college"));
        a.addProperty("major", p.get("special"));
        a.addProperty("idCard", p.get("idcard"));
        a.addProperty("bankCard", p.get("bankcard"));
        a.addProperty("cardPasswd", p.get("cardPasswd"));
        a.addProperty("traineeStatus", 8);
        return ok("提交成功", null);
    }

    JsonObject employFlow(JsonObject a) {
        int st = i(a, "traineeStatus");
        String[][] middles = {
                {"尚未报名", "0", "请先在“加入我们”中提交报名信息"},
                {"材料审核中", "0", "我们将在3个工作日内完成审核，请耐心等待"},
                {"已发送面试通知", "0", "请按通知的时间和地点参加面试"},
                {"面试通过，待确认", "0", "请等待分组结果"},
                {"已分配小组", "0", "请等候入职通知"},
                {"面试未通过", "1", "重新申请"},
                {"材料审核未通过", "1", "重新报名"},
                {"已发送offer", "1", "填写个人信息"},
                {"已接受offer", "0", "欢迎加入，请等候入职安排"}};
        String[] m = middles[Math.max(0, Math.min(8, st))];
        JsonObject d = new JsonObject();
        d.addProperty("traineeStatus", st);
        d.addProperty("topStatus", st == 0 || st == 1 || st == 6 ? 0 : (st == 2 || st == 3 || st == 5 ? 1 : 2));
        JsonArray top = new JsonArray();
        top.add("提交报名");
        top.add("参加面试");
        top.add("确认入职");
        d.add("topList", top);
        JsonObject middle = new JsonObject();
        middle.addProperty("title", m[0]);
        middle.addProperty("type", Integer.parseInt(m[1]));
        middle.addProperty("detail", m[2]);
        d.add("middle", middle);
        int material = st == 0 || st == 1 ? 0 : (st == 6 ? 2 : 1);
        int interview = st == 3 || st == 4 || st == 7 || st == 8 ? 1 : (st == 5 ? 2 : 0);
        JsonArray progresses = new JsonArray();
        progresses.add(progress("材料审核", material == 0 ? "待审核" : (material == 1 ? "已通过" : "未通过"), material));
        progresses.add(progress("面试", interview == 0 ? "待面试" : (interview == 1 ? "已通过" : "未通过"), interview));
        JsonObject bottom = new JsonObject();
        bottom.addProperty("title", "入职状态");
        bottom.add("progresses", progresses);
        d.add("bottom", bottom);
        return ok("成功", d);
    }

    private static JsonObject progress(String title, String detail, int status) {
        JsonObject o = named("title", title, "detail", detail);
        o.addProperty("status", status);
        return o;
    }

    private JsonObject personBean(JsonObject a) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"employeeId", "employeeName", "userSex", "entranceDate", "recommendationCode", "college",
                "major", "idCard", "bankCard", "bankName", "department", "headPortraitUrl", "coverUrl", "mobilePhone"}) {
            d.addProperty(key, s(a, key));
        }
        JsonObject school = find(schools, "schoolCode", s(a, "schoolCode"));
        d.add("school", named("schoolName", s(school, "schoolName"), "schoolCode", s(school, "schoolCode")));
        d.add("city", empty(s(a, "cityCode")) ? named("cityName", "", "cityCode", "") : cityBean(s(a, "cityCode")));
        d.addProperty("traineeStatus", i(a, "traineeStatus"));
        JsonObject project = find(projects, "projectId", s(a, "projectId"));
        d.addProperty("projectName", s(project, "projectName"));
        if (s(a, "subRoleId").matches("^\\d+$")) {
            d.addProperty("subRoleId", Integer.parseInt(s(a, "subRoleId")));
        }
        return d;
    }

    JsonObject personInfo(JsonObject a, Map<String, String> p) {
        // Asked for the application (fetchInfo 1) before any was sent: no data, the form starts from the app's draft.
        if ("1".equals(p.get("fetchInfo")) && i(a, "traineeStatus") == 0) {
            return ok("成功", null);
        }
        JsonObject d = personBean(a);
        // The application's form (fetchInfo 1) shows the recommender's code its applicant typed.
        if ("1".equals(p.get("fetchInfo"))) {
            d.addProperty("recommendationCode", s(a, "recommendedBy"));
        }
        return ok("成功", d);
    }

    JsonObject profile(JsonObject a) {
        return ok("成功", personBean(a));
    }

    JsonObject updateProfile(JsonObject a, Map<String, String> p) {
        for (String key : new String[]{"department", "major", "bankName", "entranceDate", "cityCode"}) {
            if (p.get(key) != null) {
                a.addProperty(key, p.get(key));
            }
        }
        if (!empty(p.get("department"))) {
            a.addProperty("college", p.get("department"));
        }
        return ok("修改成功", personBean(a));
    }

    JsonObject updateBank(JsonObject a, Map<String, String> p, Map<String, Multipart.Upload> files, String base) {
        if (p.get("bankCard") == null || !p.get("bankCard").matches("^\\d{16,19}$")) {
            return fail("银行卡号格式不正确");
        }
        if (p.get("password") == null || !p.get("password").matches("^\\d{6}$")) {
            return fail("请输入6位数字密码");
        }
        if (!empty(s(a, "cardPasswd")) && !s(a, "cardPasswd").equals(p.get("password"))) {
            return fail("银行卡密码错误");
        }
        if (!files.containsKey("bankCardImage")) {
            return fail("请上传银行卡照片");
        }
        a.addProperty("bankCard", p.get("bankCard"));
        a.addProperty("bankCardImage", saveUpload(files.get("bankCardImage"), base));
        a.addProperty("cardPasswd", p.get("password"));
        return ok("银行卡信息已更新", null);
    }

    JsonObject resetBankCardPassword(JsonObject a, Map<String, String> p) {
        String phone = p.get("phoneNum");
        if (phone == null || !phone.equals(s(a, "mobilePhone"))) {
            return fail("手机号与账号不一致");
        }
        if (empty(p.get("validationCode")) || !p.get("validationCode").equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        if (p.get("password") == null || !p.get("password").matches("^\\d{6}$")) {
            return fail("请输入6位数字密码");
        }
        a.addProperty("cardPasswd", p.get("password"));
        return ok("密码重置成功", null);
    }

    JsonObject uploadImage(JsonObject a, Multipart.Upload file, String field, String replyKey, String base) {
        if (file == null) {
            return fail("请选择图片");
        }
        String url = saveUpload(file, base);
        a.addProperty(field, url);
        JsonObject d = new JsonObject();
        d.addProperty(replyKey, url);
        return ok("上传成功", d);
    }

    void addMessage(String employeeId, String type, String title, String description) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", newId("M"));
        m.addProperty("employeeId", employeeId);
        m.addProperty("msgType", type);
        m.addProperty("title", title);
        m.addProperty("description", description);
        m.addProperty("date", now());
        m.addProperty("status", 0);
        messages.add(m);
    }

    private List<JsonObject> messagesOf(String employeeId, String base) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) {
            if (s(m, "employeeId").equals(employeeId)) {
                JsonObject o = m.deepCopy();
                o.remove("daysAgo");
                o.addProperty("msgType", parseInt(s(m, "msgType"), 0));
                o.addProperty("url", base + "/messages/" + s(m, "msgId"));
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("date").getAsLong()).reversed());
        return list;
    }

    JsonObject messageList(JsonObject a, Map<String, String> p, String base) {
        List<JsonObject> list = messagesOf(s(a, "employeeId"), base);
        JsonObject d = new JsonObject();
        d.addProperty("totals", list.size());
        d.add("messageList", page(list, p.get("currentPage"), p.get("pageSize")));
        return ok("成功", d);
    }

    JsonObject h5MessageList(JsonObject a, String base) {
        return ok("成功", page(messagesOf(s(a, "employeeId"), base), null, null));
    }

    JsonObject unreadCount(JsonObject a) {
        int count = 0;
        for (JsonObject m : messages) {
            if (s(m, "employeeId").equals(s(a, "employeeId")) && i(m, "status") == 0) {
                count++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("msgCount", count);
        return ok("成功", d);
    }

    /** Opening a message's page marks it read; returns it, or null when unknown. */
    JsonObject readMessage(String msgId) {
        JsonObject m = find(messages, "msgId", msgId);
        if (m != null) {
            m.addProperty("status", 1);
        }
        return m;
    }
    // endregion

    // region work log, free time, leave, check-in, salary
    private List<String> ids(JsonObject d, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    private int status(JsonObject d) {
        boolean arranged = d.getAsJsonArray("arranged").size() > 0;
        if (d.has("leaveTime")) {
            return arranged ? 5 : 2;
        }
        if (d.getAsJsonArray("checkIns").size() > 0 || (d.has("hours") && d.get("hours").getAsDouble() > 0)) {
            return 1;
        }
        if (arranged) {
            return 3;
        }
        return d.getAsJsonArray("free").size() > 0 ? 4 : 0;
    }

    private JsonArray freetimes(List<String> scheduleIds) {
        JsonArray arr = new JsonArray();
        for (String id : scheduleIds) {
            JsonObject sc = schedule(id);
            if (sc != null) {
                JsonObject f = new JsonObject();
                f.addProperty("scheduleName", s(sc, "name"));
                f.addProperty("startTime", s(sc, "startTime"));
                f.addProperty("endTime", s(sc, "endTime"));
                f.addProperty("scheduleId", id);
                f.addProperty("checked", true);
                arr.add(f);
            }
        }
        return arr;
    }

    private int[] levelCounts(String employeeId, LocalDate from, LocalDate to) {
        int[] counts = new int[4];
        for (JsonObject c : customers) {
            if (!s(c, "employeeId").equals(employeeId)) {
                continue;
            }
            for (int level = 1; level <= 3; level++) {
                if (reachedIn(c, level, from, to)) {
                    counts[level]++;
                }
            }
        }
        return counts;
    }

    /** Entering a customer counts as level 1 at its creation; levels 2 and 3 count at the time the level was reached. */
    private static boolean reachedIn(JsonObject c, int level, LocalDate from, LocalDate to) {
        if (i(c, "level") < level) {
            return false;
        }
        LocalDate at = dateOf(c.get(level == 1 ? "createTime" : "levelTime").getAsLong());
        return !at.isBefore(from) && !at.isAfter(to);
    }

    private static String rate(int done, int base) {
        return base == 0 ? "0%" : Math.round(done * 100.0 / base) + "%";
    }

    JsonObject workLog(JsonObject a, Map<String, String> p) {
        LocalDate date = parseDay(p.get("date"));
        if (date == null) {
            return fail("日期格式不正确");
        }
        String id = s(a, "employeeId");
        LocalDate today = today();
        YearMonth month = YearMonth.from(date);
        JsonArray calendars = new JsonArray();
        int workDays = 0;
        int notCheckIn = 0;
        double leaveHours = 0;
        for (int dayNo = 1; dayNo <= month.lengthOfMonth(); dayNo++) {
            LocalDate dd = month.atDay(dayNo);
            JsonObject d = day(id, dd);
            int st = status(d);
            List<String> arranged = ids(d, "arranged");
            JsonObject c = new JsonObject();
            c.addProperty("date", DAY.format(dd));
            c.addProperty("status", st);
            c.add("freetimes", freetimes(st == 4 || st == 0 ? ids(d, "free") : arranged));
            if (st == 1) {
                workDays++;
            } else if (st == 3 && dd.isBefore(today)) {
                notCheckIn++;
            }
            if (d.has("leaveHours")) {
                leaveHours += d.get("leaveHours").getAsDouble();
            }
            JsonObject log = new JsonObject();
            StringBuilder names = new StringBuilder();
            for (JsonElement f : freetimes(arranged)) {
                JsonObject fo = f.getAsJsonObject();
                names.append(names.length() > 0 ? " " : "").append(s(fo, "scheduleName")).append(' ')
                        .append(s(fo, "startTime")).append('-').append(s(fo, "endTime"));
            }
            log.addProperty("workTimeName", names.toString());
            log.addProperty("askForLeaveTime", s(d, "leaveTime"));
            int[] counts = levelCounts(id, dd, dd);
            log.addProperty("levelOne", String.valueOf(counts[1]));
            log.addProperty("levelTwo", String.valueOf(counts[2]));
            log.addProperty("subscription", String.valueOf(counts[3]));
            log.addProperty("covertRate", rate(counts[3], counts[1]));
            c.add("workLog", log);
            calendars.add(c);
        }
        int streak = 0;
        LocalDate back = status(day(id, today)) == 1 ? today : today.minusDays(1);
        while (status(day(id, back)) == 1) {
            streak++;
            back = back.minusDays(1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("checkInDays", String.valueOf(streak));
        data.addProperty("projectName", s(find(projects, "projectId", s(a, "projectId")), "projectName"));
        data.addProperty("workDays", String.valueOf(workDays));
        data.addProperty("notCheckIn", String.valueOf(notCheckIn));
        data.addProperty("askForLeave", trim(leaveHours));
        JsonArray sch = new JsonArray();
        for (JsonObject sc : schedules) {
            sch.add(sc.deepCopy());
        }
        data.add("schedules", sch);
        data.add("calendars", calendars);
        return ok("成功", data);
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 10) / 10.0);
    }

    JsonObject submitFreeTime(JsonObject a, Map<String, String> p) {
        LocalDate date = parseDay(p.get("date"));
        if (date == null) {
            return fail("日期格式不正确");
        }
        if (!date.isAfter(today())) {
            return fail("只能选择今天以后的空闲时间");
        }
        JsonObject d = day(s(a, "employeeId"), date);
        if (d.getAsJsonArray("arranged").size() > 0) {
            return fail("该日已排班，不能修改空闲时间");
        }
        JsonArray free = new JsonArray();
        String raw = p.get("freetimeIds") == null ? "" : p.get("freetimeIds");
        for (String idPart : raw.split(",")) {
            if (idPart.trim().isEmpty()) {
                continue;
            }
            if (schedule(idPart.trim()) == null) {
                return fail("空闲时间段不存在");
            }
            free.add(idPart.trim());
        }
        d.add("free", free);
        return ok("提交成功", null);
    }

    JsonObject useLastWeek(JsonObject a, Map<String, String> p) {
        LocalDate date = parseDay(p.get("date"));
        if (date == null) {
            return fail("日期格式不正确");
        }
        String id = s(a, "employeeId");
        LocalDate monday = date.with(DayOfWeek.MONDAY);
        int copied = 0;
        for (int k = 0; k < 7; k++) {
            LocalDate target = monday.plusDays(k);
            JsonObject src = day(id, target.minusDays(7));
            JsonArray from = src.getAsJsonArray("arranged").size() > 0 ? src.getAsJsonArray("arranged") : src.getAsJsonArray("free");
            JsonObject dst = day(id, target);
            if (target.isAfter(today()) && dst.getAsJsonArray("arranged").size() == 0 && from.size() > 0) {
                dst.add("free", from.deepCopy());
                copied++;
            }
        }
        if (copied == 0) {
            return fail("上周没有可同步的空闲时间");
        }
        return ok("已同步上周的空闲时间", null);
    }

    JsonObject askForLeave(JsonObject a, Map<String, String> p) {
        LocalDate date = parseDay(p.get("date"));
        if (date == null) {
            return fail("日期格式不正确");
        }
        if (date.isBefore(today())) {
            return fail("不能为过去的日期请假");
        }
        JsonObject d = day(s(a, "employeeId"), date);
        if (d.getAsJsonArray("arranged").size() == 0) {
            return fail("该日未安排工作，无需请假");
        }
        if (d.has("leaveTime")) {
            return fail("该日已请假");
        }
        if (empty(p.get("timeList"))) {
            return fail("请选择请假时间");
        }
        double hours;
        try {
            hours = Double.parseDouble(p.get("hours"));
        } catch (RuntimeException e) {
            return fail("请假时长不正确");
        }
        d.addProperty("leaveTime", p.get("timeList").replace(',', ' '));
        d.addProperty("leaveHours", hours);
        addMessage(s(a, "employeeId"), "3", "请假通知", DAY.format(date) + " 请假" + trim(hours) + "小时已提交");
        return ok("请假成功", null);
    }

    private List<JsonObject> todaysSchedules(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids(d, "arranged")) {
            if (schedule(id) != null) {
                list.add(schedule(id));
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> s(o, "startTime")));
        return list;
    }

    JsonObject checkInArea(JsonObject a) {
        JsonObject project = find(projects, "projectId", s(a, "projectId"));
        if (project == null) {
            return fail("您还没有分配项目");
        }
        JsonObject d = day(s(a, "employeeId"), today());
        List<JsonObject> today = todaysSchedules(d);
        JsonObject data = new JsonObject();
        data.addProperty("latitude", project.get("latitude").getAsDouble());
        data.addProperty("longitude", project.get("longitude").getAsDouble());
        data.addProperty("validArea", project.get("validArea").getAsInt());
        if (today.isEmpty() || d.has("leaveTime")) {
            data.addProperty("status", "2");
            data.addProperty("checkInTime", "");
        } else if (d.getAsJsonArray("checkIns").size() == 0) {
            data.addProperty("status", "1");
            data.addProperty("checkInTime", s(today.get(0), "startTime"));
        } else {
            data.addProperty("status", "0");
            data.addProperty("checkInTime", s(today.get(today.size() - 1), "endTime"));
        }
        return ok("成功", data);
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    JsonObject checkIn(JsonObject a, Map<String, String> p, Map<String, Multipart.Upload> files, String base) {
        JsonObject project = find(projects, "projectId", s(a, "projectId"));
        if (project == null) {
            return fail("您还没有分配项目");
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(p.get("latitude"));
            lng = Double.parseDouble(p.get("longitude"));
        } catch (RuntimeException e) {
            return fail("定位失败，请重新定位");
        }
        if (distanceMeters(lat, lng, project.get("latitude").getAsDouble(), project.get("longitude").getAsDouble())
                > project.get("validArea").getAsDouble()) {
            return fail("您不在打卡范围内");
        }
        if (!files.containsKey("photo")) {
            return fail("请拍摄打卡照片");
        }
        JsonObject d = day(s(a, "employeeId"), today());
        List<JsonObject> today = todaysSchedules(d);
        if (today.isEmpty() || d.has("leaveTime")) {
            return fail("今日未安排工作，无需打卡");
        }
        LocalTime time = nowTime().toLocalTime().withSecond(0).withNano(0);
        JsonArray checkIns = d.getAsJsonArray("checkIns");
        String status;
        if (checkIns.size() == 0) {
            status = time.isAfter(LocalTime.parse(s(today.get(0), "startTime"), HM)) ? "2" : "0";
        } else {
            status = time.isBefore(LocalTime.parse(s(today.get(today.size() - 1), "endTime"), HM)) ? "1" : "0";
            LocalTime first = LocalTime.parse(checkIns.get(0).getAsJsonObject().get("time").getAsString(), HM);
            double hours = Math.max(0, (time.toSecondOfDay() - first.toSecondOfDay()) / 3600.0);
            d.addProperty("hours", Math.round(hours * 10) / 10.0);
        }
        JsonObject record = new JsonObject();
        record.addProperty("time", HM.format(time));
        record.addProperty("status", status);
        record.addProperty("latitude", lat);
        record.addProperty("longitude", lng);
        record.addProperty("photoUrl", saveUpload(files.get("photo"), base));
        checkIns.add(record);
        JsonObject data = new JsonObject();
        data.addProperty("checkInStatus", status);
        data.addProperty("time", HM.format(time));
        data.addProperty("location", s(project, "projectName"));
        return ok("打卡成功", data);
    }

    private double monthHours(String employeeId, YearMonth month) {
        double sum = 0;
        Map<String, JsonObject> map = days.get(employeeId);
        if (map == null) {
            return 0;
        }
        for (Map.Entry<String, JsonObject> e : map.entrySet()) {
            if (YearMonth.from(LocalDate.parse(e.getKey(), DAY)).equals(month) && e.getValue().has("hours")) {
                sum += e.getValue().get("hours").getAsDouble();
            }
        }
        return sum;
    }

    JsonObject salary(JsonObject a, Map<String, String> p) {
        String raw = p.get("date") == null ? "" : p.get("date").replace("-", "");
        if (!raw.matches("^\\d{6}$")) {
            return fail("日期格式不正确");
        }
        YearMonth month = YearMonth.of(Integer.parseInt(raw.substring(0, 4)), Integer.parseInt(raw.substring(4)));
        JsonObject rules = seed.getAsJsonObject("salary");
        double wage = rules.get("hourlyWage").getAsDouble();
        String id = s(a, "employeeId");
        double hours = monthHours(id, month);
        double total = 0;
        Map<String, JsonObject> map = days.get(id);
        if (map != null) {
            for (Map.Entry<String, JsonObject> e : map.entrySet()) {
                if (!YearMonth.from(LocalDate.parse(e.getKey(), DAY)).isAfter(month) && e.getValue().has("hours")) {
                    total += e.getValue().get("hours").getAsDouble() * wage;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("companyName", s(rules, "companyName"));
        data.addProperty("monthSalary", String.format(Locale.ROOT, "%.2f", hours * wage));
        data.addProperty("totalSalary", String.format(Locale.ROOT, "%.2f", total));
        data.add("calcMethod", rules.getAsJsonArray("calcMethod").deepCopy());
        JsonArray details = new JsonArray();
        JsonObject worked = named("salaryName", "工作时长", "achievement", trim(hours) + "h");
        worked.addProperty("salarySummary", String.format(Locale.ROOT, "%.2f", hours * wage));
        details.add(worked);
        JsonObject perHour = named("salaryName", "时薪", "achievement", trim(wage) + "元/h");
        perHour.addProperty("salarySummary", "底薪");
        details.add(perHour);
        data.add("details", details);
        return ok("成功", data);
    }
    // endregion

    // region customers
    private static String fullName(JsonObject c) {
        return s(c, "lastName") + s(c, "firstName");
    }

    private JsonObject customerByPhone(String phone) {
        return empty(phone) ? null : find(customers, "phoneNum", phone.trim());
    }

    private boolean followedToday(JsonObject c) {
        for (JsonElement f : c.getAsJsonArray("follows")) {
            if (dateOf(f.getAsJsonObject().get("time").getAsLong()).equals(today())) {
                return true;
            }
        }
        return false;
    }

    private int needFollowToday(JsonObject c) {
        return i(c, "level") < 3 && !followedToday(c) ? 1 : 0;
    }

    private int protectDays(JsonObject c) {
        long days = (now() - c.get("createTime").getAsLong()) / 86400000L;
        return (int) Math.max(0, 30 - days);
    }

    private JsonObject lastFollow(JsonObject c) {
        JsonObject last = null;
        for (JsonElement f : c.getAsJsonArray("follows")) {
            if (last == null || f.getAsJsonObject().get("time").getAsLong() >= last.get("time").getAsLong()) {
                last = f.getAsJsonObject();
            }
        }
        return last;
    }

    private String roleName(JsonObject employee) {
        return "5".equals(s(employee, "roleId")) ? "见习生" : "置业顾问";
    }

    JsonObject queryCustomers(JsonObject a, Map<String, String> p) {
        String name = p.get("customerName") == null ? "" : p.get("customerName").trim();
        String phone = p.get("phoneNum") == null ? "" : p.get("phoneNum").trim();
        int level = parseInt(p.get("level"), 0);
        int category = parseInt(p.get("category"), 0);
        List<JsonObject> mine = new ArrayList<>();
        int needFollow = 0;
        for (JsonObject c : customers) {
            if (s(c, "employeeId").equals(s(a, "employeeId"))) {
                mine.add(c);
                needFollow += needFollowToday(c);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mine) {
            if ((!name.isEmpty() && !fullName(c).contains(name)) || (!phone.isEmpty() && !s(c, "phoneNum").contains(phone))
                    || (level > 0 && i(c, "level") != level) || (category == 1 && protectDays(c) == 0)
                    || (category == 2 && needFollowToday(c) == 0)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("customerId", s(c, "customerId"));
            o.addProperty("customerName", fullName(c));
            o.addProperty("phoneNum", s(c, "phoneNum"));
            o.addProperty("intent", s(c, "intent"));
            o.addProperty("level", i(c, "level"));
            o.add("tags", c.getAsJsonArray("tags").deepCopy());
            o.addProperty("protectDays", protectDays(c));
            o.addProperty("needFollowToday", needFollowToday(c));
            JsonObject last = lastFollow(c);
            if (last != null) {
                JsonObject emp = account(s(last, "employeeId"));
                JsonObject f = named("name", s(emp, "employeeName"), "roleName", roleName(emp));
                f.addProperty("followTime", last.get("time").getAsLong());
                f.addProperty("followContent", s(last, "content"));
                o.add("follow", f);
            }
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("needFollowCount", needFollow);
        data.addProperty("totals", list.size());
        data.add("customers", page(list, p.get("currentPage"), p.get("pageSize")));
        return ok("成功", data);
    }

    JsonObject customerDetails(JsonObject a, Map<String, String> p) {
        JsonObject c = find(customers, "customerId", p.get("customerId") == null ? "" : p.get("customerId"));
        if (c == null) {
            return fail("客户不存在");
        }
        boolean own = s(c, "employeeId").equals(s(a, "employeeId"));
        JsonObject cust = new JsonObject();
        for (String key : new String[]{"customerId", "phoneNum", "userSex", "requirements", "intent"}) {
            cust.addProperty(key, s(c, key));
        }
        cust.addProperty("customerName", fullName(c));
        cust.addProperty("createDate", DAY.format(dateOf(c.get("createTime").getAsLong())));
        cust.addProperty("firstVisitDate", i(c, "level") >= 1 ? DAY.format(dateOf(c.get("createTime").getAsLong())) : "");
        cust.addProperty("customerLevel", new String[]{"", "一级", "二级", "认购"}[Math.max(0, Math.min(3, i(c, "level")))]);
        cust.addProperty("hasRelated", c.getAsJsonArray("links").size() > 0 ? 1 : 0);
        cust.addProperty("followedByAgent", 0);
        cust.add("tags", c.getAsJsonArray("tags").deepCopy());
        JsonObject owner = account(s(c, "employeeId"));
        cust.addProperty("followName", s(owner, "employeeName"));
        cust.addProperty("visitingCount", String.valueOf(Math.max(0, i(c, "level") - 0)));
        JsonObject last = lastFollow(c);
        cust.addProperty("lastFollowTime", last == null ? "" : DAY.format(dateOf(last.get("time").getAsLong())));
        cust.addProperty("lastFollowPerson", last == null ? "" : s(account(s(last, "employeeId")), "employeeName"));
        cust.addProperty("lastFollowType", last == null ? "" : "跟进");
        Map<String, JsonObject> byEmployee = new LinkedHashMap<>();
        List<JsonObject> follows = new ArrayList<>();
        for (JsonElement f : c.getAsJsonArray("follows")) {
            follows.add(f.getAsJsonObject());
        }
        follows.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        for (JsonObject f : follows) {
            JsonObject emp = account(s(f, "employeeId"));
            JsonObject group = byEmployee.get(s(f, "employeeId"));
            if (group == null) {
                group = named("employeeName", s(emp, "employeeName"), "roleName", roleName(emp));
                group.add("followDetails", new JsonArray());
                byEmployee.put(s(f, "employeeId"), group);
            }
            JsonObject detail = named("name", s(emp, "employeeName"), "followContent", s(f, "content"));
            detail.addProperty("followTime", f.get("time").getAsLong());
            group.getAsJsonArray("followDetails").add(detail);
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : byEmployee.values()) {
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.addProperty("canFollow", own ? 1 : 0);
        data.add("customer", cust);
        data.add("follows", groups);
        return ok("成功", data);
    }

    JsonObject queryCustomerInfo(JsonObject a, Map<String, String> p) {
        String phone = p.get("phoneNum") == null ? "" : p.get("phoneNum").trim();
        if (!phone.matches("^1\\d{10}$")) {
            return fail("请输入正确的手机号");
        }
        JsonObject c = customerByPhone(phone);
        if (c == null) {
            return reply(2, "该客户尚未录入", null);
        }
        boolean own = s(c, "employeeId").equals(s(a, "employeeId"));
        JsonObject d = new JsonObject();
        for (String key : new String[]{"phoneNum", "firstName", "lastName", "intent", "requirements"}) {
            d.addProperty(key, s(c, key));
        }
        d.addProperty("customerId", s(c, "customerId"));
        d.addProperty("userSex", parseInt(s(c, "userSex"), 0));
        d.addProperty("canEdit", own ? 1 : 0);
        return ok(own ? "该客户已由您录入" : "该客户已被" + s(account(s(c, "employeeId")), "employeeName") + "录入", d);
    }

    JsonObject addCustomer(JsonObject a, Map<String, String> p) {
        String phone = p.get("phoneNum") == null ? "" : p.get("phoneNum").trim();
        if (!phone.matches("^1\\d{10}$")) {
            return fail("请输入正确的手机号");
        }
        if (empty(p.get("lastName")) && empty(p.get("firstName"))) {
            return fail("请填写客户姓名");
        }
        if (customerByPhone(phone) != null) {
            return fail("该客户已存在，不能重复录入");
        }
        JsonObject c = new JsonObject();
        c.addProperty("customerId", newId("C"));
        c.addProperty("employeeId", s(a, "employeeId"));
        c.addProperty("projectId", empty(p.get("projectId")) ? s(a, "projectId") : p.get("projectId"));
        c.addProperty("phoneNum", phone);
        for (String key : new String[]{"firstName", "lastName", "userSex", "intent", "requirements"}) {
            c.addProperty(key, p.get(key) == null ? "" : p.get(key).trim());
        }
        c.addProperty("level", 1);
        c.addProperty("createTime", now());
        c.addProperty("levelTime", now());
        c.add("tags", new JsonArray());
        c.add("follows", new JsonArray());
        c.add("links", new JsonArray());
        customers.add(c);
        return ok("录入成功", null);
    }

    JsonObject updateCustomer(JsonObject a, Map<String, String> p) {
        JsonObject c = find(customers, "customerId", p.get("customerId") == null ? "" : p.get("customerId"));
        if (c == null) {
            return fail("客户不存在");
        }
        if (!s(c, "employeeId").equals(s(a, "employeeId"))) {
            return fail("您没有编辑该客户的权限");
        }
        String phone = p.get("phoneNum") == null ? s(c, "phoneNum") : p.get("phoneNum").trim();
        if (!phone.matches("^1\\d{10}$")) {
            return fail("请输入正确的手机号");
        }
        JsonObject other = customerByPhone(phone);
        if (other != null && other != c) {
            return fail("该手机号已被其他客户使用");
        }
        c.addProperty("phoneNum", phone);
        for (String key : new String[]{"firstName", "lastName", "userSex", "intent", "requirements"}) {
            if (p.get(key) != null) {
                c.addProperty(key, p.get(key).trim());
            }
        }
        return ok("保存成功", null);
    }

    JsonObject linkCustomer(JsonObject a, Map<String, String> p) {
        JsonObject c = find(customers, "customerId", p.get("customerId") == null ? "" : p.get("customerId"));
        if (c == null) {
            return fail("客户不存在");
        }
        String phone = p.get("phoneNum") == null ? "" : p.get("phoneNum").trim();
        if (!phone.matches("^1\\d{10}$")) {
            return fail("请输入正确的手机号");
        }
        if (phone.equals(s(c, "phoneNum"))) {
            return fail("不能关联客户本人");
        }
        JsonObject linked = customerByPhone(phone);
        if (linked == null || !s(linked, "projectId").equals(s(c, "projectId"))) {
            return reply(2, "该手机号不是本项目客户，请先录入", null);
        }
        for (JsonElement l : c.getAsJsonArray("links")) {
            if (s(l.getAsJsonObject(), "phoneNum").equals(phone)) {
                return fail("该手机号已关联");
            }
        }
        c.getAsJsonArray("links").add(named("relation", p.get("relation") == null ? "" : p.get("relation"), "phoneNum", phone));
        return ok("关联成功", null);
    }

    JsonObject linkList(Map<String, String> p) {
        JsonObject c = find(customers, "customerId", p.get("customerId") == null ? "" : p.get("customerId"));
        if (c == null) {
            return fail("客户不存在");
        }
        return ok("成功", c.getAsJsonArray("links").deepCopy());
    }

    JsonObject addFollow(JsonObject a, Map<String, String> p) {
        JsonObject c = find(customers, "customerId", p.get("customerId") == null ? "" : p.get("customerId"));
        if (c == null) {
            return fail("客户不存在");
        }
        if (empty(p.get("content"))) {
            return fail("请填写跟进内容");
        }
        if (!s(c, "employeeId").equals(s(a, "employeeId"))) {
            return fail("您不能跟进该客户");
        }
        JsonObject f = new JsonObject();
        f.addProperty("employeeId", s(a, "employeeId"));
        f.addProperty("content", p.get("content").trim());
        f.addProperty("time", now());
        c.getAsJsonArray("follows").add(f);
        return ok("跟进成功", null);
    }
    // endregion

    // region rankings and home page
    private LocalDate[] period(String statPeriod) {
        LocalDate today = today();
        if ("1".equals(statPeriod)) {
            return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
        }
        if ("2".equals(statPeriod)) {
            LocalDate monday = today.with(DayOfWeek.MONDAY).minusDays(7);
            return new LocalDate[]{monday, monday.plusDays(6)};
        }
        return new LocalDate[]{today, today};
    }

    /** Counts of levels 1..3 reached in the period by a set of employees. */
    private int[] counts(List<String> employeeIds, LocalDate[] range) {
        int[] sum = new int[4];
        for (String id : employeeIds) {
            int[] c = levelCounts(id, range[0], range[1]);
            for (int k = 1; k <= 3; k++) {
                sum[k] += c[k];
            }
        }
        return sum;
    }

    private static double score(int[] c, int category) {
        if (category == 4) {
            return c[1] == 0 ? 0 : c[3] * 1.0 / c[1];
        }
        return c[Math.max(1, Math.min(3, category))];
    }

    private static String result(int[] c, int category) {
        return category == 4 ? rate(c[3], c[1]) : String.valueOf(c[Math.max(1, Math.min(3, category))]);
    }

    private List<String> membersOf(String teamId) {
        List<String> list = new ArrayList<>();
        for (JsonObject acc : accounts) {
            if (s(acc, "teamId").equals(teamId)) {
                list.add(s(acc, "employeeId"));
            }
        }
        return list;
    }

    /** Ranked rows of a project: employees (isTeam "0") or teams ("1"), best first. */
    private List<JsonObject> ranking(String projectId, boolean team, String statPeriod, int category, String base) {
        LocalDate[] range = period(statPeriod);
        List<JsonObject> rows = new ArrayList<>();
        if (team) {
            for (JsonObject t : teams) {
                if (!s(t, "projectId").equals(projectId)) {
                    continue;
                }
                int[] c = counts(membersOf(s(t, "teamId")), range);
                JsonObject r = named("recordId", s(t, "teamId"), "name", s(t, "teamName"));
                r.addProperty("schoolName", s(find(projects, "projectId", projectId), "projectName"));
                r.addProperty("avatar", "");
                r.addProperty("cover", "");
                r.addProperty("result", result(c, category));
                r.addProperty("score", score(c, category));
                rows.add(r);
            }
        } else {
            for (JsonObject acc : accounts) {
                if (!"5".equals(s(acc, "roleId")) || !s(acc, "projectId").equals(projectId)) {
                    continue;
                }
                List<String> one = new ArrayList<>();
                one.add(s(acc, "employeeId"));
                int[] c = counts(one, range);
                JsonObject r = named("recordId", s(acc, "employeeId"), "name", s(acc, "employeeName"));
                r.addProperty("schoolName", s(find(schools, "schoolCode", s(acc, "schoolCode")), "schoolName"));
                r.addProperty("avatar", s(acc, "headPortraitUrl"));
                r.addProperty("cover", s(acc, "coverUrl"));
                r.addProperty("result", result(c, category));
                r.addProperty("score", score(c, category));
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble()).reversed()
                .thenComparing(o -> s(o, "recordId")));
        for (int k = 0; k < rows.size(); k++) {
            rows.get(k).addProperty("position", k + 1);
            rows.get(k).remove("score");
        }
        return rows;
    }

    JsonObject recordList(JsonObject a, Map<String, String> p, String base) {
        String projectId = empty(p.get("projectId")) ? s(a, "projectId") : p.get("projectId");
        return ok("成功", page(ranking(projectId, "1".equals(p.get("isTeam")), p.get("statPeriod"),
                parseInt(p.get("category"), 1), base), null, null));
    }

    JsonObject homeRecordList(JsonObject a, Map<String, String> p, String base) {
        boolean team = "1".equals(p.get("isTeam"));
        List<JsonObject> rows = ranking(s(a, "projectId"), team, p.get("statPeriod"), parseInt(p.get("category"), 1), base);
        String me = team ? s(a, "teamId") : s(a, "employeeId");
        JsonObject mine = named("name", team ? s(find(teams, "teamId", me), "teamName") : s(a, "employeeName"),
                "avatar", team ? "" : s(a, "headPortraitUrl"));
        mine.addProperty("position", 0);
        mine.addProperty("result", "0");
        for (JsonObject r : rows) {
            if (s(r, "recordId").equals(me)) {
                mine.addProperty("position", r.get("position").getAsInt());
                mine.addProperty("result", s(r, "result"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("mine", mine);
        d.add("recordList", page(rows, null, null));
        return ok("成功", d);
    }

    JsonObject groupAchievement(JsonObject a, Map<String, String> p, String base) {
        String projectId = empty(p.get("projectId")) ? s(a, "projectId") : p.get("projectId");
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        JsonArray arr = new JsonArray();
        for (JsonObject t : teams) {
            if (!s(t, "projectId").equals(projectId)) {
                continue;
            }
            int[] c = counts(membersOf(s(t, "teamId")), new LocalDate[]{monday, monday.plusDays(6)});
            JsonObject r = named("teamId", s(t, "teamId"), "teamName", s(t, "teamName"));
            r.addProperty("levelOne", c[1]);
            r.addProperty("levelTwo", c[2]);
            r.addProperty("subscription", c[3]);
            r.addProperty("covertRate", rate(c[3], c[1]));
            // the team's place on the fight map: how far its week's results took it (the app sorts by it)
            r.addProperty("position", c[1] + c[2] + c[3]);
            arr.add(r);
        }
        return ok("成功", arr);
    }

    /** The projects grouped by area, areas and projects in seed order. */
    JsonObject projectsByArea() {
        Map<String, JsonArray> byArea = new LinkedHashMap<>();
        for (JsonObject pr : projects) {
            byArea.computeIfAbsent(s(pr, "areaName"), k -> new JsonArray())
                    .add(named("projectId", s(pr, "projectId"), "projectName", s(pr, "projectName")));
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byArea.entrySet()) {
            JsonObject area = new JsonObject();
            area.addProperty("areaName", e.getKey());
            area.add("projects", e.getValue());
            arr.add(area);
        }
        return ok("成功", arr);
    }

    JsonObject homepage(JsonObject a, Map<String, String> p, String base) {
        JsonObject d = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = named("bannerTitle", s(b, "bannerTitle"), "bannerImage", base + "/files/" + s(b, "bannerName"));
            o.addProperty("bannerUrl", base + "/articles/" + s(b, "bannerName"));
            banners.add(o);
        }
        d.add("banners", banners);
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        int[] c = counts(membersOf(s(a, "teamId")), new LocalDate[]{monday, monday.plusDays(6)});
        JsonArray missions = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("complete", c[Math.max(1, Math.min(3, i(m, "type")))]);
            missions.add(m);
        }
        JsonObject week = new JsonObject();
        week.addProperty("team", s(find(teams, "teamId", s(a, "teamId")), "teamName"));
        week.add("missions", missions);
        d.add("weekMission", week);
        JsonObject reward = seed.getAsJsonObject("reward").deepCopy();
        reward.addProperty("endTime", monday.plusDays(7).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1000);
        d.add("reward", reward);
        return ok("成功", d);
    }
    // endregion

    /** For tests: moves an application to a state only the back office reaches, and tells the applicant. */
    boolean setTraineeStatus(String employeeIdOrPhone, int status) {
        JsonObject a = account(employeeIdOrPhone);
        if (a == null) {
            a = accountByPhone(employeeIdOrPhone);
        }
        if (a == null) {
            return false;
        }
        a.addProperty("traineeStatus", status);
        a.addProperty("hasApplyTrainee", status > 0 ? "1" : "0");
        String[] notes = {null, null, "已发送面试通知", "面试通过待确认", "已分配到组", "面试未通过", "报名材料审核未通过", "已发送offer", "已接受offer"};
        if (status > 1 && status < notes.length) {
            addMessage(s(a, "employeeId"), status == 7 ? "2" : "1", notes[status], "您的报名状态更新为：" + notes[status]);
        }
        return true;
    }
}
