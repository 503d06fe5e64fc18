// Part of the server stand-in (stands in for the app's server, which cannot be had): accounts and what
// belongs to them: SMS codes (printed on stdout in place of an SMS gateway), registration, login,
// profile changes, passwords, messages, addresses, favourites and the coin check-in with its ledger.
package stubserver;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.YlmServer.bad;
import static stubserver.YlmServer.m;
import static stubserver.YlmServer.none;
import static stubserver.YlmServer.ok;
import static stubserver.YlmServer.okMsg;
import static stubserver.YlmServer.one;
import static stubserver.YlmServer.paged;

final class Accounts {

    private final YlmServer srv;
    private final State st;
    private final SecureRandom random = new SecureRandom();

    Accounts(YlmServer srv) {
        this.srv = srv;
        this.st = srv.st;
    }

    void register(Map<String, YlmServer.Route> routes) {
        routes.put("sys/send-msg!sendMsg.do", this::sendCode);
        routes.put("appuser/a-user!saveAUser.do", this::registerUser);
        routes.put("appuser/a-user!userLogin.do", r -> {
            State.User u = srv.user(r);
            if (u == null) {
                return none("该手机号还没有注册");
            }
            if (!u.password.equalsIgnoreCase(r.p("password"))) {
                return none("密码错误");
            }
            return answerUser(r, u, "登录成功");
        });
        routes.put("appuser/a-user!getAUser.do", r -> withUser(r, u -> answerUser(r, u, "成功")));
        routes.put("appuser/a-user!updateUserBirthday.do", r -> withUser(r, u -> {
            String day = r.p("babyBirthday");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                f.parse(day);
            } catch (ParseException e) {
                return bad("日期格式不正确");
            }
            u.birthday = day;
            return answerUser(r, u, "修改成功");
        }));
        routes.put("appuser/a-user!updateUserSex.do", r -> withUser(r, u -> {
            if (!r.p("regiSex").equals("00M") && !r.p("regiSex").equals("00W")) {
                return bad("性别不正确");
            }
            u.sex = r.p("regiSex");
            return answerUser(r, u, "修改成功");
        }));
        routes.put("appuser/a-user!updateUserNice.do", r -> withUser(r, u -> {
            if (r.p("regiNice").isEmpty()) {
                return bad("昵称不能为空");
            }
            u.nick = r.p("regiNice");
            return answerUser(r, u, "修改成功");
        }));
        routes.put("appuser/a-user!updateUserPhone.do", r -> withUser(r, u -> {
            String phone = r.p("newPhone");
            if (!phone.matches("1\\d{10}")) {
                return bad("手机号码格式不正确");
            }
            if (st.userByPhone(phone) != null) {
                return none("该手机号已被使用");
            }
            if (!st.useCode(phone, r.p("authCode"))) {
                return none("验证码错误");
            }
            u.phone = phone;
            return answerUser(r, u, "手机号修改成功");
        }));
        routes.put("appuser/a-user!updateUserImg.do", r -> withUser(r, u -> {
            if (r.files.isEmpty()) {
                return bad("请选择头像");
            }
            Req.Upload f = r.files.values().iterator().next();
            u.img = st.saveFile(f.filename, f.bytes);
            return answerUser(r, u, "头像上传成功");
        }));
        routes.put("appuser/a-user!updateUserPassword.do", r -> withUser(r, u -> {
            if (!u.password.equalsIgnoreCase(r.p("oldPassword"))) {
                return none("原密码错误");
            }
            if (r.p("password").isEmpty()) {
                return bad("新密码不能为空");
            }
            u.password = r.p("password");
            return okMsg("密码修改成功");
        }));
        routes.put("appuser/a-user!forgetPassword.do", r -> {
            State.User u = srv.user(r);
            if (u == null) {
                return none("该手机号还没有注册");
            }
            if (r.p("regiPassword").isEmpty()) {
                return bad("新密码不能为空");
            }
            if (!st.useCode(u.phone, r.p("authCode"))) {
                return none("验证码错误");
            }
            u.password = r.p("regiPassword");
            return okMsg("密码重置成功");
        });

