/*
 * Stand-in for the app's server (user area, part of UserRoutes): orders of every kind (created, listed,
 * shown, cancelled), payment requests (Alipay order string / WeChat pay request: the order stays unpaid;
 * only the pay provider's callback, in tests UserRoutes.markPaid, pays it; a 0-price order completes on
 * /SD/reward/freePayCallBack), coupons, invoices, attendees of offline courses, annual-VIP prices and the
 * VIP centre, purchased videos, subscribed columns.
 *
 * Order types: 2 offline course (academyGid = course, contactGids = attendee gids), 4 video course
 * (academyGid and/or contactGids = course or video gids), 5 annual VIP (orderType = VIP kind 2/4/5/6/8/9,
 * timeType as YearVipPayOrderActivity reads it: 1 one year, 2 one year and a live course, 3 two years and a
 * month, priced at the two-year price), 6 column subscription (academyGid = column, contactGids = copies,
 * orderType "2" = bought as a gift), 7 study week (academyGid = JSON list naming studyWeekItems ids; contactGids = the courses and chapters it buys),
 * 8 learning challenge (academyGid = learningChallenges gid), 10 goods.
 * Catalogue rows are looked up by gid in the other areas' tables (courses, videos, columns, academies,
 * conferences, ...); vipPrices (cardId = the VIP centre's card id), coupons (userId "*" rows = for everyone),
 * studyWeekItems (a week's items with their price and former price) and learningChallenges (activity price)
 * are seeded here.
 * transfers {userId, orderNum, activityGid, type, week, openid}: learning challenge cash back paid out.
 */
package com.sytenia.bonedict.backend.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.sytenia.bonedict.backend.routes.UserRoutes.blankOr;
import static com.sytenia.bonedict.backend.routes.UserRoutes.dbl;
import static com.sytenia.bonedict.backend.routes.UserRoutes.map;
import static com.sytenia.bonedict.backend.routes.UserRoutes.money;
import static com.sytenia.bonedict.backend.routes.UserRoutes.num;
import static com.sytenia.bonedict.backend.routes.UserRoutes.str;

final class UserOrderRoutes {
    static final String SERVICE_TEL = "400-000-0000";
    private static final String[] COURSE_TABLES = {"courses", "videos", "courseVideos", "academyCourses"};
    private static final String[] ACADEMY_TABLES = {"academies", "boneAcademies", "offlineCourses", "conferences"};
    private static final String[] COLUMN_TABLES = {"columns", "subscribeColumns"};

    private final UserRoutes u;
    private final Backend b;

    private UserOrderRoutes(UserRoutes u, Backend b) {
        this.u = u;
        this.b = b;
    }

    static void register(UserRoutes u, Backend b) {
        new UserOrderRoutes(u, b).routes();
    }

    private Store s() {
        return b.store();
    }

    private Map<String, Object> find(String[] tables, String gid) {
        if (gid == null || gid.isEmpty()) return null;
        for (String t : tables) {
            Map<String, Object> row = s().find(t, "gid", gid);
            if (row != null) return row;
        }
        return null;
    }

