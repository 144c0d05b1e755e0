package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's answers to the home tab (data.json "group"): the banners of the positions
 * asked for, the hall (fleets, narrowed to an area tag when one is asked for, and rooms), and the
 * season's lineup tags.
 */
class GroupEndpoints {
    static void register(StandInServer server) {
        server.route("content-web/jcc/home/banner", request -> {
            JsonObject home = group(server).getAsJsonObject("homeBanner").deepCopy();
            JsonObject all = home.getAsJsonObject("configMap");
            JsonObject asked = new JsonObject();
            JsonArray positions = request.json().getAsJsonArray("positions");
            if (positions != null) {
                for (JsonElement position : positions) {
                    if (all.has(position.getAsString())) asked.add(position.getAsString(), all.get(position.getAsString()));
                }
            }
            home.add("configMap", asked);
            return ListEndpoints.resp(0, "", home);
        });
        server.route("jcc/index/hall", request -> {
            JsonObject hall = group(server).getAsJsonObject("hall").deepCopy();
            String areaId = request.param("areaTagId");
            if (areaId != null && !"0".equals(areaId)) {
                JsonArray fleets = new JsonArray();
                for (JsonElement e : hall.getAsJsonArray("fleet_list")) {
                    if (e.getAsJsonObject().get("area").getAsString().equals(areaId)) fleets.add(e);
                }
                hall.add("fleet_list", fleets);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", 0);
            answer.put("data", hall);
            return answer;
        });
        server.route("content-web/jcc/lineup/seasonTags", request -> ListEndpoints.resp(0, "", group(server).get("seasonTags")));
    }

    static JsonObject group(StandInServer server) {
        return server.data.getAsJsonObject("group");
    }
}
