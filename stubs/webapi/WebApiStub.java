/*
 * Stand-in for the app's web API server, which can't be had here. It is not that server: it is a
 * small HTTP server on the JDK's com.sun.net.httpserver that answers the paths the app's Retrofit
 * interfaces (app/api) and the legacy loader (TeltariaApi) call, so the app's own network code runs
 * against something real on this machine.
 *
 * It keeps what the app posts, in memory, per user, and answers reads from that: a login gives a
 * token; meals posted to record/add_foods come back in record/daily; a set_ or edit_ form comes back
 * from its get_ twin. Menu searches are answered from menus.tsv beside this file. Subscription state
 * is unpaid unless a test sets it through the /_stub/subscription call.
 *
 * Run: java stubs/webapi/WebApiStub.java [port]   (prints "listening <port>" once it is up)
 * The app is pointed at it with -Dteltaria.baseUrl=http://127.0.0.1:<port>/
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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WebApiStub {

    /** One account: its login, its tokens and everything it posted. */
    static final class User {
        final String mail;
        String password;
        final String token = UUID.randomUUID().toString();
        final String userToken = UUID.randomUUID().toString();
        final Map<String, String> profile = new LinkedHashMap<>();
        /** yyyymmdd -> meal time -> posted menus, in posting order */
        final Map<String, Map<String, List<String>>> meals = new LinkedHashMap<>();
        /** read path -> the last form posted to its write path */
        final Map<String, Map<String, String>> forms = new LinkedHashMap<>();
        String subscription = "unpaid";

        User(String mail, String password) {
            this.mail = mail;
            this.password = password;
        }
    }

    /** A registration waiting for the number that the real server would mail. */
    static final class Pending {
        final Map<String, String> form;
        final String number;

        Pending(Map<String, String> form, String number) {
            this.form = form;
            this.number = number;
        }
    }

    private static final String[] MEAL_TIMES = {"breakfast", "lunch", "dinner", "sweets"};

    final Map<String, User> usersByMail = new ConcurrentHashMap<>();
    final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    final List<String[]> menus = new ArrayList<>();

    WebApiStub(Path menuFile) throws IOException {
        for (String line : Files.readAllLines(menuFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            menus.add(line.split("\t", -1));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Path.of(System.getProperty("stub.dir", "stubs/webapi"));
        WebApiStub stub = new WebApiStub(dir.resolve("menus.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("listening " + server.getAddress().getPort());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = "POST".equals(ex.getRequestMethod())
                    ? parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : new LinkedHashMap<>();
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String[] seg = path.split("/");
            Object answer = route(path, seg, q, form, ex.getRequestHeaders().getFirst("X-TELTARIA-TOKEN"));
            if (answer instanceof Failure) {
                send(ex, ((Failure) answer).code, json(Map.of("message", ((Failure) answer).message)));
            } else {
                send(ex, 200, json(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, json(Map.of("message", String.valueOf(e.getMessage()))));
        }
    }

    static final class Failure {
        final int code;
        final String message;

        Failure(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    Object route(String path, String[] seg, Map<String, String> q, Map<String, String> form, String header) {
        // stand-in controls, for tests only
        if (path.equals("_stub/subscription")) {
            User u = usersByMail.get(q.get("mail"));
            if (u == null) return new Failure(404, "no such user");
            u.subscription = q.getOrDefault("state", "unpaid");
            return Map.of("subscription", u.subscription);
        }
        if (path.equals("_stub/regist_number")) {
            Pending p = pending.values().stream().filter(x -> x.form.get("email").equals(q.get("email")))
                    .findFirst().orElse(null);
            return p == null ? new Failure(404, "no such registration") : Map.of("regist_number", p.number);
        }

        // sign-up: pre_registration keeps the form, registration/{code} with the mailed number creates the user
        if (path.equals("regist/pre_registration")) {
            String mail = form.getOrDefault("email", "");
            if (mail.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                return new Failure(400, "email and password are required");
            }
            if (usersByMail.containsKey(mail)) return new Failure(400, "email already registered");
            String code = UUID.randomUUID().toString().replace("-", "");
            // the app takes a 4-digit number (RegistrationAuthCodeFragment)
            pending.put(code, new Pending(form, String.valueOf(1000 + Math.abs(code.hashCode()) % 9000)));
            return Map.of("regist_code", code);
        }
        if (seg.length >= 3 && seg[0].equals("regist") && seg[1].equals("registration")) {
            Pending p = pending.get(seg[2]);
            if (p == null || !p.number.equals(form.get("regist_number"))) {
                return new Failure(400, "wrong registration number");
            }
            pending.remove(seg[2]);
            User u = new User(p.form.get("email"), p.form.get("password"));
            p.form.forEach((k, v) -> {
                if (!k.equals("password")) u.profile.put(k, v);
            });
            usersByMail.put(u.mail, u);
            usersByToken.put(u.token, u);
            return loginAnswer(u);
        }

        // log in with mail and password
        if (path.equals("auth/login/2")) {
            User u = usersByMail.get(form.getOrDefault("id", ""));
            if (u == null || !u.password.equals(form.get("password"))) {
                return new Failure(400, "wrong mail address or password");
            }
            return loginAnswer(u);
        }

        // everything else needs a token
        String token = header != null ? header : q.get("user_token");
        User u = token == null ? null : usersByToken.get(token);
        if (u == null) u = usersByUserToken(q.get("user_token"));
        if (u == null) return new Failure(401, "invalid token");

        if (path.equals("auth/logout")) return Map.of("result", "ok");
        if (path.equals("menu/search_v2")) return search(q.getOrDefault("word", ""));
        if (seg.length == 4 && seg[0].equals("record") && seg[1].equals("add_foods")) {
            String menusJson = form.getOrDefault("menus", "[]");
            u.meals.computeIfAbsent(seg[2], d -> new LinkedHashMap<>())
                    .computeIfAbsent(seg[3], t -> new ArrayList<>()).add(menusJson);
            return Map.of("result", "ok");
        }
        if (path.equals("record/daily")) return daily(u, q.getOrDefault("yyyymmdd", ""));
        if (path.startsWith("google_iab_subscription/")) {
            return Map.of("subscription", Map.of("status", u.subscription, "premium", u.subscription.equals("paid") ? "1" : "0"));
        }
        if (path.equals("setting/get_profile")) {
            Map<String, Object> p = new LinkedHashMap<>(u.profile);
            p.putAll(u.forms.getOrDefault(path, Map.of()));
            // C: the fields the account screen reads (SettingProfileResponse), from sign-up and the last set_profile
            Map<String, String> set = u.forms.getOrDefault("setting/profile", Map.of());
            p.put("nickname", set.getOrDefault("nickname", u.profile.getOrDefault("name", "")));
            p.put("email1", u.mail);
            p.putIfAbsent("email2", "");
            p.put("gender", set.getOrDefault("gender", u.profile.getOrDefault("sex", "")));
            p.put("birthday", set.getOrDefault("birthday", u.profile.getOrDefault("birthday", "")));
            p.put("height", set.getOrDefault("height", u.profile.getOrDefault("height", "")));
            p.put("postcode", set.getOrDefault("postcode", ""));
            p.put("groups", List.of());
            return p;
        }

        // a write is kept under the read path that answers it; a read answers the last write
        String read = readPathFor(seg);
        if (!form.isEmpty() || path.contains("/set_") || path.contains("/edit_") || path.contains("/add")
                || path.contains("/save")) {
            u.forms.put(read, new LinkedHashMap<>(form));
            return Map.of("result", "ok");
        }
        return u.forms.getOrDefault(read, Map.of());
    }

    private User usersByUserToken(String userToken) {
        if (userToken == null) return null;
        return usersByMail.values().stream().filter(x -> x.userToken.equals(userToken)).findFirst().orElse(null);
    }

    /** set_x / edit_x / add_x / save read back from get_x (or x) in the same folder. */
    static String readPathFor(String[] seg) {
        String folder = seg[0];
        String name = seg.length > 1 ? seg[1] : "";
        name = name.replaceFirst("^(set_|edit_|add_|get_)", "");
        if (name.equals("save")) name = "goal";
        return folder + "/" + name;
    }

    Map<String, Object> loginAnswer(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teltaria_token", u.token);
        m.put("user_token", u.userToken);
        m.put("user", new LinkedHashMap<>(u.profile));
        return m;
    }

    /** menus.tsv: name, code, unit, cal, P, F, C; a word matches by substring of the name. */
    List<Object> search(String word) {
        List<Object> found = new ArrayList<>();
        for (String[] m : menus) {
            if (word.isEmpty() || !m[0].contains(word)) continue;
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("name", m[0]);
            menu.put("code", m[1]);
            menu.put("unit", m[2]);
            menu.put("extra", "");
            menu.put("cal", m[3]);
            menu.put("P", m[4]);
            menu.put("F", m[5]);
            menu.put("C", m[6]);
            found.add(menu);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("name", word);
        result.put("search_code", null);
        result.put("menus", found);
        result.put("ippan_menus", List.of());
        result.put("shihan_menus", List.of());
        return List.of(result);
    }

    /** The day's record: the meals posted for that date, with calories summed from menus.tsv. */
    Map<String, Object> daily(User u, String date) {
        Map<String, Object> day = new LinkedHashMap<>();
        Map<String, List<String>> meals = u.meals.getOrDefault(date, Map.of());
        double total = 0;
        for (String time : MEAL_TIMES) {
            List<String> posted = meals.getOrDefault(time, List.of());
            if (posted.isEmpty()) continue;
            double cal = 0;
            List<Object> items = new ArrayList<>();
            for (String menusJson : posted) {
                for (String code : codesIn(menusJson)) {
                    String[] m = menus.stream().filter(x -> x[1].equals(code)).findFirst().orElse(null);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code", code);
                    item.put("name", m == null ? "" : m[0]);
                    item.put("cal", m == null ? "0" : m[3]);
                    items.add(item);
                    if (m != null) cal += Double.parseDouble(m[3]);
                }
            }
            total += cal;
            day.put(time, Map.of("calory", format(cal), "menus", items));
        }
        day.put("calory_to_take", format(total));
        day.put("calory_to_use", "0");
        day.put("calory_to_take_goal", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory", "0"));
        day.put("calory_to_use_goal", "0");
        day.put("visibility", Map.of());
        return day;
    }

    static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The menu codes in a posted menus value, which is JSON holding "code" fields. */
    static List<String> codesIn(String json) {
        List<String> codes = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        while (m.find()) codes.add(m.group(1));
        return codes;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON of maps, lists, strings, numbers and null. */
    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object e : (List<?>) o) {
                if (b.length() > 1) b.append(',');
                b.append(json(e));
            }
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
