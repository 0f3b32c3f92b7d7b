/*
 * Runs the camera side of scanning and serves as the scan controller's preview controller. Frames
 * are not streamed: each requestCameraFrame registers the controller as a one-shot preview
 * callback, so exactly one frame reaches it per request, and the controller must ask again for the
 * next one. The camera is opened in onResume (or once permission is granted) and released in
 * onPause. The preview surface and the camera can become ready in either order, so whichever comes
 * second attaches the surface and starts the preview. A picked album picture stops frame delivery
 * before its path goes to the controller's decode flow.
 */
package com.cyrarex.kakalib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;

import java.io.IOException;
import java.util.List;

/**
 * The scanning screen: the camera preview with the scan frame, an album button and a torch
 * button. It hands camera frames to the scan controller one at a time (requestCameraFrame) and
 * album pictures to the controller's album decode flow.
 */
public class CaptureCodeFragment extends Fragment implements KakaLibPreviewController, SurfaceHolder.Callback {

    private static final String TAG = "CaptureCodeFragment";
    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell their own
     * answers apart.
     */
    private static final int REQUEST_ALBUM = 0x2001;
    private static final int REQUEST_CAMERA_PERMISSION = 0x2002;
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    /**
     * Receives both the one-shot camera frames and the album picture paths; while it is null no
     * frame is requested and album results are ignored.
     */
    private KakaLibScanController scanController;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private KakaLibBarCodeScanView scanView;
    private TextView albumButton;
    private TextView torchButton;
    /**
     * Kept so that visibility set before onCreateView still applies once the buttons exist; each
     * setter also updates a button that is already inflated.
     */
    private boolean albumButtonVisible = true;
    private boolean torchButtonShow = true;
    /**
     * Mirrors the flash mode last set on the camera, and decides what the torch button does next;
     * it goes back to false whenever the camera is released.
     */
    private boolean torchOn;
    /**
     * Created on the first success sound, reused after that, and released in onDestroy.
     */
    private ToneGenerator tone;

    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public void setGetImageFromAlbumButtonVisibility(boolean visible) {
        albumButtonVisible = visible;
        if (albumButton != null) {
            albumButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTorchButtonShow(boolean show) {
        torchButtonShow = show;
        if (torchButton != null) {
            torchButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_capture_fragment"),
                container, false);
        SurfaceView surfaceView = (SurfaceView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_preview"));
        surfaceView.getHolder().addCallback(this);
        scanView = (KakaLibBarCodeScanView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_scan_view"));
        albumButton = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_album_button"));
        torchButton = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_torch_button"));
        albumButton.setVisibility(albumButtonVisible ? View.VISIBLE : View.GONE);
        torchButton.setVisibility(torchButtonShow ? View.VISIBLE : View.GONE);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        });
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTorch(!torchOn);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the permission, the camera opens later from onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The answer may arrive after the fragment was paused; opening the camera then
                // would leave it held, because only onPause releases it.
                if (isResumed()) {
                    openCamera();
                }
            } else {
                new KakaLibCameraDialogHelper(getActivity(), scanController).showOpenCameraErrorDialog();
            }
        }
    }

