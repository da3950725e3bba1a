package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the lottery activity server, a game's server that can't be had. A small HTTP server
 * on 127.0.0.1 that answers every /fsk_activity_api/Name path the plug-in calls from the activity
 * in activity-server.json (pictures, marquee, question, prizes) and from what each access token
 * has done: plays left go down with each draw and up with a right answer, guesses are counted,
 * draws are kept with the phone given for them. A request without a token is a guest's. It also
 * serves the placeholder pictures the activity names, /pic/RRGGBB[AA]/WxH.png, in one solid
 * colour, and takes anything else (crash reports) with an empty answer.
 * <p>
 * The plug-in keeps its own server addresses and reaches this one through the JVM's proxy
 * settings: see useAsProxy. HTTPS goes through a tunnel (CONNECT) to a second, TLS side of this
 * server, whose certificate, made once per run with the JDK's keytool, names the plug-in's server
 * hosts and is the JVM's trust store.
 */
public class ActivityServer {
    private static final String API = "/fsk_activity_api/";
    private static final String HOSTS = "dns:openapi01.logs.portal-a.example,dns:openapi01.logs.portal-b.example,"
            + "dns:openapi01.logs.portal-c.example,dns:test.activity-backend.example";
    private static final String STORE_PASSWORD = "standin";
    private static File keyStore;

    /**
     * The activity as loaded; a change shows in the next answers.
     */
    public final JsonObject data;
    private final Map<String, Player> players = new HashMap<>();
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;
    private long nextPlayId = 1001;

    private static class Player {
        String account = "";
        int plays;
        int guessPlayed;
        final List<JsonObject> draws = new ArrayList<>();
    }

