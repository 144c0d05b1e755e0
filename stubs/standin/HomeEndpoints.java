package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in server's answers to the home screen: app parameters, socket URL prefixes, the
 * splash ad and its picture, the end of a session, the upgrade check, the device black list, the
 * tips, the rankings and the complaints.
 */
class HomeEndpoints {
    static void register(StandInServer server) {
        JsonObject home = server.data.getAsJsonObject("home");
        server.route("user/appPara", request -> answer(0, home.get("appPara")));
        server.route("Api/getBaseUrl", request -> {
            JsonObject data = new JsonObject();
            data.add("list", home.get("socketUrls"));
            return answer(0, data);
        });
        server.route("wolfKill/getLaunchScreen", request -> Map.of("code", 0, "data", Map.of("id", 0)));
        // the login screen's video, when data.json's "loginVideo" names one: its bytes stand in for a video file
        server.route("Api/getLoginVideo", request -> {
            if (!home.has("loginVideo")) return Map.of("code", 0);
            int id = home.getAsJsonObject("loginVideo").get("id").getAsInt();
            return Map.of("code", 0, "data", Map.of("id", id,
                    "url", "http://" + request.header("Host") + "/static/login_video_" + id + ".mp4", "md5", md5(video(id))));
        });
        for (int id = 1; id <= 9; id++) {
            byte[] bytes = video(id);
            server.route("static/login_video_" + id + ".mp4", request -> new StandInServer.Reply(bytes));
        }

        byte[] picture = picture(home.getAsJsonObject("splash").getAsJsonArray("color"));
        server.route("static/splash.png", request -> new StandInServer.Reply(picture));
        server.route("Api/splash", request -> {
            JsonObject splash = home.getAsJsonObject("splash").deepCopy();
            splash.remove("color");
            splash.addProperty("error", 0);
            JsonObject data = new JsonObject();
            data.addProperty("ip3x", "http://" + request.header("Host") + "/static/splash.png");
            data.addProperty("ip3x_md5", md5(picture));
            splash.add("data", data);
            return splash;
        });

        // sessions opened on an earlier run (a stored cookie); the session check is LoginEndpoints' User/getInfo
        if (server.data.has("sessions")) {
            for (Map.Entry<String, JsonElement> session : server.data.getAsJsonObject("sessions").entrySet()) {
                server.state.put("session:" + session.getKey(), session.getValue().getAsInt());
            }
        }
        server.route("Teacher/getIndexBaseData", request -> {
            JsonObject user = LoginEndpoints.sessionUser(server, request);
            return user == null ? Map.of("error", -1) : Map.of("userinfo", Map.of("uid", user.get("uid").getAsInt(),
                    "nickname", user.get("nickname").getAsString(), "avatar", user.get("avatar").getAsString(), "playvip", 0));
        });
        server.route("User/loginout", request -> {
            String passport = request.cookies.get(LoginEndpoints.PASSPORT);
            if (passport != null) server.state.remove("session:" + passport);
            return Basics.ok();
        });
        server.route("User/bindDevice", request -> {
            server.state.put("device:" + request.param("mac"), request.query);
            return Basics.ok();
        });

        server.route("Api/appUpgrade", request -> {
            String latest = home.get("latestVersion").getAsString();
            boolean newer = compareVersions(latest, String.valueOf(request.header("appcode"))) > 0;
            return answer(0, Map.of("isUpdate", newer ? 1 : 0, "force", newer ? home.get("forceUpgrade").getAsInt() : 0, "version", latest));
        });
        server.route("Api/andCheck", request -> {
            boolean approved = contains(home.getAsJsonArray("approvedChannels"), request.header("umengcode"));
            return answer(0, Map.of("check", approved ? 1 : 0));
        });
        server.route("Api/auth", request -> contains(home.getAsJsonArray("blackMacs"), request.param("mac"))
                ? Map.of("error", 1, "error_msg", "当前设备已被限制使用")
                : Basics.ok());
        server.route("api/getTips", request -> answer(0, home.get("tips")));

        server.route("Playteach/getGiftRank", request -> answer(0, top(home.getAsJsonArray("giftRank"), request.param("limit"))));
        server.route("Playteach/getPayRank", request -> answer(0, top(home.getAsJsonArray("payRank"), request.param("limit"))));
        server.route("Compliant/add", request -> {
            String content = request.param("content");
            if (content == null || content.isBlank()) return Map.of("error", 1, "error_msg", "请输入举报内容");
            @SuppressWarnings("unchecked")
            List<String> complaints = (List<String>) server.state.computeIfAbsent("complaints", k -> new ArrayList<String>());
            complaints.add(content);
            return Basics.ok();
        });
    }

    static Map<String, Object> answer(int error, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("error", error);
        answer.put("data", data);
        return answer;
    }

    private static JsonArray top(JsonArray list, String limit) {
        int n = limit == null ? list.size() : Math.min(list.size(), Integer.parseInt(limit));
        JsonArray top = new JsonArray();
        for (int i = 0; i < n; i++) top.add(list.get(i));
        return top;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** compares dotted versions ("1.0.10" > "1.0.9"); an unreadable part counts as 0 */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** a small one-colour PNG: the splash ad's picture, a placeholder picture */
    static byte[] picture(JsonArray rgb) {
        try {
            BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
            int colour = new Color(rgb.get(0).getAsInt(), rgb.get(1).getAsInt(), rgb.get(2).getAsInt()).getRGB();
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, colour);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] video(int id) {
        return ("login video " + id + "\n").repeat(256).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
