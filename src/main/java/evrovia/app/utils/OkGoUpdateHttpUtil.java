/*
 * Adapts the update library's HttpManager calls onto OkGo: GET and POST turn the string map into
 * HttpParams and relay the body or an error text to the library's callback, while download saves
 * to path/fileName and forwards start, progress, file and error events.
 */
package evrovia.app.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import evrovia.app.callback.JsonCallback;

/**
 * 版本更新库的网络层：检查更新和下载安装包都走 OkGo。
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>get(url).params(toHttpParams(params)).execute(toJsonCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>post(url).params(toHttpParams(params)).execute(toJsonCallback(callBack));
    }

    /**
     * Shared by asyncGet and asyncPost; the raw string body is passed on untouched.
     */
    private JsonCallback<String> toJsonCallback(final Callback callBack) {
        return new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // The base JsonCallback handling runs first, then the library gets a message
                // string.
                super.onError(response);
                callBack.onError(errorText(response.getException()));
            }
        };
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // Called before the request is queued, so the library's start handling runs on the calling
        // thread.
        callback.onBefore();
        OkGo.<File>get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1 alongside the total byte count, e.g. 0.5 of a 2 MB
                // file.
                callback.onProgress(progress.fraction, progress.totalSize);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError(errorText(response.getException()));
            }
        });
    }

    private static HttpParams toHttpParams(Map<String, String> params) {
        HttpParams httpParams = new HttpParams();
        // A null map gives an empty parameter set rather than failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        return httpParams;
    }

    private static String errorText(Throwable e) {
        // A missing exception yields the fixed network-error text; a null message becomes the text
        // "null" through String.valueOf.
        return e == null ? "网络异常" : String.valueOf(e.getMessage());
    }
}
