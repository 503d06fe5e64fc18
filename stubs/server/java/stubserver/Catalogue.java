// Part of the server stand-in (stands in for the app's server, which cannot be had): the catalogue read
// from catalogue.json (home items, menus, classes, products, teachers, merchants, activities, hot
// search terms, the app version) and the paths that read it. Lists are filtered and paged by what the
// callers send; distances, states, counts and favourites are worked out on each request.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.YlmServer.m;
import static stubserver.YlmServer.none;
import static stubserver.YlmServer.ok;
import static stubserver.YlmServer.one;
import static stubserver.YlmServer.page;
import static stubserver.YlmServer.paged;

final class Catalogue {

    private final YlmServer srv;
    private final Map<String, Object> data;
    final List<Map<String, Object>> merchants;
    final List<Map<String, Object>> teachers;
    final List<Map<String, Object>> products;
    final List<Map<String, Object>> activities;
    private final Map<String, Map<String, Object>> byKey = new HashMap<>();
    String version;

    Catalogue(YlmServer srv) throws IOException {
        this.srv = srv;
        try (Reader in = open()) {
            data = YlmServer.GSON.fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        }
        merchants = list(data, "merchants");
        teachers = list(data, "teachers");
        products = list(data, "products");
        activities = list(data, "activities");
        for (List<Map<String, Object>> l : Arrays.asList(merchants, teachers, products, activities)) {
            for (Map<String, Object> e : l) {
                byKey.put(s(e, "key"), e);
            }
        }
        version = s(map(data, "version"), "version");
        for (Map<String, Object> rec : list(data, "recordings")) {
            State.Recording r = new State.Recording();
            r.key = s(rec, "key");
            r.title = s(rec, "title");
            r.audioName = s(rec, "audioName");
            r.views = n(rec, "views");
            r.file = "files/audio/" + r.key + ".wav";
            r.img = "files/img/" + r.key + ".png";
            r.time = State.now();
            srv.st.recordings.add(r);
        }
    }

