package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's answers to the home tab (data.json "group"): the banners of the positions
 * asked for, the hall (fleets, narrowed to an area tag when one is asked for, and rooms), and the
 * season's lineup tags; and the posts (data.json "group.posts"): their lists by kind, a topic's and a
 * post's, likes, collects and reports of the signed-in user, deletes and toppings of one's own posts,
 * the posts they opened (their footprint, cleared on request), and the texts of a share; the
 * square's first page carries its fixed block, a live room (data.json "group.square").
 */
class GroupEndpoints {
    static void register(StandInServer server) {
        server.route("content-web/jcc/home/banner", request -> {
            JsonObject home = group(server).getAsJsonObject("homeBanner").deepCopy();
            JsonObject all = home.getAsJsonObject("configMap");
            JsonObject asked = new JsonObject();
            JsonArray positions = request.json().getAsJsonArray("positions");
            if (positions != null) {
                for (JsonElement position : positions) {
                    if (all.has(position.getAsString())) asked.add(position.getAsString(), all.get(position.getAsString()));
                }
            }
            home.add("configMap", asked);
            return ListEndpoints.resp(0, "", home);
        });
        server.route("jcc/index/hall", request -> {
            JsonObject hall = group(server).getAsJsonObject("hall").deepCopy();
            String areaId = request.param("areaTagId");
            if (areaId != null && !"0".equals(areaId)) {
                JsonArray fleets = new JsonArray();
                for (JsonElement e : hall.getAsJsonArray("fleet_list")) {
                    if (e.getAsJsonObject().get("area").getAsString().equals(areaId)) fleets.add(e);
                }
                hall.add("fleet_list", fleets);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", 0);
            answer.put("data", hall);
            return answer;
        });
        server.route("content-web/jcc/lineup/seasonTags", request -> ListEndpoints.resp(0, "", group(server).get("seasonTags")));
        postEndpoints(server);
        photoWallEndpoints(server);
    }

    /**
     * The photo wall (data.json "group.photoWall"): its publish settings; the photos published or
     * re-uploaded by the signed-in user, which need a title of 1 to 10 characters (a re-upload keeps
     * its own) and one file at least, one wall item a file; a user's wall (topped first, 10 a page,
     * the first page from the post asked for) and the ranking (by
     * flowers); likes, flowers paid from the sender's diamonds, and one's own photo's delete, top,
     * cover, title and visibility.
     */
    private static void photoWallEndpoints(StandInServer server) {
        server.route("photoWall/publishConfig", request -> ListEndpoints.resp(0, "", photoWall(server).get("config")));
        server.route("photoWall/publish", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
            JsonObject body = request.json();
            String title = body.has("postTitle") ? body.get("postTitle").getAsString() : "";
            if (title.isEmpty() || title.length() > 10) return ListEndpoints.resp(1, "请添加标题（1~10个字）", null);
            if (!body.has("attachments") || body.getAsJsonArray("attachments").isEmpty()) {
                return ListEndpoints.resp(2, "请选择要发布的照片或视频", null);
            }
            JsonArray photos = photos(server);
            for (JsonElement file : body.getAsJsonArray("attachments")) { // one wall item a photo
                JsonObject photo = new JsonObject();
                photo.addProperty("postCommentId", String.valueOf(9000 + photos.size()));
                photo.addProperty("postTitle", title);
                photo.addProperty("showDate", "刚刚");
                JsonObject owner = new JsonObject();
                owner.addProperty("userId", me.get("uid").getAsInt());
                owner.add("nickName", me.get("nickname"));
                photo.add("userInfo", owner);
                photo.add("attachment", attachment(file.getAsJsonObject()));
                photo.addProperty("flowerAmount", 10);
                photo.addProperty("auditStatus", 0);
                for (String field : new String[]{"privacyType", "contentLabelType", "contentLabelSource"}) {
                    if (body.has(field)) photo.add("privacyType".equals(field) ? "privacyStatus" : field, body.get(field));
                }
                photos.add(photo);
            }
            return ListEndpoints.resp(0, "", null);
        });
        server.route("photoWall/reupload", request -> {
            JsonObject body = request.json();
            Object refused = ownPhoto(server, request, body.get("postId").getAsString());
            if (!(refused instanceof JsonObject)) return refused;
            if (!body.has("attachments") || body.getAsJsonArray("attachments").size() != 1) {
                return ListEndpoints.resp(2, "请选择要发布的照片或视频", null);
            }
            JsonObject photo = (JsonObject) refused;
            photo.add("attachment", attachment(body.getAsJsonArray("attachments").get(0).getAsJsonObject()));
            photo.addProperty("auditStatus", 0);
            return ListEndpoints.resp(0, "", null);
        });
        server.route("photoWall/list", request -> {
            int uid = Integer.parseInt(request.param("uid"));
            JsonArray own = new JsonArray();
            for (JsonElement e : photos(server)) if (owner(e.getAsJsonObject()) == uid) own.add(e);
            JsonArray wall = toppedFirst(own, "topStatus");
            String after = request.param("searchAfter");
            int from = after == null || after.isEmpty() ? 0 : Integer.parseInt(after);
            String postId = request.param("postId");
            if (from == 0 && postId != null && !postId.isEmpty()) { // the first page starts at the post asked for
                for (int i = 0; i < wall.size(); i++) if (id(wall.get(i).getAsJsonObject()).equals(postId)) from = i;
            }
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(wall.size(), from + POST_PAGE); i++) list.add(seenPhoto(server, request, wall.get(i).getAsJsonObject()));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("hasNext", wall.size() > from + POST_PAGE);
            data.addProperty("searchAfter", wall.size() > from + POST_PAGE ? String.valueOf(from + POST_PAGE) : "");
            return ListEndpoints.resp(0, "", data);
        });
        server.route("photoWall/rankDetail", request -> {
            java.util.List<JsonObject> ranked = new java.util.ArrayList<>();
            for (JsonElement e : photos(server)) ranked.add(e.getAsJsonObject());
            ranked.sort((a, b) -> UserCenterEndpoints.num(b, "flowerCount") - UserCenterEndpoints.num(a, "flowerCount"));
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject seen = seenPhoto(server, request, ranked.get(i));
                seen.addProperty("offset", i + 1);
                list.add(seen);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("page", 1);
            data.addProperty("total", ranked.size());
            return ListEndpoints.resp(0, "", data);
        });
        server.route("photoWall/visit", request -> photoMark(server, request, "photoVisits", request.param("postId")));
        server.route("photoWall/report", request -> photoMark(server, request, "photoReports", request.param("postId") + ":" + request.param("type")));
        server.route("photoWall/like", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
            JsonObject photo = photo(server, request.param("postId"));
            if (photo == null) return ListEndpoints.resp(1, "照片不存在", null);
            boolean like = "1".equals(request.param("like"));
            Set<String> likes = marked(server, "photoLikes", me.get("uid").getAsInt());
            if (like ? !likes.add(request.param("postId")) : !likes.remove(request.param("postId"))) {
                return ListEndpoints.resp(4, like ? "已经点过赞了" : "还没有点赞", null);
            }
            photo.addProperty("likeCount", UserCenterEndpoints.num(photo, "likeCount") + (like ? 1 : -1));
            return ListEndpoints.resp(0, "", null);
        });
        server.route("photoWall/sendGift", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return Map.of("error", -1, "error_msg", "请先登录");
            JsonObject photo = photo(server, request.param("postId"));
            if (photo == null) return Map.of("error", 1, "error_msg", "照片不存在");
            if (owner(photo) == me.get("uid").getAsInt()) {
                return Map.of("error", 2, "error_msg", "仅可为他人送花哦~");
            }
            if (!UserCenterEndpoints.pay(server, me.get("uid").getAsInt(), "diamond", UserCenterEndpoints.num(photo, "flowerAmount"))) {
                return Map.of("error", -2, "error_msg", "钻石不足");
            }
            photo.addProperty("flowerCount", UserCenterEndpoints.num(photo, "flowerCount") + 1);
            return Map.of("error", 0, "error_msg", "", "giftinfo", Map.of("id", 1, "svga", ""));
        });
        server.route("photoWall/operate", request -> {
            Object refused = ownPhoto(server, request, request.param("postId"));
            if (!(refused instanceof JsonObject)) return refused;
            JsonObject photo = (JsonObject) refused;
            String content = request.param("content");
            switch (request.param("type")) {
                case "1": photos(server).remove(photo); break;
                case "2": photo.addProperty("topStatus", 1); break;
                case "3": photo.addProperty("topStatus", 0); break;
                case "4":
                    for (JsonElement e : photos(server)) if (e.getAsJsonObject().get("userInfo").equals(photo.get("userInfo"))) e.getAsJsonObject().addProperty("cover", 0);
                    photo.addProperty("cover", 1);
                    break;
                case "5":
                    if (content == null || content.isEmpty() || content.length() > 10) return ListEndpoints.resp(1, "请输入标题（1~10个字）", null);
                    photo.addProperty("postTitle", content);
                    break;
                case "6": photo.addProperty("privacyStatus", "1".equals(content) ? 1 : 0); break;
                default: return ListEndpoints.resp(3, "未知操作", null);
            }
            return ListEndpoints.resp(0, "", null);
        });
        server.route("photoWall/shareInfo", request -> {
            JsonObject photo = photo(server, request.param("postId"));
            if (photo == null) return Map.of("error", 1, "error_msg", "照片不存在");
            JsonObject share = group(server).getAsJsonObject("postShare").deepCopy();
            share.addProperty("title", photo.get("postTitle").getAsString());
            return Map.of("error", 0, "data", share);
        });
    }

    static JsonArray photos(StandInServer server) {
        return photoWall(server).getAsJsonArray("posts");
    }

    private static JsonObject photo(StandInServer server, String postId) {
        return byId(photos(server), postId);
    }

    /** the signed-in user's photo of that id, or the refusal to answer */
    private static Object ownPhoto(StandInServer server, StandInServer.Request request, String postId) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
        JsonObject photo = photo(server, postId);
        if (photo == null) return ListEndpoints.resp(4, "照片不存在", null);
        if (owner(photo) != me.get("uid").getAsInt()) {
            return ListEndpoints.resp(3, "只能操作自己的照片", null);
        }
        return photo;
    }

    /** a file of an upload, at the address the upload service gives its files */
    private static JsonObject attachment(JsonObject file) {
        JsonObject attachment = new JsonObject();
        attachment.add("fileType", file.get("fileType"));
        String url = "https://dynamics-share.example/" + file.get("fileName").getAsString();
        attachment.addProperty("fileUrl", url);
        attachment.addProperty("coverUrl", url);
        attachment.addProperty("watermarkUrl", url);
        return attachment;
    }

    /** a visit or an operation report (type 6 a download, counted) of a photo by the signed-in user, kept as what:uid */
    private static Object photoMark(StandInServer server, StandInServer.Request request, String what, String mark) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
        JsonObject photo = photo(server, request.param("postId"));
        if (photo == null) return ListEndpoints.resp(1, "照片不存在", null);
        marked(server, what, me.get("uid").getAsInt()).add(mark);
        if ("6".equals(request.param("type"))) photo.addProperty("downloadCount", UserCenterEndpoints.num(photo, "downloadCount") + 1);
        return ListEndpoints.resp(0, "", null);
    }

    /** the photo as the signed-in user sees it: whether they liked it */
    private static JsonObject seenPhoto(StandInServer server, StandInServer.Request request, JsonObject photo) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        JsonObject copy = photo.deepCopy();
        copy.addProperty("isLike", me != null && marked(server, "photoLikes", me.get("uid").getAsInt()).contains(id(photo)) ? 1 : 0);
        return copy;
    }

    static JsonObject photoWall(StandInServer server) {
        return group(server).getAsJsonObject("photoWall");
    }

    static final int POST_PAGE = 10;

    private static void postEndpoints(StandInServer server) {
        server.route("postV2/list", request -> {
            int type = Integer.parseInt(request.param("type"));
            int uid = Integer.parseInt(request.param("uid"));
            JsonArray chosen = new JsonArray();
            if (type == 10004) {
                Map<String, Long> browsed = browsed(server, uid);
                for (Map.Entry<String, Long> e : browsed.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).toList()) {
                    JsonObject post = post(server, e.getKey());
                    if (post == null) continue;
                    JsonObject seen = post.deepCopy();
                    seen.addProperty("myViewTimeStamp", e.getValue());
                    chosen.add(seen);
                }
            } else {
                for (JsonElement e : posts(server)) {
                    JsonObject post = e.getAsJsonObject();
                    if (type == 10000 && owner(post) != uid) continue;
                    if (type == 10005 && !marked(server, "likes", uid).contains(id(post))) continue;
                    chosen.add(post);
                }
            }
            Map<String, Object> answer = page(server, request, type == 10000 ? toppedFirst(chosen, "topNum") : chosen);
            if (type == -1 && "1".equals(request.param("page"))) ((JsonObject) answer.get("data")).add("activity", square(server, request));
            return answer;
        });
        server.route("postV2/topicList", request -> {
            JsonArray chosen = new JsonArray();
            for (JsonElement e : posts(server)) {
                JsonArray labels = e.getAsJsonObject().getAsJsonArray("labelInfoList");
                if (labels == null) continue;
                for (JsonElement label : labels) {
                    if (label.getAsJsonObject().get("id").getAsString().equals(request.param("topicId"))) chosen.add(e);
                }
            }
            return page(server, request, chosen);
        });
        server.route("postV2/detail", request -> {
            JsonObject post = post(server, request.param("postId"));
            if (post == null) return ListEndpoints.resp(1, "动态不存在", null);
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me != null) browsed(server, me.get("uid").getAsInt()).put(id(post), System.currentTimeMillis() / 1000);
            return ListEndpoints.resp(0, "", seenBy(server, request, post));
        });
        server.route("postV2/deleteAllBrowse", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
            browsed(server, me.get("uid").getAsInt()).clear();
            return ListEndpoints.resp(0, "", null);
        });
        server.route("postV2/like", request -> mark(server, request, "likes", request.param("id"), "1".equals(request.param("like"))));
        server.route("postV2/collect", request -> mark(server, request, "collects", request.param("postId"), "1".equals(request.param("collect"))));
        server.route("postV2/report", request -> mark(server, request, "reports", request.param("postId"), true));
        server.route("postV2/operate", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
            JsonObject post = post(server, request.param("postId"));
            if (post == null) return ListEndpoints.resp(1, "动态不存在", null);
            if (owner(post) != me.get("uid").getAsInt()) {
                return ListEndpoints.resp(2, "只能操作自己的动态", null);
            }
            switch (request.param("type")) {
                case "1": posts(server).remove(post); break;
                case "2": post.addProperty("topNum", 1); break;
                case "3": post.addProperty("topNum", 0); break;
                default: return ListEndpoints.resp(3, "未知操作", null);
            }
            return ListEndpoints.resp(0, "", null);
        });
        server.route("share/comInfo", request -> ListEndpoints.resp(0, "", new JsonObject()));
        server.route("postV2/shareInfo", request -> {
            JsonObject post = post(server, request.param("postId"));
            if (post == null) return ListEndpoints.resp(1, "动态不存在", null);
            JsonObject share = group(server).getAsJsonObject("postShare").deepCopy();
            share.addProperty("h5Url", share.get("h5Url").getAsString() + id(post));
            share.addProperty("copyContent", share.get("h5Url").getAsString());
            return ListEndpoints.resp(0, "", share);
        });
        server.route("postV2/videos", request -> {
            JsonObject post = post(server, request.param("postId"));
            JsonArray videos = new JsonArray();
            if (post != null && post.has("attachments")) {
                for (JsonElement a : post.getAsJsonArray("attachments")) {
                    if (a.getAsJsonObject().get("fileType").getAsInt() == 2) videos.add(a);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("current", 1);
            data.add("videos", videos);
            return ListEndpoints.resp(0, "", data);
        });
    }

    static JsonArray posts(StandInServer server) {
        return group(server).getAsJsonArray("posts");
    }

    private static String id(JsonObject post) {
        return post.get("postCommentId").getAsString();
    }

    private static JsonObject post(StandInServer server, String postId) {
        return byId(posts(server), postId);
    }

    /** the uid of the post's or photo's author */
    private static int owner(JsonObject item) {
        return item.getAsJsonObject("userInfo").get("userId").getAsInt();
    }

    /** the items topped (field above 0) first, then the others, each in their order */
    private static JsonArray toppedFirst(JsonArray items, String field) {
        JsonArray sorted = new JsonArray();
        for (JsonElement e : items) if (UserCenterEndpoints.num(e.getAsJsonObject(), field) > 0) sorted.add(e);
        for (JsonElement e : items) if (UserCenterEndpoints.num(e.getAsJsonObject(), field) == 0) sorted.add(e);
        return sorted;
    }

    /** the post or photo of that id in the list */
    private static JsonObject byId(JsonArray list, String postId) {
        for (JsonElement e : list) {
            if (id(e.getAsJsonObject()).equals(postId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** the posts the user opened: id to the time (s) of the last look */
    @SuppressWarnings("unchecked")
    private static Map<String, Long> browsed(StandInServer server, int uid) {
        return (Map<String, Long>) server.state.computeIfAbsent("browsed:" + uid, k -> new ConcurrentHashMap<>());
    }

    /** the ids of the posts the user liked, collected or reported */
    @SuppressWarnings("unchecked")
    private static Set<String> marked(StandInServer server, String what, int uid) {
        return (Set<String>) server.state.computeIfAbsent(what + ":" + uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** a post's top comment of that id */
    private static JsonObject comment(StandInServer server, String commentId) {
        for (JsonElement e : posts(server)) {
            JsonArray comments = e.getAsJsonObject().getAsJsonArray("topComments");
            JsonObject comment = comments == null ? null : byId(comments, commentId);
            if (comment != null) return comment;
        }
        return null;
    }

    /**
     * a like, collect or report (on) or its taking back (off) by the signed-in user; a like counts.
     * A like of type 3 is a top comment's.
     */
    private static Object mark(StandInServer server, StandInServer.Request request, String what, String postId, boolean on) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        if (me == null) return UserCenterEndpoints.loggedOut("code", "message");
        boolean ofComment = "3".equals(request.param("type"));
        JsonObject post = ofComment ? comment(server, postId) : post(server, postId);
        if (post == null) return ListEndpoints.resp(1, ofComment ? "评论不存在" : "动态不存在", null);
        Set<String> marks = marked(server, what, me.get("uid").getAsInt());
        if (on ? !marks.add(postId) : !marks.remove(postId)) {
            return ListEndpoints.resp(4, on ? "已经操作过了" : "还没有操作过", null);
        }
        if ("likes".equals(what)) post.addProperty("likeCount", UserCenterEndpoints.num(post, "likeCount") + (on ? 1 : -1));
        return ListEndpoints.resp(0, "", null);
    }

    /** the post as the signed-in user sees it: whether they liked and collected it, and liked its top comments */
    private static JsonObject seenBy(StandInServer server, StandInServer.Request request, JsonObject post) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        int uid = me == null ? 0 : me.get("uid").getAsInt();
        JsonObject copy = post.deepCopy();
        Set<String> likes = marked(server, "likes", uid);
        copy.addProperty("isLike", likes.contains(id(post)) ? 1 : 0);
        JsonArray comments = copy.getAsJsonArray("topComments");
        if (comments != null) {
            for (JsonElement c : comments) c.getAsJsonObject().addProperty("isLike", likes.contains(id(c.getAsJsonObject())) ? 1 : 0);
        }
        copy.addProperty("isCollect", marked(server, "collects", uid).contains(id(post)) ? 1 : 0);
        return copy;
    }

    /** the square's fixed block (data.json "group.square"): the live room it names, with the room socket's values for the asking user */
    private static JsonObject square(StandInServer server, StandInServer.Request request) throws Exception {
        JsonObject square = group(server).getAsJsonObject("square").deepCopy();
        JsonObject info = square.getAsJsonObject("info");
        RoomEndpoints rooms = new RoomEndpoints(server);
        JsonObject room = rooms.roomByChannel(info.get("channel").getAsString());
        for (String field : new String[]{"cid", "typeid", "title"}) info.add(field, room.get(field));
        rooms.socketValues(info, room, rooms.uid(request));
        return square;
    }

    private static Map<String, Object> page(StandInServer server, StandInServer.Request request, JsonArray chosen) {
        int page = Math.max(1, Integer.parseInt(request.param("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * POST_PAGE; i < Math.min(chosen.size(), page * POST_PAGE); i++) {
            list.add(seenBy(server, request, chosen.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", chosen.size() > page * POST_PAGE);
        return ListEndpoints.resp(0, "", data);
    }

    static JsonObject group(StandInServer server) {
        return server.data.getAsJsonObject("group");
    }
}
