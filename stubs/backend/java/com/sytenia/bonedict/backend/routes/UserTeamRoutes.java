/*
 * Stand-in for the app's server (user area, part of UserRoutes): the team-up study challenge
 * (/SD/spreadActivity/*: form or join a team of 3 for a video list, clock in daily, claim the personal
 * and team rewards, remind team mates, past challenges) and the rehab medical teams (/SD/team/*).
 *
 * Tables: teamActivities (seed: activityGid, activityTitle, activityPic, activityStartTime,
 *         activityEndTime, shareIntroduction, content [{type, courseList [...]}]; the last row is the
 *         current challenge), activityTeams {teamId, activityGid, type, members [userId], createTime},
 *         teamClocks {teamId, userId, date}, teamPrizes {teamId, userId, genre (1 personal, 2 team)},
 *         teams (rehab) {gid, no, name, local, ownerId, members [userId], applies [userId]}.
 * Rules: a team has 3 members; a member's task is done after clocking in on 3 days; the personal
 * reward (genre 1) needs the member's task, the team reward (genre 2) every member's; a reward adds
 * 7 days of annual VIP.
 */
package com.sytenia.bonedict.backend.routes;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.sytenia.bonedict.backend.routes.UserRoutes.blankOr;
import static com.sytenia.bonedict.backend.routes.UserRoutes.map;
import static com.sytenia.bonedict.backend.routes.UserRoutes.num;
import static com.sytenia.bonedict.backend.routes.UserRoutes.str;

final class UserTeamRoutes {
    static final int TEAM_SIZE = 3;
    static final int CLOCK_DAYS = 3;

    private final UserRoutes u;
    private final Backend b;

    private UserTeamRoutes(UserRoutes u, Backend b) {
        this.u = u;
        this.b = b;
    }

    static void register(UserRoutes u, Backend b) {
        UserTeamRoutes t = new UserTeamRoutes(u, b);
        t.challenge();
        t.rehab();
    }

    private Store s() {
        return b.store();
    }

    private Map<String, Object> current() {
        List<Map<String, Object>> acts = s().table("teamActivities");
        return acts.isEmpty() ? null : acts.get(acts.size() - 1);
    }

