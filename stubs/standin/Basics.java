package standin;

import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The stand-in server's answers to the start-up reports, and its placeholder pictures and voice clips.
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
        // the voice clips that data.json names ("/static/voice/KIND.wav"): silence as long as its seconds
        for (Map.Entry<String, JsonElement> kind : server.data.getAsJsonObject("voices").entrySet()) {
            byte[] wav = silence(kind.getValue().getAsInt());
            server.route("static/voice/" + kind.getKey() + ".wav", request -> new StandInServer.Reply(wav));
        }
    }

    /** a WAV file (8 kHz, 8-bit mono) of that many seconds of silence */
    private static byte[] silence(int seconds) {
        try {
            byte[] samples = new byte[8000 * seconds];
            AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(samples), new AudioFormat(8000, 8, 1, true, false), samples.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AudioSystem.write(in, AudioFileFormat.Type.WAVE, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> ok() {
        return Map.of("error", 0, "error_msg", "");
    }
}