    private void openCamera() {
        // Guards against a second open, since both onResume and the permission answer can call
        // this.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is busy or denied; the null check below covers both cases.
            camera = Camera.open();
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "open camera failed: " + e.getLocalizedMessage());
        }
        // The opening dialog (if any) goes once the camera answered.
        KakaLibCameraDialogHelper.dismissOpenCameraDialogWithOutAnim(getParentFragmentManager());
        if (camera == null) {
            new KakaLibCameraDialogHelper(getActivity(), scanController).showOpenCameraErrorDialog();
            return;
        }
        camera.setDisplayOrientation(KaKaLibConfig.cameraDisplayOrientation);
        configurePreviewSize();
        try {
            // If the surface is not created yet, surfaceCreated attaches it and starts the preview
            // later.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException e) {
            KakaLibLog.Loge(TAG, "setPreviewDisplay failed: " + e.getLocalizedMessage());
        }
        restartPreviewModeAndRequestOneFrame();
    }

    /**
     * Frames come as NV21 (the format every camera supports), at the supported preview size
     * closest to 1280x720 (a size codes read well at without slowing decoding down).
     */
    private void configurePreviewSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // Keeps the size with the smallest distance; on a tie the earlier one in the
                    // list stays, because the comparison is strict.
                    if (best == null || distance(size) < distance(best)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            } else if (parameters.getPreviewSize() == null) {
                parameters.setPreviewSize(PREFERRED_WIDTH, PREFERRED_HEIGHT);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "cannot set the preview size: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sum of the width and height gaps from 1280x720. For example, 1920x1080 gives 640+360=1000
     * and 1280x960 gives 0+240=240, so 1280x960 would be chosen.
     */
    private static int distance(Camera.Size size) {
        return Math.abs(size.width - PREFERRED_WIDTH) + Math.abs(size.height - PREFERRED_HEIGHT);
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before release so that no pending frame is delivered for a
            // released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // The torch went away with the released camera, so the flag and the button label are
            // reset to "on".
            torchOn = false;
            torchButton.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_torch_on"));
        }
        if (scanView != null) {
            scanView.endScanAnimation();
        }
    }

    private void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Throws when the device has no torch mode, which leaves torchOn and the button label
            // unchanged.
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            torchOn = on;
            torchButton.setText(KakaLibResourceUtil.getStringIdByName(getActivity(),
                    on ? "kakalib_torch_off" : "kakalib_torch_on"));
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "torch not supported: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && scanController != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                // Frame delivery stops first, so no camera frame reaches the controller while the
                // album picture is decoded.
                stopCameraFrame();
                scanController.performDecodeDecode(path);
            }
        }
    }

    /**
     * Resolves a picked image to a file path: a file URI gives its path directly, and any other
     * URI is looked up in the MediaStore data column. It returns null when there is no row, no
     * cursor or a failed query, and the cursor is closed even on the early return.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            KakaLibLog.Loge(TAG, "cannot read " + uri + ": " + e.getLocalizedMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---- SurfaceHolder.Callback ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored so that a camera opened later can attach to this surface in openCamera.
        surfaceHolder = holder;
        // The camera may already be open when onResume ran before the surface existed; this is
        // where its preview gets a display.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                KakaLibLog.Loge(TAG, "setPreviewDisplay failed: " + e.getLocalizedMessage());
            }
            restartPreviewModeAndRequestOneFrame();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later openCamera does not attach a surface that no longer exists.
        surfaceHolder = null;
    }

    // ---- KakaLibPreviewController ----

    @Override
    public boolean invokeCameraPreviewMethod() {
        // Starts the preview without touching the scan view or asking for a frame.
        if (camera == null) {
            return false;
        }
        camera.startPreview();
        return true;
    }

    @Override
    public boolean restartPreviewMode() {
        if (camera == null) {
            return false;
        }
        camera.startPreview();
        if (scanView != null) {
            scanView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        // The && short-circuits, so no frame is requested when the preview could not be restarted.
        return restartPreviewMode() && requestCameraFrame();
    }

    @Override
    public boolean requestCameraFrame() {
        if (camera == null || scanController == null) {
            return false;
        }
        // One-shot: the controller gets the next preview frame only, then must call this again.
        camera.setOneShotPreviewCallback(scanController);
        return true;
    }

    @Override
    public boolean stopCameraFrame() {
        if (camera == null) {
            return false;
        }
        camera.setOneShotPreviewCallback(null);
        return true;
    }

    @Override
    public boolean playLockAnim(DecodeResult decodeResult) {
        if (scanView == null) {
            return false;
        }
        scanView.endScanAnimation();
        return true;
    }

    @Override
    public boolean playScanSuccessSound() {
        try {
            if (tone == null) {
                // Volume 80 on ToneGenerator's 0–100 scale; the constructor can throw, for example
                // when no tone resource is free, and this method then returns false.
                tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public Point getPreviewSize() {
        // Reads the size the camera currently uses, which is the one configurePreviewSize picked.
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }
}
