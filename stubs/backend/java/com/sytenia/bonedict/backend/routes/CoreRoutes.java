/*
 * Stand-in for the app's server: sign-in (phone + SMS code), accounts and their profile, tracking events,
 * the splash ad / home pop-up / clock-in pop-up / app-update look-ups, picture and video uploads, the image
 * path (/SD/common/picSelect), OSS objects and the STS token for them.
 *
 * Tables (Backend.get().store()):
 *   users       one row per account: userId, mobile, registerStatus ("0" until saveUser, then "1"), name,
 *               realName, avatar, sex, local, hospital, department, jobTitle, major, descript,
 *               approveStatus ("0" none, "1" pending, "2"/"3" approved), approvePic, annualmembership
 *               ("0" or an expiry date), annualmembershipType, qq, wx, wb, unionId, teamStatus, score,
 *               manufacturer, approvesType, invitation, createTime. Other areas read a user with
 *               CoreRoutes.user(b, userId).
 *   validTokens the voice/SMS request token handed out per mobile (getValidToken)
 *   dataBuried  every tracking event the app sends, with the sender's userId when signed in
 *   splashAds, homePops, clockJoins, appUpdate: catalogue rows (seed files in stubs/backend/data/); a splash
 *               ad's resUrl is a path, answered on this backend's base URL ("" when the ad has none)
 *   attentions {userId, attentionUserId}, notifications {userId, isRead}, coupons {userId, status},
 *               orders {userId}: only counted here (/SD/user/getCount); the areas that own them fill them.
 *   ossObjects  objects put under /oss/<bucket>/<key>
 * Uploads: POST /SDpic/common/picUpload (and /SD/common/picUpload): multipart file parts (any name, e.g.
 *   "imgData", several allowed) or a form/base64 field "imgData" -> {"code":"1","imgGid":"g1,g2",...};
 *   POST /SDpic/common/videoUpload (and /SD/common/videoUpload): file part "movData" (+ "movType") ->
 *   {"code":"1","url":...,"pic":""}. GET /SD/common/picSelect?gid= (also /SDpic/...) serves an upload or a
 *   seed picture stubs/backend/data/pics/<gid>.png|.jpg.
 */
