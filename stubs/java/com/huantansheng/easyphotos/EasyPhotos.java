// Stand-in/replacement for EasyPhotos (com.huantansheng.easyphotos) written from the app's calls: picks one image.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    private Activity mActivity;
    private Fragment mFragment;

    private EasyPhotos(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /**
     * isShowCamera and imageEngine are ignored here, while EasyPhotos itself uses them to offer a
     * camera entry and to load album thumbnails.
     */
    public static EasyPhotos createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new EasyPhotos(activity, null);
    }

    public static EasyPhotos createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new EasyPhotos(fragment.getActivity(), fragment);
    }

    public EasyPhotos setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(mActivity, EasyPhotosActivity.class);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
