package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's login, bind and session endpoints. An SMS code is made for each number
 * that asks for one (state "code:NUMBER") and logs that number in once; a login starts a session
 * (cookie Brarofen_Passport, state "session:TOKEN" = uid). The users are data.json's "users";
 * a number never seen before registers a new one.
 */
class LoginEndpoints {
    static final String PASSPORT = "Brarofen_Passport";
    private static final SecureRandom random = new SecureRandom();

    static void register(StandInServer server) {
        server.route("Auth/requestCode", request -> {
            JsonObject payload = request.payload();
            String mobile = string(payload, "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Map.of("error", 1, "error_msg", "手机号格式不正确");
            }
            // The four-digit code is only kept in state under "code:" plus the number and goes
            // into no reply, where a real SMS code would reach the phone as a text message; a
            // caller reads it from state before smslogin, editmobile or smsverify, and a second
            // request for the same number replaces the first code.
            String code = String.format("%04d", random.nextInt(10000));
            server.state.put("code:" + mobile, code);
            return Map.of("error", 0, "error_msg", "", "sessionid", token());
        });
        server.route("api/method/smslogin", request -> {
            JsonObject payload = request.payload();
            String mobile = string(payload, "mobile");
            if (!takeCode(server, mobile, string(payload, "code"))) {
                return Map.of("code", 1001, "msg", "验证码错误，请重新输入");
            }
            boolean registered = false;
            JsonObject user = userBy(server, "mobile", mobile);
            if (user == null && string(payload, "pwd") != null) {
                return Map.of("code", 1005, "msg", "该手机号未注册");
            }
            if (user == null) {
                user = newUser(server, mobile);
                registered = true;
            }
            if (user.has("banned")) {
                String banToken = token();
                server.state.put("ban:" + banToken, user.get("uid").getAsInt());
                return Map.of("code", -7600, "msg", "账号已被封禁", "data", Map.of("token", banToken));
            }
            if (string(payload, "pwd") != null) {
                user.addProperty("password", string(payload, "pwd"));
            }
            return login(server, user, registered);
        });
        server.route("api/method/editmobile", request -> {
            JsonObject user = sessionUser(server, request);
            if (user == null) {
                return Map.of("code", -1, "msg", "当前登陆信息cookie失效，请重新登陆");
            }
            JsonObject payload = request.payload();
            String mobile = string(payload, "mobile");
            if (!takeCode(server, mobile, string(payload, "code"))) {
                return Map.of("code", 1001, "msg", "验证码错误，请重新输入");
            }
            JsonObject owner = userBy(server, "mobile", mobile);
            if (owner != null && owner != user) {
                return Map.of("code", 1002, "msg", "该手机号已绑定其他账号");
            }
            user.addProperty("mobile", mobile);
            return Map.of("code", 0, "msg", "");
        });
        // the signed-in user's bound number checked by its SMS code before an account change;
        // type 6 closes the user's captain qualification (the services applied for go)
        server.route("api/method/smsverify", request -> {
            JsonObject user = sessionUser(server, request);
            if (user == null) {
                return Map.of("code", -1, "msg", "当前登陆信息cookie失效，请重新登陆");
            }
            JsonObject payload = request.payload();
            if (!takeCode(server, string(user, "mobile"), string(payload, "code"))) {
                return Map.of("code", 1001, "msg", "验证码错误，请重新输入");
            }
            if ("6".equals(string(payload, "type"))) {
                server.state.keySet().removeIf(key -> key.startsWith("captainService:" + user.get("uid").getAsInt() + ":"));
            }
            return Map.of("code", 0, "msg", "");
        });
        // the carrier's one-key login gives no token here (no SIM), so none can be checked
        StandInServer.Endpoint carrier = request -> Map.of("code", 1003, "msg", "一键登录验证失败，请使用验证码登录");
        server.route("api/method/flashlogin", carrier);
        server.route("api/method/flashbind", carrier);
        // QQ and WeChat sign in nobody here, so their accounts can't be checked
        server.route("api/umeng/callback.ashx", request -> Map.of("code", 1004, "msg", "第三方账号验证失败"));
        server.route("User/getInfo", request -> {
            JsonObject user = sessionUser(server, request);
            if (user == null) {
                return Map.of("error", -1, "error_msg", "请先登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.get("uid").getAsInt());
            data.put("nickname", string(user, "nickname"));
            data.put("avatar", string(user, "avatar"));
            data.put("playvip", 0);
            data.put("isteacher", 0);
            if ("1".equals(request.param("apiver"))) {
                boolean isNew = user.has("newreg") && user.get("newreg").getAsBoolean();
                JsonObject room = user.has("room") ? user.getAsJsonObject("room") : null;
                data.put("ischeck", isNew ? 0 : 1);
                data.put("isjump", isNew ? 1 : 0);
                data.put("is_u3d", 0);
                data.put("typeId", room == null ? 0 : room.get("typeId").getAsInt());
                data.put("channel", room == null ? "" : string(room, "channel"));
                user.addProperty("newreg", false);
            }
            return Map.of("error", 0, "error_msg", "", "data", data);
        });
        server.route("qykefu/userinfo", request -> {
            Object uid = server.state.get("ban:" + request.param("token"));
            JsonObject user = uid == null ? null : userBy(server, "uid", String.valueOf(uid));
            if (user == null) {
                return Map.of("code", -1, "message", "登录信息无效", "data", Map.of());
            }
            boolean faceUnban = user.has("faceUnban") && user.get("faceUnban").getAsBoolean();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", faceUnban ? String.valueOf(uid) : "");
            info.put("desc", string(user, "banned"));
            return Map.of("code", faceUnban ? 1 : 0, "message", "", "data", info);
        });
        server.route("Face/riskCertifyInit", request -> {
            String orderNo = token();
            server.state.put("faceOrder:" + orderNo, request.param("uid"));
            return Map.of("error", 0, "error_msg", "", "data", Map.of("dataWx", Map.of(
                    "faceId", token(), "orderNo", orderNo, "nonce", token(), "userId", request.param("uid"), "sign", token())));
        });
        // the face-verification service confirms no order here, so no ban is lifted
        server.route("Face/riskCertifyCallback", request -> server.state.containsKey("faceOrder:" + request.param("orderNo"))
                ? Map.of("error", 1, "error_msg", "人脸认证未通过")
                : Map.of("error", 2, "error_msg", "认证订单不存在"));
    }

    /** the user whose session the request's cookie names, or null */
    static JsonObject sessionUser(StandInServer server, StandInServer.Request request) {
        String token = request.cookies.get(PASSPORT);
        Object uid = token == null ? null : server.state.get("session:" + token);
        return uid == null ? null : userBy(server, "uid", String.valueOf(uid));
    }

    static JsonObject userBy(StandInServer server, String field, String value) {
        if (value == null) return null;
        for (JsonElement element : users(server)) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && value.equals(user.get(field).getAsString())) return user;
        }
        return null;
    }

