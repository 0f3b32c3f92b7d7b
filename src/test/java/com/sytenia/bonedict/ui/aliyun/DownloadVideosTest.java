/*
 * Robolectric tests of downloading acourse-1's chapters from the player's download sheet.
 * downloadSheet opens the player, waits for the three chapters and returns the popup; the test
 * picks rows and presses download; twoFinished then polls the DownloadManager until two records
 * exist and both reach SUCCESS. One test gives every chapter the same title to check that the
 * files still land apart. Titles a test changed in the store are kept in retitled and written back
 * by tearDown after each test.
 */
package com.sytenia.bonedict.ui.aliyun;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.http.HttpHandler;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.video.download.DownloadInfo;
import com.sytenia.bonedict.ui.muker.video.download.DownloadManager;
import com.sytenia.bonedict.ui.muker.video.download.DownloadService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.launch;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.signIn;
import static com.sytenia.bonedict.ui.academy.AcademyTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a course's videos for offline viewing. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideosTest {
    /**
     * Gives each test backend.get(), used to sign in and to retitle the stored chapters.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** Chapters whose title a test changed, each with its title before. */
    private final List<Object[]> retitled = new ArrayList<>();

    @After
    public void tearDown() {
        // Each entry holds a stored chapter's map and its earlier title; writing the title back
        // puts the row as it was, even when the test failed.
        for (Object[] r : retitled) ((Map<String, Object>) r[0]).put("title", r[1]);
    }

    @Test
    public void selectedChaptersAreDownloadedToTheVideoFolder() throws Exception {
        // The id returned by signIn is compared with the owner of each download record.
        String userId = signIn(backend.get(), "13900000111", "何医生");

        // the download sheet lists the free chapters; pick the first two
        PopupWindow sheet = downloadSheet();
        assertTrue(sheet.isShowing());
        ListView list = (ListView) sheet.getContentView().findViewById(R.id.download_list);
        // The sheet lists three chapters, the same count downloadSheet waits for in the player.
        assertEquals(3, list.getAdapter().getCount());
        // performItemClick(view, position, id) picks rows 0 and 1.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        sheet.getContentView().findViewById(R.id.download).performClick();
        assertTrue(!sheet.isShowing());
        // The download press is confirmed by a toast starting "已加入下载列表".
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("已加入下载列表"));

        // both downloads are kept for the user and finish into <external files>/骨科视频/<title>.mp4
        List<DownloadInfo> mine = twoFinished();
        for (DownloadInfo d : mine) {
            assertEquals(userId, d.getUserId());
            File f = new File(d.getFileSavePath());
            // Each file has to sit in the "骨科视频" folder and be non-empty; the path is the failure
            // message.
            assertTrue(f.getPath(), f.getParentFile().getName().equals("骨科视频") && f.length() > 0);
        }
    }

    @Test
    public void twoChaptersWithTheSameTitleAreKeptAsTwoFiles() throws Exception {
        signIn(backend.get(), "13900000112", "许医生");
        for (Map<String, Object> v : backend.get().store().findAll("courseVideos", "courseGid", "acourse-1")) {
            // The old title is saved before it is changed, so tearDown can restore it.
            retitled.add(new Object[]{v, v.get("title")});
            v.put("title", "术后康复");
        }
        PopupWindow sheet = downloadSheet();
        ListView list = (ListView) sheet.getContentView().findViewById(R.id.download_list);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        sheet.getContentView().findViewById(R.id.download).performClick();

        // each chapter finishes into a file of its own
        List<DownloadInfo> mine = twoFinished();
        // Equal titles must still give two different save paths.
        assertNotEquals(mine.get(0).getFileSavePath(), mine.get(1).getFileSavePath());
        for (DownloadInfo d : mine) assertTrue(d.getFileSavePath(), new File(d.getFileSavePath()).length() > 0);
    }

    /** Opens acourse-1's player, waits for its three chapters and opens its download sheet. */
    private static PopupWindow downloadSheet() throws Exception {
        MukerVideoActivity player = launch(MukerVideoActivity.class,
                new Intent().putExtra("gid", "acourse-1").putExtra("type", 1).putExtra("title", "膝关节置换术后康复要点"));
        ListView chapters = (ListView) player.findViewById(R.id.listview);
        // The chapter list has to be filled, with 3 rows, before the download button is pressed.
        waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);
        player.findViewById(R.id.tv_download).performClick();
        // The sheet is taken as the latest popup the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the two chapters of acourse-1 that were picked have downloaded, and gives their records. */
    private static List<DownloadInfo> twoFinished() throws Exception {
        DownloadManager manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
        // Polls until at least two records exist, then asserts exactly two so that any extra
        // record fails the test.
        waitUntil(() -> manager.getDownLoadVideoList("acourse-1").size() >= 2);
        List<DownloadInfo> mine = manager.getDownLoadVideoList("acourse-1");
        assertEquals(2, mine.size());
        // Done only when every record's state is SUCCESS.
        waitUntil(() -> {
            for (DownloadInfo d : mine) if (d.getState() != HttpHandler.State.SUCCESS) return false;
            return true;
        });
        return mine;
    }
}
