/*
 * Stand-in for the game's server: answers the app's requests on 127.0.0.1 from the files in its
 * data folder, read on every request. Run alone with
 * `java stubs/server/gameserver/GameServer.java [port] [dataDir]`; tests construct it directly.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    private final int port;
    private final File dataDir;
    private final Map<String, List<Map<String, String>>> requests = new HashMap<String, List<Map<String, String>>>();
    private HttpServer server;
    private File mediaDir;
    private int mediaCount;

    public GameServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public GameServer start() throws IOException {
        mediaDir = Files.createTempDirectory("gameserver-media").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<Map<String, String>>();
            requests.put(path, list);
        }
        return list;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            sendFile(exchange, new File(new File(dataDir, "images"), path.substring(8)));
            return;
        }
        if (path.startsWith("/media/")) {
            sendFile(exchange, new File(mediaDir, path.substring(7)));
            return;
        }
        Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
        params.putAll(decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests(path).add(params);
        log(path, params);

        String body;
        if (path.equals("/api/config")) {
            body = readText("config.json");
        } else if (path.equals("/api/profile")) {
            body = "1".equals(params.get("type")) ? readText("share.json") : "OK";
        } else if (path.equals("/api/push")) {
            body = "OK";
        } else if (path.equals("/api/ads")) {
            body = readText("ads.txt");
        } else if (path.equals("/api/media")) {
            body = storeMedia(params.get("media"));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized String storeMedia(String media) throws IOException {
        mediaCount++;
        String name = mediaCount + ".png";
        Files.write(new File(mediaDir, name).toPath(), Base64.getDecoder().decode(media == null ? "" : media));
        return base() + "/media/" + name;
    }

    private String readText(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return "";
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", base());
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> decode(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void log(String path, Map<String, String> params) {
        StringBuilder line = new StringBuilder(path);
        for (Map.Entry<String, String> e : params.entrySet()) {
            line.append(' ').append(e.getKey()).append('=');
            line.append(e.getKey().equals("media") ? "<" + e.getValue().length() + " chars>" : e.getValue());
        }
        System.out.println(line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        GameServer server = new GameServer(port, dataDir).start();
        System.out.println("GameServer on " + server.base() + " serving " + dataDir.getAbsolutePath());
    }
}
