/*
 * Scans a poster image and turns it into a card model that opens a result screen. decodePoster
 * shows a loading dialog and runs a DefaultDecodeTask on a shared executor. The task saves the
 * JPEG, gets a feature string from the scanning engine, posts it to the remote API with
 * syncGetPostMessage, and parses the reply with parsePosterApiResult. onPostExecute then opens the
 * result activity, shows the not-match dialog, or reports failure. The inScaning flag allows one
 * scan at a time, and hasStop is set when the loading dialog is cancelled; both the background and
 * main threads read it.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.TaoApiRequest;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kaka.posterscanning.KakaPosterScanningEngine;
import com.cyrarex.kakalib.api.KakaLibMTopParserHelper;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibPosterNotMatchDialogFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 海报扫图包装类
 */
public final class KakaLibPosterDecodeManager {
    private static final String mtopApi   = "https://api.m.taobao.com/rest/api3.do"; // mtop
    public static final String POSTER_INFO_TAOBAO_API = "mtop.etao.kaka.poster.search";  // mtop接口api获取
    /**
     * Each scan deletes and rewrites this file in the activity's internal files directory, so it
     * only ever holds the latest poster.
     */
    public static final String PosterBgName = "postBg.jpg";                             // 开卡中海报名称

    public static final int KAKALIB_ACTIVITY_RESULT_CODE = 19;
    /**
     * Static, so every manager instance queues its tasks on the same executor.
     */
    private static AsyncTaskExecInterface taskExec;                                     // 子线程执行者
    /**
     * Set by the loading dialog's onCancel and reset when a new scan starts; read before and after
     * decoding and again in onPostExecute.
     */
    private boolean                       hasStop;                                      // 开卡是否被终止
    /**
     * Set when a scan starts and cleared on every end path: cancel, not-match, or success.
     */
    private boolean                       inScaning;                                    // 是否正在开卡中
    private KakaLibLoadingDialogFragment  kakaLibLoadingDialogFragment;
    private FragmentActivity              context;                                      // 父activity
    private KakaLibPosterCallback         mCallback;                                    // 海报开卡结果回调

    public KakaLibPosterDecodeManager(FragmentActivity context, KakaLibPosterDecodeManager.KakaLibPosterCallback callBack) {
        this.context = context;
        this.mCallback = callBack;
    }

    public interface KakaLibPosterCallback {
        public void posterScanResultPageHasStart();       // 海报开卡结果页面被打开
        public void posterScanFailed();                   // 海报开卡失败
    }

    /**
     * Builds the executor the first time it is needed and reuses it afterwards.
     */
    private static AsyncTaskExecInterface getAsyncTaskExecInterface() {
        if (taskExec == null) {
            taskExec = new AsyncTaskExecManager().build();
        }
        return taskExec;
    }

    private void decode(DefaultDecodeTask<?> task) {
        if (task != null) getAsyncTaskExecInterface().execute(task, new Void[0]);
    }

    /***
     * 解码海报得到本地模型
     * @param jpgstream 海报
     * @param imgWidth  海报图片宽度(px)
     * @param imgHeight 海报图片高度(px)
     */
    public boolean decodePoster(final byte jpgstream[], final int imgWidth, final int imgHeight) {
        // Returns false without doing anything while a scan is running; true only means the task
        // was queued, not that the poster matched.
        if (inScaning) return false;                          // 正在开卡中不重新扫
        inScaning = true;
        hasStop = false;
        showLoadingDialog();
        decode(new DefaultDecodeTask<String>() {
            @Override
            public String decode() {
                // The old file is deleted before saving so the new JPEG replaces it fully.
                File f = new File(KakaLibPosterDecodeManager.this.context.getFilesDir().getPath(), PosterBgName);
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
                KaKaLibUtils.saveFile(jpgstream, f);
                // The returned feature string becomes the "content" request parameter; null makes
                // the task return null, which counts as no match.
                return KakaPosterScanningEngine.getPosterFeature(jpgstream, imgWidth, imgHeight);
            }
        });
        return true;
    }

