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
 * The stand-in server's answers to the user center: the "mine" page, users' home pages, follows,
 * the people one played with and the rooms one visited. Profiles, balances and the page's entries
 * come from data.json ("usercenter"); follows and footprints cleared are kept (state "follows",
 * "cleared:...").
 */
class UserCenterEndpoints {
    static void register(StandInServer server) {
        server.route("user/getJCCMyPageData", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("error", "error_msg");
            int uid = me.get("uid").getAsInt();
            JsonObject profile = profile(server, uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", uid);
            info.put("nickname", str(me, "nickname"));
            info.put("avatar", str(me, "avatar"));
            for (String field : List.of("sex", "age", "desc", "is_apply_desc", "vip_level", "vip_icon", "is_teacher", "post_count")) {
                if (profile.has(field)) info.put(field, profile.get(field));
            }
            Map<String, Integer> balance = balance(server, uid);
            info.put("diamond_str", String.valueOf(balance.get("diamond")));
            info.put("number_str", String.valueOf(balance.get("number")));
            info.put("money", String.valueOf(balance.get("ddCoin")));
            info.put("money_str", String.valueOf(balance.get("ddCoin")));
            info.put("follow_count", String.valueOf(following(server, uid).size()));
            info.put("fans_count", String.valueOf(fans(server, uid)));
            JsonObject page = section(server).getAsJsonObject("myPage");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userinfo", info);
            for (String list : List.of("normal_function", "bottom_function", "act_banner", "settingsFunction")) {
                data.put(list, page.get(list));
            }
            return Map.of("error", 0, "error_msg", "", "data", data);
        });
        server.route("user/getHomePage", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            int uid = Integer.parseInt(request.param("uid"));
            JsonObject user = LoginEndpoints.userBy(server, "uid", String.valueOf(uid));
            if (user == null) return Map.of("code", 1, "message", "用户不存在");
            JsonObject profile = profile(server, uid);
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("uid", uid);
            home.put("nickname", str(user, "nickname"));
            home.put("avatar", str(user, "avatar"));
            for (String field : List.of("sex", "age", "desc", "is_apply_desc", "location", "like_count", "tab_list", "achieveSwitch")) {
                if (profile.has(field)) home.put(field, profile.get(field));
            }
            home.put("fans_count", String.valueOf(fans(server, uid)));
            home.put("is_follow", following(server, me.get("uid").getAsInt()).contains(uid) ? 1 : 0);
            return Map.of("code", 0, "message", "", "data", home);
        });
        server.route("Attention/add", request -> follow(server, request, true));
        server.route("Attention/cencel", request -> follow(server, request, false));
        server.route("user/getAchieveRedDot", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            return Map.of("code", 0, "message", "", "data", Map.of("isRed", num(profile(server, me.get("uid").getAsInt()), "achieveRed")));
        });
        server.route("content-web/jcc/match/shareMatchList", request -> {
            JsonObject profile = profile(server, Integer.parseInt(request.param("uid")));
            return Map.of("code", 0, "message", "", "data", Map.of("matchList", profile.has("matchList") ? profile.get("matchList") : new JsonArray()));
        });
        server.route("user/getMyGamePartnerData", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            int uid = me.get("uid").getAsInt();
            List<Object> partners = new ArrayList<>();
            if (!server.state.containsKey("cleared:partners:" + uid)) {
                for (JsonElement element : array(profile(server, uid), "partners")) {
                    int partner = element.getAsJsonObject().get("uid").getAsInt();
                    JsonObject user = LoginEndpoints.userBy(server, "uid", String.valueOf(partner));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", String.valueOf(partner));
                    item.put("nickname", user == null ? null : str(user, "nickname"));
                    item.put("avatar", user == null ? null : str(user, "avatar"));
                    boolean iFollow = following(server, uid).contains(partner);
                    boolean followsMe = following(server, partner).contains(uid);
                    item.put("followStatus", iFollow ? (followsMe ? 2 : 1) : 0);
                    item.put("timestamp", element.getAsJsonObject().get("timestamp"));
                    partners.add(item);
                }
            }
            return Map.of("code", 0, "message", "", "data", partners);
        });
        server.route("User/delMyGamePartnerData", request -> clear(server, request, "partners"));
        server.route("User/footprintList", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            int uid = me.get("uid").getAsInt();
            boolean cleared = server.state.containsKey("cleared:rooms:" + uid);
            return Map.of("code", 0, "message", "", "data", cleared ? new JsonArray() : array(profile(server, uid), "rooms"));
        });
        server.route("User/footprintDel", request -> clear(server, request, "rooms"));
        server.route("Teacher/getMoney", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("error", "error_msg");
            Map<String, Integer> balance = balance(server, me.get("uid").getAsInt());
            Map<String, Object> answer = new LinkedHashMap<>(balance);
            answer.put("error", 0);
            return answer;
        });
        server.route("recharge/info", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            JsonObject recharge = section(server).getAsJsonObject("recharge");
            String type = "2".equals(request.param("type")) ? "amethyst" : "diamond";
            Map<String, Object> data = new LinkedHashMap<>(balance(server, me.get("uid").getAsInt()));
            data.put("money", data.remove("ddCoin"));
            data.put("list", recharge.getAsJsonObject("tiers").get(type));
            for (String field : List.of("explain", "vip_tips", "recharge_tips", "recharge_h5", "attent", "activity")) {
                if (recharge.has(field)) data.put(field, recharge.get(field));
            }
            return Map.of("code", 0, "message", "", "data", data);
        });
        server.route("recharge/activity", request ->
                Map.of("code", 0, "message", "", "data", Map.of("activity", section(server).getAsJsonObject("recharge").get("activity"))));
        server.route("recharge/balancePay", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            int uid = me.get("uid").getAsInt();
            if (!verified(server, uid)) return Map.of("code", -1006, "message", "请先完成实名认证");
            int money = (int) Double.parseDouble(request.param("money"));
            Map<String, Integer> balance = balance(server, uid);
            synchronized (balance) {
                if (money <= 0 || money > balance.get("ddCoin")) return Map.of("code", 2, "message", "点点币不足");
                balance.put("ddCoin", balance.get("ddCoin") - money);
                String asset = "2".equals(request.param("typeid")) ? "number" : "diamond";
                balance.put(asset, balance.get(asset) + money * 10);
            }
            return Map.of("code", 0, "message", "", "data", Map.of());
        });
        server.route("User/getChangeName", request -> {
            JsonArray names = section(server).getAsJsonArray("nicknames");
            int next = (int) server.state.merge("nicknameIndex", 0, (a, b) -> (int) a + 1);
            return Map.of("code", 0, "message", "", "data", Map.of("name", names.get(next % names.size()).getAsString()));
        });
        server.route("User/getBasicInformation", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            String nickname = str(me, "nickname");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", nickname == null || nickname.isEmpty()
                    ? section(server).getAsJsonArray("nicknames").get(0).getAsString() : nickname);
            data.put("avatar", str(me, "avatar"));
            data.put("gameNav", section(server).get("games"));
            return Map.of("code", 0, "message", "", "data", data);
        });
        server.route("User/basicInformationSave", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            JsonObject info = request.json();
            String nickname = str(info, "nickname");
            if (nickname == null || nickname.trim().isEmpty()) return Map.of("code", 1, "message", "昵称不能为空");
            JsonObject holder = LoginEndpoints.userBy(server, "nickname", nickname.trim());
            if (holder != null && holder != me) return Map.of("code", 2, "message", "昵称已被占用");
            synchronized (me) {
                me.addProperty("nickname", nickname.trim());
                me.remove("newreg");
                String avatar = str(info, "avatar");
                if (avatar != null && !avatar.isEmpty()) me.addProperty("avatar", "data:image/jpeg;base64," + avatar);
            }
            int uid = me.get("uid").getAsInt();
            server.state.put("profile:" + uid, info);
            return Map.of("code", 0, "message", "", "data", Map.of());
        });
        server.route("User/bindInviteCode", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            for (JsonElement code : section(server).getAsJsonArray("inviteCodes")) {
                if (code.getAsString().equalsIgnoreCase(String.valueOf(request.param("code")))) {
                    server.state.put("invitedBy:" + me.get("uid").getAsInt(), code.getAsString());
                    return Map.of("code", 0, "message", "", "data", Map.of());
                }
            }
            return Map.of("code", 1, "message", "邀请码无效");
        });
        server.route("User/realNameVerify", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            String name = request.param("name");
            if (name == null || name.trim().isEmpty() || !validIdNumber(request.param("idcard"))) {
                return Map.of("code", 1, "message", "身份信息不匹配");
            }
            server.state.put("verified:" + me.get("uid").getAsInt(), true);
            return Map.of("code", 0, "message", "", "data", Map.of());
        });
        server.route("Face/certifyInit", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("error", "error_msg");
            if (request.param("certname") == null || request.param("certname").trim().isEmpty()) {
                return Map.of("error", 1, "error_msg", "请输入真实姓名");
            }
            if ("1".equals(request.param("certtype")) && !validIdNumber(request.param("certno"))) {
                return Map.of("error", 1, "error_msg", "证件号格式不正确");
            }
            String order = "certify-" + me.get("uid").getAsString() + "-" + server.requests.size();
            server.state.put("certify:" + order, me.get("uid").getAsInt());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNo", order);
            data.put("faceId", "face-" + order);
            data.put("nonce", Integer.toHexString(order.hashCode()));
            data.put("userId", me.get("uid").getAsString());
            data.put("sign", "");
            return Map.of("error", 0, "error_msg", "", "data", data);
        });
        // the face-verification service confirms no order here, so no certificate is verified
        server.route("Face/certifyCallback", request -> server.state.containsKey("certify:" + request.param("orderNo"))
                ? Map.of("error", 1, "error_msg", "人脸认证未通过")
                : Map.of("error", 2, "error_msg", "认证订单不存在"));
        server.route("wxpay/pay", request -> order(server, request, "error_msg"));
        server.route("aliapppay/pay", request -> order(server, request, "error_msg"));
        server.route("Pay/wxpay1", request -> order(server, request, "error_msg"));
        server.route("Pay/aliapppay1", request -> order(server, request, "error_msg"));
        // a game's purchase paid from the DD coin balance: its pay point is its price in DD coins
        server.route("ddcoinpay/pay", request -> {
            JsonObject me = LoginEndpoints.sessionUser(server, request);
            if (me == null) return loggedOut("code", "message");
            String price = request.param("pay_point");
            if (price == null || !price.matches("[1-9][0-9]{0,8}")) return Map.of("code", 1, "message", "计费点不存在");
            if (!pay(server, me.get("uid").getAsInt(), "ddCoin", Integer.parseInt(price))) return Map.of("code", 2, "message", "D币不足");
            return Map.of("code", 0, "message", "");
        });
    }

    /**
     * an order for the payment service, after the real-name check; the order's id is its data. What
     * it pays for: a recharge (aid), a room's pack (amount) or a game's pay point (pay_point).
     */
    private static Map<String, Object> order(StandInServer server, StandInServer.Request request, String messageField) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        if (me == null) return loggedOut("error", messageField);
        int uid = me.get("uid").getAsInt();
        if (!verified(server, uid)) return Map.of("error", -1006, "code", -1006, messageField, "请先完成实名认证", "tips", "");
        String item = request.param("aid") != null ? request.param("aid")
                : request.param("amount") != null ? request.param("amount") : String.valueOf(request.param("pay_point"));
        String order = "order-" + uid + "-" + item + "-" + server.requests.size();
        server.state.put("order:" + order, item);
        Object data = request.path.contains("wxpay")
                ? Map.of("appid", "standin", "partnerid", "standin", "prepayid", order, "noncestr", order,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "", "package", "Sign=WXPay",
                        "money", item)
                : order;
        return Map.of("error", 0, "code", 0, messageField, "", "tips", "", "data", data);
    }

    /** a mainland identity number: 17 digits and the ISO 7064 MOD 11-2 check character */
    static boolean validIdNumber(String number) {
        if (number == null || !number.matches("\\d{17}[0-9Xx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (number.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /** a user's balances (diamond, number, ddCoin): data.json's to begin with, then as paid */
    @SuppressWarnings("unchecked")
    static Map<String, Integer> balance(StandInServer server, int uid) {
        return (Map<String, Integer>) server.state.computeIfAbsent("balance:" + uid, k -> {
            JsonObject profile = profile(server, uid);
            Map<String, Integer> balance = new ConcurrentHashMap<>();
            balance.put("diamond", num(profile, "diamond"));
            balance.put("number", num(profile, "number"));
            balance.put("ddCoin", num(profile, "ddCoin"));
            return balance;
        });
    }

    /** takes cost from the user's asset (diamond, number or ddCoin); false, and nothing taken, when short */
    static boolean pay(StandInServer server, int uid, String asset, int cost) {
        Map<String, Integer> balance = balance(server, uid);
        synchronized (balance) {
            if (balance.get(asset) < cost) return false;
            balance.put(asset, balance.get(asset) - cost);
            return true;
        }
    }

    /** whether the user's real name is verified: data.json's, or a verification done since */
    static boolean verified(StandInServer server, int uid) {
        JsonObject profile = profile(server, uid);
        return server.state.containsKey("verified:" + uid) || (profile.has("verified") && profile.get("verified").getAsBoolean());
    }

    private static Map<String, Object> follow(StandInServer server, StandInServer.Request request, boolean follow) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        if (me == null) return loggedOut("code", "message");
        int target = Integer.parseInt(request.param("teacherid"));
        int uid = me.get("uid").getAsInt();
        if (target == uid) return Map.of("code", 2, "message", "不能关注自己");
        if (follow) following(server, uid).add(target); else following(server, uid).remove(target);
        return Map.of("code", 0, "message", "", "data", Map.of());
    }

    private static Map<String, Object> clear(StandInServer server, StandInServer.Request request, String what) {
        JsonObject me = LoginEndpoints.sessionUser(server, request);
        if (me == null) return loggedOut("code", "message");
        server.state.put("cleared:" + what + ":" + me.get("uid").getAsInt(), true);
        return Map.of("code", 0, "message", "", "data", Map.of());
    }

    /** the users uid follows: data.json's to begin with, then as the app changed them */
    @SuppressWarnings("unchecked")
    static Set<Integer> following(StandInServer server, int uid) {
        Map<Integer, Set<Integer>> follows = (Map<Integer, Set<Integer>>) server.state.computeIfAbsent("follows", k -> new ConcurrentHashMap<>());
        return follows.computeIfAbsent(uid, k -> {
            Set<Integer> set = ConcurrentHashMap.newKeySet();
            for (JsonElement element : array(profile(server, uid), "follows")) set.add(element.getAsInt());
            return set;
        });
    }

    private static int fans(StandInServer server, int uid) {
        int count = 0;
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            int other = element.getAsJsonObject().get("uid").getAsInt();
            if (other != uid && following(server, other).contains(uid)) count++;
        }
        return count;
    }

    private static JsonObject section(StandInServer server) {
        return server.data.getAsJsonObject("usercenter");
    }

    /** a user's profile in data.json, empty for a user without one */
    static JsonObject profile(StandInServer server, int uid) {
        JsonObject profiles = section(server).getAsJsonObject("profiles");
        return profiles.has(String.valueOf(uid)) ? profiles.getAsJsonObject(String.valueOf(uid)) : new JsonObject();
    }

    private static JsonArray array(JsonObject object, String field) {
        return object.has(field) ? object.getAsJsonArray(field) : new JsonArray();
    }

    static int num(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsInt() : 0;
    }

    private static String str(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    static Map<String, Object> loggedOut(String codeField, String messageField) {
        return Map.of(codeField, -1, messageField, "当前登陆信息cookie失效，请重新登陆");
    }
}
