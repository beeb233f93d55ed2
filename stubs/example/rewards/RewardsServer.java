/*
 * Stand-in for the game's rewards server (a game's server is not rebuilt here). It listens on
 * 127.0.0.1:9448 and answers the reward page's three posts from what they carry: the egg and wheel
 * pages draw one prize number for each imsi and answer "0" after that; the code page answers
 * status 1 with the code's items for a code it holds, 0 for one already used and -1 for one it
 * doesn't know. The JVM's hosts file stubs/example/rewards/hosts points app.rewards.example at it.
 * It speaks HTTPS with the JVM's key store (javax.net.ssl.keyStore); stubs/example/rewards/rewards.p12
 * (password changeit) holds a self-signed certificate for app.rewards.example and, as a trusted
 * entry, the same certificate for the client's javax.net.ssl.trustStore.
 */
package example.rewards;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.SSLContext;

public class RewardsServer {
    public static final int PORT = 9448;

    /** Starts the server with the codes of the given file (code=typeAndNumber per line). */
    public static void main(String[] args) throws Exception {
        Properties codes = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            codes.load(in);
        }
        start(codes);
        System.out.println("rewards server on 127.0.0.1:" + PORT);
    }

    public static HttpServer start(final Properties codes) throws Exception {
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/dmxAct/eggs/isExchange.php", new Draw(3, 5));
        server.createContext("/dmxAct/award/isExchange.php", new Draw(3, 9));
        final Set<String> used = new HashSet<String>();
        server.createContext("/dmxAct/Exchange/isExchange.php", new Page() {
            @Override
            String answer(Map<String, String> form) {
                String code = String.valueOf(form.get("awardCode"));
                int status;
                synchronized (used) {
                    status = used.contains(code) ? 0 : codes.containsKey(code) && used.add(code) ? 1 : -1;
                }
                return "{\"status\":" + status + ",\"typeAndNumber\":\""
                        + (status == 1 ? codes.getProperty(code) : "") + "\",\"note\":\"\"}";
            }
        });
        server.start();
        return server;
    }

    /** A prize page: one prize number from low to high for each imsi, then "0". */
    static class Draw extends Page {
        private final int low;
        private final int high;
        private final Random random = new Random();
        private final Set<String> drawn = new HashSet<String>();

        Draw(int low, int high) {
            this.low = low;
            this.high = high;
        }

        @Override
        synchronized String answer(Map<String, String> form) {
            return drawn.add(form.get("imsi")) ? "" + (low + random.nextInt(high - low + 1)) : "0";
        }
    }

    /** Reads the posted form and answers with the text that answer() gives for it. */
    abstract static class Page implements HttpHandler {
        abstract String answer(Map<String, String> form);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = new HashMap<String, String>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] out = answer(form).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }
}