    private static String first(Map<String, Object> row, String... keys) {
        if (row == null) return "";
        for (String k : keys) {
            Object v = row.get(k);
            if (v != null && !String.valueOf(v).isEmpty()) return String.valueOf(v);
        }
        return "";
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** The course a chapter (courseVideos row, courseGid) belongs to; a course is its own. */
    private Map<String, Object> courseOf(Map<String, Object> row) {
        Map<String, Object> course = row == null ? null : find(COURSE_TABLES, str(row.get("courseGid")));
        return course != null ? course : row;
    }

    /** A course's experts (expertName or author, comma-separated) as the order's expertNames rows. */
    private List<Object> expertNames(Map<String, Object> course) {
        List<Object> experts = new ArrayList<>();
        for (String name : split(first(course, "expertName", "author"))) experts.add(map("expertName", name));
        return experts;
    }

    /** The customer-service line of the column or course ordered, where its row names one (hotline); the fixed line otherwise. */
    private static String serviceTel(Map<String, Object> row) {
        String tel = first(row, "serviceTel", "hotline");
        return tel.isEmpty() ? SERVICE_TEL : tel;
    }

    /** A column period's last day, as SubscribePayOrderActivity labels timeType: 1 "1年", 2 "3个月", 3 "1个月". */
    private static String validUntil(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    private String newOrderNum() {
        return "SD" + System.currentTimeMillis() + s().newGid();
    }

    /** The user's coupons; the everyone-rows are copied to the user the first time. */
    private List<Map<String, Object>> coupons(String uid) {
        synchronized (s().table("coupons")) {
            boolean handed = !s().filter("coupons", r -> Store.same(r.get("userId"), uid) && r.containsKey("fromGid")).isEmpty();
            if (!handed) {
                for (Map<String, Object> c : s().findAll("coupons", "userId", "*")) {
                    Map<String, Object> copy = new LinkedHashMap<>(c);
                    copy.remove("gid");
                    copy.put("userId", uid);
                    copy.put("fromGid", str(c.get("gid")));
                    s().insert("coupons", copy);
                }
            }
        }
        return s().findAll("coupons", "userId", uid);
    }

    private Map<String, Object> usableCoupon(String uid, String gidOrCode, double total) {
        if (gidOrCode == null || gidOrCode.isEmpty()) return null;
        for (Map<String, Object> c : coupons(uid)) {
            if ((Store.same(c.get("gid"), gidOrCode) || Store.same(c.get("couponCode"), gidOrCode))
                    && "0".equals(str(c.get("inuse"), "0")) && total >= dbl(c.get("accomplish"))) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> invoiceView(String invoiceGid) {
        Map<String, Object> inv = s().find("invoices", "gid", invoiceGid);
        if (inv == null) return null;
        return map("gid", str(inv.get("gid")), "name", str(inv.get("name")), "telephone", str(inv.get("telephoneNum")),
                "telephoneNum", str(inv.get("telephoneNum")), "location", str(inv.get("location")),
                "content", str(inv.get("title"), "明细"), "detail", str(inv.get("detail")),
                "taxpayerNumber", str(inv.get("taxpayerNumber")), "type", str(inv.get("type")));
    }

    // ---------------------------------------------------------------------------------------------
    // create

    private Object createOrder(Req req) {
        String uid = req.userId();
        if (uid == null) return Backend.notSignedIn();
        int type = req.intParam("type", 0);
        String orderType = req.param("orderType", "1");
        String academyGid = req.param("academyGid", "");
        String contactGids = req.param("contactGids", "");
        int timeType = Math.max(1, req.intParam("timeType", 1));
        Map<String, Object> o = map("userId", uid, "orderNum", newOrderNum(), "type", type, "orderType", orderType,
                "academyGid", academyGid, "contactGids", contactGids, "remark", req.param("remark", ""),
                "markInfor", req.param("remark", ""), "invoiceGid", req.param("invoiceGid", ""), "timeType", timeType,
                "status", 1, "payStatus", 0, "createTime", UserRoutes.now(), "serviceTel", SERVICE_TEL);
        double price;
        double total;
        switch (type) {
            case 5: {
                Map<String, Object> p = s().find("vipPrices", "type", orderType);
                if (p == null) return Backend.fail("会员类型不存在");
                price = dbl(timeType == 3 ? p.get("disTwoPrice") : p.get("disOnePrice"));
                total = price;
                o.put("vipType", orderType);
                o.put("title", str(p.get("title")));
                o.put("pic", str(p.get("pic")));
                break;
            }
            case 6: {
                Map<String, Object> c = find(COLUMN_TABLES, academyGid);
                if (c == null) return Backend.fail("专栏不存在");
                int copies = Math.max(1, num(contactGids));
                String period = timeType == 3 ? "priceIII" : timeType == 2 ? "priceII" : "price";
                price = dbl(first(c, period, "price"));
                total = price * copies;
                o.put("columnCount", String.valueOf(copies));
                o.put("giveCount", 0);
                o.put("title", first(c, "title", "name"));
                o.put("serviceTel", serviceTel(c));
                o.put("author", first(c, "author", "expertName"));
                o.put("pic", first(c, "pic", "thumbnail"));
                o.put("intruduction", first(c, "intruduction", "introduction", "description"));
                Map<String, Object> column = map("gid", academyGid, "title", first(c, "title", "name"), "author", first(c, "author"),
                        "pic", first(c, "pic", "thumbnail"), "intruduction", first(c, "intruduction", "introduction"),
                        "price", first(c, "price"), "priceII", first(c, "priceII", "price"),
                        "priceIII", first(c, "priceIII", "price"), "timeType", timeType);
                column.put(period, money(total));   // the pay screen shows the period's price as the order's total
                o.put(period, money(total));        // and, reopened, reads it at the top level
                o.put("column", column);
                o.put("overtime", validUntil(timeType == 3 ? 1 : timeType == 2 ? 3 : 12) + " 23:59:59");
                o.put("getAuthList", new ArrayList<>());
                break;
            }
            case 2: {
                Map<String, Object> a = find(ACADEMY_TABLES, academyGid);
                if (a == null) return Backend.fail("课程不存在");
                List<String> persons = split(contactGids);
                if (persons.isEmpty()) return Backend.fail("请添加参会人");
                price = dbl(first(a, "price", "priceI"));
                total = price * persons.size();
                List<Object> contents = new ArrayList<>();
                for (String pg : persons) {
                    Map<String, Object> p = s().find("orderPersons", "gid", pg);
                    if (p == null || !Store.same(p.get("userId"), uid)) return Backend.fail("参会人不存在");
                    contents.add(map("gid", pg, "name", str(p.get("name")), "telephoneNum", str(p.get("telephoneNum")),
                            "price", money(price)));
                }
                o.put("contents", contents);
                o.put("contacts", contents);
                o.put("academyType", num(first(a, "academyType", "type")) == 2 ? 2 : 1);
                o.put("title", first(a, "title", "name"));
                o.put("serviceTel", serviceTel(a));
                o.put("academy", map("gid", academyGid, "title", first(a, "title", "name"),
                        "pic", first(a, "pic", "picGid"), "begindate", first(a, "begindate", "academyStartTime", "beginTime", "startTime"),
                        "enddate", first(a, "enddate", "academyEndTime", "endTime"), "local", first(a, "local", "location", "address"),
                        "price", money(price)));
                o.put("picGid", first(a, "pic", "picGid"));
                o.put("begindate", first(a, "begindate", "academyStartTime", "beginTime", "startTime"));
                o.put("enddate", first(a, "enddate", "academyEndTime", "endTime"));
                o.put("local", first(a, "local", "location", "address"));
                o.put("preprice", first(a, "preprice", "price"));
                o.put("saleMessage", "");
                o.put("payOvertime", UserRoutes.day(1) + " 23:59:59");
                break;
            }
            case 7: {
                // study pack: academyGid is the JSON list of the week's items [{id, videoGid, courseGid}]
                price = 0;
                total = 0;
                List<Object> details = new ArrayList<>();
                List<Object> chapters = new ArrayList<>();   // the pack's courses, each a row of my bought videos once paid
                List<String> gids = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(academyGid.isEmpty() ? "[]" : academyGid).getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    Map<String, Object> w = s().find("studyWeekItems", "id", item.has("id") ? item.get("id").getAsString() : "");
                    if (w == null) return Backend.fail("课程不存在");
                    price += dbl(w.get("oldPrice"));
                    total += dbl(w.get("price"));
                    details.add(map("coursetitle", str(w.get("title")), "coursePrice", money(dbl(w.get("price")))));
                    Map<String, Object> course = find(COURSE_TABLES, str(w.get("courseGid")));
                    chapters.add(map("videoTitle", str(w.get("title")), "videoAvatar", first(course, "avatar", "pic", "courseAvatar"),
                            "courseGid", str(w.get("courseGid")), "courseTitle", first(course, "title", "courseTitle", "name"),
                            "videoGid", str(w.get("videoGid")), "expertNames", expertNames(course), "totalPrice", money(dbl(w.get("price")))));
                    gids.add(str(w.get("videoGid")));
                    gids.add(str(w.get("courseGid")));
                    o.put("courseTitle", (o.containsKey("courseTitle") ? o.get("courseTitle") + "、" : "") + str(w.get("title")));
                }
                if (details.isEmpty()) return Backend.fail("课程不存在");
                o.put("courseDetail", details);
                o.put("contactGids", String.join(",", gids));   // what the pack buys, as a chapter order names its chapters
                o.put("chapters", chapters);
                o.put("activityDiscount", money(price - total));
                break;
            }
            case 8: {
                Map<String, Object> a = s().find("learningChallenges", "gid", academyGid);
                if (a == null) return Backend.fail("活动不存在");
                price = dbl(a.get("price"));
                total = price;
                o.put("title", str(a.get("title")));
                o.put("activityTitle", str(a.get("title")));
                o.put("courseTitle", str(a.get("title")));
                o.put("pic", str(a.get("pic")));
                o.put("activity", map("gid", academyGid, "title", str(a.get("title")), "pic", str(a.get("pic"))));
                break;
            }
            default: {
                // video courses, goods
                List<String> items = split(contactGids);
                if (items.isEmpty()) items = split(academyGid);
                price = 0;
                List<Object> titles = new ArrayList<>();
                List<Object> details = new ArrayList<>();
                Map<String, Object> firstRow = null;
                for (String g : items) {
                    Map<String, Object> c = find(COURSE_TABLES, g);
                    if (c == null) continue;
                    if (firstRow == null) firstRow = c;
                    price += dbl(first(c, "price", "coursePrice", "videoPrice"));
                    titles.add(map("gid", g, "title", first(c, "title", "courseTitle", "name")));
                    details.add(map("coursetitle", first(c, "title", "courseTitle", "name"),
                            "coursePrice", money(dbl(first(c, "price", "coursePrice", "videoPrice")))));
                }
                if (firstRow == null && type == 4) return Backend.fail("课程不存在");
                total = price;
                o.put("title", first(firstRow, "title", "courseTitle", "name"));
                o.put("pic", first(firstRow, "avatar", "pic", "courseAvatar"));
                Map<String, Object> course = find(COURSE_TABLES, academyGid);   // a chapter order names its course here
                o.put("courseTitle", first(course == null ? firstRow : course, "title", "courseTitle", "name"));
                o.put("videoTitle", first(firstRow, "videoTitle", "title", "name"));
                o.put("videoAvatar", first(firstRow, "avatar", "pic", "courseAvatar"));
                o.put("courseGid", course != null ? academyGid : items.isEmpty() ? "" : items.get(0));
                o.put("videoGid", items.isEmpty() ? "" : items.get(items.size() - 1));
                o.put("orderType", items.size() > 1 ? 1 : num(orderType));
                Map<String, Object> owner = courseOf(firstRow);   // the pay screen and the order row are headed by the course
                o.put("serviceTel", serviceTel(owner));
                o.put("courseDatail", map("courseAvatar", first(owner, "avatar", "pic", "courseAvatar"),
                        "courseTitle", first(owner, "title", "courseTitle", "name"),
                        "courseExpert", first(owner, "expertName", "author", "courseExpert")));
                o.put("courseDetail", details);
                o.put("videoTitals", titles);
                o.put("resCourse", map("videoTitals", titles));
                o.put("expertNames", expertNames(owner));
                o.put("activity", map("gid", academyGid, "title", first(firstRow, "title"), "pic", first(firstRow, "pic", "avatar")));
                o.put("activityTitle", first(firstRow, "title"));
            }
        }
        double discount = 0;
        o.put("resCoupon", map("couponCode", "", "discount", "0"));
        o.put("couponCode", "");
        Map<String, Object> coupon = usableCoupon(uid, req.param("couponGid"), total);
        if (coupon != null) {
            discount = Math.min(total, dbl(coupon.get("discount")));
            o.put("couponGid", str(coupon.get("gid")));
            o.put("couponCode", str(coupon.get("couponCode")));
            o.put("resCoupon", map("couponCode", str(coupon.get("couponCode")), "discount", str(coupon.get("discount"))));
        }
        double pay = Math.max(0, total - discount);
        o.put("price", money(type == 7 ? price : total));   // 商品总额; a study pack's is its items' former prices
        o.put("totalPrice", money(pay));
        o.put("totalprice", money(pay));
        o.put("amount", money(total));
        o.put("discount", money(discount));
        o.put("discountNum", money(discount));
        o.put("realPay", money(pay));
        Map<String, Object> inv = invoiceView(str(o.get("invoiceGid")));
        if (inv != null) o.put("invoice", inv);
        Map<String, Object> row = s().insert("orders", o);
        row.put("orderGid", str(row.get("gid")));
        return Backend.ok(view(row));
    }

    /** The order as the screens read it (every kind shares one shape; beans read what they need). */
    private Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v;
        synchronized (o) {
            v = new LinkedHashMap<>(o);
        }
        v.put("markInfo", str(o.get("remark")));
        v.put("orderGid", str(o.get("gid")));
        if (num(o.get("type")) == 10) {
            // the goods rows read goosName, goodsThumb and state (0 unpaid, 1 paid; status 1 unpaid, 2 paid, 0 cancelled)
            v.putIfAbsent("goosName", str(o.get("title")));
            v.putIfAbsent("goodsThumb", b.baseUrl() + "/SD/common/picSelect?gid=" + str(o.get("pic")));   // Glide loads it as it is
            v.putIfAbsent("state", num(o.get("status")) - 1);
        }
        return v;
    }

    /** The detail; VideoPayOrderActivity reads video, study-pack, challenge and goods orders with a list of titles. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> detailView(Map<String, Object> o) {
        Map<String, Object> v = view(o);
        int t = num(o.get("type"));
        if (t != 4 && t != 7 && t != 8 && t != 10) return v;
        List<Object> titles = new ArrayList<>();
        if (o.get("videoTitals") instanceof List) {
            titles.addAll((List<Object>) o.get("videoTitals"));
        } else if (o.get("courseDetail") instanceof List) {
            for (Object d : (List<Object>) o.get("courseDetail")) titles.add(map("title", str(((Map<String, Object>) d).get("coursetitle"))));
        } else {
            titles.add(map("title", str(o.get("title"))));
        }
        v.put("title", titles);
        v.putIfAbsent("resCoupon", map("couponCode", "", "discount", "0"));
        // a study pack takes no coupon; reopened, the screen subtracts only this row: the pack's discount
        if (t == 7) v.put("resCoupon", map("couponCode", "", "discount", str(o.get("activityDiscount"))));
        return v;
    }

    private Map<String, Object> order(Req req, String uid) {
        String gid = req.param("gid");
        Map<String, Object> o = s().find("orders", "gid", gid);
        if (o == null) o = s().find("orders", "orderNum", gid);
        if (o == null) o = s().find("orders", "orderNum", req.param("orderNum"));
        if (o == null) o = s().find("orders", "orderNum", req.param("orderNo"));
        return o != null && Store.same(o.get("userId"), uid) ? o : null;
    }

    // ---------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void routes() {
        u.route("/SD/orderinfo/createOrder", this::createOrder);
        u.route("/SD/orderinfo/orderDetail", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> o = order(req, uid);
            return o == null ? Backend.fail("订单不存在") : Backend.ok(detailView(o));
        });
        u.route("/SD/orderinfo/queryOrderInfo", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            int type = req.intParam("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : s().findAll("orders", "userId", uid)) {
                if (type == 0 || num(o.get("type")) == type
                        || (type == 4 && (num(o.get("type")) == 7 || num(o.get("type")) == 8))) list.add(view(o));
            }
            Collections.reverse(list);
            return Backend.ok(list);
        });
        u.route("/SD/orderinfo/OrderCancel", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> o = order(req, uid);
            if (o == null) return Backend.fail("订单不存在");
            if (num(o.get("status")) != 1) return Backend.fail("订单不能取消");
            o.put("status", 0);
            return Backend.ok();
        });
        u.route("/SD/orderinfo/queryOrderAuth", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : s().findAll("orders", "userId", uid)) {
                int t = num(o.get("type"));
                if (t == 4 && num(o.get("status")) == 2) list.add(view(o));
                if (t == 7 && num(o.get("status")) == 2) {   // a paid pack: a row for each of its courses, in the pack's order
                    List<Object> chapters = (List<Object>) o.get("chapters");
                    for (int k = chapters.size() - 1; k >= 0; k--) {
                        Map<String, Object> row = view(o);
                        row.putAll((Map<String, Object>) chapters.get(k));
                        list.add(row);
                    }
                }
            }
            Collections.reverse(list);
            return Backend.ok(list);
        });
        // ---- payment requests: never pay by themselves ----
        u.route("/SD/reward/getAliOrderInfo", req -> payRequest(req, true));
        u.route("/SD/reward/getAliH5OrderInfo", req -> payRequest(req, true));
        u.route("/SD/reward/getWXPayReq", req -> payRequest(req, false));
        u.route("/SD/reward/freePayCallBack", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> o = s().find("orders", "orderNum", req.param("orderNum"));
            if (o == null || !Store.same(o.get("userId"), uid)) return Backend.fail("订单不存在");
            if (num(o.get("status")) != 1) return Backend.fail("订单状态不正确");
            if (dbl(o.get("totalPrice")) > 0) return Backend.fail("订单需要支付");
            u.complete(b, o);
            return Backend.ok();
        });
        // ---- annual VIP ----
        u.route("/SD/orderinfo/getYearVipPrice", req -> {
            Map<String, Object> out = Backend.ok();
            out.put("result", s().table("vipPrices"));
            return out;
        });
        u.route("/SD/shareVip/queryShareVip", req -> {
            String uid = req.userId();
            Map<String, Object> usr = u.userRow(uid);
            List<Object> vipData = new ArrayList<>();
            if (usr != null && !"0".equals(str(usr.get("annualmembership"), "0"))) {
                vipData.add(map("overTime", str(usr.get("annualmembership")), "vipType", num(usr.get("annualmembershipType"))));
            }
            List<Object> share = new ArrayList<>();
            for (Map<String, Object> p : s().table("vipPrices")) {
                share.add(map("id", num(p.get("cardId")), "price", str(p.get("disOnePrice")), "shareName", str(p.get("title")),
                        "shareDesc", str(p.get("content")), "sharePic", str(p.get("pic")),
                        "equity", str(p.get("equity"), "<p>" + str(p.get("content")) + "</p>"),
                        "specification", str(p.get("months"))));
            }
            Map<String, Object> userData = usr == null ? map("userName", "", "avatars", "")
                    : map("userName", UserRoutes.displayNameOf(usr), "avatars", str(usr.get("avatar")));
            return Backend.ok(map("userData", userData, "vipData", vipData, "shareVipData", share));
        });
        // ---- coupons ----
        u.route("/SD/academy/queryCouponClass", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> notUsed = new ArrayList<>();
            List<Map<String, Object>> used = new ArrayList<>();
            String today = UserRoutes.today();
            for (Map<String, Object> c : coupons(uid)) {
                if ("0".equals(str(c.get("inuse"), "0")) && str(c.get("endTime"), "9999").compareTo(today) < 0) {
                    c.put("inuse", "2");
                    c.put("status", "2");
                }
                if ("0".equals(str(c.get("inuse"), "0"))) notUsed.add(c);
                else used.add(c);
            }
            return Backend.ok(map("notUsed", notUsed, "used", used));
        });
        u.route("/SD/academy/queryCouponList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : coupons(uid)) if ("0".equals(str(c.get("inuse"), "0"))) list.add(c);
            return Backend.ok(list);
        });
        u.route("/SD/academy/queryCoupon", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String id = req.param("identification");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : coupons(uid)) {
                if ("0".equals(str(c.get("inuse"), "0")) && (blankOr(id) || Store.same(c.get("couponCode"), id) || Store.same(c.get("gid"), id))) list.add(c);
            }
            return Backend.ok(list);
        });
        // ---- invoices ----
        u.route("/SD/academy/creatInvoice", req -> createInvoice(req, null));
        u.route("/SD/academy/creatInvoiceByShareVip", req -> createInvoice(req, req.param("orderNum")));
        u.route("/SD/academy/getInvoiceInfo", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> inv = s().find("invoices", "gid", req.param("gid"));
            if (inv == null || !Store.same(inv.get("userId"), uid)) return Backend.fail("发票不存在");
            return Backend.ok(inv);
        });
        // ---- attendees ----
        u.route("/SD/academy/newOrderPerson", req -> savePerson(req, null));
        u.route("/SD/academy/updateOrderPerson", req -> savePerson(req, req.param("gid")));
        u.route("/SD/academy/deleteOrderPerson", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> p = s().find("orderPersons", "gid", req.param("gid"));
            if (p == null || !Store.same(p.get("userId"), uid)) return Backend.fail("参会人不存在");
            s().delete("orderPersons", "gid", req.param("gid"));
            return Backend.ok();
        });
        u.route("/SD/academy/queryOrderPersonList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String academyGid = req.param("academyGid", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : s().findAll("orderPersons", "userId", uid)) {
                Map<String, Object> v = new LinkedHashMap<>(p);
                boolean attend = false;
                for (Map<String, Object> o : s().findAll("orders", "academyGid", academyGid)) {
                    if (num(o.get("status")) == 2 && split(str(o.get("contactGids"))).contains(str(p.get("gid")))) attend = true;
                }
                v.put("isAttend", attend);
                v.put("isMember", false);
                v.put("selected", false);
                list.add(v);
            }
            return Backend.ok(list);
        });
        // ---- subscribed columns ----
        u.route("/SD/column/queryOrderList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> cols = new ArrayList<>();
            for (Map<String, Object> o : s().findAll("orders", "userId", uid)) {
                if (num(o.get("type")) != 6 || num(o.get("status")) != 2 || "2".equals(str(o.get("orderType")))) continue;
                Map<String, Object> c = find(COLUMN_TABLES, str(o.get("academyGid")));
                cols.add(map("gid", str(o.get("academyGid")), "title", first(c, "title", "name").isEmpty() ? str(o.get("title")) : first(c, "title", "name"),
                        "thumbnail", first(c, "thumbnail", "pic"), "pic", first(c, "pic", "thumbnail"),
                        "author", first(c, "author"), "isNew", false));
            }
            return Backend.ok(map("columnList", cols));
        });
        // ---- learning challenge cash back to WeChat (type 1 a finished week's deposit, 2 the scholarship share), once each ----
        u.route("/SD/reward/transferPay", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> o = s().find("orders", "orderNum", req.param("orderNo"));
            if (o == null || !Store.same(o.get("userId"), uid) || num(o.get("type")) != 8) return Backend.fail("订单不存在");
            if (num(o.get("status")) != 2) return Backend.fail("订单未支付");
            if (!Store.same(o.get("academyGid"), req.param("activityGid", ""))) return Backend.fail("活动不存在");
            if (blankOr(req.param("openid"))) return Backend.fail("微信授权失败");
            String type = req.param("type", "1");
            String week = "1".equals(type) ? req.param("week", "1") : "";
            Map<String, Object> join = s().find("clockJoins", "userId", uid);
            if (join == null || num(join.get("isJoin")) != 1) return Backend.fail("未参加活动");
            if ("1".equals(type) && (num(join.get("isFinish")) != 1 || !Store.same(join.get("week"), week))) return Backend.fail("本周学习未完成");
            for (Map<String, Object> t : s().findAll("transfers", "orderNum", o.get("orderNum"))) {
                if (Store.same(t.get("type"), type) && Store.same(t.get("week"), week)) return Backend.fail("已返还");
            }
            s().insert("transfers", map("userId", uid, "orderNum", str(o.get("orderNum")), "activityGid", str(o.get("academyGid")),
                    "type", type, "week", week, "openid", req.param("openid"), "createTime", UserRoutes.now()));
            return Backend.ok();
        });
    }

    private Object payRequest(Req req, boolean alipay) {
        String uid = req.userId();
        if (uid == null) return Backend.notSignedIn();
        Map<String, Object> o = s().find("orders", "orderNum", req.param("orderNo"));
        if (o == null || !Store.same(o.get("userId"), uid)) return Backend.fail("订单不存在");
        if (num(o.get("status")) != 1) return Backend.fail("订单状态不正确");
        if (dbl(o.get("totalPrice")) <= 0) return Backend.fail("订单金额不正确");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        o.put("payRequested", alipay ? "alipay" : "wxpay");
        if (alipay) {
            // Unlike a real Alipay app-pay order string, this one carries no biz_content, charset,
            // timestamp, sign or sign_type, so it only names the order and amount; the Alipay SDK
            // would not take it as a payable order.
            String info = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + str(o.get("orderNum"))
                    + "&total_amount=" + str(o.get("totalPrice")) + "&subject=" + str(o.get("title"), "order")
                    + "&nonce=" + nonce;
            return Backend.ok(map("orderInfo", info));
        }
        // The prepayId is built here from the nonce rather than returned by WeChat Pay's unified
        // order, and the sign is the nonce in upper case rather than a signature computed over the
        // request with the merchant key, so the WeChat app would reject this request.
        return Backend.ok(map("appId", "stand-in", "partnerId", "stand-in", "prepayId", "wx" + nonce,
                "packageValue", "Sign=WXPay", "nonceStr", nonce,
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase()));
    }

    private Object createInvoice(Req req, String orderNum) {
        String uid = req.userId();
        if (uid == null) return Backend.notSignedIn();
        String type = req.param("type", "");
        // detail = the invoice title (person or company), title = what the invoice is for
        if (blankOr(req.param("detail"))) return Backend.fail("请填写发票抬头");
        if ("1".equals(type) && blankOr(req.param("taxpayerNumber"))) return Backend.fail("请填写纳税人识别号");
        if (!CoreRoutes.isPhone(req.param("telephoneNum"))) return Backend.fail("请填写正确的联系电话");
        Map<String, Object> inv = s().insert("invoices", map("userId", uid, "orderNum", str(orderNum),
                "detail", req.param("detail", ""), "location", req.param("location", ""), "name", req.param("name", ""),
                "telephoneNum", req.param("telephoneNum", ""), "type", type, "title", req.param("title", ""),
                "taxpayerNumber", req.param("taxpayerNumber", ""), "remark", req.param("remark", ""),
                "createTime", UserRoutes.now()));
        if (orderNum != null && !orderNum.isEmpty()) {
            Map<String, Object> o = s().find("orders", "orderNum", orderNum);
            if (o != null && Store.same(o.get("userId"), uid)) {
                o.put("invoiceGid", str(inv.get("gid")));
                o.put("invoice", invoiceView(str(inv.get("gid"))));
            }
        }
        return Backend.ok(map("gid", str(inv.get("gid"))));
    }

    private Object savePerson(Req req, String gid) {
        String uid = req.userId();
        if (uid == null) return Backend.notSignedIn();
        String name = req.param("name");
        String phone = req.param("telephoneNum");
        if (blankOr(name)) return Backend.fail("请填写姓名");
        if (!CoreRoutes.isPhone(phone)) return Backend.fail("手机号格式不正确");
        Map<String, Object> p;
        if (gid == null) {
            p = s().insert("orderPersons", map("userId", uid));
        } else {
            p = s().find("orderPersons", "gid", gid);
            if (p == null || !Store.same(p.get("userId"), uid)) return Backend.fail("参会人不存在");
        }
        for (String f : new String[]{"title", "company", "companyNature", "name", "location", "telephoneNum", "mail", "department", "major"}) {
            p.put(f, req.param(f, ""));
        }
        return Backend.ok(str(p.get("gid")));
    }
}
