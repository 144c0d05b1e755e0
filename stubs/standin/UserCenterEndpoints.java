package standin;

import java.util.Map;

/**
 * The stand-in server's answers to the user center (data.json "usercenter").
 */
class UserCenterEndpoints {
    static void register(StandInServer server) {
    }

    /** the session the app's cookie names, or null when it sends none (logged out) */
    static String session(StandInServer.Request request) {
        for (Map.Entry<String, String> cookie : request.cookies.entrySet()) {
            if (!cookie.getValue().isEmpty()) {
                return cookie.getKey() + "=" + cookie.getValue();
            }
        }
        return null;
    }

    /** the logged-in user's id */
    static String uid(StandInServer server) {
        return server.data.getAsJsonObject("usercenter").getAsJsonObject("user").get("uid").getAsString();
    }
}
