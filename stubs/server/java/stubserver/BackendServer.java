/* Backend stand-in (not app code): a small HTTP server on 127.0.0.1:27221 and :27223 answering the paths RequestCenter posts to. */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int PORT = 27221;
    public static final int CHECK_IN_PORT = 27223;
    private static final String PREFIX = "/v1/app/";

    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;
    private static boolean started;
    private static Store store;

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on http://" + host() + ":" + PORT + " and :" + CHECK_IN_PORT);
        Thread.currentThread().join();
    }

    /** The loopback address to listen on: the host of the app's setting channelp.server, else 127.0.0.1. */
    private static String host() {
        return java.net.URI.create(System.getProperty("channelp.server", "http://127.0.0.1")).getHost();
    }

    /** Starts both listeners; a second call, or another instance already listening, is fine. */
    public static synchronized void start() {
        if (store == null) {
            reset();
        }
        if (started) {
            return;
        }
        started = true;
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        for (int port : new int[]{PORT, CHECK_IN_PORT}) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(host(), port), 0);
                server.createContext("/", BackendServer::handle);
                server.setExecutor(executor);
                server.start();
                servers.add(server);
            } catch (BindException e) {
                System.out.println("Port " + port + " already in use: another backend stand-in answers there");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        started = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Reloads the seed: every change made since is dropped. */
    public static synchronized void reset() {
        resetAt(null);
    }

    /** Reloads the seed as of the given clock (epoch ms), which then stays fixed; null for the real clock. */
    public static synchronized void resetAt(Long now) {
        String configured = System.getProperty("channelp.seed");
        Path seed = configured != null ? Paths.get(configured) : beside("seed.json");
        try {
            store = new Store(seed, now);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), e);
        }
    }

    /** A file of stubs/server: from the project's root, else from the current directory. */
    private static Path beside(String name) {
        Path file = Paths.get("stubs", "server", name);
        return Files.exists(file) ? file : Paths.get(name);
    }

    /** The last SMS code sent to a phone (the SMS gateway's outbox), or null. */
    public static synchronized String lastCode(String phone) {
        return store == null ? null : store.codes.get(phone);
    }

    /** Sets the latest and the oldest supported app version. */
    public static synchronized void setVersions(String latest, String oldestSupported) {
        start();
        store.latestVersion = latest;
        store.oldestVersion = oldestSupported;
    }

    /** Moves an application (by employee id or phone) to a state the back office sets, e.g. 7 = offer sent. */
    public static synchronized boolean setTraineeStatus(String employeeIdOrPhone, int status) {
        start();
        return store.setTraineeStatus(employeeIdOrPhone, status);
    }

    /** Sends a message to an account, as the back office does (unread, dated now). */
    public static synchronized void addMessage(String employeeId, String msgType, String title, String description) {
        start();
        store.addMessage(employeeId, msgType, title, description);
    }

    /** Fixes the server's clock (epoch ms) for check-in times; null returns to the real clock. */
    public static synchronized void setNow(Long millis) {
        start();
        store.fixedNow = millis;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Multipart body = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"),
                    Multipart.readAll(ex.getRequestBody()));
            JsonObject reply;
            synchronized (BackendServer.class) {
                reply = route(path.substring(PREFIX.length()), body.fields, body.files, base);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void serveGet(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String id = parts.length > 2 ? parts[2] : "";
        synchronized (BackendServer.class) {
            if (path.startsWith("/files/") && store.uploads.containsKey(id)) {
                Multipart.Upload u = store.uploads.get(id);
                String name = u.fileName.toLowerCase();
                String type = !u.contentType.startsWith("application/octet-stream") ? u.contentType
                        : name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g$") ? "image/jpeg" : u.contentType;
                send(ex, 200, type, u.bytes);
                return;
            }
            if (path.startsWith("/files/") && (store.seeded("banners", "bannerName", id) != null
                    || id.startsWith("article-") && store.seeded("articles", "articleId", id.substring(8)) != null)) {
                send(ex, 200, "image/png", Files.readAllBytes(beside("placeholder.png")));
                return;
            }
            JsonObject item = store.seeded("articles", "articleId", id);
            item = item != null ? item : store.seeded("banners", "bannerName", id);
            if (path.startsWith("/articles/") && item != null) {
                String html = "<html><body><h1>" + Store.s(item, "articleTitle") + Store.s(item, "bannerTitle") + "</h1><p>"
                        + Store.s(item, "articleIntro") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/messages/")) {
                JsonObject m = store.readMessage(id);
                if (m != null) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + Store.s(m, "title") + "</title></head><body><h3>"
                            + Store.s(m, "title") + "</h3><p>" + Store.s(m, "description") + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", "apk stand-in".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** One endpoint: the work it asks of the store for an account (null for the open endpoints). */
    private interface Endpoint {
        JsonObject run(Store s, JsonObject a, Map<String, String> p, Map<String, Multipart.Upload> f, String base);
    }

    /** Endpoints anyone may call. */
    private static final Map<String, Endpoint> OPEN = new HashMap<>();
    /** Endpoints that work for the account named by the employeeId parameter. */
    private static final Map<String, Endpoint> ACCOUNT = new HashMap<>();

    static {
        OPEN.put("employee/sendCode", (s, a, p, f, b) -> s.sendCode(p));
        OPEN.put("employee/login", (s, a, p, f, b) -> s.login(p));
        OPEN.put("city/selectCity", (s, a, p, f, b) -> s.selectCity(p));
        OPEN.put("city/selectAllCity", (s, a, p, f, b) -> s.allCities());
        OPEN.put("employee/gotoFrontPage", (s, a, p, f, b) -> s.gotoFrontPage(p));
        OPEN.put("common/versionCheck", (s, a, p, f, b) -> s.versionCheck(p, b));
        OPEN.put("employee/contentMessage", (s, a, p, f, b) -> s.articles(p, b));
        OPEN.put("school/getAllSchools", (s, a, p, f, b) -> s.allSchools());
        ACCOUNT.put("student/insertOneEmployee", (s, a, p, f, b) -> s.submitJoinUs(a, p));
        ACCOUNT.put("student/employFlow", (s, a, p, f, b) -> s.employFlow(a));
        ACCOUNT.put("employee/unReadMessageCount", (s, a, p, f, b) -> s.unreadCount(a));
        ACCOUNT.put("student/messagesList", (s, a, p, f, b) -> s.messageList(a, p, b));
        ACCOUNT.put("h5Api/messagesList", (s, a, p, f, b) -> s.h5MessageList(a, b));
        ACCOUNT.put("student/again", (s, a, p, f, b) -> s.applyAgain(a));
        ACCOUNT.put("student/perfectMessage", (s, a, p, f, b) -> s.perfectMessage(a, p, f, b));
        ACCOUNT.put("student/updateAvatar", (s, a, p, f, b) -> s.uploadImage(a, f.get("avatar"), "headPortraitUrl", "avatarUrl", b));
        ACCOUNT.put("employee/updateCover", (s, a, p, f, b) -> s.uploadImage(a, f.get("cover"), "coverUrl", "imageUrl", b));
        ACCOUNT.put("student/selectOneEmployeeByEmployeeId", (s, a, p, f, b) -> s.personInfo(a, p));
        ACCOUNT.put("employee/homepage", (s, a, p, f, b) -> s.homepage(a, p, b));
        ACCOUNT.put("employee/recordList", (s, a, p, f, b) -> s.recordList(a, p, b));
        ACCOUNT.put("checkin/getWorkLog", (s, a, p, f, b) -> s.workLog(a, p));
        ACCOUNT.put("checkin/scheduleUsingLastWeekDatas", (s, a, p, f, b) -> s.useLastWeek(a, p));
        ACCOUNT.put("checkin/submitFreeTime", (s, a, p, f, b) -> s.submitFreeTime(a, p));
        ACCOUNT.put("employee/getProfile", (s, a, p, f, b) -> s.profile(a));
        ACCOUNT.put("employee/updateProfile", (s, a, p, f, b) -> s.updateProfile(a, p));
        ACCOUNT.put("employee/updateBank", (s, a, p, f, b) -> s.updateBank(a, p, f, b));
        ACCOUNT.put("employee/resetBankCardPassword", (s, a, p, f, b) -> s.resetBankCardPassword(a, p));
        ACCOUNT.put("checkin/askForLeave", (s, a, p, f, b) -> s.askForLeave(a, p));
        ACCOUNT.put("employee/querySalary", (s, a, p, f, b) -> s.salary(a, p));
        ACCOUNT.put("checkin/getCheckInArea", (s, a, p, f, b) -> s.checkInArea(a));
        ACCOUNT.put("checkin/checkIn", (s, a, p, f, b) -> s.checkIn(a, p, f, b));
        ACCOUNT.put("checkin/groupAchievement", (s, a, p, f, b) -> s.groupAchievement(a, p, b));
        ACCOUNT.put("checkin/getProjects", (s, a, p, f, b) -> s.projectsByArea());
        ACCOUNT.put("customer/queryCustomersForTrainee", (s, a, p, f, b) -> s.queryCustomers(a, p));
        ACCOUNT.put("customer/getCustomerDetails", (s, a, p, f, b) -> s.customerDetails(a, p));
        ACCOUNT.put("customer/queryCustomerInfo", (s, a, p, f, b) -> s.queryCustomerInfo(a, p));
        ACCOUNT.put("customer/addCustomer", (s, a, p, f, b) -> s.addCustomer(a, p));
        ACCOUNT.put("customer/linkCustomer", (s, a, p, f, b) -> s.linkCustomer(a, p));
        ACCOUNT.put("customer/updateCustomerInfo", (s, a, p, f, b) -> s.updateCustomer(a, p));
        ACCOUNT.put("customer/getLinkList", (s, a, p, f, b) -> s.linkList(p));
        ACCOUNT.put("employee/homeRecordList", (s, a, p, f, b) -> s.homeRecordList(a, p, b));
        ACCOUNT.put("customer/addFollowInfo", (s, a, p, f, b) -> s.addFollow(a, p));
    }

    /** Calls the store for one endpoint; null for an unknown path. */
    private static JsonObject route(String endpoint, Map<String, String> p, Map<String, Multipart.Upload> files, String base) {
        if (OPEN.containsKey(endpoint)) {
            return OPEN.get(endpoint).run(store, null, p, files, base);
        }
        if (!ACCOUNT.containsKey(endpoint)) {
            return null;
        }
        JsonObject a = store.account(p.get("employeeId"));
        if (a == null) {
            return Store.reply(Store.RELOGIN_CODE, "登录已失效，请重新登录", null);
        }
        if (a.has("left")) {
            return Store.reply(Store.LEAVE_CODE, "您已离职，请联系管理员", null);
        }
        return ACCOUNT.get(endpoint).run(store, a, p, files, base);
    }
}
