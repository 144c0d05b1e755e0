package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for the chat rooms' socket server (a game server that can't be had), on the served
 * netty-socketio, which speaks socket.io as the app's socket.io-client 1.0.2 does: on the loopback
 * address, over TLS with a certificate for that address, made when the first stand-in of the JVM
 * starts (see {@link #trust()}). A "login" with the token that the room details gave that uid is
 * answered with the login reply (typeid 0) on "new_msg"; a logged-in member's "wheatlist" (cid) with
 * that room's seats as Chatroom/getWheatList knows them (typeid 1, cid, data). It keeps what each
 * logged-in member sends ("login", "message") and sends nothing else.
 */
public class RoomSocketServer {
    static final String PASSWORD = "standin";

    /** one event a member sent: who, which event, its data */
    public static class Received {
        public final int uid;
        public final String event;
        public final Object data;

        Received(int uid, String event, Object data) {
            this.uid = uid;
            this.event = event;
            this.data = data;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final String host = InetAddress.getLoopbackAddress().getHostAddress();
    /** the key store of the certificate, which the JVM trusts */
    final Path keyStore;
    private final StandInServer server;
    private final Map<UUID, Integer> members = new ConcurrentHashMap<>();
    private int port;

    RoomSocketServer(StandInServer server) throws Exception {
        this.server = server;
        keyStore = trust();
    }

    /**
     * its port, started on the first call: its TLS is the JVM's at that time (under Robolectric,
     * the Conscrypt that the app's client speaks, which is in place only once a test runs)
     */
    public synchronized int port() throws Exception {
        if (port > 0) return port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStorePassword(PASSWORD);
        config.setSSLProtocol("TLS");
        SocketIOServer io;
        try (InputStream in = Files.newInputStream(keyStore)) {
            config.setKeyStore(in);
            io = new SocketIOServer(config);
            io.addEventListener("login", Map.class, (client, login, ack) -> {
                int uid = ((Number) login.get("uid")).intValue();
                if (!Integer.valueOf(uid).equals(server.state.get("socketToken:" + login.get("token")))) {
                    client.disconnect();
                    return;
                }
                members.put(client.getSessionId(), uid);
                keep(client, "login", login);
                client.sendEvent("new_msg", Map.of("typeid", 0));
            });
            io.addEventListener("message", Object.class, (client, message, ack) -> keep(client, "message", message));
            RoomEndpoints rooms = new RoomEndpoints(server);
            io.addEventListener("wheatlist", Map.class, (client, ask, ack) -> {
                JsonObject room = rooms.roomByCid(String.valueOf(ask.get("cid")));
                if (!members.containsKey(client.getSessionId()) || room == null) return;
                client.sendEvent("new_msg", Map.of("typeid", 1, "cid", room.get("cid").getAsInt(), "data", rooms.seats(room)));
            });
            io.start();
        }
        return port;
    }

    private void keep(SocketIOClient client, String event, Object data) {
        Integer uid = members.get(client.getSessionId());
        if (uid != null) received.add(new Received(uid, event, data));
    }

    /**
     * the key store (PKCS12) of the certificate that the JVM trusts, made by the JDK's keytool on the
     * first call in the JVM: a key and a self-signed certificate for the loopback address and the
     * storage hosts ({@link ObjectStorageServer}, which speaks TLS with it too)
     */
    static synchronized Path trust() throws Exception {
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        if (trusted != null) return Path.of(trusted);
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        Path file = Files.createTempFile("room-socket", ".p12");
        Files.delete(file);
        file.toFile().deleteOnExit();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "EC", "-alias", "room-socket", "-dname", "CN=" + host,
                "-ext", "SAN=ip:" + host + ",dns:" + String.join(",dns:", ObjectStorageServer.HOSTS),
                "-validity", "2", "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool made no certificate");
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return file;
    }
}
