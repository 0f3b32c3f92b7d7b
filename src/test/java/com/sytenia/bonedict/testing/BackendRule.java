package com.sytenia.bonedict.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.backend.Handler;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (once per JVM) and clears its data (store, sessions, SMS codes, uploads)
 * before each test when used as a {@code @Rule}. After each
 * test it lets answers still on their way arrive and destroys the activities the test left open, so that
 * their late callbacks, EventBus registrations and sticky events do not reach the next test, and puts
 * back the routes it {@link #reroute rerouted}:
 * <pre>
 * &#64;Rule public BackendRule backend = new BackendRule();
 * ...
 * backend.get().store().table("posts"); backend.smsCode("13800000000");
 * </pre>
 */
public class BackendRule extends ExternalResource {

    private final List<Activity> open = new ArrayList<>();

    /** Routes a test answered in its own way: path -> the backend's own handler, put back after the test. */
    private final Map<String, Handler> rerouted = new LinkedHashMap<>();

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle state) { open.add(a); }
        @Override public void onActivityDestroyed(Activity a) { open.remove(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
    };

    @Override
    protected void before() {
        Backend.start().reset();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    protected void after() {
        // let answers still on their way arrive now, not in the next test
        try {
            Backend.start().awaitQuiet(200, 3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : new ArrayList<>(open)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        EventBus.getDefault().removeAllStickyEvents();
        for (Map.Entry<String, Handler> route : rerouted.entrySet()) {
            Backend.start().route(route.getKey(), route.getValue());
        }
        rerouted.clear();
    }

    /** Answers path with h until the test ends, when the backend's own handler comes back; gives that own handler. */
    public Handler reroute(String path, Handler h) {
        rerouted.putIfAbsent(path, Backend.start().handler(path));
        Backend.start().route(path, h);
        return rerouted.get(path);
    }

    public Backend get() {
        return Backend.start();
    }

    /** The last SMS code the backend "sent" to the phone, or null. */
    public String smsCode(String phone) {
        return Backend.start().lastSmsCode(phone);
    }
}