    // 显示dialog
    private void showLoadingDialog() {
        if (this.context != null) {
            kakaLibLoadingDialogFragment = KakaLibLoadingDialogFragment.newInstance();
            kakaLibLoadingDialogFragment.setKaCallback(new IKaDialogCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {
                    // Only sets the flag; the running task is not interrupted, but its result is
                    // thrown away and reported as failure.
                    hasStop = true;
                }
            });
            kakaLibLoadingDialogFragment.show(this.context.getSupportFragmentManager(), "loadding");
        }
    }

    // 如果可以的话关闭dialog
    private void dismissLoadingDialog() {
        if (this.context != null) {
            // When no reference is held, looks up the fragment that was shown under the "loadding"
            // tag.
            if (kakaLibLoadingDialogFragment == null) {
                kakaLibLoadingDialogFragment = (KakaLibLoadingDialogFragment) this.context.getSupportFragmentManager()
                        .findFragmentByTag("loadding");
            }
            if (kakaLibLoadingDialogFragment != null)
                kakaLibLoadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    // 海报未匹配，弹dialog提示用户返回
    private void showPosterNotMatchDialog() {
        // Cleared before the dialog is shown so the user can start another scan from the same
        // screen.
        inScaning = false;
        this.dismissLoadingDialog();
        if (this.context != null) {
            KakaLibPosterNotMatchDialogFragment kakaLibPosterNotMatchDialogFragment =
                    KakaLibPosterNotMatchDialogFragment.newInstance();
            kakaLibPosterNotMatchDialogFragment.setKaCallback(new IKaDialogCallback() {
                @Override
                public void onDismiss() {
                    // Failure is reported when this dialog is dismissed; its onCancel does nothing
                    // here.
                    if (KakaLibPosterDecodeManager.this.mCallback != null) {
                        KakaLibPosterDecodeManager.this.mCallback.posterScanFailed();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            kakaLibPosterNotMatchDialogFragment.show(this.context.getSupportFragmentManager(), "PosterNotMath");
        }
    }

    /**
     * Blocks the calling thread on a network request, so it must run off the main thread; here it
     * runs from doInBackground. Returns null when the post body could not be built.
     */
    public static KakaLibScanningModel syncGetPostMessage(Context context, String content) {
        TaoApiRequest request =
                KakaLibMTopParserHelper.getCommonApiRequest(context, KakaLibPosterDecodeManager.POSTER_INFO_TAOBAO_API, "1.0");
        request.addDataParam("content", content);

        ApiProperty apiProperty = new ApiProperty();
        // The trailing '?' makes generalRequestUrl build a URL whose query part generatePostByte
        // then strips out as the form body.
        byte[] data = generatePostByte(request, KakaLibPosterDecodeManager.mtopApi + '?');

        // A body of fewer than two bytes, or null from a failed encoding, skips the request
        // entirely.
        if (data != null && data.length > 1) {
            apiProperty.setPost(true);
            apiProperty.setPostData(data);

            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            apiProperty.setConnectionHeader(header);

            KakaLibLog.Logd("_p", "sync req start...");
            return parsePosterApiResult(ApiRequestMgr.getInstance()
                    .syncConnect(KakaLibPosterDecodeManager.mtopApi, apiProperty));
        }

        return null;
    }

    public static byte[] generatePostByte(TaoApiRequest request, String api) {
        String reqStr;
        byte[] data = null;

        reqStr = request.generalRequestUrl(api);
        // Keeps only the text after the first '?', e.g. "host?a=1&b=2" becomes "a=1&b=2"; with no
        // '?', indexOf gives -1 and the whole string is kept.
        reqStr = reqStr.substring(reqStr.indexOf("?") + 1);
        try {
            data = reqStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns null for an empty body, an unsuccessful response, missing data, or a missing "card"
     * entry. Any missing required key throws JSONException, which drops the whole model rather
     * than returning a partial one.
     */
    public static KakaLibScanningModel parsePosterApiResult(ApiResult result) {
        KakaLibScanningModel model = null;

        // A null result or an empty byte array falls straight through to return null.
        if (result != null && result.bytedata != null && result.bytedata.length >= 1) {
            String resps = null;
            try {
                resps = new String(result.bytedata, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                KakaLibLog.Logd("cm_", "err: " + e.toString());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            KakaLibLog.Logd("_p", "poster req resp str: " + resps);
            ApiResponse apiResponse = new ApiResponse().parseResult(resps);

            // When the response does not report success, model stays null.
            if (apiResponse.success) {
                if (apiResponse.data == null)
                    return null;
                try {
                    if (!apiResponse.data.isNull("card")) {
                        KakaLibLog.Logd("_p", "starting to parse poster scanning json");
                        JSONObject cardJson = apiResponse.data.getJSONObject("card");

                        model = new KakaLibScanningModel();

                        model.shouldUnzipFromJson = false;
                        // The full data object is kept as text alongside the parsed fields.
                        model.json = apiResponse.data.toString();
                        // cardNo, imgId and title are required; any one absent makes the catch
                        // below return null.
                        model.cardNumber = cardJson.getInt("cardNo");

                        // The card's "content" value is a string holding JSON text, so it has to
                        // be parsed a second time.
                        JSONObject contentJson = new JSONObject(cardJson.getString("content"));

                        model.imgId = contentJson.getString("imgId");
                        model.title = contentJson.getString("title");

                        // 如果存在 actionList 读取其中的 Action
                        if (!contentJson.isNull("actionList")) {
                            model.actionList = new ArrayList<KakaLibScanningActionModel>();
                            JSONArray actionListJson = contentJson.getJSONArray("actionList");
                            short i;

                            // Null entries in actionList are skipped; the rest are added in array
                            // order.
                            for (i = 0; i < actionListJson.length(); i++) {
                                if (!actionListJson.isNull(i)) {
                                    JSONObject actionJson = actionListJson.getJSONObject(i);

                                    KakaLibScanningActionModel actionModel = new KakaLibScanningActionModel();

                                    // cycle, time, delay, x, y and action are required for every
                                    // action; if any one is missing, the whole model is discarded.
                                    actionModel.cycle = actionJson.getInt("cycle");
                                    actionModel.time = actionJson.getLong("time");
                                    actionModel.delay = actionJson.getLong("delay");
                                    actionModel.x = actionJson.getInt("x");
                                    actionModel.y = actionJson.getInt("y");

                                    // pics is optional; when it is absent, picUriList stays unset
                                    // rather than empty, and null pic entries are skipped.
                                    if (!actionJson.isNull("pics")) {
                                        JSONArray picJson = actionJson.getJSONArray("pics");
                                        short j;
                                        actionModel.picUriList = new ArrayList<String>();
                                        for (j = 0; j < picJson.length(); j++) {
                                            if (!picJson.isNull(j)) {
                                                actionModel.picUriList.add(picJson.getString(j));
                                                KakaLibLog.Logd("_p", String.format("action pic uri: %1$s", picJson.getString(j)));
                                            }
                                        }
                                    }

                                    actionModel.actionStr = actionJson.getString("action");
                                    // Action strings shorter than two characters or without a
                                    // colon leave both the type and the content null.
                                    if (actionModel.actionStr != null && actionModel.actionStr.length() > 1
                                            && actionModel.actionStr.indexOf(":") >= 0) {
                                        // Splits at the first colon: "url:a:b" gives type "url"
                                        // and content "a:b", and "a:" gives type "a" with an empty
                                        // content.
                                        int seperator = actionModel.actionStr.indexOf(":");
                                        actionModel.actionType = actionModel.actionStr.substring(0, seperator);
                                        actionModel.actionContent = actionModel.actionStr.substring(seperator + 1,
                                                actionModel.actionStr.length());
                                        KakaLibLog.Logd("_p", String.format("actiont type: %1$s content: %2$s",
                                                actionModel.actionType, actionModel.actionContent));
                                    } else {
                                        actionModel.actionType = actionModel.actionContent = null;
                                    }

                                    // titColor is optional and is read as an int.
                                    if (!actionJson.isNull("titColor")) {
                                        actionModel.titleColor = actionJson.getInt("titColor");
                                    }

                                    model.actionList.add(actionModel);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    model = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    model = null;
                }
            }
        }

        return model;
    }
    /**
     * The string that decode returns is passed on as the request content. A null result from
     * doInBackground covers cancellation, engine failure, request failure and parse failure alike.
     */
    private abstract class DefaultDecodeTask<T> extends
            AsyncTask<Void, Exception, KakaLibScanningModel> {
        private static final String TAG = "DefaultDecodeTask";

        public abstract T decode();

        @Override
        protected KakaLibScanningModel doInBackground(Void... params) {
            try {
                // Checked before decoding so a scan cancelled while still queued never touches the
                // file or the engine.
                if (hasStop)
                    return null;
                T posterStr = decode();
                // Checked again after the possibly long decode so a cancelled scan skips the
                // network call.
                if (hasStop)
                    return null;
                if (posterStr != null) {
                    if (isCancelled())
                        return null;
                    return syncGetPostMessage(context, (String)posterStr);
                }
            } catch (Exception e) {
                KakaLibLog.Loge(TAG, "decode()error"
                        + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Exception... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(KakaLibScanningModel result) {
            super.onPostExecute(result);
            // Runs on the main thread. A cancelled scan reports failure directly, without showing
            // the not-match dialog, whatever the result was.
            if (hasStop) {
                if (KakaLibPosterDecodeManager.this.mCallback != null) {
                    KakaLibPosterDecodeManager.this.mCallback.posterScanFailed();
                }
                KakaLibPosterDecodeManager.this.dismissLoadingDialog();
                inScaning = false;
                return;
            }
            // The not-match dialog clears inScaning and dismisses the loading dialog itself.
            if (result == null) {
                showPosterNotMatchDialog();
                return;
            } else {
                KakaLibPosterDecodeManager.this.dismissLoadingDialog();
                inScaning = false;
                // Only a parsed model reaches this point; it travels to the result activity as an
                // intent extra, so the model type has to be Serializable or Parcelable.
                Intent intent = new Intent(context, KakaLibPosterScanningResActivity.class);
                intent.putExtra("kakaPosterScanningModel", result);
                context.startActivity(intent);
            }
        }
    };
}
