/*
 * Runs barcode decoding for a camera scanner. Preview frames are decoded one at a time on a
 * background task by a chosen flow, and each outcome goes to that flow's result processor and back
 * to a preview controller. Flows are kept in a map keyed by their name, and one registered flow is
 * set as current; album images use a separately held flow that never has to be registered. A
 * volatile idle flag gates incoming frames, so frames that arrive while a decode is pending are
 * dropped until a handler or an early exit clears the flag. The preview operations at the bottom
 * forward to the wrapped controller.
 */
package com.cyrarex.kakalib;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;

import java.util.HashMap;

public final class KakaLibScanController implements Camera.PreviewCallback,KakaLibPreviewController {


    private static final String TAG = "ScanController";



    //解码引擎状态，true:空闲 false:忙碌
    private volatile boolean engineIsIdle = true;

    //异步task执行
    private AsyncTaskExecInterface taskExec;

    private FragmentActivity fragmentActivity;


    //当前的解码流程
    private KakaLibAbsDecodeFlow currentPreviewDecodeFlow;

    //传入的解码流程集合
    private HashMap<String,KakaLibAbsDecodeFlow> decodeFlowsHashMap;

    //预览控制器，完成解码后需要通知预览控制操作preview
    private KakaLibPreviewController currentPreviewController;



    /**
     * Used only by the path-based decode below; it is set through the setter rather than taken
     * from the registered flows map.
     */
    private KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow;


    //构造
    public KakaLibScanController(KakaLibPreviewController mCurrentPreviewController, FragmentActivity mActivity){

        Log.i(TAG, "huoyanSDKVersion:huoyanSDK2.2.4.9_0401");

        // Every decode task, from preview frames and from album paths, is handed to this executor.
        this.taskExec = new AsyncTaskExecManager().build();
        this.decodeFlowsHashMap = new HashMap<>();
        this.currentPreviewController = mCurrentPreviewController;
        this.fragmentActivity = mActivity;


        engineIsIdle = true;
    }

    public KakaLibQRCodeFromAlbumDecodeFlow getmAlbumDecodeFlow() {
        return mAlbumDecodeFlow;
    }

    public void setmAlbumDecodeFlow(KakaLibQRCodeFromAlbumDecodeFlow albumDecodeFlow) {
        this.mAlbumDecodeFlow = albumDecodeFlow;
    }

    private HashMap<String, KakaLibAbsDecodeFlow> getDecodeFlowsHashMap() {
        return decodeFlowsHashMap;
    }


    public KakaLibAbsDecodeFlow getCurrentPreviewDecodeFlow() {
        return currentPreviewDecodeFlow;
    }


    /**
     * 注册解码结果流程
     */
    public synchronized boolean registerDecodeResultProcesser(KakaLibAbsDecodeFlow decodeFlow){
        boolean success = false;
        // A flow is stored under its own name, so registering a second flow with the same name
        // replaces the first; a null flow or an empty name returns false and changes nothing.
        if(decodeFlow != null
                && !TextUtils.isEmpty(decodeFlow.getFlowName())){
            getDecodeFlowsHashMap().put(decodeFlow.getFlowName(), decodeFlow);
            success = true;
        }
        return success;
    }


    /**
     * 注销解码结果流程
     */
    public synchronized boolean unRegisterDecodeResultProcesser(KakaLibAbsDecodeFlow decodeFlow){
        boolean success = false;
        if(decodeFlow != null
                && !TextUtils.isEmpty(decodeFlow.getFlowName())){
            // Only the map entry is removed; if this flow is the current one,
            // currentPreviewDecodeFlow keeps pointing at it.
            getDecodeFlowsHashMap().remove(decodeFlow.getFlowName());
            success = true;
        }
        return success;
    }




    /**
     * 设置当前的解码流程
     */
    public synchronized boolean setCurrentPreviewDecodeFlow(KakaLibAbsDecodeFlow decodeFlow){
        boolean success = false;
        if(decodeFlow != null
                && !TextUtils.isEmpty(decodeFlow.getFlowName())){
            // Membership is checked by name, so a different instance that shares a registered name
            // is accepted and stored as given.
            if(this.getDecodeFlowsHashMap().containsKey(decodeFlow.getFlowName())){
                this.currentPreviewDecodeFlow = decodeFlow;
                success = true;
            }
        }
        return success;
    }


