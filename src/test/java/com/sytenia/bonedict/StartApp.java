package com.sytenia.bonedict;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.bonedict.backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner: does the host's part and no more. Starts the backend stand-in, launches the
 * manifest's launcher activity, lets the app go on by itself (the main looper runs, the clock moves on
 * in steps, real time passes for the app's own timer threads and network calls), follows every
 * activity the app starts, and saves a screenshot of each screen to target/screens/NN-Name.png.
 * On a first run the privacy dialog shows: it is screenshot, then answered as a user would, by
 * clicking its agree button.
 * Run: {@code mvn test -Dtest=StartApp} (or {@code main}). Seconds to run: -Dstartapp.seconds (30).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final long STEP_MS = 100;

    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<Dialog> answered = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    public static void main(String[] args) {
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        dir.mkdirs();
        File[] old = dir.listFiles((d, n) -> n.endsWith(".png"));
        if (old != null) for (File f : old) f.delete();

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = launcherIntent(app);
        log("backend on " + backend.baseUrl() + "; launcher " + launch.getComponent().getClassName());

        long total = Long.getLong("startapp.seconds", 30L) * 1000;
        try {
            run(app, open(launch), total);
        } catch (Throwable crash) {
            // The app crashed: what it showed last is kept, and the run fails with the cause.
            log("the app crashed: " + crash);
            for (Activity a : new Activity[]{last, shown}) {
                try {
                    save(draw(a), name(a) + "-crash");
                    break;
                } catch (Throwable ignored) {
                    // this one never got a window; try the screen below
                }
            }
            throw crash;
        } finally {
            if (!backend.missingRoutes().isEmpty()) log("paths with no route: " + backend.missingRoutes());
        }
    }

    /** The screen being opened or shown last, and the last one that was fully shown. */
    private Activity last;
    private Activity shown;

    private void run(Application app, Activity current, long total) throws Exception {
        long settleAt = STEP_MS * 30;       // screenshot a screen after it has run 3 s
        long shownFor = 0;
        boolean shotCurrent = false;
        last = current;
        for (long t = 0; t < total; t += STEP_MS) {
            last = current;
            step();
            shownFor += STEP_MS;

            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !answered.contains(dialog)) {
                answered.add(dialog);
                step();
                save(composite(current, dialog), name(current) + "-dialog");
                View agree = findAgree(dialog.getWindow().getDecorView());
                if (agree != null) {
                    log("answering the dialog: " + ((TextView) agree).getText());
                    agree.performClick();
                    step();
                } else {
                    log("a dialog shows with no agree button; left as it is");
                }
            }

            if (current.isFinishing() && !nextStartedPending(current, app)) {
                Activity below = back();
                if (below == null) {
                    log(name(current) + " finished with nothing below it; the app has closed");
                    break;
                }
                log(name(current) + " finished; back to " + name(below));
                current = below;
                shownFor = 0;
                shotCurrent = false;
                continue;
            }

            Intent next = nextStarted(current, app);
            if (next != null) {
                if (!shotCurrent) save(draw(current), name(current));
                log(name(current) + " started " + next.getComponent());
                Activity started = open(next);
                if (started == null) continue;
                current = started;
                last = current;
                shownFor = 0;
                shotCurrent = false;
                continue;
            }
            if (!shotCurrent && shownFor >= settleAt) {
                save(draw(current), name(current));
                shotCurrent = true;
            }
        }
        // The last screen once more, after it has had all the time to load.
        last = current;
        save(draw(current), name(current) + "-end");
    }

    private static Intent launcherIntent(Application app) {
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("the manifest declares no launcher activity");
            launch = main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }
        return launch;
    }

    /** Runs the app for one step: its threads get real time, the main looper runs, the clock moves on. */
    private void step() throws InterruptedException {
        Thread.sleep(STEP_MS / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            log("an implicit intent the host does not serve: " + intent);
            return null;
        }
        Class<? extends Activity> c;
        try {
            c = (Class<? extends Activity>) Class.forName(cls);
        } catch (ClassNotFoundException e) {
            log("not in the build: " + cls);
            return null;
        }
        // The screens below stop as the new one comes to the front (finished ones are destroyed).
        for (ActivityController<? extends Activity> prev : new ArrayList<>(controllers)) {
            Activity a = prev.get();
            if (a.isFinishing()) {
                if (!stopped.contains(prev)) prev.pause().stop();
                prev.destroy();
                controllers.remove(prev);
                stopped.remove(prev);
            } else if (!stopped.contains(prev)) {
                prev.pause().stop();
                stopped.add(prev);
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        controllers.add(controller);
        shown = last;
        last = controller.get();
        controller.setup();
        step();
        return controller.get();
    }

    /** The top screen finished: it is destroyed and the one below comes back to the front. */
    private Activity back() {
        ActivityController<? extends Activity> top = controllers.remove(controllers.size() - 1);
        top.pause().stop().destroy();
        stopped.remove(top);
        while (!controllers.isEmpty()) {
            ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
            if (below.get().isFinishing()) {
                controllers.remove(below);
                stopped.remove(below);
                below.destroy();
                continue;
            }
            stopped.remove(below);
            below.restart().resume().visible();
            return below.get();
        }
        return null;
    }

    private Intent pending;

    private boolean nextStartedPending(Activity current, Application app) {
        if (pending == null) pending = nextStartedRaw(current, app);
        return pending != null;
    }

    private Intent nextStarted(Activity current, Application app) {
        if (pending != null) {
            Intent p = pending;
            pending = null;
            return p;
        }
        return nextStartedRaw(current, app);
    }

    private static Intent nextStartedRaw(Activity current, Application app) {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        return next;
    }

    private static View findAgree(View v) {
        // A button's short label ("同意", "同意并继续"), not a text that merely mentions agreeing.
        if (v instanceof TextView && v.isClickable() && v.isShown()) {
            String text = String.valueOf(((TextView) v).getText()).trim();
            if (text.length() <= 8 && text.contains("同意") && !text.contains("不")) return v;
            if (text.equalsIgnoreCase("agree") || text.equalsIgnoreCase("accept")) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findAgree(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    private static Bitmap draw(Activity a) {
        return drawView(a.getWindow().getDecorView());
    }

    private static Bitmap drawView(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            DisplayMetrics dm = v.getResources().getDisplayMetrics();
            v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /** The screen with the dialog over it, dimmed behind, centred as the window manager shows it. */
    private static Bitmap composite(Activity a, Dialog d) {
        Bitmap screen = draw(a);
        Bitmap dialog = drawView(d.getWindow().getDecorView());
        Canvas c = new Canvas(screen);
        c.drawColor(Color.argb(0x99, 0, 0, 0));
        c.drawBitmap(dialog, (screen.getWidth() - dialog.getWidth()) / 2f,
                (screen.getHeight() - dialog.getHeight()) / 2f, null);
        return screen;
    }

    private void save(Bitmap bmp, String name) throws Exception {
        File f = new File(dir, String.format(Locale.ROOT, "%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screen " + f.getPath());
    }

    private static void log(String s) {
        System.out.println("[start] " + s);
    }
}
