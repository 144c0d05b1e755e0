/*
 * Answers the RN pages' bridge calls and hot-update requests using the session's user, the data's
 * "fleets" and "rnBundles" arrays and server.state, where service applications (under
 * "captainService:uid:dtid") and fleet member lists (under "fleet:fid") are kept in memory. Each
 * route returns a map that the server turns into the reply, and answer() fills both the
 * error/error_msg and the code/message pairs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in server's endpoints of the RN pages' bridges and of their hot update: the user's
 * bound phone (the user of the login session),
 * the captain application's checks (the profile counts as filled in once saved) and the service applications it sends (kept in state), joining a fleet (data "fleets", members kept in state), and the
 * bundle versions of data "rnBundles" with their archives.
 */
class RnEndpoints {
    static void register(StandInServer server) {
        server.route("api/method/userextinfo", request -> {
            JsonObject user = LoginEndpoints.sessionUser(server, request);
            if (user == null) return Map.of("code", -1, "msg", "请先登录");
            return Map.of("code", 0, "msg", "", "data", Map.of("tel", string(user, "mobile")));
        });
        server.route("User/checkInfo", request -> {
            JsonObject user = LoginEndpoints.sessionUser(server, request);
            if (user == null) return Map.of("error", -1, "error_msg", "请先登录");
            boolean filled = user.has("realname") || server.state.containsKey("profile:" + user.get("uid").getAsInt());
            return Map.of("error", 0, "error_msg", "", "check", filled ? 1 : 0);
        });
        server.route("Face/certifyCheck", request -> {
            JsonObject user = LoginEndpoints.sessionUser(server, request);
            if (user == null) return Map.of("error", -1, "error_msg", "请先登录");
            boolean certified = user.has("certified") && user.get("certified").getAsBoolean();
            return Map.of("error", 0, "error_msg", "", "data", Map.of("state", certified ? 1 : 0));
        });
        server.route("mobileplay", request -> "up_service".equals(request.param("data")) ? applyService(server, request) : null);
        server.route("Fleet/add", request -> joinFleet(server, request));
        server.route("api/bundle/versions", request -> bundleVersions(server, request));
        server.route("api/bundle/archive", request -> bundleArchive(server, request));
    }

    /**
     * a captain's service application: its description, grading and what it uploads (the cover as
     * Base64 JPEG, the voice with its duration), kept as "captainService:uid:dtid"; a cover or voice
     * not sent is the one kept before
     */
    private static Object applyService(StandInServer server, StandInServer.Request request) {
        JsonObject user = LoginEndpoints.sessionUser(server, request);
        if (user == null) return Map.of("error", -1, "msg", "请先登录");
        String dtid = request.param("dtid");
        String desc = request.param("desc");
        if (dtid == null || !dtid.matches("[1-9][0-9]*") || desc == null || desc.trim().isEmpty()) {
            return Map.of("error", 1, "msg", "参数错误");
        }
        String key = "captainService:" + user.get("uid").getAsInt() + ":" + dtid;
        @SuppressWarnings("unchecked")
        Map<String, Object> before = (Map<String, Object>) server.state.getOrDefault(key, Map.of());
        Map<String, Object> service = new LinkedHashMap<>(before);
        service.put("desc", desc);
        service.put("grading", request.param("grading"));
        if (request.param("file_64") != null) {
            try {
                service.put("cover", java.util.Base64.getDecoder().decode(request.param("file_64")));
            } catch (IllegalArgumentException e) {
                return Map.of("error", 2, "msg", "封面图片无法读取");
            }
        }
        if (request.files.containsKey("mp3file")) {
            service.put("voice", request.files.get("mp3file"));
            service.put("duration", request.param("durtion"));
        }
        if (!service.containsKey("cover") || !service.containsKey("voice")) return Map.of("error", 3, "msg", "请上传封面和录音");
        server.state.put(key, service);
        return Map.of("error", 0, "msg", "提交成功，请等待审核");
    }

