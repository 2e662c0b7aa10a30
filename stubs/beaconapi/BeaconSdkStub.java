/*
 * Stand-in for the beacon SDK's server (the /bbsdkapi/v1/* paths of sdk.config.SdkConfig), which
 * can't be had here. It is not that server: it is a small HTTP server on the JDK's
 * com.sun.net.httpserver, in the style of stubs/webapi/WebApiStub.java.
 *
 * It keeps what the SDK sends, in memory: auth_apikey registers the device and hands out its
 * userdevice_id; register_device_token keeps the push token; send_logs keeps each posted log batch;
 * get_status answers the device's user status. Groups, beacons, geofences, contents and send limits
 * come from the JSON files in data/ beside this file, each the "data" object of its answer.
 * GET /_stub/received lists what was posted, one "path<TAB>body" line each, for tests to read.
 * A content's rich page (content_rich_url_android) given in data/ as a path ("/rich/11") is answered with this
 * server's address before it, and GET /rich/<content_id> serves that page: the content's title and message.
 *
 * Run: java stubs/beaconapi/BeaconSdkStub.java [port]   (prints "listening <port>" once it is up)
 * The SDK is pointed at it with -Dteltaria.beaconBaseUrl=http://127.0.0.1:<port>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class BeaconSdkStub {

    /** One registered device: its key, its push token and its status. */
    static final class Device {
        final String key;
        String token = "";
        /** 0 is the normal state; any other value makes the SDK ignore beacon enters. */
        int userStatus = 0;
        /** How many times each content was pushed, from the PUSH content logs (log_category 0) sent. */
        final Map<Long, Integer> pushes = new LinkedHashMap<>();

        Device(String key) {
            this.key = key;
        }
    }

    static final Path DATA = Path.of(System.getProperty("beaconstub.data", "stubs/beaconapi/data"));
    static final Map<Long, Device> devices = new LinkedHashMap<>();
    static final List<String> received = new ArrayList<>();
    static final AtomicLong nextDeviceId = new AtomicLong(1);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bbsdkapi/v1/", BeaconSdkStub::handle);
        server.createContext("/rich/", BeaconSdkStub::rich);
        server.createContext("/_stub/received", ex -> {
            synchronized (BeaconSdkStub.class) {
                send(ex, 200, "text/plain", String.join("\n", received));
            }
        });
        server.start();
        System.out.println("listening " + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/bbsdkapi/v1/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = body.startsWith("{") ? Map.of() : parseForm(body);
        if (path.equals("terms_of_use")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>利用規約</h1><p>位置情報とビーコンの検知結果を、"
                    + "お知らせの配信に使います。</p></body></html>");
            return;
        }
        received.add(path + "\t" + body);
        Device device = devices.get(parseLong(form.get("userdevice_id"), parseLong(form.get("user_device_id"), 0)));
        switch (path) {
            case "auth_apikey": {
                String key = form.getOrDefault("key", "");
                if (key.isEmpty()) {
                    ok(ex, "NG", "invalid apikey", "{}");
                    return;
                }
                // A device that sends its id keeps it; a new one is registered.
                long id = parseLong(form.get("user_device_id"), 0);
                if (!devices.containsKey(id)) {
                    id = nextDeviceId.getAndIncrement();
                    devices.put(id, new Device(key));
                }
                ok(ex, "OK", "", withField(data("config"), "userdevice_id", Long.toString(id)));
                return;
            }
            case "register_device_token":
                if (device == null) {
                    ok(ex, "NG", "unknown userdevice_id", "{}");
                    return;
                }
                device.token = form.getOrDefault("token", "");
                ok(ex, "OK", "", "{}");
                return;
            case "get_status": {
                int status = device == null ? 0 : device.userStatus;
                ok(ex, "OK", "", withField(data("config"), "user_status", Integer.toString(status)));
                return;
            }
            case "send_logs": {
                java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"userdevice_id\":(\\d+)").matcher(body);
                Device sender = id.find() ? devices.get(Long.parseLong(id.group(1))) : null;
                java.util.regex.Matcher push = java.util.regex.Pattern.compile(
                        "\\{[^{}]*\"log_category\":0[^{}]*\\}").matcher(body);
                while (sender != null && push.find()) {
                    java.util.regex.Matcher content = java.util.regex.Pattern.compile("\"content_id\":(\\d+)").matcher(push.group());
                    if (content.find()) sender.pushes.merge(Long.parseLong(content.group(1)), 1, Integer::sum);
                }
                ok(ex, "OK", "", "\"\"");
                return;
            }
            case "check_content_send_limit": {
                // Each content's limit (send_limit, 0 for none) from the data file; a content is over it
                // once the device's PUSH logs of it have reached that many.
                List<String> answers = new ArrayList<>();
                java.util.regex.Matcher limit = java.util.regex.Pattern.compile(
                        "\"content_id\":\\s*(\\d+),\\s*\"send_limit\":\\s*(\\d+)").matcher(data(path));
                List<String> asked = List.of(form.getOrDefault("content_ids", "").split(","));
                while (limit.find()) {
                    if (!asked.contains(limit.group(1))) continue;
                    int max = Integer.parseInt(limit.group(2));
                    int sent = device == null ? 0 : device.pushes.getOrDefault(Long.parseLong(limit.group(1)), 0);
                    answers.add("{\"content_id\": " + limit.group(1) + ", \"limit_exceeded\": " + (max > 0 && sent >= max) + "}");
                }
                ok(ex, "OK", "", "{\"expires\": 0, \"send_limits\": [" + String.join(", ", answers) + "]}");
                return;
            }
            case "get_monitoring_beacons":
            case "get_download_groups":
                // a rich page given as a path is on this server
                ok(ex, "OK", "", data(path).replace("\"content_rich_url_android\": \"/",
                        "\"content_rich_url_android\": \"http://" + ex.getRequestHeaders().getFirst("Host") + "/"));
                return;
            case "get_conditional_content":
                // No conditional content is configured here, so no condition is ever met.
                ok(ex, "OK", "", "{\"condition_satisfied\": false, \"expires\": 0}");
                return;
            case "get_notified_contents":
                ok(ex, "OK", "", "{\"has_next\": false, \"page\": " + parseLong(form.get("page"), 1)
                        + ", \"page_size\": 0, \"from\": \"\", \"to\": \"\", \"send_category\": 0, \"contents\": []}");
                return;
            case "get_wildcard_beaconinfo":
                ok(ex, "NG", "unknown beacon", "{}");
                return;
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    /** A content's rich page: its title and message from the contents of data/get_monitoring_beacons.json. */
    static void rich(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/rich/".length());
        java.util.regex.Matcher content = java.util.regex.Pattern.compile("\\{\"content_id\": " + java.util.regex.Pattern.quote(id)
                + ", \"content_title\": \"([^\"]*)\", \"content_msg\": \"([^\"]*)\"").matcher(data("get_monitoring_beacons"));
        if (!id.matches("\\d+") || !content.find()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + content.group(1)
                + "</title></head><body><h1>" + content.group(1) + "</h1><p>" + content.group(2) + "</p></body></html>");
    }

    /** The data file of one answer: the JSON object returned as "data". */
    static String data(String name) throws IOException {
        return Files.readString(DATA.resolve(name + ".json"), StandardCharsets.UTF_8).trim();
    }

    /** Adds one field at the front of a JSON object. */
    static String withField(String object, String name, String value) {
        String rest = object.substring(1).trim();
        return "{\"" + name + "\": " + value + (rest.equals("}") ? "}" : ", " + rest);
    }

    static void ok(HttpExchange ex, String status, String message, String data) throws IOException {
        send(ex, 200, "application/json; charset=utf-8",
                "{\"status\": \"" + status + "\", \"message\": \"" + message + "\", \"data\": " + data + "}");
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