    private Map<String, Object> activity(String gid) {
        Map<String, Object> a = blankOr(gid) ? null : s().find("teamActivities", "activityGid", gid);
        return a != null ? a : current();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> members(Map<String, Object> team) {
        Object m = team.get("members");
        if (!(m instanceof List)) {
            m = new ArrayList<>();
            team.put("members", m);
        }
        return (List<Object>) m;
    }

    private Map<String, Object> teamOf(String uid, String activityGid) {
        for (Map<String, Object> t : s().findAll("activityTeams", "activityGid", activityGid)) {
            for (Object m : members(t)) if (Store.same(m, uid)) return t;
        }
        return null;
    }

    private int clocks(Object teamId, String uid) {
        return s().filter("teamClocks", r -> Store.same(r.get("teamId"), teamId) && Store.same(r.get("userId"), uid)).size();
    }

    private boolean prized(Object teamId, String uid, int genre) {
        return !s().filter("teamPrizes", r -> Store.same(r.get("teamId"), teamId) && Store.same(r.get("userId"), uid)
                && num(r.get("genre")) == genre).isEmpty();
    }

    private boolean ended(Map<String, Object> act) {
        String end = str(act.get("activityEndTime"));
        return !end.isEmpty() && end.compareTo(UserRoutes.now()) < 0;
    }

    private Map<String, Object> member(Map<String, Object> team, Object uid) {
        Map<String, Object> usr = u.userRow(str(uid));
        int teamId = num(team.get("teamId"));
        int c = clocks(teamId, str(uid));
        return map("userId", str(uid), "userName", UserRoutes.displayNameOf(usr), "userAvatars", usr == null ? "" : str(usr.get("avatar")),
                "userPhone", usr == null ? "" : str(usr.get("mobile")), "clockCount", c, "teamId", teamId,
                "personStatus", c >= CLOCK_DAYS ? 1 : 0, "teamStatus", members(team).size() >= TEAM_SIZE ? 2 : 1);
    }

    private List<Object> memberViews(Map<String, Object> team) {
        List<Object> out = new ArrayList<>();
        if (team != null) for (Object m : members(team)) out.add(member(team, m));
        return out;
    }

    /** 0 not in a team, 1 in a team that is not full, 2 full team. */
    private int teamStatus(Map<String, Object> team) {
        if (team == null) return 0;
        return members(team).size() >= TEAM_SIZE ? 2 : 1;
    }

    private void addVipDays(String uid, int days) {
        Map<String, Object> usr = u.userRow(uid);
        if (usr == null) return;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        String cur = str(usr.get("annualmembership"), "0");
        if (!"0".equals(cur)) {
            try {
                Date d = f.parse(cur);
                if (d.after(c.getTime())) c.setTime(d);
            } catch (Exception ignored) {
                // from today
            }
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        usr.put("annualmembership", f.format(c.getTime()));
        if (str(usr.get("annualmembershipType")).isEmpty()) usr.put("annualmembershipType", "2");
    }

    private void challenge() {
        u.route("/SD/spreadActivity/queryTeamActivity", req -> {
            String uid = req.userId();
            Map<String, Object> act = current();
            if (act == null || ended(act)) return Backend.ok(map("activityStatus", 0, "teamStatus", 0, "activityUsers", new ArrayList<>()));
            Map<String, Object> team = uid == null ? null : teamOf(uid, str(act.get("activityGid")));
            return Backend.ok(map("activityStatus", 1, "teamStatus", teamStatus(team),
                    "activityStartTime", str(act.get("activityStartTime")), "activityEndTime", str(act.get("activityEndTime")),
                    "activityGid", str(act.get("activityGid")), "shareIntroduction", str(act.get("shareIntroduction")),
                    "activityTitle", str(act.get("activityTitle")), "activityPic", str(act.get("activityPic")),
                    "activityUsers", memberViews(team)));
        });
        u.route("/SD/spreadActivity/queryTeamContentList", req -> {
            String uid = req.userId();
            Map<String, Object> act = activity(req.param("activityGid"));
            if (act == null) return Backend.fail("活动不存在");
            String agid = str(act.get("activityGid"));
            Map<String, Object> mine = uid == null ? null : teamOf(uid, agid);
            List<Object> content = new ArrayList<>();
            Object raw = act.get("content");
            if (raw instanceof List) {
                for (Object o : (List<?>) raw) {
                    if (!(o instanceof Map)) continue;
                    Map<?, ?> c = (Map<?, ?>) o;
                    int type = num(c.get("type"));
                    List<Object> open = new ArrayList<>();
                    for (Map<String, Object> t : s().findAll("activityTeams", "activityGid", agid)) {
                        if (num(t.get("type")) != type || members(t).size() >= TEAM_SIZE) continue;
                        Map<String, Object> leader = u.userRow(str(members(t).isEmpty() ? "" : members(t).get(0)));
                        open.add(map("teamId", num(t.get("teamId")), "userName", UserRoutes.displayNameOf(leader),
                                "userAvatars", leader == null ? "" : str(leader.get("avatar")), "type", type,
                                "endTime", str(act.get("activityEndTime")), "peopleNumber", members(t).size()));
                    }
                    content.add(map("type", type, "teamList", open, "courseList", c.get("courseList") == null ? new ArrayList<>() : c.get("courseList")));
                }
            }
            Map<String, Object> last = current();
            boolean isLast = last != null && Store.same(last.get("activityGid"), agid);
            return Backend.ok(map("teamId", mine == null ? 0 : num(mine.get("teamId")), "teamStatus", teamStatus(mine),
                    "activityEndTime", str(act.get("activityEndTime")), "activityGid", agid,
                    "activityUsers", memberViews(mine), "content", content, "activityTitle", str(act.get("activityTitle")),
                    "activityPic", str(act.get("activityPic")), "type", mine == null ? 0 : num(mine.get("type")),
                    "shareIntroduction", str(act.get("shareIntroduction")), "isLastActivity", isLast ? 0 : 1,
                    "lastActivityGid", last == null ? "" : str(last.get("activityGid")),
                    "personStatus", mine == null ? 0 : (clocks(mine.get("teamId"), uid) >= CLOCK_DAYS ? 1 : 0)));
        });
        u.route("/SD/spreadActivity/addTeam", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            // status as TeamsActivity.joinTeam reads it: 0 activity over, 1 joined, 2 team full, 3 already in a team
            Map<String, Object> act = activity(req.param("activityGid"));
            if (act == null) return Backend.fail("活动不存在");
            if (ended(act)) return Backend.ok(map("status", 0));
            String agid = str(act.get("activityGid"));
            if (teamOf(uid, agid) != null) return Backend.ok(map("status", 3));
            int teamId = req.intParam("teamId", 0);
            Map<String, Object> team;
            if (teamId == 0) {
                team = s().insert("activityTeams", map("teamId", Integer.parseInt(s().newGid()), "activityGid", agid,
                        "type", req.intParam("type", 0), "members", new ArrayList<>(), "createTime", UserRoutes.now()));
            } else {
                team = s().find("activityTeams", "teamId", teamId);
                if (team == null || !Store.same(team.get("activityGid"), agid)) return Backend.fail("队伍不存在");
            }
            synchronized (team) {
                if (members(team).size() >= TEAM_SIZE) return Backend.ok(map("status", 2));
                members(team).add(uid);
            }
            return Backend.ok(map("status", 1));
        });
        u.route("/SD/spreadActivity/addActivityClock", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> act = activity(req.param("activityGid"));
            Map<String, Object> team = act == null ? null : teamOf(uid, str(act.get("activityGid")));
            if (team == null) return Backend.fail("您还没有加入队伍");
            String today = UserRoutes.today();
            Object teamId = team.get("teamId");
            if (s().filter("teamClocks", r -> Store.same(r.get("teamId"), teamId) && Store.same(r.get("userId"), uid)
                    && today.equals(str(r.get("date")))).isEmpty()) {
                s().insert("teamClocks", map("teamId", teamId, "userId", uid, "date", today));
            }
            return Backend.ok();
        });
        u.route("/SD/spreadActivity/getTeamPlan", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> act = activity(req.param("activityGid"));
            Map<String, Object> team = act == null ? null : teamOf(uid, str(act.get("activityGid")));
            if (team == null) return Backend.fail("您还没有加入队伍");
            Object teamId = team.get("teamId");
            boolean all = members(team).size() >= TEAM_SIZE;
            for (Object m : members(team)) if (clocks(teamId, str(m)) < CLOCK_DAYS) all = false;
            boolean over = ended(act);
            List<Object> items = new ArrayList<>();
            for (Object m : members(team)) {
                String id = str(m);
                int c = clocks(teamId, id);
                int person = prized(teamId, id, 1) ? 2 : c >= CLOCK_DAYS ? 1 : over ? 3 : 0;
                int teamGet = prized(teamId, id, 2) ? 2 : all ? 1 : 0;
                Map<String, Object> mv = member(team, m);
                mv.put("watchCount", 0);
                mv.put("personGetStatus", person);
                mv.put("teamGetStatus", teamGet);
                items.add(mv);
            }
            return Backend.ok(map("teamId", num(teamId), "activityUsers", items));
        });
        u.route("/SD/spreadActivity/addMember", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            int genre = req.intParam("genre", 1);
            Map<String, Object> act = activity(req.param("activityGid"));
            Map<String, Object> team = act == null ? null : teamOf(uid, str(act.get("activityGid")));
            if (team == null) return Backend.ok(map("memberStatus", 0));
            Object teamId = team.get("teamId");
            if (prized(teamId, uid, genre)) return Backend.ok(map("memberStatus", 2));
            boolean ok;
            if (genre == 2) {
                ok = members(team).size() >= TEAM_SIZE;
                for (Object m : members(team)) if (clocks(teamId, str(m)) < CLOCK_DAYS) ok = false;
            } else {
                ok = clocks(teamId, uid) >= CLOCK_DAYS;
            }
            if (!ok) return Backend.ok(map("memberStatus", 0));
            s().insert("teamPrizes", map("teamId", teamId, "userId", uid, "genre", genre, "createTime", UserRoutes.now()));
            addVipDays(uid, 7);
            return Backend.ok(map("memberStatus", 1));
        });
        u.route("/SD/spreadActivity/notificationOther", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            String other = req.param("otherUserId");
            if (u.userRow(other) == null) return Backend.fail("用户不存在");
            UserRoutes.addNotice(s(), other, 4, "组队提醒", UserRoutes.displayNameOf(u.userRow(uid)) + "提醒你完成组队学习任务", "", u.userRow(uid));
            return Backend.ok();
        });
        u.route("/SD/spreadActivity/queryHostoryList", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> act : s().table("teamActivities")) {
                Map<String, Object> team = teamOf(uid, str(act.get("activityGid")));
                if (team == null) continue;
                out.add(map("activityGid", str(act.get("activityGid")), "activityTitle", str(act.get("activityTitle")),
                        "status", ended(act) ? 1 : 0, "type", num(team.get("type")),
                        "shareIntroduction", str(act.get("shareIntroduction")), "activityPic", str(act.get("activityPic")),
                        "teamUser", memberViews(team)));
            }
            Collections.reverse(out);
            return Backend.ok(out);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // rehab medical teams

    private Map<String, Object> rehabTeamOf(String uid) {
        for (Map<String, Object> t : s().table("teams")) {
            for (Object m : members(t)) if (Store.same(m, uid)) return t;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> applies(Map<String, Object> team) {
        Object m = team.get("applies");
        if (!(m instanceof List)) {
            m = new ArrayList<>();
            team.put("applies", m);
        }
        return (List<Object>) m;
    }

    /** The user row's team fields (User.getTeamStatus / getTeamId; DiscoverRoutes reads teamId): "2" joined, "1" applied, "0" none. */
    private void setTeamStatus(String uid, String status, Object teamGid) {
        Map<String, Object> usr = u.userRow(uid);
        if (usr == null) return;
        usr.put("teamStatus", status);
        usr.put("teamId", "0".equals(status) ? "" : str(teamGid));
    }

    private Map<String, Object> teamView(Map<String, Object> t) {
        List<Object> mem = new ArrayList<>();
        for (Object m : members(t)) {
            Map<String, Object> usr = u.userRow(str(m));
            mem.add(map("mGid", str(m), "mName", UserRoutes.displayNameOf(usr), "mAvatars", usr == null ? "" : str(usr.get("avatar"))));
        }
        List<Object> app = new ArrayList<>();
        for (Object m : applies(t)) {
            Map<String, Object> usr = u.userRow(str(m));
            app.add(map("uGid", str(m), "uName", UserRoutes.displayNameOf(usr), "uAvatars", usr == null ? "" : str(usr.get("avatar"))));
        }
        return map("gid", str(t.get("gid")), "name", str(t.get("name")), "local", str(t.get("local")), "no", str(t.get("no")),
                "edu", "", "template", 0, "ward", 0, "member", mem, "apply", app);
    }

    private void rehab() {
        u.route("/SD/team/addTeamInfo", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            if (rehabTeamOf(uid) != null) return Backend.fail("您已加入团队");
            if (blankOr(req.param("name"))) return Backend.fail("请输入团队名称");
            Map<String, Object> t = s().insert("teams", map("name", req.param("name"), "local", req.param("local", ""),
                    "ownerId", uid, "members", new ArrayList<>(Collections.singletonList(uid)), "applies", new ArrayList<>()));
            t.put("no", String.valueOf(100000 + s().table("teams").size()));
            setTeamStatus(uid, "2", t.get("gid"));
            return Backend.ok();
        });
        u.route("/SD/team/updateTeamInfo", req -> {
            String uid = req.userId();
            Map<String, Object> t = s().find("teams", "gid", req.param("teamGid"));
            if (t == null || !Store.same(t.get("ownerId"), uid)) return Backend.fail("没有权限");
            if (req.param("name") != null) t.put("name", req.param("name"));
            if (req.param("local") != null) t.put("local", req.param("local"));
            return Backend.ok();
        });
        u.route("/SD/team/getTeamInfo", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> t = s().find("teams", "gid", req.param("teamGid"));
            if (t == null) t = rehabTeamOf(uid);
            return t == null ? Backend.fail("团队不存在") : Backend.ok(teamView(t));
        });
        u.route("/SD/team/getTeamById", req -> {
            Map<String, Object> t = s().find("teams", "no", req.param("teamId"));
            if (t == null) t = s().find("teams", "gid", req.param("teamId"));
            if (t == null) return Backend.fail("团队不存在");
            return Backend.ok(map("gid", str(t.get("gid")), "name", str(t.get("name")), "local", str(t.get("local")), "no", str(t.get("no"))));
        });
        u.route("/SD/team/teamApply", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> t = s().find("teams", "gid", req.param("teamGid"));
            if (t == null) {
                for (Map<String, Object> x : s().table("teams")) if (applies(x).contains(uid)) t = x;
            }
            if (t == null) return Backend.fail("团队不存在");
            if ("0".equals(req.param("operType"))) {
                applies(t).remove(uid);
                setTeamStatus(uid, "0", null);
            } else {
                if (rehabTeamOf(uid) != null) return Backend.fail("您已加入团队");
                if (!applies(t).contains(uid)) applies(t).add(uid);
                setTeamStatus(uid, "1", t.get("gid"));
            }
            return Backend.ok();
        });
        u.route("/SD/team/applyOper", req -> {
            String uid = req.userId();
            Map<String, Object> t = s().find("teams", "gid", req.param("teamGid"));
            if (t == null || !Store.same(t.get("ownerId"), uid)) return Backend.fail("没有权限");
            String applicant = req.param("applyGid");
            if (!applies(t).remove(applicant)) return Backend.fail("申请不存在");
            if ("1".equals(req.param("operType"))) {
                members(t).add(applicant);
                setTeamStatus(applicant, "2", t.get("gid"));
            } else {
                setTeamStatus(applicant, "0", null);
            }
            return Backend.ok();
        });
        u.route("/SD/team/applyIgnore", req -> {
            String uid = req.userId();
            Map<String, Object> t = s().find("teams", "gid", req.param("teamGid"));
            if (t == null || !Store.same(t.get("ownerId"), uid)) return Backend.fail("没有权限");
            for (Object a : applies(t)) setTeamStatus(str(a), "0", null);
            applies(t).clear();
            return Backend.ok();
        });
        u.route("/SD/team/teamQuit", req -> {
            String uid = req.userId();
            Map<String, Object> t = s().find("teams", "gid", req.param("teamGid"));
            if (t == null || !members(t).remove(uid)) return Backend.fail("您不在该团队");
            setTeamStatus(uid, "0", null);
            if (members(t).isEmpty()) s().delete("teams", "gid", t.get("gid"));
            else if (Store.same(t.get("ownerId"), uid)) t.put("ownerId", str(members(t).get(0)));
            return Backend.ok();
        });
    }
}
