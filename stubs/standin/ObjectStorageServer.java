package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A stand-in for the cloud object storage (Aliyun OSS) that the media upload and a game's picture
 * upload send the picked files to through the real OSS Android SDK, a server that can't be had: it keeps each object put (PUT
 * /key, as the SDK's put object sends it to the bucket's host; no signature is checked) and serves
 * it back (GET /key) there and at the address the app gives its files (dynamics-share.example).
 * The app reaches it at the hosts its code names: {@link #routeItsHostsHere()}, run when the
 * stand-in starts, has the JVM's proxy selector send connections to those hosts to this server,
 * which answers the proxy's CONNECT and speaks TLS with the room socket's keytool certificate,
 * whose names include these hosts ({@link RoomSocketServer#trust()}).
 */
public class ObjectStorageServer {
    /** the storage endpoint, the buckets' hosts on it (the posts' and the games' pictures) and the posts bucket's public address */
    static final List<String> HOSTS = List.of("oss-cn-qingdao.aliyuncs.com", "tuwanpicshare.oss-cn-qingdao.aliyuncs.com",
            "example-picshare.oss-cn-qingdao.aliyuncs.com", "dynamics-share.example");

    /** the objects kept, by key */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final ServerSocket proxy;
    private SSLContext tls;

    ObjectStorageServer() throws IOException {
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    Thread connection = new Thread(() -> tunnel(client), "object-storage");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "object-storage-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** the JVM's connections to the storage hosts go through this server as their proxy; others as before */
    void routeItsHostsHere() {
        ProxySelector before = ProxySelector.getDefault();
        List<Proxy> here = List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getInetAddress(), proxy.getLocalPort())));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return HOSTS.contains(uri.getHost()) ? here : before.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                before.connectFailed(uri, address, e);
            }
        });
    }

    /** a CONNECT to a storage host is answered, then its TLS taken and its requests served */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            String[] connect = line(in).split(" ");
            while (!line(in).isEmpty()) continue;
            String host = connect.length < 2 ? "" : connect[1].replaceAll(":\\d+$", "");
            OutputStream out = client.getOutputStream();
            if (!connect[0].equals("CONNECT") || !HOSTS.contains(host)) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, host, client.getPort(), true);
            secure.setUseClientMode(false);
            serve(secure);
        } catch (Exception e) {
            // the client went away
        }
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(RoomSocketServer.trust())) {
                keys.load(in, RoomSocketServer.PASSWORD.toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, RoomSocketServer.PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
        }
        return tls;
    }

    /** HTTP/1.1 requests, one after another on the connection: PUT keeps an object, GET gives it back */
    private void serve(Socket socket) throws Exception {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        for (String request = line(in); !request.isEmpty(); request = line(in)) {
            Map<String, String> headers = new HashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String[] parts = request.split(" ");
            String key = URI.create(parts[1]).getPath().substring(1);
            byte[] object = objects.get(key);
            if (parts[0].equals("PUT")) {
                objects.put(key, body);
                String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body));
                reply(out, "200 OK", "ETag: \"" + etag + "\"\r\n", new byte[0]);
            } else if (parts[0].equals("GET") && object != null) {
                reply(out, "200 OK", "Content-Type: application/octet-stream\r\n", object);
            } else {
                reply(out, "404 Not Found", "Content-Type: application/xml\r\n",
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                                .getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(OutputStream out, String status, String headers, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "x-oss-request-id: " + System.nanoTime() + "\r\nContent-Length: " + body.length + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** one line of a request's head, without its end; empty at the end of the stream */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
