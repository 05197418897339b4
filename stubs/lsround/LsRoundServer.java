package lsround;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.obraria.android.ls.round.id.Encoder;

/**
 * Stand-in for the LsRound server, which can't be had here: an HTTP server on this machine whose
 * POST /register registers a device for a game. It shares the game's secret key, which decrypts
 * the device's Android id. A device's first registration for a game gets a new random identifier;
 * later ones get the same identifier back, as {"lsid":"..."}. A request it can't read is refused.
 */
public class LsRoundServer {

    private final HttpServer server;
    private final Map<String, String> identifiers = new ConcurrentHashMap<>();
    private final Encoder encoder;

    /** Starts on the given port of this machine, or on any free one for 0. */
    public LsRoundServer(int port, String secretKey) throws IOException {
        encoder = new Encoder(secretKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", this::register);
        server.start();
    }

    /** The address that Settings.SERVER_URL takes. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/register";
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String device;
        try {
            device = form.get("gameid") + "\n" + form.get("gameset") + "\n" + form.get("gamecd") + "\n"
                    + encoder.decrypt(form.get("androidid"));
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String identifier = identifiers.computeIfAbsent(device, key -> UUID.randomUUID().toString());
        byte[] answer = ("{\"lsid\":\"" + identifier + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
