package standin;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The stand-in server's answers to the start-up reports, and its placeholder pictures.
 */
class Basics {
    static void register(StandInServer server) {
        server.route("Report/realChannel", request -> ok());
        server.route("Report/channel", request -> {
            String tgid = "tg-" + request.param("cid") + "-" + Math.abs(String.valueOf(request.param("uuid")).hashCode());
            server.state.put("tgid", tgid);
            return Map.of("error", 0, "tgid", tgid);
        });
        // the placeholder pictures that data.json names ("/static/pic/KIND.png"), one colour a kind
        for (Map.Entry<String, JsonElement> kind : server.data.getAsJsonObject("pictures").entrySet()) {
            byte[] png = HomeEndpoints.picture(kind.getValue().getAsJsonArray());
            server.route("static/pic/" + kind.getKey() + ".png", request -> new StandInServer.Reply(png));
        }
    }

    static Map<String, Object> ok() {
        return Map.of("error", 0, "error_msg", "");
    }
}