package com.sytenia.bonedict.backend.routes;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Raw;
import com.sytenia.bonedict.backend.Req;
import com.sytenia.bonedict.backend.Routes;
import com.sytenia.bonedict.backend.Store;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoreRoutes implements Routes {
    private static final String[] PROFILE_FIELDS = {"name", "realName", "sex", "local", "hospital", "department",
            "jobTitle", "major", "descript", "manufacturer", "approvesType", "invitation", "unionId"};
    private final SecureRandom random = new SecureRandom();

    /** The account row of a user id, or null. */
    public static Map<String, Object> user(Backend b, String userId) {
        return userId == null ? null : b.store().find("users", "userId", userId);
    }

    /** A picture's gid as the address the app loads as it is (Glide, no prefix of its own); an address stays. */
    static String picUrl(Backend b, String gid) {
        if (gid.isEmpty() || gid.startsWith("http")) return gid;
        return b.baseUrl() + "/SD/common/picSelect?gid=" + gid;
    }

    @Override
    public void register(Backend b) {
        // ---- sign-in ----
        b.route("/SD/user/getValidToken", req -> {
            String mobile = req.param("mobile");
            if (!isPhone(mobile)) return Backend.fail("手机号格式不正确");
            String token = UUID.randomUUID().toString().replace("-", "");
            b.store().delete("validTokens", "mobile", mobile);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mobile", mobile);
            row.put("token", token);
            b.store().insert("validTokens", row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return Backend.ok(data);
        });
        b.route("/SD/user/receiveIdentityCode", req -> sendCode(b, req, true));
        b.route("/SD/user/identityCodeValidate", req -> sendCode(b, req, true));
        b.route("/SD/user/loginByNewMessage", req -> loginByCode(b, req));
        b.route("/SD/user/loginByMessage", req -> loginByCode(b, req));
        b.route("/SD/user/checkValidTmp", req -> {
            String mobile = req.param("mobile");
            if (!b.checkSmsCode(mobile, req.param("identityCode"))) return Backend.fail("验证码错误");
            return Backend.ok();
        });
        b.route("/SD/user/saveUser", req -> saveUser(b, req));
        b.route("/SD/user/loginBySDK", req -> Backend.fail("微信登录暂不可用"));
        b.route("/SD/user/bindingPhone", req -> Backend.fail("微信登录暂不可用"));
        b.route("/SD/user/bindlingPhone", req -> Backend.fail("微信登录暂不可用"));

        // ---- profile ----
        b.route("/SD/user/select", req -> {
            String target = req.param("userSelectGid");
            if (target == null || target.isEmpty()) target = req.userId();
            if (target == null) return Backend.notSignedIn();
            Map<String, Object> u = user(b, target);
            if (u == null || !"1".equals(String.valueOf(u.get("registerStatus")))) return Backend.fail("用户不存在");
            List<Object> list = new ArrayList<>();
            list.add(publicUser(u));
            return Backend.ok(list);
        });
        b.route("/SD/user/getCount", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Store s = b.store();
            Map<String, Object> data = new LinkedHashMap<>();
            List<Map<String, Object>> following = s.findAll("attentions", "userId", uid);
            List<Map<String, Object>> fans = s.findAll("attentions", "attentionUserId", uid);
            int friends = 0;
            for (Map<String, Object> f : following) {
                for (Map<String, Object> g : fans) {
                    if (Store.same(f.get("attentionUserId"), g.get("userId"))) friends++;
                }
            }
            data.put("attentionCount", following.size());
            data.put("fansCount", fans.size());
            data.put("friendCount", friends);
            data.put("notificationCount", s.filter("notifications",
                    r -> Store.same(r.get("userId"), uid) && !Store.same(r.get("isRead"), 1)).size());
            data.put("couponCount", s.filter("coupons",
                    r -> Store.same(r.get("userId"), uid) && !Store.same(r.get("status"), 1)).size());
            data.put("orderCount", s.findAll("orders", "userId", uid).size());
            data.put("courseCount", s.filter("orders",
                    r -> Store.same(r.get("userId"), uid) && Store.same(r.get("payStatus"), 1)).size());
            Map<String, Object> u = user(b, uid);
            data.put("scoreCount", u == null ? 0 : toInt(u.get("score")));
            return Backend.ok(data);
        });

        // ---- tracking ----
        b.route("/SD/statistic/addDataBuried", req -> {
            Map<String, Object> row = new LinkedHashMap<>(req.paramMap());
            row.remove("token");
            String uid = req.userId();
            if (uid != null) row.put("userId", uid);
            row.put("createTime", now());
            b.store().insert("dataBuried", row);
            return Backend.ok();
        });

        // ---- splash ad, pop-ups, update ----
        b.route("/SD/user/getAdvertisementByNewVersion", req -> {
            String type = req.param("type");
            for (Map<String, Object> ad : b.store().table("splashAds")) {
                if (type == null || ad.get("adType") == null || Store.same(ad.get("adType"), type)) {
                    // the picture's path made absolute on this backend; an ad without one answers ""
                    Map<String, Object> shown = new LinkedHashMap<>(ad);
                    String path = ad.get("resUrl") == null ? "" : String.valueOf(ad.get("resUrl"));
                    shown.put("resUrl", path.isEmpty() ? "" : b.baseUrl() + path);
                    return Backend.ok(shown);
                }
            }
            return Backend.ok();
        });
        b.route("/SD/homepage/queryHomePop", req -> {
            List<Map<String, Object>> pops = b.store().table("homePops");
            synchronized (pops) {
                return pops.isEmpty() ? Backend.ok() : Backend.ok(pops.get(0));
            }
        });
        b.route("/SD/spreadActivity/getClockPopout", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> join = b.store().find("clockJoins", "userId", uid);
            if (join != null) return Backend.ok(join);
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("isJoin", 0);
            none.put("isFinish", 0);
            return Backend.ok(none);
        });
        b.route("/SD/homepage/getAppUpdateInfo", req -> {
            List<Map<String, Object>> rows = b.store().table("appUpdate");
            synchronized (rows) {
                return rows.isEmpty() ? Backend.ok() : Backend.ok(rows.get(rows.size() - 1));
            }
        });

        // ---- uploads and pictures ----
        for (String prefix : new String[]{"/SDpic", "/SD"}) {
            b.route(prefix + "/common/picUpload", req -> picUpload(b, req));
            b.route(prefix + "/common/videoUpload", req -> videoUpload(b, req));
            b.route(prefix + "/common/picSelect", req -> picSelect(b, req));
        }
        b.route("/SD/common/getToken", req -> {
            String uid = req.userId();
            if (uid == null) return Backend.notSignedIn();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("accessKeyId", "STS." + hex(8));
            t.put("accessKeySecret", hex(16));
            t.put("securityToken", hex(32));
            t.put("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000L)));
            Map<String, Object> row = new LinkedHashMap<>(t);
            row.put("userId", uid);
            b.store().insert("stsTokens", row);
            return Backend.ok(t);
        });
        // Objects are stored under the whole path after /oss/, so the bucket and the key together
        // form the store key. No signature or Authorization header is checked here. Alibaba Cloud
        // OSS rejects an unsigned request to a private bucket.
        b.route("/oss/*", req -> {
            String key = req.path().substring("/oss/".length());
            if ("PUT".equals(req.method()) || "POST".equals(req.method())) {
                byte[] bytes = req.body();
                String type = req.header("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/") && !req.fileParts().isEmpty()) {
                    bytes = req.file(req.fileParts().get(0));
                }
                b.store().delete("ossObjects", "key", key);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("key", key);
                row.put("contentType", type == null || type.startsWith("multipart/") ? "application/octet-stream" : type);
                row.put("bytes", bytes);
                b.store().insert("ossObjects", row);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", b.baseUrl() + "/oss/" + key);
                // A PUT or POST answers with this backend's JSON envelope holding the object's
                // url. OSS answers a PutObject with an empty body and the object's ETag header.
                return Backend.ok(data);
            }
            Map<String, Object> obj = b.store().find("ossObjects", "key", key);
            // A missing key answers 404 with the plain text NoSuchKey. OSS answers 404 with an XML
            // error document whose Code is NoSuchKey.
            if (obj == null) return Backend.raw(404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            return Backend.raw(String.valueOf(obj.get("contentType")), (byte[]) obj.get("bytes"));
        });
    }

    // ---- sign-in ----

    private Object sendCode(Backend b, Req req, boolean checkKey) {
        String mobile = req.param("mobile");
        if (!isPhone(mobile)) return Backend.fail("手机号格式不正确");
        if (checkKey) {
            Map<String, Object> vt = b.store().find("validTokens", "mobile", mobile);
            String key = req.param("codeToken");
            // The key is the app's hash of the issued token with a constant the screens hold apiece
            // (BindPhoneNumberActivity keeps a placeholder); the SMS code sent here is what gets checked.
            if (vt == null || key == null || key.trim().isEmpty()) {
                return Backend.fail("验证码获取失败");
            }
            b.store().delete("validTokens", "mobile", mobile);
        }
        b.sendSmsCode(mobile);
        return Backend.ok();
    }

    private Object loginByCode(Backend b, Req req) {
        String mobile = req.param("mobile");
        if (!isPhone(mobile)) return Backend.fail("手机号格式不正确");
        if (!b.checkSmsCode(mobile, req.param("identityCode"))) return Backend.fail("验证码错误");
        Map<String, Object> u = b.store().find("users", "mobile", mobile);
        if (u == null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", b.store().newGid());
            row.put("mobile", mobile);
            row.put("registerStatus", "0");
            row.put("createTime", now());
            u = b.store().insert("users", row);
        }
        u.put("phoneVerified", true);
        boolean registered = "1".equals(String.valueOf(u.get("registerStatus")));
        if (registered) b.useSmsCode(mobile);
        return Backend.ok(accessToken(b, u, registered));
    }

    private Object saveUser(Backend b, Req req) {
        String mobile = req.param("mobile");
        if (!isPhone(mobile)) return Backend.fail("手机号格式不正确");
        Map<String, Object> u = b.store().find("users", "mobile", mobile);
        String code = req.param("identityCode");
        boolean verified = code != null ? b.checkSmsCode(mobile, code)
                : u != null && Boolean.TRUE.equals(u.get("phoneVerified"));
        if (!verified) return Backend.fail("验证码错误");
        if (u == null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", b.store().newGid());
            row.put("mobile", mobile);
            row.put("createTime", now());
            u = b.store().insert("users", row);
        } else if ("1".equals(String.valueOf(u.get("registerStatus")))) {
            return Backend.fail("该手机号已注册");
        }
        for (String f : PROFILE_FIELDS) {
            String v = req.param(f);
            if (v != null) u.put(f, v);
        }
        String pwd = req.param("pwd");
        if (pwd != null && !pwd.isEmpty()) u.put("pwd", md5(pwd));
        String approveInfo = req.param("approveInfo");
        if (approveInfo != null && !approveInfo.isEmpty()) {
            u.put("approvePic", approveInfo);
            u.put("approveStatus", "1");
        }
        if (u.get("name") == null || String.valueOf(u.get("name")).isEmpty()) {
            Object real = u.get("realName");
            u.put("name", real != null && !String.valueOf(real).isEmpty() ? real : "用户" + mobile.substring(7));
        }
        u.put("registerStatus", "1");
        b.useSmsCode(mobile);
        return Backend.ok(accessToken(b, u, true));
    }

    private static Map<String, Object> accessToken(Backend b, Map<String, Object> u, boolean issue) {
        Map<String, Object> t = new LinkedHashMap<>();
        String uid = String.valueOf(u.get("userId"));
        t.put("userId", uid);
        if (issue) t.put("token", b.issueToken(uid));
        t.put("registerStatus", String.valueOf(u.get("registerStatus")));
        t.put("userMajor", u.get("major") == null ? "" : String.valueOf(u.get("major")));
        return t;
    }

    /** A copy of the account without what only the server keeps; empty fields filled with defaults. */
    public static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> m;
        synchronized (u) {
            m = new LinkedHashMap<>(u);
        }
        m.remove("pwd");
        m.remove("phoneVerified");
        m.putIfAbsent("approveStatus", "0");
        m.putIfAbsent("annualmembership", "0");
        m.putIfAbsent("name", "");
        m.putIfAbsent("avatar", "");
        m.putIfAbsent("gdId", String.valueOf(u.get("userId")));   // the id "my QR code" encodes
        return m;
    }

    // ---- uploads ----

    private Object picUpload(Backend b, Req req) {
        List<String> gids = new ArrayList<>();
        for (String part : req.fileParts()) {
            List<byte[]> files = req.files(part);
            List<String> names = req.fileNames(part);
            for (int i = 0; i < files.size(); i++) {
                gids.add(b.saveUploadGid(files.get(i), i < names.size() ? names.get(i) : null));
            }
        }
        if (gids.isEmpty()) {
            for (String data : req.params("imgData")) {
                if (data == null || data.isEmpty()) continue;
                int comma = data.indexOf(',');
                if (data.startsWith("data:") && comma > 0) data = data.substring(comma + 1);
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(data);
                } catch (IllegalArgumentException e) {
                    return Backend.fail("图片数据错误");
                }
                String type = req.param("picType");
                gids.add(b.saveUploadGid(bytes, type == null ? null : "x." + type));
            }
        }
        if (gids.isEmpty()) return Backend.fail("没有图片");
        Map<String, Object> r = Backend.ok();
        String joined = String.join(",", gids);
        r.put("imgGid", joined);
        r.put("url", b.uploadUrl(gids.get(0)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imgGid", joined);
        data.put("url", b.uploadUrl(gids.get(0)));
        r.put("result_data", data);
        return r;
    }

    private Object videoUpload(Backend b, Req req) {
        byte[] bytes = req.file("movData");
        String name = req.fileName("movData");
        if (bytes == null && !req.fileParts().isEmpty()) {
            bytes = req.file(req.fileParts().get(0));
            name = req.fileName(req.fileParts().get(0));
        }
        if (bytes == null) return Backend.fail("没有视频");
        String type = req.param("movType");
        if ((name == null || !name.contains(".")) && type != null) name = "video." + type;
        Map<String, Object> r = Backend.ok();
        r.put("url", b.saveUpload(bytes, name));
        r.put("pic", "");
        return r;
    }

    private Object picSelect(Backend b, Req req) throws Exception {
        String gid = req.param("gid");
        if (gid == null || gid.isEmpty()) return Backend.raw(404, "text/plain", new byte[0]);
        Raw r = b.uploadResponse(gid);
        if (r != null) return r;
        String safe = gid.replaceAll("[^A-Za-z0-9_.-]", "");
        for (String name : new String[]{safe, safe + ".png", safe + ".jpg"}) {
            InputStream in = CoreRoutes.class.getClassLoader().getResourceAsStream("backend/pics/" + name);
            if (in != null) {
                try (InputStream s = in) {
                    return Backend.raw(name.endsWith(".jpg") ? "image/jpeg" : "image/png", s.readAllBytes());
                }
            }
        }
        return Backend.raw(404, "text/plain", new byte[0]);
    }

    // ---- helpers ----

    static boolean isPhone(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static int toInt(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
