// The project's stand-in backend (stubs/backend): the requests of the share board and short videos,
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class ShareApi implements StubApi.Area {

    private static final int SHARE_PAGE_SIZE = 10;
    private static final int VIDEO_PAGE_SIZE = 10;
    private static final int COMMENT_PAGE_SIZE = 10;
    private static final int LIKE_PAGE_SIZE = 20;
    /** ShareBean.res_type of an original post (Constant.SHARE_YC). */
    private static final int SHARE_ORIGINAL = 1;
    /** ShareRepBean.flag: 1 a reply, 2 a praise. */
    private static final String FLAG_REPLY = "1";
    private static final String FLAG_PRAISE = "2";
    /** The host the app's share pictures are shown from (any host reaches this backend). */
    private static final String SHARE_FILE_HOST = "http://share-server.example:10060";

    private final StubApi api;
    /** guId of an upload in progress -> its chunks by number (UpLoadActivity sends 1 MiB chunks). */
    private final Map<String, Map<Integer, byte[]>> chunks = new ConcurrentHashMap<>();

    ShareApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        String path = r.path.replaceFirst("^/gansuVideoApi/", "/videoApi/");
        switch (path) {
            case "/V2/share/share_queryShareList":
                return shareList(r);
            case "/V2/share/share_queryShareById":
                return shareById(r);
            case "/V2/share/share_saveShareBean":
            case "/V2/share/share_saveShareImageBean":
                return saveShare(r);
            case "/V2/share/share_delShareBean":
                return deleteShare(r);
            case "/V2/share/share_saveShareReply":
                return saveReply(r);
            case "/V2/share/share_cancelShareReply":
                return cancelPraise(r);
            case "/V2/share/share_delShareReply":
                return deleteReply(r);
            case "/videoApi/video/getVideoInfoList":
                return videoList(r);
            case "/videoApi/video/getVideoInfoListByUserId":
                return userVideos(r);
            case "/videoApi/video/getVideoUserInfo":
                return videoUser(r);
            case "/videoApi/video/saveVideoLike":
            case "/videoApi/video/cancelVideoLike":
                return videoLike(r, path.endsWith("saveVideoLike"));
            case "/videoApi/video/getVideoLikeList":
                return videoLikes(r);
            case "/videoApi/video/getVideoCommentList":
                return comments(r);
            case "/videoApi/video/saveVideoComment":
                return saveComment(r);
            case "/videoApi/video/saveCommentReply":
                return saveCommentReply(r);
            case "/videoApi/video/cancelCommentLike":
                return cancelCommentLike(r);
            case "/videoApi/video/deleteVideoComment":
            case "/videoApi/video/deleteVideoCommentById":
                return deleteComment(r);
            case "/videoApi/video/deleteCommentReply":
                return deleteCommentReply(r);
            case "/videoApi/video/deleteVideoInfo":
                return deleteVideo(r);
            case "/videoApi/video/findChunkFileExists":
                return chunkExists(r);
            case "/videoApi/video/upload":
                return uploadChunk(r);
            case "/videoApi/video/saveVideoInfo":
                return saveVideo(r);
            default:
                return null;
        }
    }

    // ---- share board (:10060 /V2/share), plain replies: JSON, or a reply code of OnSucessParamTool

    /** GET share_queryShareList (time, pageNow, userId[, shareUserId]): newest first, up to time. */
    private StubApi.Reply shareList(StubBackend.Request r) {
        String viewer = r.param("userId");
        if (StubApi.blank(viewer)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        String time = r.param("time");
        String shareUserId = r.param("shareUserId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : api.data.array("shares")) {
            JsonObject s = e.getAsJsonObject();
            String created = String.valueOf(StubData.text(s, "create_time"));
            if ((StubApi.blank(time) || created.compareTo(time.trim()) <= 0)
                    && (StubApi.blank(shareUserId) || shareUserId.equals(StubData.text(s, "user_id")))) {
                all.add(s);
            }
        }
        all.sort((a, b) -> String.valueOf(StubData.text(b, "create_time")).compareTo(String.valueOf(StubData.text(a, "create_time"))));
        JsonArray rows = new JsonArray();
        for (JsonObject s : all) {
            rows.add(shareBean(s, viewer));
        }
        int pageNow = Math.max(1, StubApi.number(r.param("pageNow"), 1));
        JsonObject reply = new JsonObject();
        reply.addProperty("pageNow", pageNow);
        reply.addProperty("pageCount", StubApi.pages(rows.size(), SHARE_PAGE_SIZE));
        reply.add("rows", StubApi.page(rows, pageNow, SHARE_PAGE_SIZE));
        return StubApi.Reply.json(reply);
    }

    /** GET share_queryShareById (shareBeanId, userId) -> the ShareBean. */
    private StubApi.Reply shareById(StubBackend.Request r) {
        String id = r.param("shareBeanId");
        if (StubApi.blank(id) || StubApi.blank(r.param("userId"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject s = find(api.data.array("shares"), "id", id);
        if (s == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        return StubApi.Reply.json(shareBean(s, r.param("userId")));
    }

    /** A ShareBean as the app reads it: the poster's name, picture and level, the pictures, praises and replies. */
    private JsonObject shareBean(JsonObject s, String viewer) {
        JsonObject bean = new JsonObject();
        String userId = StubData.text(s, "user_id");
        JsonObject user = api.data.user("id", userId);
        bean.addProperty("id", StubData.text(s, "id"));
        bean.addProperty("user_id", userId);
        bean.addProperty("user_name", user == null ? StubData.text(s, "user_name") : StubData.text(user, "name"));
        bean.addProperty("userimg_", user == null ? "" : StubData.text(user, "picture"));
        bean.addProperty("userlev_", user == null ? "" : StubData.text(user, "userlev"));
        bean.addProperty("content", StubData.text(s, "content"));
        bean.addProperty("create_time", StubData.text(s, "create_time"));
        bean.addProperty("res_type", StubApi.number(StubData.text(s, "res_type"), SHARE_ORIGINAL));
        bean.addProperty("descr", StubData.text(s, "descr"));
        bean.addProperty("res_id_url", StubData.text(s, "res_id_url"));
        bean.addProperty("is_share", 1);
        JsonArray images = new JsonArray();
        for (JsonElement p : StubApi.arrayOf(s, "images")) {
            JsonObject image = new JsonObject();
            image.addProperty("originalURL", SHARE_FILE_HOST + p.getAsString());
            image.addProperty("thumbnailURL", SHARE_FILE_HOST + p.getAsString());
            images.add(image);
        }
        bean.add("imaList", images);
        JsonArray praises = replies(StubData.text(s, "id"), FLAG_PRAISE);
        JsonArray replies = replies(StubData.text(s, "id"), FLAG_REPLY);
        int own = 0;
        for (JsonElement p : praises) {
            if (viewer != null && viewer.equals(StubData.text(p.getAsJsonObject(), "user_id"))) {
                own++;
            }
        }
        bean.add("praises_", praises);
        bean.add("replys_", replies);
        bean.addProperty("praise_nums_", praises.size());
        bean.addProperty("rep_nums_", replies.size());
        bean.addProperty("ownpraise_nums_", own);
        return bean;
    }

    /** The replies (flag 1) or praises (flag 2) of a share, oldest first, as ShareRepBean. */
    private JsonArray replies(String shareId, String flag) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.data.array("shareReplies")) {
            JsonObject reply = e.getAsJsonObject();
            if (shareId != null && shareId.equals(StubData.text(reply, "pid")) && flag.equals(StubData.text(reply, "flag"))) {
                list.add(reply.deepCopy());
            }
        }
        return list;
    }

    /** share_saveShareBean (GET) / share_saveShareImageBean (multipart POST, a file part per picture):
     *  the post is kept; the answer is its id, which the app marks uploaded. */
    private StubApi.Reply saveShare(StubBackend.Request r) {
        String id = r.param("shareBeanId");
        String userId = r.param("user_id");
        if (StubApi.blank(id) || StubApi.blank(userId) || StubApi.blank(r.param("content"))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (find(api.data.array("shares"), "id", id) != null) {
            return StubApi.Reply.text(200, "503");
        }
        JsonObject share = new JsonObject();
        share.addProperty("id", id);
        share.addProperty("user_id", userId);
        share.addProperty("user_name", r.param("user_name"));
        share.addProperty("res_type", StubApi.number(r.param("res_type"), SHARE_ORIGINAL));
        share.addProperty("content", r.param("content"));
        share.addProperty("create_time", StubApi.blank(r.param("create_time")) ? now() : r.param("create_time"));
        JsonArray images = new JsonArray();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            String name = StubApi.blank(r.param(file.getKey())) ? file.getKey() : r.param(file.getKey());
            String path = "/share/images/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            api.uploads.put(path, file.getValue());
            images.add(path);
        }
        share.add("images", images);
        arrayIn("shares").add(share);
        return StubApi.Reply.text(200, id);
    }

    /** GET share_delShareBean (shareBeanId, userId): only the poster deletes a post, with its replies. */
    private StubApi.Reply deleteShare(StubBackend.Request r) {
        String id = r.param("shareBeanId");
        String userId = r.param("userId");
        if (StubApi.blank(id) || StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject share = find(api.data.array("shares"), "id", id);
        if (share == null || !userId.equals(StubData.text(share, "user_id"))) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        api.data.array("shares").remove(share);
        JsonArray replies = api.data.array("shareReplies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (id.equals(StubData.text(replies.get(i).getAsJsonObject(), "pid"))) {
                replies.remove(i);
            }
        }
        return StubApi.Reply.text(200, "200");
    }

    /** GET share_saveShareReply (repBeanId, pid, user_id, user_name, reply_user_Id, reply_user_name, flag
     *  1 reply with replyContent, 2 praise). */
    private StubApi.Reply saveReply(StubBackend.Request r) {
        String pid = r.param("pid");
        String userId = r.param("user_id");
        String flag = StubApi.blank(r.param("flag")) ? FLAG_REPLY : r.param("flag").trim();
        String content = r.param("replyContent");
        if (StubApi.blank(r.param("repBeanId")) || StubApi.blank(pid) || StubApi.blank(userId)
                || (FLAG_REPLY.equals(flag) && StubApi.blank(content))) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        if (find(api.data.array("shares"), "id", pid) == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        if (FLAG_PRAISE.equals(flag)) {
            for (JsonElement e : replies(pid, FLAG_PRAISE)) {
                if (userId.equals(StubData.text(e.getAsJsonObject(), "user_id"))) {
                    return StubApi.Reply.text(200, "503");
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", r.param("repBeanId"));
        reply.addProperty("pid", pid);
        reply.addProperty("flag", Integer.parseInt(flag));
        reply.addProperty("user_id", userId);
        reply.addProperty("user_name", r.param("user_name"));
        reply.addProperty("reply_user", r.param("reply_user_Id"));
        reply.addProperty("reply_username", r.param("reply_user_name"));
        reply.addProperty("content", FLAG_REPLY.equals(flag) ? content : "");
        reply.addProperty("create_time", now());
        arrayIn("shareReplies").add(reply);
        return StubApi.Reply.text(200, "200");
    }

    /** GET share_cancelShareReply (pid, user_id): the user's praise goes; the answer is the praises left. */
    private StubApi.Reply cancelPraise(StubBackend.Request r) {
        String pid = r.param("pid");
        String userId = r.param("user_id");
        if (StubApi.blank(pid) || StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonArray replies = api.data.array("shareReplies");
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject reply = replies.get(i).getAsJsonObject();
            if (pid.equals(StubData.text(reply, "pid")) && userId.equals(StubData.text(reply, "user_id"))
                    && FLAG_PRAISE.equals(StubData.text(reply, "flag"))) {
                replies.remove(i);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", replies(pid, FLAG_PRAISE));
        return StubApi.Reply.json(answer);
    }

    /** GET share_delShareReply (shareReplyId). */
    private StubApi.Reply deleteReply(StubBackend.Request r) {
        String id = r.param("shareReplyId");
        if (StubApi.blank(id)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        JsonObject reply = find(api.data.array("shareReplies"), "id", id);
        if (reply == null) {
            return StubApi.Reply.text(200, StubApi.NOT_FOUND);
        }
        api.data.array("shareReplies").remove(reply);
        return StubApi.Reply.text(200, "200");
    }

    // ---- short videos (:10110 /gansuVideoApi/video and /videoApi/video): {success, error, data}, the user
    //      known by the JSESSIONID cookie

    /** POST getVideoInfoList (type 1 newest, 2 most liked; pageNow) -> {data: {pages, records}}. */
    private StubApi.Reply videoList(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        List<JsonObject> all = videos(null);
        if ("2".equals(r.param("type"))) {
            all.sort((a, b) -> StubApi.arrayOf(b, "likes").size() - StubApi.arrayOf(a, "likes").size());
        }
        JsonArray records = new JsonArray();
        for (JsonObject v : all) {
            records.add(videoModel(v, viewer));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", StubApi.pages(records.size(), VIDEO_PAGE_SIZE));
        data.add("records", StubApi.page(records, Math.max(1, StubApi.number(r.param("pageNow"), 1)), VIDEO_PAGE_SIZE));
        return StubApi.trainReply(true, null, data);
    }

    /** POST getVideoInfoListByUserId (userId, start, end: 1-based, inclusive) -> {data: [VideoModel]}. */
    private StubApi.Reply userVideos(StubBackend.Request r) {
        // InfoListActivity asks through OkGo, whose cookie is kept for another host name: no viewer then
        String viewer = viewerId(r);
        String userId = r.param("userId");
        if (StubApi.blank(userId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        List<JsonObject> all = videos(userId);
        int start = Math.max(1, StubApi.number(r.param("start"), 1));
        int end = Math.min(all.size(), StubApi.number(r.param("end"), start + 14));
        JsonArray list = new JsonArray();
        for (int i = start; i <= end; i++) {
            list.add(videoModel(all.get(i - 1), viewer));
        }
        return StubApi.trainReply(true, null, list);
    }

    /** POST getVideoUserInfo (userId) -> {data: {name, picture, companyName, orgName}}; asked through OkGo, whose
     *  JSESSIONID cookie the app keeps for another host name, so it needs no session. */
    private StubApi.Reply videoUser(StubBackend.Request r) {
        JsonObject user = api.data.user("id", r.param("userId"));
        if (user == null) {
            return StubApi.trainReply(false, "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", StubData.text(user, "name"));
        data.addProperty("picture", StubData.text(user, "picture"));
        String company = StubData.text(user, "companyname_");
        data.addProperty("companyName", company == null ? "" : company);
        data.addProperty("orgName", StubData.text(user, "orgname_"));
        return StubApi.trainReply(true, null, data);
    }

    /** POST saveVideoLike / cancelVideoLike (videoId): the session user's like on the video. */
    private StubApi.Reply videoLike(StubBackend.Request r, boolean like) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject video = find(api.data.array("videos"), "id", r.param("videoId"));
        if (video == null) {
            return StubApi.trainReply(false, "视频不存在", null);
        }
        JsonArray likes = listIn(video, "likes");
        removeText(likes, viewer);
        if (like) {
            likes.add(viewer);
        }
        return StubApi.trainReply(true, null, null);
    }

    /** POST getVideoLikeList (videoId, pageNow) -> a page of {likeUserId, likeUserName, picture}. */
    private StubApi.Reply videoLikes(StubBackend.Request r) {
        if (viewerId(r) == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject video = find(api.data.array("videos"), "id", r.param("videoId"));
        if (video == null) {
            return StubApi.trainReply(false, "视频不存在", null);
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : StubApi.arrayOf(video, "likes")) {
            all.add(likeItem(e.getAsString()));
        }
        return pageReply(all, StubApi.number(r.param("pageNow"), 1), LIKE_PAGE_SIZE);
    }

    /** POST getVideoCommentList (videoId, pageNow) -> a page of comments with their replies, newest first. */
    private StubApi.Reply comments(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String videoId = r.param("videoId");
        if (StubApi.blank(videoId)) {
            return StubApi.Reply.text(200, StubApi.PARAM_EMPTY);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : api.data.array("videoComments")) {
            if (videoId.equals(StubData.text(e.getAsJsonObject(), "videoId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> String.valueOf(StubData.text(b, "commentTime")).compareTo(String.valueOf(StubData.text(a, "commentTime"))));
        JsonArray all = new JsonArray();
        for (JsonObject c : list) {
            JsonObject bean = new JsonObject();
            JsonObject user = api.data.user("id", StubData.text(c, "userId"));
            bean.addProperty("commentId", StubData.text(c, "commentId"));
            bean.addProperty("videoId", videoId);
            bean.addProperty("userId", StubData.text(c, "userId"));
            bean.addProperty("userName", user == null ? "" : StubData.text(user, "name"));
            bean.addProperty("picture", user == null ? "" : StubData.text(user, "picture"));
            bean.addProperty("content", StubData.text(c, "content"));
            bean.addProperty("commentTime", StubData.text(c, "commentTime"));
            bean.addProperty("likeNum", StubApi.arrayOf(c, "likes").size());
            bean.addProperty("currentLiked", StubData.has(c, "likes", viewer));
            JsonArray replies = new JsonArray();
            for (JsonElement e : StubApi.arrayOf(c, "replies")) {
                JsonObject reply = e.getAsJsonObject().deepCopy();
                JsonObject from = api.data.user("id", StubData.text(reply, "fromUser"));
                reply.addProperty("fromUserName", from == null ? "" : StubData.text(from, "name"));
                reply.addProperty("fromUserPicture", from == null ? "" : StubData.text(from, "picture"));
                replies.add(reply);
            }
            bean.add("replyList", replies);
            all.add(bean);
        }
        return pageReply(all, StubApi.number(r.param("pageNow"), 1), COMMENT_PAGE_SIZE);
    }

    /** POST saveVideoComment (videoId, content, videoUserId, commentId). */
    private StubApi.Reply saveComment(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String videoId = r.param("videoId");
        if (StubApi.blank(videoId) || StubApi.blank(r.param("content")) || StubApi.blank(r.param("commentId"))) {
            return StubApi.trainReply(false, "参数为空", null);
        }
        if (find(api.data.array("videos"), "id", videoId) == null) {
            return StubApi.trainReply(false, "视频不存在", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", r.param("commentId"));
        comment.addProperty("videoId", videoId);
        comment.addProperty("userId", viewer);
        comment.addProperty("content", r.param("content"));
        comment.addProperty("commentTime", now());
        comment.add("likes", new JsonArray());
        comment.add("replies", new JsonArray());
        arrayIn("videoComments").add(comment);
        return StubApi.trainReply(true, null, null);
    }

    /** POST saveCommentReply (commentId, replyId, type 1 a reply with content[, toUser, toUserName], 2 a like
     *  of the comment). */
    private StubApi.Reply saveCommentReply(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject comment = find(api.data.array("videoComments"), "commentId", r.param("commentId"));
        if (comment == null) {
            return StubApi.trainReply(false, "评论不存在", null);
        }
        if ("2".equals(r.param("type"))) {
            JsonArray likes = listIn(comment, "likes");
            removeText(likes, viewer);
            likes.add(viewer);
            return StubApi.trainReply(true, null, null);
        }
        if (StubApi.blank(r.param("content")) || StubApi.blank(r.param("replyId"))) {
            return StubApi.trainReply(false, "参数为空", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("commentId", r.param("replyId"));
        reply.addProperty("fromUser", viewer);
        reply.addProperty("toUser", r.param("toUser"));
        reply.addProperty("toUserName", r.param("toUserName"));
        reply.addProperty("content", r.param("content"));
        reply.addProperty("replyTime", now());
        reply.addProperty("type", StubApi.blank(r.param("toUser")) ? 2 : 1);
        listIn(comment, "replies").add(reply);
        return StubApi.trainReply(true, null, null);
    }

    /** POST cancelCommentLike (commentId). */
    private StubApi.Reply cancelCommentLike(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        JsonObject comment = find(api.data.array("videoComments"), "commentId", r.param("commentId"));
        if (comment == null) {
            return StubApi.trainReply(false, "评论不存在", null);
        }
        removeText(listIn(comment, "likes"), viewer);
        return StubApi.trainReply(true, null, null);
    }

    /** POST deleteVideoComment (commentId[, videoId]) / deleteVideoCommentById (id): the user's own comment. */
    private StubApi.Reply deleteComment(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String id = StubApi.blank(r.param("commentId")) ? r.param("id") : r.param("commentId");
        JsonObject comment = find(api.data.array("videoComments"), "commentId", id);
        if (comment == null || !viewer.equals(StubData.text(comment, "userId"))) {
            return StubApi.trainReply(false, "评论不存在", null);
        }
        api.data.array("videoComments").remove(comment);
        return StubApi.trainReply(true, null, null);
    }

    /** POST deleteCommentReply (replyId): the user's own reply. */
    private StubApi.Reply deleteCommentReply(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        for (JsonElement e : api.data.array("videoComments")) {
            JsonArray replies = StubApi.arrayOf(e.getAsJsonObject(), "replies");
            JsonObject reply = find(replies, "commentId", r.param("replyId"));
            if (reply != null && viewer.equals(StubData.text(reply, "fromUser"))) {
                replies.remove(reply);
                return StubApi.trainReply(true, null, null);
            }
        }
        return StubApi.trainReply(false, "回复不存在", null);
    }

    /** POST deleteVideoInfo (videoId): the user's own video, with its comments. */
    private StubApi.Reply deleteVideo(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String videoId = r.param("videoId");
        JsonObject video = find(api.data.array("videos"), "id", videoId);
        if (video == null || !viewer.equals(StubData.text(video, "creator"))) {
            return StubApi.trainReply(false, "视频不存在", null);
        }
        api.data.array("videos").remove(video);
        JsonArray comments = api.data.array("videoComments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (videoId.equals(StubData.text(comments.get(i).getAsJsonObject(), "videoId"))) {
                comments.remove(i);
            }
        }
        return StubApi.trainReply(true, null, null);
    }

    /** findChunkFileExists (guId, md5value) -> {success, data: {exists}}: whether that chunk already came. The upload
     *  goes through OkGo, whose JSESSIONID cookie the app keeps for another host name, so the chunks need no session. */
    private StubApi.Reply chunkExists(StubBackend.Request r) {
        String guid = r.param("guId");
        if (StubApi.blank(guid)) {
            return StubApi.trainReply(false, "参数为空", null);
        }
        // only the whole file's guId and the chunk's md5value come: a chunk with that digest already came
        Map<Integer, byte[]> parts = chunks.get(guid);
        boolean exists = false;
        if (parts != null && !StubApi.blank(r.param("md5value"))) {
            for (byte[] part : parts.values()) {
                exists |= r.param("md5value").equalsIgnoreCase(md5(part));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("exists", exists);
        return StubApi.trainReply(true, null, data);
    }

    /** upload (multipart: guId, chunk, chunks, the file part): keeps the chunk; with the last one the file is
     *  joined and served -> {success, data: {size, relativePath}}. */
    private StubApi.Reply uploadChunk(StubBackend.Request r) {
        String guid = r.param("guId");
        if (StubApi.blank(guid) || r.files.isEmpty()) {
            return StubApi.trainReply(false, "参数为空", null);
        }
        int chunk = StubApi.number(r.param("chunk"), 0);
        int count = Math.max(1, StubApi.number(r.param("chunks"), 1));
        Map<Integer, byte[]> parts = chunks.computeIfAbsent(guid, k -> new TreeMap<>());
        parts.put(chunk, r.files.values().iterator().next());
        JsonObject data = new JsonObject();
        if (parts.size() >= count) {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                joined.write(part, 0, part.length);
            }
            String path = "/video/" + guid + ".mp4";
            api.uploads.put(path, joined.toByteArray());
            chunks.remove(guid);
            data.addProperty("size", joined.size());
            data.addProperty("relativePath", path);
        } else {
            data.addProperty("size", 0);
        }
        return StubApi.trainReply(true, null, data);
    }

    /** saveVideoInfo (title, path, the cover picture, width, height): the video joins the feed. The upload screen
     *  posts it with OkHttp straight to a host the app keeps no cookie for, so without a session the video is the
     *  signed-in user's when only one user is signed in. */
    private StubApi.Reply saveVideo(StubBackend.Request r) {
        String viewer = viewerId(r);
        if (viewer == null && new HashSet<>(api.sessions.values()).size() == 1) {
            JsonObject user = api.data.user("regname", api.sessions.values().iterator().next());
            viewer = user == null ? null : StubData.text(user, "id");
        }
        if (viewer == null) {
            return StubApi.Reply.text(200, StubApi.SESSION_INVALID);
        }
        String path = first(r, "videoPath", "path");
        String title = r.param("title");
        if (StubApi.blank(path) || StubApi.blank(title)) {
            return StubApi.trainReply(false, "参数为空", null);
        }
        if (title.length() > 100) {
            return StubApi.trainReply(false, "标题不能超过100字", null);
        }
        String id = "v" + System.nanoTime();
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.addProperty("title", title);
        video.addProperty("path", path);
        if (!r.files.isEmpty()) {
            String cover = "/video/" + id + ".jpg";
            api.uploads.put(cover, r.files.values().iterator().next());
            video.addProperty("coverPath", cover);
        }
        video.addProperty("videoWidth", StubApi.number(first(r, "videoWidth", "width"), 720));
        video.addProperty("videoHeight", StubApi.number(first(r, "videoHeight", "height"), 1280));
        video.addProperty("creator", viewer);
        video.addProperty("createTime", now());
        video.add("likes", new JsonArray());
        arrayIn("videos").add(video);
        return StubApi.trainReply(true, null, null);
    }

    // ---- helpers

    /** The id of the user of the JSESSIONID cookie, or null. */
    private String viewerId(StubBackend.Request r) {
        JsonObject user = api.data.user("regname", api.sessionUser(r));
        return user == null ? null : StubData.text(user, "id");
    }

    /** The videos (of one creator, or all), newest first. */
    private List<JsonObject> videos(String creator) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : api.data.array("videos")) {
            if (creator == null || creator.equals(StubData.text(e.getAsJsonObject(), "creator"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> String.valueOf(StubData.text(b, "createTime")).compareTo(String.valueOf(StubData.text(a, "createTime"))));
        return list;
    }

    /** A VideoModel: the record with its creator's name and picture, the counts and the viewer's like. */
    private JsonObject videoModel(JsonObject v, String viewer) {
        JsonObject bean = new JsonObject();
        for (String f : new String[] {"id", "title", "path", "coverPath", "creator", "createTime"}) {
            bean.addProperty(f, StubData.text(v, f));
        }
        bean.add("videoWidth", v.get("videoWidth"));
        bean.add("videoHeight", v.get("videoHeight"));
        JsonObject creator = api.data.user("id", StubData.text(v, "creator"));
        bean.addProperty("creatorName", creator == null ? "" : StubData.text(creator, "name"));
        bean.addProperty("picture", creator == null ? "" : StubData.text(creator, "picture"));
        JsonArray likes = StubApi.arrayOf(v, "likes");
        bean.addProperty("likeNum", likes.size());
        bean.addProperty("liked", StubData.has(v, "likes", viewer));
        int comments = 0;
        for (JsonElement e : api.data.array("videoComments")) {
            if (String.valueOf(StubData.text(v, "id")).equals(StubData.text(e.getAsJsonObject(), "videoId"))) {
                comments++;
            }
        }
        bean.addProperty("commentNum", comments);
        JsonArray likers = new JsonArray();
        for (JsonElement e : likes) {
            likers.add(likeItem(e.getAsString()));
        }
        bean.add("videoLikeInfoList", likers);
        return bean;
    }

    private JsonObject likeItem(String userId) {
        JsonObject user = api.data.user("id", userId);
        JsonObject item = new JsonObject();
        item.addProperty("likeUserId", userId);
        item.addProperty("likeUserName", user == null ? "" : StubData.text(user, "name"));
        item.addProperty("picture", user == null ? "" : StubData.text(user, "picture"));
        return item;
    }

    /** {success, data: {totalPages, totalElements, numberOfElements, content}} of ShortVideoPage. */
    private static StubApi.Reply pageReply(JsonArray all, int pageNow, int size) {
        JsonArray content = StubApi.page(all, Math.max(1, pageNow), size);
        JsonObject data = new JsonObject();
        data.addProperty("totalPages", StubApi.pages(all.size(), size));
        data.addProperty("totalElements", all.size());
        data.addProperty("numberOfElements", all.size());
        data.add("content", content);
        return StubApi.trainReply(true, null, data);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(StubData.text(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The top-level array of the data, made when the data file has none yet. */
    private JsonArray arrayIn(String name) {
        if (!api.data.root.has(name) || !api.data.root.get(name).isJsonArray()) {
            api.data.root.add(name, new JsonArray());
        }
        return api.data.root.getAsJsonArray(name);
    }

    /** The array field of a record, made when the record has none yet. */
    private static JsonArray listIn(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    private static void removeText(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (value.equals(array.get(i).getAsString())) {
                array.remove(i);
            }
        }
    }

    private static String first(StubBackend.Request r, String... names) {
        for (String name : names) {
            if (!StubApi.blank(r.param(name))) {
                return r.param(name);
            }
        }
        return null;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
