// TrafficServer: a REPLACEMENT for the app's backend (the JSVideoInTraffic web services), written
// for running and testing the app here; it is not the real service. It answers the calls the app
// makes from /backend/traffic-data.txt on the class path and from what earlier calls stored in
// memory, and it records what the app reported (reports(kind)).
// JDK only: com.sun.net.httpserver, java.util.zip, java.util.Base64.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class TrafficServer {

    private static final String SERVICES = "/JSVideoInTraffic/services/";
    private static final String IMAGES = "/JSVideoInTraffic/images/";
    private static final String LIVE = "/live/";
    private static final String DATA = "/backend/traffic-data.txt";

    // ---- data (read once from traffic-data.txt) ----

    record Account(String imsi, String phone, boolean allowed, String refusal) {}
    record Profile(String name, String idCard, String areaId, String phone, String gender,
                   String countyId, String nickname) {}
    record City(int id, String name, String code, String lat, String lon) {}
    record County(int id, int city, String name, String lat, String lon, String gas, String parking) {}
    record Road(int id, int city, String name, String related, String gas, String parking) {}
    record Camera(int id, int city, int county, int road1, int road2, String name, String lat,
                  String lon, int online, String puid, String address, String direction,
                  String inRange, String category, String stream) {}
    record Ad(String no, String years, String months, String days, String hours, String show,
              String words, String pictures) {}

    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final List<City> cities = new ArrayList<>();
    private final List<County> counties = new ArrayList<>();
    private final List<Road> roads = new ArrayList<>();
    private final List<Camera> cameras = new ArrayList<>();
    private final Map<String, Integer> goldBoxes = new HashMap<>(); // camera id -> level
    private final List<Ad> ads = new ArrayList<>();
    private final Map<String, Integer> streamDelays = new HashMap<>(); // puid -> milliseconds

    // ---- state (guarded by the object itself) ----

    private final Map<String, Profile> profiles = new HashMap<>();   // IMSI -> profile
    private final Set<String> claims = new HashSet<>();              // "IMSI|camera id"
    private final Map<String, List<String>> reports = new HashMap<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private volatile boolean indented;

    private TrafficServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "traffic-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static TrafficServer start(int port) throws IOException {
        return new TrafficServer(port);
    }

    /** "127.0.0.1:port", the value the app's server setting takes. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** From now on, the XML replies have a line break and indent before every start tag that
     *  follows a tag, as a pretty-printing server sends them. */
    public void indentReplies() {
        indented = true;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** What the app reported, in order: login, play, traffic, error, profile, goldbox, recommend. */
    public List<String> reports(String kind) {
        synchronized (reports) {
            return new ArrayList<>(reports.getOrDefault(kind, List.of()));
        }
    }

    private void report(String kind, String value) {
        synchronized (reports) {
            reports.computeIfAbsent(kind, k -> new ArrayList<>()).add(value);
        }
    }

    public static void main(String[] args) throws Exception {
        TrafficServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.address());
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { server.stop(); done.countDown(); }));
        done.await();
    }

    // ---- loading ----

    private void load() throws IOException {
        InputStream in = TrafficServer.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IOException(DATA + " is not on the class path");
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String section = "";
            String line;
            int n = 0;
            while ((line = r.readLine()) != null) {
                n++;
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1);
                    continue;
                }
                try {
                    parseLine(section, line);
                } catch (RuntimeException e) {
                    throw new IOException(DATA + " line " + n + ": " + e.getMessage(), e);
                }
            }
        }
        for (String key : List.of("latestVersion", "minVersion", "downloadAddress", "notice",
                "refusedText", "goldBoxPicture", "badgePictures")) {
            if (settings.getOrDefault(key, "").isEmpty()) {
                throw new IOException(DATA + ": setting " + key + " is missing");
            }
        }
    }

    private void parseLine(String section, String line) {
        if (section.equals("settings")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("expected key=value");
            }
            settings.put(line.substring(0, eq).strip(), line.substring(eq + 1).strip());
            return;
        }
        String[] f = line.split("\\|", -1);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].strip();
        }
        switch (section) {
            case "accounts" -> {
                need(f, 4);
                accounts.put(f[0], new Account(f[0], f[1], f[2].equals("yes"), f[3]));
            }
            case "profiles" -> {
                need(f, 8);
                profiles.put(f[0], new Profile(f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
            }
            case "cities" -> {
                need(f, 5);
                cities.add(new City(num(f[0]), f[1], f[2], f[3], f[4]));
            }
            case "counties" -> {
                need(f, 7);
                counties.add(new County(num(f[0]), num(f[1]), f[2], f[3], f[4], f[5], f[6]));
            }
            case "roads" -> {
                need(f, 6);
                roads.add(new Road(num(f[0]), num(f[1]), f[2], f[3], f[4], f[5]));
            }
            case "cameras" -> {
                need(f, 15);
                cameras.add(new Camera(num(f[0]), num(f[1]), num(f[2]), num(f[3]), num(f[4]), f[5],
                        f[6], f[7], num(f[8]), f[9], f[10], f[11], f[12], f[13], f[14]));
            }
            case "goldboxes" -> {
                need(f, 2);
                goldBoxes.put(f[0], num(f[1]));
            }
            case "ads" -> {
                need(f, 8);
                ads.add(new Ad(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
            }
            case "slowstreams" -> {
                need(f, 2);
                streamDelays.put(f[0], num(f[1]));
            }
            default -> throw new IllegalArgumentException("unknown section [" + section + "]");
        }
    }

    private static void need(String[] f, int count) {
        if (f.length != count) {
            throw new IllegalArgumentException("expected " + count + " fields, found " + f.length);
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isBlank()) {
                host = address();
            }
            if (path.startsWith(LIVE)) {
                describe(ex, path.substring(LIVE.length()));
            } else if (!ex.getRequestMethod().equals("GET")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (path.startsWith(IMAGES)) {
                byte[] png = picture(path.substring(IMAGES.length()));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.startsWith(SERVICES)) {
                String call = path.substring(SERVICES.length());
                String payload = answer(call, query(ex.getRequestURI().getRawQuery()), host);
                if (payload == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    if (indented) {
                        payload = payload.replaceAll("><(?!/)", ">\n  <");
                    }
                    String op = call.substring(call.indexOf('/') + 1);
                    send(ex, 200, "text/xml; charset=UTF-8", wrap(op, payload));
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The stream server's answer to the player's DESCRIBE: 200 for a known camera, after its delay. */
    private void describe(HttpExchange ex, String puid) throws IOException {
        boolean known = cameras.stream().anyMatch(c -> c.puid().equals(puid));
        try {
            Thread.sleep(streamDelays.getOrDefault(puid, 0));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        send(ex, known ? 200 : 404, "application/sdp", new byte[0]);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] picture(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) {
            return null;
        }
        try (InputStream in = TrafficServer.class.getResourceAsStream("/backend/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** The SOAP-like reply: Base64 of the gzipped UTF-8 payload between the ns:return markers. */
    private static byte[] wrap(String op, String payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(payload.getBytes(StandardCharsets.UTF_8));
        }
        String b64 = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns:" + op + "Response xmlns:ns=\"http://service\"><ns:return>" + b64 + "</ns:return></ns:"
                + op + "Response></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = decode(eq < 0 ? part : part.substring(0, eq));
            q.putIfAbsent(key, eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- the calls ----

    /** The payload for a call, or null for an unknown call (404). */
    private String answer(String call, Map<String, String> q, String host) {
        return switch (call) {
            case "AccountWebService/getlogin" -> login(q, host);
            case "AdPublishWebService/getadidentify" -> ads(host);
            case "GBoxWebService/Queryselfinfo" -> selfInfo(q, host);
            case "PUWebService/getJSONPulist" -> cameraList(q, host);
            case "CityWebService/getcountyidentify" -> countyList(q);
            case "RoadWebService/getroadidentify" -> roadList(q);
            case "PUWebService/getvideortsp" -> stream(q, host);
            case "AccountWebService/actionsendidentify" -> action(q);
            case "PUWebService/videoerrorpost" -> videoError(q);
            case "GBoxWebService/Getselfinformation" -> register(q);
            case "GBoxWebService/GetIfGoldBox" -> goldBox(q);
            case "AccountWebService/getrecommand" -> recommend(q);
            default -> null;
        };
    }

    private String login(Map<String, String> q, String host) {
        String imsi = q.getOrDefault("LoginId", "");
        String version = q.getOrDefault("CurrentVerson", "");
        report("login", imsi);
        Account account = accounts.get(imsi);
        boolean refused = account == null || !account.allowed();
        boolean tooOld = compareVersions(version, settings.get("minVersion")) < 0;
        boolean latest = compareVersions(version, settings.get("latestVersion")) == 0;
        int status = refused ? 1 : tooOld ? 2 : 0;

        StringBuilder x = new StringBuilder("<return>");
        el(x, "loginStatue", status);
        if (status == 1) {
            el(x, "loginContent", account != null && !account.refusal().isEmpty()
                    ? account.refusal() : settings.get("refusedText"));
        } else if (status == 2) {
            el(x, "loginContent", setting("updateRequiredText", host));
        }
        el(x, "versonStatue", latest ? 0 : 1);
        if (status == 2 || !latest) {
            el(x, "downloadAdd", setting("downloadAddress", host));
        }
        if (!latest) {
            el(x, "Updateconten", setting("updateText", host));
        }
        el(x, "recommandContent", setting("recommendText", host));
        el(x, "Videodisplaycontent", setting("notice", host));
        el(x, "dialFlg", 0);
        el(x, "Privepic", image(host, settings.get("goldBoxPicture")));
        if (!refused) {
            el(x, "phoneNumber", account.phone());
            Profile p;
            synchronized (profiles) {
                p = profiles.get(imsi);
            }
            if (p != null) {
                optional(x, "Idno", p.idCard());
                optional(x, "Name", p.name());
                optional(x, "Gender", p.gender());
                optional(x, "Cityid", p.areaId());
                optional(x, "Countyid", p.countyId());
                optional(x, "Nickname", p.nickname());
                optional(x, "Relatephonenumber", p.phone());
            }
        }
        el(x, "cityCount", cities.size());
        for (City c : cities) {
            x.append("<item>");
            el(x, "cityId", c.id());
            el(x, "cityName", c.name());
            el(x, "cityLon", c.lon());
            el(x, "cityLat", c.lat());
            el(x, "Citycode", c.code());
            x.append("</item>");
        }
        return x.append("</return>").toString();
    }

    private String ads(String host) {
        StringBuilder x = new StringBuilder("<adidentify>");
        el(x, "return", 1);
        el(x, "adCount", ads.size());
        for (Ad ad : ads) {
            x.append("<item>");
            el(x, "adNo", ad.no());
            el(x, "adPuTimeYear", ad.years());
            el(x, "adPuTimeMonth", ad.months());
            el(x, "adPuTimeDay", ad.days());
            el(x, "adPuTimeHour", ad.hours());
            el(x, "adshowhttp", ad.show().replace("{host}", host));
            el(x, "adword", ad.words());
            for (String pic : ad.pictures().split(",")) {
                String[] nameType = pic.strip().split(":");
                x.append("<pictureItem>");
                el(x, "adpicturedownadd", image(host, nameType[0]));
                el(x, "pictureType", nameType[1]);
                x.append("</pictureItem>");
            }
            x.append("</item>");
        }
        return x.append("</adidentify>").toString();
    }

    private String selfInfo(Map<String, String> q, String host) {
        Profile p;
        synchronized (profiles) {
            p = profiles.get(q.getOrDefault("PhoneIMSI", ""));
        }
        StringBuilder x = new StringBuilder("<return>");
        if (p != null) {
            el(x, "Name", p.name());
            el(x, "Identicardno", p.idCard());
            if (p.areaId().matches("-?\\d+")) {
                el(x, "Areaid", p.areaId());
            }
            el(x, "Phonenumber", p.phone());
        }
        String[] badges = settings.get("badgePictures").split(",");
        for (int i = 0; i < badges.length; i++) {
            el(x, "Privepiclevel" + (i + 1), image(host, badges[i].strip()));
        }
        return x.append("</return>").toString();
    }

    private String cameraList(Map<String, String> q, String host) {
        String city = q.getOrDefault("QueryContent", "");
        StringBuilder j = new StringBuilder("{\"list\":[");
        boolean first = true;
        for (Camera c : cameras) {
            if (!String.valueOf(c.city()).equals(city)) {
                continue;
            }
            if (!first) {
                j.append(',');
            }
            first = false;
            j.append("{\"videoId\":").append(c.id())
                    .append(",\"videoName\":").append(json(c.name()))
                    .append(",\"videoInCityid\":").append(c.city())
                    .append(",\"videoInCountyId\":").append(c.county())
                    .append(",\"videoInroad1Id\":").append(c.road1())
                    .append(",\"videoInroad2Id\":").append(c.road2())
                    .append(",\"videoLon\":").append(json(c.lon()))
                    .append(",\"videoLat\":").append(json(c.lat()))
                    .append(",\"videoOnlineFlg\":").append(c.online())
                    .append(",\"puid_ChinaelNo\":").append(json(c.puid()))
                    .append(",\"videoAdd\":").append(json(c.address().replace("{host}", host)))
                    .append(",\"videoDirection\":").append(json(c.direction()))
                    .append(",\"videoinrange\":").append(c.inRange())
                    .append(",\"fcategoryid\":").append(c.category())
                    .append('}');
        }
        return j.append("]}").toString();
    }

    private String countyList(Map<String, String> q) {
        String city = q.getOrDefault("CityId", "");
        List<County> list = counties.stream().filter(c -> String.valueOf(c.city()).equals(city)).toList();
        StringBuilder x = new StringBuilder("<return>");
        el(x, "count", list.size());
        for (County c : list) {
            long videos = cameras.stream().filter(v -> v.city() == c.city() && v.county() == c.id()).count();
            x.append("<area>");
            el(x, "countyId", c.id());
            el(x, "countyName", c.name());
            el(x, "countyVideoCount", videos);
            el(x, "countyGasStationCount", c.gas());
            el(x, "countyParkingCount", c.parking());
            el(x, "cityId", c.city());
            el(x, "Countylon", c.lon());
            el(x, "Countylat", c.lat());
            x.append("</area>");
        }
        return x.append("</return>").toString();
    }

    private String roadList(Map<String, String> q) {
        String city = q.getOrDefault("CityId", "");
        List<Road> list = roads.stream().filter(r -> String.valueOf(r.city()).equals(city)).toList();
        StringBuilder x = new StringBuilder("<return>");
        el(x, "count", list.size());
        for (Road r : list) {
            long videos = cameras.stream().filter(v -> v.city() == r.city() && v.road1() == r.id()).count();
            x.append("<road>");
            el(x, "roadId", r.id());
            el(x, "roadName", r.name());
            el(x, "roadVideoCount", videos);
            el(x, "roadGasStationCount", r.gas());
            el(x, "roadParkingCount", r.parking());
            // An empty element would leave the app's roadId2 null (it then fails on trim()); a single
            // space reads as "no related roads" and the road is skipped in the road tree.
            el(x, "RoadId2", r.related().isEmpty() ? " " : r.related());
            x.append("</road>");
        }
        return x.append("</return>").toString();
    }

    private String stream(Map<String, String> q, String host) {
        String puid = q.getOrDefault("PuidChinaelNo", "");
        String address = cameras.stream().filter(c -> c.puid().equals(puid)).map(Camera::stream)
                .findFirst().orElse("");
        return "<return>" + esc(address.replace("{host}", host)) + "</return>";
    }

    private String action(Map<String, String> q) {
        String id = q.getOrDefault("ActionId", "");
        String count = q.getOrDefault("UseDataCount", "");
        StringBuilder x = new StringBuilder("<return>");
        if (id.equals("0") || id.equals("1")) {
            report(id.equals("0") ? "play" : "traffic", count);
            el(x, "statue", 0);
            el(x, "content", id.equals("0") ? "播放记录已收到" : "流量记录已收到");
        } else {
            el(x, "statue", 1);
            el(x, "content", "不支持的ActionId");
        }
        return x.append("</return>").toString();
    }

    private String videoError(Map<String, String> q) {
        report("error", q.getOrDefault("Videopuid", "") + ":" + q.getOrDefault("Videoerrortype", "")
                + ":" + q.getOrDefault("Videoname", ""));
        StringBuilder x = new StringBuilder("<return>");
        el(x, "Code", 0);
        el(x, "Mark", "上报成功,谢谢您的反馈!");
        return x.append("</return>").toString();
    }

    private String register(Map<String, String> q) {
        String imsi = q.getOrDefault("PhoneIMSI", "");
        String name = q.getOrDefault("Name", "");
        String idCard = q.getOrDefault("Identicardno", "");
        String phone = q.getOrDefault("PhoneNumber", "");
        String area = q.getOrDefault("Areaid", "");
        List<String> missing = new ArrayList<>();
        if (imsi.isEmpty()) missing.add("PhoneIMSI");
        if (name.isEmpty()) missing.add("姓名(Name)");
        if (idCard.isEmpty()) missing.add("身份证号(Identicardno)");
        if (phone.isEmpty()) missing.add("手机号码(PhoneNumber)");
        if (!area.isEmpty() && !area.matches("-?\\d+")) missing.add("有效的地区编号(Areaid)");
        StringBuilder x = new StringBuilder("<return>");
        if (!missing.isEmpty()) {
            el(x, "Code", 1);
            el(x, "Mark", "信息不完整,缺少" + String.join("、", missing));
            return x.append("</return>").toString();
        }
        boolean existed;
        synchronized (profiles) {
            if (profiles.entrySet().stream().anyMatch(e -> !e.getKey().equals(imsi) && e.getValue().idCard().equals(idCard))) {
                el(x, "Code", 2);
                el(x, "Mark", "该身份证号码已被其他号码注册");
                return x.append("</return>").toString();
            }
            existed = profiles.containsKey(imsi);
            profiles.put(imsi, new Profile(name, idCard, area, phone, q.getOrDefault("Gender", ""),
                    q.getOrDefault("Contyid", ""), q.getOrDefault("Nickname", "")));
        }
        report("profile", imsi);
        el(x, "Code", existed ? 4 : 0);
        el(x, "Mark", existed ? "修改成功" : "注册成功");
        return x.append("</return>").toString();
    }

    private String goldBox(Map<String, String> q) {
        String action = q.getOrDefault("Actionid", "");
        String imsi = q.getOrDefault("PhoneNumber", "");
        String camera = q.getOrDefault("Puid", "");
        report("goldbox", action + ":" + imsi + ":" + camera);
        Integer level = goldBoxes.get(camera);
        StringBuilder x = new StringBuilder("<return>");
        synchronized (claims) {
            boolean claimed = claims.contains(imsi + "|" + camera);
            if (action.equals("1") && level != null && !claimed) {
                el(x, "Code", 1);
                el(x, "Level", level);
                el(x, "Mark", "该监控点有一个" + level + "级百宝箱,快来领取吧!");
            } else if (action.equals("2") && level != null && !claimed) {
                claims.add(imsi + "|" + camera);
                el(x, "Code", 1);
                el(x, "Level", level);
                el(x, "Mark", "恭喜您获得" + level + "级百宝箱!");
            } else {
                el(x, "Code", 0);
                el(x, "Mark", !action.equals("1") && !action.equals("2") ? "不支持的操作"
                        : level == null ? "该监控点暂无百宝箱" : "您已领取过该监控点的百宝箱");
            }
        }
        return x.append("</return>").toString();
    }

    private String recommend(Map<String, String> q) {
        String friend = q.getOrDefault("Recommandedphonenumber", "");
        if (friend.isEmpty()) {
            return "<return>0</return>";
        }
        report("recommend", friend + ":" + q.getOrDefault("Detail", ""));
        return "<return>1</return>";
    }

    // ---- helpers ----

    private String setting(String key, String host) {
        return settings.getOrDefault(key, "").replace("{host}", host);
    }

    private static String image(String host, String name) {
        return "http://" + host + IMAGES + name;
    }

    /** Compares dotted version numbers; a part counts by its leading digits, 0 if it has none. */
    static int compareVersions(String a, String b) {
        String[] pa = (a == null ? "" : a).split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(part(pa, i), part(pb, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].strip().replaceAll("\\D.*", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static void el(StringBuilder x, String name, Object text) {
        x.append('<').append(name).append('>').append(esc(String.valueOf(text)))
                .append("</").append(name).append('>');
    }

    private static void optional(StringBuilder x, String name, String text) {
        if (text != null && !text.isEmpty()) {
            el(x, name, text);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(String s) {
        StringBuilder j = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"' -> j.append("\\\"");
                case '\\' -> j.append("\\\\");
                case '\n' -> j.append("\\n");
                case '\r' -> j.append("\\r");
                case '\t' -> j.append("\\t");
                default -> {
                    if (ch < 0x20) {
                        j.append(String.format("\\u%04x", (int) ch));
                    } else {
                        j.append(ch);
                    }
                }
            }
        }
        return j.append('"').toString();
    }
}
