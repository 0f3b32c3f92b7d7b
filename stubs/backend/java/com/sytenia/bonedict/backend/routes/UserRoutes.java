/*
 * Stand-in for the app's server: the user area's paths (the "me" tab, profiles, follows, friends,
 * notifications, areas/hospitals, points, orders and payment requests, invoices, coupons, attendees,
 * annual VIP, subscriptions, gifts, team-up challenge and rehab teams, product centre, collections,
 * browsing history). Only paths no other area
 * registered are added (this class loads last).
 *
 * Tables (Backend.get().store(); users is CoreRoutes'):
 *   attentions     {userId, attentionUserId, createTime}: userId follows attentionUserId
 *   userLikes      {userId, likedUserId}
 *   notifications  {gid, userId (receiver, "*" = everyone), type (1 fans' posts, 2 comments, 3 likes,
 *                  4 system), subType, objectGid, title, content, url, pics, createTime, isRead,
 *                  attendUserGid, attendUserName, attendUserAvatars}; other areas add rows the same way
 *   announcements  seed: {gid, category ("10" = me-tab banner), pic, type, typestr, url, title, ...}
 *   areas, hospitals  seed: {code, name, parentCode, level} / {gid, name, areaCode}
 *   coupons        {gid, userId, couponCode, discount, accomplish, beginTime, endTime, type, inuse
 *                  ("0" usable, "1" used, "2" expired), status (= inuse)}; seed rows with userId "*"
 *                  are handed to every user on first look-up
 *   orders         {gid, orderNum, userId, type (2 offline course, 4 video, 5 annual VIP, 6 column,
 *                  7 study week, 8 learning challenge, 10 goods), status (0 cancelled, 1 unpaid,
 *                  2 paid), payStatus (0/1), price, totalPrice, ... per type}
 *   invoices, orderPersons (attendees), scoreAddresses, scoreOrders, scoreHistory, signIns,
 *   scoreGoods (seed), scoreRules (seed), userTasks, invitations, gifts, teams (rehab),
 *   activityTeams (team-up challenge), teamActivities (seed); brands, products (seed), productFavs,
 *   browseHistory (UserBrowseRoutes)
 * Billing: /SD/reward/getAliOrderInfo and /SD/reward/getWXPayReq hand out payment requests only; the
 * order stays unpaid. markPaid(orderNum) is for test code (the pay providers' callback); the free path
 * /SD/reward/freePayCallBack completes orders whose price is 0.
 */
