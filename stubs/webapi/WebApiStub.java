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
        // a token sent in the header must be current; without one the user token alone will do
        if (u == null && header == null) u = usersByUserToken(q.get("user_token"));
        if (u == null) return new Failure(401, "invalid token");

        if (path.equals("auth/logout")) return Map.of("result", "ok");
        if (path.equals("menu/search_v2")) return search(q.getOrDefault("word", ""));
        if (seg.length == 4 && seg[0].equals("record") && seg[1].equals("add_foods")) {
            String menusJson = form.getOrDefault("menus", "[]");
            // the app sends the meal time as its number (0 breakfast ... 3 sweets) or by name
            String time = seg[3].matches("[0-3]") ? MEAL_TIMES[Integer.parseInt(seg[3])] : seg[3];
            u.meals.computeIfAbsent(seg[2], d -> new LinkedHashMap<>())
                    .computeIfAbsent(time, t -> new ArrayList<>()).add(menusJson);
            return Map.of("result", "ok");
        }
        if (path.equals("record/daily")) return daily(u, q.getOrDefault("yyyymmdd", ""));
        if (path.startsWith("google_iab_subscription/")) {
            return Map.of("subscription", Map.of("status", u.subscription, "premium", u.subscription.equals("paid") ? "1" : "0"));
        }
        if (path.equals("setting/get_profile")) {
            Map<String, Object> p = new LinkedHashMap<>(u.profile);
            p.putAll(u.forms.getOrDefault(path, Map.of()));
            return p;
        }

        // H: blood pressure readings, kept per day in forms under "bp/<yyyymmdd>/<id>"; each write
        // answers the day's summary and the reading written
        if (seg.length >= 2 && seg[0].equals("record") && seg[1].matches("(add|edit|delete)_blood_pressure")) {
            String time = form.getOrDefault("measure_time", "");
            String date = seg.length > 2 ? seg[2] : time.length() >= 8 ? time.substring(0, 8) : "";
            String id = q.getOrDefault("item_id", UUID.randomUUID().toString().substring(0, 8));
            String key = "bp/" + date + "/" + id;
            Map<String, String> old = u.forms.remove(key);
            Map<String, Object> day = new LinkedHashMap<>();
            if (!seg[1].startsWith("delete")) {
                Map<String, String> reading = new LinkedHashMap<>(form);
                reading.put("id", id);
                reading.put("mode", form.getOrDefault("mode", old == null ? "0" : old.getOrDefault("mode", "0")));
                reading.put("is_editable", "1");
                reading.put("is_deletable", "1");
                u.forms.put(key, reading);
                day.put("blood_pressure", reading);
            }
            day.putAll(bloodPressureDay(u, date));
            return day;
        }

        // D: the month's calendar marks, each day's meal flags (breakfast, lunch, dinner, sweets) from the posted meals
        if (path.equals("record/monthly")) {
            String month = q.getOrDefault("yyyymm", "");
            int days = java.time.YearMonth.parse(month, java.time.format.DateTimeFormatter.ofPattern("yyyyMM")).lengthOfMonth();
            List<String> date = new ArrayList<>();
            List<String> none = new ArrayList<>();
            List<Object> mealExercise = new ArrayList<>();
            for (int d = 1; d <= days; d++) {
                Map<String, List<String>> meals = u.meals.getOrDefault(month + String.format("%02d", d), Map.of());
                List<String> flags = new ArrayList<>();
                for (String time : MEAL_TIMES) flags.add(meals.containsKey(time) ? "1" : "0");
                mealExercise.add(flags);
                date.add(meals.isEmpty() ? "0" : "1");
                none.add("");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", date);
            m.put("gthrough", none);
            m.put("wtrouble", none);
            m.put("meal_exercise", mealExercise);
            return m;
        }

        // E: record/add_food records one food to the day's meal; time is the meal's number (0 = breakfast)
        if (path.equals("record/add_food")) {
            int time = Integer.parseInt(form.getOrDefault("time", "0"));
            Map<String, String> food = new LinkedHashMap<>();
            food.put("code", form.getOrDefault("code", ""));
            food.put("type", form.getOrDefault("type", ""));
            food.put("amount", form.getOrDefault("amount", ""));
            u.meals.computeIfAbsent(form.getOrDefault("yyyymmdd", ""), d -> new LinkedHashMap<>())
                    .computeIfAbsent(MEAL_TIMES[time], t -> new ArrayList<>()).add(json(List.of(food)));
            return Map.of("result", "ok");
        }

        // G: a period's advice, from the meals posted on its days (type 0 day, 1 the 7 days, 2 the 30 days to yyyymmdd)
        if (seg.length == 3 && seg[0].equals("course_advice") && seg[1].equals("advice")) {
            String date = q.getOrDefault("yyyymmdd", "");
            int days = "1".equals(q.get("type")) ? 7 : "2".equals(q.get("type")) ? 30 : 1;
            java.time.LocalDate last = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            double[] sum = new double[4];
            Map<String, Object> hasRecord = new LinkedHashMap<>();
            for (String time : new String[] {"breakfast", "lunch", "dinner"}) hasRecord.put(time, 0);
            for (int i = 0; i < days; i++) {
                String day = last.minusDays(i).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                for (Map.Entry<String, List<String>> meal : u.meals.getOrDefault(day, Map.of()).entrySet()) {
                    hasRecord.computeIfPresent(meal.getKey(), (k, n) -> (Integer) n + 1);
                    for (String menusJson : meal.getValue()) {
                        for (String code : codesIn(menusJson)) {
                            menus.stream().filter(x -> x[1].equals(code)).findFirst().ifPresent(m -> {
                                for (int j = 0; j < 4; j++) sum[j] += Double.parseDouble(m[3 + j]);
                            });
                        }
                    }
                }
            }
            String[] keys = {"energy", "protein", "lipid", "carbohydrate"};
            String[] units = {"kcal", "g", "g", "g"};
            List<Object> values = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                String amount = format(Math.round(sum[j] / days * 10) / 10.0);
                values.add(Map.of(keys[j], List.of(sum[j] == 0 ? "0" : "1", amount, "0", "0", "0", "0", "0", amount, units[j], "")));
            }
            Map<String, Object> advice = new LinkedHashMap<>();
            advice.put("nutritional_value", Map.of("message", "", "values", values));
            advice.put("has_record", hasRecord);
            return advice;
        }

        // H: a day's weight and body fat, kept in forms under "body/<yyyymmdd>"; record/daily answers
        // them and the save answers the change from the last earlier day with a weight
        if (path.equals("record/add_body")) {
            String date = form.getOrDefault("yyyymmdd", "");
            String before = u.forms.keySet().stream().filter(k -> k.startsWith("body/") && k.compareTo("body/" + date) < 0)
                    .max(String::compareTo).orElse(null);
            u.forms.put("body/" + date, new LinkedHashMap<>(form));
            double change = before == null ? 0 : Double.parseDouble(form.getOrDefault("weight", "0"))
                    - Double.parseDouble(u.forms.get(before).getOrDefault("weight", "0"));
            return Map.of("weight_changed", format(Math.round(change * 10) / 10.0), "appeals", List.of());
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

    /** H: a day's readings; morning and night show the last reading before and after noon. */
    static Map<String, Object> bloodPressureDay(User u, String date) {
        List<Map<String, String>> datas = new ArrayList<>();
        u.forms.forEach((k, v) -> {
            if (k.startsWith("bp/" + date + "/")) datas.add(v);
        });
        datas.sort((a, b) -> a.getOrDefault("measure_time", "").compareTo(b.getOrDefault("measure_time", "")));
        Map<String, String> morning = new LinkedHashMap<>(Map.of("systolic", "", "diastolic", ""));
        Map<String, String> night = new LinkedHashMap<>(Map.of("systolic", "", "diastolic", ""));
        for (Map<String, String> d : datas) {
            String t = d.getOrDefault("measure_time", "");
            Map<String, String> half = t.length() >= 10 && t.substring(8, 10).compareTo("12") < 0 ? morning : night;
            half.put("systolic", d.get("systolic"));
            half.put("diastolic", d.get("diastolic"));
        }
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("do", datas.isEmpty() ? "0" : "1");
        day.put("morning", morning);
        day.put("night", night);
        day.put("datas", datas);
        return day;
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
                    item.put("id", String.valueOf(items.size() + 1));
                    item.put("code", code);
                    item.put("name", m == null ? "" : m[0]);
                    item.put("unit", m == null ? "" : m[2]);
                    item.put("cal", m == null ? "0" : m[3]);
                    items.add(item);
                    if (m != null) cal += Double.parseDouble(m[3]);
                }
            }
            total += cal;
            day.put(time, Map.of("eat", "1", "total", format(cal), "menus", items));
        }
        day.put("calory_to_take", format(total));
        day.put("calory_to_use", "0");
        day.put("calory_to_take_goal", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory", "0"));
        day.put("calory_to_use_goal", "0");
        day.put("visibility", Map.of());
        day.put("blood_pressure", bloodPressureDay(u, date));
        Map<String, Object> body = new LinkedHashMap<>(u.forms.getOrDefault("body/" + date, Map.of()));
        body.put("do", body.isEmpty() ? "0" : "1");
        day.put("body", body);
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
