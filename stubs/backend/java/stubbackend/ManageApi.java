// The project's stand-in backend (stubs/backend): the requests of the training classes of a manager or teacher, and the Dingxi branch,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class ManageApi implements StubApi.Area {

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubApi api;

    ManageApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/questioinbankApi/dxTrainClass/manageTrainClass":
                return managedClassPage(r);
            case "/gansuTrainApiV2/trainclass/manageTrainClass":
                return managedClassList(r);
            case "/gansuTrainApiV2/trainclass/getManageTrainClass":
                return managedClass(r);
            case "/V2/attendance/attendance_queryAttCount":
                return attendanceCount(r);
            case "/V2/attendance/attendance_queryAtt":
                return attendanceSigned(r);
            case "/V2/attendance/attendance_queryNoSignList":
                return attendanceNotSigned(r);
            case "/V2/attendance/attendance_signByManual":
                return signByManual(r);
            case "/V2/attendance/attendance_editDateLine":
                return editLateLine(r);
            case "/gansuTrainApiV2/trainclass/getTrainClassReportMrg":
                return signups(r);
            case "/gansuTrainApiV2/classImpMaterial/getTrainImplList":
                return materials(r);
            case "/gansuTrainApiV2/classImpMaterial/implementationUpload":
                return uploadMaterial(r);
            case "/gansuTrainApiV2/classImpMaterial/deleteImpMaterial":
                return deleteMaterial(r);
            case "/gansuTrainApiV2/classUser/getClassUserList":
                return classUsers(r, true);
            case "/gansuTrainApiV2/classUser/getNoClassUserList":
                return classUsers(r, false);
            case "/gansuTrainApiV2/classUser/addClassUser":
                return changeClassUser(r, true);
            case "/gansuTrainApiV2/classUser/removeClassUser":
                return changeClassUser(r, false);
            case "/gansuTrainApiV2/classSchdule/getClassSchduleList":
            case "/gansuTrainApiV2/classSchdule/editClassSchduleList":
                return schedule(r);
            case "/gansuTrainApiV2/classSchdule/deleteClassSchdule":
                return deleteSchedule(r);
            case "/gansuTrainApiV2/classSchdule/getEditClassSchduleInfo":
                return scheduleInfo(r);
            case "/gansuTrainApiV2/classSchdule/updateClassSchdule":
                return updateSchedule(r);
            case "/gansuTrainApiV2/trainclassSta/getTrainStatistics":
                return planStatistics(r);
            case "/gansuTrainApiV2/trainclassSta/getTrainProject":
                return planProject(r);
            case "/gansuTrainApiV2/trainclassSta/getTrainPlanClass":
                return planClass(r);
            case "/questioinbankApi/homePage/homeIndex":
                return dingxiHome(r);
            case "/questioinbankApi/homePage/loadingNewestList":
                return dingxiNewest(r);
            case "/questioinbankApi/dxTrainClass/trainClassIndex":
                return dingxiClassIndex(r);
            case "/questioinbankApi/dxTrainClass/trainclassList":
                return dingxiClassList(r);
            case "/questioinbankApi/dxClassMessage/getClassMessageList":
                return dingxiMessages(r);
            case "/questioinbankApi/dxTrainClass/createTrainClass":
                return dingxiCreateClass(r);
            case "/gansuTrainApiV2/trainclass/getDingXiTrainClassList":
                return dingxiClassTab(r);
            case "/questioinbankApi/userBaseInfo/getUserBaseInfo":
                return dingxiProfile(r);
            case "/questioinbankApi/userBaseInfo/getCompanyList":
                return dingxiChoices(r, "dxOrgs");
            case "/questioinbankApi/userBaseInfo/getPostList":
                return dingxiChoices(r, "dxPosts");
            case "/questioinbankApi/userBaseInfo/saveBaseUserInfo":
                return dingxiSaveProfile(r);
            case "/questioinbankApi/homePage/getStationLearnList":
                return dingxiStations(r);
            case "/questioinbankApi/homePage/getLearnBykngId":
                return dingxiLearnsOfKnowledge(r);
            case "/questioinbankApi/learn/getAllLearn":
                return dingxiAllLearns(r, true);
            case "/questioinbankApi/learn/loadingAllLearn":
                return dingxiAllLearns(r, false);
            case "/questioinbankApi/homePage/queTypeList":
                return dingxiQuestionTypes(r);
            case "/questioinbankApi/homePage/postQuestion":
                return dingxiQuestionBanks(r);
            case "/questioinbankApi/questionbank/doCollect":
                return dingxiCollect(r, true);
            case "/questioinbankApi/questionbank/cancelCollect":
                return dingxiCollect(r, false);
            default:
                return null;
        }
    }

    /**
     * The user of a request: by its JSESSIONID cookie, else (the app's OkGo client keeps the cookie for one host only)
     * by its user_id parameter, else the one user signed in to this backend; null when none of these tells.
     */
    private String userOf(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null && !StubApi.blank(r.param("user_id"))) {
            regname = StubData.text(api.data.user("id", r.param("user_id").trim()), "regname");
        }
        if (regname == null && new HashSet<>(api.sessions.values()).size() == 1) {
            regname = api.sessions.values().iterator().next();
        }
        return regname;
    }

    // ---- the classes a manager or teacher manages (trainClasses with the user in "managers")

    private JsonArray managedBy(String regname, String name) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("trainClasses")) {
            JsonObject c = e.getAsJsonObject();
            String className = StubData.text(c, "name");
            if (StubData.has(c, "managers", regname)
                    && (StubApi.blank(name) || className != null && className.contains(name.trim()))) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject trainClass(String id) {
        for (JsonElement e : api.data.array("trainClasses")) {
            if (id != null && id.trim().equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1 not begun, 2 running, 3 ended. */
    private static int status(JsonObject c) {
        String today = LocalDate.now().toString();
        String start = StubData.text(c, "actualStart");
        String end = StubData.text(c, "actualEnd");
        if (!StubApi.blank(start) && start.compareTo(today) > 0) {
            return 1;
        }
        return !StubApi.blank(end) && end.compareTo(today) < 0 ? 3 : 2;
    }

    private static JsonObject pageOf(JsonArray all, int pageNow, String listName) {
        JsonObject page = new JsonObject();
        page.add(listName, StubApi.page(all, pageNow, PAGE_SIZE));
        page.addProperty("total", all.size());
        page.addProperty("size", PAGE_SIZE);
        page.addProperty("current", pageNow);
        page.addProperty("pages", StubApi.pages(all.size(), PAGE_SIZE));
        return page;
    }

    /** POST /questioinbankApi/dxTrainClass/manageTrainClass (pageNow, name): TrainClassListBean. */
    private StubApi.Reply managedClassPage(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : managedBy(regname, r.param("name"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String f : new String[] {"id", "name", "address", "actualStart", "actualEnd"}) {
                item.addProperty(f, StubData.text(c, f));
            }
            item.addProperty("classCode", StubData.text(c, "code"));
            item.addProperty("status", status(c));
            records.add(item);
        }
        return StubApi.trainReply(true, null, pageOf(records, StubApi.number(r.param("pageNow"), 1), "records"));
    }

    /** POST /gansuTrainApiV2/trainclass/manageTrainClass (pageNow): TrainClassPersonalBean, TrainClassBean rows. */
    private StubApi.Reply managedClassList(StubBackend.Request r) {
        String regname = userOf(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : managedBy(regname, null)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", StubData.text(c, "id"));
            bean.addProperty("name", StubData.text(c, "name"));
            bean.addProperty("starttime", StubData.text(c, "actualStart"));
            bean.addProperty("endtime", StubData.text(c, "actualEnd"));
            bean.addProperty("address", StubData.text(c, "address"));
            bean.addProperty("address_name", StubData.text(c, "address"));
            bean.addProperty("classcode", StubData.text(c, "code"));
            bean.addProperty("code", StubData.text(c, "code"));
            // TrainClassBean.train_status: 0 running, 1 ended, 2 not begun
            int status = status(c);
            bean.addProperty("train_status", status == 2 ? "0" : status == 3 ? "1" : "2");
            bean.addProperty("scheme", StubData.text(c, "guidePath"));
            list.add(bean);
        }
        int pageNow = StubApi.number(r.param("pageNow"), 1);
        JsonObject data = new JsonObject();
        data.addProperty("pages", StubApi.pages(list.size(), PAGE_SIZE));
        data.add("list", StubApi.page(list, pageNow, PAGE_SIZE));
        return StubApi.trainReply(true, null, data);
    }

    /** POST /gansuTrainApiV2/trainclass/getManageTrainClass (trainclassId): TrainClassDetailBean. */
    private StubApi.Reply managedClass(StubBackend.Request r) {
        if (StubApi.blank(r.param("trainclassId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        JsonObject bean = new JsonObject();
        for (String f : new String[] {"id", "name", "actualStart", "actualEnd", "address", "guidePath"}) {
            bean.addProperty(f, StubData.text(c, f));
        }
        bean.addProperty("trainStyle", StubApi.number(StubData.text(c, "trainStyle"), 2));
        bean.addProperty("train_status", status(c));
        bean.addProperty("trainHour", StubApi.arrayOf(c, "schedule").size());
        return StubApi.trainReply(true, null, bean);
    }

    // ---- attendance (V2 server): the class's students, the records of who signed on a day and time slot

    private JsonObject userByName(String regname) {
        return api.data.user("regname", regname);
    }

    private JsonArray signed(JsonObject c, String date, String slot) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (date.equals(StubData.text(a, "date")) && slot.equals(StubData.text(a, "time_slot"))) {
                list.add(a);
            }
        }
        return list;
    }

    private String lateLine(JsonObject c, String date, String slot) {
        for (JsonElement e : StubApi.arrayOf(c, "lateLines")) {
            JsonObject l = e.getAsJsonObject();
            if (date.equals(StubData.text(l, "date")) && slot.equals(StubData.text(l, "time_slot"))) {
                return StubData.text(l, "lateline");
            }
        }
        return null;
    }

    /** POST /V2/attendance/attendance_queryAttCount (trainclass_id, date): the class size and each slot's count. */
    private StubApi.Reply attendanceCount(StubBackend.Request r) {
        String date = r.param("date");
        if (StubApi.blank(r.param("trainclass_id")) || StubApi.blank(date)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonArray rows = new JsonArray();
        for (String slot : new String[] {"0", "1", "2"}) {
            JsonObject row = new JsonObject();
            row.addProperty("time_slot", slot);
            row.addProperty("sign_num", String.valueOf(signed(c, date.trim(), slot).size()));
            // "1" not begun (a later day), "0" begun
            row.addProperty("_is_date", date.trim().compareTo(LocalDate.now().toString()) > 0 ? "1" : "0");
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", StubApi.arrayOf(c, "users").size());
        reply.add("rows", rows);
        return StubApi.Reply.json(reply);
    }

    /** POST /V2/attendance/attendance_queryAtt (trainclass_id, date, pageNow, time_slot): who signed, the late line. */
    private StubApi.Reply attendanceSigned(StubBackend.Request r) {
        String date = r.param("date");
        String slot = r.param("time_slot");
        if (StubApi.blank(r.param("trainclass_id")) || StubApi.blank(date) || StubApi.blank(slot)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        String line = lateLine(c, date.trim(), slot.trim());
        JsonArray rows = new JsonArray();
        int late = 0;
        for (JsonElement e : signed(c, date.trim(), slot.trim())) {
            JsonObject a = e.getAsJsonObject();
            JsonObject user = userByName(StubData.text(a, "user"));
            JsonObject row = new JsonObject();
            row.addProperty("id", StubData.text(a, "id"));
            row.addProperty("name", StubData.text(user, "name"));
            row.addProperty("sign_time", StubData.text(a, "sign_time"));
            row.addProperty("sign_status", 1);
            row.addProperty("trainclass_id", StubData.text(c, "id"));
            row.addProperty("time_slot", slot.trim());
            String signTime = StubData.text(a, "sign_time");
            if (line != null && signTime != null) {
                boolean isLate = signTime.substring(Math.min(11, signTime.length()), Math.min(16, signTime.length())).compareTo(line) > 0;
                row.addProperty("is_late", isLate ? "1" : "0");
                late += isLate ? 1 : 0;
            } else {
                row.addProperty("is_late", "");
            }
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", StubApi.page(rows, StubApi.number(r.param("pageNow"), 1), PAGE_SIZE));
        reply.addProperty("sign_num", rows.size());
        reply.addProperty("pageCount", StubApi.pages(rows.size(), PAGE_SIZE));
        if (line != null) {
            reply.addProperty("lateLine", line);
        }
        reply.addProperty("late_people_num", late);
        return StubApi.Reply.json(reply);
    }

    /** POST /V2/attendance/attendance_queryNoSignList (trainclass_id, date, pageNow, time_slot): the students not signed. */
    private StubApi.Reply attendanceNotSigned(StubBackend.Request r) {
        String date = r.param("date");
        String slot = r.param("time_slot");
        if (StubApi.blank(r.param("trainclass_id")) || StubApi.blank(date) || StubApi.blank(slot)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        if (c == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonArray signed = signed(c, date.trim(), slot.trim());
        JsonArray rows = new JsonArray();
        for (JsonElement u : StubApi.arrayOf(c, "users")) {
            boolean done = false;
            for (JsonElement a : signed) {
                done |= u.getAsString().equals(StubData.text(a.getAsJsonObject(), "user"));
            }
            JsonObject user = userByName(u.getAsString());
            if (!done && user != null) {
                // the row's id is the student's: the manual sign-in sends it back as user_id
                JsonObject row = new JsonObject();
                row.addProperty("id", StubData.text(user, "id"));
                row.addProperty("name", StubData.text(user, "name"));
                row.addProperty("sign_status", 0);
                row.addProperty("time_slot", slot.trim());
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", StubApi.page(rows, StubApi.number(r.param("pageNow"), 1), PAGE_SIZE));
        reply.addProperty("no_sign", rows.size());
        reply.addProperty("pageCount", StubApi.pages(rows.size(), PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    private static StubApi.Reply resultMsg(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", message);
        return StubApi.Reply.json(reply);
    }

    /** POST /V2/attendance/attendance_signByManual (trainclass_id, k_date, user_id, time, time_slot): signs a student in. */
    private StubApi.Reply signByManual(StubBackend.Request r) {
        String date = r.param("k_date");
        String time = r.param("time");
        String slot = r.param("time_slot");
        if (StubApi.blank(r.param("trainclass_id")) || StubApi.blank(date) || StubApi.blank(r.param("user_id"))
                || StubApi.blank(time) || StubApi.blank(slot)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        JsonObject user = api.data.user("id", r.param("user_id").trim());
        if (c == null || user == null || !StubData.has(c, "users", StubData.text(user, "regname"))) {
            return resultMsg("-1", "该学员不在本班");
        }
        for (JsonElement a : signed(c, date.trim(), slot.trim())) {
            if (StubData.text(user, "regname").equals(StubData.text(a.getAsJsonObject(), "user"))) {
                return resultMsg("-2", "该学员已签到");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", "at" + System.nanoTime());
        record.addProperty("user", StubData.text(user, "regname"));
        record.addProperty("date", date.trim());
        record.addProperty("time_slot", slot.trim());
        record.addProperty("sign_time", date.trim() + " " + time.trim() + ":00");
        record.addProperty("manual", true);
        if (!c.has("attendance")) {
            c.add("attendance", new JsonArray());
        }
        c.getAsJsonArray("attendance").add(record);
        return resultMsg("1", "签到成功");
    }

    /** POST /V2/attendance/attendance_editDateLine (trainclass_id, date, time_slot, lateline): the late line of a slot. */
    private StubApi.Reply editLateLine(StubBackend.Request r) {
        String date = r.param("date");
        String slot = r.param("time_slot");
        String line = r.param("lateline");
        if (StubApi.blank(r.param("trainclass_id")) || StubApi.blank(date) || StubApi.blank(slot) || StubApi.blank(line)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclass_id"));
        if (c == null) {
            return resultMsg("-1", "班级不存在");
        }
        if (!c.has("lateLines")) {
            c.add("lateLines", new JsonArray());
        }
        JsonArray lines = c.getAsJsonArray("lateLines");
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject l = lines.get(i).getAsJsonObject();
            if (date.trim().equals(StubData.text(l, "date")) && slot.trim().equals(StubData.text(l, "time_slot"))) {
                lines.remove(i);
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("date", date.trim());
        l.addProperty("time_slot", slot.trim());
        l.addProperty("lateline", line.trim());
        lines.add(l);
        return resultMsg("1", "设置成功");
    }

    // ---- sign-ups of a class

    /** POST /gansuTrainApiV2/trainclass/getTrainClassReportMrg (trainclassid, pageNow): TrainClassManagementBean. */
    private StubApi.Reply signups(StubBackend.Request r) {
        if (StubApi.blank(r.param("trainclassid"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "signups")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject user = userByName(StubData.text(s, "user"));
            JsonObject row = new JsonObject();
            row.addProperty("name", StubData.text(user, "name"));
            String org = StubData.text(user, "orgname_");
            row.addProperty("org", org != null ? org : StubData.text(user, "companyname_"));
            row.addProperty("create_time", StubData.text(s, "create_time"));
            if (!StubApi.blank(StubData.text(user, "cell"))) {
                row.addProperty("cell", StubAes.encrypt(StubData.text(user, "cell")));
            }
            list.add(row);
        }
        JsonObject users = new JsonObject();
        users.addProperty("pages", StubApi.pages(list.size(), PAGE_SIZE));
        users.add("list", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), PAGE_SIZE));
        JsonObject data = new JsonObject();
        data.addProperty("planNum", StubApi.number(StubData.text(c, "planNum"), 0));
        data.addProperty("joinNum", list.size());
        data.add("userList", users);
        return StubApi.trainReply(true, null, data);
    }

    // ---- implementation materials of a class

    /** POST /gansuTrainApiV2/classImpMaterial/getTrainImplList (pageNow, trainclassId): TrainClassImplBean. */
    private StubApi.Reply materials(StubBackend.Request r) {
        if (StubApi.blank(r.param("trainclassId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(c, "materials")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonObject user = userByName(StubData.text(m, "user"));
            m.remove("user");
            m.addProperty("username", StubData.text(user, "name"));
            records.add(m);
        }
        return StubApi.trainReply(true, null, pageOf(records, StubApi.number(r.param("pageNow"), 1), "records"));
    }

    /** POST multipart /gansuTrainApiV2/classImpMaterial/implementationUpload (trainclassid, name, the pictures). The
     *  compose screen posts it to a host the app keeps no cookie for, so without a session the material is the
     *  signed-in user's when only one user is signed in. */
    private StubApi.Reply uploadMaterial(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null && new HashSet<>(api.sessions.values()).size() == 1) {
            regname = api.sessions.values().iterator().next();
        }
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("trainclassid")) || StubApi.blank(r.param("name")) || r.files.isEmpty()) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        String id = "im" + System.nanoTime();
        String folder = "/impl/" + id + "/";
        int count = 0;
        String first = null;
        for (Map.Entry<String, byte[]> part : r.files.entrySet()) {
            String fileName = StubApi.blank(r.param(part.getKey())) ? part.getKey() : r.param(part.getKey());
            api.uploads.put(folder + fileName, part.getValue());
            first = first == null ? fileName : first;
            count++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", r.param("name").trim());
        m.addProperty("user", regname);
        m.addProperty("createtime", LocalDateTime.now().format(TIME));
        m.addProperty("type", 1);
        m.addProperty("path", folder);
        m.addProperty("imgPrefix", first);
        m.addProperty("imgcount", count);
        // the newest upload comes first in the list
        JsonArray materials = new JsonArray();
        materials.add(m);
        materials.addAll(StubApi.arrayOf(c, "materials"));
        c.add("materials", materials);
        return StubApi.trainReply(true, null, null);
    }

    /** POST /gansuTrainApiV2/classImpMaterial/deleteImpMaterial (impMaterialId). */
    private StubApi.Reply deleteMaterial(StubBackend.Request r) {
        String id = r.param("impMaterialId");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        for (JsonElement e : api.data.array("trainClasses")) {
            JsonArray list = StubApi.arrayOf(e.getAsJsonObject(), "materials");
            for (int i = 0; i < list.size(); i++) {
                if (id.trim().equals(StubData.text(list.get(i).getAsJsonObject(), "id"))) {
                    list.remove(i);
                    return StubApi.trainReply(true, null, null);
                }
            }
        }
        return StubApi.trainReply(false, "材料不存在", null);
    }

    // ---- students of a class

    /** POST /gansuTrainApiV2/classUser/getClassUserList | getNoClassUserList (trainclassId, pageNow, name): AddClassUserBean. */
    private StubApi.Reply classUsers(StubBackend.Request r, boolean inClass) {
        if (StubApi.blank(r.param("trainclassId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        String name = r.param("name");
        JsonArray records = new JsonArray();
        for (JsonElement e : api.data.array("users")) {
            JsonObject u = e.getAsJsonObject();
            String userName = StubData.text(u, "name");
            if (StubData.has(c, "users", StubData.text(u, "regname")) == inClass
                    && !StubData.has(c, "managers", StubData.text(u, "regname"))
                    && (StubApi.blank(name) || userName != null && userName.contains(name.trim()))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", StubData.text(u, "id"));
                row.addProperty("userName", userName);
                row.addProperty("idcard", StubData.text(u, "idcard"));
                if (!StubApi.blank(StubData.text(u, "cell"))) {
                    row.addProperty("cell", StubAes.encrypt(StubData.text(u, "cell")));
                }
                String org = StubData.text(u, "orgname_");
                row.addProperty("orgName", org != null ? org : StubData.text(u, "companyname_"));
                records.add(row);
            }
        }
        return StubApi.trainReply(true, null, pageOf(records, StubApi.number(r.param("pageNow"), 1), "records"));
    }

    /** POST /gansuTrainApiV2/classUser/addClassUser | removeClassUser (userId, trainclassId). */
    private StubApi.Reply changeClassUser(StubBackend.Request r, boolean add) {
        if (StubApi.blank(r.param("userId")) || StubApi.blank(r.param("trainclassId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        JsonObject user = api.data.user("id", r.param("userId").trim());
        if (c == null || user == null) {
            return StubApi.trainReply(false, "学员或班级不存在", null);
        }
        String regname = StubData.text(user, "regname");
        if (!c.has("users")) {
            c.add("users", new JsonArray());
        }
        JsonArray users = c.getAsJsonArray("users");
        if (add == StubData.has(c, "users", regname)) {
            return StubApi.trainReply(false, add ? "该学员已在班级中" : "该学员不在班级中", null);
        }
        if (add) {
            users.add(regname);
        } else {
            for (int i = users.size() - 1; i >= 0; i--) {
                if (regname.equals(users.get(i).getAsString())) {
                    users.remove(i);
                }
            }
        }
        return StubApi.trainReply(true, null, null);
    }

    // ---- the class timetable

    /** POST /gansuTrainApiV2/classSchdule/getClassSchduleList | editClassSchduleList (trainclassId, name): the sessions by
     *  day, those whose course name holds the name when one is given (TrainClassSearchCurriculumActivity). */
    private StubApi.Reply schedule(StubBackend.Request r) {
        if (StubApi.blank(r.param("trainclassId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassId"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        Map<String, JsonArray> days = new LinkedHashMap<>();
        String name = StubApi.blank(r.param("name")) ? "" : r.param("name").trim();
        for (JsonElement e : StubApi.arrayOf(c, "schedule")) {
            JsonObject s = e.getAsJsonObject();
            String course = StubData.text(s, "schduleName");
            if (!name.isEmpty() && (course == null || !course.contains(name))) {
                continue;
            }
            days.computeIfAbsent(StubData.text(s, "classdate"), d -> new JsonArray()).add(s);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("schduleDate", day.getKey());
            d.add("classSchduleTeacherList", day.getValue());
            data.add(d);
        }
        return StubApi.trainReply(true, null, data);
    }

    private JsonObject session(String schduleTeacherId) {
        for (JsonElement e : api.data.array("trainClasses")) {
            for (JsonElement s : StubApi.arrayOf(e.getAsJsonObject(), "schedule")) {
                if (schduleTeacherId != null && schduleTeacherId.trim().equals(StubData.text(s.getAsJsonObject(), "id"))) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** POST /gansuTrainApiV2/classSchdule/deleteClassSchdule (schduleTeacherId, schduleId). */
    private StubApi.Reply deleteSchedule(StubBackend.Request r) {
        String id = r.param("schduleTeacherId");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        for (JsonElement e : api.data.array("trainClasses")) {
            JsonArray list = StubApi.arrayOf(e.getAsJsonObject(), "schedule");
            for (int i = 0; i < list.size(); i++) {
                if (id.trim().equals(StubData.text(list.get(i).getAsJsonObject(), "id"))) {
                    list.remove(i);
                    return StubApi.trainReply(true, null, null);
                }
            }
        }
        return StubApi.trainReply(false, "课程不存在", null);
    }

    private static JsonArray choices(String... idAndName) {
        JsonArray list = new JsonArray();
        for (int i = 0; i + 1 < idAndName.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("id", idAndName[i]);
            item.addProperty("name", idAndName[i + 1]);
            list.add(item);
        }
        return list;
    }

    /** POST /gansuTrainApiV2/classSchdule/getEditClassSchduleInfo (schduleTeacherId): TrainEditBean with its choices. */
    private StubApi.Reply scheduleInfo(StubBackend.Request r) {
        if (StubApi.blank(r.param("schduleTeacherId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject s = session(r.param("schduleTeacherId"));
        if (s == null) {
            return StubApi.trainReply(false, "课程不存在", null);
        }
        JsonObject bean = s.deepCopy();
        bean.add("schduleTypeList", choices("1", "理论", "2", "实操", "3", "研讨"));
        bean.add("classHourList", choices("1", "1", "2", "2", "3", "3", "4", "4"));
        return StubApi.trainReply(true, null, bean);
    }

    /** POST /gansuTrainApiV2/classSchdule/updateClassSchdule (schduleTeacherId, schduleId, type, hour, address). */
    private StubApi.Reply updateSchedule(StubBackend.Request r) {
        if (StubApi.blank(r.param("schduleTeacherId")) || StubApi.blank(r.param("type")) || StubApi.blank(r.param("hour"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject s = session(r.param("schduleTeacherId"));
        if (s == null) {
            return StubApi.trainReply(false, "课程不存在", null);
        }
        s.addProperty("type", r.param("type").trim());
        s.addProperty("hour", StubApi.number(r.param("hour"), 0));
        s.addProperty("address", r.param("address") == null ? "" : r.param("address").trim());
        return StubApi.trainReply(true, null, null);
    }

    // ---- training plan statistics (trainPlans)

    private JsonObject plan(String id) {
        for (JsonElement e : api.data.array("trainPlans")) {
            if (id != null && id.trim().equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject planBean(JsonObject p) {
        JsonObject bean = p.deepCopy();
        bean.remove("classes");
        return bean;
    }

    /** POST /gansuTrainApiV2/trainclassSta/getTrainStatistics: the projects of the plan. */
    private StubApi.Reply planStatistics(StubBackend.Request r) {
        if (userOf(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("trainPlans")) {
            list.add(planBean(e.getAsJsonObject()));
        }
        return StubApi.trainReply(true, null, list);
    }

    /** POST /gansuTrainApiV2/trainclassSta/getTrainProject (projectid): the project and its classes. */
    private StubApi.Reply planProject(StubBackend.Request r) {
        if (StubApi.blank(r.param("projectid"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject p = plan(r.param("projectid"));
        if (p == null) {
            return StubApi.trainReply(false, "项目不存在", null);
        }
        JsonArray classes = new JsonArray();
        for (JsonElement id : StubApi.arrayOf(p, "classes")) {
            JsonObject c = trainClass(id.getAsString());
            if (c != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StubData.text(c, "id"));
                item.addProperty("name", StubData.text(c, "name"));
                item.addProperty("starttime", StubData.text(c, "actualStart"));
                item.addProperty("endtime", StubData.text(c, "actualEnd"));
                item.addProperty("img", "");
                classes.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("project", planBean(p));
        data.add("trainclassList", classes);
        return StubApi.trainReply(true, null, data);
    }

    /** POST /gansuTrainApiV2/trainclassSta/getTrainPlanClass (trainclassid): one class of a project. */
    private StubApi.Reply planClass(StubBackend.Request r) {
        if (StubApi.blank(r.param("trainclassid"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject c = trainClass(r.param("trainclassid"));
        if (c == null) {
            return StubApi.trainReply(false, "班级不存在", null);
        }
        JsonObject p = null;
        for (JsonElement e : api.data.array("trainPlans")) {
            if (StubData.has(e.getAsJsonObject(), "classes", StubData.text(c, "id"))) {
                p = e.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", StubData.text(c, "name"));
        data.addProperty("starttime", StubData.text(c, "actualStart"));
        data.addProperty("endtime", StubData.text(c, "actualEnd"));
        data.addProperty("address", StubData.text(c, "address"));
        data.addProperty("host_deptid", StubData.text(p, "host_deptid"));
        data.addProperty("organizer", StubData.text(p, "organizer"));
        data.addProperty("project_leader", StubData.text(p, "project_leader"));
        data.addProperty("period_days", days(c));
        data.addProperty("period_num", StubApi.arrayOf(c, "users").size());
        data.addProperty("train_status", status(c) == 3 ? "1" : "0");
        JsonArray teachers = new JsonArray();
        for (JsonElement m : StubApi.arrayOf(c, "managers")) {
            JsonObject t = new JsonObject();
            t.addProperty("name", StubData.text(userByName(m.getAsString()), "name"));
            teachers.add(t);
        }
        data.add("classTeacherList", teachers);
        return StubApi.trainReply(true, null, data);
    }

    /** The number of days the class holds sessions on. */
    private static int days(JsonObject c) {
        Set<String> dates = new HashSet<>();
        for (JsonElement s : StubApi.arrayOf(c, "schedule")) {
            dates.add(StubData.text(s.getAsJsonObject(), "classdate"));
        }
        return dates.size();
    }

    // ---- the Dingxi branch (questioinbankApi): home, classes, profile

    private JsonArray dingxiLearns(String section) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("dxLearns")) {
            if (StubData.has(e.getAsJsonObject(), "sections", section)) {
                JsonObject bean = StubApi.learnBean(e.getAsJsonObject());
                bean.remove("kng");
                list.add(bean);
            }
        }
        return list;
    }

    /** POST /questioinbankApi/homePage/homeIndex: DxHomeBean (banner, boutique courses, the first page of the newest). */
    private StubApi.Reply dingxiHome(StubBackend.Request r) {
        if (api.sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject data = new JsonObject();
        data.add("bigImgList", dingxiLearns("dxbanner"));
        data.add("boutiqueLearnList", dingxiLearns("dxboutique"));
        data.add("newestList", pageOf(dingxiLearns("dxnewest"), 1, "records"));
        return StubApi.trainReply(true, null, data);
    }

    /** POST /questioinbankApi/homePage/loadingNewestList (pageNow): a page of the newest courses. */
    private StubApi.Reply dingxiNewest(StubBackend.Request r) {
        if (api.sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        return StubApi.trainReply(true, null, pageOf(dingxiLearns("dxnewest"), StubApi.number(r.param("pageNow"), 1), "records"));
    }

    private JsonArray dingxiClasses(String regname) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("trainClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (StubData.flag(c, "dingxi") && (regname == null || StubData.has(c, "users", regname))) {
                list.add(c);
            }
        }
        return list;
    }

    /** POST /questioinbankApi/dxTrainClass/trainClassIndex: the user's running Dingxi class, the message count. */
    private StubApi.Reply dingxiClassIndex(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject data = new JsonObject();
        int messages = 0;
        for (JsonElement e : dingxiClasses(regname)) {
            JsonObject c = e.getAsJsonObject();
            messages += StubApi.arrayOf(c, "messages").size();
            if (!data.has("nowTrainClass") && status(c) == 2) {
                JsonObject now = new JsonObject();
                for (String f : new String[] {"id", "name", "signupStart", "signupEnd", "address"}) {
                    now.addProperty(f, StubData.text(c, f));
                }
                now.addProperty("classcode", StubData.text(c, "code"));
                data.add("nowTrainClass", now);
            }
        }
        data.addProperty("noReadMessageCount", messages);
        return StubApi.trainReply(true, null, data);
    }

    /** POST /questioinbankApi/dxTrainClass/trainclassList (pageNow, type): the user's Dingxi classes, TrainClassListBean. */
    private StubApi.Reply dingxiClassList(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : dingxiClasses(regname)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String f : new String[] {"id", "name", "address", "actualStart", "actualEnd"}) {
                item.addProperty(f, StubData.text(c, f));
            }
            item.addProperty("classCode", StubData.text(c, "code"));
            item.addProperty("status", status(c));
            records.add(item);
        }
        return StubApi.trainReply(true, null, pageOf(records, StubApi.number(r.param("pageNow"), 1), "records"));
    }

    /** POST /questioinbankApi/dxClassMessage/getClassMessageList (pageNow): the messages of the user's Dingxi classes. */
    private StubApi.Reply dingxiMessages(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : dingxiClasses(regname)) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement m : StubApi.arrayOf(c, "messages")) {
                JsonObject item = StubApi.messageBean(c, m.getAsJsonObject());
                item.addProperty("className", StubData.text(c, "name"));
                item.addProperty("createtime", StubData.text(m.getAsJsonObject(), "createtime"));
                item.addProperty("status", 0);
                records.add(item);
            }
        }
        return StubApi.trainReply(true, null, pageOf(records, StubApi.number(r.param("pageNow"), 1), "records"));
    }

    /** POST /questioinbankApi/dxTrainClass/createTrainClass (className, actualStart, actualEnd): a Dingxi class the user manages. */
    private StubApi.Reply dingxiCreateClass(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String name = r.param("className");
        String start = r.param("actualStart");
        String end = r.param("actualEnd");
        if (StubApi.blank(name) || StubApi.blank(start) || StubApi.blank(end)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (start.trim().compareTo(end.trim()) > 0) {
            return StubApi.trainReply(false, "结束时间应该大于开始时间", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + System.nanoTime());
        c.addProperty("code", "DX" + (api.data.array("trainClasses").size() + 100));
        c.addProperty("name", name.trim());
        c.addProperty("dingxi", true);
        c.addProperty("actualStart", start.trim());
        c.addProperty("actualEnd", end.trim());
        c.addProperty("trainStyle", 2);
        JsonArray managers = new JsonArray();
        managers.add(regname);
        c.add("managers", managers);
        c.add("users", new JsonArray());
        c.add("schedule", new JsonArray());
        c.add("messages", new JsonArray());
        api.data.array("trainClasses").add(c);
        return StubApi.trainReply(true, null, null);
    }

    /** POST /gansuTrainApiV2/trainclass/getDingXiTrainClassList (pageNow, type 2 mine / 1 all): TrainClassWholeBean. */
    private StubApi.Reply dingxiClassTab(StubBackend.Request r) {
        String regname = userOf(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        boolean mine = "2".equals(r.param("type"));
        JsonArray list = new JsonArray();
        for (JsonElement e : dingxiClasses(mine ? regname : null)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", StubData.text(c, "id"));
            bean.addProperty("name", StubData.text(c, "name"));
            bean.addProperty("starttime", StubData.text(c, "actualStart"));
            bean.addProperty("endtime", StubData.text(c, "actualEnd"));
            bean.addProperty("address", StubData.text(c, "address"));
            bean.addProperty("address_name", StubData.text(c, "address"));
            bean.addProperty("classcode", StubData.text(c, "code"));
            int status = status(c);
            bean.addProperty("train_status", status == 2 ? "0" : status == 3 ? "1" : "2");
            bean.addProperty("isJoinClass", StubData.has(c, "users", regname) ? 0 : 1);
            list.add(bean);
        }
        int pageNow = StubApi.number(r.param("pageNow"), 1);
        JsonObject data = new JsonObject();
        data.add("list", StubApi.page(list, pageNow, PAGE_SIZE));
        data.addProperty("pages", StubApi.pages(list.size(), PAGE_SIZE));
        data.addProperty("pageCount", StubApi.pages(list.size(), PAGE_SIZE));
        return StubApi.trainReply(true, null, data);
    }

    private JsonObject choice(String table, String id) {
        for (JsonElement e : api.data.array(table)) {
            if (id != null && id.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** POST /questioinbankApi/userBaseInfo/getUserBaseInfo: DXUserinfoBean of the signed-in user. */
    private StubApi.Reply dingxiProfile(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject user = userByName(regname);
        JsonObject data = new JsonObject();
        data.addProperty("name", StubData.text(user, "name"));
        data.addProperty("erpCode", StubData.text(user, "erpCode"));
        data.addProperty("sex", "女".equals(StubData.text(user, "sex")) ? "1" : "0");
        data.addProperty("idCard", StubData.text(user, "idcard"));
        data.addProperty("phone", StubData.text(user, "cell"));
        JsonObject org = choice("dxOrgs", StubData.text(user, "dxOrg"));
        JsonObject post = choice("dxPosts", StubData.text(user, "dxPost"));
        data.addProperty("orgId", StubData.text(org, "id"));
        data.addProperty("org", StubData.text(org, "name"));
        data.addProperty("postId", StubData.text(post, "id"));
        data.addProperty("post", StubData.text(post, "name"));
        return StubApi.trainReply(true, null, data);
    }

    /** POST /questioinbankApi/userBaseInfo/getCompanyList | getPostList (pid): the departments or posts under pid. */
    private StubApi.Reply dingxiChoices(StubBackend.Request r, String table) {
        if (api.sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String pid = r.param("pid") == null ? "" : r.param("pid").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array(table)) {
            JsonObject o = e.getAsJsonObject();
            if (pid.equals(StubData.text(o, "pid") == null ? "" : StubData.text(o, "pid"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StubData.text(o, "id"));
                item.addProperty("name", StubData.text(o, "name"));
                item.addProperty("state", StubApi.number(StubData.text(o, "state"), 1));
                list.add(item);
            }
        }
        return StubApi.trainReply(true, null, list.size() > 0 ? list : null);
    }

    /** POST /questioinbankApi/userBaseInfo/saveBaseUserInfo (orgId and/or postId): the user's department and post. */
    private StubApi.Reply dingxiSaveProfile(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String orgId = r.param("orgId");
        String postId = r.param("postId");
        if (StubApi.blank(orgId) && StubApi.blank(postId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (!StubApi.blank(orgId) && choice("dxOrgs", orgId.trim()) == null
                || !StubApi.blank(postId) && choice("dxPosts", postId.trim()) == null) {
            return StubApi.trainReply(false, "部门或岗位不存在", null);
        }
        JsonObject user = userByName(regname);
        if (!StubApi.blank(orgId)) {
            user.addProperty("dxOrg", orgId.trim());
        }
        if (!StubApi.blank(postId)) {
            user.addProperty("dxPost", postId.trim());
        }
        return StubApi.trainReply(true, null, null);
    }

    // ---- Dingxi courses: post channels (the top knowledge points), a knowledge point's courses, the all-courses browser

    /** True when knowledge point id is kngId or lies under it. */
    private boolean under(String id, String kngId) {
        for (String at = id; at != null && !at.isEmpty(); ) {
            if (at.equals(kngId)) {
                return true;
            }
            JsonObject k = choice("dxKnowledge", at);
            at = k == null ? null : StubData.text(k, "pid");
        }
        return false;
    }

    private JsonArray knowledgeUnder(String pid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("dxKnowledge")) {
            JsonObject k = e.getAsJsonObject();
            if (pid.equals(StubData.text(k, "pid") == null ? "" : StubData.text(k, "pid"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StubData.text(k, "id"));
                item.addProperty("name", StubData.text(k, "name"));
                item.addProperty("state", knowledgeUnder(StubData.text(k, "id")).size() > 0 ? 0 : 1);
                list.add(item);
            }
        }
        return list;
    }

    /** The Dingxi courses under a knowledge point ("" all) of a resource type (0 all, 1 video, 2 audio, 3 document). */
    private JsonArray dingxiLearnsUnder(String kngId, int type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("dxLearns")) {
            JsonObject l = e.getAsJsonObject();
            if ((kngId.isEmpty() || under(StubData.text(l, "kng"), kngId))
                    && (type == 0 || type == StubApi.number(StubData.text(l, "type"), 0))) {
                JsonObject bean = StubApi.learnBean(l);
                bean.remove("kng");
                list.add(bean);
            }
        }
        return list;
    }

    /** POST /questioinbankApi/homePage/getStationLearnList: the post's channels, DxHomeGwBean. */
    private StubApi.Reply dingxiStations(StubBackend.Request r) {
        if (api.sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonArray channels = new JsonArray();
        int order = 0;
        for (JsonElement e : knowledgeUnder("")) {
            JsonObject k = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", StubData.text(k, "id"));
            item.addProperty("name", StubData.text(k, "name"));
            item.addProperty("orderId", order++);
            item.addProperty("selected", 1);
            item.addProperty("type", 1);
            channels.add(item);
        }
        return StubApi.trainReply(true, null, channels.size() > 0 ? channels : null);
    }

    /** POST /questioinbankApi/homePage/getLearnBykngId (kng_id, pageNow): DxRelateLearnBean. */
    private StubApi.Reply dingxiLearnsOfKnowledge(StubBackend.Request r) {
        String kngId = r.param("kng_id");
        if (StubApi.blank(kngId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray learns = dingxiLearnsUnder(kngId.trim(), 0);
        JsonObject pages = new JsonObject();
        pages.addProperty("pages", StubApi.pages(learns.size(), PAGE_SIZE));
        JsonObject data = new JsonObject();
        data.add("learnList", StubApi.page(learns, StubApi.number(r.param("pageNow"), 1), PAGE_SIZE));
        data.add("knowledgeList", knowledgeUnder(kngId.trim()));
        data.add("pages", pages);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return StubApi.Reply.json(reply);
    }

    /** POST /questioinbankApi/learn/getAllLearn | loadingAllLearn (pid, pageNow, type): the category level and its courses. */
    private StubApi.Reply dingxiAllLearns(StubBackend.Request r, boolean withLevel) {
        String pid = r.param("pid") == null ? "" : r.param("pid").trim();
        JsonObject learns = pageOf(dingxiLearnsUnder(pid, StubApi.number(r.param("type"), 0)),
                StubApi.number(r.param("pageNow"), 1), "records");
        if (!withLevel) {
            return StubApi.trainReply(true, null, learns);
        }
        JsonObject data = new JsonObject();
        data.add("tittleList", knowledgeUnder(pid));
        data.add("learnList", learns);
        return StubApi.trainReply(true, null, data);
    }

    // ---- Dingxi post question banks

    /** POST /questioinbankApi/homePage/queTypeList (type): the question types with their child types, DxTitleEntity. */
    private StubApi.Reply dingxiQuestionTypes(StubBackend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("dxQuestionTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", StubData.text(t, "id"));
            item.addProperty("name", StubData.text(t, "name"));
            item.add("childQuetypeList_", StubApi.arrayOf(t, "children"));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", list);
        return StubApi.Reply.json(reply);
    }

    /** POST /questioinbankApi/homePage/postQuestion (pageNow, type, queTypeId): the banks of a type, DxQuestionBank. */
    private StubApi.Reply dingxiQuestionBanks(StubBackend.Request r) {
        String queType = r.param("queTypeId");
        if (StubApi.blank(queType)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String regname = userOf(r);
        JsonArray records = new JsonArray();
        for (JsonElement e : api.data.array("dxQuestionBanks")) {
            JsonObject b = e.getAsJsonObject();
            if (queType.trim().equals(StubData.text(b, "queType"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StubData.text(b, "id"));
                item.addProperty("name", StubData.text(b, "name"));
                item.addProperty("update_time", StubData.text(b, "update_time"));
                item.addProperty("ispay_", 1);
                item.addProperty("price", 0);
                item.addProperty("docollect_", StubData.has(b, "collectors", regname));
                records.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", StubApi.pages(records.size(), PAGE_SIZE));
        data.add("records", StubApi.page(records, StubApi.number(r.param("pageNow"), 1), PAGE_SIZE));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return StubApi.Reply.json(reply);
    }

    /** POST /questioinbankApi/questionbank/doCollect | cancelCollect (tikuId): the user's collected banks. */
    private StubApi.Reply dingxiCollect(StubBackend.Request r, boolean collect) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        if (StubApi.blank(r.param("tikuId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject bank = choice("dxQuestionBanks", r.param("tikuId").trim());
        if (bank == null) {
            return StubApi.trainReply(false, "题库不存在", null);
        }
        if (!bank.has("collectors")) {
            bank.add("collectors", new JsonArray());
        }
        JsonArray collectors = bank.getAsJsonArray("collectors");
        for (int i = collectors.size() - 1; i >= 0; i--) {
            if (regname.equals(collectors.get(i).getAsString())) {
                collectors.remove(i);
            }
        }
        if (collect) {
            collectors.add(regname);
        }
        return StubApi.trainReply(true, null, null);
    }
}
