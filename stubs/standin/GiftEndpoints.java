package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's gift endpoints: the gift tabs and gifts of data.json ("gifts"), the
 * user's backpack (data.json's to begin with, then as used), sends that take the price from the
 * user's balance (the one recharges add to) and are kept in server.state ("giftSends"), boxes that
 * give their prizes in turn, the packs the gifts offer (bought with diamonds); the files the gifts'
 * effects name ("/static/gift/...": a Lottie timeline and a one-frame video, in stubs/standin/gift).
 */
class GiftEndpoints {
    private final StandInServer server;
    private final JsonObject data;

    private GiftEndpoints(StandInServer server) {
        this.server = server;
        this.data = server.data.getAsJsonObject("gifts");
    }

    static void register(StandInServer server) {
        GiftEndpoints gifts = new GiftEndpoints(server);
        server.route("Gift/getGiftTabs", gifts::tabs);
        server.route("Gift/getPacketList", request -> {
            List<Map<String, Object>> items = new ArrayList<>();
            String tab = "7".equals(request.param("tabId")) ? "amethyst" : "packet";
            Map<Integer, Integer> counts = gifts.backpack(RoomEndpoints.uid(server, request));
            for (JsonElement element : gifts.data.getAsJsonArray("packet")) {
                JsonObject item = element.getAsJsonObject();
                boolean amethyst = item.get("worth").getAsInt() == 3;
                int num = counts.getOrDefault(item.get("id").getAsInt(), 0);
                if (num > 0 && amethyst == tab.equals("amethyst")) {
                    Map<String, Object> row = copy(item);
                    row.put("num", num);
                    items.add(row);
                }
            }
            return Map.of("error", 0, "data", items);
        });
        server.route("User/getMoney", request -> {
            Map<String, Integer> balance = UserCenterEndpoints.balance(server, RoomEndpoints.uid(server, request));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", 0);
            answer.put("diamond", String.valueOf(balance.get("diamond")));
            answer.put("number", String.valueOf(balance.get("number")));
            answer.put("money", String.valueOf(balance.get("ddCoin")));
            answer.put("diamond_str", String.valueOf(balance.get("diamond")));
            answer.put("number_str", String.valueOf(balance.get("number")));
            answer.put("money_str", String.valueOf(balance.get("ddCoin")));
            answer.put("isteacher", 0);
            return answer;
        });
        server.route("Gift/giftNewMore", gifts::send);
        server.route("Gift/giftPacketNewMore", gifts::sendPacket);
        server.route("Gift/openGiftBox", gifts::openBox);
        server.route("Gift/openBlindBox", gifts::openBox);
        server.route("Gift/getBlindBoxImgList", request ->
                Map.of("code", 0, "message", "", "data", gifts.prizes(Integer.parseInt(request.param("id")))));
        server.route("Gift/buyNewcomerGiftPack", gifts::buyPack);
        server.route("Gift/reportPack", request -> Basics.ok());
        server.route("Gift/setGiftRemindSetting", request -> Basics.ok());
        for (String file : new String[]{"lottie.json", "video.mp4"}) {
            server.route("static/gift/" + file, request -> new StandInServer.Reply(
                    Files.readAllBytes(StandInServer.dataFile().resolveSibling("gift").resolve(file))));
        }
    }

