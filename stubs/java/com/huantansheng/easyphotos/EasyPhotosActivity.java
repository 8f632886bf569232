// Stand-in for EasyPhotos' album activity, written from the app's calls: opens the system picker and returns a file path.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // EasyPhotos returns the chosen photo's own path; this stub instead copies the picked
            // content into the cache directory under a new .jpg name, whatever the source format
            // is.
            File file = new File(getCacheDir(), "easyPhotos_" + System.currentTimeMillis() + ".jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                FileOutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                ArrayList<String> resultPaths = new ArrayList<>();
                resultPaths.add(file.getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", resultPaths));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