package com.sytenia.bonedict.backend.routes;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Routes;
import com.sytenia.bonedict.backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserRoutes implements Routes {

    private Backend b;

    /** Registers the path unless another area already serves it. */
    private void r(String path, Handler h) {
        if (!b.hasRoute(path)) {
            b.route(path, h);
        }
    }

    @Override
    public void register(Backend backend) {
        this.b = backend;
        profile();
        social();
        notifications();
        points();
        orders();
        teams();
        browse();
    }

    // =====================================================================================
    // helpers

    private Store s() {
        return b.store();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String str(Object o, String def) {
        return o == null || String.valueOf(o).isEmpty() ? def : String.valueOf(o);
    }

    static int num(Object o) {
        return CoreRoutes.toInt(o);
    }

    static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String now() {
        return CoreRoutes.now();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    private Map<String, Object> user(String uid) {
        return CoreRoutes.user(b, uid);
    }

    /** A coupon for any order (type 2), a month to use, under the code of the points record that gave it. */
    private void giveCoupon(String uid, String code, String discount, String accomplish) {
        s().insert("coupons", map("userId", uid, "couponCode", code, "discount", discount, "accomplish", accomplish,
                "beginTime", today(), "endTime", day(30), "type", "2", "inuse", "0", "status", "0"));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static boolean blankOr(String v) {
        return blank(v);
    }

    Map<String, Object> userRow(String uid) {
        return user(uid);
    }

    static String displayNameOf(Map<String, Object> u) {
        return displayName(u);
    }

    private static String displayName(Map<String, Object> u) {
        if (u == null) return "";
        String real = str(u.get("realName"));
        return real.isEmpty() ? str(u.get("name")) : real;
    }

    static final int LOTTERY_COST = 20;
    /** The lottery's prizes in turn: {type, name, pic, objectGid, subType} (types as lotteryDrawSuccess reads them). */
    private static final String[][] LOTTERY_POOL = {
            {"4", "10元优惠券", "lottery_coupon", "", ""},
            {"2", "骨科手术图谱", "lottery_book", "", ""},
            {"3", "全膝关节置换术的规范化操作", "course-1", "course-1", "1"},
            {"5", "体验课一节", "lottery_course", "", ""}};

    /** The user's points balance. */
    private int score(Map<String, Object> u) {
        return u == null ? 0 : num(u.get("score"));
    }

    /** Adds points (negative to spend) with a history row; false when the balance is too low. */
    boolean addScore(String uid, int delta, String source) {
        Map<String, Object> u = user(uid);
        if (u == null) return false;
        synchronized (u) {
            int now = score(u);
            if (now + delta < 0) return false;
            u.put("score", now + delta);
        }
        s().insert("scoreHistory", map("userId", uid, "source", source, "score", delta, "time", now()));
        return true;
    }

    private boolean follows(String uid, String other) {
        return uid != null && s().filter("attentions",
                r -> Store.same(r.get("userId"), uid) && Store.same(r.get("attentionUserId"), other)).size() > 0;
    }

    /** "0" not followed, "1" followed, "2" both follow each other (as the follow lists read it). */
    private String followStatus(String uid, String other) {
        if (!follows(uid, other)) return "0";
        return follows(other, uid) ? "2" : "1";
    }

    private Map<String, Object> person(Map<String, Object> u, String viewer) {
        String id = str(u.get("userId"));
        return map("userGid", id, "name", displayName(u), "hospital", str(u.get("hospital")),
                "avatars", str(u.get("avatar")), "status", followStatus(viewer, id),
                "myState", follows(viewer, id) ? 1 : 0);
    }

    private List<Map<String, Object>> registeredUsers() {
        return s().filter("users", r -> "1".equals(str(r.get("registerStatus"))));
    }

    static void addNotice(Store store, String userId, int type, String title, String content, String objectGid, Map<String, Object> from) {
        Map<String, Object> n = map("userId", userId, "type", type, "subType", 0, "objectGid", str(objectGid),
                "title", title, "content", content, "url", "", "pics", "", "createTime", now(), "isRead", 0);
        if (from != null) {
            n.put("attendUserGid", str(from.get("userId")));
            n.put("attendUserName", displayName(from));
            n.put("attendUserAvatars", str(from.get("avatar")));
        }
        store.insert("notifications", n);
    }

    // =====================================================================================
    // profile, areas, account

    private void profile() {
        r("/SD/common/areaSelect", req -> {
            int level = req.intParam("level", 1);
            String code = req.param("code", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s().table("areas")) {
                if (num(a.get("level")) != level) continue;
                if (level > 1 && !blank(code) && !Store.same(a.get("parentCode"), code)) continue;
                out.add(map("code", str(a.get("code")), "name", str(a.get("name")), "parentCode", str(a.get("parentCode"))));
            }
            return Backend.ok(out);
        });
        r("/SD/common/hosSelect", req -> {
            String code = req.param("areCode", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : s().table("hospitals")) {
                if (blank(code) || Store.same(h.get("areaCode"), code)) {
                    out.add(map("gid", str(h.get("gid")), "name", str(h.get("name")), "areaCode", str(h.get("areaCode"))));
                }
            }
            return Backend.ok(out);
        });
        // profile edits (several forms share the path: only the fields sent change)
        r("/SD/user/update", req -> {
            Map<String, Object> u = user(req.userId());
            if (u == null) return Backend.notSignedIn();
            String[][] fields = {{"avatars", "avatar"}, {"name", "name"}, {"sex", "sex"}, {"local", "local"},
                    {"descript", "descript"}, {"hospital", "hospital"}, {"jobTitle", "jobTitle"},
                    {"department", "department"}, {"realName", "realName"}, {"major", "major"},
                    {"qq", "qq"}, {"wb", "wb"}, {"unionId", "unionId"}};
            for (String[] f : fields) {
                String v = req.param(f[0]);
                if (v != null) u.put(f[1], v);
            }
            if (req.param("unionId") != null) u.put("wx", req.param("unionId"));
            return Backend.ok();
        });
        r("/SD/user/UpdateRegistMess", req -> {
            Map<String, Object> u = user(req.userId());
            if (u == null) return Backend.notSignedIn();
            for (String f : new String[]{"realName", "major", "hospital", "department", "jobTitle", "sex", "name"}) {
                String v = req.param(f);
                if (v != null) u.put(f, v);
            }
            return Backend.ok();
        });
        r("/SD/user/userAuth", req -> {
            Map<String, Object> u = user(req.userId());
            if (u == null) return Backend.notSignedIn();
            if (blank(req.param("realName"))) return Backend.fail("请填写真实姓名");
            if (blank(req.param("avatars"))) return Backend.fail("请上传证件照片");
            u.put("jobTitle", req.param("jobtitle", str(u.get("jobTitle"))));
            for (String f : new String[]{"sex", "department", "realName", "hospital", "local", "major", "manufacturer", "approvesType"}) {
                String v = req.param(f);
                if (v != null) u.put(f, v);
            }
            u.put("approvePic", req.param("avatars"));
            u.put("approveStatus", "1");
            return Backend.ok();
        });
        r("/SD/user/cancelUser", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> u = user(uid);
            s().delete("users", "userId", uid);
            s().delete("attentions", "userId", uid);
            s().delete("attentions", "attentionUserId", uid);
            String token = req.token();
            if (token != null) b.revoke(token);
            return Backend.ok();
        });
        Handler unbind = req -> {
            Map<String, Object> u = user(req.userId());
            if (u == null) return Backend.notSignedIn();
            if (req.has("qq")) u.put("qq", "");
            if (req.has("wb")) u.put("wb", "");
            if (req.has("wx") || req.has("unionId")) {
                u.put("wx", "");
                u.put("unionId", "");
            }
            return Backend.ok();
        };
        r("/SD/user/unbindWX", unbind);
        r("/SD/manufacturer/selectManufacturer", req -> {
            String name = req.param("name", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s().table("manufacturers")) {
                if (str(m.get("name")).contains(name)) out.add(map("gid", str(m.get("gid")), "name", str(m.get("name"))));
            }
            return Backend.ok(out);
        });
        r("/SD/manufacturer/saveManufacturer", req -> {
            String name = req.param("name");
            if (blank(name)) return Backend.fail("请填写厂商名称");
            if (s().find("manufacturers", "name", name) == null) s().insert("manufacturers", map("name", name));
            return Backend.ok();
        });
        r("/SD/homepage/queryAnnouncement", req -> {
            String category = req.param("category", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : s().table("announcements")) {
                if (blank(category) || Store.same(a.get("category"), category)) out.add(a);
            }
            return Backend.ok(out);
        });
        r("/SD/user/myGift", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            return Backend.ok(s().findAll("gifts", "userId", uid));
        });
        // AcademyRoutes serves this path for live-room prizes (LiveIMFragment); MyGiftActivity claims
        // the prizes of "my gifts" through it too: those are answered here, the rest go on to it.
        final Handler livePrizes = b.handler("/SD/live/getMyGift");
        b.route("/SD/live/getMyGift", req -> {
            Object out = claimGift(req);
            if (out != null) return out;
            return livePrizes != null ? livePrizes.handle(req) : Backend.fail("奖品不存在");
        });
    }

    // =====================================================================================
    // follows, likes, homepage, friends

    private void social() {
        r("/SD/attention/userAttention", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String other = req.param("attentionUserId");
            if (blank(other) || user(other) == null) return Backend.fail("用户不存在");
            if (Store.same(uid, other)) return Backend.fail("不能关注自己");
            if (!follows(uid, other)) {
                s().insert("attentions", map("userId", uid, "attentionUserId", other, "createTime", now()));
            }
            return Backend.ok();
        });
        r("/SD/attention/cancelAttention", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String other = req.param("attentionUserId");
            List<Map<String, Object>> t = s().table("attentions");
            synchronized (t) {
                t.removeIf(row -> Store.same(row.get("userId"), uid) && Store.same(row.get("attentionUserId"), other));
            }
            return Backend.ok();
        });
        r("/SD/attention/userLike", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String other = req.param("likedUserId");
            if (user(other) == null) return Backend.fail("用户不存在");
            List<Map<String, Object>> mine = s().filter("userLikes",
                    row -> Store.same(row.get("userId"), uid) && Store.same(row.get("likedUserId"), other));
            if (mine.isEmpty()) {
                // no notice: the app opens every like row (type 3) as the post its objectGid names
                s().insert("userLikes", map("userId", uid, "likedUserId", other, "createTime", now()));
            } else {
                s().table("userLikes").removeAll(mine);
            }
            return Backend.ok();
        });
        r("/SD/attention/queryPhysicianHome", req -> {
            String viewer = req.userId();
            String id = req.param("attentionUserId");
            Map<String, Object> u = user(id);
            if (u == null) return Backend.fail("用户不存在");
            Map<String, Object> d = map("userId", id, "name", displayName(u), "avatars", str(u.get("avatar")),
                    "annualmembership", str(u.get("annualmembership"), "0"), "jobtitle", str(u.get("jobTitle")),
                    "hospital", str(u.get("hospital")), "department", str(u.get("department")),
                    "local", str(u.get("local")), "major", str(u.get("major")), "descript", str(u.get("descript")),
                    "attentionCount", s().findAll("attentions", "userId", id).size(),
                    "fansCount", s().findAll("attentions", "attentionUserId", id).size(),
                    "likeCount", String.valueOf(s().findAll("userLikes", "likedUserId", id).size()),
                    "likeStatus", viewer != null && !s().filter("userLikes", row -> Store.same(row.get("userId"), viewer)
                            && Store.same(row.get("likedUserId"), id)).isEmpty() ? "1" : "0",
                    "status", follows(viewer, id) ? "1" : "0");
            return Backend.ok(d);
        });
        r("/SD/attention/queryAllAttention", req -> {
            String viewer = req.userId();
            String id = req.param("userId", viewer);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : s().findAll("attentions", "userId", id)) {
                Map<String, Object> u = user(str(a.get("attentionUserId")));
                if (u != null) list.add(person(u, viewer));
            }
            return Backend.ok(map("attentionList", list));
        });
        r("/SD/attention/queryAllFans", req -> {
            String viewer = req.userId();
            String id = req.param("attentionUserId", viewer);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : s().findAll("attentions", "attentionUserId", id)) {
                Map<String, Object> u = user(str(a.get("userId")));
                if (u != null) list.add(person(u, viewer));
            }
            return Backend.ok(map("fansList", Store.page(list, req.intParam("pageIndex", 1), req.intParam("pageCount", 20))));
        });
        r("/SD/attention/queryAllDoctors", req -> {
            String viewer = req.userId();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : registeredUsers()) {
                if (Store.same(u.get("userId"), viewer)) continue;
                list.add(person(u, viewer));
            }
            return Backend.ok(map("doctorList", Store.page(list, req.intParam("pageIndex", 1), 10)));
        });
        r("/SD/attention/userLikeList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> l : s().findAll("userLikes", "likedUserId", uid)) {
                Map<String, Object> u = user(str(l.get("userId")));
                if (u != null) list.add(person(u, uid));
            }
            return Backend.ok(map("attentionList", Store.page(list, req.intParam("pageIndex", 1), 20)));
        });
        r("/SD/resourceCollect/queryAllResource", req -> {
            String viewer = req.userId();
            String author = req.param("physicianGid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : s().table("posts")) {
                if (!Store.same(str(p.get("usergId"), str(p.get("userId"))), author)) continue;
                String gid = str(p.get("gid"));
                boolean fav = viewer != null && !s().filter("postFavs", x -> Store.same(x.get("userId"), viewer) && Store.same(x.get("gid"), gid)).isEmpty();
                boolean praised = viewer != null && !s().filter("postPraises", x -> Store.same(x.get("userId"), viewer) && Store.same(x.get("gid"), gid)).isEmpty();
                list.add(map("gid", gid, "usergId", str(p.get("userId")), "userName", str(p.get("userName")),
                        "userAvatars", str(p.get("userAvatars")), "hospital", str(p.get("hospital")), "isApprove", "0",
                        "title", str(p.get("title")), "content", str(p.get("detail")), "pics", str(p.get("lstPic")),
                        "mark", str(p.get("mark")), "location", str(p.get("location")), "time", str(p.get("createTime")),
                        "top", str(p.get("top"), "0"), "type", str(p.get("type"), "3"), "types", str(p.get("type"), "3"),
                        "isFav", fav ? "1" : "2", "isPraised", praised ? "1" : "0",
                        "likeCount", String.valueOf(num(p.get("favCount"))), "discussCount", String.valueOf(num(p.get("lstReplyCount"))),
                        "viewCount", String.valueOf(num(p.get("readNumber"))), "targetGid", "", "targetName", ""));
            }
            Collections.reverse(list);
            Map<String, Object> out = Backend.ok();
            out.put("arrObj", Store.page(list, req.intParam("pageIndex", 1), 10));
            return out;
        });
        // ---- friends ----
        r("/SD/attention/getFriendList", req -> {
            String uid = req.userId();
            Map<String, Object> me = user(uid);
            if (me == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = new ArrayList<>();
            String hospital = str(me.get("hospital"));
            for (Map<String, Object> u : registeredUsers()) {
                if (Store.same(u.get("userId"), uid) || hospital.isEmpty() || !hospital.equals(str(u.get("hospital")))) continue;
                list.add(map("userGid", str(u.get("userId")), "userPhone", str(u.get("mobile")),
                        "userAvatars", str(u.get("avatar")), "userName", str(u.get("name")),
                        "userRealName", str(u.get("realName")), "userHospital", hospital,
                        "status", followStatus(uid, str(u.get("userId")))));
            }
            Map<String, Object> out = Backend.ok();
            out.put("friendList", list);
            return out;
        });
        r("/SD/attention/getAllRelationList", req -> {
            String uid = req.userId();
            Map<String, Object> me = user(uid);
            if (me == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = new ArrayList<>();
            String hospital = str(me.get("hospital"));
            for (Map<String, Object> u : registeredUsers()) {
                String id = str(u.get("userId"));
                if (Store.same(id, uid)) continue;
                boolean colleague = !hospital.isEmpty() && hospital.equals(str(u.get("hospital")));
                boolean invited = !s().filter("invitations", row -> Store.same(row.get("userId"), uid)
                        && Store.same(row.get("phone"), u.get("mobile"))).isEmpty();
                if (!colleague && !invited) continue;
                list.add(map("userGid", id, "userName", str(u.get("name")), "userRealName", str(u.get("realName")),
                        "userAvatars", str(u.get("avatar")), "userHospital", str(u.get("hospital")),
                        "userPhone", str(u.get("mobile")), "type", colleague ? "1" : "2"));
            }
            Map<String, Object> out = Backend.ok();
            out.put("relationList", list);
            return out;
        });
        r("/SD/attention/getLinkManStatus", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String json = req.param("linkManJson", "{}");
            Map<String, Object> contacts = b.gson().fromJson(json, Map.class);
            List<Map<String, Object>> unregistered = new ArrayList<>();
            if (contacts != null) {
                for (Map.Entry<String, Object> e : contacts.entrySet()) {
                    String phone = e.getKey();
                    Map<String, Object> u = s().find("users", "mobile", phone);
                    if (u != null && "1".equals(str(u.get("registerStatus")))) continue;
                    boolean invited = !s().filter("invitations", row -> Store.same(row.get("userId"), uid)
                            && Store.same(row.get("phone"), phone)).isEmpty();
                    unregistered.add(map("userRealName", str(e.getValue()), "userPhone", phone, "status", invited ? "1" : "0"));
                }
            }
            Map<String, Object> out = Backend.ok();
            out.put("unregistered", unregistered);
            return out;
        });
        r("/SD/attention/invitationUser", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String phone = req.param("phone");
            if (!CoreRoutes.isPhone(phone)) return Backend.fail("手机号格式不正确");
            if (s().filter("invitations", row -> Store.same(row.get("userId"), uid) && Store.same(row.get("phone"), phone)).isEmpty()) {
                s().insert("invitations", map("userId", uid, "phone", phone, "createTime", now()));
            }
            return Backend.ok();
        });
    }

    // =====================================================================================
    // notifications

    private static final String[] NOTICE_TITLES = {"粉丝动态", "评论", "赞", "系统通知"};

    private List<Map<String, Object>> noticesOf(String uid, int type) {
        List<Map<String, Object>> list = s().filter("notifications", n ->
                (Store.same(n.get("userId"), uid) || "*".equals(str(n.get("userId"))))
                        && (type == 0 || num(n.get("type")) == type));
        Collections.reverse(list);
        return list;
    }

    private void notifications() {
        r("/SD/notification/queryItemList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> items = new ArrayList<>();
            for (int t = 1; t <= 4; t++) {
                List<Map<String, Object>> list = noticesOf(uid, t);
                int unread = 0;
                for (Map<String, Object> n : list) if (num(n.get("isRead")) == 0 && !"*".equals(str(n.get("userId")))) unread++;
                Map<String, Object> first = list.isEmpty() ? null : list.get(0);
                items.add(map("title", NOTICE_TITLES[t - 1], "time", first == null ? "" : str(first.get("createTime")),
                        "count", unread, "content", first == null ? "暂无消息" : str(first.get("content"))));
            }
            return Backend.ok(items);
        });
        r("/SD/notification/queryNotificationHistory", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            int type = req.intParam("type", 0);
            List<Map<String, Object>> all = noticesOf(uid, type);
            List<Map<String, Object>> page = Store.page(all, req.intParam("currPage", 1), req.intParam("pageSize", 20));
            // grouped by day, newest first
            Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
            for (Map<String, Object> n : page) {
                if (!"*".equals(str(n.get("userId")))) n.put("isRead", 1);
                String date = str(n.get("createTime"));
                date = date.length() >= 10 ? date.substring(0, 10) : date;
                // isdel: 1 while the post the notice names is still there, 0 once it is gone
                Map<String, Object> row = new LinkedHashMap<>(n);
                row.put("isdel", s().find("posts", "gid", n.get("objectGid")) != null ? 1 : 0);
                byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(row);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byDate.entrySet()) {
                data.add(map("date", e.getKey(), "notificationList", e.getValue()));
            }
            Map<String, Object> count = map("totalCount", all.size(), "stateCount", noticesOf(uid, 1).size(),
                    "replyCount", noticesOf(uid, 2).size(), "praiseCount", noticesOf(uid, 3).size(),
                    "systemCount", noticesOf(uid, 4).size());
            return Backend.ok(map("count", count, "data", data));
        });
    }

    // =====================================================================================
    // points: home, sign-in, tasks, history, goods, exchange orders, addresses, records

    private List<Map<String, Object>> signDays(String uid) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = -3; i <= 3; i++) {
            String d = day(i);
            boolean signed = !s().filter("signIns", row -> Store.same(row.get("userId"), uid) && d.equals(str(row.get("date")))).isEmpty();
            days.add(map("date", d, "status", signed ? "1" : "0"));
        }
        return days;
    }

    private int streak(String uid) {
        int n = 0;
        int offset = 0;
        if (s().filter("signIns", row -> Store.same(row.get("userId"), uid) && today().equals(str(row.get("date")))).isEmpty()) {
            offset = -1;
        }
        while (true) {
            String d = day(offset - n);
            if (s().filter("signIns", row -> Store.same(row.get("userId"), uid) && d.equals(str(row.get("date")))).isEmpty()) break;
            n++;
        }
        return n;
    }

    private boolean taskDone(String uid, Map<String, Object> rule) {
        int id = num(rule.get("id"));
        Map<String, Object> u = user(uid);
        if (u == null) return false;
        switch (id) {
            case 1:
                return !s().filter("signIns", row -> Store.same(row.get("userId"), uid) && today().equals(str(row.get("date")))).isEmpty();
            case 2:
                String st = str(u.get("approveStatus"));
                return "1".equals(st) || "2".equals(st) || "3".equals(st);
            case 3:
                return !str(u.get("hospital")).isEmpty() && !str(u.get("jobTitle")).isEmpty();
            case 4:
                return !str(u.get("avatar")).isEmpty();
            case 5:
                return !str(u.get("qq")).isEmpty() || !str(u.get("wx")).isEmpty() || !str(u.get("wb")).isEmpty();
            default:
                return !s().filter("userTasks", row -> Store.same(row.get("userId"), uid) && num(row.get("ruleId")) == id
                        && today().equals(str(row.get("date")))).isEmpty();
        }
    }

    private Map<String, Object> ruleView(String uid, Map<String, Object> rule) {
        Map<String, Object> m = new LinkedHashMap<>(rule);
        m.put("status", taskDone(uid, rule) ? "1" : "0");
        return m;
    }

    private void points() {
        r("/SD/score/scoreHome", req -> {
            String uid = req.userId();
            Map<String, Object> u = user(uid);
            if (u == null) return Backend.notSignedIn();
            List<Map<String, Object>> rules = s().table("scoreRules");
            Map<String, Object> rule = null;
            for (Map<String, Object> x : rules) {
                if (num(x.get("id")) != 1 && !taskDone(uid, x)) {
                    rule = ruleView(uid, x);
                    break;
                }
            }
            if (rule == null && !rules.isEmpty()) rule = ruleView(uid, rules.get(rules.size() - 1));
            List<Map<String, Object>> goods = Store.page(s().table("scoreGoods"), 1, 6);
            int streak = streak(uid);
            return Backend.ok(map("signCount", streak, "isContinue", streak > 0 ? 1 : 0, "score", score(u),
                    "scoreRule", rule == null ? map() : rule, "dayArray", signDays(uid), "scoreGoods", goods));
        });
        r("/SD/score/userSignIn", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            if (!s().filter("signIns", row -> Store.same(row.get("userId"), uid) && today().equals(str(row.get("date")))).isEmpty()) {
                return Backend.ok(map("info", "今天已经签到过了", "score", 0));
            }
            s().insert("signIns", map("userId", uid, "date", today()));
            int add = 5;
            addScore(uid, add, "每日签到");
            return Backend.ok(map("info", "签到成功，积分+" + add, "score", add));
        });
        r("/SD/score/queryScoreRule", req -> {
            String uid = req.userId();
            Map<String, Object> u = user(uid);
            if (u == null) return Backend.notSignedIn();
            Map<String, Object> sign = null;
            List<Map<String, Object>> unfinished = new ArrayList<>();
            List<Map<String, Object>> finished = new ArrayList<>();
            for (Map<String, Object> x : s().table("scoreRules")) {
                Map<String, Object> v = ruleView(uid, x);
                if (num(x.get("id")) == 1) sign = v;
                else if ("1".equals(v.get("status"))) finished.add(v);
                else unfinished.add(v);
            }
            return Backend.ok(map("totalScore", String.valueOf(score(u)), "signIn", sign == null ? map() : sign,
                    "unfinishedList", unfinished, "finishedList", finished));
        });
        r("/SD/score/queryScoreHistory", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = s().findAll("scoreHistory", "userId", uid);
            Collections.reverse(list);
            return Backend.ok(Store.page(list, req.intParam("pageIndex", 1), req.intParam("pageCount", 20)));
        });
        r("/SD/score/getTask", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : s().table("scoreRules")) list.add(ruleView(uid, x));
            return Backend.ok(list);
        });
        r("/SD/score/updateShareScore", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> rule = s().find("scoreRules", "id", 6);
            if (rule != null && !taskDone(uid, rule)) {
                s().insert("userTasks", map("userId", uid, "ruleId", 6, "date", today()));
                addScore(uid, num(rule.get("score")), str(rule.get("name"), "分享"));
            }
            return Backend.ok();
        });
        r("/SD/score/obtainScore", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            return Backend.ok(map("score", 0));
        });
        r("/SD/score/createTokenURL", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> out = Backend.ok();
            out.put("url", b.baseUrl() + "/h5/mall.html?uid=" + uid);
            return out;
        });
        r("/SD/score/queryScoreGoods", req -> {
            int type = req.intParam("type", 0);
            int low = req.intParam("lowScore", 0);
            int high = req.intParam("highScore", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : s().table("scoreGoods")) {
                int sc = num(g.get("score"));
                if (type != 0 && num(g.get("type")) != type) continue;
                if (low > 0 && sc < low) continue;
                if (high > 0 && sc > high) continue;
                list.add(g);
            }
            return Backend.ok(Store.page(list, req.intParam("pageIndex", 1), req.intParam("pageCount", 20)));
        });
        r("/SD/score/queryGoodDetail", req -> {
            Map<String, Object> g = s().find("scoreGoods", "gid", req.param("gid"));
            if (g == null) g = s().find("homeGoods", "gid", req.param("gid"));
            return g == null ? Backend.fail("商品不存在") : Backend.ok(g);
        });
        r("/SD/score/createScoreOrder", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> g = s().find("scoreGoods", "gid", req.param("goodGID"));
            if (g == null) return Backend.fail("商品不存在");
            int count = Math.max(1, req.intParam("count", 1));
            int type = num(g.get("type"));
            if (type == 1 && (blank(req.param("name")) || blank(req.param("phone")) || blank(req.param("address")))) {
                return Backend.fail("请填写收货地址");
            }
            synchronized (g) {
                if (num(g.get("count")) < count) return Backend.fail("库存不足");
                int cost = num(g.get("score")) * count;
                if (!addScore(uid, -cost, "兑换" + str(g.get("name")))) return Backend.fail("积分不足");
                g.put("count", num(g.get("count")) - count);
            }
            String code = type == 4 ? "C" + s().newGid() : "";
            // a course card's record names the course it gives (the goods' objectGid), so its 去使用 opens that course
            Map<String, Object> o = s().insert("scoreOrders", map("userId", uid, "objectGid", str(g.get("objectGid"), str(g.get("gid"))),
                    "name", str(g.get("name")), "pic", str(g.get("pic")), "thumb", str(g.get("thumb")), "count", count,
                    "score", num(g.get("score")) * count, "lotteryScore", 0, "address", str(req.param("address")),
                    "receiver", str(req.param("name")), "phone", str(req.param("phone")), "message", str(req.param("message")),
                    "expressNum", "", "inuse", "-1", "state", 1, "type", type, "subType", str(g.get("subType")),
                    "code", code, "createTime", now(), "recordType", 1));
            if (type == 4) {
                // the coupon good (discount and threshold of its seed row, a month to use) is one of my coupons
                // under the record's code, as a won lottery coupon is
                giveCoupon(uid, code, str(g.get("discount")), str(g.get("accomplish")));
            }
            Map<String, Object> out = Backend.ok();
            out.put("result_data", str(o.get("gid")));
            return out;
        });
        // the points lottery of the H5 page integral_activity.html (data/h5): each draw costs
        // LOTTERY_COST points and gives the next prize of the pool in turn; the page hands the prize
        // to the app (android.lotteryDrawSuccess); the draws are the lottery records (recordType 3)
        r("/SD/score/lotteryDraw", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            if (!addScore(uid, -LOTTERY_COST, "积分抽奖")) return Backend.fail("积分不足");
            int draws = s().filter("scoreOrders", row -> Store.same(row.get("userId"), uid) && num(row.get("recordType")) == 3).size();
            String[] p = LOTTERY_POOL[draws % LOTTERY_POOL.length];
            int type = Integer.parseInt(p[0]);
            String code = type == 4 ? "L" + s().newGid() : "";
            Map<String, Object> o = s().insert("scoreOrders", map("userId", uid, "objectGid", p[3], "name", p[1], "pic", p[2],
                    "thumb", p[2], "count", 1, "score", 0, "lotteryScore", LOTTERY_COST, "address", "", "receiver", "", "phone", "",
                    "message", "", "expressNum", "", "inuse", "-1", "state", 1, "type", type, "subType", p[4], "code", code,
                    "createTime", now(), "recordType", 3));
            if (type == 4) {
                // the won coupon (the pool's 10元优惠券, for any order, a month to use) is one of my coupons
                // under its code: my coupons list it, the orders' coupon pickers offer it and createOrder takes it
                giveCoupon(uid, code, "10", "0");
            }
            return Backend.ok(map("gid", str(o.get("gid")), "pic", p[2], "name", p[1], "goodGid", null, "score", "",
                    "objectGid", p[3], "type", type, "code", code, "subType", p[4]));
        });
        r("/SD/score/getScoreRecord", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            int type = req.intParam("type", 1);
            List<Map<String, Object>> list = s().filter("scoreOrders", row -> Store.same(row.get("userId"), uid)
                    && num(row.get("recordType")) == type);
            Collections.reverse(list);
            return Backend.ok(Store.page(list, req.intParam("currPage", 1), req.intParam("pageSize", 20)));
        });
        r("/SD/score/selectScoreOrder", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String state = req.param("state");
            List<Map<String, Object>> list = s().filter("scoreOrders", row -> Store.same(row.get("userId"), uid)
                    && (blank(state) || Store.same(row.get("state"), state)));
            return Backend.ok(list);
        });
        r("/SD/score/updateOrderAddress", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> o = s().find("scoreOrders", "gid", req.param("gid"));
            if (o == null) o = s().find("gifts", "prizeGid", req.param("gid"));
            if (o == null || !Store.same(o.get("userId"), uid)) return Backend.fail("订单不存在");
            o.put("receiver", str(req.param("name")));
            o.put("phone", str(req.param("phone")));
            o.put("address", str(req.param("address")));
            return Backend.ok();
        });
        r("/SD/score/getScoreAddress", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            return Backend.ok(s().findAll("scoreAddresses", "userId", uid));
        });
        r("/SD/score/updateScoreAddress", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String name = req.param("name");
            String phone = req.param("phone");
            String address = req.param("address");
            if (blank(name) || !CoreRoutes.isPhone(phone) || blank(address)) return Backend.fail("请填写完整的收货信息");
            String gid = req.param("gid");
            Map<String, Object> row = blank(gid) ? null : s().find("scoreAddresses", "gid", gid);
            if (row != null && !Store.same(row.get("userId"), uid)) row = null;
            if (row == null) {
                row = s().insert("scoreAddresses", map("userId", uid,
                        "isDefault", s().findAll("scoreAddresses", "userId", uid).isEmpty() ? "1" : "0"));
            }
            row.put("name", name);
            row.put("phone", phone);
            row.put("province", str(req.param("province")));
            row.put("city", str(req.param("city")));
            row.put("area_code", str(req.param("areaCode")));
            row.put("address", address);
            // AddAddressActivity hands "data" on as the address id (MyGiftActivity / LiveIMFragment claim with it)
            Map<String, Object> out = Backend.ok();
            out.put("result_data", str(row.get("gid")));
            out.put("data", str(row.get("gid")));
            return out;
        });
        r("/SD/score/deleteScoreAddress", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> row = s().find("scoreAddresses", "gid", req.param("gid"));
            if (row == null || !Store.same(row.get("userId"), uid)) return Backend.fail("地址不存在");
            s().delete("scoreAddresses", "gid", req.param("gid"));
            return Backend.ok();
        });
    }

    // =====================================================================================
    // orders, payment, invoices, coupons, attendees, VIP, subscriptions

    /**
     * Claims a prize of "my gifts" (table gifts: gid, userId, prizeGid, prizeName, prizePic, prizeType,
     * isReceive "未领取"/"已领取", customPic). MyGiftActivity sends the gift row's gid as prizeGid (and,
     * for prize type 4, the address id AddAddressActivity saved). Answers null when prizeGid names no
     * gift row, so /SD/live/getMyGift can go on with live-room prizes (LiveIMFragment).
     */
    public static Object claimGift(Req req) {
        Backend b = Backend.get();
        if (b == null) return null;
        String key = req.param("prizeGid");
        if (blank(key)) return null;
        Map<String, Object> g = b.store().find("gifts", "gid", key);
        if (g == null) g = b.store().find("gifts", "prizeGid", key);
        if (g == null) return null;
        String uid = req.userId();
        if (uid == null) return Backend.notSignedIn();
        if (!Store.same(g.get("userId"), uid)) return Backend.fail("奖品不存在");
        if (!"未领取".equals(str(g.get("isReceive")))) return Backend.fail("奖品已领取");
        if ("4".equals(str(g.get("prizeType")))) {
            Map<String, Object> addr = b.store().find("scoreAddresses", "gid", req.param("addressId"));
            if (addr == null || !Store.same(addr.get("userId"), uid)) return Backend.fail("请填写收货地址");
            g.put("addressId", str(addr.get("gid")));
        }
        g.put("isReceive", "已领取");
        g.put("receiveTime", now());
        return Backend.ok();
    }

    /** Test code (the pay providers' notification): marks the order paid and grants what it bought. */
    public static boolean markPaid(String orderNum) {
        Backend b = Backend.get();
        if (b == null) return false;
        Map<String, Object> o = b.store().find("orders", "orderNum", orderNum);
        if (o == null) return false;
        new UserRoutes().complete(b, o);
        return true;
    }

    void complete(Backend backend, Map<String, Object> o) {
        this.b = backend;
        o.put("status", 2);
        o.put("payStatus", 1);
        o.put("payTime", now());
        String uid = str(o.get("userId"));
        if (num(o.get("type")) == 5) {
            Map<String, Object> u = user(uid);
            if (u != null) {
                // timeType as YearVipPayOrderActivity labels it: 1 "1年", 2 "1年 + 1次现场课", 3 "2年 + 赠送一个月"
                int months = num(o.get("timeType")) == 3 ? 25 : 12;
                Calendar c = Calendar.getInstance();
                String cur = str(u.get("annualmembership"), "0");
                if (!"0".equals(cur)) {
                    try {
                        Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(cur);
                        if (d.after(c.getTime())) c.setTime(d);
                    } catch (Exception ignored) {
                        // keep today
                    }
                }
                c.add(Calendar.MONTH, months);
                u.put("annualmembership", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()));
                u.put("annualmembershipType", str(o.get("vipType"), "1"));
            }
        }
        String couponGid = str(o.get("couponGid"));
        if (!couponGid.isEmpty()) {
            Map<String, Object> cp = b.store().find("coupons", "gid", couponGid);
            if (cp != null) {
                cp.put("inuse", "1");
                cp.put("status", "1");
                // the points record (points store or lottery) that gave the coupon under its code reads as used
                for (Map<String, Object> r : b.store().filter("scoreOrders", row -> num(row.get("type")) == 4
                        && Store.same(row.get("code"), cp.get("couponCode")))) {
                    r.put("inuse", "1");
                }
            }
        }
        addNotice(s(), uid, 4, "系统通知", "您的订单" + str(o.get("orderNum")) + "已支付成功", str(o.get("gid")), null);
    }

    private void orders() {
        UserOrderRoutes.register(this, b);
    }

    Backend backend() {
        return b;
    }

    void route(String path, Handler h) {
        r(path, h);
    }

    // =====================================================================================
    // team-up challenge, rehab teams

    private void teams() {
        UserTeamRoutes.register(this, b);
    }

    // =====================================================================================
    // product centre, collections, browsing history

    private void browse() {
        Map<String, Handler> details = new LinkedHashMap<>();
        for (String path : new String[]{"/SD/channel/postNewDetailSelect", "/SD/textbook/tbDetail"}) {
            Handler h = b.handler(path);
            if (h != null) details.put(path, h);
        }
        UserBrowseRoutes.register(this, b, details);
    }
}
