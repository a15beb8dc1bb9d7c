// The project's stand-in backend (stubs/backend): the app's own protocol for the requests of the start path
// (the other areas' requests are answered by the Area classes beside this file),
// each answer computed from the request, the data file and what the app sent earlier in this run (sessions,
// SMS codes). Paths are matched whatever host the app names; an unknown path answers 404.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class StubApi {

    /** Reply codes of com.velrovik.tools.OnSucessParamTool and the login statuses the app handles. */
    static final String PARAM_EMPTY = "504";
    static final String NOT_FOUND = "505";
    static final String SESSION_INVALID = "506";
    static final String LOGIN_OK = "200";
    static final String WRONG_PASSWORD = "510";
    static final String CELL_NOT_REGISTERED = "514";

    private static final int LIKE_PAGE_SIZE = 4;
    private static final int LEARN_PAGE_SIZE = 10;

    final StubData data;
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    /** JSESSIONID (the token_ handed out at login) -> regname. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** cell -> the last SMS code sent to it for a login. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** cell -> the last SMS code sent to it for a registration. */
    private final Map<String, String> registerCodes = new ConcurrentHashMap<>();
    /** "regname\u0000itemId" of the purchases a test marked paid. */
    final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

    /** The folder of the data file: its files/ are served by path (media, pictures, documents). */
    final Path folder;
    /** Files the app uploaded, by the path they are served under. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The areas beyond the start path, each a file of its own; the first that knows a path answers it. */
    private final List<Area> areas;

    interface Area {
        /** The answer, or null for a path this area does not serve. */
        Reply handle(StubBackend.Request r);
    }

    StubApi(StubData data, Path folder) {
        this.data = data;
        this.folder = folder;
        this.areas = List.of(new AccountApi(this), new HomeApi(this), new LearnApi(this), new ExamApi(this),
                new TrainApi(this), new ManageApi(this), new ShareApi(this));
    }

    void setPaid(String userName, String itemId, boolean isPaid) {
        String key = userName + "\u0000" + itemId;
        if (isPaid) {
            paid.add(key);
        } else {
            paid.remove(key);
        }
    }

    synchronized Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/version.xml":
                return version();
            case "/V2/login/login_login":
                return login(r);
            case "/V2/login/login_sendVficationCode":
                return sendCode(r);
            case "/gansuTrainApiV2/regist/getVerficationCode":
                return registerCode(r);
            case "/gansuTrainApiV2/regist/valiateCellCode":
                return registerCheckCode(r);
            case "/gansuTrainApiV2/regist/registUser":
                return register(r);
            case "/V2/act/act_queryActInfo":
                return act();
            case "/V2/knowledge/knowledge_getKnowLedgeList":
                return Reply.json(data.array("knowledge"));
            case "/V2/knowledge/knowledge_toIndexBest":
                return indexBest(r);
            case "/V2/knowledge/knowledge_getLearnAllList":
                return learnAll(r);
            case "/V2/user/user_queryUserInfoById":
                return userInfo(r);
            case "/V2/share/share_loadShareLastDataNum":
                return newShares(r);
            case "/V2/payStatus/payStatus_isCheckLearnPay":
                return payStatus(r);
            case "/gansuTrainApiV2/trainclass/getTrainClassImportMessage":
                return importMessage(r);
            case "/gansuTrainApiV2/trainclass/trainClassIndex":
                return trainClassIndex(r);
            default:
                for (Area area : areas) {
                    Reply reply = area.handle(r);
                    if (reply != null) {
                        return reply;
                    }
                }
                return file(r.path);
        }
    }

    /** A file the app uploaded, or one of the data folder's files/, by its path; else 404. */
    private Reply file(String path) {
        byte[] uploaded = uploads.get(path);
        Path file = folder.resolve("files").resolve(path.replaceFirst("^/+", "")).normalize();
        try {
            if (uploaded == null && file.startsWith(folder.resolve("files")) && Files.isRegularFile(file)) {
                uploaded = Files.readAllBytes(file);
            }
        } catch (IOException e) {
            uploaded = null;
        }
        if (uploaded == null) {
            return Reply.text(404, "not served by the stand-in backend: " + path);
        }
        String type = URLConnection.guessContentTypeFromName(path);
        return new Reply(200, type == null ? "application/octet-stream" : type, uploaded);
    }

    // ---- version check: http://…:10050/version.xml (WelcomeActivity, IndexActivity, OutMainActivity)

    private Reply version() {
        JsonObject v = data.object("version");
        if (v == null) {
            return Reply.text(404, "no version in the data file");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n");
        for (String tag : new String[] {"versionCode", "displayMessage", "is_update", "downloadURL", "islogout"}) {
            String value = StubData.text(v, tag);
            xml.append("  <").append(tag).append('>').append(escapeXml(value == null ? "" : value))
                    .append("</").append(tag).append(">\n");
        }
        xml.append("</info>\n");
        return new Reply(200, "text/xml; charset=utf-8", xml.toString());
    }

    // ---- login: GET /V2/login/login_login, the reply AES-encrypted with the app's send key

    private Reply login(StubBackend.Request r) {
        JsonObject user;
        if ("1".equals(r.param("loginStyleType_"))) {
            String cell = StubAes.plain(r.param("cell"));
            String code = r.param("loginCellRandom_");
            if (blank(cell) || blank(code)) {
                return Reply.aes(PARAM_EMPTY);
            }
            user = data.user("cell", cell);
            if (user == null) {
                return loginStatus(CELL_NOT_REGISTERED_LOGIN, "该手机号未注册");
            }
            String sent = smsCodes.get(cell);
            if (sent == null || !sent.equals(code.trim())) {
                return loginStatus(WRONG_PASSWORD, "验证码错误");
            }
            smsCodes.remove(cell);
        } else {
            String regname = StubAes.plain(r.param("regname"));
            String password = StubAes.plain(r.param("password"));
            if (blank(regname) || blank(password)) {
                return Reply.aes(PARAM_EMPTY);
            }
            user = data.user("regname", regname);
            if (user == null || !password.equals(StubData.text(user, "password"))) {
                return loginStatus(WRONG_PASSWORD, "用户名或者密码错误");
            }
        }
        String regname = StubData.text(user, "regname");
        String token = newSession(regname);
        JsonObject bean = user.deepCopy();
        // the app keeps regname, password and cell in the AES form (it sends them back so at auto-login)
        bean.addProperty("regname", StubAes.encrypt(regname));
        bean.addProperty("password", StubAes.encrypt(StubData.text(user, "password")));
        if (!blank(StubData.text(user, "cell"))) {
            bean.addProperty("cell", StubAes.encrypt(StubData.text(user, "cell")));
        }
        bean.addProperty("token_", token);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", LOGIN_OK);
        reply.addProperty("message", "登录成功");
        reply.add("data", bean);
        return Reply.aes(gson.toJson(reply));
    }

    /** An unknown phone number is refused like a wrong password: the app shows the message of 510. */
    private static final String CELL_NOT_REGISTERED_LOGIN = WRONG_PASSWORD;

    Reply loginStatus(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return Reply.aes(gson.toJson(reply));
    }

    // ---- SMS code: POST /V2/login/login_sendVficationCode (cell in the AES form), plain ResponseMsg

    private Reply sendCode(StubBackend.Request r) {
        String cell = StubAes.plain(r.param("cell"));
        if (blank(cell)) {
            return Reply.text(200, PARAM_EMPTY);
        }
        JsonObject reply = new JsonObject();
        if (data.user("cell", cell) == null) {
            reply.addProperty("code", CELL_NOT_REGISTERED);
            reply.addProperty("message", "该手机号未注册");
        } else {
            smsCodes.put(cell, sms(cell));
            reply.addProperty("code", LOGIN_OK);
            reply.addProperty("message", "验证码已发送");
        }
        return Reply.json(reply);
    }

    /** A new 6-digit code; there is no SMS here, so it goes to the backend's log for the person running it. */
    String sms(String cell) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.err.println("stub backend: SMS code for " + cell + ": " + code);
        return code;
    }

    // ---- registration of an external trainee (RegisterActivity, RegisterInfoActivity), training-class server

    /** POST /gansuTrainApiV2/regist/getVerficationCode (cell in the AES form). */
    private Reply registerCode(StubBackend.Request r) {
        String cell = StubAes.plain(r.param("cell"));
        if (blank(cell)) {
            return Reply.text(200, PARAM_EMPTY);
        }
        if (data.user("cell", cell) != null) {
            return trainReply(false, "该手机号已注册", null);
        }
        registerCodes.put(cell, sms(cell));
        return trainReply(true, null, null);
    }

    /** POST /gansuTrainApiV2/regist/valiateCellCode (cell, code) -> the companies to pick from. */
    private Reply registerCheckCode(StubBackend.Request r) {
        String cell = StubAes.plain(r.param("cell"));
        String code = r.param("code");
        if (blank(cell) || blank(code)) {
            return Reply.text(200, PARAM_EMPTY);
        }
        if (!code.trim().equals(registerCodes.get(cell))) {
            return trainReply(false, "验证码错误", null);
        }
        return trainReply(true, null, data.array("companies"));
    }

    /** POST /gansuTrainApiV2/regist/registUser: a new user of type 2, kept while the backend runs. */
    private Reply register(StubBackend.Request r) {
        String cell = StubAes.plain(r.param("cell"));
        String password = StubAes.plain(r.param("password"));
        String name = r.param("name");
        if (blank(cell) || blank(password) || blank(name) || blank(r.param("code"))) {
            return trainReply(false, "请填写完整的注册信息", null);
        }
        if (!r.param("code").trim().equals(registerCodes.get(cell))) {
            return trainReply(false, "验证码错误", null);
        }
        if (!password.equals(StubAes.plain(r.param("surePassword")))) {
            return trainReply(false, "两次输入的密码不一致", null);
        }
        if (data.user("cell", cell) != null || data.user("regname", cell) != null) {
            return trainReply(false, "该手机号已注册", null);
        }
        registerCodes.remove(cell);
        String company = r.param("externalUniti");
        for (JsonElement e : data.array("companies")) {
            if (company != null && company.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                company = StubData.text(e.getAsJsonObject(), "name");
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", "r" + (data.array("users").size() + 1000));
        user.addProperty("regname", cell);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("usertype", 2);
        user.addProperty("cell", cell);
        user.addProperty("sex", r.param("sex"));
        user.addProperty("companyname_", company);
        user.addProperty("externalunitiname_", company);
        user.addProperty("is_share", 0);
        user.addProperty("is_exam_message", 1);
        user.addProperty("is_update_password", 0);
        data.array("users").add(user);
        String classCode = r.param("classCode");
        for (JsonElement e : data.array("trainClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (!blank(classCode) && classCode.trim().equals(StubData.text(c, "code"))) {
                arrayOf(c, "users").add(cell);
            }
        }
        String token = newSession(cell);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", StubData.text(user, "id"));
        bean.addProperty("regname", StubAes.encrypt(cell));
        bean.addProperty("name", name);
        bean.addProperty("password", StubAes.encrypt(password));
        bean.addProperty("cell", StubAes.encrypt(cell));
        bean.addProperty("sex", r.param("sex"));
        bean.addProperty("externalUnitiName_", company);
        bean.addProperty("token_", token);
        bean.addProperty("usertype", 2);
        return trainReply(true, null, bean);
    }

    String newSession(String regname) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(token, regname);
        return token;
    }

    /** The training-class server's reply form {success, error, data}. */
    static Reply trainReply(boolean success, String error, JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        if (error != null) {
            reply.addProperty("error", error);
        }
        if (body != null) {
            reply.add("data", body);
        }
        return Reply.json(reply);
    }

    // ---- advert page: GET /V2/act/act_queryActInfo -> the running ActBean, or false

    private Reply act() {
        JsonObject act = data.object("act");
        if (act == null || !running(StubData.text(act, "startdate"), StubData.text(act, "enddate"))) {
            return Reply.text(200, "false");
        }
        return Reply.json(act);
    }

    // ---- home tab "精选": POST /V2/knowledge/knowledge_toIndexBest (user_id, post_id, title, page)

    private Reply indexBest(StubBackend.Request r) {
        String postId = r.param("post_id");
        String title = r.param("title");
        int page = number(r.param("page"), 1);
        JsonObject reply = new JsonObject();
        reply.add("bigImgList", learns("banner"));
        reply.add("recommList", learns("recommend"));
        reply.add("recommBigIndex", learns("top"));
        reply.add("hotList", learns("hot"));
        reply.add("boutiqueLearnList", learns("boutique"));
        JsonArray station = new JsonArray();
        JsonArray like = new JsonArray();
        for (JsonElement e : data.array("learns")) {
            JsonObject l = e.getAsJsonObject();
            if (StubData.has(l, "posts", postId)) {
                station.add(learnBean(l));
            }
            String name = StubData.text(l, "name");
            if (!blank(title) && name != null && name.contains(title.trim())) {
                like.add(learnBean(l));
            }
        }
        reply.add("stationList", station);
        reply.add("likeList", page(like, page, LIKE_PAGE_SIZE));
        reply.addProperty("page_count", pages(like.size(), LIKE_PAGE_SIZE));
        reply.add("infoList", data.array("information"));
        reply.add("topicList", data.array("topics"));
        return Reply.json(reply);
    }

    // ---- home tab "最新": GET /V2/knowledge/knowledge_getLearnAllList (pageNow, time, user_id), newest first

    private Reply learnAll(StubBackend.Request r) {
        int pageNow = number(r.param("pageNow"), 1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.array("learns")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> String.valueOf(StubData.text(b, "pub_time")).compareTo(String.valueOf(StubData.text(a, "pub_time"))));
        JsonArray list = new JsonArray();
        for (JsonObject l : all) {
            list.add(learnBean(l));
        }
        JsonObject reply = new JsonObject();
        reply.add("learnList", page(list, pageNow, LEARN_PAGE_SIZE));
        reply.addProperty("pageCount", pages(list.size(), LEARN_PAGE_SIZE));
        reply.addProperty("rowCount", list.size());
        return Reply.json(reply);
    }

    // ---- "我的" tab: GET /V2/user/user_queryUserInfoById (userId) -> the user, cell in plain text

    private Reply userInfo(StubBackend.Request r) {
        String id = r.param("userId");
        if (blank(id)) {
            return Reply.text(200, PARAM_EMPTY);
        }
        JsonObject user = data.user("id", id);
        if (user == null) {
            return Reply.text(200, NOT_FOUND);
        }
        JsonObject bean = user.deepCopy();
        bean.remove("password");
        return Reply.json(bean);
    }

    // ---- workbench tab: GET /V2/share/share_loadShareLastDataNum (curTime) -> true when a share is newer

    private Reply newShares(StubBackend.Request r) {
        String since = r.param("curTime");
        for (JsonElement e : data.array("shares")) {
            String time = StubData.text(e.getAsJsonObject(), "create_time");
            if (time != null && (blank(since) || time.compareTo(since.trim()) > 0)) {
                return Reply.text(200, "true");
            }
        }
        return Reply.text(200, "false");
    }

    // ---- pay status: GET /V2/payStatus/payStatus_isCheckLearnPay (resource_id): a free course (isfree "0", the
    // app shows no price) is open; any other stays unpaid unless a test set it

    private Reply payStatus(StubBackend.Request r) {
        String regname = sessionUser(r);
        if (regname == null) {
            return Reply.text(200, SESSION_INVALID);
        }
        String id = r.param("resource_id");
        if (blank(id)) {
            return Reply.text(200, PARAM_EMPTY);
        }
        boolean free = false;
        for (JsonElement e : data.array("learns")) {
            free |= id.trim().equals(StubData.text(e.getAsJsonObject(), "id")) && "0".equals(StubData.text(e.getAsJsonObject(), "isfree"));
        }
        JsonObject reply = new JsonObject();
        // "1" free or paid (open it), "3" not ordered (to the order page)
        reply.addProperty("pay_statu", free || paid.contains(regname + "\u0000" + id) ? "1" : "3");
        return Reply.json(reply);
    }

    // ---- training-class server (:10090), the user known by the JSESSIONID cookie

    /** POST /gansuTrainApiV2/trainclass/getTrainClassImportMessage: the user's first important message. */
    private Reply importMessage(StubBackend.Request r) {
        String regname = sessionUser(r);
        if (regname == null) {
            return Reply.text(200, SESSION_INVALID);
        }
        JsonObject reply = new JsonObject();
        JsonObject message = null;
        for (JsonObject c : classesOf(regname)) {
            for (JsonElement m : arrayOf(c, "messages")) {
                JsonObject mo = m.getAsJsonObject();
                if (message == null && StubData.flag(mo, "important")) {
                    message = messageBean(c, mo);
                }
            }
        }
        reply.addProperty("success", message != null);
        if (message != null) {
            reply.add("data", message);
        } else {
            reply.addProperty("error", "暂无重要消息");
        }
        return Reply.json(reply);
    }

    /** POST /gansuTrainApiV2/trainclass/trainClassIndex: the user's running class, its schedule, messages. */
    private Reply trainClassIndex(StubBackend.Request r) {
        String regname = sessionUser(r);
        if (regname == null) {
            return Reply.text(200, SESSION_INVALID);
        }
        JsonObject now = null;
        int messages = 0;
        JsonObject important = null;
        for (JsonObject c : classesOf(regname)) {
            if (now == null && running(StubData.text(c, "actualStart"), StubData.text(c, "actualEnd"))) {
                now = c;
            }
            for (JsonElement m : arrayOf(c, "messages")) {
                messages++;
                if (important == null && StubData.flag(m.getAsJsonObject(), "important")) {
                    important = messageBean(c, m.getAsJsonObject());
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("noReadMessageCount", messages);
        if (now != null) {
            JsonObject bean = new JsonObject();
            for (String f : new String[] {"id", "name", "actualStart", "actualEnd"}) {
                bean.addProperty(f, StubData.text(now, f));
            }
            d.add("nowTrainClass", bean);
            d.add("nowClassSchduleList", arrayOf(now, "schedule"));
        } else {
            d.add("nowClassSchduleList", new JsonArray());
        }
        d.addProperty("showImport", important != null);
        if (important != null) {
            d.add("importMessage", important);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", d);
        return Reply.json(reply);
    }

    List<JsonObject> classesOf(String regname) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.array("trainClasses")) {
            if (StubData.has(e.getAsJsonObject(), "users", regname)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject messageBean(JsonObject trainClass, JsonObject message) {
        JsonObject m = new JsonObject();
        m.addProperty("id", StubData.text(message, "id"));
        m.addProperty("trainclassid", StubData.text(trainClass, "id"));
        m.addProperty("title", StubData.text(message, "title"));
        m.addProperty("content", StubData.text(message, "content"));
        return m;
    }

    String sessionUser(StubBackend.Request r) {
        String token = r.cookie("JSESSIONID");
        return token == null ? null : sessions.get(token);
    }

    // ---- helpers

    JsonArray learns(String section) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.array("learns")) {
            if (StubData.has(e.getAsJsonObject(), "sections", section)) {
                list.add(learnBean(e.getAsJsonObject()));
            }
        }
        return list;
    }

    /** A Learn as the app reads it: the record without the data file's own keys (sections, posts). */
    static JsonObject learnBean(JsonObject l) {
        JsonObject bean = l.deepCopy();
        bean.remove("sections");
        bean.remove("posts");
        return bean;
    }

    static JsonArray arrayOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /** True when today lies between the two dates (yyyy-MM-dd…); a missing date leaves that side open. */
    static boolean running(String start, String end) {
        String today = LocalDate.now().toString();
        return (blank(start) || start.substring(0, Math.min(10, start.length())).compareTo(today) <= 0)
                && (blank(end) || end.substring(0, Math.min(10, end.length())).compareTo(today) >= 0);
    }

    static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body);
        }

        static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", body.toString());
        }

        /** The app's AES form: the text encrypted with the send key, Base64. */
        static Reply aes(String plain) {
            return new Reply(200, "text/plain; charset=utf-8", StubAes.encrypt(plain));
        }
    }
}
