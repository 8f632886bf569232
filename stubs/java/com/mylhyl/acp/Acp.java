// Stand-in/replacement for Acp (com.mylhyl.acp) written from the app's calls: checks and asks for permissions.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    static AcpListener mListener;
    private Context mContext;

    private Acp(Context context) {
        mContext = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    /**
     * Acp itself can show rationale and go-to-settings dialogs configured through AcpOptions; this
     * stub only runs the system permission request and reports the result.
     */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.isEmpty()) {
            listener.onGranted();
            return;
        }
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.putExtra(AcpActivity.KEY_PERMISSIONS, deniedList.toArray(new String[0]));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
