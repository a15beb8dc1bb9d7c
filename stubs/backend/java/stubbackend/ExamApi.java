// The project's stand-in backend (stubs/backend): the requests of question banks, practice, search, mock and online exams and the marketing bank,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

final class ExamApi implements StubApi.Area {

    private static final int BANK_PAGE_SIZE = 10;
    private static final int EXAM_PAGE_SIZE = 10;
    /** The answer-to-purchase code of OnSucessParamTool (未购买). */
    private static final String NOT_BOUGHT = "519";
    /** OnSucessParamTool: the exam was passed / already taken. */
    private static final String EXAM_PASSED = "602";
    private static final String EXAM_TAKEN = "603";

    private final StubApi api;

    ExamApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/V2/examtraining/examtraining_queryUserQueType":
                return userQueTypes(r);
            case "/V2/examtraining/examtraining_queTypeAllList":
                return allQueTypes();
            case "/V2/examtraining/examtraining_queryQuestionList":
                return bankList(r);
            case "/V2/examtraining/examtraining_queryExamQuestion":
                return bankQuestions(r);
            case "/V2/examtraining/examtraining_getKeyWord":
                return keyWords(r);
            case "/V2/exam/exam_queryExamList":
                return examList(r, false);
            case "/V2/exam/exam_queryOverExamList":
                return examList(r, true);
            case "/V2/exam/exam_queryExamInfo":
                return examInfo(r);
            case "/V2/exam/exam_checkExamStartTime":
                return checkStart(r);
            case "/examapp/ExamPaper!startExam.action":
                return startExam(r);
            case "/examapp/ExamPaper!saveAnswer.action":
                return saveAnswer(r);
            case "/examapp/ExamPaper!getUserScore.action":
                return userScore(r);
            case "/V2/exam/exam_getExamQuestionAnswer":
                return lookPaper(r);
            case "/V2/exam/exam_queryExamLev":
                return examLevel(r);
            case "/marketing":
                return marketing();
            case "/examstatic/correction":
                return bankPage(r, "我的纠错");
            case "/examstatic/contribute":
                return bankPage(r, "我的贡献");
            default:
                return null;
        }
    }

    // ---- question banks (:10060 /V2/examtraining), the user known by user_id

    /** GET examtraining_queryUserQueType (user_id): the recommended bank types (recommend 1) and the modules. */
    private StubApi.Reply userQueTypes(StubBackend.Request r) {
        if (StubApi.blank(r.param("user_id"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.data.array("questionTypes")) {
            if (StubData.flag(e.getAsJsonObject(), "recommended")) {
                JsonObject type = typeBean(e.getAsJsonObject());
                type.addProperty("recommend", 1);
                rows.add(type);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        reply.add("dicList", api.data.array("questionModules"));
        return StubApi.Reply.json(reply);
    }

    /** GET examtraining_queTypeAllList: every bank type, as queList (QuestionBankAddActivity) and results (SelectQuestionActivity). */
    private StubApi.Reply allQueTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : api.data.array("questionTypes")) {
            types.add(typeBean(e.getAsJsonObject()));
        }
        JsonObject reply = new JsonObject();
        reply.add("queList", types);
        reply.add("results", types);
        return StubApi.Reply.json(reply);
    }

    private static JsonObject typeBean(JsonObject type) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", StubData.text(type, "id"));
        bean.addProperty("name", StubData.text(type, "name"));
        bean.addProperty("sortnum", StubApi.number(StubData.text(type, "sortnum"), 0));
        return bean;
    }

    /** GET examtraining_queryQuestionList (pageNow, type, title, user_id): one page of banks, ispay_ 2 while unpaid. */
    private StubApi.Reply bankList(StubBackend.Request r) {
        String type = r.param("type");
        String title = r.param("title");
        JsonObject user = api.data.user("id", r.param("user_id"));
        JsonArray all = new JsonArray();
        for (JsonElement e : api.data.array("questionBanks")) {
            JsonObject bank = e.getAsJsonObject();
            String name = StubData.text(bank, "name");
            if ((StubApi.blank(type) || type.trim().equals(StubData.text(bank, "type")))
                    && (StubApi.blank(title) || (name != null && name.contains(title.trim())))) {
                all.add(bankBean(bank, user));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(all.size(), BANK_PAGE_SIZE));
        reply.add("rows", StubApi.page(all, StubApi.number(r.param("pageNow"), 1), BANK_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    private JsonObject bankBean(JsonObject bank, JsonObject user) {
        JsonObject bean = new JsonObject();
        for (String field : new String[] {"id", "name", "update_time"}) {
            bean.addProperty(field, StubData.text(bank, field));
        }
        bean.addProperty("price", bank.has("price") ? bank.get("price").getAsDouble() : 0);
        bean.addProperty("ispay_", bought(bank, user) ? 1 : 2);
        return bean;
    }

    /** A free bank, or one that a test marked paid for the user. */
    private boolean bought(JsonObject bank, JsonObject user) {
        double price = bank.has("price") ? bank.get("price").getAsDouble() : 0;
        return price <= 0 || (user != null
                && api.paid.contains(StubData.text(user, "regname") + "\u0000" + StubData.text(bank, "id")));
    }

    /** POST examtraining_queryExamQuestion (tiku_id): every question of the bank; 519 for a bank not bought. */
    private StubApi.Reply bankQuestions(StubBackend.Request r) {
        String tikuId = r.param("tiku_id");
        if (StubApi.blank(tikuId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject bank = byId("questionBanks", "id", tikuId);
        if (bank == null) {
            bank = byId("dxQuestionBanks", "id", tikuId); // a Dingxi post question bank, free
        }
        if (bank == null) {
            return null; // a training class's bank, which TrainApi answers
        }
        String regname = api.sessionUser(r);
        if (!bought(bank, regname == null ? null : api.data.user("regname", regname))) {
            return StubApi.Reply.text(200, NOT_BOUGHT);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.data.array("bankQuestions")) {
            if (tikuId.trim().equals(StubData.text(e.getAsJsonObject(), "tikuid"))) {
                rows.add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        return StubApi.Reply.json(reply);
    }

    /** POST examtraining_getKeyWord (title): the bank names holding the typed text, a JSON array of strings. */
    private StubApi.Reply keyWords(StubBackend.Request r) {
        String title = r.param("title");
        JsonArray words = new JsonArray();
        if (!StubApi.blank(title)) {
            for (JsonElement e : api.data.array("questionBanks")) {
                String name = StubData.text(e.getAsJsonObject(), "name");
                if (name != null && name.contains(title.trim())) {
                    words.add(name);
                }
            }
        }
        return StubApi.Reply.json(words);
    }

    // ---- online exams: the list and the introduction (:10060 /V2/exam), the paper (:10040 /examapp)

    /** GET exam_queryExamList / exam_queryOverExamList (pageNow, user_id): the running exams, or those the user handed in. */
    private StubApi.Reply examList(StubBackend.Request r, boolean handedIn) {
        JsonObject user = api.data.user("id", r.param("user_id"));
        if (user == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : api.data.array("exams")) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject result = result(exam, StubData.text(user, "regname"));
            boolean done = result != null && StubData.flag(result, "submitted");
            if (handedIn ? done : StubApi.running(StubData.text(exam, "start"), StubData.text(exam, "end"))) {
                all.add(examBean(exam));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(all.size(), EXAM_PAGE_SIZE));
        reply.add("rows", StubApi.page(all, StubApi.number(r.param("pageNow"), 1), EXAM_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    private static JsonObject examBean(JsonObject exam) {
        JsonObject bean = exam.deepCopy();
        bean.remove("questions");
        bean.remove("start");
        bean.remove("end");
        bean.remove("levels");
        bean.addProperty("st_count_", StubApi.arrayOf(exam, "questions").size());
        return bean;
    }

    /** GET exam_queryExamInfo (exam_id, user_id): the exam and exam_code 0 not begun, 1 may start, 3 handed in. */
    private StubApi.Reply examInfo(StubBackend.Request r) {
        JsonObject user = api.data.user("id", r.param("user_id"));
        JsonObject exam = byId("exams", "ks00101", r.param("exam_id"));
        if (user == null || StubApi.blank(r.param("exam_id"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (exam == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonObject reply = new JsonObject();
        reply.add("exam", examBean(exam));
        reply.addProperty("exam_code", examCode(exam, StubData.text(user, "regname")));
        reply.addProperty("exam_can_time", StubData.text(exam, "ks00112") + "分钟");
        return StubApi.Reply.json(reply);
    }

    /** GET exam_checkExamStartTime (exam_id), the user by the session: exam_code as in exam_queryExamInfo. */
    private StubApi.Reply checkStart(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject exam = byId("exams", "ks00101", r.param("exam_id"));
        if (exam == null) {
            return StubApi.Reply.text(200, StubApi.blank(r.param("exam_id")) ? StubApi.PARAM_EMPTY : StubApi.NOT_FOUND);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("exam_code", examCode(exam, regname));
        reply.addProperty("time", "0");
        return StubApi.Reply.json(reply);
    }

    private String examCode(JsonObject exam, String regname) {
        JsonObject result = result(exam, regname);
        if (result != null && StubData.flag(result, "submitted")) {
            return "3";
        }
        String start = StubData.text(exam, "start");
        return start != null && !StubApi.running(start, null) ? "0" : "1";
    }

    /** POST ExamPaper!startExam.action?flag=sso (exam_id, usercard): the paper without its answers, and the answers saved so far. */
    private StubApi.Reply startExam(StubBackend.Request r) {
        String regname = r.param("usercard");
        JsonObject exam = byId("exams", "ks00101", r.param("exam_id"));
        if (StubApi.blank(regname) || StubApi.blank(r.param("exam_id"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (exam == null || api.data.user("regname", regname) == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonObject result = result(exam, regname);
        if (result != null && StubData.flag(result, "submitted")) {
            return StubApi.Reply.text(200, passed(exam, result) ? EXAM_PASSED : EXAM_TAKEN);
        }
        if (result == null) {
            result = new JsonObject();
            result.addProperty("id", "er" + (api.data.array("examResults").size() + 1));
            result.addProperty("exam_id", StubData.text(exam, "ks00101"));
            result.addProperty("regname", regname);
            result.addProperty("submitted", false);
            result.add("answers", new JsonObject());
            examResults().add(result);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(exam, "questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            question.remove("sj00511");
            question.remove("score");
            rows.add(question);
        }
        JsonArray answers = new JsonArray();
        for (String topic : result.getAsJsonObject("answers").keySet()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("egid", StubData.text(result, "id"));
            answer.addProperty("topicid", topic);
            answer.addProperty("answer", StubData.text(result.getAsJsonObject("answers"), topic));
            answers.add(answer);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("examResult_id", StubData.text(result, "id"));
        reply.add("rows", rows);
        reply.add("answerList", answers);
        reply.addProperty("examTime", StubApi.number(StubData.text(exam, "ks00114"), 0) * 60L * 1000L);
        reply.addProperty("paper_id", "p" + StubData.text(exam, "ks00101"));
        reply.addProperty("testtime", StubApi.number(StubData.text(exam, "ks00114"), 0));
        return StubApi.Reply.json(reply);
    }

    /** POST ExamPaper!saveAnswer.action (examResult_id, topicid, answer): keeps one answer of a paper not yet handed in. */
    private StubApi.Reply saveAnswer(StubBackend.Request r) {
        String resultId = r.param("examResult_id");
        String topic = r.param("topicid");
        if (StubApi.blank(resultId) || StubApi.blank(topic) || r.param("answer") == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject result = byId("examResults", "id", resultId);
        if (result == null || StubData.flag(result, "submitted")) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        result.getAsJsonObject("answers").addProperty(topic.trim(), r.param("answer"));
        return StubApi.Reply.text(200, "200");
    }

    /** POST ExamPaper!getUserScore.action (exam_id), the user by the session: hands the paper in and marks it. */
    private StubApi.Reply userScore(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        if (regname == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject exam = byId("exams", "ks00101", r.param("exam_id"));
        if (exam == null) {
            return StubApi.Reply.text(200, StubApi.blank(r.param("exam_id")) ? StubApi.PARAM_EMPTY : StubApi.NOT_FOUND);
        }
        JsonObject result = result(exam, regname);
        if (result == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        double score = 0;
        for (JsonElement e : StubApi.arrayOf(exam, "questions")) {
            JsonObject question = e.getAsJsonObject();
            String answer = StubData.text(result.getAsJsonObject("answers"), StubData.text(question, "sj00501"));
            if (answer != null && letters(answer).equals(letters(StubData.text(question, "sj00511")))) {
                score += question.has("score") ? question.get("score").getAsDouble() : 0;
            }
        }
        result.addProperty("submitted", true);
        result.addProperty("score", score);
        JsonObject reply = new JsonObject();
        reply.addProperty("score", score);
        reply.addProperty("pass", passed(exam, result));
        return StubApi.Reply.json(reply);
    }

    /** GET exam_getExamQuestionAnswer (exam_id, user_id): the handed-in paper with the right and the given answers. */
    private StubApi.Reply lookPaper(StubBackend.Request r) {
        JsonObject user = api.data.user("id", r.param("user_id"));
        JsonObject exam = byId("exams", "ks00101", r.param("exam_id"));
        if (user == null || exam == null) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject result = result(exam, StubData.text(user, "regname"));
        if (result == null || !StubData.flag(result, "submitted")) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(exam, "questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            question.addProperty("myAnswer", StubData.text(result.getAsJsonObject("answers"), StubData.text(question, "sj00501")));
            rows.add(question);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        return StubApi.Reply.json(reply);
    }

    /** GET exam_queryExamLev (ks_id, score): the share text of the highest level the score reaches. */
    private StubApi.Reply examLevel(StubBackend.Request r) {
        JsonObject exam = byId("exams", "ks00101", r.param("ks_id"));
        if (exam == null || StubApi.blank(r.param("score"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        double score;
        try {
            score = Double.parseDouble(r.param("score").trim());
        } catch (NumberFormatException e) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String content = "";
        double reached = -1;
        for (JsonElement e : StubApi.arrayOf(exam, "levels")) {
            JsonObject level = e.getAsJsonObject();
            double from = level.get("from").getAsDouble();
            if (score >= from && from > reached) {
                reached = from;
                content = StubData.text(level, "content");
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("content", content);
        return StubApi.Reply.json(reply);
    }

    /** GET /examstatic/correction|contribute?tikuid= (ContributionActivity, :38100): the bank's page of corrections or contributions. */
    private StubApi.Reply bankPage(StubBackend.Request r, String title) {
        JsonObject bank = byId("questionBanks", "id", r.param("tikuid"));
        if (bank == null) {
            // a Dingxi post question bank (DxAllQuestionBankActivity opens the same bank screen)
            bank = byId("dxQuestionBanks", "id", r.param("tikuid"));
        }
        if (bank == null) {
            return StubApi.Reply.text(404, "no such question bank");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + StubApi.escapeXml(StubData.text(bank, "name")) + " · " + title + "</h3></body></html>";
        return new StubApi.Reply(200, "text/html; charset=utf-8", html);
    }

    // ---- the marketing question-bank portal (TShoolWebView): http://…:10680/marketing, files/marketing/index.html

    private StubApi.Reply marketing() {
        try {
            return new StubApi.Reply(200, "text/html; charset=utf-8",
                    Files.readAllBytes(api.folder.resolve("files").resolve("marketing").resolve("index.html")));
        } catch (IOException e) {
            return StubApi.Reply.text(404, "no marketing page in the data folder");
        }
    }

    // ---- helpers

    private JsonArray examResults() {
        if (!api.data.root.has("examResults")) {
            api.data.root.add("examResults", new JsonArray());
        }
        return api.data.array("examResults");
    }

    private JsonObject result(JsonObject exam, String regname) {
        for (JsonElement e : api.data.array("examResults")) {
            JsonObject result = e.getAsJsonObject();
            if (StubData.text(exam, "ks00101").equals(StubData.text(result, "exam_id"))
                    && regname != null && regname.equals(StubData.text(result, "regname"))) {
                return result;
            }
        }
        return null;
    }

    private static boolean passed(JsonObject exam, JsonObject result) {
        return result.has("score")
                && result.get("score").getAsDouble() >= StubApi.number(StubData.text(exam, "ks00116"), 0);
    }

    /** An answer's letters in order, without the ";" a multiple choice is sent with ("C;A;" -> "AC"). */
    private static String letters(String answer) {
        char[] chars = answer.replace(";", "").trim().toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private JsonObject byId(String list, String field, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : api.data.array(list)) {
            if (id.trim().equals(StubData.text(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
