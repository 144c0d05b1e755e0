package standin;

import java.util.Map;

/**
 * The stand-in server's answers to the start-up reports.
 */
class Basics {
    static void register(StandInServer server) {
        server.route("Report/realChannel", request -> ok());
        server.route("Report/channel", request -> {
            String tgid = "tg-" + request.param("cid") + "-" + Math.abs(String.valueOf(request.param("uuid")).hashCode());
            server.state.put("tgid", tgid);
            return Map.of("error", 0, "tgid", tgid);
        });
    }

    static Map<String, Object> ok() {
        return Map.of("error", 0, "error_msg", "");
    }
}