    /** a changeable copy of a data.json object */
    private static Map<String, Object> copy(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) map.put(entry.getKey(), entry.getValue());
        return map;
    }

    private Object tabs(StandInServer.Request request) {
        int navid = Integer.parseInt(request.param("navid"));
        JsonArray tabs = data.getAsJsonArray("tabs");
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("list")) {
            if (element.getAsJsonObject().get("tab").getAsInt() == navid) list.add(element);
        }
        return Map.of("error", 0, "tabs", tabs, "data", list, "is_send", 1);
    }

    private JsonObject gift(int id) {
        for (String section : new String[]{"list", "packet"}) {
            for (JsonElement element : data.getAsJsonArray(section)) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** the user's backpack counts by item id */
    @SuppressWarnings("unchecked")
    private Map<Integer, Integer> backpack(int uid) {
        return (Map<Integer, Integer>) server.state.computeIfAbsent("backpack:" + uid, k -> {
            Map<Integer, Integer> counts = new ConcurrentHashMap<>();
            for (JsonElement element : data.getAsJsonArray("packet")) {
                JsonObject item = element.getAsJsonObject();
                counts.put(item.get("id").getAsInt(), item.get("num").getAsInt());
            }
            return counts;
        });
    }

    private static List<Integer> receivers(String uids) {
        List<Integer> list = new ArrayList<>();
        if (uids == null) return list;
        for (String uid : uids.split(",")) {
            if (!uid.trim().isEmpty()) list.add(Integer.parseInt(uid.trim()));
        }
        return list;
    }

    /** records a send and answers what went out */
    @SuppressWarnings("unchecked")
    private Map<String, Object> sent(int from, JsonObject gift, int num, List<Integer> to, int cost) {
        List<Map<String, Object>> sends = (List<Map<String, Object>>) server.state.computeIfAbsent("giftSends", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        sends.add(Map.of("from", from, "gift", gift.get("id").getAsInt(), "num", num, "to", to));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", gift.get("id").getAsInt());
        info.put("num", num);
        info.put("title", gift.get("title").getAsString());
        info.put("pic", gift.get("pic").getAsString());
        info.put("svga", gift.has("svga") ? gift.get("svga").getAsString() : "");
        // the effect the gift plays, where it has one: a multi-gift Lottie, a rose combo, a video
        for (String effect : new String[]{"mult_gift_effect", "gift_real_size", "roseComboFallback", "rose_combo_layout_url", "video_app_url"}) {
            if (gift.has(effect)) info.put(effect, gift.get(effect));
        }
        info.put("uids", String.join(",", to.stream().map(String::valueOf).toArray(String[]::new)));
        info.put("diamond", cost);
        return info;
    }

    /** takes cost from the asset (diamond, or amethyst "number" for worth 3); false when short */
    private boolean pay(int uid, JsonObject gift, int cost) {
        return UserCenterEndpoints.pay(server, uid, gift.get("worth").getAsInt() == 3 ? "number" : "diamond", cost);
    }

    private Object send(StandInServer.Request request) {
        int uid = RoomEndpoints.uid(server, request);
        JsonObject gift = gift(Integer.parseInt(request.param("id")));
        int num = Integer.parseInt(request.param("num"));
        List<Integer> to = receivers(request.param("uids"));
        if (gift == null) return Map.of("error", 1, "error_msg", "礼物不存在");
        if (to.isEmpty() || num < 1) return Map.of("error", 1, "error_msg", "请选择赠送对象");
        int cost = gift.get("price").getAsInt() / 10 * num * to.size();
        if (!pay(uid, gift, cost)) return Map.of("error", -2, "error_msg", "余额不足");
        return Map.of("error", 0, "error_msg", "", "giftinfo", sent(uid, gift, num, to, cost));
    }

    private Object sendPacket(StandInServer.Request request) {
        int uid = RoomEndpoints.uid(server, request);
        int id = Integer.parseInt(request.param("id"));
        int num = Integer.parseInt(request.param("num"));
        List<Integer> to = receivers(request.param("uids"));
        JsonObject gift = gift(id);
        if (gift == null || to.isEmpty()) return Map.of("error", 1, "error_msg", "请选择赠送对象");
        Map<Integer, Integer> counts = backpack(uid);
        synchronized (counts) {
            int have = counts.getOrDefault(id, 0);
            if (have < num * to.size()) return Map.of("error", 1, "error_msg", "包裹礼物数量不足");
            counts.put(id, have - num * to.size());
        }
        sent(uid, gift, num, to, 0);
        return Map.of("error", 0, "error_msg", "", "data", List.of());
    }

    /** a pack that a gift of the list offers ("pack"), paid from the buyer's diamonds, ten a yuan of its money */
    private Object buyPack(StandInServer.Request request) {
        int id = Integer.parseInt(request.param("id"));
        for (JsonElement element : data.getAsJsonArray("list")) {
            JsonObject pack = element.getAsJsonObject().getAsJsonObject("pack");
            if (pack == null || pack.get("id").getAsInt() != id) continue;
            if (!UserCenterEndpoints.pay(server, RoomEndpoints.uid(server, request), "diamond", Math.round(pack.get("money").getAsFloat() * 10))) {
                return Map.of("error", -2, "error_msg", "钻石不足");
            }
            return Basics.ok();
        }
        return Map.of("error", 1, "error_msg", "礼包不存在");
    }

    private JsonArray prizes(int boxId) {
        JsonObject box = gift(boxId);
        return box != null && box.has("prizes") ? box.getAsJsonArray("prizes") : new JsonArray();
    }

    /** opens num of box id: from the backpack when the user has them, else bought at its price; prizes come in turn */
    private Object openBox(StandInServer.Request request) {
        int uid = RoomEndpoints.uid(server, request);
        int id = Integer.parseInt(request.param("id"));
        int num = Integer.parseInt(request.param("num"));
        JsonObject box = gift(id);
        JsonArray prizes = prizes(id);
        if (box == null || prizes.isEmpty()) return Map.of("error", 1, "error_msg", "宝箱不存在");
        Map<Integer, Integer> counts = backpack(uid);
        synchronized (counts) {
            int have = counts.getOrDefault(id, 0);
            if (have >= num) {
                counts.put(id, have - num);
            } else if (!pay(uid, box, box.get("price").getAsInt() / 10 * num)) {
                return Map.of("error", -2, "error_msg", "余额不足");
            }
        }
        int opened = (Integer) server.state.merge("boxOpened:" + uid, num, (a, b) -> (Integer) a + (Integer) b) - num;
        List<Map<String, Object>> got = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            Map<String, Object> prize = copy(prizes.get((opened + i) % prizes.size()).getAsJsonObject());
            prize.put("uids", List.of(Map.of("uid", uid, "num", 1, "nickname", "")));
            got.add(prize);
        }
        return Map.of("error", 0, "error_msg", "", "data", got);
    }
}