    /** catalogue.json from the class path (the test resources), else from stubs/server/resources. */
    private static Reader open() throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/resources/catalogue.json"));
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    void register(Map<String, YlmServer.Route> routes) {
        routes.put("sys/area!listMenuGang.do", r -> ok(list(data, "menus")));
        routes.put("sys/home-page-list-info!listHomePageInfo.do", this::homeList);
        routes.put("sys/home-page-list-info!listHomePageInfoPush.do", r -> ok(home(r, "push")));
        routes.put("sys/area!treeArea.do", this::areaTree);
        routes.put("sys/area!listTrainingClass.do", r -> ok(list(data, "storyClasses")));
        routes.put("sys/area!listMerchantClass.do", r -> ok(classTree()));
        routes.put("sys/sys-param!listTendScreen.do", r -> ok(list(data, "tendScreen")));
        routes.put("sys/sys-param!listStadiumType.do", r -> ok(list(data, "stadiumTypes")));
        routes.put("sys/search!listSearch.do", this::search);
        routes.put("sys/search!listSearchHot.do", this::hotSearch);
        routes.put("sys/sys-version!getAppNew.do", r -> one(m("version", version,
                "remark", s(map(data, "version"), "remark"), "path", r.base + "files/apk/ylm-" + version + ".apk")));
        routes.put("bs/bs-product!listBsProduct.do", this::productList);
        routes.put("bs/bs-product!view.do", this::productView);
        routes.put("bs/bs-teacher!listBsTeacher.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : teachers) {
                out.add(m("key", s(t, "key"), "teacherName", s(t, "teacherName"), "teacherTitle", s(t, "teacherTitle"),
                        "teacherLong", s(t, "teacherLong"), "imgUrl", img(r, t), "imgUrlZip", imgZip(r, t)));
            }
            return paged(out, r);
        });
        routes.put("bs/bs-teacher!view.do", r -> {
            Map<String, Object> t = find(teachers, r.p("key"));
            if (t == null) {
                return none("没有找到该专家");
            }
            return one(m("key", s(t, "key"), "teacherName", s(t, "teacherName"), "teacherTitle", s(t, "teacherTitle"),
                    "teacherLong", s(t, "teacherLong"), "teacherContent", s(t, "teacherContent"), "phone", s(t, "phone"),
                    "imgUrl", img(r, t), "colleState", colleState(r, s(t, "key"))));
        });
        routes.put("bs/bs-merchant!listBsMerchant.do", this::merchantList);
        routes.put("bs/bs-merchant!view.do", this::merchantView);
        routes.put("bs/bs-scene!listBsScene.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : activities) {
                if (fits(a, r) && (r.p("proState").isEmpty() || r.p("proState").equals(proState(a)))) {
                    out.add(m("key", s(a, "key"), "title", s(a, "title"), "price", lowestPrice(a),
                            "totalPeser", String.valueOf(signed(a)), "startTime", State.day(n(a, "startInDays")),
                            "endTime", State.day(n(a, "endInDays")), "proState", proState(a), "imgUrl", img(r, a),
                            "condition", s(a, "condition")));
                }
            }
            return paged(out, r);
        });
        routes.put("bs/bs-scene!view.do", r -> {
            Map<String, Object> a = find(activities, r.p("key"));
            if (a == null) {
                return none("没有找到该活动");
            }
            List<Object> prices = new ArrayList<>();
            for (Map<String, Object> p : list(a, "packages")) {
                prices.add(m("productKey", s(p, "productKey"), "productPrice", s(p, "productPrice"), "productZk", s(p, "productZk")));
            }
            return one(m("key", s(a, "key"), "title", s(a, "title"), "condition", s(a, "condition"), "desc", s(a, "desc"),
                    "content", s(a, "content"), "address", s(a, "address"), "phone", s(a, "phone"),
                    "sharePathLink", share(r, a), "colleState", colleState(r, s(a, "key")),
                    "startTime", State.day(n(a, "startInDays")), "endTime", State.day(n(a, "endInDays")),
                    "imgUrl", img(r, a), "proState", proState(a), "totalPeser", String.valueOf(signed(a)), "price", prices));
        });
        routes.put("share!view.do", r -> {
            Map<String, Object> e = byKey.get(r.p("key"));
            String title = e == null ? "育龙猫" : s(e, e.containsKey("title") ? "title" : e.containsKey("teacherName") ? "teacherName" : "name");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1>" + (e == null ? "" : s(e, e.containsKey("content") ? "content" : "desc")) + "</body></html>";
            return new YlmServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
    }

    // ---- home --------------------------------------------------------------------------------

    /** The home carousel (10 items, the ones for the child's sex and age first), or the banner (infoType 00B). */
    private Object homeList(Req r) {
        if (r.p("infoType").equals("00B")) {
            return ok(home(r, "banner"));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> h : list(data, "home")) {
            if (s(h, "places").contains("main")) {
                items.add(h);
            }
        }
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt(h -> -(score(h, "regiSex", r.p("regiSex")) + score(h, "regiAge", r.p("regiAge")))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : sorted.subList(0, Math.min(10, sorted.size()))) {
            out.add(homeItem(r, h));
        }
        return ok(out);
    }

    private List<Object> home(Req r, String place) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : list(data, "home")) {
            if (s(h, "places").contains(place)) {
                out.add(homeItem(r, h));
            }
        }
        return out;
    }

    private Map<String, Object> homeItem(Req r, Map<String, Object> h) {
        String type = s(h, "infoType");
        Map<String, Object> e = byKey.get(s(h, "key"));
        String key = s(e, "key");
        String title;
        String price = "";
        String desc = s(e, "feat");
        String state = "";
        if (type.equals("200")) {
            title = s(e, "title");
            price = lowestPrice(e);
            desc = s(e, "desc");
            state = proState(e);
        } else {
            title = s(e, "name");
            if (e.containsKey("price")) {
                price = s(e, "priceZK").isEmpty() ? s(e, "price") : s(e, "priceZK");
            }
            if (type.equals("300001")) {
                key = s(e, "merchantKey"); // a course opens its institution's page
            }
        }
        return m("key", key, "infoType", type, "imgUrl", img(r, e), "title", title, "price", price, "desc", desc, "state", state);
    }

    private static int score(Map<String, Object> h, String field, String wanted) {
        String has = s(h, field);
        if (has.isEmpty() || wanted.isEmpty()) {
            return 1;
        }
        return has.equals(wanted) ? 2 : 0;
    }

    // ---- areas and classes -------------------------------------------------------------------

    /** Districts (level 001) and their business circles (level 002) of the merchants of one type. */
    private Object areaTree(Req r) {
        Map<String, List<Object>> tree = new LinkedHashMap<>();
        for (Map<String, Object> mer : merchants) {
            if (!r.p("areaLevel").isEmpty() && !r.p("areaLevel").equals(s(mer, "merchantType"))) {
                continue;
            }
            for (Map<String, Object> a : list(mer, "addresses")) {
                List<Object> children = tree.get(s(a, "county"));
                if (children == null) {
                    children = new ArrayList<>();
                    children.add(m("areaName", s(a, "county"), "areaLevel", "001"));
                    tree.put(s(a, "county"), children);
                }
                Map<String, Object> circle = m("areaName", s(a, "circle"), "areaLevel", "002");
                if (!children.contains(circle)) {
                    children.add(circle);
                }
            }
        }
        if (tree.isEmpty()) {
            return none("暂无区域");
        }
        List<Object> out = new ArrayList<>();
        out.add(m("areaName", "全部区域", "areaChild", new ArrayList<>()));
        for (Map.Entry<String, List<Object>> e : tree.entrySet()) {
            out.add(m("areaName", e.getKey(), "areaChild", e.getValue()));
        }
        return ok(out);
    }

    private List<Object> classTree() {
        List<Object> out = new ArrayList<>();
        out.add(m("className", "全部课程", "classChild", new ArrayList<>()));
        for (Map<String, Object> top : list(data, "courseClasses")) {
            List<Object> mids = new ArrayList<>();
            for (Map<String, Object> mid : list(top, "children")) {
                List<Object> leaves = new ArrayList<>();
                for (Map<String, Object> leaf : list(mid, "children")) {
                    leaves.add(m("key", s(leaf, "key"), "className", s(leaf, "className"), "classLeave", "003"));
                }
                mids.add(m("key", s(mid, "key"), "className", s(mid, "className"), "classLeave", "002", "classChild", leaves));
            }
            out.add(m("key", s(top, "key"), "className", s(top, "className"), "classLeave", "001", "classChild", mids));
        }
        return out;
    }

    // ---- merchants ---------------------------------------------------------------------------

    private Object merchantList(Req r) {
        String type = r.p("merchantType");
        double maxKm = r.dbl("distance");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> mer : merchants) {
            if ((type.isEmpty() || type.equals(s(mer, "merchantType"))) && inArea(mer, r.p("circle"), r.p("areaLeave"))
                    && hasClass(mer, r.p("classKey"))
                    && (r.p("merchantClass").isEmpty() || r.p("merchantClass").equals(s(mer, "merchantClass")))
                    && (r.p("idqualCert").isEmpty() || r.p("idqualCert").equals(s(mer, "idqualCert")))
                    && (r.p("coach").isEmpty() || r.p("coach").equals(s(mer, "coach")))
                    && (maxKm <= 0 || !located(r) || km(r, nearest(r, mer)) <= maxKm)) {
                found.add(mer);
            }
        }
        byDistance(r, found);
        List<Map<String, Object>> pageOf = page(found, r);
        if (pageOf.isEmpty()) {
            return none("暂无数据");
        }
        if (type.equals("100002")) {
            // care places come grouped by district; the page is taken over the places
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> mer : pageOf) {
                Map<String, Object> a = nearest(r, mer);
                groups.computeIfAbsent(s(a, "county"), k -> new ArrayList<>()).add(m("key", s(mer, "key"),
                        "name", s(mer, "name"), "feat", s(mer, "feat"), "address", s(a, "address"),
                        "distance", located(r) ? round(km(r, a)) : 0.0, "imgUrl", img(r, mer), "imgUrlZip", imgZip(r, mer),
                        "county", s(a, "county"), "circle", s(a, "circle"), "lat", s(a, "lat"), "lng", s(a, "lng")));
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                out.add(m("areaName", g.getKey(), "merchant", g.getValue()));
            }
            return ok(out);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> mer : pageOf) {
            Map<String, Object> a = nearest(r, mer);
            out.add(m("key", s(mer, "key"), "name", s(mer, "name"), "feat", s(mer, "feat"), "address", s(a, "address"),
                    "distance", distanceText(r, a), "imgUrl", img(r, mer), "imgUrlZip", imgZip(r, mer)));
        }
        return ok(out);
    }

    private Object merchantView(Req r) {
        Map<String, Object> mer = find(merchants, r.p("key"));
        if (mer == null) {
            return none("没有找到该商户");
        }
        List<Map<String, Object>> addresses = new ArrayList<>(list(mer, "addresses"));
        byDistanceOfAddress(r, addresses);
        List<Object> outAddresses = new ArrayList<>();
        for (Map<String, Object> a : addresses) {
            outAddresses.add(m("address", s(a, "address"), "county", s(a, "county"), "circle", s(a, "circle"),
                    "distance", distanceText(r, a), "mobile", s(a, "mobile"), "lat", s(a, "lat"), "lng", s(a, "lng")));
        }
        List<Object> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            images.add(m("imgUrl", r.base + "files/img/" + s(mer, "key") + "_" + i + ".png"));
        }
        return one(m("key", s(mer, "key"), "name", s(mer, "name"), "feat", s(mer, "feat"), "desc", s(mer, "desc"),
                "merchantType", s(mer, "merchantType"), "sharePathLink", share(r, mer), "colleState", colleState(r, s(mer, "key")),
                "imgUrls", images, "addresses", outAddresses));
    }

    private static boolean inArea(Map<String, Object> mer, String circle, String level) {
        if (circle.isEmpty()) {
            return true;
        }
        for (Map<String, Object> a : list(mer, "addresses")) {
            boolean county = circle.equals(s(a, "county"));
            boolean inCircle = circle.equals(s(a, "circle"));
            if (level.equals("001") ? county : level.equals("002") ? inCircle : county || inCircle) {
                return true;
            }
        }
        return false;
    }

    /** Class keys nest by prefix (C1 > C11 > C111): a merchant has a class when one of its keys starts with it. */
    private static boolean hasClass(Map<String, Object> mer, String classKey) {
        if (classKey.isEmpty()) {
            return true;
        }
        for (Object c : (List<?>) mer.getOrDefault("classes", Collections.emptyList())) {
            if (String.valueOf(c).startsWith(classKey)) {
                return true;
            }
        }
        return false;
    }

    // ---- products ----------------------------------------------------------------------------

    private Object productList(Req r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : products) {
            if (same(r, "productType", p) && same(r, "menuKey", p) && same(r, "teacherKey", p)
                    && same(r, "merchantKey", p) && fits(p, r)) {
                found.add(p);
            }
        }
        List<Map<String, Object>> pageOf = page(found, r);
        if (pageOf.isEmpty()) {
            return none("暂无数据");
        }
        List<Object> out = new ArrayList<>();
        if (!r.p("merchantKey").isEmpty()) {
            // an institution's courses come grouped by its menus; the page is taken over the courses
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> p : pageOf) {
                groups.computeIfAbsent(s(p, "menuName"), k -> new ArrayList<>()).add(m("key", s(p, "key"),
                        "name", s(p, "name"), "feat", s(p, "feat"), "imgUrl", img(r, p)));
            }
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                out.add(m("menuName", g.getKey(), "bsProducts", g.getValue()));
            }
            return ok(out);
        }
        for (Map<String, Object> p : pageOf) {
            Map<String, Object> t = byKey.get(s(p, "teacherKey"));
            out.add(m("key", s(p, "key"), "name", s(p, "name"), "feat", s(p, "feat"), "productType", s(p, "productType"),
                    "price", s(p, "price"), "priceZK", s(p, "priceZK"), "views", String.valueOf(views(p)),
                    "imgUrl", img(r, p), "imgUrlZip", imgZip(r, p),
                    "teacher", m("teacherName", s(t, "teacherName"), "teacherTitle", s(t, "teacherTitle"))));
        }
        return ok(out);
    }

    private Object productView(Req r) {
        Map<String, Object> p = find(products, r.p("key"));
        if (p == null) {
            return none("没有找到该内容");
        }
        String key = s(p, "key");
        srv.st.views.merge(key, 1, Integer::sum);
        String fileType = s(p, "fileType");
        String fileUrl = fileType.equals("001") ? r.base + "files/audio/" + key + ".wav"
                : fileType.equals("002") ? r.base + "files/video/" + key + ".wav" : "";
        Map<String, Object> t = byKey.get(s(p, "teacherKey"));
        return one(m("key", key, "name", s(p, "name"), "feat", s(p, "feat"), "desc", s(p, "desc"),
                "productType", s(p, "productType"), "price", s(p, "price"), "priceZK", s(p, "priceZK"),
                "views", String.valueOf(views(p)), "imgUrl", img(r, p), "fileUrl", fileUrl, "fileType", fileType,
                "colleState", colleState(r, key), "sharePathLink", share(r, p),
                "teacherName", s(t, "teacherName"), "merchantKey", s(p, "merchantKey")));
    }

    private int views(Map<String, Object> p) {
        return n(p, "views") + srv.st.views.getOrDefault(s(p, "key"), 0);
    }

    // ---- search ------------------------------------------------------------------------------

    private Object search(Req r) {
        String text = r.p("searchVal");
        String type = r.p("type");
        if (text.isEmpty()) {
            return none("请输入搜索内容");
        }
        if (r.num("pageNo", 1) <= 1) {
            srv.st.searches.merge(type + "|" + text, 1, Integer::sum);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> mer : merchants) {
            if ((type.isEmpty() || type.equals(s(mer, "merchantType")))
                    && (s(mer, "name").contains(text) || s(mer, "feat").contains(text))) {
                found.add(mer);
            }
        }
        byDistance(r, found);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> mer : found) {
            out.add(m("key", s(mer, "key"), "name", s(mer, "name"), "type", s(mer, "merchantType")));
        }
        return paged(out, r);
    }

    /** The catalogue's hot terms and the terms searched here, the most searched first. */
    private Object hotSearch(Req r) {
        String type = r.p("type");
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> h : list(data, "hotSearch")) {
            if (type.isEmpty() || type.equals(s(h, "type"))) {
                counts.put(s(h, "searchVal"), 0);
            }
        }
        for (Map.Entry<String, Integer> e : srv.st.searches.entrySet()) {
            String[] typeText = e.getKey().split("\\|", 2);
            if (type.isEmpty() || type.equals(typeText[0])) {
                counts.merge(typeText[1], e.getValue(), Integer::sum);
            }
        }
        List<String> terms = new ArrayList<>(counts.keySet());
        terms.sort(Comparator.comparingInt(t -> -counts.get(t)));
        List<Object> out = new ArrayList<>();
        for (String t : terms.subList(0, Math.min(10, terms.size()))) {
            out.add(m("searchVal", t));
        }
        return out.isEmpty() ? none("暂无热门搜索") : ok(out);
    }

    // ---- activities --------------------------------------------------------------------------

    /** 00A not open for sign-up yet, 00B open, 00E over. */
    static String proState(Map<String, Object> a) {
        if (n(a, "endInDays") < 0) {
            return "00E";
        }
        return n(a, "opensInDays") > 0 ? "00A" : "00B";
    }

    private String lowestPrice(Map<String, Object> a) {
        BigDecimal low = null;
        for (Map<String, Object> p : list(a, "packages")) {
            BigDecimal v = new BigDecimal(s(p, "productPrice"));
            low = low == null || v.compareTo(low) < 0 ? v : low;
        }
        return low == null ? "" : low.stripTrailingZeros().toPlainString();
    }

    /** People signed up: the catalogue's count and those of the paid orders here. */
    private int signed(Map<String, Object> a) {
        int count = n(a, "signed");
        for (State.Order o : srv.st.orders.values()) {
            if (o.projectKey.equals(s(a, "key")) && !Arrays.asList("00A", "00C", "00F").contains(o.state)) {
                count += o.num;
            }
        }
        return count;
    }

    /** Coins given for "sign" (the daily check-in), "invite" (a friend registered); "yuanPerCoin" for payments. */
    int coins(String what) {
        return n(map(data, "coins"), what);
    }

    Map<String, Object> activity(String key) {
        return find(activities, key);
    }

    /** The title and picture of anything the catalogue or the state holds under the key. */
    Map<String, Object> summary(Req r, String key) {
        Map<String, Object> e = byKey.get(key);
        if (e != null) {
            String title = s(e, e.containsKey("title") ? "title" : e.containsKey("teacherName") ? "teacherName" : "name");
            return m("title", title, "imgUrl", img(r, e));
        }
        for (State.Recording rec : srv.st.recordings) {
            if (rec.key.equals(key)) {
                return m("title", rec.title, "imgUrl", r.base + rec.img);
            }
        }
        return null;
    }

    // ---- helpers -----------------------------------------------------------------------------

    String img(Req r, Map<String, Object> e) {
        return r.base + "files/img/" + s(e, "key") + ".png";
    }

    private String imgZip(Req r, Map<String, Object> e) {
        return r.base + "files/img/" + s(e, "key") + "_s.png";
    }

    private static String share(Req r, Map<String, Object> e) {
        return r.base + "ylm-client/share!view.do?key=" + s(e, "key");
    }

    private String colleState(Req r, String key) {
        State.User u = srv.user(r);
        if (u != null) {
            for (State.Fav f : srv.st.favs) {
                if (f.userKey.equals(u.key) && f.productId.equals(key)) {
                    return "001";
                }
            }
        }
        return "000";
    }

    /** For the child's sex and age: an item names none, or the one asked for. */
    private static boolean fits(Map<String, Object> e, Req r) {
        return (s(e, "regiSex").isEmpty() || r.p("regiSex").isEmpty() || s(e, "regiSex").equals(r.p("regiSex")))
                && (s(e, "regiAge").isEmpty() || r.p("regiAge").isEmpty() || s(e, "regiAge").equals(r.p("regiAge")));
    }

    private static boolean same(Req r, String field, Map<String, Object> e) {
        return r.p(field).isEmpty() || r.p(field).equals(s(e, field));
    }

    private static boolean located(Req r) {
        return r.dbl("userLat") != 0 || r.dbl("userLng") != 0;
    }

    private static double km(Req r, Map<String, Object> a) {
        double lat1 = Math.toRadians(r.dbl("userLat"));
        double lat2 = Math.toRadians(Double.parseDouble(s(a, "lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(s(a, "lng")) - r.dbl("userLng"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double round(double km) {
        return Math.round(km * 10) / 10.0;
    }

    private static String distanceText(Req r, Map<String, Object> a) {
        return located(r) ? String.valueOf(round(km(r, a))) : "";
    }

    private static Map<String, Object> nearest(Req r, Map<String, Object> mer) {
        List<Map<String, Object>> addresses = new ArrayList<>(list(mer, "addresses"));
        byDistanceOfAddress(r, addresses);
        return addresses.get(0);
    }

    private static void byDistance(Req r, List<Map<String, Object>> mers) {
        if (located(r)) {
            mers.sort(Comparator.comparingDouble(mer -> km(r, nearest(r, mer))));
        }
    }

    private static void byDistanceOfAddress(Req r, List<Map<String, Object>> addresses) {
        if (located(r)) {
            addresses.sort(Comparator.comparingDouble(a -> km(r, a)));
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key) {
        for (Map<String, Object> e : l) {
            if (s(e, "key").equals(key)) {
                return e;
            }
        }
        return null;
    }

    /** A field as text, "" when absent; whole numbers without ".0". */
    static String s(Map<String, Object> e, String key) {
        Object v = e == null ? null : e.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    static int n(Map<String, Object> e, String key) {
        try {
            return Integer.parseInt(s(e, key));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> e, String key) {
        Object v = e == null ? null : e.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> e, String key) {
        return (Map<String, Object>) e.get(key);
    }
}
