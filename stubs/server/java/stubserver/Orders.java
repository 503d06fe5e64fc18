// Part of the server stand-in (stands in for the app's server, which cannot be had): activity orders
// (created unpaid with the Alipay or WeChat parameters; paid only through the payment provider's
// notification order/order-form!alipayNotify.do), cancelling, deleting, refunds, and the uploads:
// comments and evaluations with their pictures, likes, and the children's recordings.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Catalogue.s;
import static stubserver.YlmServer.bad;
import static stubserver.YlmServer.m;
import static stubserver.YlmServer.none;
import static stubserver.YlmServer.okMsg;
import static stubserver.YlmServer.one;
import static stubserver.YlmServer.paged;

final class Orders {

    /** The merchant account the WeChat parameters name, and the key they are signed with. */
    private static final String WX_APPID = "wx5f1e0ylmstandin";
    private static final String WX_PARTNER = "1900000109";
    private static final String WX_KEY = "ylm-stand-in-wechat-api-key";

    private final YlmServer srv;
    private final State st;
    private String alipayKey;

    Orders(YlmServer srv) {
        this.srv = srv;
        this.st = srv.st;
    }

    void register(Map<String, YlmServer.Route> routes) {
        routes.put("order/order-form!getOrderKey.do", this::createOrder);
        // Only out_trade_no and trade_status are read from the notification; Alipay's asynchronous
        // notifications also carry sign and sign_type, which the receiving merchant server
        // verifies against Alipay's public key, and this stub reads neither of them.
        routes.put("order/order-form!alipayNotify.do", r -> {
            State.Order o = st.orders.get(r.p("out_trade_no"));
            String status = r.p("trade_status");
            if (o == null || !(status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"))) {
                return text("fail");
            }
            if (o.state.equals("00A")) {
                o.state = "00B";
                State.User u = st.users.get(o.userKey);
                if (u != null) {
                    if (o.mbNum > 0) {
                        st.coins(u, o.mbNum, "活动报名");
                    }
                    st.message(u, "您已成功报名「" + title(o) + "」，订单号" + o.code + "。");
                }
            }
            return text("success");
        });
        routes.put("order/order-form!listOrderForm.do", r -> withUser(r, u -> {
            String wanted = r.p("orderState");
            List<Object> out = new ArrayList<>();
            for (State.Order o : newestFirst()) {
                String state = state(o);
                boolean match = wanted.isEmpty() || wanted.equals(state)
                        // awaiting evaluation: the paid orders, and the evaluated ones (to add to)
                        || wanted.equals("00H") && Arrays.asList("00B", "00I").contains(state);
                if (o.userKey.equals(u.key) && !o.deleted && match) {
                    out.add(order(r, o));
                }
            }
            return paged(out, r);
        }));
        routes.put("order/order-form!view.do", r -> {
            State.Order o = st.orders.get(r.p("key"));
            return o == null || o.deleted ? none("没有找到该订单") : one(order(r, o));
        });
        routes.put("order/order-form!cancelOrder.do", r -> {
            State.Order o = st.orders.get(r.p("orderKey"));
            if (o == null || o.deleted || !o.state.equals("00A")) {
                return none("该订单不能取消");
            }
            o.state = "00C";
            return okMsg("订单已取消");
        });
        routes.put("order/order-form!deleteOrder.do", r -> {
            State.Order o = st.orders.get(r.p("orderKey"));
            if (o == null || o.deleted || !Arrays.asList("00C", "00F", "00I").contains(state(o))) {
                return none("该订单不能删除");
            }
            o.deleted = true;
            return okMsg("订单已删除");
        });

        routes.put("order/order-quit!saveOrderQuit.do", r -> withUser(r, u -> {
            State.Order o = st.orders.get(r.p("orderKey"));
            if (o == null || o.deleted || !o.userKey.equals(u.key) || !state(o).equals("00B")) {
                return none("该订单不能申请退款");
            }
            if (r.p("quitReason").isEmpty()) {
                return bad("请填写退款原因");
            }
            o.quitKey = st.next("Q");
            o.quitReason = r.p("quitReason");
            o.quitTime = State.now();
            o.state = "00D";
            st.message(u, "您的订单" + o.code + "已申请退款，等待审核。");
            return okMsg("退款申请已提交");
        }));
        routes.put("order/order-quit!listOrderQuit.do", r -> withUser(r, u -> {
            List<Object> out = new ArrayList<>();
            for (State.Order o : newestFirst()) {
                if (o.userKey.equals(u.key) && o.quitKey != null && !o.deleted
                        && (r.p("orderState").isEmpty() || r.p("orderState").equals(o.state))) {
                    out.add(m("orderKey", o.key, "quitKey", o.quitKey, "quitState", o.state, "quitReason", o.quitReason,
                            "createTime", o.quitTime, "quitData", orderData(r, o)));
                }
            }
            return paged(out, r);
        }));
        routes.put("order/order-quit!view.do", r -> {
            State.Order o = st.orders.get(r.p("orderKey"));
            if (o == null || o.quitKey == null) {
                return none("没有找到退款申请");
            }
            return one(m("orderKey", o.key, "orderCode", o.code, "quitKey", o.quitKey, "quitState", o.state,
                    "quitReason", o.quitReason, "createTime", o.quitTime, "quitData", orderData(r, o)));
        });

        routes.put("upload", this::upload);
        routes.put("order/o-evaluate!listOEvaluate.do", r -> {
            List<Object> out = new ArrayList<>();
            for (State.Comment c : st.comments) {
                if (c.equipKey.equals(r.p("equipKey")) && (r.p("projectType").isEmpty() || r.p("projectType").equals(c.projectType))) {
                    State.User u = st.users.get(c.userKey);
                    List<Object> imgs = new ArrayList<>();
                    for (String path : c.imgs) {
                        imgs.add(r.base + path);
                    }
                    out.add(m("key", c.key, "regiNice", u.nick, "userImgUrl", u.img.isEmpty() ? "" : r.base + u.img,
                            "content", c.content, "level", c.level, "time", c.time, "imgUrls", imgs, "rContent", "", "rtime", ""));
                }
            }
            return paged(out, r);
        });
        routes.put("appuser/a-user-thumb-record!thumbsInfo.do", r -> withUser(r, u -> {
            if (srv.cat.summary(r, r.p("equipKey")) == null) {
                return none("没有找到该内容");
            }
            String like = u.key + "|" + r.p("equipKey");
            if (r.p("thumbState").equals("001")) {
                st.likes.add(like);
                return okMsg("点赞成功");
            }
            st.likes.remove(like);
            return okMsg("已取消点赞");
        }));

        routes.put("bs/bs-audio-info!listBsAudioInfo.do", r -> {
            State.User u = srv.user(r);
            boolean mine = r.p("infoState").equals("00B");
            if (mine && u == null) {
                return none("请先登录");
            }
            List<Object> out = new ArrayList<>();
            for (State.Recording rec : st.recordings) {
                if (!mine || u.key.equals(rec.userKey)) {
                    out.add(m("key", rec.key, "title", rec.title, "audioName", rec.audioName, "imgUrl", r.base + rec.img,
                            "views", String.valueOf(rec.views), "thumbNum", String.valueOf(likes(rec.key)),
                            "evalNum", String.valueOf(commentCount(rec.key)), "createTime", rec.time));
                }
            }
            return paged(out, r);
        });
        routes.put("bs/bs-audio-info!view.do", r -> {
            State.Recording rec = recording(r.p("key"));
            if (rec == null) {
                return none("没有找到该录音");
            }
            rec.views++;
            State.User u = srv.user(r);
            return one(m("key", rec.key, "title", rec.title, "audioName", rec.audioName, "file", r.base + rec.file,
                    "imgUrl", r.base + rec.img, "views", String.valueOf(rec.views),
                    "thumbState", u != null && st.likes.contains(u.key + "|" + rec.key) ? "001" : "000",
                    "thumbNum", String.valueOf(likes(rec.key)), "evalNum", String.valueOf(commentCount(rec.key))));
        });
        routes.put("bs/bs-audio-info!deleteBsAudioInfo.do", r -> {
            State.Recording rec = recording(r.p("key"));
            if (rec == null || rec.userKey == null) {
                return none("该录音不能删除");
            }
            st.recordings.remove(rec);
            return okMsg("删除成功");
        });
    }

    // ---- orders ------------------------------------------------------------------------------

    private Object createOrder(Req r) throws Exception {
        State.User u = srv.user(r);
        if (u == null) {
            return none("请先登录");
        }
        String payType = r.p("payType");
        if (!payType.equals("00A") && !payType.equals("00B")) {
            return bad("请选择支付方式");
        }
        if (r.p("orderContact").isEmpty() || r.p("orderTelephone").isEmpty()) {
            return bad("请填写联系人和电话");
        }
        Map<String, Object> a = srv.cat.activity(r.p("projectKey"));
        if (a == null) {
            return none("没有找到该活动");
        }
        if (!Catalogue.proState(a).equals("00B")) {
            return none("该活动当前不能报名");
        }
        Map<String, Object> pack = null;
        for (Map<String, Object> p : Catalogue.list(a, "packages")) {
            if (s(p, "productKey").equals(r.p("priceKey"))) {
                pack = p;
            }
        }
        if (pack == null) {
            return none("请选择套餐");
        }
        int num = Math.max(1, r.num("vegetableNum", 1));
        BigDecimal price = new BigDecimal(s(pack, "productPrice")).multiply(BigDecimal.valueOf(num));
        State.Order o = new State.Order();
        o.key = st.next("O");
        o.code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.key.substring(1);
        o.userKey = u.key;
        o.payType = payType;
        o.projectType = r.p("projectType").isEmpty() ? "200" : r.p("projectType");
        o.projectKey = s(a, "key");
        o.priceKey = s(pack, "productKey");
        o.num = num;
        o.price = price.stripTrailingZeros().toPlainString();
        o.contact = r.p("orderContact");
        o.telephone = r.p("orderTelephone");
        o.date = State.now();
        int perCoin = Math.max(1, srv.cat.coins("yuanPerCoin"));
        o.mbNum = price.divide(BigDecimal.valueOf(perCoin), 0, RoundingMode.DOWN).intValue();
        Map<String, Object> pay;
        if (payType.equals("00A")) {
            String timestamp = State.now();
            o.signJson = YlmServer.GSON.toJson(m("privateKey", alipayKey(), "timestamp", timestamp));
            pay = m("privateKey", alipayKey(), "mbNum", o.mbNum, "orderId", o.key, "timestamp", timestamp);
        } else {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // The prepay id is built here from the order code without any request to WeChat Pay;
            // in WeChat Pay the prepayid is returned by WeChat to the merchant's unified-order
            // request, so this value is not one WeChat has issued.
            String prepay = "wx" + o.code;
            String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER
                    + "&prepayid=" + prepay + "&timestamp=" + timestamp + "&key=" + WX_KEY).toUpperCase();
            Map<String, Object> wx = m("appid", WX_APPID, "partnerid", WX_PARTNER, "prepayid", prepay,
                    "noncestr", nonce, "timestamp", timestamp, "sign", sign);
            o.signJson = YlmServer.GSON.toJson(wx);
            pay = m("mbNum", o.mbNum);
            pay.putAll(wx);
        }
        st.orders.put(o.key, o);
        Map<String, Object> out = one(pay);
        out.put("msg", "订单已创建");
        return out;
    }

