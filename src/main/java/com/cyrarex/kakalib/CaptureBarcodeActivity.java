/*
 * Hosts the barcode and QR scanning screen. onCreate shows a camera prompt dialog, then posts a
 * message that runs 100 ms later. The handler builds a CaptureCodeFragment and a
 * KakaLibScanController, attaches one decode flow for preview frames and one for album images, and
 * adds the fragment under the tag "scanFragment". onStop drops pending messages. onRestart posts
 * the message again only if that tagged fragment was never added.
 */
package com.cyrarex.kakalib;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.core.util.R;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultProcesserBuilder;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;

/**
 * 条码条码功能入口
 *
 */
public class CaptureBarcodeActivity extends BaseFragmentActivity {

    /**
     * Tag
     */
    private static final String TAG = "CaptureBarcodeActivity";

    /**
     * 显示拍照提示消息
     */
    private static final int WHAT_SHOW_OPEN_CAMERA = 1;

    /**
     * 开始扫描页面
     */
    private static final int WHAT_SHOW_START_SCAN_PAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 入口跳转优化耗时计算
        KakaLibLog.Logd("time", "@_@火眼MainActivity create " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        // ECLAIR_MR1 is API level 7, so devices at that level or below get a toast and the
        // activity closes before any layout or dialog is set up.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1){
            Toast.makeText(getApplicationContext(), "对不起！您的手机系统版本过低，扫描功能不可用！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_activity_capture",
                com.sytenia.bonedict.R.array.array_filter_mark_text));

        // 入口跳转优化耗时计算
        KakaLibLog.Logd("time", "@_@火眼MainActivity start showDialog " + System.currentTimeMillis());
        // 展示打开相机提示的dialog
        KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
        // The delay lets the camera dialog be shown before the handler builds and adds the scan
        // fragment.
        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);
        // 入口跳转优化耗时计算
        KakaLibLog.Logd("time", "@_@火眼MainActivity create end " + System.currentTimeMillis());

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KakaLibLog.Logi(TAG, "@_@ Activity onReStart");
        // Looking up the fragment by tag stops a second scan fragment from being added when the
        // user returns after the first one was attached.
        if (getSupportFragmentManager().findFragmentByTag("scanFragment") == null) {
            // 展示打开相机提示的dialog
            KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);
        }
    }

    /**
     * The superclass call is skipped, so no view or fragment state is written to outState, and a
     * recreated activity starts again from onCreate's fresh setup.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onStart() {
        super.onStart();
        KakaLibLog.Logi(TAG, "@_@ Activity onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        KakaLibLog.Logi(TAG, "@_@ Activity Resume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        KakaLibLog.Logi(TAG, "@_@Activity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing pending messages stops a delayed build from adding the scan fragment while the
        // activity is stopped; onRestart posts it again if needed.
        mHandler.removeMessages(WHAT_SHOW_OPEN_CAMERA);
        mHandler.removeMessages(WHAT_SHOW_START_SCAN_PAGE);
        KakaLibLog.Logi(TAG, "@_@onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KakaLibLog.Logi(TAG, "@_@onDestroy");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only this message is handled; any other what value is ignored.
            if (msg.what == WHAT_SHOW_START_SCAN_PAGE) {
                // 显示开始翻译和扫描页面
                CaptureCodeFragment captureCodeFragment = new CaptureCodeFragment();
                // 条码译码流程
                KakaLibScanController controller = new KakaLibScanController(
                        captureCodeFragment, CaptureBarcodeActivity.this);
                //创建通用适用译码流程
                KakaLibAbsDecodeFlow decodeFlow = KakaLibDecodeFlowBuilder
                        .buildDecodeQRAndBarCodeFlow(controller,
                                //创建淘宝宝贝匹配处理器
                                KakaLibDecodeResultProcesserBuilder.builderTaobaoProductProcesser(controller, CaptureBarcodeActivity.this
                                ));
                //注册由译码流程生成的处理器
                controller.registerDecodeResultProcesser(decodeFlow);
                //设置预览译码流程，设置后，预览流程就会被用起来从预览帧识别二维码和条形码
                controller.setCurrentPreviewDecodeFlow(decodeFlow);
                //设置从相册选图的译码流程
                controller.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(controller,
                        KakaLibDecodeResultProcesserBuilder.builderQrFromAlbumRawProcesser(controller, CaptureBarcodeActivity.this)
                ));

                // The controller is set before the fragment is added, so it is already available
                // when the fragment's lifecycle starts.
                captureCodeFragment.setScanController(controller);
                // The "scanFragment" tag used here is the one onRestart checks.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(KakaLibResourceUtil.getIdByName(CaptureBarcodeActivity.this, "container", R.integer.abc_config_activityDefaultDur),
                                captureCodeFragment, "scanFragment").commit();
            }
        }

    };

}
