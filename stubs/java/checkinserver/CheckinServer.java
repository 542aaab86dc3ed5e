// Stand-in for the event's check-in server, used by the app under test; NOT the real server.
// It serves /token/{info,checkin,checkout,device}.php on 127.0.0.1 from an in-memory copy of a
// JSON data file (token + tickets), and computes every reply from the request and that state.
package checkinserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CheckinServer {

    static final class Companion {
        int id;
        String firstname, lastname, barcode, status;
        boolean child;
    }

    static final class Ticket {
        String barcode, firstname, lastname, program, status;
        List<Companion> companions = new ArrayList<>();
    }

    static final class Data {
        String token;
        List<Ticket> tickets = new ArrayList<>();
    }

    static final class Request {
        String token, checkpoint, code, device;
        Boolean nocheckin;
        List<String> companion;
    }

    static final class Reply {
        Boolean success;
        String message, status, program, barcode, firstname, lastname;
        List<Companion> companion;

        Reply(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Data data;
    private final Set<String> devices = new HashSet<>();

    private CheckinServer(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:port (0 = ephemeral) with the tickets read from dataFile. */
    public static CheckinServer start(int port, Path dataFile) throws IOException {
        Data data = GSON.fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), Data.class);
        if (data == null || data.token == null || data.tickets == null) {
            throw new IOException("bad data file: " + dataFile);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CheckinServer s = new CheckinServer(http, data);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int[] code = new int[1];
        String json;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) { // serialize while holding the lock so the state is consistent
                json = GSON.toJson(answer(ex.getRequestURI().getPath(), body, code));
            }
        } catch (RuntimeException e) {
            code[0] = 500;
            json = GSON.toJson(new Reply(false, "server_error: " + e));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code[0], bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Computes the reply for one request (caller holds the lock); sets code[0] to the HTTP status. */
    private Reply answer(String path, String body, int[] code) {
        String action = switch (path) {
            case "/token/info.php" -> "info";
            case "/token/checkin.php" -> "checkin";
            case "/token/checkout.php" -> "checkout";
            case "/token/device.php" -> "device";
            default -> null;
        };
        if (action == null) {
            code[0] = 404;
            return new Reply(false, "not_found");
        }
        Request req;
        try {
            req = GSON.fromJson(body, Request.class);
        } catch (JsonParseException e) {
            req = null;
        }
        if (req == null) {
            code[0] = 400;
            return new Reply(false, "bad_request");
        }
        if (!data.token.equals(req.token)) {
            code[0] = 403;
            return new Reply(false, "invalid_token");
        }
        // "nocheckin": true asks what the action would do and changes nothing.
        boolean query = Boolean.TRUE.equals(req.nocheckin);
        if (action.equals("device")) {
            if (req.code == null || req.code.isEmpty()) {
                code[0] = 400;
                return new Reply(false, "unknown_device");
            }
            code[0] = 200;
            if (query) {
                Reply r = new Reply(true, null);
                r.firstname = "Device";
                r.lastname = req.code;
                r.program = "Checkpoint " + req.checkpoint;
                r.barcode = req.code;
                r.status = devices.contains(req.code) ? "present" : "confirmed";
                return r;
            }
            String already = devices.add(req.code) ? "" : "already ";
            return new Reply(true, "Device " + req.code + " " + already
                    + "registered at checkpoint " + req.checkpoint);
        }
        Ticket t = find(req.code);
        if (t == null) {
            code[0] = 404;
            return new Reply(false, "unknown_code");
        }
        if (action.equals("checkin")) {
            if ("present".equals(t.status)) {
                code[0] = 409;
                return names(new Reply(false, "already_checked_in"), t);
            }
            t.status = "present";
            setCompanions(t, req.companion, "present");
            code[0] = 200;
            return full(new Reply(true, "checkin_ok"), t);
        }
        if (action.equals("checkout")) {
            if (!"present".equals(t.status)) {
                code[0] = 409;
                return names(new Reply(false, "not_checked_in"), t);
            }
            code[0] = 200;
            if (query) {
                Reply r = full(new Reply(true, null), t);
                r.status = "confirmed"; // the checkout can still go ahead
                return r;
            }
            t.status = "confirmed";
            setCompanions(t, req.companion, "confirmed");
            return full(new Reply(true, "checkout_ok"), t);
        }
        code[0] = 200;
        return full(new Reply(true, null), t);
    }

    /** Gives each companion of t that the request names this status; the others keep theirs. */
    private static void setCompanions(Ticket t, List<String> named, String status) {
        for (Companion c : t.companions) {
            if (named != null && named.contains(c.barcode)) {
                c.status = status;
            }
        }
    }

    /** The ticket with this barcode, or the ticket one of whose companions has it; null if none. */
    private Ticket find(String barcode) {
        if (barcode == null) {
            return null;
        }
        for (Ticket t : data.tickets) {
            if (barcode.equals(t.barcode)) {
                return t;
            }
        }
        for (Ticket t : data.tickets) {
            for (Companion c : t.companions) {
                if (barcode.equals(c.barcode)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static Reply names(Reply r, Ticket t) {
        r.firstname = t.firstname;
        r.lastname = t.lastname;
        r.program = t.program;
        r.barcode = t.barcode;
        return r;
    }

    private static Reply full(Reply r, Ticket t) {
        names(r, t);
        r.status = t.status;
        r.companion = t.companions;
        return r;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/tickets.json");
        CheckinServer s = start(port, dataFile);
        System.out.println("check-in server stand-in on http://127.0.0.1:" + s.port() + "/");
    }
}