    /** The state shown: a paid order whose activity is over is waiting for its evaluation (00H). */
    private String state(State.Order o) {
        Map<String, Object> a = srv.cat.activity(o.projectKey);
        if (o.state.equals("00B") && a != null && Catalogue.n(a, "endInDays") < 0) {
            return "00H";
        }
        return o.state;
    }

    private Map<String, Object> order(Req r, State.Order o) {
        return m("orderKey", o.key, "orderCode", o.code, "orderDate", o.date, "orderPrice", o.price,
                "orderState", state(o), "payType", o.payType, "signJson", o.signJson, "orderNum", String.valueOf(o.num),
                "orderContact", o.contact, "orderTelephone", o.telephone, "orderData", orderData(r, o));
    }

    private List<Object> orderData(Req r, State.Order o) {
        Map<String, Object> a = srv.cat.activity(o.projectKey);
        String pack = "";
        for (Map<String, Object> p : Catalogue.list(a, "packages")) {
            if (s(p, "productKey").equals(o.priceKey)) {
                pack = s(p, "productZk");
            }
        }
        List<Object> out = new ArrayList<>();
        out.add(m("title", s(a, "title"), "imgUrl", srv.cat.img(r, a), "price", o.price, "address", s(a, "address"),
                "desc", pack + (o.num > 1 ? " ×" + o.num : ""),
                "startTime", State.day(Catalogue.n(a, "startInDays")), "endTime", State.day(Catalogue.n(a, "endInDays")),
                "projectType", o.projectType, "projectKey", o.projectKey));
        return out;
    }

