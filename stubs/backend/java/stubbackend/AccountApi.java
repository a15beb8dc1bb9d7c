// The project's stand-in backend (stubs/backend): the requests of login and start beyond the start path, the personal pages, settings, messages, favourites and orders,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApi implements StubApi.Area {

    /** The app's reply codes of the password and phone screens. */
    private static final String CODE_WRONG = "515";
    private static final String CODE_EXPIRED = "516";
    private static final String CELL_TAKEN = "517";
    private static final String ORDER_PAID = "521";
    private static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

    private static final int FAVOUR_PAGE_SIZE = 10;
    private static final int MESSAGE_PAGE_SIZE = 10;
    private static final int ORDER_PAGE_SIZE = 10;

    private final StubApi api;
    /** new cell -> the SMS code sent to it for binding it to the signed-in user. */
    private final Map<String, String> bindCodes = new ConcurrentHashMap<>();
    /** cells whose SMS code a forgotten-password check accepted (login_validateCode). */
    private final Set<String> validatedCells = new HashSet<>();

    AccountApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            case "/V2/login/login_validateCode":
                return validateCode(r);
            case "/V2/login/login_changeUserPasswordByCell":
                return changePasswordByCell(r);
            case "/V2/login/login_logout":
            case "/gansuTrainApiV2/user/logout":
                return logout(r);
            case "/V2/user/user_changeUserPassword":
                return changePassword(r, false);
            case "/V2/user/user_initChangeUserPassword":
                return changePassword(r, true);
            case "/V2/user/user_updateUserCellgetCode":
                return bindCode(r);
            case "/V2/user/user_validateCode":
                return bindCell(r);
            case "/V2/user/user_updateUserHeadImg":
                return headImage(r);
            case "/gansuTrainApiV2/trainclass/getCompanyList":
            case "/gansuTrainApiV2//trainclass/getCompanyList":
                return companies(r);
            case "/gansuTrainApiV2/trainclass/saveCompanyOrPost":
            case "/gansuTrainApiV2//trainclass/saveCompanyOrPost":
                return saveCompany(r);
            case "/V2/user/user_queryUserMessage":
                return messages(r);
            case "/V2/user/user_updateUserMessage":
                return readMessage(r);
            case "/V2/user/user_delUserMessage":
                return deleteMessages(r);
            case "/V2/user/user_queryCollectList":
                return favourites(r);
            case "/V2/user/user_delCollect":
                return deleteFavourites(r);
            case "/V2/orders/orders_getOrderList":
                return orders(r);
            case "/V2/orders/orders_getOrderDetail":
                return orderDetail(r);
            case "/V2/orders/orders_queryOrderDetail":
                return orderPaid(r);
            case "/V2/orders/orders_cancelOfOrder":
                return cancelOrder(r);
            case "/V2/orders/orders_updateDeleteFlag":
                return deleteOrder(r);
            case "/V2/orders/orders_alipayOrder":
                return alipayOrder(r);
            case "/V2/orders/orders_wxpayOrder":
                return wxpayOrder(r);
            default:
                return null;
        }
    }

    // ---- forgotten password (ForgetPasswdActivity, UpdatePasswdActivity): the code of login_sendVficationCode

    /** GET /V2/login/login_validateCode (cell in the AES form, code) -> ResponseMsg 200 / 515 / 516. */
    private StubApi.Reply validateCode(StubBackend.Request r) {
        String cell = StubAes.plain(r.param("cell"));
        String code = r.param("code");
        if (StubApi.blank(cell) || StubApi.blank(code)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String sent = api.smsCodes.get(cell);
        if (sent == null) {
            return responseMsg(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!sent.equals(code.trim())) {
            return responseMsg(CODE_WRONG, "验证码错误");
        }
        api.smsCodes.remove(cell);
        validatedCells.add(cell);
        return responseMsg(StubApi.LOGIN_OK, "验证成功");
    }

    /** POST /V2/login/login_changeUserPasswordByCell (cell, pass_new, pass_confirm, AES) -> "1" done, "2" no such cell, "3" error. */
    private StubApi.Reply changePasswordByCell(StubBackend.Request r) {
        String cell = StubAes.plain(r.param("cell"));
        String password = StubAes.plain(r.param("pass_new"));
        String confirm = StubAes.plain(r.param("pass_confirm"));
        if (StubApi.blank(cell) || StubApi.blank(password) || StubApi.blank(confirm)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject user = api.data.user("cell", cell);
        if (user == null) {
            return StubApi.Reply.text(200, "2");
        }
        if (!validatedCells.remove(cell) || !password.equals(confirm)) {
            return StubApi.Reply.text(200, "3");
        }
        user.addProperty("password", password);
        return StubApi.Reply.text(200, "1");
    }

    // ---- logout (settings: login_logout; Me page: gansuTrainApiV2/user/logout): the session ends

    private StubApi.Reply logout(StubBackend.Request r) {
        String token = r.cookie("JSESSIONID");
        if (token != null) {
            api.sessions.remove(token);
        }
        return StubApi.trainReply(true, null, null);
    }

    // ---- change password (PersonalSettingPasswordActivity): "1" done, "2" wrong current password, "3" same as before

    private StubApi.Reply changePassword(StubBackend.Request r, boolean initial) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String password = StubAes.plain(r.param("pass_new"));
        String current = StubAes.plain(r.param("pass_current"));
        if (StubApi.blank(password) || !initial && StubApi.blank(current)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String old = StubData.text(user, "password");
        if (!initial && !current.equals(old)) {
            return StubApi.Reply.text(200, "2");
        }
        if (password.equals(old)) {
            return StubApi.Reply.text(200, "3");
        }
        user.addProperty("password", password);
        user.addProperty("is_update_password", 0);
        return StubApi.Reply.text(200, "1");
    }

    // ---- bind or change the phone number (PersonalSettingChangePhoneActivity)

    /** GET /V2/user/user_updateUserCellgetCode (cell in the AES form) -> ResponseMsg 200 / 517 taken. */
    private StubApi.Reply bindCode(StubBackend.Request r) {
        if (sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String cell = StubAes.plain(r.param("cell"));
        if (StubApi.blank(cell)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (api.data.user("cell", cell) != null) {
            return responseMsg(CELL_TAKEN, "该手机号已被绑定");
        }
        bindCodes.put(cell, api.sms(cell));
        return responseMsg(StubApi.LOGIN_OK, "验证码已发送");
    }

    /** GET /V2/user/user_validateCode (cell in the AES form, code) -> 200 and the signed-in user's cell is the new one. */
    private StubApi.Reply bindCell(StubBackend.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String cell = StubAes.plain(r.param("cell"));
        String code = r.param("code");
        if (StubApi.blank(cell) || StubApi.blank(code)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String sent = bindCodes.get(cell);
        if (sent == null) {
            return responseMsg(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!sent.equals(code.trim())) {
            return responseMsg(CODE_WRONG, "验证码错误");
        }
        bindCodes.remove(cell);
        user.addProperty("cell", cell);
        return responseMsg(StubApi.LOGIN_OK, "绑定成功");
    }

    // ---- avatar: POST /V2/user/user_updateUserHeadImg (img file part, user_id) -> the picture's path

    private StubApi.Reply headImage(StubBackend.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        byte[] image = r.files.get("img");
        if (image == null || image.length == 0 || StubApi.blank(r.param("user_id"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String path = "/upload/head/" + StubData.text(user, "id") + "-" + System.currentTimeMillis() + ".jpg";
        api.uploads.put(path, image);
        user.addProperty("picture", path);
        return StubApi.Reply.text(200, path);
    }

    // ---- organisation (OrganizationAmendActivity): the tree of data.json "organizations" by pid

    /** POST getCompanyList (pid, blank for the top) -> {success, data: [{id, name, state 0 has children / 1 leaf}]}. */
    private StubApi.Reply companies(StubBackend.Request r) {
        String pid = StubApi.blank(r.param("pid")) ? "" : r.param("pid").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("organizations")) {
            JsonObject o = e.getAsJsonObject();
            String parent = StubData.text(o, "pid");
            if (pid.equals(parent == null ? "" : parent)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", StubData.text(o, "id"));
                item.addProperty("name", StubData.text(o, "name"));
                item.addProperty("state", childrenOf(StubData.text(o, "id")) > 0 ? 0 : 1);
                list.add(item);
            }
        }
        return StubApi.trainReply(true, null, list.size() > 0 ? list : null);
    }

    private int childrenOf(String id) {
        int count = 0;
        for (JsonElement e : api.data.array("organizations")) {
            if (id != null && id.equals(StubData.text(e.getAsJsonObject(), "pid"))) {
                count++;
            }
        }
        return count;
    }

    /** POST saveCompanyOrPost (id) -> {success, data: {companyName}}; the signed-in user's organisation is that one. */
    private StubApi.Reply saveCompany(StubBackend.Request r) {
        JsonObject user = sessionUser(r);
        if (user == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject organization = null;
        for (JsonElement e : api.data.array("organizations")) {
            if (id.trim().equals(StubData.text(e.getAsJsonObject(), "id"))) {
                organization = e.getAsJsonObject();
            }
        }
        if (organization == null) {
            return StubApi.trainReply(false, "组织机构不存在", null);
        }
        String name = StubData.text(organization, "name");
        user.addProperty("org", id.trim());
        user.addProperty("orgname_", name);
        user.addProperty("companyname_", name);
        JsonObject saved = new JsonObject();
        saved.addProperty("companyName", name);
        return StubApi.trainReply(true, null, saved);
    }

    // ---- my messages (PersonalMessageActivity): data.json "userMessages" of the user

    /** GET user_queryUserMessage (user_id, pageNow) -> {pageCount, userMessage: [UserMessage]}, newest first. */
    private StubApi.Reply messages(StubBackend.Request r) {
        String userId = r.param("user_id");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("userMessages")) {
            if (userId.equals(StubData.text(e.getAsJsonObject(), "user_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        JsonArray sorted = new JsonArray();
        list.asList().stream().sorted((a, b) -> String.valueOf(StubData.text(b.getAsJsonObject(), "t_pub_time_"))
                .compareTo(String.valueOf(StubData.text(a.getAsJsonObject(), "t_pub_time_")))).forEach(sorted::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(sorted.size(), MESSAGE_PAGE_SIZE));
        reply.add("userMessage", StubApi.page(sorted, StubApi.number(r.param("pageNow"), 1), MESSAGE_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** GET user_updateUserMessage (id): the message is read (status "1"). */
    private StubApi.Reply readMessage(StubBackend.Request r) {
        String id = r.param("id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject message = byId(api.data.array("userMessages"), id);
        if (message == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        message.addProperty("status", "1");
        return StubApi.Reply.text(200, "200");
    }

    /** GET user_delUserMessage (user_id): all of the user's messages go. */
    private StubApi.Reply deleteMessages(StubBackend.Request r) {
        String userId = r.param("user_id");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray all = api.data.array("userMessages");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (userId.equals(StubData.text(all.get(i).getAsJsonObject(), "user_id"))) {
                all.remove(i);
            }
        }
        return StubApi.Reply.text(200, "200");
    }

    // ---- my favourites (PersonalFavourActivity, PersonalFavourSearchActivity): data.json "favourites"

    /** GET user_queryCollectList (user_id, pageNow, title) -> {pageCount, pageSize, rows: [FavourBean]}. */
    private StubApi.Reply favourites(StubBackend.Request r) {
        String userId = r.param("user_id");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String title = r.param("title");
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("favourites")) {
            JsonObject f = e.getAsJsonObject();
            String name = StubData.text(f, "learn_name");
            if (userId.equals(StubData.text(f, "user_id"))
                    && (StubApi.blank(title) || name != null && name.contains(title.trim()))) {
                list.add(f);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(list.size(), FAVOUR_PAGE_SIZE));
        reply.addProperty("pageSize", FAVOUR_PAGE_SIZE);
        reply.add("rows", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), FAVOUR_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** GET user_delCollect (collect_id: ids joined by commas, or "all"; user_id). */
    private StubApi.Reply deleteFavourites(StubBackend.Request r) {
        String userId = r.param("user_id");
        String ids = r.param("collect_id");
        if (StubApi.blank(userId) || StubApi.blank(ids)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        Set<String> chosen = new HashSet<>(Arrays.asList(ids.trim().split("\\s*,\\s*")));
        JsonArray all = api.data.array("favourites");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (userId.equals(StubData.text(f, "user_id")) && (chosen.contains("all") || chosen.contains(StubData.text(f, "id")))) {
                all.remove(i);
            }
        }
        return StubApi.Reply.text(200, "200");
    }

    // ---- orders (OrderManageActivity, OrderDetailActivity): data.json "orders"; paid only as the data says or a test set it

    /** POST orders_getOrderList (user_id, pay_flag 1 unpaid / 2 paid, pageNow) -> {pageCount, rows: [Orders]}, newest first. */
    private StubApi.Reply orders(StubBackend.Request r) {
        String userId = r.param("user_id");
        String payFlag = r.param("pay_flag");
        if (StubApi.blank(userId) || StubApi.blank(payFlag)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray list = new JsonArray();
        api.data.array("orders").asList().stream()
                .sorted((a, b) -> String.valueOf(StubData.text(b.getAsJsonObject(), "gmt_create"))
                        .compareTo(String.valueOf(StubData.text(a.getAsJsonObject(), "gmt_create"))))
                .forEach(e -> {
                    JsonObject o = e.getAsJsonObject();
                    String status = tradeStatus(o);
                    boolean wanted = "1".equals(payFlag.trim()) ? WAIT_BUYER_PAY.equals(status)
                            : "TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status);
                    if (userId.equals(StubData.text(o, "user_id")) && !StubData.flag(o, "deleted") && wanted) {
                        list.add(orderBean(o));
                    }
                });
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", StubApi.pages(list.size(), ORDER_PAGE_SIZE));
        reply.add("rows", StubApi.page(list, StubApi.number(r.param("pageNow"), 1), ORDER_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** POST orders_getOrderDetail (order_id) -> the Orders. */
    private StubApi.Reply orderDetail(StubBackend.Request r) {
        if (otherAreasOrder(r)) {
            return null;
        }
        if (sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("order_id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject order = byId(api.data.array("orders"), id.trim());
        if (order == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        return StubApi.Reply.json(orderBean(order));
    }

    /** POST orders_queryOrderDetail (order_id) -> Result {status: paid, msg}. */
    private StubApi.Reply orderPaid(StubBackend.Request r) {
        if (otherAreasOrder(r)) {
            return null;
        }
        if (sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("order_id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject order = byId(api.data.array("orders"), id.trim());
        if (order == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        boolean paid = !WAIT_BUYER_PAY.equals(tradeStatus(order));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", paid);
        reply.addProperty("msg", paid ? "订单已支付" : "订单未支付");
        return StubApi.Reply.json(reply);
    }

    /** POST orders_cancelOfOrder (order_id, order_type, user_id, recoure_id): an unpaid order is closed. */
    private StubApi.Reply cancelOrder(StubBackend.Request r) {
        String id = r.param("order_id");
        String userId = r.param("user_id");
        if (StubApi.blank(id) || StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject order = byId(api.data.array("orders"), id.trim());
        if (order == null || !userId.equals(StubData.text(order, "user_id"))) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        if (!WAIT_BUYER_PAY.equals(tradeStatus(order))) {
            return StubApi.Reply.text(200, ORDER_PAID);
        }
        order.addProperty("trade_status", "TRADE_CLOSED");
        return StubApi.Reply.text(200, "200");
    }

    /** POST orders_updateDeleteFlag (order_id): the order leaves the lists. */
    private StubApi.Reply deleteOrder(StubBackend.Request r) {
        if (sessionUser(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = r.param("order_id");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject order = byId(api.data.array("orders"), id.trim());
        if (order == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        order.addProperty("deleted", true);
        return StubApi.Reply.text(200, "200");
    }

    /** POST orders_alipayOrder (order_id) -> the signed order string handed to the Alipay SDK, or 521 when paid. */
    private StubApi.Reply alipayOrder(StubBackend.Request r) {
        if (otherAreasOrder(r)) {
            return null;
        }
        JsonObject order = payable(r);
        if (order == null) {
            return StubApi.Reply.text(200, r.param("order_id") == null ? StubApi.PARAM_EMPTY : StubApi.NOT_FOUND);
        }
        if (!WAIT_BUYER_PAY.equals(tradeStatus(order))) {
            return StubApi.Reply.text(200, ORDER_PAID);
        }
        String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + StubData.text(order, "out_trade_no") + "&total_amount=" + StubData.text(order, "total_amount")
                + "&subject=" + StubData.text(order, "body") + "&sign=stand-in";
        return StubApi.Reply.text(200, info);
    }

    /** POST orders_wxpayOrder (order_id) -> the WeChat prepay fields, or 521 when paid. */
    private StubApi.Reply wxpayOrder(StubBackend.Request r) {
        if (otherAreasOrder(r)) {
            return null;
        }
        JsonObject order = payable(r);
        if (order == null) {
            return StubApi.Reply.text(200, r.param("order_id") == null ? StubApi.PARAM_EMPTY : StubApi.NOT_FOUND);
        }
        if (!WAIT_BUYER_PAY.equals(tradeStatus(order))) {
            return StubApi.Reply.text(200, ORDER_PAID);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("appid", "wx0000000000000000");
        reply.addProperty("partnerid", "1900000000");
        reply.addProperty("prepayid", "wx" + StubData.text(order, "out_trade_no"));
        reply.addProperty("package", "Sign=WXPay");
        reply.addProperty("noncestr", Long.toHexString(api.random.nextLong()));
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.addProperty("sign", "stand-in");
        return StubApi.Reply.json(reply);
    }

    /** An order id that the orders list doesn't hold: a training class's order, which TrainApi answers. */
    private boolean otherAreasOrder(StubBackend.Request r) {
        return !StubApi.blank(r.param("order_id")) && payable(r) == null;
    }

    private JsonObject payable(StubBackend.Request r) {
        String id = r.param("order_id");
        return StubApi.blank(id) ? null : byId(api.data.array("orders"), id.trim());
    }

    /** The order's status: paid once a test marked its id or its item paid for its user. */
    private String tradeStatus(JsonObject order) {
        JsonObject user = api.data.user("id", StubData.text(order, "user_id"));
        String regname = user == null ? "" : StubData.text(user, "regname");
        String status = StubData.text(order, "trade_status");
        if (WAIT_BUYER_PAY.equals(status) && (api.paid.contains(regname + "\u0000" + StubData.text(order, "id"))
                || api.paid.contains(regname + "\u0000" + StubData.text(order, "resouce_id")))) {
            return "TRADE_SUCCESS";
        }
        return status;
    }

    private JsonObject orderBean(JsonObject order) {
        JsonObject bean = order.deepCopy();
        bean.remove("deleted");
        bean.addProperty("trade_status", tradeStatus(order));
        return bean;
    }

    // ---- helpers

    private JsonObject sessionUser(StubBackend.Request r) {
        String regname = api.sessionUser(r);
        return regname == null ? null : api.data.user("regname", regname);
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(StubData.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static StubApi.Reply responseMsg(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return StubApi.Reply.json(reply);
    }
}
