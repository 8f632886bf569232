/*
 * Each constructor call overwrites the static context, source flag and video list. showShare
 * therefore uses whatever the latest instance supplied, and it needs at least one instance to have
 * been created. showShare builds one share-params object from the chosen video and one result
 * listener. It then shows a bottom dialog whose three rows pass both of these to share, each for a
 * different platform.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.List;

import evrovia.app.R;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.ToastMgr;

/**
 * 分享视频到 QQ、微博、微信。构造时记下页面、来源和列表（静态），showShare(position) 分享其中一条。
 */
public class FenXiang {
    private static final String TAG = "FenXiang";
    private static Context context;
    private static String from;
    private static List<EvroViaVideoModel.DataBean> list;

    public FenXiang(Context context, String from, List<EvroViaVideoModel.DataBean> list) {
        FenXiang.context = context;
        FenXiang.from = from;
        FenXiang.list = list;
    }

    public static void showShare(int position) {
        String share_url;
        // A from of "1" selects the ketang category in the share link; any other value selects nl.
        if (from.equals("1")) {
            //课堂
            share_url = "https://share.videoservice.example/video/mobile.html?cateID=ketang&vid=";
        } else {
            share_url = "https://share.videoservice.example/video/mobile.html?cateID=nl&vid=";
        }
        // The vid is appended to the query string as is, so vid 123 gives a link ending in
        // &vid=123.
        share_url = share_url + list.get(position).getVid();
        // A new dialog is built on every call. It is tied to the stored context, which must still
        // be a live activity for show() to work.
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_share);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // All three buttons share this params object, so each platform receives the same title,
        // text, cover image and link.
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(list.get(position).getTitle());
        sp.setText(list.get(position).getTitle());
        sp.setImageUrl(list.get(position).getFace());
        sp.setTitleUrl(share_url);
        sp.setUrl(share_url);
        final PlatformActionListener paListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d(TAG, "onComplete: 成功");
                ToastMgr.builder.display("分享成功");
                // Only success closes the share dialog. On error or cancel it stays open so
                // another platform can be picked.
                dialog.dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastMgr.builder.display("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastMgr.builder.display("取消分享");
            }
        };
        dialog.findViewById(R.id.ll_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QQ.NAME, sp, paListener);
            }
        });
        dialog.findViewById(R.id.ll_weiBo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SinaWeibo.NAME, sp, paListener);
            }
        });
        dialog.findViewById(R.id.ll_weiXin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Wechat.NAME, sp, paListener);
            }
        });
        dialog.show();
    }

    private static void share(String name, Platform.ShareParams sp, PlatformActionListener listener) {
        // The platform is looked up by name, and the listener is set again on every tap before
        // sharing.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
