// Part of the server stand-in (stands in for the app's server, which cannot be had): what it holds in
// memory while it runs and the app's own calls change: accounts, SMS codes, addresses, favourites,
// messages, coin ledgers, comments, likes, recordings, orders and uploaded files.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final class User {
        String key;
        String number;
        String phone;
        String password;   // the MD5 hex the app sends
        String nick = "";
        String sex = "";
        String birthday = "";
        String img = "";   // a path under the server ("files/up/..."), "" for none
        String shareCode;
        int coins;
        String lastSign = "";
        final List<Coin> ledger = new ArrayList<>();
    }

    static final class Coin {
        int num;
        String source;
        String time;
    }

    static final class Address {
        String key;
        String userKey;
        String realname;
        String phoneNumber;
        String pro;
        String city;
        String county;
        String detail;
        String isDefault;
    }

    static final class Fav {
        String userKey;
        String productId;
        String collectType;
        String time;
    }

    static final class Msg {
        String key;
        String userKey;
        String content;
        String time;
    }

    static final class Comment {
        String key;
        String userKey;
        String equipKey;
        String projectType;
        String content;
        String level;
        String orderKey;
        String time;
        final List<String> imgs = new ArrayList<>();
    }

    static final class Recording {
        String key;
        String userKey;    // null for the catalogue's recordings
        String title;
        String audioName;
        String file;
        String img;
        int views;
        String time;
    }

    static final class Order {
        String key;
        String code;
        String userKey;
        String payType;
        String projectType;
        String projectKey;
        String priceKey;
        int num;
        String price;
        String contact;
        String telephone;
        String date;
        String state = "00A";
        int mbNum;
        String signJson;
        String quitKey;    // set once a refund is asked for
        String quitReason;
        String quitTime;
        boolean deleted;
    }

    static final class File {
        final byte[] bytes;
        final String type;

        File(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();       // by key
    final Map<String, String> codes = new HashMap<>();           // phone -> last SMS code
    final List<Address> addresses = new ArrayList<>();
    final List<Fav> favs = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Set<String> likes = new HashSet<>();                   // userKey + "|" + equipKey
    final List<Recording> recordings = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, File> files = new HashMap<>();             // "files/up/..." -> content
    final Map<String, Integer> views = new HashMap<>();          // product key -> views
    final Map<String, Integer> searches = new HashMap<>();       // search text -> times searched
    private int seq = 1000;

    String next(String prefix) {
        return prefix + (++seq);
    }

    User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByShareCode(String code) {
        for (User u : users.values()) {
            if (u.shareCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    void message(User u, String content) {
        Msg m = new Msg();
        m.key = next("MSG");
        m.userKey = u.key;
        m.content = content;
        m.time = now();
        messages.add(0, m);
    }

    void coins(User u, int num, String source) {
        Coin c = new Coin();
        c.num = num;
        c.source = source;
        c.time = now();
        u.ledger.add(0, c);
        u.coins += num;
    }

    /** The code sent to the phone, used up when it matches. */
    boolean useCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent != null && sent.equals(code)) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    String saveFile(String name, byte[] bytes) {
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "files/up/" + next("F") + "_" + safe;
        files.put(path, new File(bytes, Media.type(safe)));
        return path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }
}