        routes.put("appuser/a-user!getAUserMessage.do", r -> withUser(r, u -> {
            List<Object> out = new ArrayList<>();
            for (State.Msg msg : st.messages) {
                if (msg.userKey.equals(u.key)) {
                    out.add(m("messageKey", msg.key, "messageContent", msg.content, "createTime", msg.time));
                }
            }
            return paged(out, r);
        }));
        routes.put("appuser/a-user!deleteAUserMessage.do", r -> withUser(r, u -> {
            String key = r.p("messageKey");
            int removed = 0;
            for (Iterator<State.Msg> it = st.messages.iterator(); it.hasNext(); ) {
                State.Msg msg = it.next();
                if (msg.userKey.equals(u.key) && (key.isEmpty() || key.equals(msg.key))) {
                    it.remove();
                    removed++;
                }
            }
            return removed == 0 ? none("没有可删除的消息") : okMsg("删除成功");
        }));

        routes.put("appuser/a-user-address!listUserAddress.do", r -> withUser(r, u -> {
            List<Object> out = new ArrayList<>();
            for (State.Address a : st.addresses) {
                if (a.userKey.equals(u.key)) {
                    out.add(m("key", a.key, "realname", a.realname, "phoneNumber", a.phoneNumber, "addressPro", a.pro,
                            "addressCity", a.city, "addressCounty", a.county, "detailedAddress", a.detail, "isDefault", a.isDefault));
                }
            }
            return out.isEmpty() ? none("还没有收货地址") : ok(out);
        }));
        routes.put("appuser/a-user-address!saveOrUpdAddress.do", r -> withUser(r, u -> {
            for (String need : new String[]{"realname", "phoneNumber", "addressPro", "addressCity", "detailedAddress"}) {
                if (r.p(need).isEmpty()) {
                    return bad("请填写完整的地址信息");
                }
            }
            State.Address a = null;
            if (!r.p("addressId").isEmpty()) {
                a = address(r.p("addressId"));
                if (a == null || !a.userKey.equals(u.key)) {
                    return none("没有找到该地址");
                }
            }
            boolean created = a == null;
            if (created) {
                a = new State.Address();
                a.key = st.next("AD");
                a.userKey = u.key;
                st.addresses.add(a);
            }
            a.realname = r.p("realname");
            a.phoneNumber = r.p("phoneNumber");
            a.pro = r.p("addressPro");
            a.city = r.p("addressCity");
            a.county = r.p("addressCounty");
            a.detail = r.p("detailedAddress");
            a.isDefault = "001".equals(r.p("isDefault")) ? "001" : "000";
            if (a.isDefault.equals("001")) {
                for (State.Address other : st.addresses) {
                    if (other != a && other.userKey.equals(u.key)) {
                        other.isDefault = "000";
                    }
                }
            }
            return okMsg(created ? "添加成功" : "修改成功");
        }));
        routes.put("appuser/a-user-address!deleteAddress.do", r -> {
            State.Address a = address(r.p("addressKey"));
            if (a == null) {
                return none("没有找到该地址");
            }
            st.addresses.remove(a);
            return okMsg("删除成功");
        });

        routes.put("appuser/a-user-colle-record!saveUserColle.do", r -> withUser(r, u -> {
            String id = r.p("productId");
            if (srv.cat.summary(r, id) == null) {
                return none("没有找到要收藏的内容");
            }
            for (State.Fav f : st.favs) {
                if (f.userKey.equals(u.key) && f.productId.equals(id)) {
                    return okMsg("已收藏");
                }
            }
            State.Fav f = new State.Fav();
            f.userKey = u.key;
            f.productId = id;
            f.collectType = r.p("collectType");
            f.time = State.now();
            st.favs.add(0, f);
            return okMsg("收藏成功");
        }));
        routes.put("appuser/a-user-colle-record!deleteUserColle.do", r -> withUser(r, u -> {
            boolean removed = false;
            for (Iterator<State.Fav> it = st.favs.iterator(); it.hasNext(); ) {
                State.Fav f = it.next();
                if (f.userKey.equals(u.key) && f.productId.equals(r.p("productId"))
                        && (r.p("collectType").isEmpty() || r.p("collectType").equals(f.collectType))) {
                    it.remove();
                    removed = true;
                }
            }
            return removed ? okMsg("已取消收藏") : none("没有收藏该内容");
        }));
        routes.put("appuser/a-user-colle-record!listColleRecord.do", r -> withUser(r, u -> {
            List<Object> out = new ArrayList<>();
            for (State.Fav f : st.favs) {
                Map<String, Object> sum = f.userKey.equals(u.key) ? srv.cat.summary(r, f.productId) : null;
                if (sum != null) {
                    out.add(m("productId", f.productId, "collectType", f.collectType, "title", sum.get("title"),
                            "imgUrl", sum.get("imgUrl"), "collTime", f.time));
                }
            }
            return paged(out, r);
        }));

