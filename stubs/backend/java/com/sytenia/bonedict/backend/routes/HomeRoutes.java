/*
 * Stand-in for the app's server (home area): the home page, the course lists it links to, video and
 * article libraries, topics, global search, case posts ("讲骨堂": list, detail, publish, edit, delete,
 * comments, likes, favourites), post notices, columns (list, detail, free subscription, syncing a post
 * into a column) and the flash-sale book order.
 *
 * Tables (Backend.get().store()), seeded from stubs/backend/data/<name>.json:
 *   homeBanners, homeModules, homeColleges, homeSections (the home page rows; a section's "source" says
 *               where its items come from: static, courses, columns, posts, seckill, ask)
 *   categories  {type "1" videos / "2" articles, typeGid, typeName}
 *   courses     video courses {gid, title, avatar, expertName, watchNum, videoNum, tagType "1" free / "2" vip,
 *               categoryMajor, listType (the member list / Q&A list a course is in), price, createTime}
 *   textbooks   articles (discover's table; read here for the marquee, tab 3, topics and search)
 *   posts       case posts {gid, userId, userName, userAvatars, hospital, title, detail, gender, age, mark,
 *               type "3", top, lstPic, lstVid, createTime, readNumber, favCount (likes), lstReplyCount,
 *               collegeGid, columnGids, children [{order "1".."6", detail, pic, vid, products}]}
 *   postReplies {gid, postGid, rpyUserId, rpyUserName, rpyUserAvatars, rpyToUserId, rpyToUserName, rpyDetail,
 *               rpyCreateTime, praiseNumber, repliedDetail}
 *   postFavs, postPraises, replyPraises, postRecommends {userId, gid}; a like (postPraises) on someone
 *               else's post and a comment notify the post's author (notifications, objectGid = the post)
 *   channels    the legacy post channels {gid, name, slogan, avatars}; their members are the users whose chGid names them
 *   columns, columnContents {columnGid, title, type 1 article / 2 video, url (gid opened), status}
 *   subjects    topics {gid, title, pic, description, resnum, isRecommend, textbooks [gids], courses [gids]}
 *   hotTags, notices, homeGoods (the flash-sale book)
 *   orders      the user area's orders: type 6 status 2 = subscribed column, type 10 = goods order
 */
