/*
 * Stand-in for the app's server (user area, part of UserRoutes): the product centre (/SD/brand/*:
 * brands, products with filters, sort and paging, the filter groups, favourite products), the product
 * page the app opens in its web view (/firm/productDetail/<gid>), "my collections"
 * (/SD/course/queryCourseCollection, /SD/textbook/tbSummary with isFav) and the browsing history
 * (/SD/recommend/getUserSourceList).
 *
 * Tables: brands, products (seed: gid, name, pic, avatar, categoryMajorGid, channel, brandGid,
 *         watchNumber, createTime, detail), productFavs {userId, gid}, browseHistory {userId, kind
 *         (post|textbook|product), gid, time}.
 * Read from other areas: videoCollections and watchRecords (academy), textbooks and textbookFavs
 * (discover), posts (home), courses / academyCourses / courseVideos.
 * The history of posts and articles is noted as their detail paths (home's
 * /SD/channel/postNewDetailSelect, discover's /SD/textbook/tbDetail) are asked for: those handlers
 * still answer, unchanged; videos come from academy's watch records, products from their page.
 */
package com.sytenia.bonedict.backend.routes;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Store;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.backend.routes.UserRoutes.map;
import static com.sytenia.bonedict.backend.routes.UserRoutes.num;
import static com.sytenia.bonedict.backend.routes.UserRoutes.str;

final class UserBrowseRoutes {
    private static final int HISTORY_PAGE = 20;
    private static final String[][] MAJORS = {{"major-joint", "关节"}, {"major-spine", "脊柱"},
            {"major-trauma", "创伤"}, {"major-sports", "运医"}};
    private static final String[][] CHANNELS = {{"1", "国产"}, {"2", "进口"}};

    private final UserRoutes u;
    private final Backend b;

    private UserBrowseRoutes(UserRoutes u, Backend b) {
        this.u = u;
        this.b = b;
    }

    static void register(UserRoutes u, Backend b, Map<String, Handler> detailHandlers) {
        UserBrowseRoutes r = new UserBrowseRoutes(u, b);
        r.products();
        r.collections();
        r.history(detailHandlers);
    }

