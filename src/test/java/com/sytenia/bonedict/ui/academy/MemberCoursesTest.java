/*
 * Robolectric tests of the member course screen, PublicClassActivity, for a signed-in doctor:
 * course lists per tab, the membership header, and its button that starts VipCentreActivity with
 * the current tab's name in "vipStr". The tab the screen opens on comes from the "publicClassType"
 * extra. Membership comes from the user's stored row, so the renewal test edits that row before
 * launching. One test renders the sort label's background in native graphics mode to check that it
 * reads as light or clear once the label is no longer selected.
 */
package com.sytenia.bonedict.ui.academy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.sytenia.bonedict.R;

import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.shows;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.started;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.tap;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Member category courses, their sort labels, and opening / renewing the VIP. */
@RunWith(RobolectricTestRunner.class)
public class MemberCoursesTest {
    /**
     * Gives each test backend.get(), used to sign in and to edit the stored user row.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real drawing, to see the sort label's ground
    public void categoriesListCoursesAndOfferTheVip() throws Exception {
        // The signed-in name is the one the header is expected to show.
        signIn(backend.get(), "13900000081", "郑医生");
        PublicClassActivity screen = launch(PublicClassActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        // joint courses, and a header for a doctor without membership
        waitFor(root, "髋关节置换手术入路比较", "暂未开通");
        assertEquals(true, shows(root, "郑医生"));
        tap(root, "立即开通");
        Intent buy = started(screen);
        assertEquals(VipCentreActivity.class.getName(), buy.getComponent().getClassName());
        // Without a "publicClassType" extra the screen opens on the joint tab, so the offer names
        // that tab.
        assertEquals("关节", buy.getStringExtra("vipStr"));
        // a finger on a course's title in the grid opens the player
        Finger.tap(AcademyTestSupport.text(root, "髋关节置换手术入路比较"));
        assertEquals("acourse-2", started(screen).getStringExtra("gid"));

        // the trauma tab, and a course from it opens the player
        tap(root, "创伤");
        waitFor(root, "四肢骨折的外固定技术");
        tap(root, "四肢骨折的外固定技术");
        Intent play = started(screen);
        assertEquals(MukerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("acourse-3", play.getStringExtra("gid"));

        // a finger on 最热: 最新, now unselected, still reads black on a light or clear ground
        View newest = screen.findViewById(R.id.bigNew);
        View hottest = screen.findViewById(R.id.bigHot);
        Finger.reach(hottest);
        Finger.tap(hottest);
        // Only the label's background drawable is drawn, sized to the view, so the sampled pixel
        // is the ground and not the text.
        Bitmap ground = Bitmap.createBitmap(newest.getWidth(), newest.getHeight(), Bitmap.Config.ARGB_8888);
        newest.getBackground().setBounds(0, 0, ground.getWidth(), ground.getHeight());
        newest.getBackground().draw(new Canvas(ground));
        // The middle pixel passes if it is mostly transparent (alpha below 128 of 255) or light
        // (luminance above 0.5); opaque white passes and opaque black fails, and the hex colour is
        // reported on failure.
        int middle = ground.getPixel(ground.getWidth() / 2, ground.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.alpha(middle) < 128 || Color.luminance(middle) > 0.5f);
    }

    @Test
    public void aScreenOpenedOnTheTraumaTabOffersTheTraumaVip() throws Exception {
        signIn(backend.get(), "13900000083", "韩医生");
        // publicClassType 1 opens the screen on the trauma tab, so the offer below names trauma.
        PublicClassActivity screen = launch(PublicClassActivity.class, new Intent().putExtra("publicClassType", 1));
        View root = screen.getWindow().getDecorView();
        waitFor(root, "四肢骨折的外固定技术", "暂未开通");
        tap(root, "立即开通");
        assertEquals("创伤", started(screen).getStringExtra("vipStr"));
    }

    @Test
    public void aMemberSeesTheExpiryAndRenews() throws Exception {
        String userId = signIn(backend.get(), "13900000082", "冯医生");
        Map<String, Object> user = backend.get().store().find("users", "userId", userId);
        // The stored user map is changed before launch so that the screen's user query finds a
        // member with this expiry date.
        user.put("annualmembership", "2099-12-31");
        user.put("annualmembershipType", "2");
        PublicClassActivity screen = launch(PublicClassActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        waitFor(root, "2099-12-31到期");
        assertEquals(true, shows(root, "尊享年会员"));
        tap(root, "立即续费");
        // For a member the same header button renews, and it goes to the same VIP screen.
        assertEquals(VipCentreActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
