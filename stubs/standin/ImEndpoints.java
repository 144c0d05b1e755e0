package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers to the IM module: the logged-in user's IM account, their remarks,
 * the check of a text before it is sent, and a user's main page (data.json "im"); and, for the IM
 * stand-in (StandInNim) as the IM service's server, the messages that came for an account while it
 * was away ("offline"), each handed over once, to the token its IM login gave.
 */
class ImEndpoints {
    static void register(StandInServer server) {
        server.route("Im/login", request -> {
            JsonObject user = LoginEndpoints.sessionUser(server, request);
            if (user == null) {
                return Map.of("error", 1, "error_msg", "请先登录");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", 0);
            answer.put("accid", user.get("uid").getAsString());
            answer.put("token", Integer.toHexString(request.cookies.get(LoginEndpoints.PASSPORT).hashCode()));
            server.state.put("imToken:" + answer.get("accid"), answer.get("token"));
            answer.put("appkey", "standin");
            return answer;
        });
        server.route("nim/offline", request -> {
            String accid = request.param("accid");
            if (accid == null || !server.state.getOrDefault("imToken:" + accid, "").equals(request.param("token"))) {
                return Map.of("error", 302, "error_msg", "token 无效");
            }
            JsonArray waiting = new JsonArray();
            JsonArray offline = im(server).getAsJsonArray("offline");
            synchronized (offline) {
                for (Iterator<JsonElement> messages = offline.iterator(); messages.hasNext(); ) {
                    JsonElement message = messages.next();
                    if (accid.equals(message.getAsJsonObject().get("to").getAsString())) {
                        waiting.add(message);
                        messages.remove();
                    }
                }
            }
            return Map.of("error", 0, "data", waiting);
        });
        server.route("Im/remarkList", request -> {
            if (LoginEndpoints.sessionUser(server, request) == null) {
                return Map.of("error", 1, "error_msg", "请先登录");
            }
            return Map.of("error", 0, "data", im(server).getAsJsonArray("remarks"));
        });
        server.route("Im/auth", request -> {
            String text = request.param("text");
            if (text == null || text.trim().isEmpty()) {
                return Map.of("error", 2, "error_msg", "内容不能为空");
            }
            if (contains(im(server).getAsJsonArray("blockedBy"), request.param("to"))) {
                return Map.of("error", 9, "error_msg", "对方已屏蔽你的消息", "data", Map.of("text", text));
            }
            return Map.of("error", 0, "data", Map.of("text", text.trim()));
        });
        server.route("Teacher/getMainInfo", request -> {
            JsonObject teacher = im(server).getAsJsonObject("teachers").getAsJsonObject(String.valueOf(request.param("uid")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", 0);
            answer.put("service", teacher == null ? null : teacher.get("service"));
            return answer;
        });
    }

    private static JsonObject im(StandInServer server) {
        return server.data.getAsJsonObject("im");
    }

    private static boolean contains(JsonArray array, String value) {
        List<String> values = new ArrayList<>();
        for (JsonElement element : array) {
            values.add(element.getAsString());
        }
        return values.contains(value);
    }
}
