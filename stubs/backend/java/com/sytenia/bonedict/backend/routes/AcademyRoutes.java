/*
 * Stand-in for the app's server (academy area): the academy hub, member category courses, elite
 * classes, offline courses (detail, files), the live course list and live rooms (IM account, ranking,
 * prizes, votes, exhibition, chat history, common phrases, recall), the video player's data (chapters
 * with purchase state, details, comments, recommendations, collect, watch records, downloads and the
 * video / document files themselves), the filterable course list, expert pages and partner colleges.
 *
 * Tables (Backend.get().store()), seeded from stubs/backend/data/<name>.json:
 *   academyCourses {gid, title, avatar, expertName, expertGids, category 1 joint / 2 trauma / 3 spine /
 *                  5 elite, type "1", price, total, videoNum, watchNum, createTime, introduction}
 *   courseVideos   {gid, courseGid, groupTitle, title, avatar, timerLength, videoTraffic, price,
 *                  timeFree, watchNum, videoId, sort}; courses of the home area (table courses) get
 *                  their videos made from their videoNum the first time they are asked for
 *   experts        {gid, name, avatar, hospital, introduction}
 *   academyBanners, lives {gid, title, avatar, liveType 1 preview / 2 on air / 3 replay, sequence
 *                  ("0" no sign-in needed), chatroomId, liveUrl, replayUrl, isShare, votes [{id, voteStatus
 *                  0 open / 1 not started / 2 ended, beginTime, endTime, total (votes before)}], ...}
 *   academies      offline courses {gid, title, pic, price, priceI, preprice, type, academyStartTime,
 *                  academyEndTime, local, imageGids, academyFile [{name, size, url}], ...}
 *   videoComments  {gid, courseGid, userId, userName, avatar, content, location, beReplyGid, createTime}
 *   videoCollections {userId, gid, type}, watchRecords {userId, courseGid, videoGid, videoNum, lastTime,
 *                  watchTime}, liveAppoints {userId, courseGid}, commonPhrases {id, userId, content},
 *   liveGifts {userId, prizeGid, addressId}, liveVotes {userId, voteId, voteType}
 *   colleges..., collegeContents... (partner colleges, see the college section below)
 * Purchases are the user area's paid orders (table orders, type 4 video / 2 offline course): a video is
 * bought when a paid order names it or its course. The chat itself lives in the IM stand-in
 * (com.tencent.imsdk.v2.IMCloud); this server creates each live room's group and reads its messages.
 */
