package com.sytenia.bonedict.testing;

import com.sytenia.bonedict.backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts that already exist on the server before a test (the app's own log-in then signs in to them
 * through the real login screen: the SMS code is read with {@link BackendRule#smsCode(String)}).
 */
public final class TestAccounts {
    private TestAccounts() {
    }

    /** A registered doctor account with that phone and name; returns its userId. */
    public static String registered(String phone, String name) {
        Backend b = Backend.start();
        Map<String, Object> existing = b.store().find("users", "mobile", phone);
        if (existing != null) return String.valueOf(existing.get("userId"));
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", b.store().newGid());
        u.put("mobile", phone);
        u.put("registerStatus", "1");
        u.put("name", name);
        u.put("realName", name);
        u.put("approveStatus", "0");
        u.put("annualmembership", "0");
        b.store().insert("users", u);
        return String.valueOf(u.get("userId"));
    }
}
