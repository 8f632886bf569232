// Stand-in/replacement for OkGo 3's request base written from the app's calls: runs the call on OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build(Callback<T> callback) throws IOException;

    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = build(callback).tag(tag).build();
        } catch (IOException e) {
            onError(callback, e);
            return;
        }
        // Enqueued straight on the shared client: unlike OkGo there is no onStart call, cache mode
        // or retry.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        throw new IOException("HTTP " + code + " " + response.message());
                    }
                    final T body = callback.convertResponse(response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<T>(body, null));
                            callback.onFinish();
                        }
                    });
                } catch (Throwable t) {
                    onError(callback, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void onError(final Callback<T> callback, final Throwable t) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null, t));
                callback.onFinish();
            }
        });
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
