/*
 * Serves the chat-room routes from the data's "chatroom" object and keeps each change in
 * server.state under keys such as "wheat:cid", "emotionMenus:uid" and "stickers:uid", each created
 * on first use by computeIfAbsent. The asking user comes from uid(), which falls back to the
 * data's guestUid when no session user is found. A room's seat list starts from its "wheat"
 * entries, joined with each user's nickname and avatar, and downWheat removes the user's seat from
 * that shared list while holding its lock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's chat-room endpoints: rooms and their mic seats from data.json
 * ("chatroom"), a room by its ID, the users of data.json's "users", who is asking (the login session, else the
 * data's guest user), and the seats the app's users take or leave and the sticker packs they buy
 * (kept in server.state).
 */
class RoomEndpoints {
    private final StandInServer server;
    private final JsonObject data;

    RoomEndpoints(StandInServer server) {
        this.server = server;
        this.data = server.data.getAsJsonObject("chatroom");
    }

    static void register(StandInServer server) {
        RoomEndpoints rooms = new RoomEndpoints(server);
        server.route("Chatroom/getRoomDetails", rooms::roomDetails);
        // a room by its ID (cid), as a banner or a push names it: no data for an unknown one
        server.route("Chatroom/getAppH5RoomListV2", request -> {
            JsonObject room = rooms.roomByCid(request.param("id"));
            if (room == null) return Map.of("error", 1, "error_msg", "房间不存在");
            return Map.of("error", 0, "data", Map.of("typeid", room.get("typeid"), "channel_name", room.get("channel")));
        });
        server.route("Chatroom/getWheatList", request -> rooms.wheatList(rooms.roomByCid(request.param("cid"))));
        server.route("Chatroom/preGetWheatList", request -> rooms.wheatList(rooms.roomByChannel(request.param("channel"))));
        server.route("Chatroom/downWheat", rooms::downWheat);
        server.route("Chatroom/reportLeaveRoom", request -> {
            server.state.put("left:" + rooms.uid(request), request.param("cid"));
            return Basics.ok();
        });
        server.route("Chatroom/reportAllVoice", request -> Basics.ok());
        server.route("Chatroom/getUserInfo", rooms::userInfo);
        server.route("Chatroom/getEmotionMenu", request -> Map.of("error", 0, "data", rooms.data.get("emotionMenu")));
        server.route("Chatroom/getEmotion", request -> Map.of("error", 0, "data", rooms.data.get("emotions")));
        server.route("Chatroom/getCollectEmotionByType", request -> {
            JsonElement pack = rooms.data.getAsJsonObject("stickerPacks").get(request.param("menuTypeId"));
            JsonArray stickers = pack != null ? pack.getAsJsonArray().deepCopy() : new JsonArray();
            if (rooms.bought(request).contains(request.param("menuTypeId"))) {
                for (JsonElement sticker : stickers) sticker.getAsJsonObject().addProperty("locked", 0);
            }
            return Map.of("error", 0, "page", 1, "totalPage", 1, "data", stickers);
        });
        server.route("Chatroom/getCollectEmotion", request -> Map.of("error", 0, "page", 1, "totalPage", 1, "data", rooms.collection(request)));
        server.route("Chatroom/addCollectEmotion", request -> {
            JsonArray collection = rooms.collection(request);
            JsonObject sticker = new JsonObject();
            sticker.addProperty("id", 9000 + collection.size());
            sticker.addProperty("url", request.param("url"));
            sticker.addProperty("ratio", 1);
            collection.add(sticker);
            return Basics.ok();
        });
        // a picture the room uploads: kept, and served at the address answered
        server.route("Chatroom/upImage", request -> {
            byte[] file = request.files.get("file");
            if (file == null || file.length == 0) return Map.of("error", 1, "msg", "图片上传失败");
            String path = "static/chatroom/" + server.requests.size() + "-" + file.length + ".png";
            server.route(path, served -> new StandInServer.Reply(file));
            return Map.of("error", 0, "msg", "", "data", Map.of("image", System.getProperty("test.host") + "/" + path));
        });
        server.route("Chatroom/buyEmotionMenu", rooms::buyEmotionMenu);
        server.route("Chatroom/reportCaptainBossAt", request -> Map.of("code", 0, "message", ""));
        server.route("Chatroom/sendPlayfaceAfter", request -> Basics.ok());
        server.route("KingGame/submitPeakQuiz", request -> {
            server.state.put("peakQuiz:" + rooms.uid(request) + ":" + request.param("quizId"), request.param("teamIds"));
            return Map.of("code", 0, "message", "", "data", Map.of("coin", 0, "gainCoin", 0));
        });
    }