package com.sytenia.bonedict.backend.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Routes;
import com.sytenia.bonedict.backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeRoutes implements Routes {
    private Backend b;

    @Override
    public void register(Backend backend) {
        this.b = backend;
        // ---- home page ----
        b.route("/SD/homepage/queryHomeContent", this::homeContent);
        b.route("/SD/homepage/queryLatestContent", this::latest);
        // ---- course and article libraries ----
        b.route("/SD/category/queryCategoryMajor", req -> {
            String type = req.param("type", "1");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s().findAll("categories", "type", type)) {
                out.add(map("typeGid", str(c.get("typeGid")), "typeName", str(c.get("typeName")), "subTypeList", c.get("subTypeList")));
            }
            return Backend.ok(out);
        });
        b.route("/SD/course/queryCourses", this::queryCourses);
        b.route("/SD/course/queryCourseResource", this::courseResource);
        b.route("/SD/textbook/querytextbookResource", this::textbookResource);
        // ---- topics ----
        b.route("/SD/subject/querySubjectList", this::subjectList);
        b.route("/SD/subject/queryParentSubjectDetail", this::subjectDetail);
        b.route("/SD/textbook/queryCategory", req -> {
            List<Object> out = new ArrayList<>();
            List<Object> majors = new ArrayList<>();
            for (Map<String, Object> c : s().findAll("categories", "type", "2")) {
                if (!"0".equals(str(c.get("typeGid")))) majors.add(map("gid", str(c.get("typeGid")), "minitype", str(c.get("typeName")), "selected", false));
            }
            out.add(map("name", "专业", "type", "1", "selected", false, "cs", majors));
            return Backend.ok(out);
        });
        b.route("/SD/textbook/queryContentList", this::contentList);
        // ---- search ----
        b.route("/SD/globalSearch/getHotTag", req -> Backend.ok(s().table("hotTags")));
        b.route("/SD/globalSearch/searchByKeyword", this::search);
        // ---- case posts ----
        b.route("/SD/channel/searchPostAndAnnouncement", this::postList);
        b.route("/SD/channel/postNewDetailSelect", this::postDetail);
        b.route("/SD/channel/postFav", this::postFav);
        b.route("/SD/channel/postDelete", req -> {
            String uid = req.userId();
            if (uid == null) return notSigned();
            Map<String, Object> p = s().find("posts", "gid", req.param("gid"));
            if (p == null) return intFail("帖子不存在");
            if (!Store.same(p.get("userId"), uid)) return intFail("只能删除自己的帖子");
            s().delete("posts", "gid", req.param("gid"));
            s().delete("postReplies", "postGid", req.param("gid"));
            return intOk();
        });
        b.route("/SD/channel/addMedicalRecord", req -> saveMedicalRecord(req, false));
        b.route("/SD/channel/updateMedicalRecord", req -> saveMedicalRecord(req, true));
        b.route("/SD/channel/queryCommentList", req -> Backend.ok(map("lstreply", replies(req.param("gid"), req.intParam("pageIndex", 1), req.userId()))));
        b.route("/SD/channel/replyAdd", this::replyAdd);
        b.route("/SD/channel/praiseReply", this::praiseReply);
        b.route("/SD/column/praiseReply", this::praiseReply);
        b.route("/SD/channel/replyDelete", req -> {
            String uid = req.userId();
            if (uid == null) return notSigned();
            Map<String, Object> r = s().find("postReplies", "gid", req.param("gid"));
            if (r == null) return intFail("评论不存在");
            if (!Store.same(r.get("rpyUserId"), uid)) return intFail("只能删除自己的评论");
            s().delete("postReplies", "gid", req.param("gid"));
            Map<String, Object> p = s().find("posts", "gid", r.get("postGid"));
            if (p != null) p.put("lstReplyCount", Math.max(0, num(p.get("lstReplyCount")) - 1));
            return intOk();
        });
        b.route("/SD/channel/noticeList", this::noticeList);
        // ---- legacy channel lists: a user's posts (with the likes they earned and the replies they wrote), recommend, a channel ----
        b.route("/SD/channel/postSelectByUser", req -> {
            String userId = req.param("userId", "");
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> mine = byNewest(s().findAll("posts", "userId", userId), "createTime");
            long likes = 0;
            for (Map<String, Object> p : mine) likes += num(p.get("favCount"));
            for (Map<String, Object> p : Store.page(mine, req.intParam("pageNum", 1), req.intParam("pageSize", 10))) out.add(postView(p, req.userId()));
            Map<String, Object> res = intOk();
            res.put("result_data", map("post", out, "honour", String.valueOf(likes),
                    "assistance", String.valueOf(s().findAll("postReplies", "rpyUserId", userId).size())));
            return res;
        });
        b.route("/SD/channel/postRecommend", req -> {
            String uid = req.userId();
            if (uid == null) return notSigned();
            String gid = req.param("gid");
            if (s().find("posts", "gid", gid) == null) return intFail("帖子不存在");
            if (has("postRecommends", uid, gid)) return intFail("您已推荐过了");
            s().insert("postRecommends", map("userId", uid, "gid", gid, "createTime", now()));
            Map<String, Object> res = intOk();
            res.put("count", s().findAll("postRecommends", "gid", gid).size());
            return res;
        });
        b.route("/SD/channel/channelSelectByGid", req -> {
            Map<String, Object> c = s().find("channels", "gid", req.param("gid"));
            if (c == null) return intFail("频道不存在");
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> u : s().findAll("users", "chGid", c.get("gid"))) {
                members.add(map("userId", str(u.get("userId")), "userName", first(u, "name", "realName"), "userAvatars", str(u.get("avatar"))));
            }
            Map<String, Object> res = intOk();
            res.put("result_data", map("gid", str(c.get("gid")), "name", str(c.get("name")), "slogan", str(c.get("slogan")),
                    "avatars", str(c.get("avatars")), "lstuser", members));
            return res;
        });
        // ---- columns ----
        b.route("/SD/column/queryColumnList", this::columnList);
        b.route("/SD/column/queryColumn", this::column);
        b.route("/SD/column/getColumnPostAuth", req -> {
            String uid = req.userId();
            return Backend.ok(map("pstStatus", uid != null && !subscribedColumns(uid).isEmpty()));
        });
        b.route("/SD/column/saveFreeColumnOrder", req -> {
            String uid = req.userId();
            if (uid == null) return notSigned();
            Map<String, Object> c = s().find("columns", "gid", req.param("academyGid"));
            if (c == null) return intFail("专栏不存在");
            if (num(c.get("priceIII")) > 0) return intFail("该专栏需要购买");
            if (!subscribedColumns(uid).contains(str(c.get("gid")))) {
                s().insert("orders", map("userId", uid, "orderNum", "C" + s().newGid(), "type", 6, "orderType", "1",
                        "academyGid", str(c.get("gid")), "contactGids", "1", "title", str(c.get("title")),
                        "pic", str(c.get("pic")), "author", str(c.get("author")), "price", "0.00", "totalPrice", "0.00",
                        "totalprice", "0.00", "realPay", "0.00", "status", 2, "payStatus", 1, "createTime", now(), "payTime", now()));
            }
            return intOk();
        });
        b.route("/SD/column/saveColumnPost", req -> {
            String uid = req.userId();
            if (uid == null) return notSigned();
            JsonObject o = JsonParser.parseString(req.param("resultMap", "{}")).getAsJsonObject();
            String pstGid = o.has("pstGid") ? o.get("pstGid").getAsString() : "";
            Map<String, Object> p = s().find("posts", "gid", pstGid);
            if (p == null) return intFail("帖子不存在");
            if (!Store.same(p.get("userId"), uid)) return intFail("只能同步自己的帖子");
            List<String> allowed = subscribedColumns(uid);
            List<String> cols = new ArrayList<>(split(str(p.get("columnGids"))));
            for (String cg : split(o.has("columnGid") ? o.get("columnGid").getAsString() : "")) {
                if (!allowed.contains(cg)) return intFail("没有该专栏的发帖权限");
                if (!cols.contains(cg)) cols.add(cg);
            }
            p.put("columnGids", String.join(",", cols));
            return intOk();
        });
        // ---- flash-sale book ----
        b.route("/SD/score/createGoodsOrder", req -> {
            String uid = req.userId();
            if (uid == null) return notSigned();
            String gid = req.param("goodGID");
            Map<String, Object> g = s().find("homeGoods", "gid", gid);
            if (g == null) g = s().find("scoreGoods", "gid", gid);
            if (g == null) return intFail("商品不存在");
            int count = Math.max(1, req.intParam("count", 1));
            if (blank(req.param("name")) || blank(req.param("phone")) || blank(req.param("address"))) return intFail("请填写收货地址");
            double price = dbl(g.get("score"), 0);
            String total = String.format(Locale.US, "%.2f", price * count);
            Map<String, Object> o = s().insert("orders", map("userId", uid, "orderNum", "G" + s().newGid(), "type", 10,
                    "orderType", "1", "academyGid", gid, "contactGids", gid, "title", str(g.get("name")), "pic", str(g.get("thumb")),
                    "count", count, "price", String.format(Locale.US, "%.2f", price), "totalPrice", total, "totalprice", total,
                    "realPay", total, "discount", "0.00", "address", req.param("address"), "name", req.param("name"),
                    "receiver", req.param("name"), "phone", req.param("phone"), "message", req.param("message", ""),
                    "markInfor", req.param("message", ""), "remark", req.param("message", ""), "invoiceGid", req.param("invoiceGid", ""),
                    "status", 1, "payStatus", 0, "serviceTel", "400-000-0000", "createTime", now()));
            o.put("orderGid", str(o.get("gid")));
            Map<String, Object> res = intOk();
            res.put("result_data", map("orderGid", str(o.get("gid")), "orderNum", str(o.get("orderNum")), "totalprice", total,
                    "status", 1, "orderType", "1", "discount", "0.00", "serviceTel", "400-000-0000"));
            return res;
        });
    }

    // ================================================================================ home page

    private Object homeContent(Req req) {
        String uid = req.userId();
        List<Object> textbook = new ArrayList<>();
        for (Map<String, Object> t : Store.page(s().table("textbooks"), 1, 5)) {
            textbook.add(map("gid", str(t.get("gid")), "title", str(t.get("title")), "url", tbPage(t.get("gid"))));
        }
        List<Map<String, Object>> colleges = s().table("homeColleges");
        List<Object> college = new ArrayList<>();
        for (Map<String, Object> c : colleges) {
            college.add(map("gid", str(c.get("gid")), "title", first(c, "title", "name"), "pic", first(c, "pic", "avatar", "logo"),
                    "status", c.containsKey("status") ? num(c.get("status")) : 2));
        }
        List<Object> dataArr = new ArrayList<>();
        for (Map<String, Object> sec : s().table("homeSections")) {
            List<Object> data = sectionData(sec, uid);
            if (data.isEmpty()) continue;
            dataArr.add(map("moduleType", num(sec.get("moduleType")), "name", str(sec.get("name")), "type", str(sec.get("type")), "data", data));
        }
        return Backend.ok(map("banner", banners(), "textbook", textbook, "moduleArr", s().table("homeModules"),
                "college", college, "dataArr", dataArr));
    }

    @SuppressWarnings("unchecked")
    private List<Object> sectionData(Map<String, Object> sec, String uid) {
        List<Object> out = new ArrayList<>();
        switch (str(sec.get("source"))) {
            case "courses":
                for (Map<String, Object> c : Store.page(byNewest(s().filter("courses", r -> !"7".equals(str(r.get("listType")))), "createTime"), 1, 4)) {
                    out.add(courseItem(c));
                }
                break;
            case "ask":
                for (Map<String, Object> c : Store.page(s().findAll("courses", "listType", "7"), 1, 4)) out.add(courseItem(c));
                break;
            case "columns":
                for (Map<String, Object> c : s().findAll("columns", "isRecommend", "1")) {
                    out.add(map("gid", str(c.get("gid")), "title", str(c.get("title")), "content", str(c.get("author")),
                            "pic", str(c.get("thumbnail")), "redirectType", "15", "logintype", "0", "url", str(c.get("gid")), "subType", ""));
                }
                break;
            case "posts":
                for (Map<String, Object> p : Store.page(sortedPosts("1"), 1, 3)) {
                    Map<String, Object> v = postView(p, uid);
                    v.put("chAvatar", v.get("userAvatars"));
                    v.put("redirectType", "8");
                    v.put("logintype", "0");
                    v.put("url", str(p.get("gid")));
                    out.add(v);
                }
                break;
            case "seckill":
                out.addAll(seckillSessions());
                break;
            default:
                Object data = sec.get("data");
                if (data instanceof List) out.addAll((List<Object>) data);
        }
        return out;
    }

    private Map<String, Object> courseItem(Map<String, Object> c) {
        return map("gid", str(c.get("gid")), "title", str(c.get("title")), "pic", str(c.get("pic")), "content", str(c.get("expertName")),
                "totalNumber", str(c.get("videoNum")), "watchNum", num(c.get("watchNum")), "tagType", str(c.get("tagType")),
                "experts", Collections.singletonList(map("expertName", str(c.get("expertName")))),
                "redirectType", "2", "logintype", "0", "url", str(c.get("gid")), "subType", "");
    }

    /** Three flash-sale sessions: yesterday (ended), today (running now), tomorrow (upcoming). */
    private List<Object> seckillSessions() {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        long[][] times = {{now - day, now - day + 3 * 3600 * 1000L}, {now - 3600 * 1000L, now + 2 * 3600 * 1000L}, {now + day, now + day + 3 * 3600 * 1000L}};
        int[] status = {4, 0, 3};
        for (int i = 0; i < times.length; i++) {
            List<Object> content = new ArrayList<>();
            for (Map<String, Object> g : s().table("homeGoods")) {
                content.add(map("type", 11, "courseGid", str(g.get("gid")), "title", str(g.get("name")), "courseType", 0, "videoNum", 0,
                        "videoGid", "", "pic", str(g.get("thumb")), "author", "骨今中外", "price", dbl(g.get("score"), 0),
                        "priceTag", dbl(g.get("priceTag"), 0), "activityStatus", status[i]));
            }
            out.add(map("activityStartTime", times[i][0], "activityEndTime", times[i][1], "activityContent", content));
        }
        return out;
    }

    /** The "latest" list: posts (type 8), videos (type 3) and articles (type 1), newest first. */
    private Object latest(Req req) {
        String uid = req.userId();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> p : s().table("posts")) {
            Map<String, Object> v = postView(p, uid);
            v.put("type", 8);
            v.put("contentGid", str(p.get("gid")));
            v.put("updateTime", str(p.get("createTime")));
            v.put("pic", str(p.get("lstPic")));
            items.add(v);
        }
        for (Map<String, Object> c : s().table("courses")) {
            items.add(map("type", 3, "contentGid", str(c.get("gid")), "title", str(c.get("title")), "pic", str(c.get("pic")),
                    "author", str(c.get("expertName")), "readNumber", num(c.get("watchNum")), "updateTime", str(c.get("createTime"))));
        }
        for (Map<String, Object> t : s().table("textbooks")) {
            items.add(map("type", 1, "contentGid", tbPage(t.get("gid")), "title", str(t.get("title")), "pic", str(t.get("pic")),
                    "author", str(t.get("author")), "readNumber", num(t.get("readNumber")), "updateTime", str(t.get("publish"))));
        }
        items.sort((x, y) -> str(y.get("updateTime")).compareTo(str(x.get("updateTime"))));
        Map<String, Object> res = intOk();
        res.put("result_data", Store.page(items, req.intParam("pageNum", 1), req.intParam("pageSize", 10)));
        return res;
    }

    // ================================================================================ courses, articles

    private Object queryCourses(Req req) {
        String type = req.param("type", "");
        String cat = req.param("categoryMajor", "");
        List<Map<String, Object>> list = s().filter("courses", c -> (type.isEmpty() || type.equals(str(c.get("listType"))))
                && (cat.isEmpty() || "0".equals(cat) || cat.equals(str(c.get("categoryMajor")))));
        list = req.intParam("newAndHeat", 0) == 1 ? byNumber(list, "watchNum") : byNewest(list, "createTime");
        int size = req.intParam("pageSize", 10);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> c : Store.page(list, req.intParam("pageIndex", 1), size)) {
            page.add(map("gid", str(c.get("gid")), "title", str(c.get("title")), "avatar", str(c.get("avatar")), "pic", str(c.get("pic")),
                    "expert", str(c.get("expertName")), "author", str(c.get("expertName")), "total", str(c.get("videoNum")),
                    "watchNum", num(c.get("watchNum")), "courseType", str(c.get("courseType")), "time", str(c.get("createTime")),
                    "status", "5", "local", str(c.get("local")), "redirectType", "2"));
        }
        Map<String, Object> userData = null;
        Map<String, Object> u = CoreRoutes.user(b, req.userId());
        if (u != null) {
            String vip = str(u.get("annualmembershipType"), "0");
            if ("0".equals(str(u.get("annualmembership"), "0"))) vip = "0";
            userData = map("vipType", vip, "userName", first(u, "name", "realName"), "overTime", str(u.get("annualmembership")),
                    "avatars", str(u.get("avatar")));
        }
        return Backend.ok(map("count", list.size(), "total", list.size(), "list", page,
                "stick", map("url", "/h5/vip.html?vipType=2", "pic", "home-banner-3"), "userData", userData));
    }

    private Object courseResource(Req req) {
        String cat = req.param("categoryMajor", "");
        int vip = req.intParam("categoryVip", 0);
        List<Map<String, Object>> list = s().filter("courses", c -> !"7".equals(str(c.get("listType")))
                && (cat.isEmpty() || "0".equals(cat) || cat.equals(str(c.get("categoryMajor"))))
                && (vip == 0 || (vip == 1 && "2".equals(str(c.get("tagType")))) || (vip == 2 && "1".equals(str(c.get("tagType"))))));
        list = req.intParam("newAndHeat", 0) == 1 ? byNumber(list, "watchNum") : byNewest(list, "createTime");
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> c : Store.page(list, req.intParam("pageNum", 1), req.intParam("pageSize", 20))) {
            page.add(map("gid", str(c.get("gid")), "title", str(c.get("title")), "type", str(c.get("courseType")), "avatar", str(c.get("avatar")),
                    "watchNum", str(c.get("watchNum")), "expertName", str(c.get("expertName")), "tagType", str(c.get("tagType")),
                    "videoNum", num(c.get("videoNum")), "total", str(c.get("videoNum"))));
        }
        return Backend.ok(map("total", list.size(), "videoList", page));
    }

    private Object textbookResource(Req req) {
        String cat = req.param("categoryMajor", "");
        List<Map<String, Object>> list = s().filter("textbooks", t -> cat.isEmpty() || "0".equals(cat) || cat.equals(str(t.get("category"))));
        list = req.intParam("newAndHeat", 0) == 1 ? byNumber(list, "readNumber") : byNewest(list, "publish");
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> t : Store.page(list, req.intParam("pageIndex", 1), 10)) {
            page.add(map("textbookGid", str(t.get("gid")), "title", str(t.get("title")), "pic", str(t.get("pic")),
                    "author", str(t.get("author")), "publish", str(t.get("publish")), "type", "2", "typeStr", "1",
                    "subType", "", "logintype", "0", "url", tbPage(t.get("gid")), "readNumber", num(t.get("readNumber"))));
        }
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> bn : s().table("homeBanners")) {
            banners.add(map("gid", str(bn.get("gid")), "title", str(bn.get("title")), "pic", str(bn.get("pic")), "type", str(bn.get("type")),
                    "typestr", str(bn.get("type")), "subType", str(bn.get("subType")), "logintype", str(bn.get("logintype")),
                    "url", served(str(bn.get("url"))), "content", str(bn.get("content"))));
        }
        return Backend.ok(map("bannerList", banners, "textbookList", page));
    }

    // ================================================================================ topics

    private Object subjectList(Req req) {
        List<Map<String, Object>> list = new ArrayList<>(s().table("subjects"));
        String type = req.param("type", "");
        if ("1".equals(type)) list = byNewest(list, "gid");
        else if ("2".equals(type)) list = byNumber(list, "hot");
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> sj : s().findAll("subjects", "isRecommend", "1")) banners.add(subjectBean(sj, true));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> sj : Store.page(list, req.intParam("pageNum", 1), 10)) page.add(subjectBean(sj, false));
        return Backend.ok(map("bannerList", banners, "subjectList", page));
    }

    private Map<String, Object> subjectBean(Map<String, Object> sj, boolean banner) {
        Map<String, Object> m = map("gid", str(sj.get("gid")), "title", str(sj.get("title")), "pic", str(sj.get("pic")),
                "description", str(sj.get("description")), "resnum", str(sj.get("resnum")));
        if (banner) {
            m.put("id", str(sj.get("id")));
            m.put("parentGid", str(sj.get("parentGid")));
            m.put("category", str(sj.get("category")));
            m.put("isRecommend", str(sj.get("isRecommend")));
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private Object subjectDetail(Req req) {
        Map<String, Object> sj = s().find("subjects", "gid", req.param("subjectGid"));
        if (sj == null) return Backend.fail("专题不存在");
        List<Object> marks = new ArrayList<>();
        List<Object> articles = new ArrayList<>();
        Object tbs = sj.get("textbooks");
        if (tbs instanceof List) {
            for (Object g : (List<Object>) tbs) {
                Map<String, Object> t = s().find("textbooks", "gid", g);
                if (t == null) continue;
                articles.add(map("tbId", num(t.get("tbId")), "textbookGid", str(t.get("gid")), "pic", str(t.get("pic")),
                        "publish", str(t.get("publish")), "author", str(t.get("author")), "title", str(t.get("title")),
                        "subjectGid", str(sj.get("gid")), "selected", str(t.get("selected")), "url", str(t.get("gid")),
                        "readNumber", str(t.get("readNumber")), "type", 3));
            }
        }
        if (!articles.isEmpty()) marks.add(map("mark", "文章", "textbookList", articles));
        List<Object> videos = new ArrayList<>();
        Object cs = sj.get("courses");
        if (cs instanceof List) {
            for (Object g : (List<Object>) cs) {
                Map<String, Object> c = s().find("courses", "gid", g);
                if (c == null) continue;
                videos.add(map("tbId", 0, "textbookGid", str(c.get("gid")), "pic", str(c.get("pic")), "publish", str(c.get("createTime")),
                        "author", str(c.get("expertName")), "title", str(c.get("title")), "subjectGid", str(sj.get("gid")),
                        "selected", "0", "url", str(c.get("gid")), "readNumber", str(c.get("watchNum")), "type", 2));
            }
        }
        if (!videos.isEmpty()) marks.add(map("mark", "视频", "textbookList", videos));
        return Backend.ok(map("gid", str(sj.get("gid")), "name", str(sj.get("title")), "description", str(sj.get("description")),
                "pic", str(sj.get("pic")), "markList", marks));
    }

    private Object contentList(Req req) {
        String keyword = req.param("keyword", "");
        String category = req.param("category", "");
        String type = req.param("type", "");
        List<Map<String, Object>> out = new ArrayList<>();
        if (type.isEmpty() || "0".equals(type) || "3".equals(type)) {
            for (Map<String, Object> t : s().table("textbooks")) {
                if (!keyword.isEmpty() && !str(t.get("title")).contains(keyword)) continue;
                if (!category.isEmpty() && !category.equals(str(t.get("category")))) continue;
                out.add(map("gid", str(t.get("gid")), "title", str(t.get("title")), "pic", str(t.get("pic")), "type", 3,
                        "author", str(t.get("author")), "createTime", str(t.get("publish")), "readNumber", str(t.get("readNumber")),
                        "watchNum", str(t.get("readNumber"))));
            }
        }
        if (type.isEmpty() || "0".equals(type) || "1".equals(type) || "2".equals(type)) {
            for (Map<String, Object> c : s().table("courses")) {
                if (!keyword.isEmpty() && !str(c.get("title")).contains(keyword)) continue;
                if (!category.isEmpty() && !category.equals(str(c.get("categoryMajor")))) continue;
                out.add(map("gid", str(c.get("gid")), "title", str(c.get("title")), "avatar", str(c.get("avatar")), "type", 2,
                        "author", str(c.get("expertName")), "createTime", str(c.get("createTime")), "watchNum", str(c.get("watchNum"))));
            }
        }
        if (type.isEmpty() || "0".equals(type) || "4".equals(type)) {
            for (Map<String, Object> sj : s().table("subjects")) {
                if (!keyword.isEmpty() && !str(sj.get("title")).contains(keyword)) continue;
                out.add(map("gid", str(sj.get("gid")), "name", str(sj.get("title")), "title", str(sj.get("title")), "pic", str(sj.get("pic")),
                        "type", 4, "resNum", str(sj.get("resnum")), "createTime", ""));
            }
        }
        if ("2".equals(req.param("orderString", ""))) {
            out.sort((x, y) -> Long.compare(num(y.get("watchNum")), num(x.get("watchNum"))));
        }
        return Backend.ok(Store.page(out, 1, Math.max(1, req.intParam("count", 20))));
    }

    // ================================================================================ search

    private Object search(Req req) {
        String kw = req.param("keyword", "").trim();
        int type = req.intParam("type", 0);
        int page = req.intParam("pageIndex", 1);
        int size = req.intParam("pageSize", 10);
        String uid = req.userId();
        Map<String, Object> data = new LinkedHashMap<>();
        // videos
        int isVip = req.intParam("isVip", 0);
        List<Map<String, Object>> videos = s().filter("courses", c -> match(kw, c, "title", "expertName")
                && (isVip == 0 || (isVip == 1 && "2".equals(str(c.get("tagType")))) || (isVip == 2 && "1".equals(str(c.get("tagType"))))));
        if ("3".equals(req.param("orderType", ""))) videos = byNewest(videos, "createTime");   // 3 最新上传
        else videos = byNumber(videos, "watchNum");   // 1 default and 2 最多看: most watched first
        List<Object> vl = new ArrayList<>();
        for (Map<String, Object> c : Store.page(videos, page, size)) {
            vl.add(map("gid", str(c.get("gid")), "videoGid", "", "title", str(c.get("title")), "type", str(c.get("courseType")),
                    "tagType", str(c.get("tagType")), "expertName", str(c.get("expertName")), "avatar", str(c.get("avatar")),
                    "updateTime", str(c.get("createTime")), "watchNum", num(c.get("watchNum"))));
        }
        data.put("videoList", vl);
        // articles
        List<Object> tl = new ArrayList<>();
        for (Map<String, Object> t : Store.page(s().filter("textbooks", t -> match(kw, t, "title", "author")), page, size)) {
            tl.add(map("gid", str(t.get("gid")), "title", str(t.get("title")), "pic", str(t.get("pic")), "author", str(t.get("author")),
                    "publish", str(t.get("publish")), "readNumber", num(t.get("readNumber"))));
        }
        data.put("textbookList", tl);
        // posts: related posts of a post (postGid) share its mark
        String postGid = req.param("postGid", "");
        List<Map<String, Object>> posts;
        if (!postGid.isEmpty()) {
            Map<String, Object> base = s().find("posts", "gid", postGid);
            String mark = base == null ? "" : str(base.get("mark"));
            posts = s().filter("posts", p -> !Store.same(p.get("gid"), postGid) && (mark.isEmpty() || mark.equals(str(p.get("mark")))));
        } else {
            posts = s().filter("posts", p -> match(kw, p, "title", "detail", "mark", "userName"));
        }
        posts = byNewest(posts, "createTime");
        List<Object> pl = new ArrayList<>();
        for (Map<String, Object> p : Store.page(posts, page, size)) {
            Map<String, Object> v = postView(p, uid);
            v.put("tag", str(p.get("mark")));
            v.put("caseCategory", "");
            v.put("isApprove", "1");
            pl.add(v);
        }
        data.put("postList", pl);
        // doctors
        List<Object> el = new ArrayList<>();
        for (Map<String, Object> u : s().filter("users", u -> !kw.isEmpty() && match(kw, u, "name", "realName", "hospital"))) {
            String other = str(u.get("userId"));
            boolean follows = uid != null && !s().filter("attentions", a -> Store.same(a.get("userId"), uid) && Store.same(a.get("attentionUserId"), other)).isEmpty();
            el.add(map("gid", other, "name", first(u, "name", "realName"), "avatar", str(u.get("avatar")), "hospital", str(u.get("hospital")),
                    "status", follows ? "1" : "0"));
        }
        data.put("expertList", Store.page(el, page, size));
        data.put("confList", new ArrayList<>());
        List<Object> sl = new ArrayList<>();
        for (Map<String, Object> sj : s().filter("subjects", sj -> match(kw, sj, "title", "description"))) {
            sl.add(map("gid", str(sj.get("gid")), "title", str(sj.get("title")), "pic", str(sj.get("pic")), "resnum", num(sj.get("resnum"))));
        }
        data.put("subjectList", sl);
        List<Map<String, Object>> found = s().filter("products", p -> match(kw, p, "name"));
        if ("2".equals(req.param("orderType", ""))) found = byNumber(found, "watchNumber");   // the product tab's 浏览量
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> p : Store.page(found, page, size)) products.add(productView(p));
        data.put("productList", products);
        return Backend.ok(data);
    }

    private static boolean match(String kw, Map<String, Object> row, String... keys) {
        if (kw == null || kw.isEmpty()) return true;
        for (String k : keys) if (str(row.get(k)).contains(kw)) return true;
        return false;
    }

    // ================================================================================ posts

    private List<Map<String, Object>> sortedPosts(String orderNum) {
        List<Map<String, Object>> list = new ArrayList<>(s().table("posts"));
        if ("2".equals(orderNum)) {
            list.sort((x, y) -> Long.compare(num(y.get("readNumber")) + 5 * num(y.get("favCount")), num(x.get("readNumber")) + 5 * num(x.get("favCount"))));
        } else {
            list = byNewest(list, "createTime");
            list.sort(Comparator.comparing(p -> "1".equals(str(p.get("top"))) ? 0 : 1));
        }
        return list;
    }

    private Object postList(Req req) {
        String uid = req.userId();
        String markType = req.param("markType", "");
        String mark = req.param("mark", "");
        String columnGid = req.param("columnGid", "");
        String collegeGid = req.param("collegeGid", "");
        boolean fav = "1".equals(req.param("isFav", "0"));
        if (fav && uid == null) return notSigned();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : sortedPosts(req.param("orderNum", "1"))) {
            if (!markType.isEmpty() && !"全部".equals(markType) && !markType.equals(str(p.get("mark")))) continue;
            if (!mark.isEmpty() && !str(p.get("mark")).contains(mark)) continue;
            if (!columnGid.isEmpty() && !split(str(p.get("columnGids"))).contains(columnGid)) continue;
            if (!collegeGid.isEmpty() && !collegeGid.equals(str(p.get("collegeGid")))) continue;
            if (fav && !has("postFavs", uid, str(p.get("gid")))) continue;
            list.add(p);
        }
        int count = Math.max(1, req.intParam("count", 10));
        List<Map<String, Object>> page;
        String dateBegin = req.param("dateBegin", "");
        if (req.has("pageIndex") && !req.param("pageIndex", "").isEmpty()) {
            page = Store.page(list, req.intParam("pageIndex", 1), count);
        } else {
            int from = 0;
            if (!dateBegin.isEmpty()) {
                from = list.size();
                for (int i = 0; i < list.size(); i++) {
                    if (dateBegin.equals(str(list.get(i).get("createTime")))) {
                        from = i + 1;
                    }
                }
            }
            page = new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + count)));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : page) out.add(postView(p, uid));
        Map<String, Object> res = intOk();
        res.put("result_data", map("post", out, "announcement", new ArrayList<>()));
        return res;
    }

    /** A post as ChannelPost reads it (list item or detail), for the viewer uid (may be null). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> postView(Map<String, Object> p, String uid) {
        String gid = str(p.get("gid"));
        String author = str(p.get("userId"));
        Map<String, Object> u = CoreRoutes.user(b, author);
        String name = u != null ? first(u, "name", "realName") : str(p.get("userName"));
        String avatar = u != null ? str(u.get("avatar")) : str(p.get("userAvatars"));
        String hospital = u != null ? str(u.get("hospital")) : str(p.get("hospital"));
        boolean follows = uid != null && !s().filter("attentions", a -> Store.same(a.get("userId"), uid) && Store.same(a.get("attentionUserId"), author)).isEmpty();
        Map<String, Object> v = map("gid", gid, "userId", author, "userName", name, "userAvatars", avatar, "chAvatar", avatar,
                "avatars", avatar, "hospital", hospital, "title", str(p.get("title")), "detail", str(p.get("detail")),
                "createTime", str(p.get("createTime")), "lstReplyCount", String.valueOf(num(p.get("lstReplyCount"))),
                "replyCount", String.valueOf(num(p.get("lstReplyCount"))), "readNumber", String.valueOf(num(p.get("readNumber"))),
                "favCount", String.valueOf(num(p.get("favCount"))), "isPraised", has("postPraises", uid, gid) ? "1" : "0",
                "isFav", has("postFavs", uid, gid) ? "1" : "2", "lstPic", str(p.get("lstPic")), "lstVid", str(p.get("lstVid")),
                "mark", str(p.get("mark")), "top", num(p.get("top")), "type", str(p.get("type"), "3"), "age", str(p.get("age")),
                "gender", str(p.get("gender")), "location", "", "caseCategory", "", "isApprove", "1", "logintype", "0",
                "postUserGid", author, "authorUserId", author, "authorUserName", name, "authorUserAvatars", avatar,
                "authorHospital", hospital, "status", follows ? "1" : "0", "isAllowed", 1);
        List<Object> children = new ArrayList<>();
        Object ch = p.get("children");
        if (ch instanceof List) {
            for (Object o : (List<Object>) ch) {
                if (!(o instanceof Map)) continue;
                Map<String, Object> c = (Map<String, Object>) o;
                children.add(map("gid", gid + "-" + str(c.get("order")), "title", str(c.get("title")), "detail", str(c.get("detail")),
                        "order", str(c.get("order")), "pic", str(c.get("pic")), "vid", str(c.get("vid")), "time", str(p.get("createTime")),
                        "type", num(c.get("type")), "productContent", products(str(c.get("products")))));
            }
        }
        v.put("childPost", children);
        return v;
    }

    private List<Object> products(String gids) {
        List<Object> out = new ArrayList<>();
        for (String g : split(gids)) {
            Map<String, Object> pr = s().find("products", "gid", g);
            if (pr != null) out.add(productView(pr));
        }
        return out;
    }

    /** A product row as the product lists read it: its brands (brandGid, comma-separated) as brandContent. */
    private Map<String, Object> productView(Map<String, Object> pr) {
        Map<String, Object> m = new LinkedHashMap<>(pr);
        List<Object> brands = new ArrayList<>();
        for (String g : split(str(pr.get("brandGid")))) {
            Map<String, Object> br = s().find("brands", "gid", g);
            if (br != null) brands.add(map("gid", g, "name", str(br.get("name")), "avatar", str(br.get("avatar"))));
        }
        m.put("brandContent", brands);
        return m;
    }

    private Object postDetail(Req req) {
        Map<String, Object> p = s().find("posts", "gid", req.param("gid"));
        if (p == null) return intFail("帖子不存在");
        p.put("readNumber", num(p.get("readNumber")) + 1);
        Map<String, Object> res = intOk();
        Map<String, Object> v = postView(p, req.userId());
        v.put("lstreply", replies(str(p.get("gid")), 0, req.userId()));
        res.put("result_data", v);
        return res;
    }

    /** A post's replies, newest first, 10 a page: page 0 comes with the post's detail, queryCommentList's pages 1.. follow it. */
    private List<Object> replies(String postGid, int page, String uid) {
        List<Map<String, Object>> replies = s().findAll("postReplies", "postGid", postGid);
        Collections.reverse(replies);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : Store.page(replies, page + 1, 10)) out.add(replyView(r, uid));
        return out;
    }

    /** type "1" like (once), "2" favourite, "0" remove the favourite. */
    private Object postFav(Req req) {
        String uid = req.userId();
        if (uid == null) return notSigned();
        String gid = req.param("gid");
        Map<String, Object> p = s().find("posts", "gid", gid);
        if (p == null) return intFail("帖子不存在");
        String type = req.param("type", "");
        if ("1".equals(type)) {
            if (has("postPraises", uid, gid)) return intFail("您已赞过了");
            s().insert("postPraises", map("userId", uid, "gid", gid, "createTime", now()));
            p.put("favCount", num(p.get("favCount")) + 1);
            if (!Store.same(p.get("userId"), uid)) {
                // a like row opens the post it names (objectGid)
                Map<String, Object> u = CoreRoutes.user(b, uid);
                UserRoutes.addNotice(s(), str(p.get("userId")), 3, "赞了你的帖子", UserRoutes.displayNameOf(u) + "赞了你的帖子", gid, u);
            }
        } else if ("2".equals(type)) {
            if (!has("postFavs", uid, gid)) s().insert("postFavs", map("userId", uid, "gid", gid, "createTime", now()));
        } else if ("0".equals(type)) {
            s().table("postFavs").removeIf(r -> Store.same(r.get("userId"), uid) && Store.same(r.get("gid"), gid));
        } else {
            return intFail("参数错误");
        }
        return intOk();
    }

    private Object replyAdd(Req req) {
        String uid = req.userId();
        if (uid == null) return notSigned();
        Map<String, Object> p = s().find("posts", "gid", req.param("gid"));
        if (p == null) return intFail("帖子不存在");
        String detail = req.param("detail", "").trim();
        if (detail.isEmpty()) return intFail("评论内容不能为空");
        Map<String, Object> u = CoreRoutes.user(b, uid);
        String toUser = req.param("toUserId", "");
        Map<String, Object> to = CoreRoutes.user(b, toUser);
        Map<String, Object> replied = s().find("postReplies", "gid", req.param("replyGid", ""));
        s().insert("postReplies", map("postGid", str(p.get("gid")), "rpyUserId", uid, "rpyUserName", u == null ? "" : first(u, "name", "realName"),
                "rpyUserAvatars", u == null ? "" : str(u.get("avatar")), "rpyToUserId", toUser,
                "rpyToUserName", to == null ? (replied == null ? "" : str(replied.get("rpyUserName"))) : first(to, "name", "realName"),
                "rpyDetail", detail, "rpyCreateTime", now(), "pic", req.param("pic", ""), "location", req.param("location", ""),
                "approveStatus", u == null ? "0" : str(u.get("approveStatus"), "0"), "praiseNumber", "0",
                "repliedDetail", replied == null ? "" : str(replied.get("rpyDetail"))));
        p.put("lstReplyCount", num(p.get("lstReplyCount")) + 1);
        if (!Store.same(p.get("userId"), uid)) {
            UserRoutes.addNotice(s(), str(p.get("userId")), 2, detail, UserRoutes.displayNameOf(u) + "评论了你的帖子", str(p.get("gid")), u);
        }
        return intOk();
    }

    private Map<String, Object> replyView(Map<String, Object> r, String uid) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        v.put("rpyGid", str(r.get("gid")));
        v.put("rpyGdid", str(r.get("postGid")));
        v.put("praiseReply", has("replyPraises", uid, str(r.get("gid"))) ? "1" : "0");
        return v;
    }

    private Object praiseReply(Req req) {
        String uid = req.userId();
        if (uid == null) return notSigned();
        String gid = req.param("gid");
        Map<String, Object> r = s().find("postReplies", "gid", gid);
        if (r == null) return intFail("评论不存在");
        long n = num(r.get("praiseNumber"));
        if (has("replyPraises", uid, gid)) {
            s().table("replyPraises").removeIf(x -> Store.same(x.get("userId"), uid) && Store.same(x.get("gid"), gid));
            n = Math.max(0, n - 1);
        } else {
            s().insert("replyPraises", map("userId", uid, "gid", gid));
            n++;
        }
        r.put("praiseNumber", String.valueOf(n));
        Map<String, Object> res = intOk();
        res.put("count", n);
        return res;
    }

    /**
     * resultList: a JSON array of sections, type 0 title/history/lstPic/lstVid/collegeGid (and gid when editing),
     * 1 diagnosis + supplement media, 2 treatment, 3 thinking, 4 major, 5 chief complaint, 6 check-ups, 7 products.
     */
    private Object saveMedicalRecord(Req req, boolean update) {
        String uid = req.userId();
        if (uid == null) return notSigned();
        JsonArray arr;
        try {
            arr = JsonParser.parseString(req.param("resultList", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return intFail("参数错误");
        }
        Map<String, Object> post;
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonElement e : arr) {
            if (e.isJsonObject()) byType.put(js(e.getAsJsonObject(), "type"), e.getAsJsonObject());
        }
        JsonObject main = byType.get("0");
        if (main == null || js(main, "title").isEmpty()) return intFail("请填写标题");
        if (update) {
            post = s().find("posts", "gid", js(main, "gid"));
            if (post == null) return intFail("帖子不存在");
            if (!Store.same(post.get("userId"), uid)) return intFail("只能编辑自己的帖子");
        } else {
            Map<String, Object> u = CoreRoutes.user(b, uid);
            post = s().insert("posts", map("userId", uid, "userName", u == null ? "" : first(u, "name", "realName"),
                    "userAvatars", u == null ? "" : str(u.get("avatar")), "hospital", u == null ? "" : str(u.get("hospital")),
                    "type", "3", "top", "0", "createTime", now(), "readNumber", 0, "favCount", 0, "lstReplyCount", 0, "columnGids", ""));
        }
        post.put("title", js(main, "title"));
        post.put("detail", js(main, "detail"));
        post.put("lstPic", js(main, "lstPic"));
        post.put("lstVid", js(main, "lstVid"));
        if (!update) post.put("collegeGid", js(main, "collegeGid"));
        JsonObject any = byType.getOrDefault("1", byType.getOrDefault("5", main));
        post.put("age", js(any, "age"));
        post.put("gender", js(any, "gender"));
        post.put("mark", byType.containsKey("4") ? js(byType.get("4"), "detail") : str(post.get("mark")));
        // sections as the detail screen orders them
        String[][] orders = {{"5", "1"}, {"6", "2"}, {"1", "3"}, {"2", "4"}, {"3", "5"}, {"7", "6"}};
        List<Object> children = new ArrayList<>();
        for (String[] o : orders) {
            JsonObject sec = byType.get(o[0]);
            if (sec == null) continue;
            Map<String, Object> c = map("order", o[1], "type", Integer.parseInt(o[0]), "title", "", "detail", "7".equals(o[0]) ? "" : js(sec, "detail"),
                    "pic", js(sec, "pic"), "vid", js(sec, "vid"), "products", "7".equals(o[0]) ? js(sec, "detail") : "");
            children.add(c);
        }
        post.put("children", children);
        Map<String, Object> res = intOk();
        res.put("result_data", str(post.get("gid")));
        return res;
    }

    // ================================================================================ columns

    private List<String> subscribedColumns(String uid) {
        List<String> out = new ArrayList<>();
        if (uid == null) return out;
        for (Map<String, Object> o : s().findAll("orders", "userId", uid)) {
            if (num(o.get("type")) == 6 && num(o.get("status")) == 2 && !"2".equals(str(o.get("orderType")))) out.add(str(o.get("academyGid")));
        }
        return out;
    }

    private Object columnList(Req req) {
        String uid = req.userId();
        String type = req.param("type", "0");
        String pstGid = req.param("pstGid", "");
        List<String> mine = subscribedColumns(uid);
        Map<String, Object> post = pstGid.isEmpty() ? null : s().find("posts", "gid", pstGid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : s().table("columns")) {
            if (!"0".equals(type) && !type.isEmpty() && !type.equals(str(c.get("type")))) continue;
            if (!pstGid.isEmpty() && !mine.contains(str(c.get("gid")))) continue;
            list.add(c);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Store.page(list, req.intParam("pageNum", 1), 10)) {
            String gid = str(c.get("gid"));
            out.add(map("gid", gid, "title", str(c.get("title")), "thumbnail", str(c.get("thumbnail")), "author", str(c.get("author")),
                    "introduction", str(c.get("introduction")), "priceIII", str(c.get("priceIII")), "purchase", mine.contains(gid),
                    "pstStatus", post != null ? split(str(post.get("columnGids"))).contains(gid) : mine.contains(gid), "isNew", false,
                    "checkBoxStatus", false,
                    "columnContentSize", s().findAll("columnContents", "columnGid", gid).size(), "studyCount", num(c.get("studyCount"))));
        }
        Map<String, Object> res = intOk();
        res.put("result_data", out);
        return res;
    }

    private Object column(Req req) {
        String uid = req.userId();
        Map<String, Object> c = s().find("columns", "gid", req.param("gid"));
        if (c == null) return intFail("专栏不存在");
        boolean bought = subscribedColumns(uid).contains(str(c.get("gid")));
        List<Map<String, Object>> contents = s().findAll("columnContents", "columnGid", c.get("gid"));
        if (req.intParam("sort", 0) == 1) Collections.reverse(contents);
        // the signed-in user's own trial reads: the column's articles the user opened (DiscoverRoutes' columnReads)
        List<String> readGids = new ArrayList<>();
        if (uid != null) for (Map<String, Object> read : s().filter("columnReads", r -> Store.same(r.get("userId"), uid) && Store.same(r.get("columnGid"), c.get("gid")))) readGids.add(str(read.get("gid")));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> cc : Store.page(contents, req.intParam("pageNum", 1), Math.max(1, req.intParam("pageSize", 20)))) {
            page.add(map("gid", str(cc.get("gid")), "title", str(cc.get("title")), "audioUrl", str(cc.get("audioUrl")), "type", num(cc.get("type")),
                    "parentGid", str(c.get("gid")), "url", num(cc.get("type")) == 1 ? tbPage(cc.get("url")) : str(cc.get("url")), "status", str(cc.get("status")), "watchnum", num(cc.get("watchnum")),
                    "isRead", readGids.contains(str(cc.get("gid"))) ? 1 : 0, "updateTime", str(cc.get("updateTime"))));
        }
        int trialReads = readGids.size();
        Map<String, Object> data = map("gid", str(c.get("gid")), "title", str(c.get("title")), "author", str(c.get("author")),
                "pic", str(c.get("pic")), "introduction", str(c.get("introduction")), "notice", str(c.get("notice")),
                "hotline", str(c.get("hotline")), "invoiceContent", str(c.get("invoiceContent")), "price", str(c.get("price")),
                "priceII", str(c.get("priceII")), "priceIII", str(c.get("priceIII")), "purchase", bought ? "1" : "0",
                "readCount", trialReads, "shareUrl", str(c.get("shareUrl")), "studyCount", num(c.get("studyCount")),
                "subscriberNum", num(c.get("subscriberNum")), "suitablecrowd", str(c.get("suitablecrowd")), "updateCount", contents.size(),
                "ColumnContents", page, "law", str(c.get("law")), "lawstatement", str(c.get("lawstatement")),
                "sharePic", str(c.get("sharePic")), "pstStatus", bought);
        Map<String, Object> res = intOk();
        res.put("result_data", data);
        return res;
    }

    // ================================================================================ helpers

    /** The home banners; a url starting with "/" (a page of this backend, e.g. the live page of a type 11 banner) made absolute. */
    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bn : s().table("homeBanners")) {
            Map<String, Object> v = new LinkedHashMap<>(bn);
            v.put("url", served(str(bn.get("url"))));
            out.add(v);
        }
        return out;
    }

    private String served(String url) {
        return url.startsWith("/") ? b.baseUrl() + url : url;
    }

    /** The served page of a textbook article (DiscoverRoutes' /SD/textbook/tbPage), for screens that load the url as an address. */
    private String tbPage(Object gid) {
        String g = str(gid);
        if (g.isEmpty() || g.startsWith("http")) return g;
        return b.baseUrl() + "/SD/textbook/tbPage?gid=" + g;
    }

    private Store s() {
        return b.store();
    }

    private boolean has(String table, String uid, String gid) {
        return uid != null && !s().filter(table, r -> Store.same(r.get("userId"), uid) && Store.same(r.get("gid"), gid)).isEmpty();
    }

    /** Answers read by beans whose code is an int (ChannelPraiseResult, PublishCaseResult, ...). */
    private static Map<String, Object> intOk() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("message", "success");
        return m;
    }

    private static Map<String, Object> intFail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> notSigned() {
        return intFail("请先登录");
    }

    private static List<Map<String, Object>> byNewest(List<Map<String, Object>> list, String key) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort((x, y) -> str(y.get(key)).compareTo(str(x.get(key))));
        return out;
    }

    private static List<Map<String, Object>> byNumber(List<Map<String, Object>> list, String key) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort((x, y) -> Long.compare(num(y.get(key)), num(x.get(key))));
        return out;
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

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return (long) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object o, double def) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String first(Map<String, Object> row, String... keys) {
        if (row == null) return "";
        for (String k : keys) {
            String v = str(row.get(k));
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static String js(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        return o.get(key).getAsString();
    }

    /**
     * The signed-in doctor's post notices, newest first: one comment notice (type "1") per own post that others
     * commented on (the latest comment shown, num = how many), plus seeded notices (table notices, userId "*" = all).
     * dateBegin: only notices older than that time (millis); count: how many.
     */
    private Object noticeList(Req req) {
        String uid = req.userId();
        if (uid == null) return notSigned();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s().findAll("posts", "userId", uid)) {
            List<Map<String, Object>> rs = s().filter("postReplies",
                    r -> Store.same(r.get("postGid"), p.get("gid")) && !Store.same(r.get("rpyUserId"), uid));
            if (rs.isEmpty()) continue;
            Map<String, Object> last = rs.get(rs.size() - 1);
            String pic = str(p.get("lstPic"));
            out.add(map("type", "1", "uId", str(last.get("rpyUserId")), "uName", str(last.get("rpyUserName")),
                    "uAvatars", str(last.get("rpyUserAvatars")), "time", String.valueOf(millis(str(last.get("rpyCreateTime")))),
                    "cName", "讲骨堂", "pgid", str(p.get("gid")), "pdetail", str(p.get("title")),
                    "ppic", pic, "num", rs.size(), "reply", str(last.get("rpyDetail")), "ptype", num(p.get("type"))));
        }
        for (Map<String, Object> n : s().table("notices")) {
            if (!"*".equals(str(n.get("userId"))) && !Store.same(n.get("userId"), uid)) continue;
            Map<String, Object> v = new LinkedHashMap<>(n);
            v.remove("userId");
            v.put("time", String.valueOf(millis(str(n.get("time")))));
            out.add(v);
        }
        out.sort((x, y) -> Long.compare(Long.parseLong(str(y.get("time"))), Long.parseLong(str(x.get("time")))));
        String begin = req.param("dateBegin", "");
        if (!begin.isEmpty()) {
            long before = millis(begin);
            out.removeIf(n -> Long.parseLong(str(n.get("time"))) >= before);
        }
        int count = req.intParam("count", 20);
        Map<String, Object> res = intOk();
        res.put("result_data", out.size() > count ? new ArrayList<>(out.subList(0, count)) : out);
        return res;
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss" (or of a millis text); 0 when neither. */
    private static long millis(String t) {
        if (t == null || t.isEmpty()) return 0;
        try {
            return Long.parseLong(t.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t.trim()).getTime();
            } catch (java.text.ParseException pe) {
                return 0;
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