    private static JsonArray users(StandInServer server) {
        if (!server.data.has("users")) server.data.add("users", new JsonArray());
        return server.data.getAsJsonArray("users");
    }

    private static synchronized JsonObject newUser(StandInServer server, String mobile) {
        int uid = 10000;
        for (JsonElement element : users(server)) uid = Math.max(uid, element.getAsJsonObject().get("uid").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid + 1);
        user.addProperty("mobile", mobile);
        user.addProperty("nickname", "");
        user.addProperty("avatar", "");
        user.addProperty("newreg", true);
        users(server).add(user);
        return user;
    }

    /** whether the code is the one sent to the number; a right code is used up */
    private static boolean takeCode(StandInServer server, String mobile, String code) {
        return mobile != null && code != null && server.state.remove("code:" + mobile, code);
    }

    /** a session for the user; an account without a nickname still has its profile to fill in ("reg") */
    private static StandInServer.Reply login(StandInServer server, JsonObject user, boolean registered) {
        String token = token();
        int uid = user.get("uid").getAsInt();
        server.state.put("session:" + token, uid);
        Map<String, Object> userdata = new LinkedHashMap<>();
        userdata.put("uid", uid);
        userdata.put("avatar", string(user, "avatar"));
        String nickname = string(user, "nickname");
        userdata.put("type", nickname == null || nickname.isEmpty() ? "reg" : "login");
        userdata.put("isNewreg", registered || user.has("newreg") && user.get("newreg").getAsBoolean());
        userdata.put("isBack", user.has("isBack") && user.get("isBack").getAsBoolean());
        return new StandInServer.Reply(Map.of("code", 0, "msg", "", "userdata", userdata))
                .cookie(PASSPORT + "=" + token + "; Path=/");
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static String token() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
