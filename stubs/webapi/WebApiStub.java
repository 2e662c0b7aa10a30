/*
 * Stand-in for the app's web API server, which can't be had here. It is not that server: it is a
 * small HTTP server on the JDK's com.sun.net.httpserver that answers the paths the app's Retrofit
 * interfaces (app/api) and the legacy loader (TeltariaApi) call, so the app's own network code runs
 * against something real on this machine.
 *
 * It keeps what the app posts, in memory, per user, and answers reads from that: a login gives a
 * token; meals posted to record/add_foods come back in record/daily; a set_ or edit_ form comes back
 * from its get_ twin. Menu searches are answered from menus.tsv beside this file. Subscription state
 * is unpaid unless a test sets it through the /_stub/subscription call. The server's OCR of a nutrition
 * label (menu_request/analyze_image_ingredients) is not rebuilt: its answer has read nothing from the photo.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WebApiStub {

    /** One account: its login, its tokens and everything it posted. */
    static final class User {
        String mail;
        String password;
        final String token = UUID.randomUUID().toString();
        final String userToken = UUID.randomUUID().toString();
        final Map<String, String> profile = new LinkedHashMap<>();
        /** yyyymmdd -> meal time -> posted menus, in posting order */
        final Map<String, Map<String, List<String>>> meals = new LinkedHashMap<>();
        /** read path -> the last form posted to its write path */
        final Map<String, Map<String, String>> forms = new LinkedHashMap<>();
        String subscription = "unpaid";
        /** J: when a paid Google Play plan ends, yyyyMMddHHmmss (set with the subscription, empty when not given) */
        String expires = "";
        /** M: the sign-up day, yyyymmdd; the 7-day mission runs from it */
        final String registered = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        /** M: the challenges this user joined */
        final Set<String> challenges = new LinkedHashSet<>();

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
    /** each meal time's name as the app's own texts give it (strBreakfast ... strSweets) */
    private static final String[] MEAL_NAMES = {"朝食", "昼食", "夕食", "間食"};
    /** H: the exercise catalogue (name, code, METs) */
    static final String[][] WORKS = {{"ウォーキング", "W0001", "3.5"}, {"ジョギング", "W0002", "7.0"}, {"水泳", "W0003", "6.0"},
            {"サイクリング", "W0004", "6.8"}, {"ヨガ", "W0005", "2.5"}, {"筋力トレーニング", "W0006", "5.0"}};

    final Map<String, User> usersByMail = new ConcurrentHashMap<>();
    final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    final List<String[]> menus = new ArrayList<>();
    /** M: challenge id -> its definition (name, meal, days: yyyymmdd,...) */
    final Map<String, Map<String, String>> challenges = new ConcurrentHashMap<>();
    /** C: a sign-in account ("<social_type>:<id>") -> the sauth pair and the user it is linked to; a started Apple session -> its nonce */
    final Map<String, Map<String, String>> socials = new ConcurrentHashMap<>();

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
            // I: the address the app reached, for the photo urls that it loads back
            self = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String[] seg = path.split("/");
            Object answer = route(path, seg, q, form, ex.getRequestHeaders().getFirst("X-TELTARIA-TOKEN"));
            if (answer instanceof byte[]) {
                byte[] bytes = (byte[]) answer;
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } else if (answer instanceof Page) {
                byte[] bytes = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } else if (answer instanceof Failure) {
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

    /** C: a web page that the app opens in its web views (WebUrls, Links), answered as HTML. */
    static final class Page {
        final String html;

        Page(String title, String body) {
            this.html = "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        }
    }

    /** C: the pages under the base address that the app opens (WebUrls, Links), by path, with their titles. */
    static final Map<String, String> PAGES = Map.ofEntries(Map.entry("kiyaku", "利用規約"), Map.entry("ok_ng_foods", "食べてよい食品・控える食品"),
            Map.entry("dauth/connect", "ヘルスケア連携"), Map.entry("user/regist_card", "カードの登録"),
            Map.entry("s/my_rule/summary", "マイルール"), Map.entry("s/my_rule/set_up", "マイルールの設定"),
            Map.entry("guide/body_composition", "体組成計の使い方"), Map.entry("manual/body_composition", "体組成計の説明書"),
            Map.entry("support/contact", "お問い合わせ"), Map.entry("password", "パスワードの再設定"),
            Map.entry("info/3664", "お知らせ"), Map.entry("info/3807", "お知らせ"), Map.entry("info/3866", "お知らせ"),
            Map.entry("info/fitbit", "Fitbit連携のお知らせ"), Map.entry("help/webrecipe", "Webレシピ取り込みのヘルプ"),
            Map.entry("help/weight", "体重記録のヘルプ"), Map.entry("food_image", "食品画像の提供"));

    Object route(String path, String[] seg, Map<String, String> q, Map<String, String> form, String header) {
        // C: a page the app opens in a web view (a GET of its path, with or without its closing "/"); the reset
        // page's form posts the mail address to the same path, which the reset below takes
        String page = PAGES.get(path.replaceAll("/+$", ""));
        if (page != null && form.isEmpty()) {
            return new Page(page, path.startsWith("password")
                    ? "<form method=\"post\" action=\"/password/\"><p><label>メールアドレス <input type=\"email\" name=\"email\" required></label></p>"
                    + "<p><button type=\"submit\">送信</button></p></form><p>登録のメールアドレスに、新しいパスワードをお送りします。</p>"
                    : "<p>" + page + "のページです。</p>");
        }
        // stand-in controls, for tests only
        if (path.equals("_stub/subscription")) {
            User u = usersByMail.get(q.get("mail"));
            if (u == null) return new Failure(404, "no such user");
            u.subscription = q.getOrDefault("state", "unpaid");
            u.expires = q.getOrDefault("expires", "");
            return Map.of("subscription", u.subscription);
        }
        // M: a challenge for the catalogue, one goal a day: record the given meal on that day
        if (path.equals("_stub/challenge")) {
            challenges.put(q.get("id"), new LinkedHashMap<>(q));
            return Map.of("challenge_id", q.get("id"));
        }
        if (path.equals("_stub/regist_number")) {
            Pending p = pending.values().stream().filter(x -> x.form.get("email").equals(q.get("email")))
                    .findFirst().orElse(null);
            return p == null ? new Failure(404, "no such registration") : Map.of("regist_number", p.number);
        }

        // I: the diary reports kept, for tests to read
        if (path.equals("_stub/diary_alerts")) {
            synchronized (alerts) {
                return new ArrayList<>(alerts);
            }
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

        // C: the reset page (WebUrls.passwordPath, opened from the login) takes the mail address and
        // mails a password it issues; a login with it answers init_password "1" until edit_password.
        // _stub/mailed_password reads that mail, for tests
        if (path.equals("password") || path.equals("password/")) {
            User r = usersByMail.get(form.getOrDefault("email", ""));
            if (r == null) return new Failure(400, "no user with this mail address");
            r.password = UUID.randomUUID().toString().substring(0, 8);
            r.profile.put("init_password", "1");
            return Map.of("result", "ok");
        }
        if (path.equals("_stub/mailed_password")) {
            User r = usersByMail.get(q.getOrDefault("email", ""));
            return r == null ? new Failure(404, "no such user") : Map.of("password", r.password);
        }

        // C: organisation code at sign-up (RegistrationCorpActivity): corp_search finds pcode1 in
        // corps.tsv beside this file; the codes then go with regist/pre_registration
        if (path.equals("regist/corp_search")) {
            try {
                for (String line : Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "corps.tsv"))) {
                    String[] c = line.split("\t");
                    if (!line.startsWith("#") && c[0].equals(q.get("pcode1"))) {
                        return Map.of("corp_name", c[1], "type", c[2], "search_type", c[3]);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return new Failure(404, "no organisation with this code");
        }

        // C: sign-in with another service. preparation/{type} starts a session (Apple: id and nonce);
        // sauth_verify takes the token the service gave (Apple: "<session>-<code>"; the service is not
        // asked, its code names the account) and answers the sauth pair of the user linked to it, which
        // sauth_login/2 logs in. _stub/link_social links an account to a user, as a linked service would
        if (seg.length == 3 && path.startsWith("social_auth/preparation/")) {
            String session = UUID.randomUUID().toString();
            socials.put("session:" + session, Map.of("nonce", UUID.randomUUID().toString()));
            return Map.of("session_id", session, "nonce", socials.get("session:" + session).get("nonce"));
        }
        if (path.equals("_stub/link_social")) {
            User r = usersByMail.get(q.getOrDefault("mail", ""));
            if (r == null) return new Failure(404, "no such user");
            socials.put(q.get("social_type") + ":" + q.get("id"), Map.of("sauth_user", UUID.randomUUID().toString(),
                    "sauth_pass", UUID.randomUUID().toString(), "mail", r.mail));
            return Map.of("result", "ok");
        }
        if (path.equals("auth/sauth_verify")) {
            String type = form.getOrDefault("social_type", ""), token = form.getOrDefault("social_token", "");
            if (type.equals("3")) {
                int dash = token.indexOf("-", 36);
                if (dash != 36 || !socials.containsKey("session:" + token.substring(0, 36))) return new Failure(400, "no sign-in session");
                token = token.substring(37);
            }
            Map<String, String> social = socials.get(type + ":" + token);
            if (social == null) return new Failure(400, "no account is linked to this sign-in");
            return Map.of("sauth_user", social.get("sauth_user"), "sauth_pass", social.get("sauth_pass"));
        }
        if (path.equals("auth/sauth_login/2")) {
            Map<String, String> social = socials.values().stream().filter(x -> form.getOrDefault("sauth_user", "").equals(x.get("sauth_user"))
                    && form.getOrDefault("sauth_pass", "").equals(x.get("sauth_pass"))).findFirst().orElse(null);
            User r = social == null ? null : usersByMail.get(social.get("mail"));
            return r == null ? new Failure(400, "wrong sign-in") : loginAnswer(r);
        }

        // everything else needs a token
        String token = header != null ? header : q.get("user_token");
        User u = token == null ? null : usersByToken.get(token);
        // a token sent in the header must be current; without one the user token alone will do
        if (u == null && header == null) u = usersByUserToken(q.get("user_token"));
        if (u == null) return new Failure(401, "invalid token");

        // the log-out ends the session: its token is refused until the user logs in again (loginAnswer)
        if (path.equals("auth/logout")) {
            usersByToken.remove(u.token);
            return Map.of("result", "ok");
        }
        if (path.equals("menu/search_v2")) {
            // E: words joined by "," are searched each, one result a word
            List<Object> results = new ArrayList<>();
            for (String word : q.getOrDefault("word", "").split(",")) results.addAll(search(word));
            return results;
        }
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
                    for (String menusJson : meal.getValue()) addNutrients(sum, menusJson);
                }
            }
            List<Object> values = nutrientValues(sum, days);
            Map<String, Object> advice = new LinkedHashMap<>();
            advice.put("nutritional_value", Map.of("message", "", "values", values));
            advice.put("has_record", hasRecord);
            // G: the period's ranking of its course's nutrient (sugar, fiber or protein), as a day's is answered
            // (nut_ranking): the foods recorded in the period, most of it first, [name, quantity, unit, amount, unit]
            List<String[]> foods = new ArrayList<>();
            for (int i = 0; i < days; i++) {
                for (List<String> posted : u.meals.getOrDefault(last.minusDays(i).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), Map.of()).values()) {
                    for (String menusJson : posted) {
                        for (String code : codesIn(menusJson)) menus.stream().filter(x -> x[1].equals(code)).findFirst().ifPresent(foods::add);
                    }
                }
            }
            Map.of("toushitsu_menus", 8, "fiber_menus", 9, "protein_menus", 4).forEach((key, col) -> {
                List<Object> ranked = new ArrayList<>();
                foods.stream().sorted((x, y) -> Double.compare(Double.parseDouble(y[col]), Double.parseDouble(x[col])))
                        .forEach(m -> ranked.add(List.of(m[0], "", m[2], m[col], "g")));
                advice.put(key, ranked);
            });
            // G: the PFC graph (PfcEntity): the period's daily grams of P, F and C against the saved PFC goal
            if (sum[0] > 0) advice.put("pfc", dayPfc(u, new double[] {sum[1] / days, sum[2] / days, sum[3] / days}));
            // G: the advice is given for the user's course (goal/edit_advice_course keeps it; the first until then)
            advice.put("advice_course", Map.of("id", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("advice_course_id", "1")));
            // the meal times with a record by their names (the app shows them as given: 朝食・昼食のPFCバランス), and a
            // balance guide that rates no food group (menus.tsv gives none)
            List<String> eaten = new ArrayList<>();
            hasRecord.forEach((time, n) -> {
                if ((Integer) n > 0) eaten.add(MEAL_NAMES[java.util.Arrays.asList(MEAL_TIMES).indexOf(time)]);
            });
            advice.put("eat_types", String.join("・", eaten));
            // G: the character and summary as advice.tsv gives them for none, some or all of the meal times recorded
            String kind = eaten.isEmpty() ? "none" : eaten.size() < hasRecord.size() ? "some" : "all";
            try {
                for (String line : Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "advice.tsv"))) {
                    String[] w = line.split("\t", -1);
                    if (!w[0].equals(kind)) continue;
                    advice.put("chara_pose_v6", w[1]);
                    advice.put("short", w[2]);
                    advice.put("summary", Map.of("message", w[3], "short", w[2]));
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            advice.put("balance_guide", Map.of("message", "", "values", List.of(), "vegetables", List.of(),
                    "okashi", List.of(), "alcohol", List.of()));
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
            // H: the goal's direction (goal_type -1/0/1) from the saved goal (goal/save's weight and weight_goal);
            // chara_pose 2 once the posted weight reaches the goal weight, 1 when it is nearer to it than the
            // last earlier record (or the goal's starting weight), else 0; no saved goal answers neither
            Map<String, Object> answer = new LinkedHashMap<>(Map.of("weight_changed", format(Math.round(change * 10) / 10.0), "appeals", List.of()));
            Map<String, String> goal = u.forms.get("goal/goal");
            if (goal != null && goal.containsKey("weight_goal") && form.containsKey("weight")) {
                double target = Double.parseDouble(goal.get("weight_goal")), weight = Double.parseDouble(form.get("weight"));
                double start = before == null ? Double.parseDouble(goal.getOrDefault("weight", String.valueOf(weight)))
                        : Double.parseDouble(u.forms.get(before).getOrDefault("weight", String.valueOf(weight)));
                int type = (int) Math.signum(target - Double.parseDouble(goal.getOrDefault("weight", String.valueOf(target))));
                answer.put("goal_type", String.valueOf(type));
                answer.put("chara_pose", type != 0 && Math.signum(target - weight) != type ? "2"
                        : Math.abs(target - weight) < Math.abs(target - start) ? "1" : "0");
            }
            return answer;
        }

        // H: a day's body composition (scale values), kept in forms under "composition/<yyyymmdd>"; the
        // read answers each posted metric as a name and value
        if (seg.length >= 2 && seg[1].equals("add_body_composition_monitor")) {
            u.forms.put("composition/" + form.getOrDefault("yyyymmdd", ""), new LinkedHashMap<>(form));
            return Map.of("result", "ok");
        }
        if (seg.length == 3 && seg[1].equals("get_body_composition_monitor")) {
            List<Object> values = new ArrayList<>();
            u.forms.getOrDefault("composition/" + seg[2], Map.of()).forEach((k, v) -> {
                if (!k.equals("yyyymmdd") && !k.equals("mac_address")) values.add(Map.of("name", k, "value", v));
            });
            return Map.of("values", values);
        }

        // H: the graphs' daily rows from what was recorded: graph/all_datas answers [yyyymmdd, weight,
        // fat, calories taken, calories used, points] for each day with a weight or meals;
        // graph/medical_datas answers [yyyymmdd, morning and night blood pressure, salt, alcohol,
        // bedtime, sleep] for each day with a reading
        if (seg.length >= 2 && seg[0].equals("graph") && (seg[1].equals("all_datas") || seg[1].equals("medical_datas"))) {
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            for (String k : u.forms.keySet()) {
                if (seg[1].equals("all_datas") && k.startsWith("body/")) days.add(k.substring(5));
                if (seg[1].equals("all_datas") && k.startsWith("work/")) days.add(k.substring(5, 13));
                if (seg[1].equals("medical_datas") && k.startsWith("bp/")) days.add(k.substring(3, 11));
            }
            if (seg[1].equals("all_datas")) days.addAll(u.meals.keySet());
            List<Object> datas = new ArrayList<>();
            for (String day : days) {
                if (seg[1].equals("all_datas")) {
                    Map<String, String> body = u.forms.getOrDefault("body/" + day, Map.of());
                    datas.add(List.of(day, body.getOrDefault("weight", ""), body.getOrDefault("fat", ""),
                            String.valueOf(Math.round(Double.parseDouble((String) daily(u, day).get("calory_to_take")))),
                            (String) workDay(u, day).get("total"), ""));
                } else {
                    Map<String, Object> bp = bloodPressureDay(u, day);
                    @SuppressWarnings("unchecked") Map<String, String> m = (Map<String, String>) bp.get("morning");
                    @SuppressWarnings("unchecked") Map<String, String> n = (Map<String, String>) bp.get("night");
                    datas.add(List.of(day, m.get("systolic"), m.get("diastolic"), n.get("systolic"), n.get("diastolic"), "", "", "", ""));
                }
            }
            Map<String, Object> graph = new LinkedHashMap<>();
            graph.put("calc_time", String.valueOf(System.currentTimeMillis() / 1000));
            graph.put("datas", datas);
            if (seg[1].equals("medical_datas")) {
                graph.put("weekly", List.of());
            } else {
                graph.put("visibility", Map.of("weight", "1", "fat", "1", "calory_to_take", "1", "calory_to_use", "1", "health_point", "1"));
                Map<String, String> goal = u.forms.getOrDefault("goal/goal", Map.of());
                graph.put("goal", Map.of("weight", goal.getOrDefault("weight", ""), "calory_to_take", goal.getOrDefault("calory", ""),
                        "calory_to_use", ""));
            }
            return graph;
        }

        // H: exercise. A small catalogue (name, code, METs); a recorded exercise is kept in forms under
        // "work/<yyyymmdd>/<id>" and burns METs x weight (see workCalories) x hours x 1.05
        // kcal; record/daily answers the day's exercises and their sum as calory_to_use
        if (path.equals("menu/work_search") || path.equals("menu/work_histories") || (seg.length == 2 && seg[0].equals("record")
                && seg[1].matches("(add|edit|delete)_work_v2"))) {
            String[][] works = WORKS;
            if (path.equals("menu/work_search")) {
                List<Object> groups = new ArrayList<>();
                for (String word : q.getOrDefault("word", "").split(",")) {
                    List<Object> found = new ArrayList<>();
                    for (String[] w : works) {
                        if (!word.isEmpty() && w[0].contains(word)) {
                            found.add(Map.of("name", w[0], "code", w[1], "unit_type", 1, "cal", workCalories(u, w[2], 10) + "kcal/10分"));
                        }
                    }
                    groups.add(Map.of("name", word, "menus", found));
                }
                return groups;
            }
            if (path.equals("menu/work_histories")) {
                Map<String, Object> recent = new LinkedHashMap<>();
                u.forms.forEach((k, v) -> {
                    if (k.startsWith("work/")) recent.put(v.get("code"), Map.of("type", 1, "code", v.get("code"), "name", v.get("name"), "desc", ""));
                });
                List<Object> list = new ArrayList<>(recent.values());
                java.util.Collections.reverse(list);
                return list;
            }
            String date = form.getOrDefault("yyyymmdd", "");
            if (seg[1].startsWith("add")) {
                for (String[] w : works) {
                    if (!w[1].equals(form.get("code"))) continue;
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("id", UUID.randomUUID().toString().substring(0, 8));
                    item.put("code", w[1]);
                    item.put("name", w[0]);
                    item.put("mets", w[2]);
                    item.put("amount_type", form.getOrDefault("amount_type", "1"));
                    item.put("amount", form.getOrDefault("amount", "0"));
                    u.forms.put("work/" + date + "/" + item.get("id"), item);
                }
            } else if (seg[1].startsWith("edit")) {
                Map<String, String> item = u.forms.get("work/" + date + "/" + form.get("itemId"));
                if (item == null) return new Failure(400, "no such exercise");
                item.put("amount_type", form.getOrDefault("amount_type", "1"));
                item.put("amount", form.getOrDefault("amount", "0"));
            } else {
                u.forms.remove("work/" + date + "/" + form.get("itemId"));
            }
            return Map.of("result", "ok", "total_calory", workDay(u, date).get("total"));
        }

        // I: the diary (legacy loader): diaries, themes, feeds, user detail, follow/block, comments, reports, profile
        if (seg[0].equals("diary") || seg[0].equals("search")) {
            Object a = diary(u, path, seg, q, form);
            if (a != null) return a;
        }

        // M: the 7-day mission from sign-up: a day is met with its three meals recorded
        if (path.equals("tutorial_mission/get_challenges")) return sevenDays(u);

        // M: the catalogue's challenges as this user stands in them; a goal is met by the day's meal record
        if (seg[0].equals("challenge")) {
            Object a = challenge(u, seg);
            if (a != null) return a;
        }

        // C: mail change. email_pre_registration keeps the new address with a 4-digit number (read by
        // _stub/regist_number as a sign-up's is); email_registration/{code} with that number puts it in
        // place of the old one: the login mail (email1) or the second address (email2)
        if (path.equals("setting/email_pre_registration")) {
            String mail = form.getOrDefault("new_email", "");
            if (!mail.contains("@") || usersByMail.containsKey(mail)) return new Failure(400, "this mail address can't be used");
            String code = UUID.randomUUID().toString().replace("-", "");
            Map<String, String> change = new LinkedHashMap<>(form);
            change.put("email", mail);
            change.put("user", u.token);
            pending.put(code, new Pending(change, String.valueOf(1000 + Math.abs(code.hashCode()) % 9000)));
            return Map.of("regist_code", code, "new_email", mail);
        }
        if (seg.length == 3 && path.startsWith("setting/email_registration/")) {
            Pending p = pending.get(seg[2]);
            if (p == null || !u.token.equals(p.form.get("user")) || !p.number.equals(form.get("regist_number"))) {
                return new Failure(400, "wrong registration number");
            }
            pending.remove(seg[2]);
            String mail = p.form.get("email");
            if (u.mail.equals(p.form.get("old_email"))) {
                usersByMail.remove(u.mail);
                u.mail = mail;
                usersByMail.put(mail, u);
            } else {
                u.forms.computeIfAbsent("setting/get_profile", k -> new LinkedHashMap<>()).put("email2", mail);
            }
            return Map.of("new_email", mail);
        }

        // C: the goal wizard. simulation works out both paces from the posted weights; save keeps the
        // goal (with its calories) under goal/goal, which answers it with the signed-up weight until then;
        // the advice courses come from courses.tsv, the advised one being the saved course or the first
        if (seg[0].equals("goal") && seg.length >= 2 && seg[1].matches("simulation|goal|save|get_advice_courses|edit_advice_course")) {
            Map<String, String> goal = u.forms.computeIfAbsent("goal/goal", k -> new LinkedHashMap<>());
            List<Map<String, Object>> courses = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "courses.tsv"))) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    String[] c = line.split("\t", -1);
                    courses.add(new LinkedHashMap<>(Map.of("id", c[0], "name", c[1], "desc", c[2], "recommend_desc", c[2],
                            "pr_url", "", "enable_goal", c[3], "course_type", c[4])));
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // the list asked for one course type (1 normal, 2 pregnancy and nursing) holds only those
            if (seg[1].equals("get_advice_courses") && seg.length >= 5 && seg[4].matches("[12]")) {
                courses.removeIf(c -> !c.get("course_type").equals(seg[4]));
            }
            String courseId = goal.getOrDefault("advice_course_id", courses.get(0).get("id").toString());
            Map<String, Object> course = courses.stream().filter(c -> c.get("id").equals(courseId)).findFirst().orElse(courses.get(0));
            if (seg[1].equals("get_advice_courses")) return Map.of("advice_course", course, "advice_courses", courses);
            if (seg[1].equals("edit_advice_course")) {
                goal.put("advice_course_id", form.getOrDefault("advice_course_id", courseId));
                return Map.of("advice_course", courses.stream().filter(c -> c.get("id").equals(goal.get("advice_course_id")))
                        .findFirst().orElse(course));
            }
            Map<String, String> in = seg[1].equals("simulation") ? q : seg[1].equals("save") ? form : goal;
            double now = Double.parseDouble(in.getOrDefault("weight", u.profile.getOrDefault("weight", "0")));
            double target = Double.parseDouble(in.getOrDefault("weight_goal", String.valueOf(now)));
            // a kilo of body fat is about 7200 kcal; the day's need is taken as 30 kcal a kilo
            Map<String, Object> paces = new LinkedHashMap<>();
            for (int kgPerMonth = 1; kgPerMonth <= 2; kgPerMonth++) {
                double diff = target - now;
                long months = Math.max(1, (long) Math.ceil(Math.abs(diff) / kgPerMonth));
                double perDay = Math.signum(diff) * kgPerMonth * 7200 / 30;
                double need = now * 30;
                Map<String, Object> pace = new LinkedHashMap<>();
                pace.put("goal_per_month", format(kgPerMonth));
                pace.put("final_goal", java.time.LocalDate.now().plusMonths(months).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")));
                pace.put("food_style", Map.of("calory_to_take", format(Math.round(need + perDay)), "calory_to_use", "0"));
                pace.put("balanced_style", Map.of("calory_to_take", format(Math.round(need + perDay / 2)), "calory_to_use", format(Math.round(Math.abs(perDay) / 2))));
                pace.put("work_style", Map.of("calory_to_take", format(Math.round(need)), "calory_to_use", format(Math.round(Math.abs(perDay)))));
                paces.put(kgPerMonth == 1 ? "pace_normal" : "pace_hard", pace);
            }
            if (seg[1].equals("simulation")) return paces;
            if (seg[1].equals("save")) {
                goal.putAll(form);
                @SuppressWarnings("unchecked")
                Map<String, Map<String, String>> chosen = (Map<String, Map<String, String>>) paces.get(form.getOrDefault("pace", "1").equals("2") ? "pace_hard" : "pace_normal");
                String style = Map.of("1", "food_style", "3", "work_style").getOrDefault(form.getOrDefault("style", "2"), "balanced_style");
                goal.put("calory", chosen.get(style).get("calory_to_take"));
                goal.put("calory_to_use", chosen.get(style).get("calory_to_use"));
            }
            Map<String, Object> registered = new LinkedHashMap<>();
            registered.put("physical_level", goal.getOrDefault("physical_level", "2"));
            registered.put("pace", goal.getOrDefault("pace", "1"));
            registered.put("style", goal.getOrDefault("style", "2"));
            registered.put("goal_type", String.valueOf((int) Math.signum(target - now)));
            registered.put("weight", Map.of("initial_goal", format(target), "final_goal", format(target), "now", format(now),
                    "goal_per_month", goal.getOrDefault("pace", "1").equals("2") ? "2" : "1", "loss_goal", format(Math.abs(now - target))));
            @SuppressWarnings("unchecked")
            Map<String, Object> kept = (Map<String, Object>) paces.get(goal.getOrDefault("pace", "1").equals("2") ? "pace_hard" : "pace_normal");
            String end = kept.get("final_goal").toString().replace('/', '-');
            registered.put("date", Map.of("goal_period", String.valueOf(java.time.Period.between(java.time.LocalDate.now(),
                    java.time.LocalDate.parse(end)).toTotalMonths()), "final_goal", end));
            registered.put("calory_to_goal", Map.of("calory_to_take", goal.getOrDefault("calory", ""), "calory_to_use", goal.getOrDefault("calory_to_use", "")));
            registered.put("advice_course", courses.stream().filter(c -> c.get("id").equals(goal.get("advice_course_id")))
                    .findFirst().orElse(course));
            registered.put("worries", List.of());
            // the pregnancy and nursing plan is offered to women; a saved one comes with the goal
            registered.put("visibility", Map.of("pregnancy_lactation_link", "2".equals(u.profile.get("sex")) ? "1" : "0"));
            if (u.forms.containsKey("pregnancy_lactation")) registered.put("pregnancy_lactation", pregnancy(u));
            return registered;
        }

        // G: a food's nutrients (food/nutrient-percentage/{code}) from menus.tsv; the graph gives each of P, F
        // and C as its share of the food's energy, against the usual reference ranges of that share
        if (seg.length == 3 && seg[0].equals("food") && seg[1].equals("nutrient-percentage")) {
            String[] m = menus.stream().filter(x -> x[1].equals(foodCode(seg[2]))).findFirst().orElse(null);
            if (m == null) return new Failure(404, "no such food");
            String[] names = {"energy", "protein", "lipid", "carbohydrate"};
            String[] units = {"kcal", "g", "g", "g"};
            double[] kcalPerGram = {0, 4, 9, 4};
            int[][] ranges = {{0, 0}, {13, 20}, {20, 30}, {50, 65}};
            Map<String, Object> food = new LinkedHashMap<>();
            food.put("id", Integer.parseInt(m[1].replaceAll("\\D", "")));
            food.put("name", m[0]);
            food.put("brandName", "");
            food.put("portionGuideline", m[2]);
            List<Object> graph = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                food.put(names[j], Map.of("name", names[j], "amount", m[3 + j], "unit", units[j]));
                if (j == 0) continue;
                double energy = Double.parseDouble(m[3]);
                int share = energy == 0 ? 0 : (int) Math.round(Double.parseDouble(m[3 + j]) * kcalPerGram[j] * 100 / energy);
                graph.add(Map.of("name", names[j], "amount", m[3 + j], "unit", units[j], "percentage",
                        Map.of("goalLowerLimit", ranges[j][0], "goalUpperLimit", ranges[j][1], "value", share)));
            }
            return Map.of("food", food, "nutrientGraphWithPFCE", graph);
        }

        // F: a meal photo (record/add_photo, the image as Base64 in "data") is kept under its day and meal
        // time (time 0 breakfast ... 3 sweets); record/daily lists it under that meal's photos
        if (path.equals("record/add_photo")) {
            String data = form.getOrDefault("data", "");
            if (data.isEmpty()) return new Failure(400, "no image");
            String time = MEAL_TIMES[Integer.parseInt(form.getOrDefault("time", "0"))];
            String id = UUID.randomUUID().toString().substring(0, 8);
            Map<String, String> photo = new LinkedHashMap<>();
            photo.put("id", id);
            photo.put("url", self + "photo/" + id);
            photoData.put(id, java.util.Base64.getMimeDecoder().decode(data));
            // the server's image analysis is open to paid users (the app lets only a paid or trial plan analyse)
            photo.put("enable_imgana", u.subscription.equals("paid") ? "1" : "0");
            u.forms.put("photo/" + form.getOrDefault("yyyymmdd", "") + "/" + time + "/" + id, photo);
            Map<String, String> answer = new LinkedHashMap<>(photo);
            answer.put("photoId", id);
            return answer;
        }

        // E: a recorded food's edit (amount, toppings) or deletion, kept in forms under "food/<yyyymmdd>/<itemId>";
        // record/daily answers the day through them. An edit with a unit type sets the amount, one without it
        // sets the toppings (extra: the chosen codes joined by ",", soup)
        if (path.equals("record/edit_food") || path.equals("record/delete_food")) {
            Map<String, String> edit = new LinkedHashMap<>(u.forms.getOrDefault("food/" + form.getOrDefault("yyyymmdd", "") + "/" + form.getOrDefault("itemId", ""), Map.of()));
            for (String k : path.endsWith("delete_food") ? form.keySet().toArray(new String[0]) : form.getOrDefault("type", "").isEmpty()
                    ? new String[] {"yyyymmdd", "itemId", "extra", "soup"} : new String[] {"yyyymmdd", "itemId", "type", "amount"}) {
                if (form.containsKey(k)) edit.put(k, form.get(k));
            }
            if (path.endsWith("delete_food")) edit.put("deleted", "1");
            u.forms.put("food/" + form.getOrDefault("yyyymmdd", "") + "/" + form.getOrDefault("itemId", ""), edit);
            return Map.of("result", "ok");
        }
        // E: a recorded food's topping choices (record/extra: yyyymmdd, itemId, time) from toppings.tsv, each
        // marked as chosen by the food's last topping edit
        if (path.equals("record/extra")) {
            String code = recordedCode(u, q.getOrDefault("yyyymmdd", ""), q.getOrDefault("itemId", ""));
            if (code == null) return new Failure(404, "no such food");
            Map<String, String> edit = u.forms.getOrDefault("food/" + q.get("yyyymmdd") + "/" + q.get("itemId"), Map.of());
            List<String> chosen = List.of(edit.getOrDefault("extra", "").split(","));
            List<Object> extras = new ArrayList<>();
            int soup = 0;
            for (String[] t : toppings()) {
                if (!t[0].equals(code)) continue;
                if (t[1].equals("soup")) soup = 1;
                else extras.add(Map.of("name", t[2], "code", Integer.parseInt(t[1]), "status", chosen.contains(t[1]) ? 1 : 0));
            }
            return Map.of("extra", extras, "soup", soup, "soup_status", soup == 1 && !edit.getOrDefault("soup", "").isEmpty() ? 1 : 0);
        }
        // M: the day's welcome message (advice/welcome), from welcome.tsv: a pose and an HTML message
        if (path.equals("advice/welcome")) {
            try {
                for (String line : Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "welcome.tsv"))) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    String[] w = line.split("\t", -1);
                    return Map.of("chara_pose_v6", w[0], "message", w[1]);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return Map.of();
        }

        // C: a new password (PasswordResetActivity) replaces the one the user logs in with
        if (path.equals("setting/edit_password")) {
            if (form.getOrDefault("password", "").isEmpty()) return new Failure(400, "password is required");
            u.password = form.get("password");
            u.profile.put("init_password", "0");
            return Map.of("result", "ok");
        }
        // C: mail-magazine settings. set_dorvilix posts a JSON "settings" array of sections (code and
        // flags); each is kept under "dorvilix/<code>", and get_dorvilix answers them with the addresses
        if (path.equals("setting/set_dorvilix")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^{}]*)\\}")
                    .matcher(form.getOrDefault("settings", ""));
            while (m.find()) {
                Map<String, String> section = new LinkedHashMap<>();
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("\"(\\w+)\":\"?([^\",]*)\"?").matcher(m.group(1));
                while (f.find()) section.put(f.group(1), f.group(2));
                u.forms.put("dorvilix/" + section.get("code"), section);
            }
            u.forms.put("dorvilix", new LinkedHashMap<>(form));
            return Map.of("result", "ok");
        }
        if (path.equals("setting/get_dorvilix")) {
            Map<String, String> times = u.forms.getOrDefault("dorvilix", Map.of());
            Map<String, Object> diary = new LinkedHashMap<>();
            diary.put("reject_time_start", times.getOrDefault("diary_reject_time_start", ""));
            diary.put("reject_time_end", times.getOrDefault("diary_reject_time_end", ""));
            for (String k : new String[] {"diary_diary_comment_add", "diary_comment_comment_add", "diary_favorite_add"}) {
                diary.put(k, u.forms.getOrDefault("dorvilix/" + k, Map.of("code", k)));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("email1", u.mail);
            d.put("email2", u.forms.getOrDefault("setting/get_profile", Map.of()).getOrDefault("email2", ""));
            d.put("column", u.forms.getOrDefault("dorvilix/column", Map.of("code", "column")));
            d.put("cheer", u.forms.getOrDefault("dorvilix/cheer", Map.of("code", "cheer")));
            d.put("diary", diary);
            return d;
        }

        // E: packaged foods by JAN code (menu/jancode_search_v2, codes joined by ","), from the jan column of
        // menus.tsv; a code that no food carries is answered with no menus, as an unregistered product
        if (path.equals("menu/jancode_search_v2")) {
            List<Object> items = new ArrayList<>();
            for (String code : q.getOrDefault("jancodes", "").split(",")) {
                if (code.isEmpty()) continue;
                List<Object> found = new ArrayList<>();
                for (String[] m : menus) {
                    if (m.length < 8 || !m[7].equals(code)) continue;
                    found.add(Map.of("brand_name", "", "name", m[0], "name2", "", "code", m[1], "unit", unit(m[2]),
                            "extra", "", "cal", m[3]));
                }
                items.add(Map.of("jancode", code, "menus", found));
            }
            return items;
        }
        // E: my items. myitem/add keeps the posted form under "myitem/<code>" (code "U" and a running number);
        // menu/myitem lists them (name, code, cal from "energy", created) and myitem/detail/<code> answers one
        if (path.equals("myitem/add")) {
            String code = "U" + (u.forms.keySet().stream().filter(k -> k.startsWith("myitem/")).count() + 1);
            Map<String, String> item = new LinkedHashMap<>(form);
            item.put("code", code);
            item.put("created", java.time.LocalDateTime.now().toString());
            u.forms.put("myitem/" + code, item);
            // the registration screen reads its code; a requested menu taken as my item reads name, authcode, cal
            return Map.of("code", code, "authcode", code, "name", item.getOrDefault("name", ""), "cal", item.getOrDefault("energy", ""));
        }
        if (path.equals("menu/myitem")) {
            List<Object> items = new ArrayList<>();
            u.forms.forEach((k, f) -> {
                if (k.startsWith("myitem/")) items.add(Map.of("name", f.getOrDefault("name", ""), "code", f.get("code"),
                        "cal", f.getOrDefault("energy", ""), "created", f.get("created")));
            });
            return items;
        }
        if (seg.length == 3 && seg[0].equals("myitem") && seg[1].equals("detail")) {
            Map<String, String> item = u.forms.get("myitem/" + seg[2]);
            if (item == null) return new Failure(404, "no such item");
            // the edit screen shows the unit's name beside its id
            Map<String, String> detail = new LinkedHashMap<>(item);
            detail.put("quantity_unit_name", unitName(item.getOrDefault("quantity_unit_id", "")));
            return detail;
        }
        // E: the units a my item's amount may be counted in, each [id, name] (MyItemRegisterActivity's unit picker)
        if (path.equals("menu/myitem_units")) {
            List<Object> units = new ArrayList<>();
            for (String[] unit : MYITEM_UNITS) units.add(List.of(Integer.parseInt(unit[0]), unit[1]));
            return Map.of("units", units);
        }
        // E: a nutrition label's photo (menu_request/analyze_image_ingredients) is read by the server's OCR, which this
        // stand-in doesn't have: the answer, in FoodPackageOcrResponse's form, has read nothing from it
        if (path.equals("menu_request/analyze_image_ingredients")) {
            if (form.getOrDefault("photo", "").isEmpty()) return new Failure(400, "no photo");
            Map<String, String> unread = new LinkedHashMap<>();
            for (String k : new String[] {"authcode", "status", "food_unit", "food_unit_quantity", "energy", "protein", "lipid",
                    "carbohydrate", "salt", "dietary_fiber", "toushitsu", "sodium", "calcium", "iron", "vitamin_a", "vitamin_b1",
                    "vitamin_b2", "vitamin_c", "vitamin_e", "cholesterol", "potassium", "magnesium", "zinc", "vitamin_d", "niacin",
                    "vitamin_b6", "vitamin_b12", "folate", "saturated"}) unread.put(k, "");
            return unread;
        }
        // E: a menu request (menu_request/add/<use case>) is kept as posted under "menu_request/<n>"; the answer
        // is the requested menu as the server takes it, its unit as the quantity unit
        if (seg.length == 3 && seg[0].equals("menu_request") && seg[1].equals("add")) {
            if (form.getOrDefault("menu_name", "").isEmpty()) return new Failure(400, "no menu name");
            Map<String, String> request = new LinkedHashMap<>(form);
            request.put("use_case", seg[2]);
            u.forms.put("menu_request/" + (u.forms.keySet().stream().filter(k -> k.startsWith("menu_request/")).count() + 1), request);
            Map<String, String> answer = new LinkedHashMap<>(form);
            answer.put("quantity_unit_id", form.getOrDefault("food_unit", ""));
            return answer;
        }

        // K: the partner services listed under the app's own ones; none are partners of this stand-in
        if (path.equals("setting/get_other_services")) return Map.of("services", List.of());

        // I: a meal photo's image, as record/add_photo kept it (its url), for the diary screens' thumbnails
        if (seg.length == 2 && seg[0].equals("photo")) {
            byte[] image = photoData.get(seg[1]);
            return image == null ? new Failure(404, "no such photo") : image;
        }

        // G: the PFC goal. edit_pfc_ratio keeps the posted mode with its preset (easy_id) or its custom
        // nutrient and grams under goal/pfc_ratio; get_pfc_ratio works the P/F/C shares and grams out of
        // that and the calorie goal: a preset gives its shares, a custom amount sets its nutrient's share
        // and the other two split the rest as the first preset does
        if (path.equals("goal/get_pfc_ratio") || path.equals("goal/edit_pfc_ratio")) {
            Map<String, String> kept = u.forms.computeIfAbsent("goal/pfc_ratio", k -> new LinkedHashMap<>(Map.of("pfc_mode", "1", "easy_id", "1")));
            if (path.endsWith("edit_pfc_ratio")) {
                kept.clear();
                kept.putAll(form);
                return Map.of("result", "ok");
            }
            // the presets' and nutrients' names are shown as given
            String[][] easy = {{"1", "おすすめ", "15", "25", "60"}, {"2", "たんぱく質多め", "25", "25", "50"}, {"3", "炭水化物控えめ", "25", "35", "40"}};
            String[] codes = {"P", "F", "C"};
            String[] names = {"protein", "fat", "carbo"};
            String[] shown = {"たんぱく質", "脂質", "炭水化物"};
            double[] kcalPerGram = {4, 9, 4};
            double calory = Double.parseDouble(u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory", "2000"));
            boolean custom = "2".equals(kept.get("pfc_mode"));
            String easyId = custom ? null : kept.getOrDefault("easy_id", "1");
            String[] chosen = java.util.Arrays.stream(easy).filter(e -> e[0].equals(easyId)).findFirst().orElse(easy[0]);
            double[] ratio = new double[3];
            for (int j = 0; j < 3; j++) ratio[j] = Double.parseDouble(chosen[2 + j]);
            int c = custom ? java.util.Arrays.asList(codes).indexOf(kept.getOrDefault("custom_code", "")) : -1;
            if (c >= 0) {
                double share = Double.parseDouble(kept.getOrDefault("custom_val", "0")) * kcalPerGram[c] * 100 / calory;
                double rest = 0;
                for (int j = 0; j < 3; j++) if (j != c) rest += ratio[j];
                for (int j = 0; j < 3; j++) ratio[j] = j == c ? share : ratio[j] * (100 - share) / rest;
            }
            Map<String, Object> pfc = new LinkedHashMap<>();
            pfc.put("mode", custom ? "2" : "1");
            pfc.put("easy_id", easyId);
            pfc.put("calory_to_take", format(Math.round(calory)));
            List<Object> customs = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                pfc.put(names[j], Map.of("goal_amount", Math.round(calory * ratio[j] / 100 / kcalPerGram[j] * 10) / 10.0, "unit", "g", "ratio", Math.round(ratio[j])));
                // a custom amount is held between 10% and 70% of the calorie goal
                customs.add(Map.of("code", codes[j], "name", shown[j], "min", (int) (calory * 0.1 / kcalPerGram[j]), "max", (int) (calory * 0.7 / kcalPerGram[j]), "unit", "g"));
            }
            List<Object> easies = new ArrayList<>();
            for (String[] e : easy) easies.add(Map.of("id", e[0], "name", e[1]));
            return Map.of("pfc", pfc, "easy_settings", easies, "custom_settings", customs);
        }

        // F: meal image analysis (meal_imgana/analyze_v2|v3/{yyyymmdd}/{time}/{photoId}) of a photo that
        // record/add_photo kept, open as add_photo's enable_imgana says. A plain stand-in for the recognition
        // server: the photo is cut into its left and right halves, one dish each, and each half's mean colour
        // picks a food of menus.tsv, with the next two foods as its other candidates. The service numbers the
        // foods by their code's digits (M0007 is 7), as the app records them (RecordAddFoodsPhotoAnalyze)
        if (seg.length == 5 && seg[0].equals("meal_imgana") && seg[1].matches("analyze_v[23]")) {
            String time = seg[3].matches("[0-3]") ? MEAL_TIMES[Integer.parseInt(seg[3])] : seg[3];
            Map<String, String> photo = u.forms.get("photo/" + seg[2] + "/" + time + "/" + seg[4]);
            if (photo == null) return new Failure(404, "no such photo");
            if (!"1".equals(photo.get("enable_imgana"))) return new Failure(403, "image analysis is not open");
            java.awt.image.BufferedImage image;
            try {
                image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photoData.get(seg[4])));
            } catch (IOException e) {
                image = null;
            }
            if (image == null) return new Failure(400, "not an image");
            List<Object> dishes = new ArrayList<>();
            for (int half = 0; half < 2; half++) {
                int w = image.getWidth() / 2, x0 = half * w;
                long sum = 0;
                for (int x = x0; x < x0 + w; x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        int rgb = image.getRGB(x, y);
                        sum += ((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255);
                    }
                }
                int pick = (int) (sum / Math.max(1, (long) w * image.getHeight()) % menus.size());
                List<Object> candidates = new ArrayList<>();
                for (int k = 0; k < 3; k++) {
                    String[] m = menus.get((pick + k) % menus.size());
                    candidates.add(Map.of("display_name", m[0], "search_keyword", m[0], "class_id", "0",
                            "code", String.valueOf(Integer.parseInt(m[1].replaceAll("\\D", ""))), "name", m[0], "cal", m[3]));
                }
                String[] found = menus.get(pick);
                Map<String, Object> dish = new LinkedHashMap<>();
                dish.put("dish_id", String.valueOf(half + 1));
                dish.put("x", half == 0 ? "0" : "0.5");
                dish.put("y", "0");
                dish.put("w", "0.5");
                dish.put("h", "1");
                dish.put("menu_data", Map.of("id", String.valueOf(half + 1), "name", found[0],
                        "code", String.valueOf(Integer.parseInt(found[1].replaceAll("\\D", ""))), "class_id", "0", "cal", found[3], "desc", ""));
                dish.put("search_datas", candidates);
                dishes.add(dish);
            }
            return Map.of("yyyymmdd", seg[2], "time", seg[3], "photoId", seg[4], "dish_datas", dishes);
        }

        // C, D: the pregnancy or nursing profile (pregnancy() answers it with the goal). set_course keeps it and makes its course the user's advice course;
        // set_profile puts the fields it posts over it (a birth report posts the nursing mode and the baby's
        // birthday); these and get_profile answer the profile, set_course with its course and calorie goal
        if (path.matches("pregnancy_lactation/(set_course|set_profile|get_profile)")) {
            Map<String, String> kept = u.forms.computeIfAbsent("pregnancy_lactation", k -> new LinkedHashMap<>());
            if (seg[1].equals("set_course")) {
                kept.clear();
                kept.putAll(form);
                u.forms.computeIfAbsent("goal/goal", k -> new LinkedHashMap<>()).put("advice_course_id", form.getOrDefault("advice_course_id", ""));
            } else if (seg[1].equals("set_profile")) {
                form.forEach((k, v) -> {
                    if (!v.isEmpty()) kept.put(k, v);
                });
            }
            Map<String, Object> period = pregnancyDay(u, java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            String due = kept.getOrDefault("expected_birthday", "");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("mode", period.get("mode"));
            answer.put("stage", period.get("stage"));
            answer.put("init_weight", kept.getOrDefault("init_weight", ""));
            answer.put("pregnancy", Map.of("init_weight", kept.getOrDefault("init_weight", ""), "last_menstruation", kept.getOrDefault("last_menstruation", ""),
                    "expected_birthday", due, "planned_birthday", kept.getOrDefault("planned_birthday", ""), "expected_birthday_for_left_days", due,
                    "expected_birthday_for_stage", due, "left_days", String.valueOf(((Map<?, ?>) period.getOrDefault("pregnancy", Map.of("left_days", ""))).get("left_days"))));
            answer.put("lactation", Map.of("baby_birthday", kept.getOrDefault("baby_birthday", "")));
            if (seg[1].equals("set_course")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> course = (Map<String, Object>) ((Map<String, Object>) route("goal/get_advice_courses",
                        new String[] {"goal", "get_advice_courses"}, Map.of(), Map.of(), u.token)).get("advice_course");
                answer.put("advice_course", Map.of("id", course.get("id"), "name", course.get("name")));
                answer.put("featured_nutrients", List.of());
                answer.put("calory_to_goal", Map.of("calory_to_take", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory", ""),
                        "breakfast", "", "lunch", "", "dinner", ""));
            }
            return answer;
        }

        // E: the units a menu request may give a package's amount in (menu/menu_request_units): grams and millilitres
        if (path.equals("menu/menu_request_units")) return Map.of("food_units", List.of("g", "ml"));

        // E: a food's detail for a set (menu/food_detail_v2/<type>/<code>, the amount posted) from menus.tsv or the
        // user's my items; my sets: myset_food/add and /edit/<code> keep the name and menus under "myset/<code>",
        // menu/myset_food lists them (cal summed) and myset_food/detail/<code> answers one with each food's detail
        if (seg.length == 4 && seg[0].equals("menu") && seg[1].equals("food_detail_v2")) {
            Map<String, Object> food = setFood(u, seg[2], seg[3], form.getOrDefault("amount", "1"));
            return food == null ? new Failure(404, "no such food") : food;
        }
        if (path.equals("myset_food/add") || (seg.length == 3 && seg[0].equals("myset_food") && seg[1].equals("edit"))) {
            String code = seg.length == 3 ? seg[2] : "S" + (u.forms.keySet().stream().filter(k -> k.startsWith("myset/")).count() + 1);
            Map<String, String> set = new LinkedHashMap<>(form);
            set.put("code", code);
            set.put("created", java.time.LocalDateTime.now().toString());
            u.forms.put("myset/" + code, set);
            return Map.of("code", code);
        }
        if (path.equals("menu/myset_food") || (seg.length == 3 && seg[0].equals("myset_food") && seg[1].equals("detail"))) {
            List<Object> sets = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> e : u.forms.entrySet()) {
                if (!e.getKey().startsWith("myset/")) continue;
                Map<String, String> set = e.getValue();
                List<Object> foods = new ArrayList<>();
                double cal = 0;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^}]*\\}").matcher(set.getOrDefault("menus", ""));
                while (m.find()) {
                    String o = m.group();
                    Map<String, Object> food = setFood(u, jsonValue(o, "type"), jsonValue(o, "code"), jsonValue(o, "amount"));
                    if (food == null) continue;
                    foods.add(food);
                    cal += ((Number) food.get("energy")).doubleValue();
                }
                if (seg.length == 3 && set.get("code").equals(seg[2])) return Map.of("name", set.getOrDefault("name", ""), "menus", foods);
                sets.add(Map.of("name", set.getOrDefault("name", ""), "code", set.get("code"), "cal", format(cal), "created", set.get("created")));
            }
            return seg.length == 3 ? new Failure(404, "no such set") : sets;
        }

        // E: my recipes. A menu's materials (menu/material_menu/<code>) are the menu itself, its grams read from its
        // unit in menus.tsv; myrecipe/add and /edit/<code> keep the name and materials ([[item id, gram], ...]) under
        // "myrecipe/<code>", menu/myrecipe lists them with the energy of their grams
        if (seg.length == 3 && seg[0].equals("menu") && seg[1].equals("material_menu")) {
            Map<String, Object> material = material(seg[2].replaceAll("\\D", ""), null);
            if (material == null) return new Failure(404, "no such menu");
            return Map.of("menu_id", material.get("item_id"), "name", material.get("name"), "energy", material.get("energy"),
                    "description", "", "materials", List.of(material));
        }
        if (path.equals("myrecipe/add") || (seg.length == 3 && seg[0].equals("myrecipe") && seg[1].equals("edit"))) {
            String code = seg.length == 3 ? seg[2] : "R" + (u.forms.keySet().stream().filter(k -> k.startsWith("myrecipe/")).count() + 1);
            Map<String, String> recipe = new LinkedHashMap<>(form);
            recipe.put("code", code);
            recipe.put("created", java.time.LocalDateTime.now().toString());
            u.forms.put("myrecipe/" + code, recipe);
            return Map.of("code", code);
        }
        if (path.equals("menu/myrecipe")) {
            List<Object> recipes = new ArrayList<>();
            u.forms.forEach((k, r) -> {
                if (!k.startsWith("myrecipe/")) return;
                double cal = 0;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[\"?(\\d+)\"?,\"?([\\d.]+)\"?\\]").matcher(r.getOrDefault("materials", ""));
                while (m.find()) {
                    Map<String, Object> material = material(m.group(1), m.group(2));
                    if (material != null) cal += ((Number) material.get("energy")).doubleValue();
                }
                recipes.add(Map.of("name", r.getOrDefault("name", ""), "code", r.get("code"), "cal", format(cal), "created", r.get("created")));
            });
            return recipes;
        }

        // G: the nutrition of the posted menus (menu_nutrition_graph/meal: a meal's or a ranked food's),
        // summed from menus.tsv in the shape of the advice's values; course_advice/advice_each sums a
        // recorded meal's menus (yyyymmdd, type the meal time's code) the same way
        if (seg.length == 3 && (seg[0].equals("menu_nutrition_graph") && seg[1].equals("meal")
                || seg[0].equals("course_advice") && seg[1].equals("advice_each"))) {
            List<String> posted = seg[1].equals("meal") ? List.of(form.getOrDefault("menus", "[]"))
                    : u.meals.getOrDefault(q.getOrDefault("yyyymmdd", ""), Map.of())
                            .getOrDefault(MEAL_TIMES[Integer.parseInt(q.getOrDefault("type", "0"))], List.of());
            double[] sum = new double[4];
            for (String menusJson : posted) addNutrients(sum, menusJson);
            List<Object> values = nutrientValues(sum, 1);
            Map<String, Object> nutrition = new LinkedHashMap<>();
            nutrition.put("eat_types", "");
            nutrition.put("advice_course", Map.of("id", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("advice_course_id", "1"), "name", ""));
            nutrition.put("nutritional_value", Map.of("values", values, "values_each", values));
            return nutrition;
        }

        // G: a nutrient's ranking for a day (menu_nutrition_graph/nut_ranking, nutKey as the advice's
        // values name it): the foods recorded that day, most of that nutrient first, from menus.tsv;
        // no plans are kept, so the actual and actual-and-plan lists are the same
        if (seg.length == 3 && seg[0].equals("menu_nutrition_graph") && seg[1].equals("nut_ranking")) {
            // the column of menus.tsv that carries the nutrient (toushitsu, sugar, after the JAN code)
            int col = Map.of("energy", 3, "protein", 4, "lipid", 5, "carbohydrate", 6, "toushitsu", 8).getOrDefault(q.getOrDefault("nutKey", ""), -1);
            List<String[]> eaten = new ArrayList<>();
            for (List<String> posted : u.meals.getOrDefault(q.getOrDefault("yyyymmdd", ""), Map.of()).values()) {
                for (String menusJson : posted) {
                    for (String code : codesIn(menusJson)) menus.stream().filter(x -> x[1].equals(code)).findFirst().ifPresent(eaten::add);
                }
            }
            List<Object> ranked = new ArrayList<>();
            if (col >= 0) {
                eaten.sort((a, b) -> Double.compare(Double.parseDouble(b[col]), Double.parseDouble(a[col])));
                for (String[] m : eaten) {
                    // the row shows quantity and unit joined; menus.tsv's unit already counts one serving
                    Map<String, Object> each = Map.of("authcode", m[1], "name", m[0], "quantity", "", "menu_unit", m[2],
                            "val", m[col], "nut_unit", col == 3 ? "kcal" : "g");
                    Map<String, Object> row = new LinkedHashMap<>(each);
                    row.remove("authcode");
                    row.put("each", List.of(each));
                    ranked.add(row);
                }
            }
            Map<String, Object> ranking = new LinkedHashMap<>();
            ranking.put("enable_full_nut_ranking", u.subscription.equals("paid") ? 1 : 0);
            ranking.put("actual", ranked);
            ranking.put("actual_and_plan", ranked);
            return ranking;
        }

        // H: the account's medical option (blood pressure on home), held by the server as the plan is: only a
        // test's own call turns it on; the login answers it as enable_medical
        if (path.equals("_stub/medical")) {
            u.profile.put("enable_medical", q.getOrDefault("state", "1"));
            return Map.of("enable_medical", u.profile.get("enable_medical"));
        }

        // H: my exercises: myexercise/add keeps the posted one under a new code, edit/{code} replaces it,
        // delete/{code} drops it; menu/myexercise lists them (minutes, with the posted time and energy)
        if (seg[0].equals("myexercise") || path.equals("menu/myexercise")) {
            keepItem(u, "myexercise", "E", seg, form);
            if (seg[0].equals("myexercise")) return Map.of("result", "ok");
            List<Object> mine = new ArrayList<>();
            u.forms.forEach((k, v) -> {
                if (k.startsWith("myexercise/")) mine.add(Map.of("name", v.getOrDefault("name", ""), "code", k.substring(11),
                        "desc", v.getOrDefault("time", "") + "分 " + v.getOrDefault("energy", "") + "kcal", "unit_type", 1));
            });
            return mine;
        }

        // H: exercise sets: myset_work/add keeps the posted name and menus (JSON) under a new code, edit/{code}
        // replaces them, delete/{code} drops them; menu/myset_work lists them with the kcal of their exercises, each
        // worked out as for a single one (a catalogue exercise by its METs over its minutes, a my exercise by its
        // energy over its time)
        if (seg[0].equals("myset_work") || path.equals("menu/myset_work")) {
            keepItem(u, "myset_work", "S", seg, form);
            if (seg[0].equals("myset_work")) return Map.of("result", "ok");
            List<Object> sets = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> e : u.forms.entrySet()) {
                String k = e.getKey();
                Map<String, String> v = e.getValue();
                if (!k.startsWith("myset_work/")) continue;
                long cal = 0;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^}]*\\}").matcher(v.getOrDefault("menus", ""));
                while (m.find()) {
                    String code = jsonValue(m.group(), "code"), amount = jsonValue(m.group(), "amount");
                    double minutes = amount.isEmpty() ? 0 : Double.parseDouble(amount);
                    Map<String, String> mine = u.forms.get("myexercise/" + code);
                    if (mine != null && !number(mine, "time").equals("0")) {
                        cal += Math.round(Double.parseDouble(number(mine, "energy")) * minutes / Double.parseDouble(number(mine, "time")));
                    }
                    for (String[] w : WORKS) if (w[1].equals(code)) cal += workCalories(u, w[2], minutes);
                }
                sets.add(Map.of("name", v.getOrDefault("name", ""), "code", k.substring(11), "cal", cal + "kcal"));
            }
            return sets;
        }

        // E: the menus of the challenges this user takes part in and has not met yet (challenge/menus): each
        // challenge's name and the menus.tsv rows of the codes its definition lists under "menus" (M0005,M0006);
        // setting/feature turns the food search's challenge-menu button on while there are any
        if (path.equals("challenge/menus") || path.equals("setting/feature")) {
            List<Object> found = new ArrayList<>();
            for (Map<String, String> d : challenges.values()) {
                if (!u.challenges.contains(d.get("id")) || d.getOrDefault("menus", "").isEmpty()
                        || !"1".equals(challengeOf(u, d).get("challenge_status"))) continue;
                List<Object> rows = new ArrayList<>();
                for (String code : d.get("menus").split(",")) {
                    menus.stream().filter(m -> m[1].equals(code)).findFirst().ifPresent(m -> rows.add(Map.of("name", m[0],
                            "code", m[1], "unit", unit(m[2]), "extra", "", "cal", m[3], "P", m[4], "F", m[5], "C", m[6])));
                }
                found.add(Map.of("name", d.getOrDefault("name", ""), "menus", rows));
            }
            if (path.equals("challenge/menus")) return found;
            return Map.of("challenge_menu", found.isEmpty() ? "0" : "1", "shashoku", shashoku().isEmpty() ? "0" : "1");
        }
        // E: company cafeterias from shashoku.tsv: menu/shashoku_office lists the offices; menu/shashoku_food
        // (office_code) answers its categories with their menus.tsv rows, category_flag "1" when there are several
        if (path.equals("menu/shashoku_office")) {
            Map<String, Object> offices = new LinkedHashMap<>();
            for (String[] r : shashoku()) offices.putIfAbsent(r[0], Map.of("code", r[0], "name", r[1]));
            return new ArrayList<>(offices.values());
        }
        if (path.equals("menu/shashoku_food")) {
            List<Object> categories = new ArrayList<>();
            for (String[] r : shashoku()) {
                if (!r[0].equals(q.getOrDefault("office_code", ""))) continue;
                List<Object> rows = new ArrayList<>();
                for (String code : r[3].split(",")) {
                    menus.stream().filter(m -> m[1].equals(code)).findFirst()
                            .ifPresent(m -> rows.add(Map.of("name", m[0], "code", m[1], "cal", m[3])));
                }
                categories.add(Map.of("name", r[2], "menus", rows));
            }
            return Map.of("category_flag", categories.size() > 1 ? "1" : "0", "categories", categories);
        }
        // E: the foods this user recorded before (menu/food_histories), newest day first, once each: a list per
        // meal time and "all", as menus.tsv rows of type 1 (a searched food)
        if (path.equals("menu/food_histories")) {
            Map<String, Object> histories = new LinkedHashMap<>();
            Map<String, Map<String, Object>> all = new LinkedHashMap<>();
            for (String time : MEAL_TIMES) {
                Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
                for (String date : new java.util.TreeSet<>(u.meals.keySet()).descendingSet()) {
                    for (String menusJson : u.meals.get(date).getOrDefault(time, List.of())) {
                        for (String code : codesIn(menusJson)) {
                            menus.stream().filter(m -> m[1].equals(code)).findFirst().ifPresent(m ->
                                    rows.putIfAbsent(code, Map.of("type", "1", "name", m[0], "code", code, "cal", m[3])));
                        }
                    }
                }
                histories.put(time, new ArrayList<>(rows.values()));
                rows.forEach(all::putIfAbsent);
            }
            histories.put("all", new ArrayList<>(all.values()));
            return histories;
        }

        // H: a night's sleep (record/add_sleep, record/edit_sleep/{yyyymmdd}?item_id=), kept in forms under
        // "sleep/<day of waking>/<id>"; record/daily answers the day's nights with their length in seconds (time),
        // which home sums for the day
        if (seg.length >= 2 && seg[0].equals("record") && seg[1].matches("(add|edit)_sleep")) {
            String end = form.getOrDefault("end_time", "");
            String id = q.getOrDefault("item_id", UUID.randomUUID().toString().substring(0, 8));
            u.forms.keySet().removeIf(k -> k.startsWith("sleep/") && k.endsWith("/" + id));
            Map<String, String> night = new LinkedHashMap<>(form);
            night.put("id", id);
            java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
            night.put("time", String.valueOf(java.time.Duration.between(java.time.LocalDateTime.parse(form.getOrDefault("start_time", ""), f),
                    java.time.LocalDateTime.parse(end, f)).toSeconds()));
            u.forms.put("sleep/" + (end.length() >= 8 ? end.substring(0, 8) : "") + "/" + id, night);
            return Map.of("sleep", night);
        }

        // H: a day's body measurements (record/set_body_shape: bust, waist, hips, upper_arm, calf), kept in forms
        // under "shape/<yyyymmdd>"; record/daily answers them as body_shape
        if (path.equals("record/set_body_shape")) {
            u.forms.put("shape/" + form.getOrDefault("yyyymmdd", ""), new LinkedHashMap<>(form));
            return Map.of("result", "ok");
        }
        // H: the body-shape transition (graph/body_shape_datas): each measured day in date order, the first as
        // initial, and the saved goal's direction (goal_type -1/0/1, "" with no goal)
        if (seg.length >= 2 && seg[0].equals("graph") && seg[1].equals("body_shape_datas")) {
            List<Object> rows = new ArrayList<>();
            new java.util.TreeMap<>(u.forms).forEach((k, v) -> {
                if (!k.startsWith("shape/")) return;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("yyyymmdd", k.substring(6));
                for (String m : List.of("bust", "waist", "hips", "upper_arm", "calf")) row.put(m, v.getOrDefault(m, ""));
                rows.add(row);
            });
            Map<String, String> goal = u.forms.get("goal/goal");
            String type = goal == null || !goal.containsKey("weight_goal") ? "" : String.valueOf((int) Math.signum(
                    Double.parseDouble(goal.get("weight_goal")) - Double.parseDouble(goal.getOrDefault("weight", goal.get("weight_goal")))));
            return Map.of("calc_time", String.valueOf(System.currentTimeMillis() / 1000), "goal_type", type,
                    "initial", rows.isEmpty() ? Map.of() : rows.get(0), "datas", rows);
        }

        // E: web recipe (menu/web_recipe: the page's url and html), the server's scraper: the page's schema.org Recipe
        // (JSON-LD: name, recipeYield, recipeIngredient "name amount"); each ingredient whose name holds a menus.tsv
        // food's becomes that food's material at its grams (its unit's if none); all count in original_material_count
        if (path.equals("menu/web_recipe")) {
            java.util.regex.Matcher ld = java.util.regex.Pattern.compile("(?s)<script[^>]*application/ld\\+json[^>]*>(.*?)</script>")
                    .matcher(form.getOrDefault("html", ""));
            String recipe = null;
            while (recipe == null && ld.find()) if (ld.group(1).matches("(?s).*\"@type\"\\s*:\\s*\\[?\\s*\"Recipe\".*")) recipe = ld.group(1);
            if (recipe == null) return new Failure(400, "no recipe on the page");
            java.util.regex.Matcher yield = java.util.regex.Pattern.compile("\"recipeYield\"\\s*:\\s*\\[?\\s*\"?\\D*(\\d+)").matcher(recipe);
            java.util.regex.Matcher list = java.util.regex.Pattern.compile("(?s)\"recipeIngredient\"\\s*:\\s*\\[(.*?)\\]").matcher(recipe);
            List<String> ingredients = new ArrayList<>();
            if (list.find()) {
                java.util.regex.Matcher item = java.util.regex.Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(list.group(1));
                while (item.find()) ingredients.add(item.group(1));
            }
            List<Object> materials = new ArrayList<>();
            for (String ingredient : ingredients) {
                String[] food = menus.stream().filter(m -> ingredient.split("[\\s\u3000]")[0].contains(m[0]))
                        .max(java.util.Comparator.comparingInt(m -> m[0].length())).orElse(null);
                if (food == null) continue;
                java.util.regex.Matcher gram = java.util.regex.Pattern.compile("([\\d.]+)\\s*g").matcher(ingredient);
                materials.add(material(food[1].replaceAll("\\D", ""), gram.find() ? gram.group(1) : null));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("name", jsonValue(recipe, "name"));
            answer.put("serving", yield.find() ? yield.group(1) : null);
            answer.put("original_material_count", String.valueOf(ingredients.size()));
            answer.put("materials", materials);
            return answer;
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

    /** M: participate joins; get_challenges, get_detail and get_notifications answer from the goals met. */
    Object challenge(User u, String[] seg) {
        Map<String, String> def = seg.length == 3 ? challenges.get(seg[2]) : null;
        if (seg.length == 3 && seg[1].equals("participate")) {
            if (def == null) return new Failure(404, "no such challenge");
            u.challenges.add(seg[2]);
            return Map.of("result", "ok");
        }
        if (seg.length == 3 && seg[1].equals("get_detail")) {
            if (def == null) return new Failure(404, "no such challenge");
            Map<String, Object> c = challengeOf(u, def);
            c.remove("progress");
            for (String k : new String[] {"release_end", "prize_image1", "prize_desc", "note"}) c.put(k, "");
            c.put("prize_desc_header", 0);
            return c;
        }
        List<Map<String, Object>> joined = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, String> d : challenges.values()) {
            (u.challenges.contains(d.get("id")) ? joined : others).add(challengeOf(u, d));
        }
        if (seg[1].equals("get_challenges")) {
            return Map.of("participated", joined, "not_participated", others, "expired", List.of());
        }
        if (seg[1].equals("get_notifications")) {
            List<Object> completed = new ArrayList<>();
            for (Map<String, Object> c : joined) {
                if ("2".equals(c.get("challenge_status"))) {
                    completed.add(Map.of("challenge_id", c.get("challenge_id"), "name", c.get("name"), "message", ""));
                }
            }
            return Map.of("new_challenge", "", "progress_challenge", "", "completed", completed);
        }
        return null;
    }

    /** M: status 1 (running) for the 7 days from sign-up, 2 once every day is met, 0 after. */
    static Map<String, Object> sevenDays(User u) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        java.time.LocalDate start = java.time.LocalDate.parse(u.registered, f);
        long since = java.time.temporal.ChronoUnit.DAYS.between(start, java.time.LocalDate.now());
        List<Object> days = new ArrayList<>();
        int met = 0;
        for (int i = 0; i < 7; i++) {
            String date = start.plusDays(i).format(f);
            Map<String, List<String>> meals = u.meals.getOrDefault(date, Map.of());
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("id", String.valueOf(i + 1));
            day.put("record_date", date);
            day.put("goal_condition", "3");
            day.put("message", "");
            int logged = 0;
            for (String time : new String[] {"breakfast", "lunch", "dinner"}) {
                day.put(time, meals.containsKey(time) ? "1" : "0");
                if (meals.containsKey(time)) logged++;
            }
            if (logged == 3) met++;
            days.add(day);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("challenge_status", met == 7 ? "2" : since < 7 ? "1" : "0");
        m.put("days_from_registration", String.valueOf(since + 1));
        m.put("incentive_image_url", "");
        m.put("incentive_link_url", "");
        m.put("challenges", days);
        return m;
    }

    static Map<String, Object> challengeOf(User u, Map<String, String> def) {
        String meal = def.getOrDefault("meal", "breakfast");
        List<Object> goals = new ArrayList<>();
        int met = 0;
        for (String day : def.getOrDefault("days", "").split(",")) {
            boolean done = u.meals.getOrDefault(day, Map.of()).containsKey(meal);
            if (done) met++;
            Map<String, Object> recordMeal = Map.of("yyyymmdd", day, "fields", meal);
            Map<String, Object> go = new LinkedHashMap<>();
            go.put("record_meal", recordMeal);
            Map<String, Object> goal = new LinkedHashMap<>();
            goal.put("when", day);
            goal.put("name", meal);
            goal.put("goal_status", done ? "1" : "0");
            goal.put("progress", Map.of("total", "1", "completed", done ? "1" : "0", "unit", ""));
            goal.put("goto", go);
            goals.add(goal);
        }
        boolean joined = u.challenges.contains(def.get("id"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("challenge_id", def.get("id"));
        c.put("challenge_status", !joined ? "0" : met == goals.size() ? "2" : "1");
        c.put("provider_name", "");
        c.put("name", def.getOrDefault("name", ""));
        c.put("detail_image1", "");
        c.put("desc", "");
        c.put("progress", Map.of("total", String.valueOf(goals.size()), "completed", String.valueOf(met)));
        c.put("goals", goals);
        return c;
    }

    /** H: kcal that METs burn in the given minutes at the user's last recorded weight (else the sign-up weight, else 60 kg). */
    static long workCalories(User u, String mets, double minutes) {
        String last = u.forms.keySet().stream().filter(k -> k.startsWith("body/")).max(String::compareTo).orElse(null);
        String weight = last == null ? u.profile.getOrDefault("weight", "") : u.forms.get(last).getOrDefault("weight", "");
        double kg = weight.isEmpty() ? 60 : Double.parseDouble(weight);
        return Math.round(Double.parseDouble(mets) * kg * minutes / 60 * 1.05);
    }

    /** H: a day's exercises as record/daily's work section; an amount is minutes, steps (about 0.04 kcal each) or kcal. */
    static Map<String, Object> workDay(User u, String date) {
        List<Object> menus = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, Map<String, String>> e : u.forms.entrySet()) {
            if (!e.getKey().startsWith("work/" + date + "/")) continue;
            Map<String, String> w = e.getValue();
            double amount = Double.parseDouble(w.get("amount").isEmpty() ? "0" : w.get("amount"));
            long used = switch (w.get("amount_type")) {
                case "0" -> Math.round(amount * 0.04);
                case "2" -> Math.round(amount);
                default -> workCalories(u, w.get("mets"), amount);
            };
            total += used;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("item_type", "1");
            m.put("id", w.get("id"));
            m.put("code", w.get("code"));
            m.put("name", w.get("name"));
            m.put("amount_v2", w.get("amount"));
            m.put("amount_type", w.get("amount_type"));
            m.put("unit_type", "0"); // read as the record type: "1" marks a fixed row that is not edited
            m.put("used_calory", String.valueOf(used));
            m.put("cal", String.valueOf(used));
            menus.add(m);
        }
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("do", menus.isEmpty() ? "0" : "1");
        work.put("total", String.valueOf(total));
        work.put("menus", menus);
        return work;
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

    /** C: the kept pregnancy profile; a pregnancy's stage by its week (from the last period, or 280 days before the due date). */
    Map<String, Object> pregnancy(User u) {
        Map<String, String> f = u.forms.getOrDefault("pregnancy_lactation", Map.of());
        java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        String stage = "11";
        if (!"2".equals(f.get("mode"))) {
            String last = f.getOrDefault("last_menstruation", ""), due = f.getOrDefault("expected_birthday", "");
            java.time.LocalDate start = last.matches("\\d{8}") ? java.time.LocalDate.parse(last, ymd)
                    : due.matches("\\d{8}") ? java.time.LocalDate.parse(due, ymd).minusDays(280) : java.time.LocalDate.now();
            long weeks = java.time.temporal.ChronoUnit.WEEKS.between(start, java.time.LocalDate.now());
            stage = weeks < 16 ? "1" : weeks < 28 ? "2" : "3";
        }
        Map<String, Object> preg = new LinkedHashMap<>();
        for (String k : new String[] {"init_weight", "last_menstruation", "expected_birthday", "planned_birthday"}) preg.put(k, f.getOrDefault(k, ""));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("mode", f.getOrDefault("mode", ""));
        p.put("stage", stage);
        p.put("init_weight", f.getOrDefault("init_weight", ""));
        p.put("pregnancy", preg);
        p.put("lactation", Map.of("baby_birthday", f.getOrDefault("baby_birthday", "")));
        return p;
    }

    /** C: the age today of a birthday (yyyymmdd); null for no such date. */
    static String ageOf(String birthday) {
        return birthday.matches("\\d{8}") ? String.valueOf(java.time.Period.between(java.time.LocalDate.parse(birthday,
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears()) : null;
    }

    Map<String, Object> loginAnswer(User u) {
        usersByToken.put(u.token, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teltaria_token", u.token);
        m.put("user_token", u.userToken);
        Map<String, String> user = new LinkedHashMap<>(u.profile);
        user.put("challenge_status", sevenDays(u).get("challenge_status").toString());
        // C: the server answers the age it counts from the signed-up birthday (yyyymmdd)
        String age = ageOf(user.getOrDefault("birthday", ""));
        if (age != null) user.put("age", age);
        // J: the plan as the subscription state leaves it (AuthLoginEntity's premium fields): paid is
        // premium ("2") with ads off, until its end (expires) has passed; unpaid may buy it and sees ads.
        // A plan with an end is one bought through Google Play, whose end the app counts down; one
        // without an end is not, so the app has no Play plan to count down
        boolean paid = u.subscription.equals("paid") && (u.expires.isEmpty()
                || u.expires.compareTo(java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))) > 0);
        user.put("premium_status", paid ? "2" : "0");
        user.put("premium_by_giabsubs", paid && !u.expires.isEmpty() ? "1" : "");
        user.put("premium_enable_giabsubs", paid ? "0" : "1");
        user.put("premium_giabsubs_expires", paid ? u.expires : "");
        user.put("ad_status", paid ? "0" : "1");
        // H: body measurements (enable_body_shape) are a premium feature
        user.put("enable_body_shape", paid ? "1" : "0");
        // G: so is the advice of each meal (enable_premium_advice)
        user.put("enable_premium_advice", paid ? "1" : "0");
        // F: the service offers meal image analysis (enable_mealimgana); the app marks it free to try for a free plan
        user.put("enable_mealimgana", "1");
        // L: the beacon service is on (enable_cokeon "1") for a user who signed up with the code
        // (pcode1) of a group that has it in groups.tsv: code, group name, has the service (1/0)
        try {
            for (String line : Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "groups.tsv"))) {
                String[] g = line.split("\t");
                if (g.length > 2 && g[0].equals(u.profile.get("pcode1"))) user.put("enable_cokeon", g[2]);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        m.put("user", user);
        return m;
    }

    /**
     * menus.tsv: name, code, unit, cal, P, F, C, jan (a packaged food's JAN code, or empty), sugar, fiber, calcium, iron,
     * vitamin C; a word matches by substring of the name. A nutrient's word (the look-up's buttons) finds the five
     * foods richest in it (低糖質: the five with least sugar).
     */
    List<Object> search(String word) {
        List<Object> found = new ArrayList<>(), ippan = new ArrayList<>(), shihan = new ArrayList<>();
        int col = Map.of("たんぱく質", 4, "低糖質", 8, "食物繊維", 9, "カルシウム", 10, "鉄", 11, "ビタミンC", 12).getOrDefault(word, -1);
        List<String[]> rows = new ArrayList<>(menus);
        if (col >= 0) {
            rows.removeIf(m -> m.length <= col || m[col].isEmpty() || col != 8 && Double.parseDouble(m[col]) == 0);
            rows.sort(java.util.Comparator.comparingDouble(m -> (col == 8 ? 1 : -1) * Double.parseDouble(m[col])));
            rows = rows.subList(0, Math.min(5, rows.size()));
        }
        for (String[] m : rows) {
            if (word.isEmpty() || col < 0 && !m[0].contains(word)) continue;
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("name", m[0]);
            // F: a food's code is its number (7 for M0007), as the photo analysis, which takes its foods from here, reads it
            menu.put("code", String.valueOf(Integer.parseInt(m[1].replaceAll("\\D", ""))));
            menu.put("unit", unit(m[2]));
            menu.put("extra", "");
            menu.put("cal", m[3]);
            menu.put("P", m[4]);
            menu.put("F", m[5]);
            menu.put("C", m[6]);
            found.add(menu);
            // E: a food with a JAN code is a packaged one (shihan), the others home-made (ippan)
            (m.length > 7 && !m[7].isEmpty() ? shihan : ippan).add(menu);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("name", word);
        result.put("search_code", null);
        result.put("menus", found);
        result.put("ippan_menus", ippan);
        result.put("shihan_menus", shihan);
        return List.of(result);
    }

    /**
     * A menus.tsv serving ("1パック(45g)") as the unit that the app's screens write after the amount ("1" and
     * "パック(45g)"): its leading count of one is the amount's.
     */
    static String unit(String serving) {
        return serving.replaceFirst("^1(?![\\d./])", "");
    }

    /** The day's record: the meals posted for that date, with calories summed from menus.tsv. */
    Map<String, Object> daily(User u, String date) {
        Map<String, Object> day = new LinkedHashMap<>();
        Map<String, List<String>> meals = u.meals.getOrDefault(date, Map.of());
        double total = 0;
        // D: the grams of protein, fat and carbohydrate taken, from menus.tsv
        double[] pfcTaken = new double[3];
        for (String time : MEAL_TIMES) {
            List<String> posted = meals.getOrDefault(time, List.of());
            // F: the meal's photos from record/add_photo
            List<Object> photos = new ArrayList<>();
            u.forms.forEach((k, v) -> {
                if (k.startsWith("photo/" + date + "/" + time + "/")) photos.add(v);
            });
            if (posted.isEmpty() && photos.isEmpty()) continue;
            double cal = 0;
            List<Object> items = new ArrayList<>();
            int n = 0;
            for (String menusJson : posted) {
                for (String code : codesIn(menusJson)) {
                    // E: an id is unique in the day (meal number * 100 + place); its edit sets the amount or drops it
                    String id = String.valueOf(java.util.Arrays.asList(MEAL_TIMES).indexOf(time) * 100 + ++n);
                    Map<String, String> edit = u.forms.getOrDefault("food/" + date + "/" + id, Map.of());
                    if (edit.containsKey("deleted")) continue;
                    String[] m = menus.stream().filter(x -> x[1].equals(code)).findFirst().orElse(null);
                    // E: a my item's code (myitem/add) is answered from the user's item: name, unit, energy, P, F, C
                    Map<String, String> mine = u.forms.get("myitem/" + code);
                    if (m == null && mine != null) m = new String[] {mine.getOrDefault("name", ""), code,
                            unitName(mine.getOrDefault("quantity_unit_id", "")), number(mine, "energy"), number(mine, "protein"),
                            number(mine, "lipid"), number(mine, "carbohydrate")};
                    if (m == null) m = myMenuRow(u, code);
                    double amount = Double.parseDouble(edit.getOrDefault("amount", "1"));
                    double taken = m == null ? 0 : Double.parseDouble(m[3]) * amount;
                    // E: the chosen toppings (and a soup taken) add their energy, as many times as the amount
                    List<String> chosen = List.of(edit.getOrDefault("extra", "").split(","));
                    for (String[] t : toppings()) {
                        if (t[0].equals(code) && (chosen.contains(t[1]) || t[1].equals("soup") && !edit.getOrDefault("soup", "").isEmpty())) {
                            taken += Double.parseDouble(t[3]) * amount;
                        }
                    }
                    for (int j = 0; m != null && j < 3; j++) pfcTaken[j] += Double.parseDouble(m[4 + j]) * amount;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", id);
                    item.put("code", code);
                    item.put("name", m == null ? "" : m[0]);
                    item.put("unit", m == null ? "" : unit(m[2]));
                    item.put("cal", m == null ? "0" : m[3]);
                    item.put("ate", format(amount));
                    item.put("taken_calory", format(taken));
                    // E: a home-made food (no JAN code) shows its materials (menu/material_menu)
                    if (m != null && m.length > 7 && m[7].isEmpty()) item.put("ingredient_url", "menu/material_menu/" + code);
                    items.add(item);
                    cal += taken;
                }
            }
            total += cal;
            day.put(time, Map.of("eat", items.isEmpty() && photos.isEmpty() ? "0" : "1", "total", format(cal), "menus", items, "photos", photos));
        }
        day.put("calory_to_take", format(total));
        // H: the day's exercises burn calory_to_use
        Map<String, Object> work = workDay(u, date);
        day.put("calory_to_use", work.get("total"));
        day.put("work", work);
        day.put("calory_to_take_goal", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory", "0"));
        day.put("calory_to_use_goal", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory_to_use", "0"));
        day.put("visibility", dayVisibility(u));
        // D: a pregnancy or nursing course's period on that day
        if ("1".equals(((Map<?, ?>) day.get("visibility")).get("pregnancy_lactation"))) day.put("pregnancy_lactation", pregnancyDay(u, date));
        if (total > 0) day.put("pfc", dayPfc(u, pfcTaken));
        day.put("blood_pressure", bloodPressureDay(u, date));
        // I: the day's own diary, as diary/add_diary keeps it (the writer edits it from here)
        Map<String, Object> d = diaries.get(diaryId(u) + "/" + date);
        if (d != null) {
            day.put("diary", Map.of("body", d.get("body"), "themes", d.get("themes"), "photo_layout", d.get("photo_layout"), "photos", d.get("photos")));
        }
        Map<String, Object> body = new LinkedHashMap<>(u.forms.getOrDefault("body/" + date, Map.of()));
        body.put("do", body.isEmpty() ? "0" : "1");
        day.put("body", body);
        // H: the day's nights from record/add_sleep
        List<Object> nights = new ArrayList<>();
        u.forms.forEach((k, v) -> { if (k.startsWith("sleep/" + date + "/")) nights.add(v); });
        day.put("sleep", Map.of("datas", nights));
        Map<String, Object> shape = new LinkedHashMap<>(u.forms.getOrDefault("shape/" + date, Map.of()));
        shape.put("do", shape.isEmpty() ? "0" : "1");
        day.put("body_shape", shape);
        return day;
    }

    /**
     * D: the day's feature flags (RecordDailyResponse.Visibility) as the user's course and goal leave them: goal
     * and pfc_setup as the course allows a goal (courses.tsv), from which the PFC goal is shared out; calory_goal
     * once the goal wizard has saved a calorie goal; the body options the body screen offers (wtrouble to women).
     */
    Map<String, Object> dayVisibility(User u) {
        @SuppressWarnings("unchecked")
        Map<String, Object> course = (Map<String, Object>) ((Map<String, Object>) route("goal/get_advice_courses",
                new String[] {"goal", "get_advice_courses"}, Map.of(), Map.of(), u.token)).get("advice_course");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("goal", course.get("enable_goal"));
        v.put("pfc_setup", course.get("enable_goal"));
        v.put("calory_goal", u.forms.getOrDefault("goal/goal", Map.of()).containsKey("calory") ? "1" : "0");
        // a pregnancy and nursing course (course_type 2) with its profile kept links its period on home
        boolean pregnancy = "2".equals(course.get("course_type")) && !u.forms.getOrDefault("pregnancy_lactation", Map.of()).isEmpty();
        v.put("pregnancy_lactation", pregnancy ? "1" : "0");
        v.put("body", Map.of("option_items", ("2".equals(u.profile.get("sex")) ? "gthrough,wtrouble" : "gthrough") + (pregnancy ? ",morning_sickness" : "")));
        return v;
    }

    /**
     * D: the day's PFC (RecordDailyResponse.Pfc): for each of P, F and C the unit, the share of its goal taken (%),
     * the grams taken, the level (0 short of 80% of the goal, 2 over 120%, else 1) and the grams to the goal.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> dayPfc(User u, double[] taken) {
        Map<String, Object> ratio = (Map<String, Object>) ((Map<String, Object>) route("goal/get_pfc_ratio",
                new String[] {"goal", "get_pfc_ratio"}, Map.of(), Map.of(), u.token)).get("pfc");
        String[] codes = {"P", "F", "C"};
        String[] names = {"protein", "fat", "carbo"};
        Map<String, Object> pfc = new LinkedHashMap<>();
        for (int j = 0; j < 3; j++) {
            double goal = ((Number) ((Map<String, Object>) ratio.get(names[j])).get("goal_amount")).doubleValue();
            double share = goal == 0 ? 0 : taken[j] * 100 / goal;
            String level = share < 80 ? "0" : share > 120 ? "2" : "1";
            pfc.put(codes[j], List.of("g", format(Math.round(share)), format(Math.round(taken[j] * 10) / 10.0), level,
                    format(Math.round(Math.abs(goal - taken[j]) * 10) / 10.0)));
        }
        return pfc;
    }

    /**
     * D: the pregnancy or nursing period on a day (yyyymmdd) from the kept profile (mode 1 pregnant, 2 nursing): a
     * pregnancy runs 280 days to the expected birthday, in 28-day months, early to week 15, mid to week 27, then
     * late, the birth report open from week 37; nursing counts the baby's age from its birthday.
     */
    Map<String, Object> pregnancyDay(User u, String date) {
        Map<String, String> p = u.forms.getOrDefault("pregnancy_lactation", Map.of());
        java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        java.time.LocalDate day = java.time.LocalDate.parse(date, ymd);
        Map<String, Object> m = new LinkedHashMap<>();
        boolean nursing = "2".equals(p.get("mode"));
        m.put("mode", nursing ? "2" : "1");
        m.put("calory_to_take_goal", u.forms.getOrDefault("goal/goal", Map.of()).getOrDefault("calory", "0"));
        if (nursing) {
            String born = p.getOrDefault("baby_birthday", "").replaceAll("\\D", "");
            java.time.Period age = born.length() == 8 ? java.time.Period.between(java.time.LocalDate.parse(born, ymd), day) : java.time.Period.ZERO;
            m.put("stage", "11");
            m.put("lactation", Map.of("baby_birthday", born, "baby_years", String.valueOf(age.getYears()),
                    "baby_months", String.valueOf(age.getMonths()), "baby_days", String.valueOf(age.getDays())));
            return m;
        }
        String due = p.getOrDefault("expected_birthday", "").replaceAll("\\D", "");
        long left = due.length() == 8 ? java.time.temporal.ChronoUnit.DAYS.between(day, java.time.LocalDate.parse(due, ymd)) : 280;
        long gone = Math.max(0, 280 - left);
        long weeks = gone / 7;
        m.put("stage", weeks < 16 ? "1" : weeks < 28 ? "2" : "3");
        m.put("pregnancy", Map.of("months", String.valueOf(gone / 28 + 1), "weeks", String.valueOf(weeks), "days", String.valueOf(gone % 7),
                "expected_birthday_for_left_days", due, "left_days", String.valueOf(left), "enable_birth_report", weeks >= 37 ? "1" : "0"));
        return m;
    }

    /** E: toppings.tsv rows: menu code, extra code ("soup" for a soup to drink), name, cal. */
    static List<String[]> toppings() {
        try {
            return Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "toppings.tsv")).stream()
                    .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\t", -1)).toList();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** E: shashoku.tsv rows: office code, office name, category, menu codes joined by ",". */
    static List<String[]> shashoku() {
        try {
            return Files.readAllLines(Path.of(System.getProperty("stub.dir", "stubs/webapi"), "shashoku.tsv")).stream()
                    .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\t", -1)).toList();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** E: the menu code of a recorded food (its id in record/daily) on a day, or null. */
    String recordedCode(User u, String date, String itemId) {
        for (String time : MEAL_TIMES) {
            Object meal = daily(u, date).get(time);
            if (!(meal instanceof Map<?, ?> m)) continue;
            for (Object item : (List<?>) m.get("menus")) {
                if (itemId.equals(((Map<?, ?>) item).get("id"))) return (String) ((Map<?, ?>) item).get("code");
            }
        }
        return null;
    }

    /** Adds the energy, protein, lipid and carbohydrate of the posted menus (menus.tsv codes) to sum. */
    void addNutrients(double[] sum, String menusJson) {
        for (String code : codesIn(menusJson)) {
            menus.stream().filter(x -> x[1].equals(code)).findFirst().ifPresent(m -> {
                for (int j = 0; j < 4; j++) sum[j] += Double.parseDouble(m[3 + j]);
            });
        }
    }

    /** The advice's nutritional values: each nutrient's daily amount over the given days. */
    static List<Object> nutrientValues(double[] sum, int days) {
        String[] keys = {"energy", "protein", "lipid", "carbohydrate"};
        String[] units = {"kcal", "g", "g", "g"};
        List<Object> values = new ArrayList<>();
        for (int j = 0; j < 4; j++) {
            String amount = format(Math.round(sum[j] / days * 10) / 10.0);
            values.add(Map.of(keys[j], List.of(sum[j] == 0 ? "0" : "1", amount, "0", "0", "0", "0", "0", amount, units[j], "")));
        }
        return values;
    }

    static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The menu codes in a posted menus value, which is JSON holding "code" fields. */
    /** E: a food of a set: its menus.tsv row (or the user's my item) for the amount, as the set screens read it. */
    Map<String, Object> setFood(User u, String type, String code, String amount) {
        String[] m = menus.stream().filter(x -> x[1].equals(foodCode(code))).findFirst().orElse(null);
        Map<String, String> mine = u.forms.get("myitem/" + code);
        if (m == null && mine != null) m = new String[] {mine.getOrDefault("name", ""), code,
                unitName(mine.getOrDefault("quantity_unit_id", "")), mine.getOrDefault("energy", "").isEmpty() ? "0" : mine.get("energy")};
        if (m == null) return null;
        double a = amount == null || amount.isEmpty() ? 1 : Double.parseDouble(amount);
        Map<String, Object> food = new LinkedHashMap<>();
        food.put("type", Integer.parseInt(type));
        food.put("code", code);
        food.put("name", m[0]);
        food.put("description", "");
        food.put("unit", unit(m[2]));
        food.put("energy", (int) Math.round(Double.parseDouble(m[3]) * a));
        food.put("amount_type", 0);
        food.put("amount", format(a));
        food.put("extra", List.of());
        return food;
    }

    /** E: a menus.tsv row as a recipe material: item id the code's number, grams from its unit (or the given grams). */
    Map<String, Object> material(String itemId, String grams) {
        String[] m = menus.stream().filter(x -> x[1].replaceAll("\\D", "").replaceFirst("^0+", "").equals(itemId.replaceFirst("^0+", "")))
                .findFirst().orElse(null);
        if (m == null) return null;
        java.util.regex.Matcher g = java.util.regex.Pattern.compile("([\\d.]+)g").matcher(m[2]);
        double unitGram = g.find() ? Double.parseDouble(g.group(1)) : 100;
        double gram = grams == null ? unitGram : Double.parseDouble(grams);
        double per100 = Double.parseDouble(m[3]) * 100 / unitGram;
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("item_id", Integer.parseInt(itemId.replaceFirst("^0+", "")));
        material.put("name", m[0]);
        material.put("description", m[2]);
        material.put("gram", format(gram));
        material.put("energy", (int) Math.round(per100 * gram / 100));
        material.put("energy100g", (int) Math.round(per100));
        material.put("cal100g", format(per100));
        return material;
    }

    /** A plain value ("x" or x) under a key of a flat JSON object. */
    static String jsonValue(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    /** H: add keeps the posted item under a new code (prefix and 7 letters), edit/{code} replaces it, delete/{code} drops it. */
    static void keepItem(User u, String folder, String prefix, String[] seg, Map<String, String> form) {
        if (seg.length >= 2 && seg[1].equals("add")) {
            u.forms.put(folder + "/" + prefix + UUID.randomUUID().toString().substring(0, 7), new LinkedHashMap<>(form));
        } else if (seg.length >= 3 && seg[1].equals("edit")) {
            u.forms.put(folder + "/" + seg[2], new LinkedHashMap<>(form));
        } else if (seg.length >= 3 && seg[1].equals("delete")) {
            u.forms.remove(folder + "/" + seg[2]);
        }
    }

    /** A posted number, 0 when left empty. */
    static String number(Map<String, String> form, String key) {
        String v = form.getOrDefault(key, "");
        return v.isEmpty() ? "0" : v;
    }

    /** E: the units a my item's amount is counted in (menu/myitem_units): id and name. */
    static final String[][] MYITEM_UNITS = {{"1", "個"}, {"2", "枚"}, {"3", "本"}, {"4", "杯"}, {"5", "皿"}, {"6", "パック"},
            {"7", "袋"}, {"8", "切れ"}, {"9", "人前"}, {"10", "g"}, {"11", "ml"}};

    /** E: the name of a my item's unit id; a unit given by name (a menu request's "g") stays as it is. */
    static String unitName(String id) {
        for (String[] unit : MYITEM_UNITS) if (unit[0].equals(id)) return unit[1];
        return id;
    }

    /**
     * E: a recorded my recipe (myrecipe/add) or my set (myset_food/add) as a menus.tsv row (name, code, unit, cal, P, F,
     * C): a recipe sums its materials at their grams, one serving; a set sums its foods at their amounts, one set.
     */
    String[] myMenuRow(User u, String code) {
        Map<String, String> recipe = u.forms.get("myrecipe/" + code), set = u.forms.get("myset/" + code);
        if (recipe == null && set == null) return null;
        double[] sum = new double[4];
        java.util.regex.Matcher m = recipe != null
                ? java.util.regex.Pattern.compile("\\[\"?(\\d+)\"?,\"?([\\d.]+)\"?\\]").matcher(recipe.getOrDefault("materials", ""))
                : java.util.regex.Pattern.compile("\\{[^}]*\\}").matcher(set.getOrDefault("menus", ""));
        while (m.find()) {
            String food = recipe != null ? m.group(1) : foodCode(jsonValue(m.group(), "code"));
            String[] row = menus.stream().filter(x -> recipe != null ? x[1].replaceAll("\\D", "").replaceFirst("^0+", "")
                    .equals(food.replaceFirst("^0+", "")) : x[1].equals(food)).findFirst().orElse(null);
            if (row == null) continue;
            double times;
            if (recipe != null) {
                java.util.regex.Matcher g = java.util.regex.Pattern.compile("([\\d.]+)g").matcher(row[2]);
                times = Double.parseDouble(m.group(2)) / (g.find() ? Double.parseDouble(g.group(1)) : 100);
            } else {
                String amount = jsonValue(m.group(), "amount");
                times = amount.isEmpty() ? 1 : Double.parseDouble(amount);
            }
            for (int j = 0; j < 4; j++) sum[j] += Double.parseDouble(row[3 + j]) * times;
        }
        Map<String, String> mine = recipe != null ? recipe : set;
        return new String[] {mine.getOrDefault("name", ""), code, recipe != null ? "人前" : "セット", format(Math.round(sum[0])),
                format(Math.round(sum[1] * 10) / 10.0), format(Math.round(sum[2] * 10) / 10.0), format(Math.round(sum[3] * 10) / 10.0)};
    }

    /** F: a food's number, as the search and the analysis answer it, stands for its menus.tsv code (7 for M0007). */
    String foodCode(String code) {
        return !code.matches("\\d+") ? code : menus.stream().map(m -> m[1])
                .filter(c -> c.replaceAll("\\D", "").replaceFirst("^0+", "").equals(code.replaceFirst("^0+", ""))).findFirst().orElse(code);
    }

    List<String> codesIn(String json) {
        List<String> codes = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*(?:\"([^\"]*)\"|(\\d+))").matcher(json);
        while (m.find()) codes.add(foodCode(m.group(1) != null ? m.group(1) : m.group(2)));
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

    // I: the diary's store and answers; a diary is kept under "<writer id>/<yyyymmdd>"
    final Map<String, Map<String, Object>> diaries = new ConcurrentHashMap<>();
    final Map<String, byte[]> photoData = new ConcurrentHashMap<>();
    volatile String self = "";
    final Map<String, Integer> diaryIds = new ConcurrentHashMap<>();
    final Map<String, java.util.Set<Integer>> follows = new ConcurrentHashMap<>();
    final Map<String, java.util.Set<Integer>> blocks = new ConcurrentHashMap<>();
    final List<Map<String, String>> alerts = new ArrayList<>();

    synchronized int diaryId(User u) {
        return diaryIds.computeIfAbsent(u.mail, m -> diaryIds.size() + 1);
    }

    User diaryUser(int id) {
        return usersByMail.values().stream().filter(x -> diaryId(x) == id).findFirst().orElse(null);
    }

    Object diary(User u, String path, String[] seg, Map<String, String> q, Map<String, String> form) {
        Map<String, String> p = new LinkedHashMap<>(q);
        p.putAll(form);
        int me = diaryId(u);
        String name = seg.length > 1 ? seg[1] : "";
        if (path.equals("diary/add_diary")) {
            String body = p.getOrDefault("body", "");
            if (body.isEmpty()) return new Failure(400, "body is required");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("writer", me);
            d.put("date", p.getOrDefault("yyyymmdd", ""));
            d.put("body", body);
            d.put("themes", splitList(p.get("themes")));
            d.put("photo_layout", p.getOrDefault("photo_layout", "0"));
            Map<String, Object> photos = new LinkedHashMap<>();
            for (String meal : MEAL_TIMES) {
                List<Object> ids = new ArrayList<>();
                for (String id : splitList(p.get("photoIds_" + meal))) ids.add(Map.of("id", id));
                photos.put(meal, ids);
            }
            d.put("photos", photos);
            d.put("last_modified", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            Map<String, Object> old = diaries.get(me + "/" + d.get("date"));
            d.put("comments", old == null ? new ArrayList<>() : old.get("comments"));
            d.put("fights", old == null ? new java.util.HashSet<>() : old.get("fights"));
            d.put("usefuls", old == null ? new java.util.HashSet<>() : old.get("usefuls"));
            diaries.put(me + "/" + d.get("date"), d);
            return Map.of("result", "ok");
        }
        if (path.equals("diary/delete_diary")) {
            diaries.remove(me + "/" + p.getOrDefault("yyyymmdd", ""));
            return Map.of("result", "ok");
        }
        if (path.equals("diary/themes")) {
            java.util.Set<Object> themes = new java.util.LinkedHashSet<>();
            diaries.values().forEach(d -> themes.addAll((List<?>) d.get("themes")));
            return Map.of("events", List.of(), "themes", new ArrayList<>(themes));
        }
        if (path.equals("diary/edit_profile")) {
            Map<String, String> prof = new LinkedHashMap<>(form);
            prof.remove("avatar");
            u.forms.put("diary/profile", prof);
            return Map.of("result", "ok");
        }
        if (path.equals("diary/set_favorites")) {
            java.util.Set<Integer> f = follows.computeIfAbsent(u.mail, m -> new java.util.LinkedHashSet<>());
            splitList(p.get("add_members")).forEach(id -> f.add(Integer.parseInt(id)));
            splitList(p.get("delete_members")).forEach(id -> f.remove(Integer.parseInt(id)));
            return Map.of("result", "ok");
        }
        if (name.equals("set_block") && seg.length >= 4) {
            java.util.Set<Integer> b = blocks.computeIfAbsent(u.mail, m -> new java.util.LinkedHashSet<>());
            if (seg[3].equals("1")) b.add(Integer.parseInt(seg[2])); else b.remove(Integer.parseInt(seg[2]));
            return Map.of("result", "ok");
        }
        if (seg.length >= 4 && seg[0].equals("diary")) {
            Map<String, Object> d = diaries.get(seg[2] + "/" + seg[3]);
            if (name.equals("send_alert")) {
                if (d == null) return new Failure(404, "no such diary");
                synchronized (alerts) {
                    alerts.add(Map.of("from", String.valueOf(me), "diary", seg[2] + "/" + seg[3], "body", p.getOrDefault("body", "")));
                }
                return Map.of("result", "ok");
            }
            if (name.equals("set_fight") || name.equals("set_useful")) {
                if (d == null) return new Failure(404, "no such diary");
                ((java.util.Set<Integer>) d.get(name.equals("set_fight") ? "fights" : "usefuls")).add(me);
                return Map.of("result", "ok");
            }
            if (name.equals("add_comment")) {
                if (d == null) return new Failure(404, "no such diary");
                String body = p.getOrDefault("body", "");
                if (body.isEmpty()) return new Failure(400, "body is required");
                List<Map<String, Object>> comments = (List<Map<String, Object>>) d.get("comments");
                synchronized (comments) {
                    comments.add(new LinkedHashMap<>(Map.of("code", UUID.randomUUID().toString(), "writer", me, "body", body,
                            "last_modified", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))));
                }
                return Map.of("result", "ok");
            }
            if (name.equals("detail")) {
                if (d == null) return new Failure(404, "no such diary");
                Map<String, Object> a = diaryJson(d, me);
                List<Object> comments = new ArrayList<>();
                for (Map<String, Object> c : (List<Map<String, Object>>) d.get("comments")) {
                    User w = diaryUser((Integer) c.get("writer"));
                    Map<String, Object> wd = userData(w, me);
                    Map<String, Object> cj = new LinkedHashMap<>();
                    cj.put("comment_authcode", c.get("code"));
                    cj.put("is_owner", c.get("writer").equals(me) ? 1 : 0);
                    cj.put("is_delible", c.get("writer").equals(me) || d.get("writer").equals(me) ? 1 : 0);
                    cj.put("writer_id", c.get("writer"));
                    cj.put("writer_name", wd.get("name"));
                    cj.put("writer_sex", Integer.parseInt((String) wd.get("sex")));
                    cj.put("writer_avatar_url", "");
                    cj.put("body", c.get("body"));
                    cj.put("last_modified", c.get("last_modified"));
                    cj.put("num_useful", 0);
                    cj.put("is_useful_registed", 0);
                    comments.add(cj);
                }
                a.put("comment_datas", comments);
                // I: the writer's meals and work of the diary's day, from their record; a meal shows only
                // the photos posted with the diary
                Map<String, Object> day = daily(diaryUser((Integer) d.get("writer")), (String) d.get("date"));
                Map<String, Object> meal = new LinkedHashMap<>();
                for (String k : List.of("calory_to_take", "calory_to_use", "work")) meal.put(k, day.get(k));
                for (String t : MEAL_TIMES) {
                    if (!(day.get(t) instanceof Map<?, ?> m)) continue;
                    List<?> posted = (List<?>) ((Map<?, ?>) d.get("photos")).get(t);
                    Map<String, Object> kept = new LinkedHashMap<>((Map<String, Object>) m);
                    kept.put("photos", ((List<?>) m.get("photos")).stream().filter(ph -> posted.contains(Map.of("id", ((Map<?, ?>) ph).get("id")))).toList());
                    meal.put(t, kept);
                }
                a.put("meal", meal);
                return a;
            }
        }
        if (path.equals("search/recommend_diaries") || path.equals("search/new_diaries")) {
            return feed(diaryList(me, d -> true), usersExcept(me));
        }
        if (path.equals("search/theme_diaries")) {
            List<String> wanted = splitList(p.get("themes"));
            return feed(diaryList(me, d -> ((List<?>) d.get("themes")).stream().anyMatch(wanted::contains)), List.of());
        }
        if (path.equals("search/favorite_diaries")) {
            java.util.Set<Integer> f = follows.getOrDefault(u.mail, java.util.Set.of());
            Map<String, Object> a = new LinkedHashMap<>();
            if (f.isEmpty()) {
                a.put("mode", 0);
                for (String k : new String[]{"similar_users", "good_users", "classmate_users"}) {
                    a.put(k, userPage(usersExcept(me), k));
                }
            } else {
                a.put("mode", 1);
                a.put("favorite_diaries", feed(diaryList(me, d -> f.contains((Integer) d.get("writer"))), List.of()));
                a.put("recommend_users", List.of());
            }
            return a;
        }
        if (path.equals("search/recommend_users")) return userPage(usersExcept(me), "recommend");
        if (path.equals("search/search_users")) {
            String word = p.getOrDefault("nickname", "");
            List<Object> found = new ArrayList<>();
            for (Object x : usersExcept(me)) {
                Map<?, ?> ud = (Map<?, ?>) ((Map<?, ?>) x).get("user_data");
                if (String.valueOf(ud.get("name")).contains(word)) found.add(x);
            }
            return userPage(found, "search");
        }
        if (path.equals("search/my_favorite_users") || path.equals("search/my_favorited_users")) {
            List<Object> found = new ArrayList<>();
            for (User x : usersByMail.values()) {
                boolean mine = path.contains("favorite_") ? follows.getOrDefault(u.mail, java.util.Set.of()).contains(diaryId(x))
                        : follows.getOrDefault(x.mail, java.util.Set.of()).contains(me);
                if (mine) found.add(userInit(x, me));
            }
            return userPage(found, seg[1]);
        }
        if (seg.length >= 3 && path.startsWith("search/user_detail/")) {
            int id = seg[2].equals("0") ? me : Integer.parseInt(seg[2]);
            User w = diaryUser(id);
            if (w == null) return new Failure(404, "no such user");
            Map<String, Object> a = userInit(w, me);
            a.put("diary_datas", feed(diaryList(me, d -> d.get("writer").equals(id)), List.of()));
            return a;
        }
        return null;
    }

    static List<String> splitList(String s) {
        List<String> l = new ArrayList<>();
        if (s == null) return l;
        for (String x : s.split("[,#\\s]+")) if (!x.isEmpty()) l.add(x);
        return l;
    }

    /** The diaries a reader may see, newest date first: public writers, none the reader blocked. */
    List<Object> diaryList(int reader, java.util.function.Predicate<Map<String, Object>> which) {
        User r = diaryUser(reader);
        java.util.Set<Integer> blocked = r == null ? java.util.Set.of() : blocks.getOrDefault(r.mail, java.util.Set.of());
        List<Object> out = new ArrayList<>();
        diaries.values().stream()
                .filter(d -> which.test(d) && !blocked.contains((Integer) d.get("writer")))
                .filter(d -> d.get("writer").equals(reader) || !"0".equals(profileOf(diaryUser((Integer) d.get("writer"))).get("public")))
                .sorted((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")))
                .forEach(d -> out.add(diaryJson(d, reader)));
        return out;
    }

    Map<String, Object> feed(List<Object> diaryJsons, List<Object> users) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("init_datas", diaryJsons);
        a.put("pager_datas", List.of());
        a.put("recommend_users", users);
        return a;
    }

    Map<String, Object> diaryJson(Map<String, Object> d, int reader) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("body", d.get("body"));
        data.put("last_modified", d.get("last_modified"));
        java.util.Set<?> fights = (java.util.Set<?>) d.get("fights");
        java.util.Set<?> usefuls = (java.util.Set<?>) d.get("usefuls");
        data.put("num_useful", String.valueOf(usefuls.size()));
        data.put("num_fight", String.valueOf(fights.size()));
        data.put("num_comment", String.valueOf(((List<?>) d.get("comments")).size()));
        data.put("photo_layout", d.get("photo_layout"));
        data.put("themes", d.get("themes"));
        data.put("is_fight_registed", fights.contains(reader) ? "1" : "0");
        data.put("is_useful_registed", usefuls.contains(reader) ? "1" : "0");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("diary_meta", Map.of("diary_writer_id", String.valueOf(d.get("writer")), "record_date", d.get("date")));
        a.put("diary_data", data);
        a.put("diary_photos", d.get("photos"));
        a.put("user_data", userData(diaryUser((Integer) d.get("writer")), reader));
        return a;
    }

    Map<String, String> profileOf(User w) {
        Map<String, String> prof = new LinkedHashMap<>();
        if (w == null) return prof;
        w.profile.forEach((k, v) -> prof.put(k, String.valueOf(v)));
        prof.putAll(w.forms.getOrDefault("diary/profile", Map.of()));
        return prof;
    }

    Map<String, Object> userData(User w, int reader) {
        Map<String, String> prof = profileOf(w);
        int id = w == null ? 0 : diaryId(w);
        Map<String, Object> ud = new LinkedHashMap<>();
        ud.put("is_active", "1");
        ud.put("is_visible", "1");
        ud.put("is_visible_weight", "1");
        ud.put("is_owner", id == reader ? "1" : "0");
        ud.put("id", String.valueOf(id));
        ud.put("name", prof.getOrDefault("name", prof.getOrDefault("nickname", w == null ? "" : w.mail.replaceAll("@.*", ""))));
        ud.put("avatar_url", "");
        ud.put("sex", prof.getOrDefault("sex", "2").matches("\\d+") ? prof.getOrDefault("sex", "2") : "2");
        // the age counted from the birthday (yyyymmdd), as the login answers it
        String age = ageOf(prof.getOrDefault("birthday", ""));
        ud.put("age", age != null ? age : prof.getOrDefault("age", "0").matches("\\d+") ? prof.getOrDefault("age", "0") : "0");
        ud.put("height", prof.getOrDefault("height", "0").matches("[\\d.]+") ? prof.getOrDefault("height", "0") : "0");
        ud.put("is_public_diary", prof.getOrDefault("public", "1").equals("0") ? "0" : "1");
        ud.put("is_public_weight", "1");
        return ud;
    }

    Map<String, Object> userInit(User w, int reader) {
        int id = diaryId(w);
        User r = diaryUser(reader);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("is_favorited", r != null && follows.getOrDefault(r.mail, java.util.Set.of()).contains(id) ? "1" : "0");
        extra.put("is_blocked", r != null && blocks.getOrDefault(r.mail, java.util.Set.of()).contains(id) ? "1" : "0");
        extra.put("num_favorite", String.valueOf(follows.getOrDefault(w.mail, java.util.Set.of()).size()));
        extra.put("num_favorited", String.valueOf(follows.values().stream().filter(s -> s.contains(id)).count()));
        extra.put("introduction", profileOf(w).getOrDefault("pr", ""));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("user_data", userData(w, reader));
        a.put("user_extra", extra);
        return a;
    }

    List<Object> usersExcept(int me) {
        List<Object> out = new ArrayList<>();
        for (User x : usersByMail.values()) if (diaryId(x) != me) out.add(userInit(x, me));
        return out;
    }

    static Map<String, Object> userPage(List<Object> users, String type) {
        return Map.of("init_datas", users, "pager_datas", Map.of("userlist_type", type, "user_ids", ""));
    }
}
