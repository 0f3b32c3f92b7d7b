package com.sytenia.bonedict.ui.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import static com.sytenia.bonedict.ui.home.HomeTestSupport.shows;
import static com.sytenia.bonedict.ui.home.HomeTestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class ScratchShots {
    @Rule
    public BackendRule backend = new BackendRule();

    static void shot(View v, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("/tmp/home/shots/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tabs() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        View root = c.get().getWindow().getDecorView();
        waitUntil(() -> shows(root, "颈椎前路手术并发症防治"));
        Thread.sleep(1500);
        waitUntil(() -> true);
        shot(root, "tab0");
        int[] tabs = {R.id.tab_video, R.id.tab_topic, R.id.tab_article};
        String[] names = {"tab1", "tab2", "tab3"};
        for (int i = 0; i < tabs.length; i++) {
            View t = root.findViewById(tabs[i]);
            if (t != null) t.performClick();
            for (int k = 0; k < 40; k++) { Thread.sleep(50); waitUntil(() -> true); }
            shot(root, names[i]);
        }
    }
}
