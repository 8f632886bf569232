/*
 * Uploads a video file, plus an optional cover image, as one multipart POST that carries a
 * signature, and reports upload progress and the parsed outcome to a listener. publishVideo builds
 * and queues the request, then returns 0 at once; everything else arrives later through the
 * JsonCallback. Both the success path and the error path end in complete, which logs the result
 * and hands it on. The callbacks read the listener field only when they fire, so whichever
 * listener is set at that moment receives the event.
 */
package evrovia.app.videoupload;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import evrovia.app.callback.JsonCallback;
import evrovia.app.utils.LogUtils;

/**
 * 用服务器签发的签名把视频和封面以 multipart 上传到点播上传地址，报告上传进度和结果。
 * 监听在回调发生时才读取，所以可以在 publishVideo 之后再 setListener。
 */
public class TXUGCPublish {
    private static final String TAG = "TXUGCPublish";
    private static final String UPLOAD_URL = "https://vod2.qcloud.com/api/vod/upload";
    private Context context;
    /**
     * Null is allowed: progress and completion events are then dropped, though complete still logs
     * the result.
     */
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
        this.context = context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * The return value is 0 whatever happens, so callers learn of failure only through
     * onPublishComplete. param.videoPath must be non-null, because new File(null) throws
     * NullPointerException.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        PostRequest<String> request = OkGo.<String>post(UPLOAD_URL)
                .tag(context)
                .isMultipart(true)
                .params("signature", param.signature)
                .params("video", new File(param.videoPath));
        // A null or empty coverPath sends no cover part at all, rather than an empty file.
        if (!TextUtils.isEmpty(param.coverPath)) {
            request.params("cover", new File(param.coverPath));
        }
        request.execute(new JsonCallback<String>() {
            @Override
            public void uploadProgress(Progress progress) {
                if (listener != null) {
                    listener.onPublishProgress(progress.currentSize, progress.totalSize);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                try {
                    JSONObject json = new JSONObject(response.body());
                    // optString turns a numeric code into text, so both "code":"0" and "code":0
                    // give 0. A missing or other code gives -1.
                    result.retCode = "0".equals(json.optString("code")) ? 0 : -1;
                    result.descMsg = json.optString("msg");
                    result.videoId = json.optString("videoId");
                    result.videoURL = json.optString("videoURL");
                    result.coverURL = json.optString("coverURL");
                } catch (JSONException e) {
                    // A body that is not JSON also fails, and videoId and the two URLs then stay
                    // null.
                    result.retCode = -1;
                    result.descMsg = "上传失败";
                }
                complete(result);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = -1;
                // String.valueOf of a null message yields the text "null", not the fallback.
                result.descMsg = response.getException() == null ? "上传失败" : String.valueOf(response.getException().getMessage());
                complete(result);
            }
        });
        return 0;
    }

    private void complete(TXUGCPublishTypeDef.TXPublishResult result) {
        LogUtils.d(TAG, "onPublishComplete: " + result.retCode + "/" + result.descMsg);
        if (listener != null) {
            listener.onPublishComplete(result);
        }
    }
}
