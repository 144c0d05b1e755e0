package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's answers to the push and upload jobs: the binding of a push device token to
 * the signed-in user, and the temporary upload credential.
 */
class PushEndpoints {
    static void register(StandInServer server) {
        server.route("User/pushBind", request -> {
            JsonObject user = LoginEndpoints.sessionUser(server, request);
            String deviceId = request.param("device_id");
            if (user == null) return Map.of("error", -1, "error_msg", "not signed in");
            if (deviceId == null || deviceId.isEmpty()) return Map.of("error", 1, "error_msg", "no device id");
            server.state.put("pushToken:" + user.get("uid").getAsString(), deviceId);
            return Map.of("error", 0, "error_msg", "");
        });
        server.route("Oss/sts", request -> {
            if (LoginEndpoints.sessionUser(server, request) == null) return Map.of("error", -1, "error_msg", "not signed in");
            String key = UUID.randomUUID().toString().replace("-", "");
            return HomeEndpoints.answer(0, Map.of("accessKeyId", "STS." + key.substring(0, 16),
                    "accessKeySecret", key, "securityToken", UUID.randomUUID().toString()));
        });
    }
}