    /** a paid sticker pack: its charge taken from the user's diamonds, the purchase kept (its stickers unlocked) */
    private Object buyEmotionMenu(StandInServer.Request request) {
        String type = request.param("menuTypeId");
        for (JsonElement menu : data.getAsJsonArray("emotionMenu")) {
            if (!menu.getAsJsonObject().get("type_id").getAsString().equals(type)) continue;
            Set<String> bought = bought(request);
            if (!bought.contains(type) && !UserCenterEndpoints.pay(server, uid(request), "diamond", menu.getAsJsonObject().get("charge").getAsInt())) {
                return Map.of("error", 2, "error_msg", "钻石不足");
            }
            bought.add(type);
            return Basics.ok();
        }
        return Map.of("error", 1, "error_msg", "表情包不存在");
    }

    /** the sticker packs the asking user bought (kept in server.state) */
    @SuppressWarnings("unchecked")
    Set<String> bought(StandInServer.Request request) {
        return (Set<String>) server.state.computeIfAbsent("emotionMenus:" + uid(request), key -> ConcurrentHashMap.newKeySet());
    }

    /** the asking user's collected stickers (kept in server.state) */
    JsonArray collection(StandInServer.Request request) {
        return (JsonArray) server.state.computeIfAbsent("stickers:" + uid(request), key -> new JsonArray());
    }

    /** the asking user: the one of the login session, else the guest */
    int uid(StandInServer.Request request) {
        return uid(server, request);
    }

    static int uid(StandInServer server, StandInServer.Request request) {
        JsonObject user = LoginEndpoints.sessionUser(server, request);
        return user != null ? user.get("uid").getAsInt() : server.data.getAsJsonObject("chatroom").get("guestUid").getAsInt();
    }

    JsonObject user(int uid) {
        return LoginEndpoints.userBy(server, "uid", String.valueOf(uid));
    }

    JsonObject roomByChannel(String channel) {
        for (JsonElement room : data.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("channel").getAsString().equals(channel)) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject roomByCid(String cid) {
        for (JsonElement room : data.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    private Object roomDetails(StandInServer.Request request) throws Exception {
        JsonObject room = roomByChannel(request.param("channel"));
        if (room == null) {
            return Map.of("error", 1, "error_msg", "房间不存在");
        }
        int uid = uid(request);
        JsonObject details = room.deepCopy();
        details.remove("wheat");
        socketValues(details, room, uid);
        server.state.put("inRoom:" + uid, room.get("channel").getAsString());
        return Map.of("error", 0, "error_msg", "", "data", details);
    }

    /** the room socket's values for the user in the room: uid, time, a token kept for that uid, the socket's domain and port */
    void socketValues(JsonObject into, JsonObject room, int uid) throws Exception {
        into.addProperty("uid", uid);
        into.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        String token = "room-" + room.get("cid").getAsString() + "-" + uid;
        server.state.put("socketToken:" + token, uid);
        into.addProperty("socketToken", token);
        into.addProperty("socketDomain", server.roomSocket.host);
        into.addProperty("socketPort", server.roomSocket.port());
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> seats(JsonObject room) {
        return (List<Map<String, Object>>) server.state.computeIfAbsent("wheat:" + room.get("cid").getAsString(), key -> {
            List<Map<String, Object>> seats = new ArrayList<>();
            for (JsonElement seat : room.getAsJsonArray("wheat")) {
                int seatUid = seat.getAsJsonObject().get("uid").getAsInt();
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("position", seat.getAsJsonObject().get("position").getAsInt());
                entry.put("uid", seatUid);
                JsonObject user = user(seatUid);
                entry.put("nickname", user == null ? "" : user.get("nickname").getAsString());
                entry.put("avatar", user == null ? "" : user.get("avatar").getAsString());
                seats.add(entry);
            }
            return seats;
        });
    }

    private Object wheatList(JsonObject room) {
        if (room == null) {
            return Map.of("error", 1, "error_msg", "房间不存在");
        }
        return Map.of("error", 0, "error_msg", "", "data", seats(room));
    }

    private Object downWheat(StandInServer.Request request) {
        JsonObject room = roomByCid(request.param("cid"));
        if (room == null) {
            return Map.of("error", 1, "error_msg", "房间不存在");
        }
        int uid = uid(request);
        List<Map<String, Object>> seats = seats(room);
        synchronized (seats) {
            seats.removeIf(seat -> ((Number) seat.get("uid")).intValue() == uid);
        }
        return Basics.ok();
    }

    private Object userInfo(StandInServer.Request request) {
        JsonArray users = new JsonArray();
        String uids = request.param("uids");
        for (String uid : uids == null ? new String[0] : uids.split(",")) {
            try {
                JsonObject user = user(Integer.parseInt(uid.trim()));
                if (user != null) {
                    users.add(user);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return Map.of("error", users.size() == 0 ? 1 : 0, "data", users);
    }
}
