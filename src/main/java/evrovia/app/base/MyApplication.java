/*
 * Runs once per process to publish the application context and screen size as statics. It then
 * builds a single OkHttp client whose interceptor passes every request URL through toServer. That
 * client backs both OkGo and Glide's URL loading, so API calls and images follow the override
 * alike; WebActivity2 calls toServer itself for pages.
 */
package evrovia.app.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局 Context 与屏幕尺寸；初始化 OkGo 与 Glide。系统属性 evrovia.server 设置时，所有请求和网页改发到该地址（保留路径和参数，见 toServer）。
 */
public class MyApplication extends Application {
    public static Context context;
    public static int windowWidth;
    public static int windowHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other classes read these statics directly, so they hold null or 0 until this method has
        // run.
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // newBuilder keeps the method, headers and body; only the URL is swapped.
                return chain.proceed(request.newBuilder().url(toServer(request.url().toString())).build());
            }
        });
        OkHttpClient client = builder.build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * evrovia.server 设置时，把地址改到该服务器（保留路径和参数）；未设置或不是 http(s) 地址时原样返回。
     */
    public static String toServer(String url) {
        String server = System.getProperty("evrovia.server");
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A null url, or one HttpUrl cannot parse such as a relative path, is returned unchanged.
        if (server == null || server.length() == 0 || httpUrl == null) {
            return url;
        }
        HttpUrl serverUrl = HttpUrl.get(server);
        // Only the scheme, host and port are replaced. For example, an https request on port 443,
        // with a server property using http and port 8080, keeps its path and query but goes out
        // over http on 8080.
        return httpUrl.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build().toString();
    }
}
