/*
 * Scans QR codes and barcodes through the kakalib camera fragment and hands a QR result back to
 * the caller. onCreate sets static library flags, stops with a closing dialog below API level 8,
 * and otherwise keeps the screen on in full screen, inflates the layout and builds the decode
 * flows. initDecodeFlows creates one scan controller that the fragment, a live-preview flow and an
 * album flow all share. The preview processer returns a QR string as RESULT_OK with an extra,
 * while a barcode ends the screen with RESULT_CANCELED. Callers that want the string start it with
 * launchForResult; launch starts it without a request code.
 */
package com.sytenia.bonedict.ui.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultAccessMtopProcesser;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.CommonWebviewActivity;
import com.sytenia.bonedict.util.AndTools;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CaptureActivity extends BaseActivity {

    private final int MENU_ITEM_ALBUM = 1;
    private final int MENU_ITEM_MY_CODE = 2;
    private CaptureCodeFragment captureCodeFragment;
    private KakaLibScanController kakaLibScanController;

    /**
     * Picks the preview decode flow whose tag equals the clicked view's id as a decimal string, so
     * a view with id 42 selects the flow tagged "42".
     */
    private View.OnClickListener controllerButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            kakaLibScanController.setCurrentPreviewDecodeFlowByTag("" + view.getId());
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    /**
     * The request code comes back in the caller's onActivityResult together with the result code
     * and intent set by the preview processer before finish().
     */
    public static void launchForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These static library switches are set first, before super.onCreate and before the layout
        // that creates the scan fragment is inflated.
        KaKaLibConfig.needUserTrack = false;
        KaKaLibConfig.needInitAnim = false;
        super.onCreate(savedInstanceState);
        // Below API level 8 only the dialog is shown and onCreate returns before setContentView,
        // so the fragment and controller fields stay null; OK finishes the activity.
        if (!AndTools.isCompatibleApiLevel(8)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.qr_code_msg_version_tip));
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.show();
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture);

        // Must run after setContentView, because it looks up the scan fragment by
        // R.id.fragmentScan in the inflated layout.
        initDecodeFlows();
        setTitle();
        try {
            // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so
            // this configuration reports no hardware menu key; any failure, such as the field not
            // existing, is caught and printed and the scan screen still works.
            ViewConfiguration mconfig = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(mconfig, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleText(getString(R.string.code_scan));
    }

    private void initDecodeFlows() {
        // The single browser intent targets CommonWebviewActivity; because it is stored in static
        // library config, it stays in effect for later library use in the same process.
        ArrayList<Intent> customOpenBrowserIntents = new ArrayList<Intent>();
        Intent intent = new Intent(getApplicationContext(), CommonWebviewActivity.class);
        customOpenBrowserIntents.add(intent);
        KaKaLibConfig.customOpenBrowserIntents = customOpenBrowserIntents;

        //自定义
        captureCodeFragment = (CaptureCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
        // The album picker button is hidden and the torch button shown, so the album flow set
        // below has no button on this screen.
        captureCodeFragment.setGetImageFromAlbumButtonVisibility(false);//不显示相册
        captureCodeFragment.setTorchButtonShow(true);
        //配置控制器
        kakaLibScanController = new KakaLibScanController(captureCodeFragment, this);
        DecodeReulstQRAndBarProcesser topQRResultProcesser = new DecodeReulstQRAndBarProcesser(kakaLibScanController, this);
        KakaLibAbsDecodeFlow decodeQRFlow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(kakaLibScanController, topQRResultProcesser);
        // The QR/barcode flow is registered first and then made the current preview flow, so
        // frames from the camera preview are decoded by it.
        kakaLibScanController.registerDecodeResultProcesser(decodeQRFlow);
        kakaLibScanController.setCurrentPreviewDecodeFlow(decodeQRFlow);

        // The album flow gets its own processer, whose decode failure shows a no-QR-found dialog
        // instead of ending the screen.
        kakaLibScanController.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(kakaLibScanController,
                new DecodeResultForQRFromAlbumProcesser(kakaLibScanController, this)));

        // The fragment receives the controller only after every flow is configured.
        captureCodeFragment.setScanController(kakaLibScanController);
    }

    /**
     * Handles live-preview results: a QR code ends the screen with the text, a barcode ends it
     * with RESULT_CANCELED.
     */
    private class DecodeReulstQRAndBarProcesser extends KakaLibDecodeResultAccessMtopProcesser {

        public DecodeReulstQRAndBarProcesser(KakaLibScanController scanController,
                                             FragmentActivity fragmentActivity) {
            super(scanController, fragmentActivity);
        }

        /**
         * Shows the decoded text as a toast, then returns it under the key
         * "com.sytenia.bonedict.SCAN_RESULT_EXTRA" with RESULT_OK; the caller must read that exact
         * key.
         */
        @Override
        protected void handleQRCodeDecodeResult(DecodeResult rawResult) {
            //显示在屏幕上
            String strCode = rawResult.strCode;
            AndTools.showToast(CaptureActivity.this, strCode);
            Intent intent = new Intent();
            intent.putExtra("com.sytenia.bonedict.SCAN_RESULT_EXTRA", strCode);
            CaptureActivity.this.setResult(Activity.RESULT_OK, intent);
            CaptureActivity.this.finish();
        }

        @Override
        protected void handleBarCodeDecodeResult(DecodeResult rawResult) {
            String strCode = rawResult.strCode;
            CaptureActivity.this.setResult(Activity.RESULT_CANCELED);
            CaptureActivity.this.finish();
        }
    }

    private class DecodeResultForQRFromAlbumProcesser extends
            KakaLibDecodeResultAccessMtopProcesser {

        private KakaLibBarCodeDialogHelper barCodeDialogHelper;

        public DecodeResultForQRFromAlbumProcesser(KakaLibScanController scanController,
                                                   FragmentActivity fragmentActivity) {
            super(scanController, fragmentActivity);
            barCodeDialogHelper = new KakaLibBarCodeDialogHelper(fragmentActivity, scanController);
        }

        @Override
        protected void handleQRCodeDecodeResult(DecodeResult rawResult) {
            String strCode = rawResult.strCode;
        }

        /**
         * Shows the no-QR-found dialog and returns true to report the failure as handled; false is
         * returned only when no dialog helper exists.
         */
        @Override
        public boolean decodeFailed(Throwable exception) {
            if (barCodeDialogHelper != null) {
                barCodeDialogHelper.showNoQRCodeFoundDialog();
                return true;
            }
            return false;
        }
    }

}
