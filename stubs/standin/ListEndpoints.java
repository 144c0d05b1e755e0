package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's answers to the room lists (data.json "commonlist"): the categories, each
 * hall's rooms (owners the user follows marked), the live (fleet) list page by page, game entries,
 * CP match, activities, the game hall, werewolf tables and followed rooms; category taps are kept in
 * state.
 */
class ListEndpoints {
    private static final int LIVE_PAGE_SIZE = 3;
    private static final int TABLE_PAGE_SIZE = 10;

    static void register(StandInServer server) {
        server.route("roomList/getAppNavV4", request -> navigation(server));
        server.route("roomList/getAppIndexNew", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data_nav", navigation(server));
            data.put("data_chat", rooms(server, request, "0"));
            data.put("data_fleet", livePage(server, 1, "", 0));
            data.put("data_grab", list(server).get("cpMatch"));
            return resp(0, "", data);
        });
        server.route("roomList/getRoomList", request -> rooms(server, request, request.param("subid")));
        server.route("roomList/getFleetList", request -> resp(0, "", livePage(server,
                intParam(request, "page", 1), request.param("uids"), intParam(request, "areaTagId", 0))));
        server.route("roomList/getTopGameEnter", request -> {
            JsonObject games = list(server).getAsJsonObject("topGames");
            JsonElement forSub = games.get(String.valueOf(request.param("subid")));
            return resp(0, "", forSub != null ? forSub : games.get("default"));
        });
        server.route("roomList/quickJoin", request -> quickJoin(server, request));
        server.route("roomList/getActivityList", request -> {
            String key = request.param("labid") != null ? request.param("labid") : request.param("subid");
            JsonElement banner = list(server).getAsJsonObject("activities").get(String.valueOf(key));
            return resp(0, "", Map.of("banner", banner != null ? banner : new JsonArray()));
        });
        server.route("roomList/wolfTableList", request -> {
            JsonArray tables = list(server).getAsJsonArray("wolfTables");
            int page = intParam(request, "page", 1);
            return resp(0, "", Map.of("list", page(tables, page, TABLE_PAGE_SIZE), "totalPage", pages(tables.size(), TABLE_PAGE_SIZE)));
        });
        server.route("roomList/bannerJoinRoomSearchV2", request -> resp(0, "", list(server).get("followFilters")));
        server.route("roomList/followRoomList", request -> followRooms(server, request));
        server.route("cpMatch/homeList", request -> resp(0, "", list(server).get("cpMatch")));
        server.route("cpMatch/match", request -> cpMatch(server, request));
        server.route("gameHall/getInfo", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", 0);
            answer.put("data", list(server).get("gameHall"));
            return answer;
        });
        server.route("User/reportClickNav", request -> reportClickNav(server, request));
        server.route("User/cancelEditNav", request -> {
            server.state.put("commonlist:navPromptOff:" + who(server, request), true);
            return Map.of("error", 0, "error_msg", "");
        });
        server.route("photoWall/rankRedDot", request -> resp(0, "", list(server).get("photoWallRank")));
        server.route("h5/offlineList", request -> resp(0, "", list(server).get("h5Offline")));
    }

    private static JsonObject list(StandInServer server) {
        return server.data.getAsJsonObject("commonlist");
    }

    private static JsonObject navigation(StandInServer server) {
        JsonObject nav = new JsonObject();
        nav.addProperty("error", 0);
        nav.add("nav", list(server).get("nav"));
        nav.add("banner", list(server).get("banners"));
        nav.addProperty("showBanner", true);
        nav.addProperty("active_num", list(server).getAsJsonObject("cpMatch").get("userNum").getAsInt());
        return nav;
    }

    /** a hall's rooms and the hot rooms, each marked followed (is_follow 1) when its owner is followed */
    private static JsonObject rooms(StandInServer server, StandInServer.Request request, String subId) {
        JsonObject rooms = list(server).getAsJsonObject("rooms");
        JsonElement forSub = rooms.get(String.valueOf(subId));
        Set<String> follows = follows(server, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.add("data", marked(forSub != null ? forSub.getAsJsonArray() : new JsonArray(), follows));
        answer.add("hots", marked(list(server).getAsJsonArray("hots"), follows));
        answer.add("banner", new JsonArray());
        return answer;
    }

    private static JsonArray marked(JsonArray rooms, Set<String> follows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            room.addProperty("is_follow", follows.contains(room.get("uid").getAsString()) ? 1 : 0);
            out.add(room);
        }
        return out;
    }

    /** a page of the live list, less the captains already shown (uids) and outside the area, if one is chosen */
    private static Map<String, Object> livePage(StandInServer server, int page, String shownUids, int areaTagId) {
        List<String> shown = shownUids == null || shownUids.isEmpty() ? List.of() : List.of(shownUids.split(","));
        JsonArray items = new JsonArray();
        for (JsonElement e : list(server).getAsJsonArray("fleetList")) {
            JsonObject item = e.getAsJsonObject();
            if (shown.contains(item.get("uid").getAsString())) continue;
            if (areaTagId > 0 && item.has("area") && item.get("area").getAsInt() != areaTagId) continue;
            items.add(item);
        }
        int total = pages(items.size() + (page > 1 ? shown.size() : 0), LIVE_PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page > 1 ? page(items, 1, LIVE_PAGE_SIZE) : page(items, page, LIVE_PAGE_SIZE));
        data.put("totalPage", total);
        data.put("areaTagList", list(server).get("areaTags"));
        data.put("banner", new JsonArray());
        return data;
    }

    /** the fullest room of this kind (typeid) to join */
    private static Object quickJoin(StandInServer server, StandInServer.Request request) {
        String typeId = request.param("typeid");
        JsonObject best = null;
        for (Map.Entry<String, JsonElement> hall : list(server).getAsJsonObject("rooms").entrySet()) {
            for (JsonElement e : hall.getValue().getAsJsonArray()) {
                JsonObject room = e.getAsJsonObject();
                if (!room.get("typeid").getAsString().equals(typeId)) continue;
                if (best == null || room.get("online").getAsInt() > best.get("online").getAsInt()) best = room;
            }
        }
        if (best == null) return resp(1, "暂无可加入的房间", null);
        return resp(0, "", Map.of("typeid", best.get("typeid").getAsInt(), "channel_name", best.get("channel_name").getAsString()));
    }

    /** pairs the user with the first one looking for a partner who is not the user, in that one's room */
    private static Object cpMatch(StandInServer server, StandInServer.Request request) {
        String me = who(server, request);
        for (JsonElement e : list(server).getAsJsonObject("cpMatch").getAsJsonArray("userList")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("uid").getAsString().equals(me) || !user.has("room")) continue;
            JsonObject room = user.getAsJsonObject("room");
            server.state.put("commonlist:cpMatch:" + me, user.get("uid").getAsString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.get("uid").getAsInt());
            data.put("nickname", user.get("nickname").getAsString());
            data.put("avatar", user.get("avatar").getAsString());
            data.put("typeid", room.get("typeid").getAsInt());
            data.put("channel_name", room.get("channel_name").getAsString());
            return resp(0, "", data);
        }
        return resp(1, "暂时没有可匹配的搭子", null);
    }

    /** after the third category tap the user is asked once for the games they play, unless they declined */
    private static Object reportClickNav(StandInServer server, StandInServer.Request request) {
        String who = who(server, request);
        int taps = (int) server.state.merge("commonlist:navTaps:" + who, 1, (a, b) -> (int) a + (int) b);
        boolean off = server.state.containsKey("commonlist:navPromptOff:" + who);
        return Map.of("error", 0, "data", Map.of("is_show_nav", !off && taps == 3 ? 1 : 0));
    }

    /** the followed rooms that carry every chosen filter */
    private static Object followRooms(StandInServer server, StandInServer.Request request) {
        List<String> filters = new ArrayList<>();
        String filter = request.param("filter");
        if (filter != null) {
            for (String id : filter.split(",")) if (!id.trim().isEmpty()) filters.add(id.trim());
        }
        JsonArray matching = new JsonArray();
        for (JsonElement e : list(server).getAsJsonArray("followRooms")) {
            JsonObject room = e.getAsJsonObject();
            List<String> has = new ArrayList<>();
            for (JsonElement f : room.getAsJsonArray("filters")) has.add(f.getAsString());
            if (has.containsAll(filters)) matching.add(room);
        }
        return resp(0, "", page(matching, intParam(request, "page", 1), TABLE_PAGE_SIZE));
    }

    /** the owners the logged-in user follows (UserCenterEndpoints keeps them); none for a guest */
    private static Set<String> follows(StandInServer server, StandInServer.Request request) {
        JsonObject user = LoginEndpoints.sessionUser(server, request);
        Set<String> out = new java.util.HashSet<>();
        if (user != null) {
            for (int uid : UserCenterEndpoints.following(server, user.get("uid").getAsInt())) out.add(String.valueOf(uid));
        }
        return out;
    }

    /** the logged-in user's uid, else "guest" */
    static String who(StandInServer server, StandInServer.Request request) {
        JsonObject user = LoginEndpoints.sessionUser(server, request);
        return user == null ? "guest" : user.get("uid").getAsString();
    }

    private static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) out.add(items.get(i));
        return out;
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    private static int intParam(StandInServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, Object> resp(int code, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        if (data != null) out.put("data", data);
        return out;
    }
}
