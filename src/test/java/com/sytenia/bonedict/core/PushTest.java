/*
 * Feeds push messages into the app's push entry activities and its MiPush receiver, then checks
 * which screens get started, in what order and with which extras. pushIntent builds the vendor
 * JSON body, started() drains every recorded start from the application shadow into launch order,
 * and screen() reduces an intent to its target class name. setUp and tearDown reset the sign-in
 * and the static running flags so tests do not leak into each other. ShadowAppRunning replaces the
 * library's process listing when a test needs the app to look stopped or running. The category
 * picks the route: 24 opens a web page, 12 a subject, 22 a column, 19 a vote, 3 a message dialog
 * and 100 a signed-in-elsewhere dialog.
 */
package com.sytenia.bonedict.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.push.MfrMessageActivity;
import com.sytenia.bonedict.push.MiPushActivity;
import com.sytenia.bonedict.push.UmengPushActivity;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.testing.TestAccounts;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.subscribe.UnSubscribeColumnContentNewActivity;
import com.sytenia.bonedict.ui.user.VoteActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.LoginFromOtherDialogActivity;
import com.sytenia.bonedict.util.MessageDialogActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push as the push SDKs deliver it (the message JSON in the "body" extra
 * of the vendor activity, or a MiPush broadcast to the app) lands on its content; category
 * 100 ends a session signed in elsewhere; category 3 shows the message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AuthManager.getInstance().logout();
        // NTAPP.flag_app_running is static and outlives a test, so it is cleared before each one;
        // tests that need the app running set it themselves.
        NTAPP.flag_app_running = false;
    }

    @After
    public void tearDown() {
        NTAPP.flag_app_running = false;
        AuthManager.getInstance().logout();
        // ShadowAppRunning.running is static as well; it is put back to true so a test that made
        // the app look stopped does not affect the next one.
        ShadowAppRunning.running = true;
    }

    private static Intent pushIntent(Class<? extends Activity> entry, String category, String gid, String alert) {
        // The JSON is built by concatenation, so the values must not contain quotes or
        // backslashes; url and pUid stay empty. For example, category 24 with a page address as
        // gid opens that page in WebActivity.
        String body = "{\"display_type\":\"notification\",\"extra\":{\"category\":\"" + category + "\",\"gid\":\""
                + gid + "\",\"alert\":\"" + alert + "\",\"url\":\"\",\"pUid\":\"\"}}";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtra("body", body);
    }

    /** Every screen started so far, in the order the app started them. */
    private List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // The shadow hands out the most recent start first, so each intent is inserted at index 0
        // to end with the earliest first; the queue is empty afterwards, and a later call sees
        // only newer starts.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            all.add(0, i);
        }
        return all;
    }

    private static String screen(Intent intent) {
        // Intents without an explicit component give null here instead of throwing.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private void signIn() {
        // Registers a test account, asks the backend for a real token for it and stores it in
        // AuthManager, so category 100 has a token of this device to compare against.
        String userId = TestAccounts.registered("13800000001", "张医生");
        AccessToken token = new AccessToken();
        token.setUserId(userId);
        token.setToken(backend.get().issueToken(userId));
        AuthManager.getInstance().updateAccessToken(token);
    }

    @Test
    public void umengPush_webPage_opensOverMain() {
        String page = "http://127.0.0.1:18080/h5/agreement.html";
        ActivityController<UmengPushActivity> push = Robolectric.buildActivity(UmengPushActivity.class,
                pushIntent(UmengPushActivity.class, "24", page, "新活动")).setup();
        // Exactly two starts are expected: the main screen first, then the web page with the gid
        // as its url extra; the push activity finishes itself.
        List<Intent> stack = started();
        assertEquals(2, stack.size());
        assertEquals(MainActivity.class.getName(), screen(stack.get(0)));
        assertEquals(WebActivity.class.getName(), screen(stack.get(1)));
        assertEquals(page, stack.get(1).getStringExtra("url"));
        assertTrue(push.get().isFinishing());
    }

    @Test
    public void vendorChannelPush_subject_opensSubject() {
        ActivityController<MfrMessageActivity> push = Robolectric.buildActivity(MfrMessageActivity.class,
                pushIntent(MfrMessageActivity.class, "12", "subject-7", "新专题")).setup();
        // The looper is idled before the starts are read, so any work the activity posted during
        // setup has run.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> stack = started();
        assertEquals(MainActivity.class.getName(), screen(stack.get(0)));
        assertEquals(SubjectActivity.class.getName(), screen(stack.get(1)));
        assertEquals("subject-7", stack.get(1).getStringExtra("subjectGid"));
        // The gid goes out twice, as the subject id and as extra_notification_gid.
        assertEquals("subject-7", stack.get(1).getStringExtra("extra_notification_gid"));
    }

    @Test
    public void vendorChannelPush_column_opensOnlyTheColumn() {
        // With activity checking on, starting an activity the manifest does not declare fails, so
        // this also checks that the column screen is declared.
        shadowOf(app).checkActivities(true);
        ActivityController<MfrMessageActivity> push = Robolectric.buildActivity(MfrMessageActivity.class,
                pushIntent(MfrMessageActivity.class, "22", "col-1", "讲堂")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> stack = started();
        // A single start: unlike the subject route, a column opens without the main screen beneath
        // it.
        assertEquals(1, stack.size());
        assertEquals(UnSubscribeColumnContentNewActivity.class.getName(), screen(stack.get(0)));
        assertEquals("col-1", stack.get(0).getStringExtra("gid"));
        assertTrue(push.get().isFinishing());
    }

    @Test
    @Config(shadows = ShadowAppRunning.class, instrumentedPackages = "com.jaredrummler.android.processes")
    public void miPush_whenAppIsNotRunning_coldStartsTheLauncherWithTheFields() {
        signIn();
        // With running false the shadow reports no processes, so the push activity takes the
        // cold-start path and launches IndexActivity with the push fields in the extra_bundle
        // bundle.
        ShadowAppRunning.running = false;
        ActivityController<MiPushActivity> push = Robolectric.buildActivity(MiPushActivity.class,
                pushIntent(MiPushActivity.class, "19", "vote-3", "病例大赛投票")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), screen(launch));
        Bundle fields = launch.getBundleExtra("extra_bundle");
        assertEquals("19", fields.getString("category"));
        assertEquals("vote-3", fields.getString("gid"));
        assertTrue(push.get().isFinishing());

        // The launcher starts the app's process and goes on to the main screen, which hands the
        // fields to the MiPush router: the contest notice opens the vote.
        ShadowAppRunning.running = true;
        // The guide flag is set before IndexActivity is built from the launch intent, and tapping
        // skip then starts the main screen.
        app.getSharedPreferences(IndexActivity.SP_FILENAME_CONFIG, 0).edit()
                .putBoolean(IndexActivity.SP_PARAMSNAME_ISGUIDE, true).commit();
        Finger.tap(Robolectric.buildActivity(IndexActivity.class, launch).setup().get().findViewById(R.id.skip_btn));
        // MainActivity, built from the intent IndexActivity started, must pass the fields on by
        // starting MiPushActivity, which then routes category 19 to the vote screen over a main
        // screen.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent router = shadowOf(app).getNextStartedActivity();
        assertEquals(MiPushActivity.class.getName(), screen(router));
        Robolectric.buildActivity(MiPushActivity.class, router).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> stack = started();
        assertEquals(MainActivity.class.getName(), screen(stack.get(0)));
        assertEquals(VoteActivity.class.getName(), screen(stack.get(1)));
        assertEquals("vote-3", stack.get(1).getStringExtra("extra_notification_gid"));
    }

    /** The app's own process among the running ones, as a phone lists it (the library reads /proc there). */
    @Implements(AndroidProcesses.class)
    public static class ShadowAppRunning {
        /** False until the launcher has started the app, for a test that starts it cold. */
        static boolean running = true;

        /**
         * Replaces the library call that reads the process list: it returns nothing while running
         * is false, otherwise a single process entry for the app.
         */
        @Implementation
        protected static List<AndroidAppProcess> getRunningAppProcesses() {
            if (!running) {
                return new ArrayList<>();
            }
            // The Parcel is written in the order AndroidAppProcess's parcel constructor reads its
            // fields and rewound to position 0 so that constructor reads from the start; the
            // string is the app's package name, so the app finds itself in the list.
            Parcel own = Parcel.obtain();
            own.writeString("com.sytenia.bonedict");
            own.writeInt(1234);
            own.writeByte((byte) 1);
            own.writeInt(10100);
            own.setDataPosition(0);
            List<AndroidAppProcess> running = new ArrayList<>();
            running.add(AndroidAppProcess.CREATOR.createFromParcel(own));
            own.recycle();
            return running;
        }
    }

    @Test
    @Config(shadows = ShadowAppRunning.class, instrumentedPackages = "com.jaredrummler.android.processes")
    public void miPush_whileAppRuns_columnAndMessage_openOnlyTheirOwnScreen_alsoThroughTheReceiver() {
        shadowOf(app).checkActivities(true);
        ActivityController<MiPushActivity> column = Robolectric.buildActivity(MiPushActivity.class,
                pushIntent(MiPushActivity.class, "22", "col-1", "讲堂")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> stack = started();
        assertEquals(1, stack.size());
        assertEquals(UnSubscribeColumnContentNewActivity.class.getName(), screen(stack.get(0)));
        assertTrue(column.get().isFinishing());

        // The message route depends on flag_app_running; with it set, category 3 opens only
        // MessageDialogActivity.
        NTAPP.flag_app_running = true;
        ActivityController<MiPushActivity> message = Robolectric.buildActivity(MiPushActivity.class,
                pushIntent(MiPushActivity.class, "3", "", "今晚八点直播")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        stack = started();
        assertEquals(1, stack.size());
        assertEquals(MessageDialogActivity.class.getName(), screen(stack.get(0)));
        assertTrue(message.get().isFinishing());
        // a click routed while the app runs leaves no blank notification behind
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notices).size());

        // The same two notices clicked, as MiPush broadcasts the click to the app.
        MiPushMessage notice = new MiPushMessage();
        // On the receiver path the fields sit under data instead of extra. Earlier starts were
        // already drained, and only the newest start is checked here.
        notice.setContent("{\"data\":{\"category\":\"22\",\"gid\":\"col-2\",\"alert\":\"讲堂\"}}");
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, notice));
        shadowOf(Looper.getMainLooper()).idle();
        stack = started();
        assertEquals(UnSubscribeColumnContentNewActivity.class.getName(), screen(stack.get(stack.size() - 1)));
        assertEquals("col-2", stack.get(stack.size() - 1).getStringExtra("gid"));
        notice.setContent("{\"data\":{\"category\":\"3\",\"gid\":\"\",\"alert\":\"今晚八点直播\"}}");
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, notice));
        shadowOf(Looper.getMainLooper()).idle();
        stack = started();
        // The message click through the receiver again starts only the dialog and posts no
        // notification.
        assertEquals(1, stack.size());
        assertEquals(MessageDialogActivity.class.getName(), screen(stack.get(0)));
        assertEquals(0, shadowOf(notices).size());
    }

    @Test
    public void miPushReceiver_arrivalIsNoted_clickColdStartsTheApp() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"data\":{\"category\":\"2\",\"gid\":\"c-9\",\"alert\":\"会诊\"}}");

        // The arrival broadcast must record the arrival in the config preferences. The click
        // broadcast that follows, with flag_app_running still false from setUp, cold-starts
        // IndexActivity carrying the gid in extra_bundle.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences(CommonUtil.SP_CONFIG, 0).getBoolean(CommonUtil.SP_KEY_PUSH_ARRIVED, false));

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("c-9", launch.getBundleExtra("extra_bundle").getString("gid"));
    }

    @Test
    public void signedInElsewhere_endsSession_andOffersLogin() {
        signIn();
        // Category 100 with a token other than the stored one ends the session and starts a dialog
        // whose text must contain the alert field.
        Robolectric.buildActivity(UmengPushActivity.class,
                pushIntent(UmengPushActivity.class, "100", "token-of-another-phone", "2024-05-01 08:30")).setup();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginFromOtherDialogActivity.class.getName(), dialog.getComponent().getClassName());

        ActivityController<LoginFromOtherDialogActivity> shown =
                Robolectric.buildActivity(LoginFromOtherDialogActivity.class, dialog).setup();
        TextView content = shown.get().findViewById(R.id.content);
        assertTrue(content.getText().toString().contains("2024-05-01 08:30"));
        assertFalse(AuthManager.getInstance().isAuthenticated());
        // Confirming opens the verification-code login and closes the dialog.
        shown.get().findViewById(R.id.yes).performClick();
        assertEquals(VerifyCodeLoginActivity.class.getName(),
                shadowOf(shown.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.get().isFinishing());
    }

    @Test
    public void samePhonesOwnToken_showsNothing() {
        signIn();
        String own = AuthManager.getInstance().getAccessToken().getToken();
        // The same category carrying this device's own token as gid starts no screen and keeps the
        // user signed in.
        Robolectric.buildActivity(UmengPushActivity.class, pushIntent(UmengPushActivity.class, "100", own, "now")).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AuthManager.getInstance().isAuthenticated());
    }

    @Test
    public void textMessage_whileAppRuns_showsMessageDialog() {
        // With the app marked running, category 3 starts only MessageDialogActivity; its title is
        // a fixed string, its body is the alert text, and the confirm button closes it.
        NTAPP.flag_app_running = true;
        shadowOf(app).checkActivities(true);
        ActivityController<UmengPushActivity> push = Robolectric.buildActivity(UmengPushActivity.class,
                pushIntent(UmengPushActivity.class, "3", "", "今晚八点直播")).setup();
        assertTrue(push.get().isFinishing());
        List<Intent> stack = started();
        assertEquals(1, stack.size());
        Intent dialog = stack.get(0);
        assertEquals(MessageDialogActivity.class.getName(), screen(dialog));

        ActivityController<MessageDialogActivity> shown = Robolectric.buildActivity(MessageDialogActivity.class, dialog).setup();
        assertEquals("消息", ((TextView) shown.get().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("今晚八点直播", ((TextView) shown.get().findViewById(R.id.dialog_message)).getText().toString());
        shown.get().findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(shown.get().isFinishing());
    }
}