package com.sytenia.bonedict.backend.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Raw;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Routes;
import com.sytenia.bonedict.backend.Store;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AcademyRoutes implements Routes {
    private static final String HOTLINE = "400-000-0000";
    /** The days a points course card (精品课程7天体验卡) opens its course for. */
    private static final int CARD_DAYS = 7;
    private static final String ADMIN_ID = "bonetoday";
    private static final String[] COURSE_TABLES = {"academyCourses", "courses"};
    /** Words the chat check masks. */
    private static final String[] MASKED_WORDS = {"傻瓜", "骗子", "广告"};

    private Backend b;

    @Override
    public void register(Backend backend) {
        this.b = backend;
        hub();
        offline();
        videos();
        downloads();
        lives();
        liveRoom();
        colleges();
    }

    // =============================================================================================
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
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static String str(Object o, String def) {
        String s = str(o);
        return s.isEmpty() ? def : s;
    }

    static int num(Object o) {
        try {
            return (int) Double.parseDouble(str(o, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object o) {
        try {
            return Double.parseDouble(str(o, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    /** A moment as the store's times read ("yyyy-MM-dd HH:mm:ss"). */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** A stored path ("/SD/...") as a full address of this server. */
    private String url(Object path) {
        String p = str(path);
        if (p.isEmpty() || p.startsWith("http")) return p;
        return b.baseUrl() + (p.startsWith("/") ? p : "/" + p);
    }

    /** A picture's gid as the address the app loads as it is (Glide, no prefix of its own). */
    private String picUrl(Object gid) {
        return CoreRoutes.picUrl(b, str(gid));
    }

    private Map<String, Object> user(String uid) {
        return uid == null ? null : s().find("users", "userId", uid);
    }

    /** Annual VIP kind ("0" none) of a user whose membership has not run out. */
    private String vipType(Map<String, Object> u) {
        if (u == null) return "0";
        String until = str(u.get("annualmembership"), "0");
        if ("0".equals(until) || until.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())) < 0) {
            return "0";
        }
        return str(u.get("annualmembershipType"), "1");
    }

    private Map<String, Object> course(String gid) {
        if (gid == null || gid.isEmpty()) return null;
        for (String t : COURSE_TABLES) {
            Map<String, Object> row = s().find(t, "gid", gid);
            if (row != null) return row;
        }
        return null;
    }

    /** A course's videos in order; a home-area course gets videos made from its videoNum once. */
    private List<Map<String, Object>> courseVideos(Map<String, Object> course) {
        String gid = str(course.get("gid"));
        synchronized (s().table("courseVideos")) {
            List<Map<String, Object>> list = s().findAll("courseVideos", "courseGid", gid);
            if (list.isEmpty()) {
                int n = Math.max(1, num(course.get("videoNum")));
                boolean paid = dbl(course.get("price")) > 0;
                for (int k = 1; k <= n; k++) {
                    s().insert("courseVideos", map("gid", gid + "-v" + k, "courseGid", gid,
                            "groupTitle", "第一章 课程内容", "title", "第" + k + "讲 " + str(course.get("title")),
                            "avatar", str(course.get("avatar"), str(course.get("pic"))), "timerLength", "0" + (k + 1) + ":00",
                            "videoTraffic", (8 + k) + ".0M", "price", !paid || k == 1 ? "0" : money(dbl(course.get("price")) / n),
                            "timeFree", "0", "watchNum", 10 * k, "videoId", "vid-" + gid + "-v" + k, "sort", k,
                            "updateTime", str(course.get("createTime"))));
                }
                list = s().findAll("courseVideos", "courseGid", gid);
            }
            List<Map<String, Object>> sorted = new ArrayList<>(list);
            sorted.sort((x, y) -> num(x.get("sort")) - num(y.get("sort")));
            return sorted;
        }
    }

    /** Paid orders of the user naming the gid: the chapters ordered, or the course when no chapter is named. */
    private boolean bought(String uid, String... gids) {
        if (uid == null) return false;
        for (Map<String, Object> o : s().findAll("orders", "userId", uid)) {
            if (num(o.get("payStatus")) != 1 && num(o.get("status")) != 2) continue;
            String items = "," + str(o.get("contactGids"), str(o.get("academyGid"))) + ",";
            for (String g : gids) {
                if (g != null && !g.isEmpty() && items.contains("," + g + ",")) return true;
            }
        }
        // a course card exchanged or won with points (points record type 3) opens the course it names
        // for CARD_DAYS from the exchange
        String since = time(System.currentTimeMillis() - CARD_DAYS * 24L * 3600_000L);
        for (Map<String, Object> r : s().findAll("scoreOrders", "userId", uid)) {
            if (num(r.get("type")) != 3 || str(r.get("createTime")).compareTo(since) < 0) continue;
            for (String g : gids) {
                if (g != null && !g.isEmpty() && Store.same(r.get("objectGid"), g)) return true;
            }
        }
        return false;
    }

    private boolean videoBought(String uid, Map<String, Object> video) {
        return dbl(video.get("price")) == 0 || bought(uid, str(video.get("gid")), str(video.get("courseGid")));
    }

    private List<Map<String, Object>> expertsOf(Map<String, Object> course) {
        List<Map<String, Object>> out = new ArrayList<>();
        String gids = str(course.get("expertGids"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String g : gids.split(",")) {
            Map<String, Object> e = s().find("experts", "gid", g.trim());
            if (e != null) rows.add(e);
        }
        if (rows.isEmpty()) {
            for (String name : str(course.get("expertName")).split(",")) {
                Map<String, Object> e = s().find("experts", "name", name.trim());
                if (e != null) rows.add(e);
            }
        }
        for (Map<String, Object> e : rows) {
            out.add(map("expertGid", str(e.get("gid")), "expertName", str(e.get("name")), "expertAvatar", str(e.get("avatar")),
                    "expertHospital", str(e.get("hospital")), "expertIntroduction", str(e.get("introduction")),
                    "userGid", str(e.get("gid"))));
        }
        return out;
    }

    private Map<String, Object> typeItem(Map<String, Object> c) {
        return map("gid", str(c.get("gid")), "title", str(c.get("title")), "type", str(c.get("type"), "1"),
                "avatar", str(c.get("avatar"), str(c.get("pic"))), "expertName", str(c.get("expertName")),
                "liveType", str(c.get("liveType")), "price", str(c.get("price"), "0"),
                "total", str(c.get("total"), str(c.get("videoNum"))), "watchNum", num(c.get("watchNum")),
                "videoNum", num(c.get("videoNum")));
    }

    private Map<String, Object> liveItem(Map<String, Object> l) {
        return map("gid", str(l.get("gid")), "title", str(l.get("title")), "type", str(l.get("type"), "2"),
                "avatar", str(l.get("avatar")), "liveType", str(l.get("liveType")), "sequence", str(l.get("sequence"), "0"),
                "beginTime", str(l.get("beginTime")));
    }

    // =============================================================================================
    // hub, member category courses, elite classes, live list

    private void hub() {
        b.route("/SD/academy/newQueryAcademyHomePage", req -> {
            List<Object> banners = new ArrayList<>(s().table("academyBanners"));
            List<Object> vip = new ArrayList<>(s().table("academyVips"));
            List<Object> live = new ArrayList<>();
            for (Map<String, Object> l : s().table("lives")) live.add(liveItem(l));
            List<Object> elite = new ArrayList<>();
            List<Object> publicClass = new ArrayList<>();
            for (Map<String, Object> c : s().table("academyCourses")) {
                if ("5".equals(str(c.get("category")))) elite.add(typeItem(c));
                else publicClass.add(typeItem(c));
            }
            List<Object> academy = new ArrayList<>();
            for (Map<String, Object> a : s().table("academies")) {
                academy.add(map("gid", str(a.get("gid")), "title", str(a.get("title")), "avatar", str(a.get("pic")),
                        "beginTime", str(a.get("academyStartTime")), "endTime", str(a.get("academyEndTime")),
                        "local", str(a.get("local")), "price", str(a.get("price")), "preprice", str(a.get("preprice"))));
            }
            return Backend.ok(map("banners", banners, "vipList", vip, "liveList", live, "typeList5", elite,
                    "typeLists", publicClass, "academyList", academy, "courseList", new ArrayList<>()));
        });
        b.route("/SD/academy/queryTypeCourseList", req -> {
            String type = req.param("type", "1");
            List<Map<String, Object>> rows = new ArrayList<>(s().findAll("academyCourses", "category", type));
            if (req.intParam("newAndHeat", 0) == 1) {
                rows.sort((x, y) -> num(y.get("watchNum")) - num(x.get("watchNum")));
            } else {
                rows.sort((x, y) -> str(y.get("createTime")).compareTo(str(x.get("createTime"))));
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(rows, req.intParam("pageIndex", 1), 10)) out.add(typeItem(c));
            Map<String, Object> res = Backend.ok(out);
            Map<String, Object> u = user(req.userId());
            res.put("userName", u == null ? "" : str(u.get("name")));
            res.put("avatars", u == null ? "" : str(u.get("avatar")));
            res.put("overTime", u == null ? "" : str(u.get("annualmembership")));
            res.put("vipType", vipType(u));
            return res;
        });
        b.route("/SD/academy/queryLiveCourseList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : Store.page(s().table("lives"), req.intParam("pageIndex", 1), 10)) out.add(liveItem(l));
            return Backend.ok(out);
        });
    }

    // =============================================================================================
    // offline courses (elite class sign-up)

    private void offline() {
        b.route("/SD/academy/queryAcademy", req -> {
            int size = Math.max(1, req.intParam("pageCount", 10));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : Store.page(s().table("academies"), req.intParam("pageIndex", 1), size)) {
                out.add(map("gid", str(a.get("gid")), "title", str(a.get("title")), "bannerPic", str(a.get("bannerPic"), str(a.get("pic"))),
                        "beginTime", str(a.get("academyStartTime")), "price", str(a.get("price")), "preprice", str(a.get("preprice"))));
            }
            return Backend.ok(out);
        });
        b.route("/SD/academy/academyDetail", req -> {
            Map<String, Object> a = s().find("academies", "gid", req.param("gid"));
            if (a == null) return Backend.fail("课程不存在");
            Map<String, Object> v = new LinkedHashMap<>(a);
            String gid = str(a.get("gid"));
            v.put("detail", url("/h5/academy/detail.html?gid=" + gid));
            v.put("lecturer", url("/h5/academy/lecturer.html?gid=" + gid));
            v.put("schedule", url("/h5/academy/schedule.html?gid=" + gid));
            List<Object> files = new ArrayList<>();
            Object fl = a.get("academyFile");
            if (fl instanceof List) {
                for (Object f : (List<?>) fl) {
                    Map<?, ?> fm = (Map<?, ?>) f;
                    files.add(map("name", str(fm.get("name")), "size", str(fm.get("size")), "url", url(fm.get("url"))));
                }
            }
            v.put("academyFile", files);
            return Backend.ok(v);
        });
        b.route("/SD/academy/file/*", req -> {
            String name = req.path().substring(req.path().lastIndexOf('/') + 1);
            return Backend.raw("application/pdf", pdf(name));
        });
    }

    /** A one-page PDF naming the document. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^A-Za-z0-9 ._-]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format(Locale.US, "%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // =============================================================================================
    // the video player

    private Map<String, Object> videoItem(Map<String, Object> v, String uid, int index, Map<String, Object> course) {
        Map<String, Object> record = watchRecord(uid, str(v.get("courseGid")));
        int lastTime = record != null && Store.same(record.get("videoGid"), v.get("gid")) ? num(record.get("lastTime")) : 0;
        return map("gid", str(v.get("gid")), "avatar", str(v.get("avatar")), "title", str(v.get("title")),
                "watchNum", num(v.get("watchNum")), "videoUrl", url("/SD/video/file/" + str(v.get("gid")) + ".mp4"),
                "downloadUrl", url("/SD/video/file/" + str(v.get("gid")) + ".mp4"), "updateTime", str(v.get("updateTime")),
                "videoTraffic", str(v.get("videoTraffic")), "timerLength", str(v.get("timerLength")),
                "shareAddress", url("/h5/video.html?gid=" + str(v.get("gid"))), "shareIntroduction", str(course.get("title")),
                "coureAvatar", str(course.get("avatar"), str(course.get("pic"))), "videoNum", index,
                "isPerchase", videoBought(uid, v), "price", dbl(v.get("price")), "newold", false,
                "videoId", map("videoId", str(v.get("videoId"))), "lastTime", lastTime, "timeFree", str(v.get("timeFree"), "0"));
    }

    private Map<String, Object> watchRecord(String uid, String courseGid) {
        if (uid == null) return null;
        for (Map<String, Object> r : s().findAll("watchRecords", "userId", uid)) {
            if (Store.same(r.get("courseGid"), courseGid)) return r;
        }
        return null;
    }

    private boolean collected(String uid, String gid) {
        if (uid == null) return false;
        for (Map<String, Object> c : s().findAll("videoCollections", "userId", uid)) {
            if (Store.same(c.get("gid"), gid)) return true;
        }
        return false;
    }

    /** The detail of a course, a single video or a live replay. */
    private Map<String, Object> detail(String gid, String uid, boolean asVideo) {
        Map<String, Object> c = course(gid);
        Map<String, Object> video = null;
        if (c == null) {
            video = s().find("courseVideos", "gid", gid);
            if (video != null) c = course(str(video.get("courseGid")));
        }
        Map<String, Object> live = c == null && video == null ? s().find("lives", "gid", gid) : null;
        if (c == null && live == null) return null;
        if (live != null) {
            return map("isPerchase", true, "hotline", HOTLINE, "introduction", str(live.get("title")), "title", str(live.get("title")),
                    "shareAddress", url(live.get("shareUrl")), "favourite", collected(uid, gid) ? "1" : "0", "videoType", "2",
                    "videoUrl", url(live.get("replayUrl")), "avatar", str(live.get("avatar")), "videoTraffic", "",
                    "timerLength", str(live.get("timerLength")), "shareIntroduction", str(live.get("shareContent")),
                    "invoiceContent", "", "lastTime", 0, "videoId", map("videoId", "vid-" + gid), "detailPic", str(live.get("pic")),
                    "expert", new ArrayList<>(), "announcement", new ArrayList<>());
        }
        List<Map<String, Object>> vids = courseVideos(c);
        if (video == null && asVideo && !vids.isEmpty()) video = vids.get(0);
        Map<String, Object> shown = video != null ? video : (vids.isEmpty() ? null : vids.get(0));
        boolean perchase = shown == null || videoBought(uid, shown);
        Map<String, Object> record = watchRecord(uid, str(c.get("gid")));
        return map("isPerchase", perchase, "hotline", HOTLINE,
                "introduction", str(c.get("introduction"), str(c.get("title")) + "，由" + str(c.get("expertName")) + "主讲。"),
                "title", video != null && asVideo ? str(video.get("title")) : str(c.get("title")),
                "shareAddress", url("/h5/video.html?gid=" + gid), "favourite", collected(uid, gid) ? "1" : "0",
                "videoType", str(c.get("category"), str(c.get("categoryMajor"), "1")),
                "videoUrl", shown == null || !perchase ? "" : url("/SD/video/file/" + str(shown.get("gid")) + ".mp4"),
                "avatar", str(c.get("avatar"), str(c.get("pic"))), "videoTraffic", shown == null ? "" : str(shown.get("videoTraffic")),
                "timerLength", shown == null ? "" : str(shown.get("timerLength")), "shareIntroduction", str(c.get("title")),
                "invoiceContent", "课程费", "lastTime", record == null ? 0 : num(record.get("lastTime")),
                "videoId", map("videoId", shown == null ? "" : str(shown.get("videoId"))),
                "detailPic", str(c.get("avatar"), str(c.get("pic"))), "expert", expertsOf(c), "announcement", new ArrayList<>());
    }

    private Map<String, Object> classEntity(Map<String, Object> c) {
        return map("gid", str(c.get("gid")), "title", str(c.get("title")), "avatar", str(c.get("avatar"), str(c.get("pic"))),
                "type", str(c.get("type"), "1"), "watchNum", str(num(c.get("watchNum"))), "expertName", str(c.get("expertName")),
                "tagType", dbl(c.get("price")) == 0 ? "1" : "2", "updateTime", "");
    }

    private void videos() {
        b.route("/SD/course/queryCourseVideoList", req -> {
            Map<String, Object> c = course(req.param("gid"));
            if (c == null) return Backend.fail("课程不存在");
            String uid = req.userId();
            List<Map<String, Object>> vids = courseVideos(c);
            List<Object> items = new ArrayList<>();
            boolean any = false;
            boolean all = true;
            for (int i = 0; i < vids.size(); i++) {
                Map<String, Object> it = videoItem(vids.get(i), uid, i, c);
                if (dbl(vids.get(i).get("price")) > 0) any = true;
                if (!(Boolean) it.get("isPerchase")) all = false;
                items.add(it);
            }
            Map<String, Object> record = watchRecord(uid, str(c.get("gid")));
            Map<String, Object> group = map("title", vids.isEmpty() ? "" : str(vids.get(0).get("groupTitle")), "hotline", HOTLINE,
                    "newold", "", "isPerchase", all, "isVip", !"0".equals(vipType(user(uid))), "price", str(c.get("price"), "0"),
                    "preprice", str(c.get("price"), "0"), "superPic", str(c.get("avatar")), "shareAddress", url("/h5/video.html?gid=" + str(c.get("gid"))),
                    "tagType", dbl(c.get("price")) == 0 ? "1" : "2", "videoNum", vids.size(), "isPrice", any,
                    "coureTitle", str(c.get("title")), "coureAvatar", str(c.get("avatar"), str(c.get("pic"))),
                    "courseGid", str(c.get("gid")), "isCoursePerchase", all, "courseOrder", false, "invoiceContent", "课程费",
                    "isStatement", "0", "statementContent", "", "lastTime", record == null ? 0 : num(record.get("videoNum")),
                    "favourite", String.valueOf(s().findAll("videoCollections", "gid", str(c.get("gid"))).size()),
                    "expert", expertsOf(c), "list", items);
            return Backend.ok(Collections.singletonList(group));
        });
        b.route("/SD/course/queryCourseDetail", req -> {
            Map<String, Object> d = detail(req.param("gid"), req.userId(), false);
            return d == null ? Backend.fail("课程不存在") : Backend.ok(d);
        });
        b.route("/SD/course/querySingleVideoDetail", req -> {
            Map<String, Object> d = detail(req.param("gid"), req.userId(), true);
            return d == null ? Backend.fail("视频不存在") : Backend.ok(d);
        });
        b.route("/SD/course/queryRecommendCourseVideo", req -> {
            String gid = req.param("courseVideoGid");
            Map<String, Object> self = course(gid);
            if (self == null) {
                Map<String, Object> v = s().find("courseVideos", "gid", gid);
                if (v != null) self = course(str(v.get("courseGid")));
            }
            String category = self == null ? req.param("type", "") : str(self.get("category"), str(self.get("categoryMajor")));
            List<Object> list = new ArrayList<>();
            for (String t : COURSE_TABLES) {
                for (Map<String, Object> c : s().table(t)) {
                    if (self != null && Store.same(c.get("gid"), self.get("gid"))) continue;
                    if (!category.isEmpty() && !category.equals(str(c.get("category"), str(c.get("categoryMajor"))))) continue;
                    list.add(classEntity(c));
                }
            }
            return Backend.ok(map("courseList", list.size() > 6 ? list.subList(0, 6) : list, "classList", new ArrayList<>()));
        });
        b.route("/SD/course/queryCommentList", req -> {
            String gid = req.param("gid");
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>(s().findAll("videoComments", "courseGid", gid));
            Collections.reverse(rows);
            for (Map<String, Object> c : rows) {
                Map<String, Object> replied = s().find("videoComments", "gid", c.get("beReplyGid"));
                out.add(map("gid", str(c.get("gid")), "avatar", str(c.get("avatar")), "userName", str(c.get("userName")),
                        "content", str(c.get("content")), "createTime", str(c.get("createTime")), "location", str(c.get("location")),
                        "beReplyUserName", replied == null ? "" : str(replied.get("userName")),
                        "beReplyContent", replied == null ? "" : str(replied.get("content"))));
            }
            return Backend.ok(out);
        });
        b.route("/SD/course/addComment", req -> {
            Map<String, Object> u = user(req.userId());
            if (u == null) return Backend.notSignedIn();
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return Backend.fail("评论内容不能为空");
            s().insert("videoComments", map("courseGid", req.param("gid"), "type", req.param("type", ""),
                    "userId", str(u.get("userId")), "userName", str(u.get("name"), str(u.get("mobile"))), "avatar", str(u.get("avatar")),
                    "content", content, "location", req.param("location", ""), "beReplyGid", req.param("beReplyGid", ""),
                    "createTime", String.valueOf(System.currentTimeMillis())));
            return Backend.ok();
        });
        b.route("/SD/course/updateWatchNumber", req -> {
            String gid = req.param("gid");
            Map<String, Object> row = s().find("courseVideos", "gid", gid);
            if (row == null) row = course(gid);
            if (row == null) return Backend.fail("视频不存在");
            synchronized (row) {
                row.put("watchNum", num(row.get("watchNum")) + 1);
            }
            return Backend.ok();
        });
        b.route("/SD/course/collectCourse", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String gid = req.param("gid");
            synchronized (s().table("videoCollections")) {
                for (Map<String, Object> c : s().findAll("videoCollections", "userId", uid)) {
                    if (Store.same(c.get("gid"), gid)) {
                        s().table("videoCollections").remove(c);
                        return Backend.envelope(Backend.SUCCESS, "已取消收藏", null);
                    }
                }
                s().insert("videoCollections", map("userId", uid, "gid", gid, "type", req.param("type", ""), "createTime", now()));
            }
            return Backend.envelope(Backend.SUCCESS, "收藏成功", null);
        });
        b.route("/SD/dataVideo/addData", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String courseGid = req.param("courseGid");
            synchronized (s().table("watchRecords")) {
                Map<String, Object> r = watchRecord(uid, courseGid);
                if (r == null) r = s().insert("watchRecords", map("userId", uid, "courseGid", courseGid, "watchTime", 0));
                if (req.has("videoGid")) {
                    r.put("videoGid", req.param("videoGid"));
                    r.put("lastTime", req.intParam("lastTime", 0));
                    r.put("videoNum", req.intParam("videoNum", 0));
                }
                r.put("watchTime", num(r.get("watchTime")) + req.intParam("watchTime", 0));
                r.put("updateTime", now());
            }
            return Backend.ok();
        });
        b.route("/SD/course/queryVideoInfo", req -> {
            Map<String, Object> v = s().find("courseVideos", "gid", req.param("gid"));
            if (v == null) return Backend.fail("视频不存在");
            return Backend.ok(map("gid", str(v.get("gid")), "avatar", str(v.get("avatar")), "title", str(v.get("title")),
                    "watchNum", num(v.get("watchNum")), "videoUrl", url("/SD/video/file/" + str(v.get("gid")) + ".mp4"),
                    "timerLength", str(v.get("timerLength")), "videoTraffic", str(v.get("videoTraffic"))));
        });
        // ---- the filterable course list and expert pages ----
        b.route("/SD/course/queryCourseList", req -> {
            String keyword = req.param("keyword", "").trim();
            String subject = req.param("type", "").trim();
            int focus = req.intParam("category", 0);
            String rank = req.param("rank", "updateTime");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String t : COURSE_TABLES) {
                for (Map<String, Object> c : s().table(t)) {
                    if (!keyword.isEmpty() && !str(c.get("title")).contains(keyword) && !str(c.get("expertName")).contains(keyword)) continue;
                    if (!subject.isEmpty() && !subjectOf(c).contains(subject)) continue;
                    int videos = Math.max(Math.max(num(c.get("videoNum")), s().findAll("courseVideos", "courseGid", str(c.get("gid"))).size()), 1);
                    if (focus == 1 && videos < 2) continue;
                    if (focus == 2 && videos >= 2) continue;
                    rows.add(c);
                }
            }
            if ("watchNumber".equals(rank)) rows.sort((x, y) -> num(y.get("watchNum")) - num(x.get("watchNum")));
            else if ("commentNumber".equals(rank)) rows.sort((x, y) -> s().findAll("videoComments", "courseGid", str(y.get("gid"))).size()
                    - s().findAll("videoComments", "courseGid", str(x.get("gid"))).size());
            else rows.sort((x, y) -> str(y.get("createTime")).compareTo(str(x.get("createTime"))));
            List<Object> courses = new ArrayList<>();
            for (Map<String, Object> c : Store.page(rows, req.intParam("pageNum", 1), 10)) {
                Map<String, Object> e = classEntity(c);
                e.put("updateTime", "");
                courses.add(e);
            }
            return Backend.ok(map("courseList", courses, "classList", new ArrayList<>()));
        });
        b.route("/SD/course/queryExpertDetailInfo", req -> {
            Map<String, Object> e = s().find("experts", "gid", req.param("gid"));
            if (e == null) return Backend.fail("专家不存在");
            List<Object> courses = new ArrayList<>();
            for (String t : COURSE_TABLES) {
                for (Map<String, Object> c : s().table(t)) {
                    if (("," + str(c.get("expertGids")) + ",").contains("," + str(e.get("gid")) + ",")
                            || str(c.get("expertName")).contains(str(e.get("name")))) {
                        courses.add(map("gid", str(c.get("gid")), "title", str(c.get("title")), "avatar", str(c.get("avatar")),
                                "type", str(c.get("type"), "1"), "watchNum", str(num(c.get("watchNum")))));
                    }
                }
            }
            return Backend.ok(map("gid", str(e.get("gid")), "name", str(e.get("name")), "avatar", str(e.get("avatar")),
                    "hospital", str(e.get("hospital")), "introduction", str(e.get("introduction")),
                    "courseList", courses, "classList", new ArrayList<>()));
        });
    }

    /**
     * Subject names a course is listed under, as the list's filter sends them ("运动" for 运动医学). An
     * academy course's category is the academy's numbering (the category pages send 1 joint, 2 trauma,
     * 3 spine, 4 sports, 5 elite); a home course's categoryMajor is categories.json's (2 joint, 3 spine,
     * 4 trauma, 5 sports, 6 paediatrics).
     */
    private static String subjectOf(Map<String, Object> c) {
        if (!str(c.get("category")).isEmpty()) {
            switch (str(c.get("category"))) {
                case "1":
                    return "关节";
                case "2":
                    return "创伤";
                case "3":
                    return "脊柱";
                case "4":
                    return "运动";
                case "5":
                    return "菁英班";
                default:
                    return "";
            }
        }
        switch (str(c.get("categoryMajor"))) {
            case "2":
                return "关节";
            case "3":
                return "脊柱";
            case "4":
                return "创伤";
            case "5":
                return "运动";
            case "6":
                return "小儿";
            default:
                return "";
        }
    }

    // =============================================================================================
    // downloads and files

    private void downloads() {
        b.route("/SD/course/downloadVideo", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Object> out = new ArrayList<>();
            for (String id : req.param("videoIds", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                Map<String, Object> v = s().find("courseVideos", "videoId", id.trim());
                if (v == null) continue;
                if (!videoBought(uid, v)) continue;
                out.add(map("videoId", str(v.get("videoId")), "title", str(v.get("title")),
                        "videoUrl", url("/SD/video/file/" + str(v.get("gid")) + ".mp4"), "avatar", str(v.get("avatar"))));
            }
            if (out.isEmpty()) return Backend.fail("没有可下载的视频");
            return Backend.ok(out);
        });
        b.route("/SD/course/downloadVideoAuth", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String videoGid = req.param("videoGid", "");
            Map<String, Object> v = s().find("courseVideos", "videoId", videoGid);
            if (v == null) v = s().find("courseVideos", "gid", videoGid);
            boolean ok = v == null ? bought(uid, req.param("courseGid")) : videoBought(uid, v);
            return Backend.ok(map("isPerchase", ok));
        });
        b.route("/SD/video/file/*", req -> Backend.raw("video/mp4", videoBytes(req.path())));
    }

    /** A small file standing for a video (an MP4 "ftyp" header followed by filler). */
    static byte[] videoBytes(String name) {
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] out = new byte[16 * 1024];
        System.arraycopy(head, 0, out, 0, head.length);
        byte[] tag = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(tag, 0, out, head.length, Math.min(tag.length, out.length - head.length));
        return out;
    }

    // =============================================================================================
    // live courses: the room

    private Map<String, Object> live(String gid) {
        return s().find("lives", "gid", gid);
    }

    /** A seed row's list of rows (a live room's exhibits, prizes, votes), empty when absent. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Object list) {
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** A copy of a seed row's nested row (a live room's share activity, ranking), empty when absent. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(Object m) {
        return m instanceof Map ? new LinkedHashMap<>((Map<String, Object>) m) : new LinkedHashMap<>();
    }

    /** A live activity's period as the app reads it: "0" not started, "1" running, "2" ended (by its yyyy-MM-dd days). */
    private static String effectiveDate(Map<String, Object> act) {
        String today = UserRoutes.today();
        if (today.compareTo(str(act.get("startTime"))) < 0) return "0";
        return today.compareTo(str(act.get("endTime"))) > 0 ? "2" : "1";
    }

    /** Creates the live room's chat group (with its admin and a few earlier messages) once. */
    private void ensureGroup(Map<String, Object> l) {
        String groupId = str(l.get("chatroomId"));
        synchronized (IMCloud.class) {
            if (IMCloud.hasGroup(groupId)) return;
            IMCloud.createGroup(groupId, str(l.get("title")), "欢迎来到" + str(l.get("title")) + "，请文明发言");
            IMCloud.setUserProfile(ADMIN_ID, "管理员", "", 0);
            IMCloud.setMemberRole(groupId, ADMIN_ID, IMCloud.ROLE_ADMIN);
            IMCloud.setUserProfile("guest-demo", "王医生", "", 1);
            IMCloud.setMemberRole(groupId, "guest-demo", IMCloud.ROLE_MEMBER);
        }
        String admin = b.gson().toJson(map("role", "Admin", "level", 0, "isAsk", 0));
        String member = b.gson().toJson(map("role", "Member", "level", 1, "isAsk", 0));
        IMCloud.sendTextMessage(groupId, ADMIN_ID, "直播即将开始，欢迎各位老师", admin);
        IMCloud.sendTextMessage(groupId, "guest-demo", "老师好，期待今天的手术演示", member);
    }

    private void lives() {
        b.route("/SD/live/getLiveDetail", req -> {
            Map<String, Object> l = live(req.param("gid"));
            if (l == null) return Backend.fail("直播不存在");
            ensureGroup(l);
            Map<String, Object> u = user(req.userId());
            String identifier = u != null ? str(u.get("userId")) : "guest-" + Math.abs(str(req.header("User-Agent")).hashCode() % 100000);
            String nick = u != null ? str(u.get("name"), str(u.get("mobile"))) : "游客";
            IMCloud.setUserProfile(identifier, nick, u == null ? "" : str(u.get("avatar")), "0".equals(vipType(u)) ? 0 : 1);
            Map<String, Object> course = map("gid", str(l.get("gid")), "title", str(l.get("title")), "pic", str(l.get("pic")),
                    "chatroomId", str(l.get("chatroomId")), "liveUrl", url(l.get("liveUrl")), "liveType", str(l.get("liveType")),
                    "startTime", str(l.get("startTime")), "isShare", str(l.get("isShare"), "0"), "shareUrl", url(l.get("shareUrl")),
                    "shareContent", str(l.get("shareContent")), "onlineNum", str(l.get("onlineNum")));
            List<Object> wechat = new ArrayList<>();
            wechat.add(map("title", "扫码加入直播交流群", "icon", str(l.get("pic")), "pic", str(l.get("pic"))));
            // The usersig handed back is just "sig-" followed by the identifier. Tencent IM itself
            // signs in a user only with a UserSig that a server computes from the app's ID and
            // secret key, and it refuses one made this way.
            return Backend.ok(map("user", map("identifier", identifier, "usersig", "sig-" + identifier, "nick", nick,
                    "avatar", u == null ? "" : str(u.get("avatar"))), "course", course, "wechatList", wechat));
        });
        b.route("/SD/live/addAppoint", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String gid = req.param("courseGid");
            if (live(gid) == null) return Backend.fail("直播不存在");
            for (Map<String, Object> a : s().findAll("liveAppoints", "userId", uid)) {
                if (Store.same(a.get("courseGid"), gid)) return Backend.envelope(Backend.SUCCESS, "已预约", null);
            }
            s().insert("liveAppoints", map("userId", uid, "courseGid", gid, "createTime", now()));
            return Backend.envelope(Backend.SUCCESS, "预约成功", null);
        });
        b.route("/SD/live/getOnlineInfo", req -> {
            Map<String, Object> l = live(req.param("liveGid"));
            if (l == null) return Backend.fail("直播不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : rows(l.get("exhibits"))) {
                out.add(map("title", str(e.get("title")), "photo", str(e.get("photo")), "url", url(e.get("url")), "content", ""));
            }
            return Backend.ok(out);
        });
        b.route("/SD/live/getShareActivitiesInfo", req -> {
            String uid = req.userId();
            Map<String, Object> l = live(req.param("liveGid"));
            if (l == null) return Backend.fail("直播不存在");
            Map<String, Object> act = row(l.get("shareActivity"));
            List<Object> prizes = new ArrayList<>();
            for (Map<String, Object> p : rows(act.get("prizeList"))) {
                prizes.add(prize(uid, str(p.get("gid")), str(p.get("prizeType")), str(p.get("reachNum")), str(p.get("prizePic"))));
            }
            act.put("prizeList", prizes);
            act.put("effectiveDate", effectiveDate(act));
            List<Object> invitations = new ArrayList<>();
            for (Map<String, Object> i : invitations(uid)) {
                Map<String, Object> friend = s().find("users", "mobile", i.get("phone"));
                invitations.add(map("avatar", friend == null ? "" : picUrl(friend.get("avatar"))));
            }
            return Backend.ok(map("shareActivities", act, "invitations", invitations));
        });
        b.route("/SD/live/getMyGift", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String prizeGid = req.param("prizeGid");
            if (!"未领取".equals(receiveState(uid, prizeGid))) return Backend.fail("未达到领取条件");
            s().insert("liveGifts", map("userId", uid, "prizeGid", prizeGid, "addressId", req.param("addressId", ""), "createTime", now()));
            return Backend.ok();
        });
        b.route("/SD/live/getRankingList", req -> {
            Map<String, Object> l = live(req.param("liveGid"));
            if (l == null) return Backend.fail("直播不存在");
            Map<String, Object> ranking = row(l.get("ranking"));
            Object inv = ranking.remove("invitations");
            return Backend.ok(map("effectiveDate", effectiveDate(ranking), "rankingList", ranking, "invitations", inv));
        });
        b.route("/SD/vote/voteList", req -> Backend.ok(map("list", votes(req.userId(), req.param("liveGid")))));
        b.route("/SD/vote/getRedisVote", req -> {
            int total = 0;
            for (Map<String, Object> v : s().findAll("liveVotes", "liveGid", req.param("liveGid"))) total++;
            return Backend.ok("v" + total);
        });
        b.route("/SD/spreadActivity/voteLivePk", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String liveGid = req.param("liveGid");
            String voteId = req.param("voteId");
            String voteType = req.param("voteType", "1");
            int mine = 0;
            for (Map<String, Object> v : s().findAll("liveVotes", "userId", uid)) {
                if (Store.same(v.get("voteId"), voteId) && Store.same(v.get("voteType"), voteType)) mine++;
            }
            if (mine >= 3) return Backend.fail("本项投票次数已用完");
            s().insert("liveVotes", map("userId", uid, "liveGid", liveGid, "voteId", voteId, "voteType", voteType));
            Map<String, Object> counts = voteCounts(uid, voteId);
            Map<String, Object> l = live(liveGid), seed = null;
            for (Map<String, Object> it : rows(l == null ? null : l.get("votes"))) {
                if (Store.same(it.get("id"), voteId)) seed = it;
            }
            counts.put("sumCount", num(seed == null ? null : seed.get("total")) + s().findAll("liveVotes", "voteId", voteId).size());
            return Backend.ok(counts);
        });
    }

    /** The friends the user invited (the user area's invitations). */
    private List<Map<String, Object>> invitations(String uid) {
        return uid == null ? new ArrayList<>() : s().findAll("invitations", "userId", uid);
    }

    /** A live room's prize by its gid; "" (not reached) while the user's invitations are below its reachNum. */
    private String receiveState(String uid, String prizeGid) {
        if (uid == null) return "";
        long reach = Long.MAX_VALUE;
        for (Map<String, Object> l : s().table("lives")) {
            for (Map<String, Object> p : rows(row(l.get("shareActivity")).get("prizeList"))) {
                if (Store.same(p.get("gid"), prizeGid)) reach = num(p.get("reachNum"));
            }
        }
        if (invitations(uid).size() < reach) return "";
        for (Map<String, Object> g : s().findAll("liveGifts", "userId", uid)) {
            if (Store.same(g.get("prizeGid"), prizeGid)) return "已领取";
        }
        return "未领取";
    }

    private Map<String, Object> prize(String uid, String gid, String type, String reach, String pic) {
        return map("gid", gid, "prizeGid", gid, "prizePic", picUrl(pic), "prizeType", type, "reachNum", reach, "isReceive", receiveState(uid, gid));
    }

    private Map<String, Object> voteCounts(String uid, String voteId) {
        int one = 0, two = 0, three = 0;
        if (uid != null) {
            for (Map<String, Object> v : s().findAll("liveVotes", "userId", uid)) {
                if (!Store.same(v.get("voteId"), voteId)) continue;
                switch (str(v.get("voteType"))) {
                    case "1":
                        one++;
                        break;
                    case "2":
                        two++;
                        break;
                    default:
                        three++;
                }
            }
        }
        return map("firstOneCount", one, "firstTwoCount", two, "firstThreeCount", three);
    }

    private List<Object> votes(String uid, String liveGid) {
        String nowText = now();
        List<Object> out = new ArrayList<>();
        Map<String, Object> l = live(liveGid);
        for (Map<String, Object> it : rows(l == null ? null : l.get("votes"))) {
            String id = str(it.get("id"));
            long total = num(it.get("total")) + s().findAll("liveVotes", "voteId", id).size();
            Map<String, Object> v = map("id", id, "voteTitle", str(it.get("voteTitle")), "voteName", str(it.get("voteName")), "voteStatus", str(it.get("voteStatus")), "voteResult", str(it.get("voteResult")),
                    "voteTime", "", "total", String.valueOf(total), "nowTime", nowText, "beginTime", str(it.get("beginTime")), "avatars", picUrl(it.get("avatars")),
                    "endTime", str(it.get("endTime")), "userVote", voteCounts(uid, id));
            out.add(v);
        }
        return out;
    }

    // =============================================================================================
    // live courses: chat history, checking, common phrases, recall

    private Map<String, Object> messageBean(V2TIMMessage m) {
        Map<String, Object> bean = map("id", m.getMsgID(), "conversationId", "GROUP" + m.getGroupID(), "conversationType", "GROUP",
                "random", String.valueOf(m.getRandom()), "nick", str(m.getNickName()), "avatar", str(m.getFaceUrl()),
                "sequence", String.valueOf(m.getSeq()), "to", m.getGroupID(), "protocol", "JSON",
                "time", String.valueOf(m.getTimestamp()), "level", 0, "isAsk", 0);
        String from = m.getSender();
        String custom = m.getCloudCustomData();
        if (custom != null && !custom.isEmpty()) {
            try {
                JsonObject o = b.gson().fromJson(custom, JsonObject.class);
                if (o.has("role") && "Admin".equals(o.get("role").getAsString())) from = ADMIN_ID;
                if (o.has("level")) bean.put("level", o.get("level").getAsInt());
                if (o.has("isAsk")) bean.put("isAsk", o.get("isAsk").getAsInt());
            } catch (RuntimeException ignored) {
                // not our JSON: keep the sender
            }
        }
        bean.put("from", from);
        if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            bean.put("type", "TIMTextElem");
            bean.put("text", m.getTextElem().getText());
            bean.put("originalText", m.getTextElem().getText());
        } else if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            bean.put("type", "TIMImageElem");
            bean.put("text", m.getImageElem().getImageList().get(2).getUrl());
            bean.put("originalText", m.getImageElem().getImageList().get(2).getUrl());
            bean.put("width", m.getImageElem().getImageList().get(2).getWidth());
            bean.put("height", m.getImageElem().getImageList().get(2).getHeight());
        } else {
            bean.put("type", "GroupTipsElement");
            bean.put("text", "");
        }
        return bean;
    }

    private void liveRoom() {
        b.route("/SD/course/getHistoryMsg", req -> {
            String conv = req.param("conversationID", "");
            String groupId = conv.startsWith("GROUP") ? conv.substring(5) : conv;
            int count = Math.max(1, req.intParam("count", 20));
            List<V2TIMMessage> all = IMCloud.getGroupMessages(groupId);
            int end = all.size();
            String before = req.param("nextReqMessageID", "");
            if (!before.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (before.equals(all.get(i).getMsgID())) end = i;
                }
            }
            int start = Math.max(0, end - count);
            List<Object> page = new ArrayList<>();
            for (int i = start; i < end; i++) {
                if (all.get(i).getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) page.add(messageBean(all.get(i)));
            }
            return Backend.ok(map("completed", start == 0, "nextReqMessageID", start == 0 ? "" : all.get(start).getMsgID(),
                    "messageList", page));
        });
        b.route("/SD/course/checkMsg", req -> {
            String text = req.param("text", "");
            String masked = text;
            for (String w : MASKED_WORDS) masked = masked.replace(w, "**");
            return Backend.ok(map("text", masked, "originalText", text));
        });
        b.route("/SD/course/recordMsg", req -> {
            s().insert("liveMessages", req.paramMap().isEmpty() ? map() : new LinkedHashMap<String, Object>(req.paramMap()));
            return Backend.ok();
        });
        b.route("/SD/course/queryCommonPhrases", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> p : s().findAll("commonPhrases", "userId", uid)) {
                data.add(map("id", str(p.get("gid")), "content", str(p.get("content"))));
            }
            int size = Math.max(1, Math.min(req.intParam("pageSize", 20), 1000));
            return Backend.ok(map("data", Store.page(data, req.intParam("currPage", 1), size)));
        });
        b.route("/SD/course/saveCommonPhrases", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return Backend.fail("内容不能为空");
            String id = req.param("id", "");
            if (!id.isEmpty()) {
                Map<String, Object> p = s().find("commonPhrases", "gid", id);
                if (p == null || !Store.same(p.get("userId"), uid)) return Backend.fail("常用语不存在");
                p.put("content", content);
            } else {
                s().insert("commonPhrases", map("userId", uid, "content", content));
            }
            return Backend.ok();
        });
        b.route("/SD/course/delCommonPhrases", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> p = s().find("commonPhrases", "gid", req.param("id"));
            if (p == null || !Store.same(p.get("userId"), uid)) return Backend.fail("常用语不存在");
            s().table("commonPhrases").remove(p);
            return Backend.ok();
        });
        b.route("/SD/course/recallGroupMsg", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String groupId = req.param("chatroomId", "");
            long seq;
            try {
                seq = Long.parseLong(req.param("msgSeq", "").trim());
            } catch (NumberFormatException e) {
                return Backend.fail("消息不存在");
            }
            if (!IMCloud.isAdmin(groupId, uid)) return Backend.fail("没有权限");
            return IMCloud.revokeMessage(groupId, seq, "管理员撤回") ? Backend.ok() : Backend.fail("消息不存在");
        });
    }

    // =============================================================================================
    // partner colleges

    /** A college content row as the college screens read it (full address for pages and files). */
    private Map<String, Object> content(Map<String, Object> c) {
        String type = str(c.get("type"), "1");
        String link = str(c.get("url"));
        if (("4".equals(type) || "7".equals(type)) && link.startsWith("/")) link = url(link);
        Map<String, Object> college = s().find("colleges", "gid", c.get("collegeGid"));
        return map("id", num(c.get("id")), "title", str(c.get("title")), "author", str(c.get("author")),
                "hospital", str(c.get("hospital")), "url", link, "pic", str(c.get("pic")),
                "watchNumber", str(num(c.get("watchNumber"))), "authType", num(c.get("authType")),
                "collegeGid", str(c.get("collegeGid")), "collegeTitle", college == null ? "" : str(college.get("title")),
                "collegePic", college == null ? "" : str(college.get("pic")), "liveTime", str(c.get("liveTime")),
                "liveType", str(c.get("liveType")), "type", type, "createTime", str(c.get("createTime")),
                "name", str(c.get("title")), "avatar", str(c.get("pic")), "gid", str(c.get("id")),
                "logintype", num(c.get("authType")) == 1 ? "1" : "0", "brandContent", brands(c));
    }

    /** The makers of a product (partType 1): the activity brands the product row names, else the first one. */
    private List<Object> brands(Map<String, Object> c) {
        List<Object> out = new ArrayList<>();
        if (num(c.get("partType")) != 1) return out;
        for (Map<String, Object> a : s().table("collegeActivities")) {
            out.add(map("gid", str(a.get("gid")), "name", str(a.get("title")), "avatar", str(a.get("pic"))));
            break;
        }
        return out;
    }

    private static JsonObject body(Req req) {
        JsonElement j = req.json();
        return j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
    }

    private static String jstr(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The partner-college category a collegeType number stands for. */
    private static String categoryCollege(String collegeType) {
        switch (collegeType) {
            case "1":
                return "college-guanjie";
            case "2":
                return "college-chuangshang";
            case "3":
                return "college-jizhu";
            case "4":
                return "college-yundong";
            case "5":
                return "college-luhemian";
            case "6":
                return "college-kepu";
            case "7":
                return "college-zhineng";
            default:
                return "";
        }
    }

    private void colleges() {
        b.route("/SD/college/queryCollegeHome", req -> {
            String partner = "5fd856b8-5647-4f9e-a523-e27f747cd8df";
            List<Object> activities = new ArrayList<>(s().table("collegeActivities"));
            List<Object> contents = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>(s().findAll("collegeContents", "collegeGid", partner));
            rows.sort((x, y) -> str(y.get("createTime")).compareTo(str(x.get("createTime"))));
            for (Map<String, Object> c : Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10))) contents.add(content(c));
            return Backend.ok(map("activityList", activities, "collegeContentList", contents, "contentList", contents));
        });
        b.route("/SD/college/queryActivityList", req -> Backend.ok(new ArrayList<Object>(s().table("collegeActivities"))));
        b.route("/SD/college/queryCollegeContactList", req ->
                Backend.ok(Store.page(new ArrayList<Object>(s().table("collegeContacts")), req.intParam("pageNum", 1), req.intParam("pageSize", 10))));
        b.route("/SD/college/queryContentList", req -> {
            String gid = req.param("collegeGid", "");
            String name = req.param("name", "").trim();
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s().table("collegeContents")) {
                if (!gid.isEmpty() && !Store.same(c.get("collegeGid"), gid) && !str(c.get("url")).equals(gid)) continue;
                if (!name.isEmpty() && !str(c.get("title")).contains(name)) continue;
                rows.add(c);
            }
            for (Map<String, Object> c : Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10))) out.add(content(c));
            return Backend.ok(map("contentList", out));
        });
        b.route("/SD/college/queryCollegeDictionaryList", req -> {
            String collegeType = jstr(body(req), "collegeType");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : s().findAll("collegeDictionaries", "collegeType", collegeType)) {
                out.add(map("id", str(d.get("id")), "name", str(d.get("name")), "isclick", 0, "subList", new ArrayList<>()));
            }
            return Backend.ok(out);
        });
        b.route("/SD/college/queryCollegePartList", req -> {
            JsonObject q = body(req);
            String type = jstr(q, "type");
            String collegeType = jstr(q, "collegeType");
            String gid = jstr(q, "collegeGid");
            String name = jstr(q, "name").trim();
            String productId = jstr(q, "productId").trim();
            int pageNum = q.has("pageNum") ? q.get("pageNum").getAsInt() : 1;
            int pageSize = q.has("pageSize") ? q.get("pageSize").getAsInt() : 10;
            if ("3".equals(type)) {
                List<Object> cases = new ArrayList<>();
                String college = collegeType.isEmpty() ? gid : categoryCollege(collegeType);
                for (Map<String, Object> p : s().table("posts")) {
                    boolean inCollege = college.isEmpty() || Store.same(p.get("collegeGid"), college) || Store.same(p.get("collegeGid"), gid);
                    if (!inCollege || (!name.isEmpty() && !str(p.get("title")).contains(name))) continue;
                    cases.add(map("type", "3", "gid", str(p.get("gid")), "hospital", str(p.get("hospital")),
                            "createTime", str(p.get("createTime")), "detail", str(p.get("detail")), "isAllowed", "1",
                            "favCount", str(num(p.get("favCount"))), "title", str(p.get("title")), "userAvatars", str(p.get("userAvatars")),
                            "userName", str(p.get("userName")), "location", str(p.get("location")), "caseCategory", "",
                            "userId", str(p.get("userId")), "isApprove", "1", "lstReplyCount", str(num(p.get("lstReplyCount"))),
                            "readNumber", str(num(p.get("readNumber"))), "mark", str(p.get("mark")), "lstVid", str(p.get("lstVid")),
                            "lstPic", str(p.get("lstPic")), "isPraised", "0", "isFav", "2", "top", num(p.get("top"))));
                }
                return Backend.ok(map("contentList", Store.page(cases, pageNum, pageSize)));
            }
            // a brand college (one with tabs) searches its own contents; the partner college all categories
            Map<String, Object> college = s().find("colleges", "gid", gid);
            boolean brandCollege = college != null && college.get("tabs") instanceof List && !((List<?>) college.get("tabs")).isEmpty();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s().table("collegeContents")) {
                if (!type.isEmpty() && !type.equals(str(c.get("partType")))) continue;
                if (!collegeType.isEmpty() && !collegeType.equals(str(c.get("collegeType")))) continue;
                if (collegeType.isEmpty() && brandCollege && !str(c.get("collegeGid")).startsWith(gid)) continue;
                if (!name.isEmpty() && !str(c.get("title")).contains(name)) continue;
                if (!productId.isEmpty() && !productId.equals(str(c.get("dictionaryId")))) continue;
                rows.add(c);
            }
            if (q.has("newAndHeat") && q.get("newAndHeat").getAsInt() == 1) {
                rows.sort((x, y) -> num(y.get("watchNumber")) - num(x.get("watchNumber")));
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(rows, pageNum, pageSize)) out.add(content(c));
            List<Object> banners = new ArrayList<>(s().findAll("collegeBanners", "collegeGid", gid));
            return Backend.ok(map("contentList", out, "bannerList", banners));
        });
        b.route("/SD/college/queryByKeyword", req -> {
            String keyword = req.param("keyword", "").trim();
            List<Object> groups = new ArrayList<>();
            String[][] kinds = {{"2", "课程", "1"}, {"1", "产品", "2"}};
            for (String[] k : kinds) {
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> c : s().table("collegeContents")) {
                    if (k[0].equals(str(c.get("partType"))) && !keyword.isEmpty() && str(c.get("title")).contains(keyword)) {
                        found.add(content(c));
                    }
                }
                if (!found.isEmpty()) groups.add(map("name", k[1], "layoutType", k[2], "content", found));
            }
            return Backend.ok(groups);
        });
        b.route("/SD/college/queryBannerAndCollegeList", req -> {
            Map<String, Object> c = s().find("colleges", "gid", req.param("collegeGid"));
            if (c == null) return Backend.fail("学院不存在");
            return Backend.ok(map("banners", c.get("banners"), "colleges", c.get("tabs")));
        });
        b.route("/SD/college/queryCourseList", req -> {
            String gid = req.param("collegeGid", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s().table("collegeContents")) {
                String cg = str(c.get("collegeGid"));
                if (cg.equals(gid) || cg.startsWith(gid + "-") || cg.startsWith(gid)) rows.add(c);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 20))) out.add(content(c));
            return Backend.ok(out);
        });
        b.route("/SD/college/addWatchNumber", req -> {
            Map<String, Object> c = s().find("collegeContents", "id", req.param("contentId"));
            if (c == null) return Backend.fail("内容不存在");
            synchronized (c) {
                c.put("watchNumber", num(c.get("watchNumber")) + 1);
            }
            return Backend.ok();
        });
        b.route("/SD/college/queryCollegeResource", req -> {
            List<Object> colleges = new ArrayList<>();
            for (Map<String, Object> c : s().table("colleges")) {
                colleges.add(map("gid", str(c.get("gid")), "title", str(c.get("title")), "pic", str(c.get("pic")), "status", 2));
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : s().table("academyCourses")) {
                items.add(map("pic", str(c.get("avatar")), "tag", "", "title", str(c.get("title")), "total", str(c.get("total")),
                        "expertName", str(c.get("expertName")), "watchNum", num(c.get("watchNum")), "type", "2", "url", str(c.get("gid")),
                        "content", "", "logintype", "0", "subType", ""));
            }
            return Backend.ok(map("bannerList", s().table("academyBanners"), "collegeList", colleges, "specialList", new ArrayList<>(),
                    "recommendList", items, "newestList", items));
        });
    }
}