        // 204 here means "signed already" to the app, so an unknown user is a 400
        routes.put("appuser/a-user-mb!getUserMbToday.do", r -> srv.user(r) == null ? bad("请先登录")
                : State.today().equals(srv.user(r).lastSign) ? none("今日已签到") : okMsg("今日未签到"));
        routes.put("appuser/a-user-mb!saveUserSing.do", r -> withUser(r, u -> {
            if (State.today().equals(u.lastSign)) {
                return none("今日已签到");
            }
            int num = srv.cat.coins("sign");
            u.lastSign = State.today();
            st.coins(u, num, "每日签到");
            return answerOne(m("regiMb", u.coins, "mbNum", num), "签到成功");
        }));
        routes.put("appuser/a-user-mb!listUserSing.do", r -> withUser(r, u -> {
            List<Object> out = new ArrayList<>();
            for (State.Coin c : u.ledger) {
                out.add(m("mbNum", (c.num > 0 ? "+" : "") + c.num, "source", c.source, "collTime", c.time));
            }
            return paged(out, r);
        }));
    }

    private Object sendCode(Req r) {
        String phone = r.p("phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            return bad("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone, code);
        System.out.println("[SMS stand-in] to " + phone + ": 您的验证码是 " + code);
        return okMsg("验证码已发送");
    }

    private Object registerUser(Req r) {
        String phone = r.p("regiMobile");
        if (!phone.matches("1\\d{10}") || r.p("regiPassword").isEmpty()) {
            return bad("请输入手机号和密码");
        }
        if (st.userByPhone(phone) != null) {
            return none("该手机号已注册");
        }
        if (!st.useCode(phone, r.p("authCode"))) {
            return none("验证码错误");
        }
        State.User u = new State.User();
        u.key = st.next("U");
        u.number = "YLM" + u.key.substring(1);
        u.phone = phone;
        u.password = r.p("regiPassword");
        u.sex = r.p("regiSex");
        u.nick = "用户" + phone.substring(7);
        do {
            u.shareCode = Long.toString(60466176L + random.nextInt(1000000000), 36).toUpperCase();
        } while (st.userByShareCode(u.shareCode) != null);
        st.users.put(u.key, u);
        st.message(u, "欢迎加入育龙猫！每天签到可以领取萌币，快去看看吧。");
        State.User inviter = r.p("shareCode").isEmpty() ? null : st.userByShareCode(r.p("shareCode"));
        if (inviter != null) {
            int num = srv.cat.coins("invite");
            st.coins(inviter, num, "邀请好友");
            st.message(inviter, "您邀请的好友" + u.nick + "已注册，萌币+" + num);
        }
        return answerUser(r, u, "注册成功");
    }

    private Object answerUser(Req r, State.User u, String msg) {
        return answerOne(m("key", u.key, "regiNumber", u.number, "regiNice", u.nick, "regiMobile", u.phone,
                "regiWx", "", "regiSex", u.sex, "regiMb", u.coins, "regiAge", age(u.birthday),
                "babyBirthday", u.birthday, "imgUrl", u.img.isEmpty() ? "" : r.base + u.img, "shareCode", u.shareCode), msg);
    }

    private static Object answerOne(Object item, String msg) {
        Map<String, Object> out = one(item);
        out.put("msg", msg);
        return out;
    }

    /** The child's age group from the birthday: 001 under six, 002 six and over. */
    private static String age(String birthday) {
        if (birthday.isEmpty()) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        } catch (ParseException e) {
            return "";
        }
        Calendar sixth = (Calendar) born.clone();
        sixth.add(Calendar.YEAR, 6);
        return Calendar.getInstance().before(sixth) ? "001" : "002";
    }

    private State.Address address(String key) {
        for (State.Address a : st.addresses) {
            if (a.key.equals(key)) {
                return a;
            }
        }
        return null;
    }

    interface UserRoute {
        Object answer(State.User u) throws Exception;
    }

    /** Runs the route for the user named by regiMobile, or refuses when there is none. */
    private Object withUser(Req r, UserRoute route) throws Exception {
        State.User u = srv.user(r);
        return u == null ? none("请先登录") : route.answer(u);
    }
}
