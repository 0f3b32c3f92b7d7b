/*
 * Stand-in for the app's server: the discover and rehabilitation paths the reached screens call.
 *
 *   Textbook articles (OrthopedicsGuideArticleDetailActivity):
 *     /SD/textbook/tbDetail (gid)          the article, its read count raised by one; detail is the address of
 *                                          its page (/SD/textbook/tbPage?gid=), isFav 1 collected / 2 not
 *     /SD/textbook/tbFav (gid, type)       type 1 collects, 0 cancels (signed in)
 *   Conferences (ConferenceDetailActivity and its tabs):
 *     /SD/cons/confDetail (gid)            the conference; detailUrl / localUrl are its info and venue pages
 *                                          (/SD/cons/confPage?gid=&part=info|local); isFav 1 followed / 2 not
 *     /SD/cons/confTopicSelect (gid)       the agenda: sessions with their topics
 *     /SD/cons/confFav (gid)               follows, or un-follows when followed (signed in)
 *   Feedback and topic responses (FeedbackActivity, SpecialResponseActivity):
 *     /SD/feedback/feedbackAdd             phoneInfo, detail, status, title, lstPic (picture gids), telephone
 *   Rehabilitation (PatientDetailActivity, the disease / operation pickers, the plan screens):
 *     /SD/recovered/requestUserList        pending applications to the signed-in doctor's team
 *     /SD/recovered/patientDetail (gid)    one patient with the operation of each leg (schemes)
 *     /SD/recovered/dealApply (gid, type)  type 1 accepts the application, 0 ignores it
 *     /SD/recovered/patientInfoUpdate      gid, sick (a disease gid), operLDate, operRDate
 *     /SD/recovered/sickList (parentGid)   the diseases under a parent ("0" or none: the first level)
 *     /SD/patient/queryOperation (gid)     the operations under a parent ("0": the first level)
 *     /SD/recovered/planOperList           the action catalogue
 *     /SD/recovered/planList               teamGid: the team's plans (teamList) and the standard ones (defaultList)
 *     /SD/recovered/planDetail (gid)       a plan with its actions and their targets
 *     /SD/recovered/planAdd / planUpdate / planDelete
 *     /SD/recovered/patientUpdate          assigns a plan to one leg of a patient from an operation date
 *     /SD/recovered/patientPlanDetail (gid) the plans assigned to a patient, one per leg
 *     /SD/recovered/patientPlanUpdate      changes the actions of a patient's plan
 *
 *   Column articles opened in the same screen (commentGid: a columnContents row of the home area), only where
 *   no other area serves the path:
 *     /SD/column/columnContentDetail (gid) the article as a post: readers, praised, its comments (lstreply)
 *     /SD/channel/searchPraiseUser (gid)   who praised it (column articles and case posts)
 *     /SD/column/columnContentFav (gid)    praises it once (signed in)
 *     /SD/column/replyAdd                  comments on it: detail, toUserId / replyGid when answering a comment
 *     /SD/column/columnShare               notes a share
 *
 * Tables (seeded from stubs/backend/data/<name>.json): textbooks, conferences (each with its agenda),
 * rehabPatients, rehabSicks, rehabOperations, rehabActions, rehabPlans; filled by the app: textbookFavs and
 * conferenceFavs {userId, gid}, feedbacks, rehabPatientPlans {gid, patientGid, leg, planGid, name, slogan,
 * lstOper, operDate, operationGid}, columnContentPraises {userId, gid}, columnContentReplies (the comment shape
 * the app reads: rpyUserId, rpyUserName, rpyUserAvatars, rpyToUserId, rpyToUserName, rpyDetail, rpyCreateTime ...),
 * columnShares {userId, columnGid, columnContentGid}, columnReads {userId, columnGid, gid} (the articles a user opened: the trial reads).
 * A plan's lstOper is kept as the app sends it: [{"mGid":..,"lstTarget":[{"beginDay","endDay","gCount",
 * "eCount","target"}]}]; it is answered as the action models the app reads (name, pic, video, lstTaget with
 * duration).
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

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoverRoutes implements Routes {

    @Override
    public void register(Backend b) {
        registerTextbook(b);
        registerConference(b);
        b.route("/SD/feedback/feedbackAdd", req -> feedback(b, req));
        registerPatients(b);
        registerPlans(b);
        registerColumnArticle(b);
    }

    // ---- textbook articles ----

    private void registerTextbook(Backend b) {
        b.route("/SD/textbook/tbDetail", req -> {
            Map<String, Object> tb = b.store().find("textbooks", "gid", req.param("gid"));
            if (tb == null) return Backend.fail("文章不存在");
            long count = num(tb.get("readNumber")) + 1;
            tb.put("readNumber", count);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gid", tb.get("gid"));
            m.put("title", tb.get("title"));
            m.put("publish", tb.get("publish"));
            m.put("count", String.valueOf(count));
            m.put("pic", tb.get("pic"));
            m.put("detail", b.baseUrl() + "/SD/textbook/tbPage?gid=" + tb.get("gid"));
            m.put("isFav", isFav(b, "textbookFavs", req.userId(), tb.get("gid")) ? 1 : 2);
            return Backend.ok(m);
        });
        b.route("/SD/textbook/tbPage", req -> {
            Map<String, Object> tb = b.store().find("textbooks", "gid", req.param("gid"));
            if (tb == null) return Backend.raw(404, "text/html; charset=utf-8", page("", "").getBytes(StandardCharsets.UTF_8));
            return Backend.raw("text/html; charset=utf-8",
                    page(String.valueOf(tb.get("title")), String.valueOf(tb.get("content"))).getBytes(StandardCharsets.UTF_8));
        });
        b.route("/SD/textbook/tbFav", req -> {
            String userId = req.userId();
            if (userId == null) return Backend.notSignedIn();
            String gid = req.param("gid");
            if (b.store().find("textbooks", "gid", gid) == null) return Backend.fail("文章不存在");
            setFav(b, "textbookFavs", userId, gid, req.intParam("type", 1) == 1);
            return Backend.ok();
        });
    }

    // ---- conferences ----

    private void registerConference(Backend b) {
        b.route("/SD/cons/confDetail", req -> {
            Map<String, Object> c = b.store().find("conferences", "gid", req.param("gid"));
            if (c == null) return Backend.fail("会议不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"gid", "name", "date", "dateEnd", "local", "sponsor", "detail", "localDetail"}) {
                m.put(k, c.get(k));
            }
            m.put("detailUrl", b.baseUrl() + "/SD/cons/confPage?part=info&gid=" + c.get("gid"));
            m.put("localUrl", b.baseUrl() + "/SD/cons/confPage?part=local&gid=" + c.get("gid"));
            m.put("isFav", isFav(b, "conferenceFavs", req.userId(), c.get("gid")) ? 1 : 2);
            return Backend.ok(m);
        });
        b.route("/SD/cons/confPage", req -> {
            Map<String, Object> c = b.store().find("conferences", "gid", req.param("gid"));
            if (c == null) return Backend.raw(404, "text/html; charset=utf-8", page("", "").getBytes(StandardCharsets.UTF_8));
            boolean local = "local".equals(req.param("part"));
            String body = "<p>" + (local ? c.get("local") + "</p><p>" + c.get("localDetail")
                    : c.get("detail") + "</p><p>主办：" + c.get("sponsor")) + "</p>";
            return Backend.raw("text/html; charset=utf-8", page(String.valueOf(c.get("name")), body).getBytes(StandardCharsets.UTF_8));
        });
        b.route("/SD/cons/confTopicSelect", req -> {
            Map<String, Object> c = b.store().find("conferences", "gid", req.param("gid"));
            if (c == null) return Backend.fail("会议不存在");
            Object agenda = c.get("agenda");
            return Backend.ok(agenda == null ? new ArrayList<>() : agenda);
        });
        b.route("/SD/cons/confFav", req -> {
            String userId = req.userId();
            if (userId == null) return Backend.notSignedIn();
            String gid = req.param("gid");
            if (b.store().find("conferences", "gid", gid) == null) return Backend.fail("会议不存在");
            boolean followed = isFav(b, "conferenceFavs", userId, gid);
            setFav(b, "conferenceFavs", userId, gid, !followed);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isFav", followed ? 2 : 1);
            return Backend.ok(m);
        });
    }

    // ---- feedback ----

    private Object feedback(Backend b, Req req) {
        String detail = req.param("detail");
        if (detail == null || detail.trim().isEmpty()) return Backend.fail("请输入内容");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", req.userId());
        row.put("title", req.param("title", ""));
        row.put("detail", detail);
        row.put("status", req.param("status", "0"));
        row.put("lstPic", req.param("lstPic", ""));
        row.put("telephone", req.param("telephone", ""));
        row.put("phoneInfo", req.param("phoneInfo", ""));
        row.put("createTime", now());
        b.store().insert("feedbacks", row);
        return Backend.ok();
    }

    // ---- patients, diseases, operations ----

    private void registerPatients(Backend b) {
        b.route("/SD/recovered/requestUserList", req -> {
            String userId = req.userId();
            if (userId == null) return Backend.notSignedIn();
            String team = teamOf(b, userId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : b.store().findAll("rehabPatients", "status", "0")) {
                boolean mine = team != null ? Store.same(p.get("teamGid"), team) : Store.same(p.get("doctorId"), userId);
                if (!mine) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("gid", p.get("gid"));
                m.put("name", p.get("name"));
                m.put("avatars", p.get("avatars"));
                m.put("msg", p.get("msg"));
                m.put("status", 0);
                out.add(m);
            }
            return Backend.ok(out);
        });
        b.route("/SD/recovered/patientDetail", req -> {
            Map<String, Object> p = b.store().find("rehabPatients", "gid", req.param("gid"));
            if (p == null) return Backend.fail("患者不存在");
            return Backend.ok(p);
        });
        b.route("/SD/recovered/dealApply", req -> {
            String userId = req.userId();
            if (userId == null) return Backend.notSignedIn();
            Map<String, Object> p = b.store().find("rehabPatients", "gid", req.param("gid"));
            if (p == null) return Backend.fail("申请不存在");
            if (!Store.same(p.get("status"), "0")) return Backend.fail("该申请已处理");
            if ("1".equals(req.param("type"))) {
                p.put("status", "1");
                p.put("doctorId", userId);
                String team = teamOf(b, userId);
                if (team != null) p.put("teamGid", team);
            } else {
                p.put("status", "2");
            }
            return Backend.ok();
        });
        b.route("/SD/recovered/patientInfoUpdate", req -> {
            if (req.userId() == null) return Backend.notSignedIn();
            Map<String, Object> p = b.store().find("rehabPatients", "gid", req.param("gid"));
            if (p == null) return Backend.fail("患者不存在");
            String sickGid = req.param("sick");
            if (sickGid != null && !sickGid.isEmpty()) {
                Map<String, Object> sick = b.store().find("rehabSicks", "gid", sickGid);
                if (sick == null) return Backend.fail("病名不存在");
                p.put("sick", sick.get("name"));
                p.put("sickGid", sickGid);
            }
            setOperDate(p, "1", req.param("operLDate"));
            setOperDate(p, "2", req.param("operRDate"));
            return Backend.ok();
        });
        b.route("/SD/recovered/sickList", req -> Backend.ok(children(b, "rehabSicks", req.param("parentGid"))));
        b.route("/SD/patient/queryOperation", req -> Backend.ok(children(b, "rehabOperations", req.param("gid"))));
    }

    @SuppressWarnings("unchecked")
    private static void setOperDate(Map<String, Object> patient, String leg, String date) {
        if (date == null || date.trim().isEmpty()) return;
        Object s = patient.get("schemes");
        List<Object> schemes = s instanceof List ? (List<Object>) s : new ArrayList<>();
        for (Object o : schemes) {
            if (o instanceof Map && Store.same(((Map<String, Object>) o).get("leg"), leg)) {
                ((Map<String, Object>) o).put("operDate", date.trim());
                patient.put("schemes", schemes);
                return;
            }
        }
        Map<String, Object> scheme = new LinkedHashMap<>();
        scheme.put("leg", leg);
        scheme.put("operDate", date.trim());
        schemes.add(scheme);
        patient.put("schemes", schemes);
    }

    private static List<Map<String, Object>> children(Backend b, String table, String parent) {
        String p = parent == null || parent.isEmpty() ? "0" : parent;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : b.store().findAll(table, "parentGid", p)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gid", row.get("gid"));
            m.put("name", row.get("name"));
            out.add(m);
        }
        return out;
    }

    // ---- rehabilitation plans ----

    private void registerPlans(Backend b) {
        b.route("/SD/recovered/planOperList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : b.store().table("rehabActions")) out.add(new LinkedHashMap<>(a));
            return Backend.ok(out);
        });
        b.route("/SD/recovered/planList", req -> {
            String team = req.param("teamGid");
            List<Map<String, Object>> teamList = new ArrayList<>();
            List<Map<String, Object>> defaultList = new ArrayList<>();
            for (Map<String, Object> plan : b.store().table("rehabPlans")) {
                Object planTeam = plan.get("teamGid");
                if (planTeam == null) defaultList.add(summary(plan));
                else if (team != null && Store.same(planTeam, team)) teamList.add(summary(plan));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("teamList", teamList);
            m.put("defaultList", defaultList);
            return Backend.ok(m);
        });
        b.route("/SD/recovered/planDetail", req -> {
            Map<String, Object> plan = b.store().find("rehabPlans", "gid", req.param("gid"));
            if (plan == null) return Backend.fail("康复计划不存在");
            Map<String, Object> m = summary(plan);
            m.put("lstOper", actionsOf(b, plan.get("lstOper")));
            return Backend.ok(m);
        });
        b.route("/SD/recovered/planAdd", req -> {
            String userId = req.userId();
            if (userId == null) return Backend.notSignedIn();
            String team = req.param("teamGid");
            if (team == null || team.isEmpty() || !team.equals(teamOf(b, userId))) return Backend.fail("您还没有加入团队");
            String name = req.param("name");
            if (name == null || name.trim().isEmpty()) return Backend.fail("请输入计划名称");
            List<Object> oper = parseOper(req.param("lstOper"));
            if (oper == null || oper.isEmpty()) return Backend.fail("请选择康复动作");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", name.trim());
            row.put("slogan", req.param("slogan", ""));
            row.put("pic", firstActionPic(b, oper));
            row.put("teamGid", team);
            row.put("lstOper", oper);
            b.store().insert("rehabPlans", row);
            return Backend.ok();
        });
        b.route("/SD/recovered/planUpdate", req -> {
            if (req.userId() == null) return Backend.notSignedIn();
            Map<String, Object> plan = b.store().find("rehabPlans", "gid", req.param("pGid"));
            if (plan == null) return Backend.fail("康复计划不存在");
            List<Object> oper = parseOper(req.param("lstOper"));
            if (oper == null) return Backend.fail("康复动作格式不正确");
            plan.put("lstOper", oper);
            return Backend.ok();
        });
        b.route("/SD/recovered/planDelete", req -> {
            if (req.userId() == null) return Backend.notSignedIn();
            return b.store().delete("rehabPlans", "gid", req.param("gid")) > 0 ? Backend.ok() : Backend.fail("康复计划不存在");
        });
        b.route("/SD/recovered/patientUpdate", req -> {
            if (req.userId() == null) return Backend.notSignedIn();
            Map<String, Object> patient = b.store().find("rehabPatients", "gid", req.param("gid"));
            if (patient == null) return Backend.fail("患者不存在");
            Map<String, Object> plan = b.store().find("rehabPlans", "gid", req.param("planGid"));
            if (plan == null) return Backend.fail("康复计划不存在");
            String leg = req.param("leg", "1");
            b.store().filter("rehabPatientPlans", r -> Store.same(r.get("patientGid"), patient.get("gid")) && Store.same(r.get("leg"), leg))
                    .forEach(r -> b.store().delete("rehabPatientPlans", "gid", r.get("gid")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("patientGid", patient.get("gid"));
            row.put("leg", leg);
            row.put("planGid", plan.get("gid"));
            row.put("name", plan.get("name"));
            row.put("slogan", plan.get("slogan"));
            row.put("lstOper", plan.get("lstOper"));
            row.put("operDate", req.param("operDate", ""));
            b.store().insert("rehabPatientPlans", row);
            patient.put("isMain", "1");
            setOperDate(patient, leg, req.param("operDate"));
            return Backend.ok();
        });
        b.route("/SD/recovered/patientPlanDetail", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : b.store().findAll("rehabPatientPlans", "patientGid", req.param("gid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("gid", r.get("gid"));
                m.put("name", r.get("name"));
                m.put("slogan", r.get("slogan"));
                m.put("leg", r.get("leg"));
                m.put("operDate", r.get("operDate"));
                Map<String, Object> oper = r.get("operationGid") == null ? null
                        : b.store().find("rehabOperations", "gid", r.get("operationGid"));
                if (oper != null) m.put("operationName", oper.get("name"));
                m.put("lstOper", actionsOf(b, r.get("lstOper")));
                out.add(m);
            }
            return Backend.ok(out);
        });
        b.route("/SD/recovered/patientPlanUpdate", req -> {
            if (req.userId() == null) return Backend.notSignedIn();
            Map<String, Object> r = b.store().find("rehabPatientPlans", "gid", req.param("gid"));
            if (r == null) return Backend.fail("患者的康复计划不存在");
            List<Object> oper = parseOper(req.param("lstOper"));
            if (oper == null) return Backend.fail("康复动作格式不正确");
            r.put("lstOper", oper);
            if (req.param("name") != null) r.put("name", req.param("name"));
            if (req.param("slogan") != null) r.put("slogan", req.param("slogan"));
            String operation = req.param("operationGid");
            if (operation != null && !operation.isEmpty()) r.put("operationGid", operation);
            return Backend.ok();
        });
    }

    private static Map<String, Object> summary(Map<String, Object> plan) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gid", plan.get("gid"));
        m.put("name", plan.get("name"));
        m.put("pic", plan.get("pic"));
        m.put("slogan", plan.get("slogan"));
        return m;
    }

    /** The plan's actions as the app's PlanActionModel: the catalogue entry with the plan's targets. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> actionsOf(Backend b, Object lstOper) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!(lstOper instanceof List)) return out;
        for (Object o : (List<Object>) lstOper) {
            if (!(o instanceof Map)) continue;
            Map<String, Object> entry = (Map<String, Object>) o;
            Map<String, Object> action = b.store().find("rehabActions", "gid", entry.get("mGid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gid", entry.get("mGid"));
            m.put("mGid", entry.get("mGid"));
            if (action != null) {
                m.put("name", action.get("name"));
                m.put("pic", action.get("pic"));
                m.put("slogan", action.get("slogan"));
                m.put("type", action.get("type"));
                m.put("motionType", action.get("motionType"));
                m.put("video", action.get("vid"));
                m.put("targetType", action.get("targetType"));
            }
            List<Map<String, Object>> targets = new ArrayList<>();
            Object lt = entry.get("lstTarget");
            if (lt instanceof List) {
                for (Object t : (List<Object>) lt) {
                    if (!(t instanceof Map)) continue;
                    Map<String, Object> target = (Map<String, Object>) t;
                    Map<String, Object> tm = new LinkedHashMap<>();
                    tm.put("beginDay", str(target.get("beginDay")));
                    tm.put("endDay", str(target.get("endDay")));
                    tm.put("gCount", str(target.get("gCount")));
                    tm.put("eCount", str(target.get("eCount")));
                    tm.put("duration", str(target.get("target")));
                    targets.add(tm);
                }
            }
            m.put("lstTaget", targets);
            out.add(m);
        }
        return out;
    }

    /** The lstOper JSON the app sends, as plain lists and maps; null when it is not a JSON array. */
    private static List<Object> parseOper(String json) {
        if (json == null) return null;
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException ex) {
            return null;
        }
        if (!e.isJsonArray()) return null;
        List<Object> out = new ArrayList<>();
        for (JsonElement item : (JsonArray) e) {
            if (!item.isJsonObject()) return null;
            JsonObject o = item.getAsJsonObject();
            if (!o.has("mGid")) return null;
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("mGid", o.get("mGid").getAsString());
            List<Object> targets = new ArrayList<>();
            if (o.has("lstTarget") && o.get("lstTarget").isJsonArray()) {
                for (JsonElement t : o.getAsJsonArray("lstTarget")) {
                    if (!t.isJsonObject()) continue;
                    Map<String, Object> tm = new LinkedHashMap<>();
                    for (String k : new String[]{"beginDay", "endDay", "gCount", "eCount", "target"}) {
                        JsonElement v = t.getAsJsonObject().get(k);
                        tm.put(k, v == null || v.isJsonNull() ? "" : v.getAsString());
                    }
                    targets.add(tm);
                }
            }
            entry.put("lstTarget", targets);
            out.add(entry);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object firstActionPic(Backend b, List<Object> oper) {
        for (Object o : oper) {
            Map<String, Object> action = b.store().find("rehabActions", "gid", ((Map<String, Object>) o).get("mGid"));
            if (action != null) return action.get("pic");
        }
        return null;
    }

    // ---- column articles (comments and praise) ----

    private void registerColumnArticle(Backend b) {
        routeIfFree(b, "/SD/column/columnContentDetail", req -> {
            Map<String, Object> c = b.store().find("columnContents", "gid", req.param("gid"));
            if (c == null) return Backend.fail("文章不存在");
            String uid = req.userId();
            long watch = num(c.get("watchnum")) + 1;
            c.put("watchnum", watch);
            if (uid != null && b.store().filter("columnReads", r -> Store.same(r.get("userId"), uid) && Store.same(r.get("gid"), c.get("gid"))).isEmpty()) {
                b.store().insert("columnReads", UserRoutes.map("userId", uid, "columnGid", c.get("columnGid"), "gid", c.get("gid")));
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("gid", c.get("gid"));
            post.put("parentGid", c.get("columnGid"));
            post.put("title", c.get("title"));
            post.put("wxContent", c.get("title"));
            post.put("watchnum", String.valueOf(watch));
            post.put("isPraised", has(b, "columnContentPraises", uid, c.get("gid")) ? "1" : "0");
            post.put("isFav", has(b, "postFavs", uid, c.get("gid")) ? "1" : "2");
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> r : b.store().findAll("columnContentReplies", "contentGid", c.get("gid"))) {
                Map<String, Object> v = new LinkedHashMap<>(r);
                v.put("rpyGid", String.valueOf(r.get("gid")));
                v.put("rpyGdid", String.valueOf(r.get("contentGid")));
                v.put("praiseReply", "0");
                replies.add(v);
            }
            post.put("lstreply", replies);
            post.put("lstReplyCount", String.valueOf(replies.size()));
            return Backend.ok(post);
        });
        routeIfFree(b, "/SD/channel/searchPraiseUser", req -> {
            String gid = req.param("gid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String table : new String[]{"columnContentPraises", "postPraises"}) {
                for (Map<String, Object> p : b.store().findAll(table, "gid", gid)) {
                    Map<String, Object> u = CoreRoutes.user(b, String.valueOf(p.get("userId")));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("gid", p.get("userId"));
                    m.put("name", u == null ? "" : u.get("name"));
                    m.put("avatar", u == null ? "" : u.get("avatar"));
                    out.add(m);
                }
            }
            return Backend.ok(out);
        });
        routeIfFree(b, "/SD/column/columnContentFav", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String gid = req.param("gid");
            if (b.store().find("columnContents", "gid", gid) == null) return Backend.fail("文章不存在");
            if (has(b, "columnContentPraises", uid, gid)) return Backend.fail("您已点过赞");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", uid);
            row.put("gid", gid);
            row.put("createTime", now());
            b.store().table("columnContentPraises").add(row);
            Map<String, Object> m = Backend.ok();
            m.put("count", b.store().findAll("columnContentPraises", "gid", gid).size());
            return m;
        });
        routeIfFree(b, "/SD/column/replyAdd", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> c = b.store().find("columnContents", "gid", req.param("gid"));
            if (c == null) return Backend.fail("文章不存在");
            String detail = req.param("detail", "").trim();
            if (detail.isEmpty()) return Backend.fail("评论内容不能为空");
            Map<String, Object> u = CoreRoutes.user(b, uid);
            String toUser = req.param("toUserId", "");
            Map<String, Object> to = toUser.isEmpty() ? null : CoreRoutes.user(b, toUser);
            Map<String, Object> replied = b.store().find("columnContentReplies", "gid", req.param("replyGid", ""));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("contentGid", c.get("gid"));
            row.put("rpyUserId", uid);
            row.put("rpyUserName", u == null ? "" : str(u.get("name")));
            row.put("rpyUserAvatars", u == null ? "" : str(u.get("avatar")));
            row.put("rpyToUserId", toUser);
            row.put("rpyToUserName", to == null ? (replied == null ? "" : str(replied.get("rpyUserName"))) : str(to.get("name")));
            row.put("rpyDetail", detail);
            row.put("rpyCreateTime", now());
            row.put("pic", req.param("pic", ""));
            row.put("location", req.param("location", ""));
            row.put("approveStatus", u == null ? "0" : str(u.get("approveStatus")));
            row.put("praiseNumber", "0");
            row.put("repliedDetail", replied == null ? "" : str(replied.get("rpyDetail")));
            b.store().insert("columnContentReplies", row);
            return Backend.ok();
        });
        routeIfFree(b, "/SD/column/columnShare", req -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", req.userId());
            row.put("columnGid", req.param("columnGid"));
            row.put("columnContentGid", req.param("columnContentGid"));
            row.put("createTime", now());
            b.store().insert("columnShares", row);
            return Backend.ok();
        });
    }

    /** Registers the path unless an area loaded earlier already serves it. */
    private static void routeIfFree(Backend b, String path, com.sytenia.bonedict.backend.Handler h) {
        if (!b.hasRoute(path)) b.route(path, h);
    }

    private static boolean has(Backend b, String table, String userId, Object gid) {
        return isFav(b, table, userId, gid);
    }

    // ---- helpers ----

    /** The team of a user (users.teamId), or null. */
    static String teamOf(Backend b, String userId) {
        Map<String, Object> u = CoreRoutes.user(b, userId);
        Object team = u == null ? null : u.get("teamId");
        return team == null || String.valueOf(team).isEmpty() ? null : String.valueOf(team);
    }

    private static boolean isFav(Backend b, String table, String userId, Object gid) {
        if (userId == null) return false;
        return !b.store().filter(table, r -> Store.same(r.get("userId"), userId) && Store.same(r.get("gid"), gid)).isEmpty();
    }

    private static void setFav(Backend b, String table, String userId, String gid, boolean on) {
        boolean now = isFav(b, table, userId, gid);
        if (on && !now) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("gid", gid);
            row.put("createTime", now());
            b.store().table(table).add(row);
        } else if (!on && now) {
            b.store().table(table).removeIf(r -> Store.same(r.get("userId"), userId) && Store.same(r.get("gid"), gid));
        }
    }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
