// Replacement of the app's backend (the institute's REST API), for local runs and tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory implementation of the REST API the app reaches through Retrofit (see APIInterface).
 * The seed comes from data.json; all state, the seed and whatever the app sends, lives in the
 * public fields below so that tests in the same JVM can read and change it. Requests are handled
 * one at a time while holding this object's lock; tests touching the state while the server runs
 * should synchronize on the server object too.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type ROWS = new TypeToken<List<Map<String, String>>>() { }.getType();
    private static final Type ROW = new TypeToken<Map<String, String>>() { }.getType();
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Institute contact number, sent by User/check_user_expired. */
    public String contact;
    /** version_name, version_date. */
    public final Map<String, String> version;
    /** pop_id, pop_image, pop_status. */
    public final Map<String, String> popup;

    /** Seed rows: keys as in the app's models, plus the filter keys listed in data.json's _comment. */
    public final List<Map<String, String>> classes, subjects, students, videos, pdfs, liveClasses,
            liveVideos, notifications, papers, questions, chat;
    /** Reports of General/set_video_user_view_status: user_id, video_id, video_duration, view_time, percentage. */
    public final List<Map<String, String>> videoViews = new ArrayList<>();
    /** Reports of General/set_live_video_user_view_status, same keys as videoViews. */
    public final List<Map<String, String>> liveVideoViews = new ArrayList<>();
    /** Mock test results: mtr_id, mtr_date, mtr_user_id, mtr_class, mtr_qpaper, mtr_score, mtr_correct, mtr_wrong, mtr_total, mtr_answers. */
    public final List<Map<String, String>> results = new ArrayList<>();
    /** st_id of every student currently signed in. */
    public final Set<String> signedIn = new HashSet<>();
    /** mes_id of the teacher replies already returned by General/get_student_chat_messages. */
    public final Set<String> fetchedChat = new HashSet<>();
    /** Folder served under /files/ (the folder "files" beside data.json). */
    public final Path filesDir;

    private HttpServer server;
    private ExecutorService pool;

    public BackendServer(Path dataJson) throws IOException {
        JsonObject seed = GSON.fromJson(Files.readString(dataJson, StandardCharsets.UTF_8), JsonObject.class);
        Path dir = dataJson.toAbsolutePath().getParent();
        filesDir = dir.resolve("files");
        contact = seed.has("contact") ? seed.get("contact").getAsString() : "";
        version = seed.has("version") ? new LinkedHashMap<>(GSON.<Map<String, String>>fromJson(seed.get("version"), ROW)) : new LinkedHashMap<>();
        popup = seed.has("popup") ? new LinkedHashMap<>(GSON.<Map<String, String>>fromJson(seed.get("popup"), ROW)) : new LinkedHashMap<>();
        classes = rows(seed, "classes");
        subjects = rows(seed, "subjects");
        students = rows(seed, "students");
        videos = rows(seed, "videos");
        pdfs = rows(seed, "pdfs");
        liveClasses = rows(seed, "live_classes");
        liveVideos = rows(seed, "live_videos");
        notifications = rows(seed, "notifications");
        papers = rows(seed, "papers");
        questions = rows(seed, "questions");
        chat = rows(seed, "chat");
    }

    private static List<Map<String, String>> rows(JsonObject seed, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        if (seed.has(key)) {
            List<Map<String, String>> read = GSON.fromJson(seed.get(key), ROWS);
            for (Map<String, String> m : read) out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    /** Binds 127.0.0.1 on the port (0 = any free one) and returns the port actually bound. */
    public synchronized int start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        HttpServer s;
        synchronized (this) { s = server; server = null; }
        if (s != null) {
            s.stop(0);
            pool.shutdownNow();
        }
    }

    /** The student with this st_id, or null. */
    public synchronized Map<String, String> student(String id) {
        return first(students, "st_id", id);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isBlank()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/answerkey")) {
                String page = answerKeyPage(v(p, "qpid"), v(p, "userid"));
                int code = page == null ? 404 : 200;
                if (page == null) page = "<!DOCTYPE html><html><body><p>No result found.</p></body></html>";
                send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                String key = ex.getRequestHeaders().getFirst("X-API-KEY");
                if (key == null || key.isBlank()) {
                    json(ex, 401, fail("Missing API key"));
                    return;
                }
                Object out = route(path.replaceFirst("^/+", ""), p, host);
                if (out == null) json(ex, 404, fail("Unknown path " + path));
                else json(ex, 200, out);
            }
        } catch (Exception e) {
            json(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** Query parameters plus form fields of the body (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = filesDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !f.startsWith(filesDir.normalize())
                || !Files.isRegularFile(f)) {
            json(ex, 404, fail("No such file"));
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String path, Map<String, String> p, String host) {
        String base = "http://" + host + "/files/";
        String cls = v(p, "student_class");
        switch (path) {
            case "User/login": return login(p);
            case "User/get_user_logged_status": {
                Map<String, String> s = byCredentials(p);
                return s != null && signedIn.contains(s.get("st_id"))
                        ? ok("This account is already logged in on another device") : fail("Not logged in");
            }
            case "User/logout": {
                Map<String, String> s = byCredentials(p);
                if (s == null) return fail("Invalid mobile number or password");
                signedIn.remove(s.get("st_id"));
                return ok("Logged out");
            }
            case "User/get_user_active_status": {
                Map<String, String> s = byCredentials(p);
                if (s == null) return fail("Invalid mobile number or password");
                return "1".equals(s.get("st_status")) ? ok("Account is active") : fail("Your account is inactive");
            }
            case "User/check_user_expired":
                // The expiry check stays in force: every account is reported as expired.
                return obj("status", "true", "message", "Your account has expired", "mobile", contact);
            case "User/check_user_exist":
                return first(students, "st_mobile", v(p, "mobile")) != null
                        ? ok("Mobile number already registered") : fail("Mobile number not registered");
            case "User/student_signup": return signup(p);
            case "User/update_profile": return updateProfile(p);
            case "General/get_classes": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> c : classes) out.add(pick(c, "cn_id", "cn_name"));
                return obj("status", "true", "classes", out);
            }
            case "General/get_class_subjects": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> s : where(subjects, "class", cls)) out.add(pick(s, "subject_id", "subject_name"));
                return obj("status", out.isEmpty() ? "false" : "true", "subjects", out);
            }
            case "General/get_classroom_videos":
                return listing(where(videos, "vid_class", cls, "vid_subject", v(p, "subject_id")), "videos", "video_path", base);
            case "General/get_todays_class_video":
                return listing(where(videos, "vid_class", cls, "vid_date", LocalDate.now().toString()), "videos", "video_path", base);
            case "General/get_classroom_pdfs":
                return listing(where(pdfs, "pdf_class", cls, "pdf_subject", v(p, "subject_id")), "pdfs", "pdf_path", base);
            case "General/get_live_class_details": {
                List<Map<String, String>> l = where(liveClasses, "lc_class", cls);
                return obj("status", l.isEmpty() ? "false" : "true", "lvclasses", l);
            }
            case "General/get_live_class_videos":
                return listing(where(liveVideos, "lcv_class", cls), "videos", "video_path", base);
            case "General/view_notifications": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> n : notifications) out.add(pick(n, "noti_id", "noti_notification"));
                return obj("status", "true", "notify", out);
            }
            case "General/get_version":
                return obj("status", "true", "data", List.of(pick(version, "version_name", "version_date")));
            case "General/get_popup_image":
                return obj("status", "true", "image_path", base, "pimage", pick(popup, "pop_id", "pop_image", "pop_status"));
            case "General/set_video_user_view_status": return viewReport(p, videoViews);
            case "General/set_live_video_user_view_status": return viewReport(p, liveVideoViews);
            case "General/send_student_chat_message": return sendChat(p);
            case "General/get_student_chat_messages": return chatMessages(p);
            case "General/get_new_chat_message_count": {
                int n = 0;
                for (Map<String, String> m : where(chat, "mes_user_id", v(p, "user_id"), "mes_class", v(p, "class_id"), "mes_chat_type", "2"))
                    if (!fetchedChat.contains(m.get("mes_id"))) n++;
                return obj("status", "true", "mes_count", String.valueOf(n));
            }
            case "Test/get_question_papers": {
                List<Map<String, String>> l = where(papers, "class", cls);
                return obj("status", l.isEmpty() ? "false" : "true", "qpapers", l);
            }
            case "Test/get_questions": {
                Map<String, String> paper = first(papers, "mqp_id", v(p, "qpid"));
                if (paper == null) return obj("status", "false", "questions", List.of(), "test_time", List.of());
                return obj("status", "true", "questions", where(questions, "mq_qpaper", paper.get("mqp_id")),
                        "test_time", List.of(pick(paper, "mqp_time", "mqp_minutes")));
            }
            case "Test/check_mock_test_result_exist":
                return result(v(p, "userid"), v(p, "qpid")) != null ? ok("You have already attended this test") : fail("Not attended yet");
            case "Test/check_mock_test_result": return scoreTest(p);
            case "Test/get_mock_test_rank_list": return rankList(cls, v(p, "qpid"));
            case "Test/pdf_mocktest_answerkey": {
                String qp = v(p, "qpid"), user = v(p, "userid");
                if (result(user, qp) == null) return fail("No result for this test");
                return obj("status", "true", "url", "http://" + host + "/answerkey?qpid=" + enc(qp) + "&userid=" + enc(user));
            }
            default: return null;
        }
    }

    private Object login(Map<String, String> p) {
        Map<String, String> s = byCredentials(p);
        if (s == null) return fail("Invalid mobile number or password");
        signedIn.add(s.get("st_id"));
        Map<String, String> out = new LinkedHashMap<>(s);
        out.put("cn_name", className(s.get("st_class")));
        return obj("status", "true", "message", "Login successful", "data", List.of(out));
    }

    private Object signup(Map<String, String> p) {
        String name = v(p, "name"), mobile = v(p, "mobile"), password = v(p, "password"), cls = v(p, "stclass");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty() || cls.isEmpty()) return fail("Please fill in all fields");
        if (first(students, "st_mobile", mobile) != null) return fail("Mobile number already registered");
        if (first(classes, "cn_id", cls) == null) return fail("Unknown class");
        Map<String, String> s = new LinkedHashMap<>();
        s.put("st_id", nextId(students, "st_id"));
        s.put("st_date", LocalDate.now().toString());
        s.put("st_name", name);
        s.put("st_address", v(p, "address"));
        s.put("st_password", password);
        s.put("st_mobile", mobile);
        s.put("st_class", cls);
        s.put("st_group_id", "1");
        s.put("st_status", "1");
        students.add(s);
        return ok("Registration successful");
    }

    private Object updateProfile(Map<String, String> p) {
        Map<String, String> s = first(students, "st_id", v(p, "student_id"));
        if (s == null) return fail("Unknown student");
        String name = v(p, "name"), mobile = v(p, "mobile"), cls = v(p, "student_class");
        if (name.isEmpty() || mobile.isEmpty() || cls.isEmpty()) return fail("Please fill in all fields");
        Map<String, String> other = first(students, "st_mobile", mobile);
        if (other != null && other != s) return fail("Mobile number already used by another student");
        if (first(classes, "cn_id", cls) == null) return fail("Unknown class");
        s.put("st_name", name);
        s.put("st_mobile", mobile);
        s.put("st_address", v(p, "email"));
        s.put("st_class", cls);
        return ok("Profile updated");
    }

    private static Object listing(List<Map<String, String>> rows, String listKey, String pathKey, String base) {
        return obj("status", rows.isEmpty() ? "false" : "true", pathKey, base, "thumb_image", "", listKey, rows);
    }

    private static Object viewReport(Map<String, String> p, List<Map<String, String>> into) {
        if (v(p, "user_id").isEmpty() || v(p, "video_id").isEmpty()) return fail("user_id and video_id are required");
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[]{"user_id", "video_id", "video_duration", "view_time", "percentage"}) r.put(k, v(p, k));
        into.add(r);
        return ok("View status saved");
    }

    private Object sendChat(Map<String, String> p) {
        String msg = v(p, "message");
        if (msg.isEmpty()) return fail("Message is empty");
        if (v(p, "user_id").isEmpty()) return fail("user_id is required");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("mes_id", nextId(chat, "mes_id"));
        m.put("mes_datetime", LocalDateTime.now().format(DATETIME));
        m.put("mes_user_id", v(p, "user_id"));
        m.put("mes_chat_type", "1");
        m.put("mes_message", msg);
        m.put("mes_class", v(p, "class_id"));
        m.put("mes_subject", v(p, "subject_id"));
        m.put("mes_student_name", v(p, "student_name"));
        chat.add(m);
        return ok("Message sent");
    }

    private Object chatMessages(Map<String, String> p) {
        List<Map<String, String>> l = where(chat, "mes_user_id", v(p, "user_id"), "mes_class", v(p, "class_id"), "mes_subject", v(p, "subject_id"));
        l.sort(Comparator.comparing((Map<String, String> m) -> String.valueOf(m.get("mes_datetime")))
                .thenComparingLong(m -> num(m.get("mes_id"))));
        for (Map<String, String> m : l) if ("2".equals(m.get("mes_chat_type"))) fetchedChat.add(m.get("mes_id"));
        return obj("status", "true", "messages", l);
    }

    /** Scores "mq_id:answer,..." against the paper's correct answers and stores the result. */
    private Object scoreTest(Map<String, String> p) {
        String qp = v(p, "qpid"), user = v(p, "userid");
        Map<String, String> paper = first(papers, "mqp_id", qp);
        if (paper == null) return fail("Unknown question paper");
        Map<String, String> st = first(students, "st_id", user);
        if (st == null) return fail("Unknown student");
        if (result(user, qp) != null) return fail("You have already attended this test");
        List<Map<String, String>> qs = where(questions, "mq_qpaper", qp);
        Map<String, String> answers = parseAnswers(v(p, "testresult"));
        int correct = 0, wrong = 0;
        StringBuilder kept = new StringBuilder();
        for (Map<String, String> q : qs) {
            String a = answers.get(q.get("mq_id"));
            if (a == null) continue;
            kept.append(kept.length() == 0 ? "" : ",").append(q.get("mq_id")).append(':').append(a);
            if (a.equals(q.get("mq_correct_answer"))) correct++;
            else wrong++;
        }
        int total = qs.size();
        String score = String.valueOf(total == 0 ? 0.0 : correct * 100.0 / total);
        String cls = v(p, "student_class").isEmpty() ? st.get("st_class") : v(p, "student_class");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("mtr_id", nextId(results, "mtr_id"));
        r.put("mtr_date", LocalDate.now().toString());
        r.put("mtr_user_id", user);
        r.put("mtr_class", cls);
        r.put("mtr_qpaper", qp);
        r.put("mtr_score", score);
        r.put("mtr_correct", String.valueOf(correct));
        r.put("mtr_wrong", String.valueOf(wrong));
        r.put("mtr_total", String.valueOf(total));
        r.put("mtr_answers", kept.toString());
        results.add(r);
        return obj("status", "true", "message", "Test submitted", "score", score,
                "correct", String.valueOf(correct), "wrong", String.valueOf(wrong), "total", String.valueOf(total));
    }

    /** mq_id -> chosen answer "1".."4"; unanswered ("0", empty) and malformed pairs are left out. */
    private static Map<String, String> parseAnswers(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split(",")) {
            String[] kv = pair.trim().split(":", 2);
            if (kv.length == 2 && kv[1].trim().matches("[1-4]")) out.put(kv[0].trim(), kv[1].trim());
        }
        return out;
    }

    private Object rankList(String cls, String qp) {
        List<Map<String, String>> rs = where(results, "mtr_qpaper", qp, "mtr_class", cls);
        if (rs.isEmpty()) return fail("No results yet");
        rs.sort(Comparator.comparingDouble((Map<String, String> r) -> -score(r)).thenComparingLong(r -> num(r.get("mtr_id"))));
        Map<String, String> paper = first(papers, "mqp_id", qp);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : rs) {
            int rank = 1;
            for (Map<String, String> o : rs) if (score(o) > score(r)) rank++;
            Map<String, String> st = first(students, "st_id", r.get("mtr_user_id"));
            out.add(obj("mtr_id", r.get("mtr_id"), "rank", String.valueOf(rank), "score", r.get("mtr_score"),
                    "student", st == null ? "" : st.get("st_name"), "class", className(cls),
                    "qpaper", paper == null ? "" : paper.get("mqp_name")));
        }
        return obj("data", out);
    }

    /** The answer-key page of one student's result, or null when there is none. */
    private String answerKeyPage(String qp, String user) {
        Map<String, String> paper = first(papers, "mqp_id", qp), r = result(user, qp);
        if (paper == null || r == null) return null;
        Map<String, String> chosen = parseAnswers(r.get("mtr_answers"));
        Map<String, String> st = first(students, "st_id", user);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Answer key</title></head><body>");
        h.append("<h1>").append(esc(paper.get("mqp_name"))).append("</h1>");
        h.append("<p>Student: ").append(esc(st == null ? user : st.get("st_name"))).append("</p>");
        h.append("<p>Score: ").append(esc(r.get("mtr_score"))).append("% (").append(esc(r.get("mtr_correct")))
                .append(" of ").append(esc(r.get("mtr_total"))).append(" correct)</p><ol>");
        for (Map<String, String> q : where(questions, "mq_qpaper", qp)) {
            h.append("<li><p>").append(esc(q.get("mq_question"))).append("</p><ol>");
            for (int i = 1; i <= 4; i++) h.append("<li>").append(esc(q.get("mq_answer_" + i))).append("</li>");
            String a = chosen.get(q.get("mq_id"));
            h.append("</ol><p>Correct answer: ").append(esc(answerText(q, q.get("mq_correct_answer")))).append("</p>");
            h.append("<p>Your answer: ").append(a == null ? "Not answered" : esc(answerText(q, a))).append("</p></li>");
        }
        return h.append("</ol></body></html>").toString();
    }

    private static String answerText(Map<String, String> q, String n) {
        return n + ". " + q.getOrDefault("mq_answer_" + n, "");
    }

    // ---------------------------------------------------------------- small helpers

    private Map<String, String> byCredentials(Map<String, String> p) {
        String mobile = v(p, "username"), password = v(p, "password");
        if (mobile.isEmpty() || password.isEmpty()) return null;
        return first(students, "st_mobile", mobile, "st_password", password);
    }

    private Map<String, String> result(String user, String qp) {
        return first(results, "mtr_user_id", user, "mtr_qpaper", qp);
    }

    private String className(String id) {
        Map<String, String> c = first(classes, "cn_id", id);
        return c == null ? "" : c.get("cn_name");
    }

    /** The rows whose keys equal the given values (pairs key, value). */
    private static List<Map<String, String>> where(List<Map<String, String>> rows, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        outer:
        for (Map<String, String> r : rows) {
            for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] == null || !kv[i + 1].equals(r.get(kv[i]))) continue outer;
            out.add(r);
        }
        return out;
    }

    private static Map<String, String> first(List<Map<String, String>> rows, String... kv) {
        List<Map<String, String>> l = where(rows, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, row.get(k));
        return out;
    }

    private static String nextId(List<Map<String, String>> rows, String key) {
        long max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, num(r.get(key)));
        return String.valueOf(max + 1);
    }

    private static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private static double score(Map<String, String> r) {
        try { return Double.parseDouble(r.get("mtr_score")); } catch (RuntimeException e) { return 0; }
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg) { return obj("status", "true", "message", msg); }

    private static Map<String, Object> fail(String msg) { return obj("status", "false", "message", msg); }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** args[0] port (default 8080), args[1] data.json (default stubs/server/data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json");
        BackendServer s = new BackendServer(data);
        int bound = s.start(port);
        System.out.println("Backend stub listening on http://127.0.0.1:" + bound + "/ (data: " + data.toAbsolutePath() + ")");
    }
}
