// The project's stand-in backend (stubs/backend): the requests of courses (video, audio, documents), buying, comments, history, search, downloads and the points shop,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class LearnApi implements StubApi.Area {

    private static final int COMMENT_PAGE_SIZE = 10;
    private static final int RELATE_PAGE_SIZE = 10;
    private static final int SEARCH_PAGE_SIZE = 10;
    private static final int SHOP_PAGE_SIZE = 10;
    private static final int BONUS_PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubApi api;

    LearnApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/V2/knowledge/knowledge_toLearnDetail":
                return learnDetail(r);
            case "/V2/knowledge/knowledge_getCommentCollect":
                return commentCollect(r);
            case "/V2/knowledge/knowledge_doCollect":
                return doCollect(r);
            case "/V2/comment/comment_queryCommentList":
                return commentList(r);
            case "/V2/knowledge/knowledge_getRelateLearn":
                return relateLearn(r);
            case "/V2/knowledge/knowledge_getLearnPostion":
                return learnPosition(r);
            case "/V2/knowledge/knowledge_playFinish":
                return playFinish(r);
            case "/V2/resourcePlay/resourcePlay_playResource":
                return playResource(r);
            case "/V2/user/user_deletePlayLearnHistory":
                return deleteHistory(r);
            case "/V2/knowledge/knowledge_saveLearnOrder":
                return saveLearnOrder(r);
            case "/V2/soso/soso_getAllHotSoList":
                return StubApi.Reply.json(api.data.array("hotSearches"));
            case "/V2/soso/soso_getKeyWord":
                return keyWords(r);
            case "/V2/soso/soso_toSearList":
                return search(r);
            case "/V2/shop/shop_indexShop":
                return shopIndex();
            case "/V2/shop/shop_commodityList":
                return commodityList(r);
            case "/V2/shop/shop_commodityDetail":
                return commodityDetail(r);
            case "/V2/shop/shop_userScore":
                return userScore(r);
            case "/V2/shop/shop_saveChange":
                return saveChange(r);
            case "/V2/shop/shop_bonusDetail":
                return bonusDetail(r);
            default:
                return null;
        }
    }

    // ---- course detail: GET knowledge_toLearnDetail (id, user_id) -> LearnDetailBean {detail, lessonList}

    private StubApi.Reply learnDetail(StubBackend.Request r) {
        String id = r.param("id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject learn = learn(id);
        if (learn == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonObject reply = new JsonObject();
        reply.add("detail", StubApi.learnBean(learn));
        reply.add("lessonList", lessonsOf(id));
        return StubApi.Reply.json(reply);
    }

    // ---- comment and collect counts: GET knowledge_getCommentCollect (learn_id, user_id) -> {collectnums, commentnums}
    // collectnums is the user's own collect of the course (the app marks it collected when above 0)

    private StubApi.Reply commentCollect(StubBackend.Request r) {
        String learnId = r.param("learn_id");
        String userId = r.param("user_id");
        if (StubApi.blank(learnId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        int comments = 0;
        for (JsonElement e : api.data.array("comments")) {
            if (learnId.equals(StubData.text(e.getAsJsonObject(), "learn_id"))) {
                comments++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("collectnums", String.valueOf(collectOf(userId, learnId) == null ? 0 : 1));
        reply.addProperty("commentnums", String.valueOf(comments));
        return StubApi.Reply.json(reply);
    }

    /** POST knowledge_doCollect (id, user_id, collectFlag 1 collect / 2 cancel): kept in "collects". */
    private StubApi.Reply doCollect(StubBackend.Request r) {
        String learnId = r.param("id");
        String userId = r.param("user_id");
        String flag = r.param("collectFlag");
        if (StubApi.blank(learnId) || StubApi.blank(userId) || StubApi.blank(flag)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (learn(learnId) == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonObject collect = collectOf(userId, learnId);
        if ("1".equals(flag.trim()) && collect == null) {
            collect = new JsonObject();
            collect.addProperty("user_id", userId);
            collect.addProperty("learn_id", learnId);
            collect.addProperty("create_time", now());
            list("collects").add(collect);
        } else if ("2".equals(flag.trim()) && collect != null) {
            list("collects").remove(collect);
        }
        return StubApi.Reply.text(200, "true");
    }

    private JsonObject collectOf(String userId, String learnId) {
        for (JsonElement e : api.data.array("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (learnId.equals(StubData.text(c, "learn_id")) && userId != null && userId.equals(StubData.text(c, "user_id"))) {
                return c;
            }
        }
        return null;
    }

    // ---- comments: GET comment_queryCommentList (user_id, learn_id, pageNow, currentTime) -> CommentListBean {rows, pageCount}, newest first

    private StubApi.Reply commentList(StubBackend.Request r) {
        String learnId = r.param("learn_id");
        if (StubApi.blank(learnId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String before = r.param("currentTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : api.data.array("comments")) {
            JsonObject c = e.getAsJsonObject();
            String time = StubData.text(c, "create_time");
            if (learnId.equals(StubData.text(c, "learn_id"))
                    && (StubApi.blank(before) || time == null || time.compareTo(before.trim()) <= 0)) {
                rows.add(c);
            }
        }
        rows.sort((a, b) -> String.valueOf(StubData.text(b, "create_time")).compareTo(String.valueOf(StubData.text(a, "create_time"))));
        JsonArray all = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject bean = c.deepCopy();
            bean.remove("learn_id");
            bean.addProperty("ownpraise_nums_", 0);
            bean.addProperty("rep_nums_", 0);
            bean.add("replys_", new JsonArray());
            all.add(bean);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", StubApi.page(all, StubApi.number(r.param("pageNow"), 1), COMMENT_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(all.size(), COMMENT_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    // ---- related courses: GET knowledge_getRelateLearn (learn_id, pageNow, user_id) -> RelateLearnBean, same knowledge

    private StubApi.Reply relateLearn(StubBackend.Request r) {
        String learnId = r.param("learn_id");
        if (StubApi.blank(learnId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject learn = learn(learnId);
        String knowledge = learn == null ? null : StubData.text(learn, "knowledge_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("learns")) {
            JsonObject l = e.getAsJsonObject();
            if (!learnId.equals(StubData.text(l, "id")) && knowledge != null && knowledge.equals(StubData.text(l, "knowledge_id"))) {
                list.add(StubApi.learnBean(l));
            }
        }
        return relateBean(list, StubApi.number(r.param("pageNow"), 1), RELATE_PAGE_SIZE);
    }

    private static StubApi.Reply relateBean(JsonArray list, int page, int size) {
        JsonObject reply = new JsonObject();
        reply.add("learnList", StubApi.page(list, page, size));
        reply.addProperty("pageCount", StubApi.pages(list.size(), size));
        reply.addProperty("rowCount", list.size());
        return StubApi.Reply.json(reply);
    }

    // ---- the server's learning position: GET knowledge_getLearnPostion (learn_id, user_id) -> LearnHistoryBean {learn}
    // the first lesson the user has not finished (playFinish), from its start

    private StubApi.Reply learnPosition(StubBackend.Request r) {
        String learnId = r.param("learn_id");
        String userId = r.param("user_id");
        if (StubApi.blank(learnId) || StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject reply = new JsonObject();
        JsonArray lessons = lessonsOf(learnId);
        JsonObject resume = null;
        for (JsonElement e : lessons) {
            if (resume == null && historyOf(userId, learnId, StubData.text(e.getAsJsonObject(), "id"), true) == null) {
                resume = e.getAsJsonObject();
            }
        }
        if (resume == null && lessons.size() > 0) {
            resume = lessons.get(0).getAsJsonObject();
        }
        if (resume != null) {
            JsonObject learn = new JsonObject();
            learn.addProperty("id", learnId);
            learn.addProperty("res_id_", StubData.text(resume, "id"));
            learn.addProperty("res_url_", StubData.text(resume, "enter_url"));
            learn.addProperty("res_name_", StubData.text(resume, "name"));
            learn.addProperty("position_", 0);
            learn.addProperty("sortnum_", StubApi.number(StubData.text(resume, "sortnum_"), 1));
            reply.add("learn", learn);
        }
        return StubApi.Reply.json(reply);
    }

    /** GET knowledge_playFinish (user_id, learn_id, lesson_id): the lesson played to its end, kept in "learnHistory". */
    private StubApi.Reply playFinish(StubBackend.Request r) {
        String userId = r.param("user_id");
        String learnId = r.param("learn_id");
        String lessonId = r.param("lesson_id");
        if (StubApi.blank(userId) || StubApi.blank(learnId) || StubApi.blank(lessonId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject history = historyOf(userId, learnId, lessonId, false);
        if (history == null) {
            history = new JsonObject();
            history.addProperty("user_id", userId);
            history.addProperty("learn_id", learnId);
            history.addProperty("lesson_id", lessonId);
            list("learnHistory").add(history);
        }
        history.addProperty("finished", true);
        history.addProperty("oper_time", now());
        return StubApi.Reply.text(200, "true");
    }

    /** POST resourcePlay_playResource (type 1 opened / 2 downloaded, user_id, lesson_id): counted on the lesson. */
    private StubApi.Reply playResource(StubBackend.Request r) {
        String lessonId = r.param("lesson_id");
        if (StubApi.blank(lessonId) || StubApi.blank(r.param("type"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        for (JsonElement e : api.data.array("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (lessonId.equals(StubData.text(lesson, "id"))) {
                String field = "2".equals(r.param("type").trim()) ? "down_num" : "view_num";
                lesson.addProperty(field, StubApi.number(StubData.text(lesson, field), 0) + 1);
                return StubApi.Reply.text(200, "true");
            }
        }
        return StubApi.Reply.text(200, StubApi.NOT_FOUND);
    }

    /** GET user_deletePlayLearnHistory (learnIds: comma list or "all", user_id): the user's history of those courses goes. */
    private StubApi.Reply deleteHistory(StubBackend.Request r) {
        String ids = r.param("learnIds");
        String userId = r.param("user_id");
        if (StubApi.blank(ids) || StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        List<String> learnIds = Arrays.asList(ids.split(","));
        boolean all = "all".equals(ids.trim());
        Iterator<JsonElement> it = list("learnHistory").iterator();
        while (it.hasNext()) {
            JsonObject h = it.next().getAsJsonObject();
            if (userId.equals(StubData.text(h, "user_id")) && (all || learnIds.contains(StubData.text(h, "learn_id")))) {
                it.remove();
            }
        }
        JsonObject deleted = new JsonObject();
        deleted.addProperty("user_id", userId);
        deleted.addProperty("learnIds", ids);
        deleted.addProperty("delete_time", now());
        list("deletedHistory").add(deleted);
        return StubApi.Reply.text(200, "true");
    }

    private JsonObject historyOf(String userId, String learnId, String lessonId, boolean finishedOnly) {
        for (JsonElement e : api.data.array("learnHistory")) {
            JsonObject h = e.getAsJsonObject();
            if (userId.equals(StubData.text(h, "user_id")) && learnId.equals(StubData.text(h, "learn_id"))
                    && lessonId != null && lessonId.equals(StubData.text(h, "lesson_id"))
                    && (!finishedOnly || StubData.flag(h, "finished"))) {
                return h;
            }
        }
        return null;
    }

    // ---- buying a course: POST knowledge_saveLearnOrder (learn_id, user_id) -> ResultOrder {flag, order}
    // flag "2": an unpaid order (new, or the one already placed) for the pay popup; "1": paid, to the order detail

    private StubApi.Reply saveLearnOrder(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String learnId = r.param("learn_id");
        String userId = r.param("user_id");
        if (StubApi.blank(learnId) || StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject learn = learn(learnId);
        if (learn == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonObject order = null;
        for (JsonElement e : api.data.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (learnId.equals(StubData.text(o, "resouce_id")) && userId.equals(StubData.text(o, "user_id"))
                    && "2".equals(StubData.text(o, "resouce_type"))) {
                order = o;
            }
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("id", "o" + (api.data.array("orders").size() + 1001));
            order.addProperty("user_id", userId);
            order.addProperty("out_trade_no", "LO" + System.currentTimeMillis());
            order.addProperty("body", StubData.text(learn, "name_front"));
            order.addProperty("total_amount", learn.has("learnprice") ? learn.get("learnprice").getAsDouble() : 0);
            order.addProperty("trade_status", "WAIT_BUYER_PAY");
            order.addProperty("gmt_create", now());
            order.addProperty("resouce_type", "2");
            order.addProperty("resouce_id", learnId);
            list("orders").add(order);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", paid(regname, order) ? "1" : "2");
        reply.add("order", order);
        return StubApi.Reply.json(reply);
    }

    /** Paid only when a test marked the course (or the order) paid. */
    private boolean paid(String regname, JsonObject order) {
        return api.paid.contains(regname + "\u0000" + StubData.text(order, "resouce_id"))
                || api.paid.contains(regname + "\u0000" + StubData.text(order, "id"));
    }

    private JsonObject order(String id) {
        for (JsonElement e : api.data.array("orders")) {
            if (id != null && id.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- search: GET soso_getKeyWord (title) -> course names holding it; GET soso_toSearList -> SearchLeanBean

    private StubApi.Reply keyWords(StubBackend.Request r) {
        String title = r.param("title");
        JsonArray words = new JsonArray();
        if (!StubApi.blank(title)) {
            for (JsonElement e : api.data.array("learns")) {
                String name = StubData.text(e.getAsJsonObject(), "name_front");
                if (name != null && name.contains(title.trim())) {
                    words.add(name);
                }
            }
        }
        return StubApi.Reply.json(words);
    }

    /** (pageNow, knowledge_id "001" all, sortfiled 0 relevance / 1 newest / 2 hottest, type "0" all / 1-3, title, isfree -1 all / 0 / 1, user_id); the title of an unfiltered search counts as a hot word. */
    private StubApi.Reply search(StubBackend.Request r) {
        String title = r.param("title") == null ? "" : r.param("title").trim();
        String knowledge = r.param("knowledge_id");
        String type = r.param("type");
        String isfree = r.param("isfree");
        int sort = StubApi.number(r.param("sortfiled"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : api.data.array("learns")) {
            JsonObject l = e.getAsJsonObject();
            String name = String.valueOf(StubData.text(l, "name_front"));
            String content = String.valueOf(StubData.text(l, "content"));
            if ((title.isEmpty() || name.contains(title) || content.contains(title))
                    && (StubApi.blank(knowledge) || "001".equals(knowledge.trim()) || knowledge.trim().equals(StubData.text(l, "knowledge_id")))
                    && (StubApi.blank(type) || "0".equals(type.trim()) || type.trim().equals(StubData.text(l, "type")))
                    && (StubApi.blank(isfree) || "-1".equals(isfree.trim()) || isfree.trim().equals(StubData.text(l, "isfree")))) {
                found.add(l);
            }
        }
        if (sort == 1) {
            found.sort((a, b) -> String.valueOf(StubData.text(b, "pub_time")).compareTo(String.valueOf(StubData.text(a, "pub_time"))));
        } else if (sort == 2) {
            found.sort((a, b) -> StubApi.number(StubData.text(b, "view_nums"), 0) - StubApi.number(StubData.text(a, "view_nums"), 0));
        } else {
            found.sort((a, b) -> Boolean.compare(String.valueOf(StubData.text(b, "name_front")).contains(title),
                    String.valueOf(StubData.text(a, "name_front")).contains(title)));
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : found) {
            list.add(StubApi.learnBean(l));
        }
        boolean unfiltered = sort == 0 && (StubApi.blank(type) || "0".equals(type.trim()))
                && (StubApi.blank(knowledge) || "001".equals(knowledge.trim())) && (StubApi.blank(isfree) || "-1".equals(isfree.trim()));
        if (!title.isEmpty() && unfiltered && StubApi.number(r.param("pageNow"), 1) == 1) {
            countHotWord(title);
        }
        JsonObject reply = new JsonObject();
        reply.add("learnList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), SEARCH_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), SEARCH_PAGE_SIZE));
        JsonArray keyWords = new JsonArray();
        if (!title.isEmpty()) {
            keyWords.add(title);
        }
        reply.add("keyWordList", keyWords);
        return StubApi.Reply.json(reply);
    }

    private void countHotWord(String title) {
        JsonArray hot = list("hotSearches");
        for (JsonElement e : hot) {
            JsonObject h = e.getAsJsonObject();
            if (title.equals(StubData.text(h, "title"))) {
                h.addProperty("nums", StubApi.number(StubData.text(h, "nums"), 0) + 1);
                return;
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", "hs" + (hot.size() + 1));
        h.addProperty("title", title);
        h.addProperty("nums", 1);
        hot.add(h);
    }

    // ---- points shop

    /** GET shop_indexShop (user_id) -> CommodityTypeData[] {id, name, commodityData}. */
    private StubApi.Reply shopIndex() {
        JsonArray types = new JsonArray();
        for (JsonElement e : api.data.array("commodityTypes")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            JsonArray goods = new JsonArray();
            for (JsonElement c : api.data.array("commodities")) {
                if (StubData.text(type, "id").equals(StubData.text(c.getAsJsonObject(), "type"))) {
                    goods.add(c);
                }
            }
            type.add("commodityData", goods);
            types.add(type);
        }
        return StubApi.Reply.json(types);
    }

    /** GET shop_commodityList (style, type, currentTime, pageNow) -> CommodityListBean {commodityList, pageCount}. */
    private StubApi.Reply commodityList(StubBackend.Request r) {
        String type = r.param("type");
        String style = r.param("style");
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("commodities")) {
            JsonObject c = e.getAsJsonObject();
            if ((StubApi.blank(type) || type.trim().equals(StubData.text(c, "type")))
                    && (StubApi.blank(style) || style.trim().equals(StubData.text(c, "style")))) {
                list.add(c);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("commodityList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), SHOP_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), SHOP_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** GET shop_commodityDetail (id) -> Commodity. */
    private StubApi.Reply commodityDetail(StubBackend.Request r) {
        String id = r.param("id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject commodity = commodity(id);
        return commodity == null ? StubApi.Reply.text(200, StubApi.NOT_FOUND) : StubApi.Reply.json(commodity);
    }

    /** GET shop_userScore (user_id) -> UserScore {last_score, total_score}. */
    private StubApi.Reply userScore(StubBackend.Request r) {
        String userId = r.param("user_id");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        return StubApi.Reply.json(scoreOf(userId));
    }

    /** GET shop_saveChange (id, user_id, commodity_id, cell, address, nums, change_rewards): the points go down by price times count. */
    private StubApi.Reply saveChange(StubBackend.Request r) {
        String userId = r.param("user_id");
        String commodityId = r.param("commodity_id");
        int nums = StubApi.number(r.param("nums"), 0);
        if (StubApi.blank(userId) || StubApi.blank(commodityId) || nums <= 0 || StubApi.blank(r.param("cell"))
                || StubApi.blank(r.param("address"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject commodity = commodity(commodityId);
        if (commodity == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonObject score = scoreOf(userId);
        int cost = StubApi.number(StubData.text(commodity, "rewards"), 0) * nums;
        int last = StubApi.number(StubData.text(score, "last_score"), 0);
        if (StubApi.number(StubData.text(commodity, "pub_status"), 0) != 1 || last < cost) {
            return StubApi.Reply.text(200, "500");
        }
        score.addProperty("last_score", last - cost);
        commodity.addProperty("change_nums", StubApi.number(StubData.text(commodity, "change_nums"), 0) + nums);
        String time = now();
        JsonObject change = new JsonObject();
        change.addProperty("id", StubApi.blank(r.param("id")) ? "cc" + (api.data.array("commodityChanges").size() + 1) : r.param("id"));
        change.addProperty("user_id", userId);
        change.addProperty("commodity_id", commodityId);
        change.addProperty("nums", nums);
        change.addProperty("change_rewards", cost);
        change.addProperty("cell", r.param("cell"));
        change.addProperty("address", r.param("address"));
        change.addProperty("change_time", time);
        list("commodityChanges").add(change);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("user_id", userId);
        bonus.addProperty("name", "兑换商品《" + StubData.text(commodity, "name") + "》");
        bonus.addProperty("scores", cost);
        bonus.addProperty("flag", 2);
        bonus.addProperty("bonus_oper_", "积分兑换");
        bonus.addProperty("create_time", time);
        list("bonusDetails").add(bonus);
        return StubApi.Reply.text(200, "true");
    }

    /** GET shop_bonusDetail (user_id, pageNow) -> BonusDetailList {bonusDetailList, pageCount}, newest first. */
    private StubApi.Reply bonusDetail(StubBackend.Request r) {
        String userId = r.param("user_id");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : api.data.array("bonusDetails")) {
            if (userId.equals(StubData.text(e.getAsJsonObject(), "user_id"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> String.valueOf(StubData.text(b, "create_time")).compareTo(String.valueOf(StubData.text(a, "create_time"))));
        JsonArray list = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject bean = b.deepCopy();
            bean.remove("user_id");
            list.add(bean);
        }
        JsonObject reply = new JsonObject();
        reply.add("bonusDetailList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), BONUS_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(list.size(), BONUS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    private JsonObject commodity(String id) {
        for (JsonElement e : api.data.array("commodities")) {
            if (id.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's points record, a new one with no points when the data file has none. */
    private JsonObject scoreOf(String userId) {
        JsonArray scores = list("userScores");
        for (JsonElement e : scores) {
            if (userId.equals(StubData.text(e.getAsJsonObject(), "user_id"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject score = new JsonObject();
        score.addProperty("user_id", userId);
        score.addProperty("last_score", 0);
        score.addProperty("total_score", 0);
        scores.add(score);
        return score;
    }

    // ---- helpers

    private JsonObject learn(String id) {
        for (JsonElement e : api.data.array("learns")) {
            if (id.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The course's lessons as the app's Lesson reads them, in their order. */
    private JsonArray lessonsOf(String learnId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : api.data.array("lessons")) {
            if (learnId.equals(StubData.text(e.getAsJsonObject(), "learn_id"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> StubApi.number(StubData.text(a, "sortnum_"), 0) - StubApi.number(StubData.text(b, "sortnum_"), 0));
        JsonArray list = new JsonArray();
        for (JsonObject l : found) {
            JsonObject bean = l.deepCopy();
            bean.add("learn_id_", new JsonPrimitive(learnId));
            list.add(bean);
        }
        return list;
    }

    /** A list of the data tree, added to it when the data file has none yet (so writes stay). */
    private JsonArray list(String name) {
        JsonElement e = api.data.root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            api.data.root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