    public ActivityServer() throws IOException {
        try (InputStream in = ActivityServer.class.getResourceAsStream("activity-server.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        secureServer.createContext("/", handler);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public void start() {
        server.start();
        secureServer.start();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        connect(tunnel.accept());
                    }
                } catch (IOException closed) {
                    // stop() closed the tunnel.
                }
            }
        }, "activity-server-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Sends this JVM's HTTP and HTTPS through this server, so the plug-in's own addresses reach
     * it, and makes its certificate the one the JVM trusts.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * TLS with a certificate for the server hosts, made once per run.
     */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("activity-server", ".p12");
                file.delete();
                file.deleteOnExit();
                String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
                Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "activity-server",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=activity-server",
                        "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12", "-keystore", file.getPath(),
                        "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                keyStore = file;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * One tunnel: takes the CONNECT request, answers that the way is open, then copies bytes both
     * ways between the client and the TLS side of this server.
     */
    private void connect(final Socket client) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket secure = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort())) {
                    InputStream in = client.getInputStream();
                    for (int matched = 0; matched < 4; ) {
                        int b = in.read();
                        if (b < 0) {
                            return;
                        }
                        matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    Thread back = copy(secure.getInputStream(), client.getOutputStream());
                    copy(in, secure.getOutputStream()).join();
                    back.join();
                } catch (IOException | InterruptedException e) {
                    // The client or the server side closed.
                } finally {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        }, "activity-server-connect");
        thread.setDaemon(true);
        thread.start();
    }

    private static Thread copy(final InputStream from, final OutputStream to) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = from.read(buffer)) > 0; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException e) {
                    // one side closed
                }
                try {
                    to.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, "activity-server-copy");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int code = 200;
        if (path.startsWith(API)) {
            String text = read(exchange.getRequestBody());
            JsonObject answer;
            try {
                JsonObject request = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                answer = answer(path.substring(API.length()), request);
            } catch (RuntimeException e) {
                // A request or data file that this server can't read is its internal error.
                code = 500;
                answer = new JsonObject();
                answer.addProperty("Status", "ServerError");
                answer.addProperty("Message", e.toString());
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/pic/")) {
            body = picture(path);
            type = "image/png";
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } else {
            body = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer to one request: Status is OK, or says why not (NoGame for another GameID,
     * NoLogin without a token, NoPlayNumber, NotFound).
     */
    protected synchronized JsonObject answer(String name, JsonObject request) {
        JsonObject answer = new JsonObject();
        String token = text(request, "AccessToken");
        Player player = token.isEmpty() ? null : player(token);
        if (request.has("GameID") && !text(request, "GameID").equals(text(data, "GameID"))) {
            answer.addProperty("Status", "NoGame");
            return answer;
        }
        String status = "OK";
        switch (name) {
            case "GetActivity":
            case "GetDrawCardPlayNumber":
                JsonArray activity = new JsonArray();
                activity.add(activity(player));
                answer.addProperty("Message", "");
                answer.add("Data", activity);
                break;
            case "GetGuessTopic":
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("Guess").entrySet()) {
                    answer.add(entry.getKey(), entry.getValue());
                }
                answer.addProperty("GuessNumber", data.get("GuessNumber").getAsInt());
                answer.addProperty("GuessPlayed", player == null ? 0 : player.guessPlayed);
                break;
            case "UploadGuessResult":
                if (player == null) {
                    status = "NoLogin";
                } else if (player.guessPlayed < data.get("GuessNumber").getAsInt()) {
                    player.guessPlayed++;
                    if ("1".equals(text(request, "Result"))
                            && text(request, "GuessID").equals(text(data.getAsJsonObject("Guess"), "GuessID"))) {
                        player.plays += data.get("AnswerPlays").getAsInt();
                    }
                }
                break;
            case "DrawAward":
            case "DrawAwardCard":
            case "OpenRedPackets":
                status = draw(player, answer);
                break;
            case "GetActivityResult":
                if (player == null) {
                    status = "NoLogin";
                } else {
                    JsonArray draws = new JsonArray();
                    for (JsonObject draw : player.draws) {
                        draws.add(draw);
                    }
                    answer.add("Data", draws);
                }
                break;
            case "UpdateResult":
            case "UpdateExchangeResult":
                status = player == null ? "NoLogin" : "NotFound";
                if (player != null) {
                    for (JsonObject draw : player.draws) {
                        if (text(draw, "PlayID").equals(text(request, "PlayId"))) {
                            draw.addProperty("ReceivePhone", text(request, "ReceivePhone"));
                            status = "OK";
                        }
                    }
                }
                break;
            default:
                status = player == null ? "NoLogin" : "OK";
        }
        answer.addProperty("Status", status);
        return answer;
    }

    private Player player(String token) {
        Player player = players.get(token);
        if (player == null) {
            player = new Player();
            player.plays = data.get("PlayNumber").getAsInt();
            if (data.getAsJsonObject("Accounts").has(token)) {
                player.account = text(data.getAsJsonObject("Accounts"), token);
            }
            players.put(token, player);
        }
        return player;
    }

    private JsonObject activity(Player player) {
        JsonObject activity = new JsonObject();
        activity.addProperty("GameId", text(data, "GameID"));
        activity.addProperty("GameState", text(data, "GameState"));
        activity.addProperty("GameMarquee", text(data, "GameMarquee"));
        activity.addProperty("PlayNumber", player == null ? 0 : player.plays);
        activity.addProperty("GuessNumber", data.get("GuessNumber").getAsInt());
        activity.addProperty("GuessPlayed", player == null ? 0 : player.guessPlayed);
        activity.add("ActivityPicList", data.get("ActivityPicList"));
        return activity;
    }

    /**
     * Spends a play on the next prize in the list's order; Code 0 is no prize.
     */
    private String draw(Player player, JsonObject answer) {
        if (player == null) {
            return "NoLogin";
        }
        if (player.plays <= 0) {
            return "NoPlayNumber";
        }
        player.plays--;
        JsonArray prizes = data.getAsJsonArray("Prizes");
        JsonObject draw = prizes.get(player.draws.size() % prizes.size()).getAsJsonObject().deepCopy();
        draw.addProperty("PlayID", nextPlayId++);
        draw.addProperty("PlayTime", System.currentTimeMillis());
        draw.addProperty("AccountName", player.account);
        draw.addProperty("ReceivePhone", "");
        player.draws.add(0, draw);
        answer.add("Data", draw);
        return draw.get("Code").getAsInt() == 0 ? "Lose" : "OK";
    }

    /**
     * A PNG of one colour for /pic/RRGGBB[AA]/WxH.png, or null for any other path.
     */
    private static byte[] picture(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[3].matches("\\d+x\\d+\\.png") || !parts[2].matches("[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
            return null;
        }
        String[] size = parts[3].replace(".png", "").split("x");
        long rgba = Long.parseLong(parts[2].length() == 6 ? parts[2] + "ff" : parts[2], 16);
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_ARGB);
        int argb = new Color((int) (rgba >> 24) & 0xff, (int) (rgba >> 16) & 0xff, (int) (rgba >> 8) & 0xff, (int) rgba & 0xff).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
