// Stand-in for the SampleChat backend (api.samplechat.example): call invites, call actions and push
// delivery receipts, served over HTTP on the loopback address; it keeps every request it received.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class BackendServer implements Closeable {
    /* One request as received: method, path, the headers the app sends, and the body. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        public final String body;

        Received(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            for (String name : new String[]{"Authorization", "X-Call-Device-Key", "Idempotency-Key", "Content-Type"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                if (value != null) {
                    headers.put(name, value);
                }
            }
        }
    }

    public final HttpServer server;
    public final List<Received> received = new CopyOnWriteArrayList<>();
    // Invite state by call id: ringing, accepted or ended. Unknown ids get 404 CALL_NOT_FOUND.
    public final Map<String, String> invites = new ConcurrentHashMap<>();
    // A call id answered with this {status, error code} instead.
    public final Map<String, Object[]> failures = new ConcurrentHashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Received request = new Received(exchange, body);
        received.add(request);
        String requestId = UUID.randomUUID().toString();
        String[] parts = request.path.split("/");
        int status = 404;
        JSONObject reply = new JSONObject();
        try {
            if (request.path.equals("/push/receipts") && request.method.equals("POST")) {
                status = 202;
            } else if (parts.length == 5 && parts[1].equals("v2") && parts[2].equals("calls")) {
                String callId = parts[3];
                String state = invites.get(callId);
                Object[] failure = failures.get(callId);
                String type = parts[4].equals("invite-actions") ? new JSONObject(body).getString("type") : null;
                if (failure != null) {
                    status = (Integer) failure[0];
                    reply.put("error", new JSONObject().put("code", failure[1]));
                } else if (state == null) {
                    reply.put("error", new JSONObject().put("code", "CALL_NOT_FOUND"));
                } else if (type != null && !state.equals("ringing") && !type.equals("end")) {
                    status = 409;
                    reply.put("error", new JSONObject().put("code", "CALL_NOT_RINGING"));
                } else {
                    if (type != null) {
                        state = type.equals("accept") ? "accepted" : "ended";
                        invites.put(callId, state);
                    }
                    status = 200;
                    reply.put("callId", callId).put("state", state);
                }
            }
            reply.put("requestId", requestId);
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Request-ID", requestId);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /* Serves on the given port (default any free one) until stopped; prints its URL. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.url());
    }
}
