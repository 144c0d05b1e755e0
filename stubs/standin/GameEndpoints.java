package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's game entries: the game tables of data.json's "games" (a table by fid, else
 * the first of the game asked for), the real-name state a game asks for (as the user center
 * keeps it), the channel's game check of a signed-in user, and the team join of a game's room (a
 * fleet join, as the RN pages' one).
 */
class GameEndpoints {
    static void register(StandInServer server) {
        server.route("Game/enterGameCheck", request -> {
            JsonObject table = table(server, request.param("fid"), request.param("gameId"));
            if (table == null) {
                return Map.of("code", 0, "message", "", "data", Map.of("canJoin", 0, "content", "游戏桌不存在"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canJoin", 1);
            data.put("fid", table.get("fid").getAsInt());
            data.put("cid", table.get("cid").getAsInt());
            data.put("gameType", table.get("gameId").getAsInt());
            data.put("gameArea", table.get("gameArea").getAsString());
            data.put("playersType", table.get("playersType").getAsInt());
            data.put("is_u3d", table.get("is_u3d").getAsInt());
            return Map.of("code", 0, "message", "", "data", data);
        });
        server.route("User/getRealNameState", request -> {
            boolean verified = UserCenterEndpoints.verified(server, RoomEndpoints.uid(server, request));
            return Map.of("code", 0, "message", "", "data", verified ? 1 : 0);
        });
        server.route("Game/reCheckMiGameState", request -> LoginEndpoints.sessionUser(server, request) == null
                ? Map.of("error", -1, "error_msg", "请先登录")
                : Basics.ok());
        server.route("Fleet/addTeamInPop", request -> RnEndpoints.joinFleet(server, request));
    }

    private static JsonObject table(StandInServer server, String fid, String gameId) {
        for (JsonElement element : server.data.getAsJsonObject("games").getAsJsonArray("tables")) {
            JsonObject table = element.getAsJsonObject();
            boolean byFid = fid != null && !"0".equals(fid);
            if (byFid ? table.get("fid").getAsString().equals(fid) : table.get("gameId").getAsString().equals(gameId)) {
                return table;
            }
        }
        return null;
    }
}