    /** error 5: the fleet already plays in a room, named in data */
    static Object joinFleet(StandInServer server, StandInServer.Request request) {
        JsonObject user = LoginEndpoints.sessionUser(server, request);
        if (user == null) return answer(-1, "请先登录", null);
        JsonObject fleet = null;
        for (JsonElement e : array(server, "fleets")) {
            JsonObject f = e.getAsJsonObject();
            if (String.valueOf(f.get("fid").getAsInt()).equals(request.param("fid"))) fleet = f;
        }
        if (fleet == null) return answer(1, "车队不存在", null);
        if (!string(fleet, "token").equals(request.param("token"))) return answer(2, "车队口令错误", null);
        if (fleet.has("room")) {
            JsonObject room = fleet.getAsJsonObject("room");
            return answer(5, "车队已在房间中", Map.of("typeid", room.get("typeid").getAsInt(), "channel_name", string(room, "channel_name")));
        }
        @SuppressWarnings("unchecked")
        List<Integer> members = (List<Integer>) server.state.computeIfAbsent("fleet:" + fleet.get("fid").getAsInt(), k -> new ArrayList<Integer>());
        synchronized (members) {
            int uid = user.get("uid").getAsInt();
            if (!members.contains(uid)) {
                if (members.size() >= fleet.get("size").getAsInt()) return answer(4, "车队已满", null);
                members.add(uid);
            }
        }
        return answer(0, "", Map.of());
    }

    private static Map<String, Object> answer(int error, String msg, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", error);
        out.put("error_msg", msg);
        out.put("code", error);
        out.put("message", msg);
        if (data != null) out.put("data", data);
        return out;
    }

    private static Object bundleVersions(StandInServer server, StandInServer.Request request) {
        JsonObject bundle = bundle(server, request.param("bundleName"));
        if (bundle == null || !"android".equalsIgnoreCase(request.param("systemType"))) {
            return Map.of("code", 404, "msg", "没有该 bundle");
        }
        String scope = request.param("networkScope");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : bundle.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (scope != null && !scope.equals(string(v, "networkScope"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("publishedAt", string(v, "publishedAt"));
            item.put("versionLowerBound", "");
            item.put("versionUpperBound", "");
            item.put("cdnUrl", "http://" + request.header("Host") + "/api/bundle/archive?bundleName=" + string(bundle, "bundleName")
                    + "&publishVersion=" + v.get("publishVersion").getAsInt() + "&buildVersion=" + v.get("buildVersion").getAsInt());
            item.put("networkScope", string(v, "networkScope"));
            item.put("publishVersion", v.get("publishVersion").getAsInt());
            item.put("buildVersion", v.get("buildVersion").getAsInt());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bundleName", string(bundle, "bundleName"));
        data.put("moduleName", string(bundle, "moduleName"));
        data.put("systemType", "android");
        data.put("appTarget", request.param("appTarget"));
        data.put("networkScope", scope);
        data.put("list", list);
        return Map.of("code", 0, "msg", "", "data", data);
    }

    /** a ZIP with the bundle file of that version */
    private static Object bundleArchive(StandInServer server, StandInServer.Request request) throws Exception {
        JsonObject bundle = bundle(server, request.param("bundleName"));
        if (bundle == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("dist/" + string(bundle, "bundleName") + ".android.bundle"));
            // The one entry holds only a comment line naming the module and the two versions asked
            // for, not a compiled bundle, so the archive carries no page code.
            zip.write(("// " + string(bundle, "moduleName") + " p" + request.param("publishVersion") + " b" + request.param("buildVersion"))
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new StandInServer.Reply(bytes.toByteArray());
    }

    private static JsonObject bundle(StandInServer server, String bundleName) {
        for (JsonElement e : array(server, "rnBundles")) {
            if (string(e.getAsJsonObject(), "bundleName").equals(bundleName)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray array(StandInServer server, String name) {
        return server.data.has(name) ? server.data.getAsJsonArray(name) : new JsonArray();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
