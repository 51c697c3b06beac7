// Stand-in for the app's backend: a JDK-only HTTP server that answers the app's requests from seed files and what clients add.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * All data is held in memory and loaded again from the seed files at each start, so anything a
 * client adds is lost when the server stops.
 */
public class ShopServer {
    private static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path seedDir;
    private final Path filesDir;   // received uploads: <filesDir>/images/{slide,shop}/
    private final List<Map<String, Object>> cities;
    private final Map<String, Object> categories;
    private final List<Map<String, Object>> shops;
    private final List<Map<String, Object>> users;
    private final Map<String, String> codes = new HashMap<>();       // mobile -> last SMS code
    private final Map<String, String[]> pending = new HashMap<>();   // mobile -> {alias, city} of login OS=Register
    private final Random random = new Random();

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("ShopServer listening on " + server.port());
    }

    /** Starts a server on the port (0 = a free port) with fresh seed data. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private ShopServer(int port) throws IOException {
        seedDir = Paths.get("stubs/server/seed");   // run from the repository root
        cities = (List<Map<String, Object>>) readSeed("cities.json");
        categories = (Map<String, Object>) readSeed("categories.json");
        shops = (List<Map<String, Object>>) readSeed("shops.json");
        users = (List<Map<String, Object>>) readSeed("users.json");
        // Uploaded files go to a temporary directory that stop() deletes, so they do not outlast
        // the server.
        filesDir = Files.createTempDirectory("shopserver");
        Files.createDirectories(filesDir.resolve("images/slide"));
        Files.createDirectories(filesDir.resolve("images/shop"));
        // Bound to the loopback address, so only clients on the same machine can reach this
        // server.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(filesDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The last code sent to that mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** The password stored for that mobile, or null. */
    public synchronized String password(String mobile) {
        Map<String, Object> u = userByMobile(mobile);
        return u == null ? null : (String) u.get("password");
    }

    private Object readSeed(String name) throws IOException {
        return new Json(Files.readString(seedDir.resolve(name), UTF8)).value();
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("images/")) {
                serveFile(ex, path);
                return;
            }
            String reply;
            if (path.equals("uploadAx.php") || path.equals("uploadShop.php")) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body,
                        path.equals("uploadAx.php") ? "slide" : "shop");
            } else {
                Map<String, String> form = new HashMap<>();
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) form.putAll(parseForm(query));
                form.putAll(parseForm(new String(body, UTF8)));
                synchronized (this) {
                    reply = answer(path, form);
                }
            }
            send(ex, reply.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                    reply.getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "text/plain; charset=utf-8", ("Error " + e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path file = null;
        for (Path root : new Path[] {filesDir, seedDir}) {
            Path p = root.resolve(path).normalize();
            if (p.startsWith(root) && Files.isRegularFile(p)) {
                file = p;
                break;
            }
        }
        if (file == null) {
            send(ex, "text/plain; charset=utf-8", "NotExist".getBytes(UTF8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        send(ex, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream", Files.readAllBytes(file));
    }

    /** Form data, leniently: split on '&' and the first '='; a piece without '=' belongs to the value before it. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        String last = null;
        for (String piece : s.split("&", -1)) {
            int eq = piece.indexOf('=');
            if (eq < 0) {
                if (last != null) m.put(last, m.get(last) + "&" + decode(piece));
                continue;
            }
            last = decode(piece.substring(0, eq)).trim();
            m.put(last, decode(piece.substring(eq + 1)));
        }
        return m;
    }

    /** Decodes '+' as a space and valid %XX escapes; everything else stays as it is. */
    static String decode(String s) {
        s = s.replace('+', ' ');
        if (s.indexOf('%') < 0) return s;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                out.writeBytes(s.substring(i, end).getBytes(UTF8));
                i = end - 1;
            }
        }
        return out.toString(UTF8);
    }

    private static String v(Map<String, String> f, String key) {
        String s = f.get(key);
        return s == null ? "" : s.trim();
    }

    // ---- requests ----

    private String answer(String path, Map<String, String> f) {
        switch (path) {
            case "get_city": return Json.write(obj("City_Info", cities));
            case "get_cat": return Json.write(categories);
            case "login": return login(f);
            case "user": return user(f);
            case "ProExist": return proExist(f);
            case "ProAdd": return proAdd(f);
            case "comment": return comment(f);
            default: return "UnknownPath";
        }
    }

    private String login(Map<String, String> f) {
        String mobile = v(f, "username");
        switch (v(f, "OS")) {
            case "Register": {
                if (mobile.isEmpty()) return Json.write(obj("Status", "Error"));
                String code = String.valueOf(1000 + random.nextInt(99000));
                codes.put(mobile, code);
                pending.put(mobile, new String[] {v(f, "alias"), v(f, "city")});
                // No SMS is sent: the code is only printed to standard output, and smsCode returns
                // it to a caller in the same process.
                System.out.println("SMS to " + mobile + ": " + code);
                return Json.write(obj("Status", "Done"));
            }
            case "Check": {
                String code = codes.get(mobile);
                if (code == null || !code.equals(v(f, "code")))
                    return Json.write(obj("Status", "Wrong", "NewUser", "No", "Alias", "", "ID", ""));
                Map<String, Object> u = userByMobile(mobile);
                String isNew = "No";
                if (u == null) {
                    String[] p = pending.get(mobile);
                    u = addUser(mobile, "", p[0], p[1]);
                    isNew = "Yes";
                }
                return Json.write(obj("Status", "Done", "NewUser", isNew, "Alias", u.get("alias"), "ID", idOf(u)));
            }
            default: return "UnknownOS";
        }
    }

    private String user(Map<String, String> f) {
        String mobile = v(f, "username");
        switch (v(f, "OS")) {
            case "Register":
                if (userByMobile(mobile) != null) return "Exist";
                if (mobile.isEmpty()) return "Error";
                addUser(mobile, v(f, "password"), v(f, "alias"), v(f, "city"));
                return "Done";
            case "Lost": {
                Map<String, Object> u = userByMobile(mobile);
                if (u == null) return "NotExist";
                // The password is only printed to standard output, not delivered to the user.
                System.out.println("Password reminder for " + mobile + ": " + u.get("password"));
                return "Done";
            }
            case "SaveLast": {
                Map<String, Object> u = userById(v(f, "userID"));
                if (u == null) return "NotExist";
                u.put("ver", v(f, "ver"));
                return "Done";
            }
            default: return "UnknownOS";
        }
    }

    @SuppressWarnings("unchecked")
    private String proExist(Map<String, String> f) {
        String os = v(f, "OS");
        switch (os) {
            case "GetCatProList":
            case "GetSubCatProList": {
                long id = num(v(f, "ID"));
                String city = v(f, "CT");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : shops) {
                    boolean match = os.equals("GetSubCatProList") ? num(s.get("subcatID")) == id
                            : num(s.get("catID")) == id || parentOf(num(s.get("subcatID"))) == id;
                    if (!match || !city.equals(s.get("ct"))) continue;
                    list.add(pick(s, "Num", "esm", "ax", "tel1", "mobile1", "address", "cat", "gps", "takhfif", "takhfifEdit"));
                }
                return Json.write(obj("ShopListInfo", list));
            }
            case "One": {
                Map<String, Object> s = shopByNum(shopIdOf(f));
                if (s == null) return Json.write(obj("Status", "NotExist"));
                s.put("view", num(s.get("view")) + 1);
                String uid = v(f, "userID");
                List<Object> liked = new ArrayList<>();
                if (!uid.isEmpty() && ((List<Object>) s.get("liked")).contains(uid)) liked.add(uid);
                return Json.write(obj("ShopInfo", List.of(shopInfo(s)), "Liked", liked, "Comments", s.get("comments")));
            }
            case "AddLike":
            case "RemoveLike": {
                Map<String, Object> s = shopByNum(shopIdOf(f));
                String uid = v(f, "userID");
                if (s == null || uid.isEmpty()) return "NotExist";
                List<Object> liked = (List<Object>) s.get("liked");
                boolean add = os.equals("AddLike");
                if (liked.contains(uid) == add) return add ? "Exist" : "NotExist";
                if (add) liked.add(uid);
                else liked.remove(uid);
                s.put("star", num(s.get("star")) + (add ? 1 : -1));
                return "Done";
            }
            case "UserPro": {
                Map<String, Object> s = shopOfUser(v(f, "userID"));
                if (s == null) return "NotExist";
                return Json.write(obj("ShopInfo", List.of(shopInfo(s))));
            }
            default: return "UnknownOS";
        }
    }

    private String proAdd(Map<String, String> f) {
        String os = v(f, "OS");
        Map<String, Object> s;
        if (os.equals("AddShop")) {
            if (v(f, "esm").isEmpty()) return "Error";
            long next = 1;
            for (Map<String, Object> x : shops) next = Math.max(next, num(x.get("Num")) + 1);
            s = new LinkedHashMap<>();
            s.put("Num", next);
            s.put("userID", v(f, "userID"));
            s.put("star", 0L);
            s.put("view", 0L);
            s.put("st", 1L);
            s.put("liked", new ArrayList<>());
            s.put("comments", new ArrayList<>());
            shops.add(s);
        } else if (os.equals("EditShop")) {
            s = shopOfUser(v(f, "userID"));
            if (s == null) return "NotExist";
        } else {
            return "UnknownOS";
        }
        for (String k : new String[] {"esm", "des", "cat", "tel1", "tel2", "mobile1", "mobile2", "address", "telegram",
                "instagram", "gps", "ax", "ct", "alias", "email", "site", "takhfif", "optAlias"}) {
            s.put(k, v(f, k));
        }
        s.put("catID", num(v(f, "catID")));
        s.put("subcatID", num(v(f, "subcatID")));
        s.put("slider", v(f, "slide"));
        s.put("optTakhfif", v(f, "opttakhfif"));
        if (v(f, "takhfif").isEmpty()) s.put("takhfif", "0");
        s.put("takhfifEdit", persianToday());
        return "Done";
    }

    @SuppressWarnings("unchecked")
    private String comment(Map<String, String> f) {
        if (!v(f, "OS").equals("Add")) return "UnknownOS";
        Map<String, Object> s = shopByNum(shopIdOf(f));
        if (s == null) return "NotExist";
        if (v(f, "userPM").isEmpty()) return "Error";
        ((List<Object>) s.get("comments")).add(obj("date", persianToday(), "userPM", v(f, "userPM"),
                "userAlias", v(f, "userAlias"), "userID", v(f, "userID")));
        return "Sended";
    }

    // ---- data helpers ----

    private Map<String, Object> shopInfo(Map<String, Object> s) {
        return pick(s, "Num", "cat", "esm", "des", "alias", "address", "tel1", "tel2", "mobile1", "mobile2", "email", "site",
                "instagram", "telegram", "view", "ax", "star", "gps", "slider", "optTakhfif", "optAlias", "takhfif",
                "takhfifEdit", "st");
    }

    /** Copies the keys; a takhfifEdit of "today" (in the seed) becomes today's date. */
    private static Map<String, Object> pick(Map<String, Object> s, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            Object val = s.get(k);
            if (k.equals("takhfifEdit") && "today".equals(val)) val = persianToday();
            m.put(k, val);
        }
        return m;
    }

    private static String shopIdOf(Map<String, String> f) {
        return f.containsKey("ShopID") ? v(f, "ShopID") : v(f, "shopID");
    }

    private Map<String, Object> shopByNum(String id) {
        if (id.isEmpty()) return null;
        long n = num(id);
        for (Map<String, Object> s : shops) if (num(s.get("Num")) == n) return s;
        return null;
    }

    private Map<String, Object> shopOfUser(String uid) {
        Map<String, Object> found = null;
        if (uid.isEmpty()) return null;
        for (Map<String, Object> s : shops) if (uid.equals(s.get("userID"))) found = s;
        return found;
    }

    @SuppressWarnings("unchecked")
    private long parentOf(long subcatId) {
        for (Map<String, Object> c : (List<Map<String, Object>>) categories.get("SubCat_Info"))
            if (num(c.get("Num")) == subcatId) return num(c.get("catID"));
        return -1;
    }

    private Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> u : users) if (mobile.equals(u.get("username"))) return u;
        return null;
    }

    private Map<String, Object> userById(String id) {
        for (Map<String, Object> u : users) if (!id.isEmpty() && id.equals(idOf(u))) return u;
        return null;
    }

    private Map<String, Object> addUser(String mobile, String password, String alias, String city) {
        long next = 1;
        for (Map<String, Object> u : users) next = Math.max(next, num(u.get("ID")) + 1);
        Map<String, Object> u = obj("ID", next, "username", mobile, "password", password, "alias", alias, "city", city);
        users.add(u);
        return u;
    }

    private static String idOf(Map<String, Object> u) {
        return String.valueOf(num(u.get("ID")));
    }

    /** A number from a JSON value or text ("3", "3.0"); 0 when it is none. */
    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return (long) Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Today's Jalali date as yyyy/MM/dd (e.g. 2026-12-16 gives 1405/09/25). */
    static String persianToday() {
        return persianDate(LocalDate.now());
    }

    static String persianDate(LocalDate d) {
        int gy = d.getYear(), gm = d.getMonthValue(), gd = d.getDayOfMonth();
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format("%04d/%02d/%02d", jy, jm, jd);
    }

    // ---- uploads ----

    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"?([^\";\\r\\n]*)");

    /** Stores every file part of a multipart body under its file name in images/<folder>/. */
    private String upload(String contentType, byte[] body, String folder) throws IOException {
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return "NoFile";
        byte[] delim = ("--" + b.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int saved = 0;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            int end = next < 0 ? body.length : next;
            if (end - 2 >= headEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            Matcher m = FILENAME.matcher(new String(body, start, headEnd - start, UTF8));
            if (m.find()) {
                String name = m.group(1).replace('\\', '/');
                name = name.substring(name.lastIndexOf('/') + 1).trim();
                Files.write(filesDir.resolve("images").resolve(folder).resolve(name),
                        Arrays.copyOfRange(body, headEnd + 4, end));
                saved++;
            }
            pos = next;
        }
        return saved > 0 ? "Done" : "NoFile";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    /**
     * A small JSON reader for the seed files (objects become LinkedHashMaps, arrays ArrayLists; values are
     * strings without escapes and integers, which become Longs) and a writer for the replies.
     */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            return Long.valueOf(s.substring(start, i));
        }

        private String string() {
            int end = s.indexOf('"', i + 1);
            String t = s.substring(i + 1, end);
            i = end + 1;
            return t;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        private static void write(StringBuilder b, Object o) {
            if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object x : (List<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, x);
                }
                b.append(']');
            } else if (o instanceof Number) {
                b.append(o);
            } else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
