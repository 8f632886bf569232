// Plain stand-in for a ShareSDK platform: lets the app's code run. No client is installed and no
// QQ, WeChat or Weibo service is reached: sign-in completes with a stand-in identity made from the
// platform name and a per-install id (kept in SharedPreferences), and a share completes.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Random;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setWxUserName(String wxUserName) {
            params.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            params.put("wxPath", wxPath);
        }
    }

    Platform(String name) {
        this.name = name;
    }

    /**
     * Always false in this stub, whatever is installed; ShareSDK reports whether the platform's
     * client app is on the device.
     */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return prefs().getBoolean(name + ".auth", false);
    }

    public void removeAccount(boolean removeCookie) {
        prefs().edit().remove(name + ".auth").apply();
    }

    /**
     * Empty here; in ShareSDK this turns single sign-on through the client off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return new PlatformDb(this);
    }

    /**
     * Ignores the account and fetches nothing; the listener receives a locally built map rather
     * than the platform's user profile.
     */
    public void showUser(String account) {
        complete(ACTION_USER_INFOR, null);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, params.params);
    }

    private void complete(final int action, final HashMap<String, Object> params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> res = params;
                if (action == ACTION_USER_INFOR) {
                    prefs().edit().putBoolean(name + ".auth", true).apply();
                    res = identity();
                }
                if (listener != null) {
                    listener.onComplete(Platform.this, action, new HashMap<>(res));
                }
            }
        });
    }

    HashMap<String, Object> identity() {
        SharedPreferences sp = prefs();
        String id = sp.getString("installId", null);
        if (id == null) {
            id = String.valueOf(100000 + new Random().nextInt(900000));
            sp.edit().putString("installId", id).apply();
        }
        HashMap<String, Object> map = new HashMap<>();
        if (QQ.NAME.equals(name)) {
            map.put("token", "qq-token-" + id);
        } else if (Wechat.NAME.equals(name)) {
            map.put("openid", "wx-openid-" + id);
            map.put("unionid", "wx-unionid-" + id);
        } else {
            map.put("userID", "wb-" + id);
        }
        return map;
    }

    // 没有 MobSDK.init 的调用，取当前 Application 的上下文
    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("ShareSDK", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