    private Store s() {
        return b.store();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private String picUrl(Object gid) {
        return CoreRoutes.picUrl(b, str(gid));
    }

    // ---------------------------------------------------------------------------------------------
    // product centre

    private Map<String, Object> brandView(Map<String, Object> br) {
        return map("gid", str(br.get("gid")), "name", str(br.get("name")), "avatar", picUrl(br.get("avatar")));
    }

    private Map<String, Object> productView(Map<String, Object> p) {
        List<Object> brands = new ArrayList<>();
        for (String g : str(p.get("brandGid")).split(",")) {
            Map<String, Object> br = blank(g) ? null : s().find("brands", "gid", g.trim());
            if (br != null) brands.add(brandView(br));
        }
        return map("gid", str(p.get("gid")), "name", str(p.get("name")), "pic", str(p.get("pic")),
                "avatar", picUrl(p.get("avatar")), "categoryMajorGid", str(p.get("categoryMajorGid")),
                "watchNumber", num(p.get("watchNumber")), "brandContent", brands);
    }

    private static boolean matches(String wanted, Object value) {
        if (blank(wanted)) return true;
        List<String> want = Arrays.asList(wanted.split(","));
        for (String v : str(value).split(",")) {
            if (want.contains(v.trim())) return true;
        }
        return false;
    }

    private void products() {
        u.route("/SD/brand/queryBrandList", req -> {
            List<Object> out = new ArrayList<>();
            int id = 0;
            for (Map<String, Object> br : s().table("brands")) {
                long time = millis(br.get("createTime"));
                out.add(map("id", ++id, "gid", str(br.get("gid")), "name", str(br.get("name")), "avatar", str(br.get("avatar")),
                        "pic", str(br.get("pic")), "introduction", str(br.get("introduction")), "isDel", 0,
                        "isSubBrand", num(br.get("isSubBrand")), "parentGid", str(br.get("parentGid")),
                        "createTime", time, "updateTime", time));
            }
            return Backend.ok(out);
        });
        u.route("/SD/brand/getSelectList", req -> {
            List<Object> groups = new ArrayList<>();
            groups.add(group("专业", "1", MAJORS));
            groups.add(group("产地", "2", CHANNELS));
            List<String[]> brands = new ArrayList<>();
            for (Map<String, Object> br : s().table("brands")) brands.add(new String[]{str(br.get("gid")), str(br.get("name"))});
            groups.add(group("品牌", "3", brands.toArray(new String[0][])));
            return Backend.ok(groups);
        });
        u.route("/SD/brand/queryProductList", req -> {
            String keyword = req.param("keyword", "").trim();
            String major = req.param("categoryMajorGid");
            String channel = req.param("channel");
            String brand = req.param("brandGid");
            List<Map<String, Object>> hits = s().filter("products", p ->
                    (keyword.isEmpty() || str(p.get("name")).contains(keyword))
                            && matches(major, p.get("categoryMajorGid"))
                            && matches(channel, p.get("channel"))
                            && matches(brand, p.get("brandGid")));
            if (req.intParam("sort", 0) == 2) {
                hits.sort((x, y) -> num(y.get("watchNumber")) - num(x.get("watchNumber")));
            } else {
                hits.sort((x, y) -> str(y.get("createTime")).compareTo(str(x.get("createTime"))));
            }
            int pageNum = req.intParam("pageNum", 1);
            List<Object> content = new ArrayList<>();
            for (Map<String, Object> p : Store.page(hits, pageNum, req.intParam("pageSize", 20))) content.add(productView(p));
            List<Object> banners = new ArrayList<>();
            if (pageNum <= 1) {
                banners.add(map("title", "关节置换产品专场", "pic", "product_banner_1", "type", "0", "url", "", "content", "", "logintype", "0"));
                banners.add(map("title", "脊柱内固定产品专场", "pic", "product_banner_2", "type", "0", "url", "", "content", "", "logintype", "0"));
            }
            return Backend.ok(map("bannerContent", banners, "productContent", content));
        });
        u.route("/SD/brand/getFavByProduct", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Map<String, Object>> favs = s().findAll("productFavs", "userId", uid);
            Collections.reverse(favs);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : favs) {
                Map<String, Object> p = s().find("products", "gid", f.get("gid"));
                if (p != null) out.add(productView(p));
            }
            return Backend.ok(out);
        });
        // the product page of the web view: counts the view, notes it in the viewer's history and
        // offers the favourite switch (/SD/brand/productFav, gid + token, as the page's link sends)
        b.route("/firm/productDetail/*", req -> {
            String gid = req.path().substring(req.path().lastIndexOf('/') + 1);
            Map<String, Object> p = s().find("products", "gid", gid);
            if (p == null) return Backend.raw(404, "text/html; charset=utf-8", page("产品不存在", "").getBytes(StandardCharsets.UTF_8));
            p.put("watchNumber", num(p.get("watchNumber")) + 1);
            String uid = req.userId();
            if (uid != null) note(uid, "product", gid);
            boolean fav = uid != null && isFav(uid, gid);
            String token = str(req.param("token"));
            String body = "<img src=\"" + picUrl(p.get("pic")) + "\" style=\"width:100%\"/><p>" + str(p.get("detail")) + "</p>"
                    + "<p>浏览 " + num(p.get("watchNumber")) + "</p>"
                    + (uid == null ? "" : "<a id=\"fav\" href=\"/SD/brand/productFav?gid=" + gid + "&token=" + token + "\">"
                    + (fav ? "已收藏" : "收藏") + "</a>");
            return Backend.raw("text/html; charset=utf-8", page(str(p.get("name")), body).getBytes(StandardCharsets.UTF_8));
        });
        u.route("/SD/brand/productFav", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String gid = req.param("gid");
            if (s().find("products", "gid", gid) == null) return Backend.fail("产品不存在");
            synchronized (s().table("productFavs")) {
                for (Map<String, Object> f : s().findAll("productFavs", "userId", uid)) {
                    if (Store.same(f.get("gid"), gid)) {
                        s().table("productFavs").remove(f);
                        return Backend.envelope(Backend.SUCCESS, "已取消收藏", null);
                    }
                }
                s().insert("productFavs", map("userId", uid, "gid", gid, "createTime", UserRoutes.now()));
            }
            return Backend.envelope(Backend.SUCCESS, "收藏成功", null);
        });
    }

    private boolean isFav(String uid, String gid) {
        for (Map<String, Object> f : s().findAll("productFavs", "userId", uid)) {
            if (Store.same(f.get("gid"), gid)) return true;
        }
        return false;
    }

    private static long millis(Object time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(str(time)).getTime();
        } catch (java.text.ParseException e) {
            return 0L;
        }
    }

    private static Map<String, Object> group(String title, String type, String[][] items) {
        List<Object> data = new ArrayList<>();
        data.add(map("gid", "", "name", "全部"));
        for (String[] i : items) data.add(map("gid", i[0], "name", i[1]));
        return map("title", title, "type", type, "data", data);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------------------------------------
    // collections

    private Map<String, Object> course(Object gid) {
        Map<String, Object> c = s().find("academyCourses", "gid", gid);
        return c != null ? c : s().find("courses", "gid", gid);
    }

    private Map<String, Object> courseView(Map<String, Object> c, String type) {
        return map("gid", str(c.get("gid")), "title", str(c.get("title")), "type", type,
                "avatar", str(c.get("avatar"), str(c.get("pic"))), "expertName", str(c.get("expertName"), str(c.get("author"))));
    }

    /** A watched or collected video (courseVideos row) shown with its course's expert. */
    private Map<String, Object> videoView(Map<String, Object> v) {
        Map<String, Object> c = course(v.get("courseGid"));
        return map("gid", str(v.get("gid")), "title", str(v.get("title")), "type", "2",
                "avatar", str(v.get("avatar")), "expertName", c == null ? "" : str(c.get("expertName"), str(c.get("author"))));
    }

    private Map<String, Object> textbookView(Map<String, Object> tb) {
        return map("tbId", str(tb.get("tbId")), "textbookGid", str(tb.get("gid")), "title", str(tb.get("title")),
                "author", str(tb.get("author")), "publish", str(tb.get("publish")), "pic", str(tb.get("pic")),
                "readNumber", str(tb.get("readNumber")), "selected", str(tb.get("selected")));
    }

    private void collections() {
        u.route("/SD/course/queryCourseCollection", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Object> courses = new ArrayList<>();
            List<Object> videos = new ArrayList<>();
            List<Map<String, Object>> mine = s().findAll("videoCollections", "userId", uid);
            Collections.reverse(mine);
            for (Map<String, Object> f : mine) {
                Map<String, Object> c = "2".equals(str(f.get("type"))) ? null : course(f.get("gid"));
                if (c != null) {
                    courses.add(courseView(c, "1"));
                    continue;
                }
                Map<String, Object> v = s().find("courseVideos", "gid", f.get("gid"));
                if (v != null) videos.add(videoView(v));
            }
            return Backend.ok(map("courseList", courses, "videoList", videos));
        });
        // the guide's article list (keyword, category, paged by currId / count) and, with isFav 1,
        // the articles I collected
        u.route("/SD/textbook/tbSummary", req -> {
            String uid = req.userId();
            boolean fav = "1".equals(req.param("isFav"));
            if (fav && uid == null) return Backend.notSignedIn();
            String keyword = req.param("keyword", "").trim();
            int category = req.intParam("category", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (fav) {
                List<Map<String, Object>> favs = s().findAll("textbookFavs", "userId", uid);
                Collections.reverse(favs);
                for (Map<String, Object> f : favs) {
                    Map<String, Object> tb = s().find("textbooks", "gid", f.get("gid"));
                    if (tb != null) rows.add(tb);
                }
            } else {
                rows = s().filter("textbooks", tb -> (keyword.isEmpty() || str(tb.get("title")).contains(keyword))
                        && (category <= 0 || num(tb.get("category")) == category));
            }
            int count = Math.max(1, req.intParam("count", 20));
            String currId = req.param("currId", "");
            int from = 0;
            if (!blank(currId)) {
                for (int i = 0; i < rows.size(); i++) {
                    if (Store.same(rows.get(i).get("tbId"), currId) || Store.same(rows.get(i).get("gid"), currId)) from = i + 1;
                }
            } else if (req.has("pageIndex")) {
                from = Math.max(0, req.intParam("pageIndex", 1) - 1) * count;
            }
            List<Object> out = new ArrayList<>();
            for (int i = from; i < rows.size() && out.size() < count; i++) out.add(textbookView(rows.get(i)));
            return Backend.ok(out);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // browsing history

    private void note(String uid, String kind, String gid) {
        if (uid == null || blank(gid)) return;
        synchronized (s().table("browseHistory")) {
            for (Map<String, Object> h : s().findAll("browseHistory", "userId", uid)) {
                if (kind.equals(str(h.get("kind"))) && Store.same(h.get("gid"), gid)) s().table("browseHistory").remove(h);
            }
            s().insert("browseHistory", map("userId", uid, "kind", kind, "gid", gid, "time", UserRoutes.now()));
        }
    }

    private List<Map<String, Object>> seen(String uid, String kind) {
        List<Map<String, Object>> out = s().filter("browseHistory", h -> Store.same(h.get("userId"), uid) && kind.equals(str(h.get("kind"))));
        Collections.reverse(out);
        return out;
    }

    private Map<String, Object> postView(Map<String, Object> p, String uid) {
        String gid = str(p.get("gid"));
        boolean fav = !s().filter("postFavs", x -> Store.same(x.get("userId"), uid) && Store.same(x.get("gid"), gid)).isEmpty();
        boolean praised = !s().filter("postPraises", x -> Store.same(x.get("userId"), uid) && Store.same(x.get("gid"), gid)).isEmpty();
        return map("gid", gid, "title", str(p.get("title")), "detail", str(p.get("detail")), "caseCategory", str(p.get("mark")),
                "createTime", str(p.get("createTime")), "favCount", str(p.get("favCount"), "0"), "isApprove", "0",
                "isFav", fav ? "1" : "2", "isPraised", praised ? "1" : "0", "location", str(p.get("location")),
                "lstPic", str(p.get("lstPic")), "lstReplyCount", str(p.get("lstReplyCount"), "0"), "lstVid", str(p.get("lstVid")),
                "mark", str(p.get("mark")), "readNumber", str(p.get("readNumber"), "0"), "top", str(p.get("top"), "0"),
                "type", str(p.get("type"), "3"), "userAvatars", str(p.get("userAvatars")), "userId", str(p.get("userId")),
                "userName", str(p.get("userName")), "hospital", str(p.get("hospital")));
    }

    private void history(Map<String, Handler> detailHandlers) {
        // note the views as the other areas' detail paths answer
        for (Map.Entry<String, Handler> e : detailHandlers.entrySet()) {
            final Handler inner = e.getValue();
            final String kind = e.getKey().contains("textbook") ? "textbook" : "post";
            b.route(e.getKey(), req -> {
                Object out = inner.handle(req);
                Object code = out instanceof Map ? ((Map<?, ?>) out).get("code") : null;
                if (code != null && ("1".equals(str(code)) || Integer.valueOf(1).equals(code))) note(req.userId(), kind, req.param("gid"));
                return out;
            });
        }
        u.route("/SD/recommend/getUserSourceList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String type = req.param("type", "0");
            int page = Math.max(1, req.intParam("offset", 0));
            Map<String, Object> data = new LinkedHashMap<>();
            switch (type) {
                case "0": {   // videos: courses watched (academy's watch records), newest first
                    List<Map<String, Object>> recs = s().findAll("watchRecords", "userId", uid);
                    recs.sort((x, y) -> str(y.get("updateTime")).compareTo(str(x.get("updateTime"))));
                    List<Object> courses = new ArrayList<>();
                    for (Map<String, Object> r : Store.page(recs, page, HISTORY_PAGE)) {
                        Map<String, Object> c = course(r.get("courseGid"));
                        if (c != null) courses.add(courseView(c, "1"));
                    }
                    data.put("courseList", courses);
                    data.put("videoList", new ArrayList<>());
                    break;
                }
                case "3": {
                    List<Object> tbs = new ArrayList<>();
                    for (Map<String, Object> h : Store.page(seen(uid, "textbook"), page, HISTORY_PAGE)) {
                        Map<String, Object> tb = s().find("textbooks", "gid", h.get("gid"));
                        if (tb != null) tbs.add(textbookView(tb));
                    }
                    data.put("tbList", tbs);
                    break;
                }
                case "4": {
                    List<Object> posts = new ArrayList<>();
                    for (Map<String, Object> h : Store.page(seen(uid, "post"), page, HISTORY_PAGE)) {
                        Map<String, Object> p = s().find("posts", "gid", h.get("gid"));
                        if (p != null) posts.add(postView(p, uid));
                    }
                    data.put("postList", posts);
                    break;
                }
                case "6": {
                    List<Object> products = new ArrayList<>();
                    for (Map<String, Object> h : Store.page(seen(uid, "product"), page, HISTORY_PAGE)) {
                        Map<String, Object> p = s().find("products", "gid", h.get("gid"));
                        if (p != null) products.add(productView(p));
                    }
                    data.put("productList", products);
                    break;
                }
                default:
                    return Backend.fail("类型不支持");
            }
            return Backend.ok(data);
        });
    }
}
