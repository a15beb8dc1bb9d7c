// The project's stand-in backend (stubs/backend): the requests of the home tabs, both main shells, channels, stations, topics, news, portals, the workbench and web pages,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeApi implements StubApi.Area {

    private static final int LEARN_PAGE_SIZE = 10;
    private static final int LIKE_PAGE_SIZE = 4;
    private static final int TOPIC_PAGE_SIZE = 10;
    private static final int INFORMATION_PAGE_SIZE = 10;

    private final StubApi api;
    /** CNKI login tokens handed out by IntegrateLogin.asmx -> the user name they were asked for. */
    private final Map<String, String> cnkiTokens = new ConcurrentHashMap<>();

    HomeApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/V2/login/login_ansyPlayRecord":
                return playRecord(r);
            case "/V2/knowledge/knowledge_getStationList":
                return StubApi.Reply.json(api.data.array("stations"));
            case "/V2/knowledge/knowledge_getLearnByStaId":
                return learnsByStation(r);
            case "/V2/knowledgeType/knowledgeType_queryLearnListBySecond":
                return learnsByKnowledge(r);
            case "/V2/knowledge/knowledge_getBoutiqueLearnList":
                return boutique(r);
            case "/V2/knowledge/knowledge_likeLearn":
                return like(r);
            case "/V2/topic/topic_queryTopicList":
                return topics(r);
            case "/V2/topic/topic_toTopicDetail":
                return topicDetail(r, true);
            case "/V2/topic/topic_topicLearnList":
                return topicDetail(r, false);
            case "/V2/topic/topic_doTopicCollect":
                return topicCollect(r);
            case "/V2/information/information_getList":
                return informations(r);
            case "/IntegrateLogin/IntegrateLogin.asmx":
                return cnkiLogin(r);
            case "/IntegrateLogin/Redirect.ashx":
                return cnkiRedirect(r);
            case "/passport/tp/v2/thirdLogin":
                return thirdLogin(r);
            case "/cache/static/updateversion/talentcacheversion.json":
                return cacheVersion();
            case "/V2/baike/baike_getList":
                return baikeList(r);
            case "/baike/baike_getBaikeById":
                return baikePage(r);
            case "/gansuTrainApiV2/trainClass/trainClass_getTrainingGuide":
                return trainingGuide(r);
            case "/":
                return portal(r);
            case "/gansu_yzyh/":
                return page(200, "应知应会", "应知应会题库与学习资料");
            default:
                return r.path.startsWith("/hm/information/") || r.path.startsWith("/hm5/information/") ? informationPage(r) : null;
        }
    }

    // ---- FibrlinkService's control 4: POST /V2/login/login_ansyPlayRecord (user_id, local_json) -> the merged
    // record, the app's rows kept per user (a later row of the same learn or lesson replaces the earlier one)

    private StubApi.Reply playRecord(StubBackend.Request r) {
        String userId = r.param("user_id");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject records = api.data.object("playRecords");
        if (records == null) {
            records = new JsonObject();
            api.data.root.add("playRecords", records);
        }
        JsonObject mine = records.has(userId) ? records.getAsJsonObject(userId) : new JsonObject();
        records.add(userId, mine);
        JsonObject local = null;
        try {
            local = StubApi.blank(r.param("local_json")) ? null : api.gson.fromJson(r.param("local_json"), JsonObject.class);
        } catch (RuntimeException e) {
            local = null;
        }
        merge(mine, local, "learnHistory", "learn_id");
        merge(mine, local, "lessonHistory", "lesson_id");
        return StubApi.Reply.json(mine);
    }

    private static void merge(JsonObject into, JsonObject from, String list, String key) {
        JsonArray kept = StubApi.arrayOf(into, list);
        into.add(list, kept);
        for (JsonElement e : from == null ? new JsonArray() : StubApi.arrayOf(from, list)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("_id");
            for (int i = kept.size() - 1; i >= 0; i--) {
                if (String.valueOf(StubData.text(row, key)).equals(StubData.text(kept.get(i).getAsJsonObject(), key))) {
                    kept.remove(i);
                }
            }
            kept.add(row);
        }
    }

    // ---- learn by post: GET /V2/knowledge/knowledge_getLearnByStaId (stationid, pageNow) -> {rows, pageCount}

    private StubApi.Reply learnsByStation(StubBackend.Request r) {
        String station = r.param("stationid");
        if (StubApi.blank(station)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("learns")) {
            if (StubData.has(e.getAsJsonObject(), "posts", station.trim())) {
                list.add(StubApi.learnBean(e.getAsJsonObject()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), LEARN_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), LEARN_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    // ---- a channel tab: GET /V2/knowledgeType/knowledgeType_queryLearnListBySecond (kng_id, orderBy, pageNow):
    // the learns of that knowledge, orderBy 1 newest first, else most viewed first

    private StubApi.Reply learnsByKnowledge(StubBackend.Request r) {
        String knowledge = r.param("kng_id");
        if (StubApi.blank(knowledge)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : api.data.array("learns")) {
            if (knowledge.trim().equals(StubData.text(e.getAsJsonObject(), "knowledge_id"))) {
                all.add(e.getAsJsonObject());
            }
        }
        if ("1".equals(r.param("orderBy"))) {
            all.sort((a, b) -> String.valueOf(StubData.text(b, "pub_time")).compareTo(String.valueOf(StubData.text(a, "pub_time"))));
        } else {
            all.sort((a, b) -> StubApi.number(StubData.text(b, "view_nums"), 0) - StubApi.number(StubData.text(a, "view_nums"), 0));
        }
        return learnPage(all, StubApi.number(r.param("pageNow"), 1), LEARN_PAGE_SIZE);
    }

    // ---- 精品学堂: GET /V2/knowledge/knowledge_getBoutiqueLearnList (pageNow, time) -> {learnList, pageCount, rowCount}

    private StubApi.Reply boutique(StubBackend.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : api.data.array("learns")) {
            if (StubData.has(e.getAsJsonObject(), "sections", "boutique")) {
                all.add(e.getAsJsonObject());
            }
        }
        return learnPage(all, StubApi.number(r.param("pageNow"), 1), LEARN_PAGE_SIZE);
    }

    // ---- 猜你喜欢, later pages: GET /V2/knowledge/knowledge_likeLearn (pageNow, like_id = the last played name)

    private StubApi.Reply like(StubBackend.Request r) {
        String name = r.param("like_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : api.data.array("learns")) {
            String learnName = StubData.text(e.getAsJsonObject(), "name");
            if (!StubApi.blank(name) && learnName != null && learnName.contains(name.trim())) {
                all.add(e.getAsJsonObject());
            }
        }
        return learnPage(all, StubApi.number(r.param("pageNow"), 1), LIKE_PAGE_SIZE);
    }

    private static StubApi.Reply learnPage(List<JsonObject> learns, int page, int size) {
        JsonArray list = new JsonArray();
        for (JsonObject l : learns) {
            list.add(StubApi.learnBean(l));
        }
        JsonObject reply = new JsonObject();
        reply.add("learnList", StubApi.page(list, page, size));
        reply.addProperty("pageCount", StubApi.pages(list.size(), size));
        reply.addProperty("rowCount", list.size());
        return StubApi.Reply.json(reply);
    }

    // ---- topics: GET /V2/topic/topic_queryTopicList (pageNow, title, user_id of the search) -> {topicList, pageCount}

    private StubApi.Reply topics(StubBackend.Request r) {
        String title = r.param("title");
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("topics")) {
            JsonObject t = e.getAsJsonObject();
            String name = StubData.text(t, "name");
            if (StubApi.blank(title) || name != null && name.contains(title.trim())) {
                list.add(topicBean(t, r.param("user_id")));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("topicList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), TOPIC_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), TOPIC_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** GET /V2/topic/topic_toTopicDetail (page 1, with the topic) and topic_topicLearnList (topic_id, user_id,
     *  pageNow) -> {topic, learnList, pageCount}. */
    private StubApi.Reply topicDetail(StubBackend.Request r, boolean withTopic) {
        JsonObject topic = topic(r.param("topic_id"));
        if (StubApi.blank(r.param("topic_id"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (topic == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonArray learns = new JsonArray();
        for (JsonElement id : StubApi.arrayOf(topic, "learn_ids")) {
            for (JsonElement e : api.data.array("learns")) {
                if (id.getAsString().equals(StubData.text(e.getAsJsonObject(), "id"))) {
                    learns.add(StubApi.learnBean(e.getAsJsonObject()));
                }
            }
        }
        JsonObject reply = new JsonObject();
        if (withTopic) {
            reply.add("topic", topicBean(topic, r.param("user_id")));
        }
        reply.add("learnList", StubApi.page(learns, StubApi.number(r.param("pageNow"), 1), LEARN_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(learns.size(), LEARN_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** GET /V2/topic/topic_doTopicCollect (topic_id, user_id, collectFlag 1 collect / 2 drop). */
    private StubApi.Reply topicCollect(StubBackend.Request r) {
        String userId = r.param("user_id");
        String flag = r.param("collectFlag");
        if (StubApi.blank(r.param("topic_id")) || StubApi.blank(userId) || StubApi.blank(flag)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject topic = topic(r.param("topic_id"));
        if (topic == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonArray collectors = StubApi.arrayOf(topic, "collectors");
        for (int i = collectors.size() - 1; i >= 0; i--) {
            if (userId.equals(collectors.get(i).getAsString())) {
                collectors.remove(i);
            }
        }
        if ("1".equals(flag.trim())) {
            collectors.add(userId);
        }
        topic.add("collectors", collectors);
        return StubApi.Reply.text(200, "true");
    }

    private JsonObject topic(String id) {
        for (JsonElement e : api.data.array("topics")) {
            if (id != null && id.trim().equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A TopicInfo as the app reads it: collect count and, for a user, whether that user collected it. */
    private static JsonObject topicBean(JsonObject t, String userId) {
        JsonObject bean = t.deepCopy();
        bean.remove("learn_ids");
        bean.remove("collectors");
        bean.addProperty("collect_num", String.valueOf(StubApi.arrayOf(t, "collectors").size()));
        if (userId != null) {
            bean.addProperty("iscollect_", StubData.has(t, "collectors", userId) ? "1" : "0");
        }
        return bean;
    }

    // ---- news: GET /V2/information/information_getList (pageNow, time, title) -> {informationList, pageCount}

    private StubApi.Reply informations(StubBackend.Request r) {
        String title = r.param("title");
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("information")) {
            String name = StubData.text(e.getAsJsonObject(), "title");
            if (StubApi.blank(title) || name != null && name.contains(title.trim())) {
                list.add(e);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("informationList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), INFORMATION_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), INFORMATION_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** An article's page: /hm/information/<id>/<id>.html (news) or /hm5/information/<id>/<id>.html (H5). */
    private StubApi.Reply informationPage(StubBackend.Request r) {
        String[] parts = r.path.split("/");
        String id = parts.length > 3 ? parts[3] : null;
        for (JsonElement e : api.data.array("information")) {
            if (id != null && id.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                String title = StubData.text(e.getAsJsonObject(), "title");
                return page(200, title, title);
            }
        }
        return page(404, "资讯", "资讯不存在");
    }

    // ---- encyclopedia: GET /V2/baike/baike_getList (pageNow) -> {rows: [{id, title}], pageCount}; an entry's page
    // GET /baike/baike_getBaikeById?id=

    private StubApi.Reply baikeList(StubBackend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("baike")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", StubData.text(e.getAsJsonObject(), "id"));
            row.addProperty("title", StubData.text(e.getAsJsonObject(), "title"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), INFORMATION_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), INFORMATION_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    private StubApi.Reply baikePage(StubBackend.Request r) {
        for (JsonElement e : api.data.array("baike")) {
            JsonObject entry = e.getAsJsonObject();
            if (r.param("id") != null && r.param("id").equals(StubData.text(entry, "id"))) {
                return page(200, StubData.text(entry, "title"), StubData.text(entry, "content"));
            }
        }
        return page(404, "百科", "词条不存在");
    }

    /** The training guide page of a class: /gansuTrainApiV2/trainClass/trainClass_getTrainingGuide?trainclassid= */
    private StubApi.Reply trainingGuide(StubBackend.Request r) {
        for (JsonElement e : api.data.array("trainClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (r.param("trainclassid") != null && r.param("trainclassid").equals(StubData.text(c, "id"))) {
                return page(200, "培训指南", StubData.text(c, "name"));
            }
        }
        return page(404, "培训指南", "培训班不存在");
    }

    // ---- 知网: the SOAP 1.1 UserLogin (UserName, UserIP) -> UserLoginResult "1@<token>" (signed in) or
    // "0@<message>"; then GET /IntegrateLogin/Redirect.ashx?token= opens the signed-in page

    private StubApi.Reply cnkiLogin(StubBackend.Request r) {
        String envelope = new String(r.body, StandardCharsets.UTF_8);
        String userName = element(envelope, "UserName");
        String result;
        if (StubApi.blank(userName)) {
            result = "0@用户名不能为空";
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            cnkiTokens.put(token, userName.trim());
            result = "1@" + token;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<UserLoginResponse xmlns=\"http://tempuri.org/\"><UserLoginResult>" + StubApi.escapeXml(result)
                + "</UserLoginResult></UserLoginResponse></soap:Body></soap:Envelope>";
        return new StubApi.Reply(200, "text/xml; charset=utf-8", xml);
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private StubApi.Reply cnkiRedirect(StubBackend.Request r) {
        String user = r.param("token") == null ? null : cnkiTokens.get(r.param("token"));
        if (user == null) {
            return page(403, "知网", "登录已失效");
        }
        return page(200, "知网", "欢迎 " + user);
    }

    // ---- 轻学堂: GET /passport/tp/v2/thirdLogin?appId&authCorpId&empNo&mobile&nickname&nonce&openId&signType
    // &timestamp&sign: signed in when every part of the signed text came along

    private StubApi.Reply thirdLogin(StubBackend.Request r) {
        for (String p : new String[] {"appId", "empNo", "nonce", "openId", "signType", "timestamp", "sign"}) {
            if (StubApi.blank(r.param(p))) {
                return page(400, "轻学堂", "缺少参数 " + p);
            }
        }
        return page(200, "轻学堂", "欢迎 " + r.param("empNo"));
    }

    /** The workbench portal (:28000): its items call the app's bridge app.androidDealItemFunc({type, href, name});
     *  signed in by the JSESSIONID cookie the app hands to the WebView. */
    private StubApi.Reply portal(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return page(200, "工作台", "请先登录");
        }
        StringBuilder items = new StringBuilder();
        for (String href : new String[] {"share", "trainclass", "baike", "trainclassMgr", "planmanage", "扫码报名", "dsvideo",
                "live", "datiwang", "qingxuetang", "zhiwang"}) {
            items.append("<li><a href=\"#\" onclick='app.androidDealItemFunc(JSON.stringify({type: 3, href: \"").append(href)
                    .append("\"}))'>").append(href).append("</a></li>");
        }
        return new StubApi.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>工作台</title>"
                + "</head><body><p>" + StubApi.escapeXml(regname) + "</p><ul>" + items + "</ul></body></html>");
    }

    /** The workbench's cache version (GoodPersonBean {success, data: {version}}). */
    private StubApi.Reply cacheVersion() {
        JsonObject data = new JsonObject();
        data.addProperty("version", StubApi.number(StubData.text(api.data.object("version"), "versionCode"), 1));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return StubApi.Reply.json(reply);
    }

    private static StubApi.Reply page(int status, String title, String text) {
        return new StubApi.Reply(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + StubApi.escapeXml(title) + "</title></head><body><p>" + StubApi.escapeXml(text) + "</p></body></html>");
    }
}