    private String title(State.Order o) {
        return s(srv.cat.activity(o.projectKey), "title");
    }

    private List<State.Order> newestFirst() {
        List<State.Order> l = new ArrayList<>(st.orders.values());
        java.util.Collections.reverse(l);
        return l;
    }

    static String stateName(String state) {
        switch (state) {
            case "00D":
                return "审核中";
            case "00E":
                return "退款中";
            case "00F":
                return "退款成功";
            case "00G":
                return "退款失败";
            default:
                return state;
        }
    }

    /** The private key (PKCS8, base64) the app signs its Alipay order with; one per run. */
    private String alipayKey() throws Exception {
        if (alipayKey == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            alipayKey = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
        }
        return alipayKey;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- uploads: comments, evaluations, recordings --------------------------------------------

    private Object upload(Req r) {
        State.User u = srv.user(r);
        if (u == null) {
            return none("请先登录");
        }
        String type = r.p("type");
        if (type.equals("600")) {
            if (r.p("content").isEmpty()) {
                return bad("请输入评论内容");
            }
            if (srv.cat.summary(r, r.p("equipKey")) == null) {
                return none("没有找到要评论的内容");
            }
            State.Order o = null;
            if (!r.p("orderKey").isEmpty()) {
                o = st.orders.get(r.p("orderKey"));
                if (o == null || !o.userKey.equals(u.key) || !Arrays.asList("00B", "00H", "00I").contains(state(o))) {
                    return none("该订单不能评价");
                }
                o.state = "00I";
            }
            State.Comment c = new State.Comment();
            c.key = st.next("E");
            c.userKey = u.key;
            c.equipKey = r.p("equipKey");
            c.projectType = r.p("projectType");
            c.content = r.p("content");
            c.level = r.p("level");
            c.orderKey = r.p("orderKey");
            c.time = State.now();
            for (Req.Upload f : r.files.values()) {
                c.imgs.add(st.saveFile(f.filename, f.bytes));
            }
            st.comments.add(0, c);
            return okMsg(o == null ? "评论成功" : "评价成功");
        } else if (type.equals("400")) {
            Req.Upload audio = r.files.get("fileStr");
            if (audio == null || audio.bytes.length == 0) {
                return bad("请上传录音");
            }
            if (r.p("title").isEmpty()) {
                return bad("请填写标题");
            }
            State.Recording rec = new State.Recording();
            rec.key = st.next("R");
            rec.userKey = u.key;
            rec.title = r.p("title");
            rec.audioName = r.p("audioName").isEmpty() ? u.nick : r.p("audioName");
            rec.file = st.saveFile(audio.filename, audio.bytes);
            Req.Upload cover = r.files.get("imgStr");
            rec.img = cover == null ? "files/img/" + rec.key + ".png" : st.saveFile(cover.filename, cover.bytes);
            rec.time = State.now();
            st.recordings.add(0, rec);
            return okMsg("发布成功");
        }
        return bad("未知的上传类型");
    }

    private State.Recording recording(String key) {
        for (State.Recording rec : st.recordings) {
            if (rec.key.equals(key)) {
                return rec;
            }
        }
        return null;
    }

    private int likes(String key) {
        int n = 0;
        for (String like : st.likes) {
            if (like.endsWith("|" + key)) {
                n++;
            }
        }
        return n;
    }

    private int commentCount(String key) {
        int n = 0;
        for (State.Comment c : st.comments) {
            if (c.equipKey.equals(key)) {
                n++;
            }
        }
        return n;
    }

    private static YlmServer.Raw text(String s) {
        return new YlmServer.Raw(s.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
    }

    interface UserRoute {
        Object answer(State.User u) throws Exception;
    }

    private Object withUser(Req r, UserRoute route) throws Exception {
        State.User u = srv.user(r);
        return u == null ? none("请先登录") : route.answer(u);
    }
}