    /**
     * 设置当前的解码流程
     */
    public synchronized boolean setCurrentPreviewDecodeFlowByTag(String flowTag){
        boolean success = false;
        // A null or unknown tag finds nothing and returns false; the map key equals the flow's
        // name, so the inner call then succeeds.
        if(getDecodeFlowsHashMap().get(flowTag) != null){
            this.setCurrentPreviewDecodeFlow(getDecodeFlowsHashMap().get(flowTag));
            success = true;
        }
        return success;
    }




    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        KakaLibLog.Logd(TAG,"onPreviewFrame ..." + engineIsIdle);
        //空闲状态解码
        try {

            if(engineIsIdle){
                // The flag is cleared before any decode work, so later frames are ignored until
                // the failure or success handler, or an exception here, sets it back.
                engineIsIdle = false;
                Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
                KakaLibImageWrapper wrapper = new KakaLibImageWrapper(data, size.width, size.height, camera.getParameters().getPreviewFormat());
                //解码
                performDecodeDecode(wrapper);
            }
        } catch (Exception e) {
            // Any failure while reading camera parameters or starting the decode frees the engine,
            // so the next frame can try again.
            engineIsIdle = true;
            KakaLibLog.Loge(TAG, "onPreviewFrame e:" + e.getLocalizedMessage());
        }
    }



    /**
     * 执行解码操作
     */
    private void performDecodeDecode(final KakaLibImageWrapper imageWrapper){
        KakaLibLog.Logd(TAG, "performDecodeDecode ...");
        // With no current flow the frame is dropped and the engine freed immediately, since no
        // task would ever reset the flag.
        if(getCurrentPreviewDecodeFlow() == null){
            KakaLibLog.Logd(TAG, "performDecodeDecode  getCurrentPreviewDecodeFlow() == null...");
            engineIsIdle = true;
            return;
        }
        //prepare
        KakaLibAbsDecodeResultProcesser resultProcesser = getCurrentPreviewDecodeFlow().getDecodeResultProcesser();
        if(resultProcesser != null){
            // decodePrepare runs on the calling thread, before the task is submitted.
            resultProcesser.decodePrepare();
        }
        AsyncTask decodeException = new AsyncTask<Void, Exception, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Object result = null;
                try {
                    KakaLibLog.Logd(TAG, "performDecodeDecode   getCurrentPreviewDecodeFlow().decode(imageWrapper)...");
                    // The current flow is read again here and in each callback instead of being
                    // captured, so if it is switched mid-decode, the flow in place at each step is
                    // the one used.
                    result = getCurrentPreviewDecodeFlow().decode(imageWrapper);
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "currentDecodeFlow:"+getCurrentPreviewDecodeFlow().getFlowName()+",decode error:"+e.getLocalizedMessage());
                    publishProgress(e); //异常交给主线程处理
                    return null;
                }
                // A null result is reported as a failure through progress; onPostExecute then
                // skips it, so only handleDecodeFailed sees it.
                if(result == null){
                    //空也不允许
                    publishProgress(new NullPointerException("decode result is null"));
                }
                return result;
            }


            @Override
            protected void onProgressUpdate(Exception... values) {
                super.onProgressUpdate(values);
                // AsyncTask delivers progress on the main thread, so the failure handler and any
                // frame it requests run there.
                handleDecodeFailed(this, getCurrentPreviewDecodeFlow(), values);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // An exception makes doInBackground return null, so the success handler is never
                // reached after a failure.
                if(result != null){
                    KakaLibLog.Logd(TAG, "onPostExecute ....");
                    handleDecodeSuccess(this, getCurrentPreviewDecodeFlow(), result, imageWrapper);
                }
            }
        };
        //执行调用
        taskExec.execute(decodeException);
    }


    /**
     * 处理相册图片解码的方法
     */
    public void performDecodeDecode(final String path){
        // Unlike the preview path, this never marks the engine busy, yet both handlers still set
        // it idle when the task ends.
        final KakaLibQRCodeFromAlbumDecodeFlow currentDecodeFlow = getmAlbumDecodeFlow();
        if (null == currentDecodeFlow)
            return;

        //prepare
        KakaLibAbsDecodeResultProcesser resultProcesser = currentDecodeFlow.getDecodeResultProcesser();
        if (resultProcesser != null) {
            resultProcesser.decodePrepare();
        }

        AsyncTask decodeException = new AsyncTask<Void, Exception, Object>() {
            private KakaLibImageWrapper imageWrapper;

            @Override
            protected Object doInBackground(Void... params) {

                // The wrapper is built inside the background task and kept in a field so that
                // onPostExecute can pass it to the success handler.
                imageWrapper = new KakaLibImageWrapper(path);
                DecodeResult result = null;
                try {
                    result = getmAlbumDecodeFlow().decode(imageWrapper);
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "currentDecodeFlow:"+getmAlbumDecodeFlow().getFlowName()+",decode error:"+e.getLocalizedMessage());
                    publishProgress(e); //异常交给主线程处理
                    return null;
                }
                if (result == null) {
                    //空也不允许
                    publishProgress(new NullPointerException("decode result is null"));
                }
                return result;
            }

            @Override
            protected void onProgressUpdate(Exception... values) {
                super.onProgressUpdate(values);
                handleDecodeFailed(this, getmAlbumDecodeFlow(), values);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    handleDecodeSuccess(this, getmAlbumDecodeFlow(), result, imageWrapper);
                }
            }
        };
        //执行调用
        taskExec.execute(decodeException);
    }

    private void handleDecodeFailed(AsyncTask<Void, Exception, Object> task, KakaLibAbsDecodeFlow decodeFlow,Exception... values){

        // The engine is freed first, even when the task was cancelled or has no processor, so
        // preview frames can resume decoding.
        engineIsIdle = true;
        Exception exception = null;
        if(values != null && values.length > 0){
            exception = values[0];
        }
        // If the task was cancelled or there is no processor, nothing more happens and no new
        // frame is requested.
        if(task != null && !task.isCancelled() && decodeFlow != null && decodeFlow.getDecodeResultProcesser() != null){

            boolean handled = decodeFlow.getDecodeResultProcesser().decodeFailed(exception);
            // A false return means the processor did not take over, so another preview frame is
            // requested to keep scanning.
            if(!handled){
                //重新请求预览帧
                requestCameraFrame();
            }
        }
    }

    private <T> void handleDecodeSuccess(AsyncTask<Void, Exception, Object> task, KakaLibAbsDecodeFlow decodeFlow,T result, KakaLibImageWrapper imageWrapper){

        KakaLibLog.Logd(TAG, "handleDecodeSuccess....");


        // The flag is reset before any checks, the same as on the failure path.
        engineIsIdle = true;
        if(task != null && !task.isCancelled() && decodeFlow != null && result != null){


            // Frames are stopped before the processor runs, so no new decode starts while the
            // result is being handled.
            stopCameraFrame();

            KakaLibAbsDecodeResultProcesser decodeResultProcesser = decodeFlow.getDecodeResultProcesser();
            if(decodeResultProcesser != null){

                //声音提示
                boolean needDefaultSoundTip = decodeResultProcesser.needPlayDecodeSuccessSound();
                if(needDefaultSoundTip){
                    playScanSuccessSound();
                }
                boolean needShowDecodeSuccessAnimation = decodeResultProcesser.needShowDecodeSuccessAnimation();
                if(needShowDecodeSuccessAnimation){
                    if(result instanceof DecodeResult){
                        //二维码动画
                        playLockAnim((DecodeResult) result);
                    }
                }

                boolean handled = decodeResultProcesser.handleDecodeResult(result, imageWrapper);
                // If the processor returns false, preview stays stopped and whatever comes next is
                // left to the processor.
                if(handled){
                    //重新开始预览
                    restartPreviewMode();
                }
            }
            //记录用户卡卡点击事件
            if (result instanceof DecodeResult) {
                DecodeResult res = (DecodeResult) result;
                if(res.type == 1){
                    UserTrackHelper.onButtonClick("huoyansdk_qr", "Text=", res.strCode);

                    try {
                        // One exact code string shows a toast with app version details; any
                        // exception there is swallowed, so the success path still finishes.
                        if ("[TELL_ME_HUOYAN_KAKA_GOGOGO_102]".equals(res.strCode)) {
                            String content = "AppVersion=" + KaKaLibUtils.getAppVersionName(fragmentActivity) + ",\nSO=tbdecode_1.0.1_0807";
                            ToastUtil.toastLongMsg(fragmentActivity, content);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * This and each override below forward to the wrapped controller and return false when none is
     * set.
     */
    @Override
    public boolean invokeCameraPreviewMethod() {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.invokeCameraPreviewMethod();
        }
        return success;
    }

    @Override
    public boolean restartPreviewMode() {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.restartPreviewMode();
        }
        return success;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.restartPreviewModeAndRequestOneFrame();
        }
        return success;
    }

    @Override
    public boolean requestCameraFrame() {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.requestCameraFrame();
        }
        return success;
    }

    @Override
    public boolean stopCameraFrame() {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.stopCameraFrame();
        }
        return success;
    }

    @Override
    public boolean playLockAnim(DecodeResult decodeResult) {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.playLockAnim(decodeResult);
        }
        return success;
    }

    @Override
    public boolean playScanSuccessSound() {
        boolean success = false;
        if(currentPreviewController != null){
            success = currentPreviewController.playScanSuccessSound();
        }
        return success;
    }

    @Override
    public Point getPreviewSize() {
        // Without a wrapped controller the size is null, not a default point.
        if(currentPreviewController != null){
            return currentPreviewController.getPreviewSize();
        }
        return null;
    }
}
