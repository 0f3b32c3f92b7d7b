package com.sytenia.bonedict.testing;

import com.sytenia.bonedict.backend.Backend;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in (once per JVM) and clears its data (store, sessions, SMS codes, uploads)
 * before each test when used as a {@code @Rule}, or before the class as a {@code @ClassRule}:
 * <pre>
 * &#64;Rule public BackendRule backend = new BackendRule();
 * ...
 * backend.get().store().table("posts"); backend.smsCode("13800000000");
 * </pre>
 */
public class BackendRule extends ExternalResource {

    @Override
    protected void before() {
        Backend.start().reset();
    }

    @Override
    protected void after() {
        // let answers still on their way arrive now, not in the next test
        try {
            Backend.start().awaitQuiet(200, 3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Backend get() {
        return Backend.start();
    }

    /** The last SMS code the backend "sent" to the phone, or null. */
    public String smsCode(String phone) {
        return Backend.start().lastSmsCode(phone);
    }
}
