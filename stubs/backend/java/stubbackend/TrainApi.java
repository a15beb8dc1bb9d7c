// The project's stand-in backend (stubs/backend): the requests of the training classes of a student,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class TrainApi implements StubApi.Area {

    private static final int CLASS_PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubApi api;

    TrainApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/gansuTrainApiV2/trainclass/trainclassList":
                return classList(r);
            case "/V2/gansuTrainApiV2/trainClass/trainClass_getKeyWord":
                return keyWords(r);
            case "/gansuTrainApiV2/trainclass/getUserTrainClass":
                return userClass(r);
            case "/gansuTrainApiV2/trainClassUser/saveTrainClassUser":
                return join(r);
            case "/gansuTrainApiV2/trainclass/getCourseTeacherList":
                return teachers(r);
            case "/gansuTrainApiV2/classMessage/getClassMessageList":
                return messages(r);
            case "/gansuTrainApiV2/classMessage/getClassMessage":
                return message(r);
            case "/V2/attendance/attendance_sign":
                return attendanceSign(r);
            case "/V2/attendance/attendance_queryUserAttList":
                return attendanceList(r);
            case "/V2/classScore/classScore_scoreList":
                return scores(r);
            case "/V2/gansuTrainApiV2/trainassess/trainassess_getTrainAssessList":
                return assessList(r);
            case "/V2/gansuTrainApiV2/trainassess/trainassess_getAssessSubjectList":
                return assessSubjects(r);
            case "/V2/gansuTrainApiV2/classAssessInfo/saveClassAssessResult":
                return saveAssess(r);
            case "/V2/gansuTrainApiV2/trainClassInvoice/trainClassInvoice_getUserInvoice":
                return invoice(r);
            case "/V2/gansuTrainApiV2/trainClassInvoice/trainClassInvoice_saveTrainClassInvoice":
                return saveInvoice(r);
            case "/V2/trainClassPrice/trainClassPrice_queryInvoiceList":
                return invoiceHeads(r);
            case "/gansuTrainApiV2/trainclass/getTrainClassMaterial":
                return materials(r);
            case "/V2/trainClass/trainCalss_queryTrainclassTiku":
                return banks(r);
            case "/V2/examtraining/examtraining_queryExamQuestion":
                return bankQuestions(r);
            case "/V2/trainRecord/trainRecord_getRecordList":
                return learnRecords(r);
            case "/V2/trainClassPrice/trainClassPrice_queryUserTrainPrice":
                return userPrice(r);
            case "/gansuTrainApiV2/trainClassPrice/saveTrainclassOrder":
                return saveOrder(r);
            case "/V2/orders/orders_queryOrderDetail":
                return orderPaid(r);
            case "/V2/orders/orders_getOrderDetail":
                return orderDetail(r);
            case "/V2/orders/orders_alipayOrder":
            case "/V2/orders/orders_wxpayOrder":
                return payOrder(r);
            case "/V2/trainClass/trainClass_getUserFoorNumRecord":
                return mealRecords(r);
            case "/V2/gansuTrainApiV2/trainClassPrice/trainClassPrice_queryXufei":
                return renewals(r);
            case "/gansuTrainApiV2/trainClassPrice/saveXufeiOrder":
                return saveRenewal(r);
            case "/gansuTrainApiV2/classUserGrade/getClassUserGrade":
                return grades(r);
            case "/gansuTrainApiV2/classMaterial/getClassMaterialList":
                return classMaterials(r);
            case "/gansuLiveApi/live/getLiveList":
                return lives(r);
            case "/gansuLiveApi/live/liveInfo":
                return live(r);
            case "/gansuTrainApiV2/classLearn/getLearnList":
                return classLearns(r);
            case "/gansuTrainApiV2/classLearn/getLearnLessonList":
                return learnLessons(r);
            case "/gansuTrainApiV2/classLearn/saveLearnRecord":
                return saveLearnRecord(r, false);
            case "/gansuTrainApiV2/classLearn/overLessonPlay":
                return saveLearnRecord(r, true);
            case "/gansuTrainApiV2/classLearn/getlearnCommentList":
                return learnComments(r);
            case "/gansuTrainApiV2/classLearn/learnComment":
                return saveLearnComment(r);
            case "/gansuTrainApiV2/classLearn/learnCommentRep":
            case "/gansuTrainApiV2/classLearn/learnCommentLike":
                return saveLearnCommentRep(r);
            case "/gansuTrainApiV2/classLearn/unlike":
                return unlikeLearnComment(r);
            case "/gansuTrainApiV2/classLearn/deleteComment":
                return deleteLearnComment(r);
            default:
                return null;
        }
    }

    // ---- class lists: POST /gansuTrainApiV2/trainclass/trainclassList (pageNow, type 2 mine / 1 all, title)

    /** The tabs read {success, data:{list, pages}}, the search the list and pageCount at the top, the evaluation
     *  list (TrainClassActivity) data.records of TrainClassItemBean: all three are sent. */
    private StubApi.Reply classList(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String title = r.param("title");
        boolean mine = "2".equals(StubApi.blank(r.param("type")) ? null : r.param("type").trim());
        JsonArray all = new JsonArray();
        for (JsonElement e : api.data.array("trainClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (mine && !StubData.has(c, "users", regname)) {
                continue;
            }
            if (!StubApi.blank(title) && !String.valueOf(StubData.text(c, "name")).contains(title.trim())) {
                continue;
            }
            all.add(classBean(c, regname));
        }
        JsonArray page = StubApi.page(all, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE);
        int pages = StubApi.pages(all.size(), CLASS_PAGE_SIZE);
        JsonArray records = new JsonArray();
        for (JsonElement e : page) {
            JsonObject bean = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String f : new String[] {"id", "name", "actualStart", "actualEnd", "status"}) {
                item.add(f, bean.get(f));
            }
            item.addProperty("classCode", StubData.text(bean, "classcode"));
            item.addProperty("address", StubData.text(bean, "address_name"));
            records.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.add("list", page);
        data.addProperty("pages", pages);
        data.addProperty("pageCount", pages);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        reply.add("list", page);
        reply.addProperty("pageCount", pages);
        reply.addProperty("pages", pages);
        return StubApi.Reply.json(reply);
    }

    /** GET …/trainClass/trainClass_getKeyWord (title): the names of the classes holding the text, a JSON array. */
    private StubApi.Reply keyWords(StubBackend.Request r) {
        String title = r.param("title");
        JsonArray names = new JsonArray();
        for (JsonElement e : api.data.array("trainClasses")) {
            String name = StubData.text(e.getAsJsonObject(), "name");
            if (name != null && !StubApi.blank(title) && name.contains(title.trim())) {
                names.add(name);
            }
        }
        return StubApi.Reply.json(names);
    }

    // ---- one class: POST /gansuTrainApiV2/trainclass/getUserTrainClass (trainclassid) -> TrainClassBean

    private StubApi.Reply userClass(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("trainclassid"))) {
            // the archives ask without a class (pageNow, user_id): the user's classes, as TrainClassWholeBean
            JsonArray mine = new JsonArray();
            for (JsonObject c : api.classesOf(regname)) {
                mine.add(classBean(c, regname));
            }
            JsonObject data = new JsonObject();
            data.add("list", StubApi.page(mine, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE));
            data.addProperty("pages", StubApi.pages(mine.size(), CLASS_PAGE_SIZE));
            return StubApi.trainReply(true, null, data);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.trainReply(false, "培训班不存在", null);
        }
        return StubApi.trainReply(true, null, classBean(c, regname));
    }

    /** POST /gansuTrainApiV2/trainClassUser/saveTrainClassUser (trainclassid, user_id): the user joins the class. */
    private StubApi.Reply join(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("trainclassid"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.trainReply(false, "培训班不存在", null);
        }
        if (StubData.has(c, "users", regname)) {
            return StubApi.trainReply(false, "您已报名该培训班", null);
        }
        if (!c.has("users")) {
            c.add("users", new JsonArray());
        }
        c.getAsJsonArray("users").add(regname);
        return StubApi.trainReply(true, null, new com.google.gson.JsonPrimitive("报名成功"));
    }

    /** POST /gansuTrainApiV2/trainclass/getCourseTeacherList (trainclassid): the class's teachers, cell AES. */
    private StubApi.Reply teachers(StubBackend.Request r) {
        if (user(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        return StubApi.trainReply(true, null, teacherBeans(StubApi.arrayOf(c, "teachers")));
    }

    // ---- class messages: getClassMessageList (pageNow) and getClassMessage (messageId, trainclassId), read marks

    private StubApi.Reply messages(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray all = new JsonArray();
        for (JsonObject c : api.classesOf(regname)) {
            for (JsonElement m : StubApi.arrayOf(c, "messages")) {
                JsonObject item = newsItem(c, m.getAsJsonObject());
                item.addProperty("status", StubData.has(m.getAsJsonObject(), "readBy", regname) ? 1 : 0);
                all.add(item);
            }
        }
        return classPage(all, r);
    }

    /** The page pageNow (request parameter) of a class list: {records, total, size, current, pages}. */
    private static StubApi.Reply classPage(JsonArray all, StubBackend.Request r) {
        int pageNow = StubApi.number(r.param("pageNow"), 1);
        JsonObject page = new JsonObject();
        page.add("records", StubApi.page(all, pageNow, CLASS_PAGE_SIZE));
        page.addProperty("total", all.size());
        page.addProperty("size", CLASS_PAGE_SIZE);
        page.addProperty("current", pageNow);
        page.addProperty("pages", StubApi.pages(all.size(), CLASS_PAGE_SIZE));
        return StubApi.trainReply(true, null, page);
    }

    private StubApi.Reply message(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("messageId");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        for (JsonObject c : api.classesOf(regname)) {
            for (JsonElement e : StubApi.arrayOf(c, "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (id.trim().equals(StubData.text(m, "id"))) {
                    if (!StubData.has(m, "readBy", regname)) {
                        if (!m.has("readBy")) {
                            m.add("readBy", new JsonArray());
                        }
                        m.getAsJsonArray("readBy").add(regname);
                    }
                    // read, it no longer pops up as the important message
                    m.addProperty("important", false);
                    JsonObject item = newsItem(c, m);
                    item.addProperty("classCode", StubData.text(c, "classcode"));
                    item.addProperty("content", StubData.text(m, "content"));
                    return StubApi.trainReply(true, null, item);
                }
            }
        }
        return StubApi.trainReply(false, "消息不存在", null);
    }

    private static JsonObject newsItem(JsonObject c, JsonObject m) {
        JsonObject item = new JsonObject();
        item.addProperty("id", StubData.text(m, "id"));
        item.addProperty("trainclassid", StubData.text(c, "id"));
        item.addProperty("className", StubData.text(c, "name"));
        item.addProperty("title", StubData.text(m, "title"));
        item.addProperty("createtime", StubData.text(m, "createtime"));
        return item;
    }

    // ---- attendance: POST /V2/attendance/attendance_sign (trainclass_id, user_id), the scanned class's sign-in

    private StubApi.Reply attendanceSign(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("trainclass_id"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        if (c == null || !StubData.has(c, "users", regname)) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        LocalDateTime now = LocalDateTime.now();
        String slot = now.getHour() < 12 ? "上午" : now.getHour() < 18 ? "下午" : "晚上";
        JsonArray records = records(c, "attendance");
        for (JsonElement e : records) {
            JsonObject a = e.getAsJsonObject();
            if (regname.equals(StubData.text(a, "user")) && LocalDate.now().toString().equals(StubData.text(a, "k_date"))
                    && slot.equals(StubData.text(a, "time_slot"))) {
                return StubApi.Reply.text(200, "503");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", "k" + (records.size() + 1));
        a.addProperty("user", regname);
        a.addProperty("trainclass_id", StubData.text(c, "id"));
        a.addProperty("trainclass_user_id", classUserId(c, regname));
        a.addProperty("k_date", LocalDate.now().toString());
        a.addProperty("time_slot", slot);
        a.addProperty("sign_time", now.format(TIME));
        a.addProperty("is_late", "0");
        a.addProperty("name", StubData.text(api.data.user("regname", regname), "name"));
        records.add(a);
        return StubApi.Reply.text(200, "true");
    }

    /** GET /V2/attendance/attendance_queryUserAttList (trainclass_id, user_id, pageNow) -> {pageCount, rows}. */
    private StubApi.Reply attendanceList(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        JsonArray rows = new JsonArray();
        if (c != null) {
            for (JsonElement e : StubApi.arrayOf(c, "attendance")) {
                if (regname.equals(StubData.text(e.getAsJsonObject(), "user"))) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.remove("user");
                    rows.add(row);
                }
            }
        }
        int pageNow = StubApi.number(r.param("pageNow"), 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(rows.size(), CLASS_PAGE_SIZE));
        reply.add("rows", StubApi.page(rows, pageNow, CLASS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    // ---- scores: GET /V2/classScore/classScore_scoreList (trainclass_id, user_id, pageNow) -> {pageCount, rows}

    private StubApi.Reply scores(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        // without a class (the archives' exam tab): the user's scores of all classes
        JsonObject one = trainClass(r.param("trainclass_id"));
        if (one == null && !StubApi.blank(r.param("trainclass_id"))) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement c : api.data.array("trainClasses")) {
            if (one != null && one != c) {
                continue;
            }
            for (JsonElement e : StubApi.arrayOf(c.getAsJsonObject(), "scores")) {
                if (regname.equals(StubData.text(e.getAsJsonObject(), "user"))) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.remove("user");
                    rows.add(row);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(rows.size(), CLASS_PAGE_SIZE));
        reply.add("rows", StubApi.page(rows, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    // ---- evaluations of a class (type 1 class, 2 lessons, 3 teachers), their questions and the answers saved

    /** GET …/trainassess_getTrainAssessList (trainClassId, type, userId, pageNow): is_finish 3 once answered. */
    private StubApi.Reply assessList(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainClassId"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String type = StubApi.blank(r.param("type")) ? "1" : r.param("type").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "assess")) {
            JsonObject a = e.getAsJsonObject();
            if (type.equals(StubData.text(a, "type"))) {
                JsonObject bean = new JsonObject();
                for (String f : new String[] {"id", "resource_name", "start_time", "end_time", "end_num", "is_name"}) {
                    bean.addProperty(f, StubData.text(a, f));
                }
                bean.addProperty("is_finish", assessResult(a, regname) != null ? "3" : "2");
                list.add(bean);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(list.size(), CLASS_PAGE_SIZE));
        reply.add("trainAssessList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** POST …/trainassess_getAssessSubjectList (assess_id, userId) -> {subjectList}, with the answers given. */
    private StubApi.Reply assessSubjects(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject a = assess(r.param("assess_id"));
        if (a == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray subjects = StubApi.arrayOf(a, "subjects").deepCopy();
        JsonObject done = assessResult(a, regname);
        if (done != null) {
            for (JsonElement s : subjects) {
                for (JsonElement answer : StubApi.arrayOf(done, "resultList")) {
                    if (String.valueOf(StubData.text(s.getAsJsonObject(), "id")).equals(StubData.text(answer.getAsJsonObject(), "sub_id"))) {
                        s.getAsJsonObject().addProperty("answer_", StubData.text(answer.getAsJsonObject(), "answer"));
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("subjectList", subjects);
        return StubApi.Reply.json(reply);
    }

    /** POST …/classAssessInfo/saveClassAssessResult (result: {assessId, userId, resultList}); once per user. */
    private StubApi.Reply saveAssess(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("result"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject result = com.google.gson.JsonParser.parseString(r.param("result")).getAsJsonObject();
        JsonObject a = assess(StubData.text(result, "assessId"));
        if (a == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        if (assessResult(a, regname) != null) {
            return StubApi.Reply.text(200, "503");
        }
        result.addProperty("user", regname);
        records(a, "results").add(result);
        return StubApi.Reply.text(200, "true");
    }

    JsonObject assess(String id) {
        for (JsonElement e : api.data.array("trainClasses")) {
            for (JsonElement a : StubApi.arrayOf(e.getAsJsonObject(), "assess")) {
                if (id != null && id.trim().equals(StubData.text(a.getAsJsonObject(), "id"))) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject assessResult(JsonObject assess, String regname) {
        for (JsonElement e : StubApi.arrayOf(assess, "results")) {
            if (regname.equals(StubData.text(e.getAsJsonObject(), "user"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- invoice of a class user: get (class_user_id), save (class_user_id, invoice AES JSON), the payers

    private StubApi.Reply invoice(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = classOfUser(r.param("class_user_id"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject invoice = null;
        for (JsonElement e : StubApi.arrayOf(c, "invoices")) {
            if (r.param("class_user_id").trim().equals(StubData.text(e.getAsJsonObject(), "class_user_id"))) {
                invoice = e.getAsJsonObject().deepCopy();
            }
        }
        if (invoice == null) {
            invoice = new JsonObject();
            invoice.addProperty("class_user_id", r.param("class_user_id").trim());
            invoice.addProperty("train_type", "0");
            invoice.addProperty("room_type", "0");
            invoice.addProperty("food_type", "0");
            invoice.addProperty("meeting_type", "0");
        }
        double train = price(c, "trainprice");
        invoice.addProperty("trainPrice_", String.valueOf(train));
        invoice.addProperty("roomPrice_", "0.0");
        invoice.addProperty("foodPrice_", "0.0");
        invoice.addProperty("xuRoomPrice_", "0.0");
        invoice.addProperty("xuFoodPrice_", "0.0");
        invoice.addProperty("totalPrice_", String.valueOf(train));
        return StubApi.Reply.json(invoice);
    }

    private StubApi.Reply saveInvoice(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String plain = StubAes.plain(r.param("invoice"));
        JsonObject c = classOfUser(r.param("class_user_id"));
        if (c == null || StubApi.blank(plain)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject invoice = com.google.gson.JsonParser.parseString(plain).getAsJsonObject();
        invoice.addProperty("class_user_id", r.param("class_user_id").trim());
        JsonArray invoices = records(c, "invoices");
        for (int i = invoices.size() - 1; i >= 0; i--) {
            if (r.param("class_user_id").trim().equals(StubData.text(invoices.get(i).getAsJsonObject(), "class_user_id"))) {
                invoices.remove(i);
            }
        }
        invoices.add(invoice);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("msg", "发票信息已保存");
        return StubApi.Reply.json(reply);
    }

    /** POST /V2/trainClassPrice/trainClassPrice_queryInvoiceList (name, pageNow): the payers' invoice heads. */
    private StubApi.Reply invoiceHeads(StubBackend.Request r) {
        String name = r.param("name");
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("invoiceHeads")) {
            String header = StubData.text(e.getAsJsonObject(), "header");
            if (StubApi.blank(name) || header != null && header.contains(name.trim())) {
                list.add(e);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("invoiceList", list);
        return StubApi.Reply.json(reply);
    }

    /** The class a class_user_id (classUserId) belongs to, or null. */
    JsonObject classOfUser(String classUserId) {
        for (JsonElement e : api.data.array("trainClasses")) {
            for (JsonElement u : StubApi.arrayOf(e.getAsJsonObject(), "users")) {
                if (classUserId != null && classUserId.trim().equals(classUserId(e.getAsJsonObject(), u.getAsString()))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static double price(JsonObject c, String field) {
        JsonElement e = c.get(field);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    // ---- live classes (:10110): getLiveList -> {success, data:[LivingItemBean]}; liveInfo (liveId) -> the room

    private StubApi.Reply lives(StubBackend.Request r) {
        if (user(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("lives")) {
            JsonObject bean = e.getAsJsonObject().deepCopy();
            bean.remove("room");
            list.add(bean);
        }
        return StubApi.trainReply(true, null, list);
    }

    private StubApi.Reply live(StubBackend.Request r) {
        if (user(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("liveId");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        for (JsonElement e : api.data.array("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (id.trim().equals(StubData.text(l, "id"))) {
                JsonObject info = l.deepCopy();
                // livestatus 0: the room is open (status 1 live now, 2 not begun, 3 over)
                info.addProperty("livestatus", 0);
                return StubApi.trainReply(true, null, info);
            }
        }
        return StubApi.trainReply(false, "直播不存在", null);
    }

    // ---- materials of a class: POST /gansuTrainApiV2/trainclass/getTrainClassMaterial (trainclassid)

    private StubApi.Reply materials(StubBackend.Request r) {
        if (user(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.trainReply(false, "培训班不存在", null);
        }
        return StubApi.trainReply(true, null, StubApi.arrayOf(c, "materials"));
    }

    // ---- question banks of a class: the list (trainclassid, pageNow) and a bank's questions (tiku_id)

    private StubApi.Reply banks(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "banks")) {
            JsonObject bank = e.getAsJsonObject().deepCopy();
            bank.remove("questions");
            bank.addProperty("trainclassid", StubData.text(c, "id"));
            // ispay_: 1 free or bought, 2 to be bought
            bank.addProperty("ispay_", bankOpen(e.getAsJsonObject(), regname) ? 1 : 2);
            list.add(bank);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(list.size(), CLASS_PAGE_SIZE));
        reply.add("tikuList", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** {rows: questions} of a class bank; 519 for a bank not bought; null for a bank of no class. */
    private StubApi.Reply bankQuestions(StubBackend.Request r) {
        String id = r.param("tiku_id");
        for (JsonElement c : api.data.array("trainClasses")) {
            for (JsonElement e : StubApi.arrayOf(c.getAsJsonObject(), "banks")) {
                JsonObject bank = e.getAsJsonObject();
                if (id != null && id.trim().equals(StubData.text(bank, "tikuid"))) {
                    String regname = user(r);
                    if (regname == null) {
                        return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
                    }
                    if (!bankOpen(bank, regname)) {
                        return StubApi.Reply.text(200, "519");
                    }
                    JsonArray rows = new JsonArray();
                    for (JsonElement q : StubApi.arrayOf(bank, "questions")) {
                        JsonObject row = q.getAsJsonObject().deepCopy();
                        row.addProperty("tikuid", StubData.text(bank, "tikuid"));
                        rows.add(row);
                    }
                    JsonObject reply = new JsonObject();
                    reply.add("rows", rows);
                    return StubApi.Reply.json(reply);
                }
            }
        }
        return null;
    }

    boolean bankOpen(JsonObject bank, String regname) {
        return price(bank, "price") <= 0 || api.paid.contains(regname + "\u0000" + StubData.text(bank, "tikuid"));
    }

    // ---- learning records: GET /V2/trainRecord/trainRecord_getRecordList (user_id, pageNow, type) -> {pageCount, rows}

    private StubApi.Reply learnRecords(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.data.array("trainRecords")) {
            if (regname.equals(StubData.text(e.getAsJsonObject(), "user"))) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("user");
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(rows.size(), CLASS_PAGE_SIZE));
        reply.add("rows", StubApi.page(rows, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    // ---- class fees: the user's price record, the order, and the order's state (paid only when a test says so)

    /** POST /V2/trainClassPrice/trainClassPrice_queryUserTrainPrice (trainclassid, class_user_id). */
    private StubApi.Reply userPrice(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("trainclassid"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        // the class user is the session's (the screen may not know its class_user_id yet, right after joining)
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null || !StubData.has(c, "users", regname)) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        boolean paid = paid(c, regname);
        JsonArray meals = StubApi.arrayOf(c, "meals");
        double food = mealPrice(c);
        JsonObject p = new JsonObject();
        p.addProperty("id", "p-" + classUserId(c, regname));
        p.addProperty("t_class_user_id", classUserId(c, regname));
        p.addProperty("trainclassid_", StubData.text(c, "id"));
        p.addProperty("trainclassname_", StubData.text(c, "name"));
        p.addProperty("class_price_", price(c, "trainprice"));
        p.addProperty("t_train_price_status", paid ? "1" : "0");
        p.addProperty("t_train_price", price(c, "trainprice"));
        p.addProperty("t_food_price_status", meals.size() == 0 ? "2" : paid ? "1" : "0");
        p.addProperty("t_food_price", food);
        p.addProperty("t_room_price_status", "2");
        p.addProperty("room_type", 0);
        p.add("trainclassUserEatFoodTimeList_", meals);
        p.add("trainclassUserRoomTimeList_", new JsonArray());
        return StubApi.Reply.json(p);
    }

    /** POST …/trainClassPrice/saveTrainclassOrder (classorder: AES(class_user_id#class_id#…)#…) -> the order. */
    private StubApi.Reply saveOrder(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        // classorder = AES(AES(text) + "#" + MD5(text)), text = class_user_id#class_id#room#room type#…
        String outer = StubApi.blank(r.param("classorder")) ? null : StubAes.plain(r.param("classorder"));
        String[] sealed = outer == null ? new String[0] : outer.split("#");
        String plain = sealed.length == 2 ? StubAes.plain(sealed[0]) : null;
        if (plain == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (!md5(plain).equalsIgnoreCase(sealed[1])) {
            return StubApi.Reply.text(200, "518");
        }
        String[] parts = plain.split("#");
        JsonObject c = parts.length > 1 ? trainClass(parts[1]) : null;
        if (c == null || !StubData.has(c, "users", regname)) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        if (paid(c, regname)) {
            return StubApi.Reply.text(200, "521");
        }
        JsonObject order = order(c, regname);
        if (order == null) {
            double food = mealPrice(c);
            order = new JsonObject();
            order.addProperty("id", "o-" + classUserId(c, regname));
            order.addProperty("user", regname);
            order.addProperty("user_id", StubData.text(api.data.user("regname", regname), "id"));
            order.addProperty("out_trade_no", "T" + System.currentTimeMillis());
            order.addProperty("body", StubData.text(c, "name"));
            order.addProperty("resouce_type", "3");
            order.addProperty("resouce_id", StubData.text(c, "id"));
            order.addProperty("trainprice_", price(c, "trainprice"));
            order.addProperty("trainprice_status_", "0");
            order.addProperty("foodprice_", food);
            order.addProperty("total_amount", price(c, "trainprice") + food);
            order.addProperty("gmt_create", LocalDateTime.now().format(TIME));
            records(c, "orders").add(order);
        }
        return StubApi.trainReply(true, null, orderBean(c, order, regname));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- meals of a class user: the booked days (userMeals), the canteen's records (mealRecords), renewal orders

    /** GET …/trainClass_getUserFoorNumRecord (class_user_id, pageNow, time) -> {classFoodCount, classFoodRecordList, pageCount}:
     *  each booked day with 1 for a meal taken, 2 for a meal booked and not taken; the records up to time, newest first. */
    private StubApi.Reply mealRecords(StubBackend.Request r) {
        String classUserId = r.param("class_user_id");
        JsonObject c = classOfUser(classUserId);
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        String regname = regnameOf(c, classUserId);
        String until = StubApi.blank(r.param("time")) ? LocalDateTime.now().format(TIME) : r.param("time").trim();
        JsonArray records = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "mealRecords")) {
            JsonObject m = e.getAsJsonObject();
            if (regname.equals(StubData.text(m, "user")) && StubData.text(m, "eat_food_time").compareTo(until) <= 0) {
                JsonObject row = m.deepCopy();
                row.remove("user");
                row.addProperty("class_user_id", classUserId.trim());
                records.add(row);
            }
        }
        JsonArray sorted = new JsonArray();
        records.asList().stream().sorted((a, b) -> StubData.text(b.getAsJsonObject(), "eat_food_time")
                .compareTo(StubData.text(a.getAsJsonObject(), "eat_food_time"))).forEach(sorted::add);
        JsonArray days = new JsonArray();
        for (JsonObject day : bookedDays(c, regname)) {
            for (int i = 0; i < MEAL_FIELDS.length; i++) {
                if (StubApi.number(StubData.text(day, MEAL_FIELDS[i]), 0) == 1) {
                    boolean taken = false;
                    for (JsonElement e : records) {
                        JsonObject m = e.getAsJsonObject();
                        taken |= String.valueOf(i + 1).equals(StubData.text(m, "eat_food_type"))
                                && StubData.text(m, "eat_food_time").startsWith(StubData.text(day, "eat_time"));
                    }
                    day.addProperty(MEAL_FIELDS[i], taken ? 1 : 2);
                }
            }
            days.add(day);
        }
        JsonObject reply = new JsonObject();
        reply.add("classFoodCount", days);
        reply.add("classFoodRecordList", StubApi.page(sorted, StubApi.number(r.param("pageNow"), 1), CLASS_PAGE_SIZE));
        reply.addProperty("pageCount", StubApi.pages(sorted.size(), CLASS_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** A booked day's meal fields, in the order of the meal codes (1 breakfast, 2 lunch, 3 dinner). */
    private static final String[] MEAL_FIELDS = {"is_breakfast_", "is_lunch_", "is_dinner_"};

    /** The user's booked days of the class: {eat_time, is_breakfast_, is_lunch_, is_dinner_} with 1 for a booked meal. */
    private static java.util.List<JsonObject> bookedDays(JsonObject c, String regname) {
        java.util.List<JsonObject> days = new java.util.ArrayList<>();
        for (JsonElement e : StubApi.arrayOf(c, "userMeals")) {
            if (regname.equals(StubData.text(e.getAsJsonObject(), "user"))) {
                JsonObject day = e.getAsJsonObject().deepCopy();
                day.remove("user");
                days.add(day);
            }
        }
        return days;
    }

    /** POST …/trainClassPrice_queryXufei (class_user_id, trainclassid) -> {eatTimeList, startTime, endTime, xufeiTimeMap}:
     *  the booked days, the days that can still be booked (today or the class's start, to its end) and the booked
     *  meals of each day as codes (1 breakfast, 2 lunch, 3 dinner). */
    private StubApi.Reply renewals(StubBackend.Request r) {
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null || c != classOfUser(r.param("class_user_id"))) {
            return StubApi.trainReply(false, "您未参加此培训班", null);
        }
        String regname = regnameOf(c, r.param("class_user_id"));
        JsonArray booked = new JsonArray();
        JsonObject codes = new JsonObject();
        for (JsonObject day : bookedDays(c, regname)) {
            booked.add(day);
            JsonArray meals = new JsonArray();
            for (int i = 0; i < MEAL_FIELDS.length; i++) {
                if (StubApi.number(StubData.text(day, MEAL_FIELDS[i]), 0) == 1) {
                    meals.add(String.valueOf(i + 1));
                }
            }
            codes.add(StubData.text(day, "eat_time"), meals);
        }
        String today = LocalDate.now().toString();
        String start = StubData.text(c, "starttime");
        JsonObject index = new JsonObject();
        index.addProperty("startTime", start.compareTo(today) > 0 ? start : today);
        index.addProperty("endTime", StubData.text(c, "endtime"));
        index.add("eatTimeList", booked);
        index.add("xufeiTimeMap", codes);
        return StubApi.trainReply(true, null, index);
    }

    /** POST …/trainClassPrice/saveXufeiOrder (xufeiClassOrder: AES(AES(text) + "#" + SM3(text)), text =
     *  class_user_id#trainclassid#{day: [meal codes]}): an unpaid renewal order in the orders list, priced by the
     *  class's meal prices. */
    private StubApi.Reply saveRenewal(StubBackend.Request r) {
        String outer = StubApi.blank(r.param("xufeiClassOrder")) ? null : StubAes.plain(r.param("xufeiClassOrder"));
        String[] sealed = outer == null ? new String[0] : outer.split("#");
        String plain = sealed.length == 2 ? StubAes.plain(sealed[0]) : null;
        if (plain == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (!sm3(plain).equalsIgnoreCase(sealed[1])) {
            return StubApi.Reply.text(200, "518");
        }
        String[] parts = plain.split("#", 3);
        JsonObject c = parts.length == 3 ? trainClass(parts[1]) : null;
        if (c == null || c != classOfUser(parts[0])) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        String regname = regnameOf(c, parts[0]);
        JsonObject meals = com.google.gson.JsonParser.parseString(parts[2]).getAsJsonObject();
        String[] prices = {"breakfastprice", "lunchprice", "dinnerprice"};
        double total = 0;
        for (String day : meals.keySet()) {
            for (JsonElement code : meals.getAsJsonArray(day)) {
                total += price(c, prices[Integer.parseInt(code.getAsString()) - 1]);
            }
        }
        JsonArray orders = api.data.array("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", "x" + (orders.size() + 1));
        order.addProperty("user_id", StubData.text(api.data.user("regname", regname), "id"));
        order.addProperty("out_trade_no", "X" + System.currentTimeMillis());
        order.addProperty("body", StubData.text(c, "name") + "餐饮续费");
        order.addProperty("total_amount", total);
        order.addProperty("trade_status", "WAIT_BUYER_PAY");
        order.addProperty("gmt_create", LocalDateTime.now().format(TIME));
        order.addProperty("resouce_type", "4");
        order.addProperty("resouce_id", parts[0].trim());
        order.add("meals", meals);
        orders.add(order);
        return StubApi.trainReply(true, null, order);
    }

    static String sm3(String text) {
        org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();
        byte[] in = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] out = new byte[digest.getDigestSize()];
        digest.update(in, 0, in.length);
        digest.doFinal(out, 0);
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- teaching materials of a class: POST …/classMaterial/getClassMaterialList (trainclassId, pageNow) -> a page
    //      of {id, name, type (1, 2 pictures, 3 video, 4 audio), path, imgPrefix, imgcount}

    private StubApi.Reply classMaterials(StubBackend.Request r) {
        if (user(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null) {
            return StubApi.trainReply(false, "培训班不存在", null);
        }
        JsonArray all = StubApi.arrayOf(c, "classMaterials");
        int pageNow = StubApi.number(r.param("pageNow"), 1);
        JsonObject page = new JsonObject();
        page.add("records", StubApi.page(all, pageNow, CLASS_PAGE_SIZE));
        page.addProperty("total", all.size());
        page.addProperty("current", pageNow);
        page.addProperty("pages", StubApi.pages(all.size(), CLASS_PAGE_SIZE));
        return StubApi.trainReply(true, null, page);
    }

    // ---- grade summary: POST …/classUserGrade/getClassUserGrade (trainclassId) -> the session user's grades

    /** The user's grade record of the class (grades), its hours from the class's periods, full attendance when the
     *  user missed, left and came late on no day. */
    private StubApi.Reply grades(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null || !StubData.has(c, "users", regname)) {
            return StubApi.trainReply(false, "您未参加此培训班", null);
        }
        for (JsonElement e : StubApi.arrayOf(c, "grades")) {
            JsonObject g = e.getAsJsonObject();
            if (regname.equals(StubData.text(g, "user"))) {
                JsonObject data = g.deepCopy();
                data.remove("user");
                data.addProperty("classuserid", classUserId(c, regname));
                data.addProperty("trainhour", (int) price(c, "periods"));
                data.addProperty("attendancestauts", StubApi.number(StubData.text(g, "nojoinnumber"), 0)
                        + StubApi.number(StubData.text(g, "leavenumber"), 0) + StubApi.number(StubData.text(g, "latenumber"), 0) == 0 ? 1 : 0);
                return StubApi.trainReply(true, null, data);
            }
        }
        return StubApi.trainReply(false, "暂无成绩", null);
    }

    /** The meals booked for the class (its meals: one record a day, 1 for each meal taken) at the class's prices. */
    static double mealPrice(JsonObject c) {
        double food = 0;
        for (JsonElement e : StubApi.arrayOf(c, "meals")) {
            JsonObject m = e.getAsJsonObject();
            food += StubApi.number(StubData.text(m, "is_breakfast_"), 0) * price(c, "breakfastprice")
                    + StubApi.number(StubData.text(m, "is_lunch_"), 0) * price(c, "lunchprice")
                    + StubApi.number(StubData.text(m, "is_dinner_"), 0) * price(c, "dinnerprice");
        }
        return food;
    }

    JsonObject orderBean(JsonObject c, JsonObject order, String regname) {
        JsonObject bean = order.deepCopy();
        bean.remove("user");
        bean.addProperty("trade_status", paid(c, regname) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        return bean;
    }

    /** The class and the order of this order_id, or null when it is no class order. */
    private JsonObject[] classOrder(String orderId) {
        for (JsonElement e : api.data.array("trainClasses")) {
            for (JsonElement o : StubApi.arrayOf(e.getAsJsonObject(), "orders")) {
                if (orderId != null && orderId.trim().equals(StubData.text(o.getAsJsonObject(), "id"))) {
                    return new JsonObject[] {e.getAsJsonObject(), o.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** POST /V2/orders/orders_queryOrderDetail (order_id) -> {status: paid, msg}; null for no class order. */
    private StubApi.Reply orderPaid(StubBackend.Request r) {
        JsonObject[] found = classOrder(r.param("order_id"));
        if (found == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        boolean paid = paid(found[0], StubData.text(found[1], "user"));
        reply.addProperty("status", paid);
        reply.addProperty("msg", paid ? "订单已支付" : "订单未支付");
        return StubApi.Reply.json(reply);
    }

    /** POST /V2/orders/orders_getOrderDetail (order_id) -> Orders; null for no class order. */
    private StubApi.Reply orderDetail(StubBackend.Request r) {
        JsonObject[] found = classOrder(r.param("order_id"));
        if (found == null) {
            return null;
        }
        return StubApi.Reply.json(orderBean(found[0], found[1], StubData.text(found[1], "user")));
    }

    /** POST /V2/orders/orders_alipayOrder | orders_wxpayOrder (order_id): the signed order the pay SDK gets, which
     *  the stand-in SDK answers unpaid; 521 once the order is paid. */
    private StubApi.Reply payOrder(StubBackend.Request r) {
        JsonObject[] found = classOrder(r.param("order_id"));
        if (found == null) {
            return null;
        }
        if (paid(found[0], StubData.text(found[1], "user"))) {
            return StubApi.Reply.text(200, "521");
        }
        return StubApi.Reply.text(200, "app_id=stub&biz_content=" + StubData.text(found[1], "out_trade_no"));
    }

    // ---- class lessons (courses of a class, its "learns"): the list, a course's lessons, the user's learning
    // record (records: user, lessonId, position, finished) and the comments with their replies and likes

    /** POST …/classLearn/getLearnList (trainclassId, pageNow, finishtype "" / "0" / "1", isElective "1" / "2", name)
     *  -> data: one page of TrainLessonItemBean; progress is the part of the course's lessons the user finished. */
    private StubApi.Reply classLearns(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null) {
            return StubApi.trainReply(false, "培训班不存在", null);
        }
        String finish = StubApi.blank(r.param("finishtype")) ? null : r.param("finishtype").trim();
        String elective = StubApi.blank(r.param("isElective")) ? null : r.param("isElective").trim();
        String name = r.param("name");
        JsonArray all = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "learns")) {
            JsonObject l = e.getAsJsonObject();
            int progress = learnProgress(l, regname);
            if (elective != null && !elective.equals(StubData.text(l, "isElective"))
                    || finish != null && !finish.equals(progress == 100 ? "1" : "0")
                    || !StubApi.blank(name) && !String.valueOf(StubData.text(l, "name")).contains(name.trim())) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String f : new String[] {"learnId", "name", "img", "type"}) {
                item.add(f, l.get(f));
            }
            item.addProperty("progress", progress);
            all.add(item);
        }
        return classPage(all, r);
    }

    /** POST …/classLearn/getLearnLessonList (learnId, trainclassId) -> data: TrainClassLessonDataBean, each lesson
     *  with the user's position and finishStatus, lastWatchLesson the lesson the user saved last. */
    private StubApi.Reply learnLessons(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject l = classLearn(r.param("learnId"));
        if (l == null) {
            return StubApi.trainReply(false, "课程不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("learnName", l.get("name"));
        for (String f : new String[] {"teacher", "knowledgeName", "briefIntroduction", "img"}) {
            data.add(f, l.get(f));
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(l, "lessons")) {
            JsonObject lesson = e.getAsJsonObject().deepCopy();
            JsonObject record = learnRecord(l, regname, StubData.text(lesson, "lessonId"));
            lesson.addProperty("id", StubData.text(lesson, "lessonId"));
            lesson.add("learnId", l.get("learnId"));
            lesson.addProperty("position", record == null ? 0 : record.get("position").getAsDouble());
            lesson.addProperty("finishStatus", record != null && StubData.flag(record, "finished") ? 1 : 0);
            records.add(lesson);
        }
        data.add("records", records);
        String last = null;
        String lastTime = "";
        for (JsonElement e : StubApi.arrayOf(l, "records")) {
            JsonObject record = e.getAsJsonObject();
            if (regname.equals(StubData.text(record, "user")) && StubData.text(record, "time").compareTo(lastTime) > 0) {
                last = StubData.text(record, "lessonId");
                lastTime = StubData.text(record, "time");
            }
        }
        if (last != null) {
            data.addProperty("lastWatchLesson", last);
        }
        return StubApi.trainReply(true, null, data);
    }

    /** POST …/classLearn/saveLearnRecord (trainclassId, learnId, lessonId, position in s) keeps where the user is;
     *  overLessonPlay (trainclassId, learnId, lessonId) marks the lesson finished. */
    private StubApi.Reply saveLearnRecord(StubBackend.Request r, boolean over) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject l = classLearn(r.param("learnId"));
        String lessonId = r.param("lessonId");
        if (l == null || StubApi.blank(lessonId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject record = learnRecord(l, regname, lessonId.trim());
        if (record == null) {
            record = new JsonObject();
            record.addProperty("user", regname);
            record.addProperty("lessonId", lessonId.trim());
            record.addProperty("position", 0);
            record.addProperty("finished", false);
            records(l, "records").add(record);
        }
        if (over) {
            record.addProperty("finished", true);
        } else {
            record.addProperty("position", StubApi.number(r.param("position"), 0));
        }
        record.addProperty("time", LocalDateTime.now().format(TIME));
        return StubApi.trainReply(true, null, null);
    }

    /** POST …/classLearn/getlearnCommentList (learnId, trainclassId, pageNow) -> data: one page of
     *  TrainLessonTalkItemBean, newest first; the likes are the replies of flag 2. */
    private StubApi.Reply learnComments(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject l = classLearn(r.param("learnId"));
        if (l == null) {
            return StubApi.trainReply(false, "课程不存在", null);
        }
        String userId = StubData.text(api.data.user("regname", regname), "id");
        JsonArray all = new JsonArray();
        JsonArray comments = StubApi.arrayOf(l, "comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject bean = comments.get(i).getAsJsonObject().deepCopy();
            int likes = 0;
            int replies = 0;
            boolean liked = false;
            for (JsonElement e : StubApi.arrayOf(bean, "learnCommentReps")) {
                if (StubApi.number(StubData.text(e.getAsJsonObject(), "flag"), 0) == 2) {
                    likes++;
                    liked |= String.valueOf(userId).equals(StubData.text(e.getAsJsonObject(), "userId"));
                } else {
                    replies++;
                }
            }
            bean.addProperty("like", likes);
            bean.addProperty("liked", liked);
            bean.addProperty("reply", replies);
            bean.addProperty("picture", StubData.text(api.data.user("id", StubData.text(bean, "userId")), "picture"));
            all.add(bean);
        }
        return classPage(all, r);
    }

    /** POST …/classLearn/learnComment (learnId, trainclassId, learnName, content, commentId): the user's comment. */
    private StubApi.Reply saveLearnComment(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject l = classLearn(r.param("learnId"));
        if (l == null || StubApi.blank(r.param("content")) || StubApi.blank(r.param("commentId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject user = api.data.user("regname", regname);
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", r.param("commentId").trim());
        comment.addProperty("userId", StubData.text(user, "id"));
        comment.addProperty("userName", StubData.text(user, "name"));
        comment.addProperty("userLevel", StubData.text(user, "userlev"));
        comment.addProperty("content", r.param("content"));
        comment.addProperty("createTime", LocalDateTime.now().format(TIME));
        comment.add("learnCommentReps", new JsonArray());
        records(l, "comments").add(comment);
        return StubApi.trainReply(true, null, null);
    }

    /** POST …/classLearn/learnCommentRep (pid: a comment or one of its replies, repId, content, repUserId,
     *  repUserName, flag 1) and learnCommentLike (pid: the comment, repId, flag 2): a reply or a like of the user
     *  under the comment; a user likes a comment once. */
    private StubApi.Reply saveLearnCommentRep(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject comment = learnComment(r.param("pid"));
        int flag = StubApi.number(r.param("flag"), 1);
        if (comment == null || StubApi.blank(r.param("repId")) || flag == 1 && StubApi.blank(r.param("content"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject user = api.data.user("regname", regname);
        JsonArray reps = records(comment, "learnCommentReps");
        if (flag == 2) {
            for (JsonElement e : reps) {
                if (StubApi.number(StubData.text(e.getAsJsonObject(), "flag"), 0) == 2
                        && String.valueOf(StubData.text(user, "id")).equals(StubData.text(e.getAsJsonObject(), "userId"))) {
                    return StubApi.Reply.text(200, "503");
                }
            }
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("repId", r.param("repId").trim());
        rep.addProperty("userId", StubData.text(user, "id"));
        rep.addProperty("userName", StubData.text(user, "name"));
        rep.addProperty("repUserId", flag == 2 ? StubData.text(comment, "userId") : r.param("repUserId"));
        rep.addProperty("repUserName", flag == 2 ? StubData.text(comment, "userName") : r.param("repUserName"));
        if (flag == 1) {
            rep.addProperty("repContent", r.param("content"));
        }
        rep.addProperty("flag", flag);
        reps.add(rep);
        return StubApi.trainReply(true, null, rep);
    }

    /** POST …/classLearn/unlike (pid): the user's like of the comment taken back. */
    private StubApi.Reply unlikeLearnComment(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject comment = learnComment(r.param("pid"));
        if (comment == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        String userId = StubData.text(api.data.user("regname", regname), "id");
        JsonArray reps = records(comment, "learnCommentReps");
        for (int i = reps.size() - 1; i >= 0; i--) {
            JsonObject rep = reps.get(i).getAsJsonObject();
            if (StubApi.number(StubData.text(rep, "flag"), 0) == 2 && String.valueOf(userId).equals(StubData.text(rep, "userId"))) {
                reps.remove(i);
            }
        }
        return StubApi.trainReply(true, null, null);
    }

    /** POST …/classLearn/deleteComment (commentId: a comment or a reply of the user): removed. */
    private StubApi.Reply deleteLearnComment(StubBackend.Request r) {
        String regname = user(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("commentId");
        String userId = StubData.text(api.data.user("regname", regname), "id");
        for (JsonElement c : api.data.array("trainClasses")) {
            for (JsonElement l : StubApi.arrayOf(c.getAsJsonObject(), "learns")) {
                JsonArray comments = StubApi.arrayOf(l.getAsJsonObject(), "comments");
                for (int i = 0; i < comments.size(); i++) {
                    JsonObject comment = comments.get(i).getAsJsonObject();
                    if (id != null && id.trim().equals(StubData.text(comment, "commentId"))
                            && String.valueOf(userId).equals(StubData.text(comment, "userId"))) {
                        comments.remove(i);
                        return StubApi.trainReply(true, null, null);
                    }
                    JsonArray reps = StubApi.arrayOf(comment, "learnCommentReps");
                    for (int j = 0; j < reps.size(); j++) {
                        JsonObject rep = reps.get(j).getAsJsonObject();
                        if (id != null && id.trim().equals(StubData.text(rep, "repId"))
                                && String.valueOf(userId).equals(StubData.text(rep, "userId"))) {
                            reps.remove(j);
                            return StubApi.trainReply(true, null, null);
                        }
                    }
                }
            }
        }
        return StubApi.Reply.text(200, StubApi.NOT_FOUND);
    }

    /** The course (learnId) of any class, or null. */
    JsonObject classLearn(String learnId) {
        for (JsonElement c : api.data.array("trainClasses")) {
            for (JsonElement l : StubApi.arrayOf(c.getAsJsonObject(), "learns")) {
                if (learnId != null && learnId.trim().equals(StubData.text(l.getAsJsonObject(), "learnId"))) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The class course comment of this id, or the comment holding the reply of this id, or null. */
    JsonObject learnComment(String id) {
        for (JsonElement c : api.data.array("trainClasses")) {
            for (JsonElement l : StubApi.arrayOf(c.getAsJsonObject(), "learns")) {
                for (JsonElement e : StubApi.arrayOf(l.getAsJsonObject(), "comments")) {
                    JsonObject comment = e.getAsJsonObject();
                    if (id != null && id.trim().equals(StubData.text(comment, "commentId"))) {
                        return comment;
                    }
                    for (JsonElement rep : StubApi.arrayOf(comment, "learnCommentReps")) {
                        if (id != null && id.trim().equals(StubData.text(rep.getAsJsonObject(), "repId"))) {
                            return comment;
                        }
                    }
                }
            }
        }
        return null;
    }

    static JsonObject learnRecord(JsonObject learn, String regname, String lessonId) {
        for (JsonElement e : StubApi.arrayOf(learn, "records")) {
            JsonObject record = e.getAsJsonObject();
            if (regname.equals(StubData.text(record, "user")) && String.valueOf(lessonId).equals(StubData.text(record, "lessonId"))) {
                return record;
            }
        }
        return null;
    }

    /** The percent of the course's lessons the user finished. */
    static int learnProgress(JsonObject learn, String regname) {
        JsonArray lessons = StubApi.arrayOf(learn, "lessons");
        int finished = 0;
        for (JsonElement e : lessons) {
            JsonObject record = learnRecord(learn, regname, StubData.text(e.getAsJsonObject(), "lessonId"));
            if (record != null && StubData.flag(record, "finished")) {
                finished++;
            }
        }
        return lessons.size() == 0 ? 0 : finished * 100 / lessons.size();
    }

    // ---- helpers

    /** The session's user, or else the one named by user_id / userId, or else the one user signed in: the app
     *  keeps its OkHttp session cookie for one host only (GlobalApplication.savecookice), and the anonymised
     *  hosts of its other requests to the training-class server carry none. */
    private String user(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            String id = !StubApi.blank(r.param("user_id")) ? r.param("user_id") : r.param("userId");
            regname = StubData.text(api.data.user("id", id), "regname");
        }
        if (regname == null && r.cookie("JSESSIONID") == null && new java.util.HashSet<>(api.sessions.values()).size() == 1) {
            regname = api.sessions.values().iterator().next();
        }
        return regname;
    }

    JsonObject trainClass(String id) {
        if (StubApi.blank(id)) {
            return null;
        }
        for (JsonElement e : api.data.array("trainClasses")) {
            if (id.trim().equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray records(JsonObject c, String field) {
        if (!c.has(field) || !c.get(field).isJsonArray()) {
            c.add(field, new JsonArray());
        }
        return c.getAsJsonArray(field);
    }

    boolean paid(JsonObject c, String regname) {
        return StubData.has(c, "paid", regname) || api.paid.contains(regname + "\u0000" + StubData.text(c, "id"));
    }

    static String classUserId(JsonObject c, String regname) {
        return "cu-" + StubData.text(c, "id") + "-" + regname;
    }

    /** The user of a class_user_id of class c (classUserId read back). */
    private static String regnameOf(JsonObject c, String classUserId) {
        return classUserId.trim().substring(classUserId(c, "").length());
    }

    /** A TrainClassBean for this user: the record's own fields, whether joined and paid, its head teachers. */
    JsonObject classBean(JsonObject c, String regname) {
        JsonObject bean = new JsonObject();
        for (String field : c.keySet()) {
            if (c.get(field).isJsonPrimitive()) {
                bean.add(field, c.get(field));
            }
        }
        boolean joined = StubData.has(c, "users", regname);
        bean.addProperty("isJoinClass", joined ? 1 : 0);
        bean.addProperty("_isPay", paid(c, regname) ? 1 : 2);
        JsonObject order = order(c, regname);
        bean.addProperty("isHaveOrder_", order != null && !paid(c, regname) ? 1 : 0);
        if (order != null) {
            bean.addProperty("order_id_", StubData.text(order, "id"));
        }
        if (joined) {
            bean.addProperty("class_user_id_", classUserId(c, regname));
        }
        bean.addProperty("status", StubApi.number(StubData.text(c, "train_status"), 0));
        bean.add("classTeacherList", teacherBeans(StubApi.arrayOf(c, "headTeachers")));
        return bean;
    }

    /** The class order this user made (saveTrainclassOrder), or null. */
    JsonObject order(JsonObject c, String regname) {
        for (JsonElement e : StubApi.arrayOf(c, "orders")) {
            if (regname.equals(StubData.text(e.getAsJsonObject(), "user"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray teacherBeans(JsonArray teachers) {
        JsonArray list = new JsonArray();
        for (JsonElement e : teachers) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (!StubApi.blank(StubData.text(t, "cell"))) {
                t.addProperty("cell", StubAes.encrypt(StubData.text(t, "cell")));
            }
            list.add(t);
        }
        return list;
    }
}
