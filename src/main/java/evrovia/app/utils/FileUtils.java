/*
 * Builds paths under an evrovia folder on external storage, copies a video there as a draft, lists
 * a folder's files newest first and saves a bitmap as a timestamped JPEG handed to the media
 * scanner. Copy and save report success as a boolean; only copyFile also shows a toast.
 */
package evrovia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 视频存草稿、封面存相册（都在外部存储的 evrovia 目录下）。
 */
public class FileUtils {
    /**
     * Recomputed on each call from the external storage root; nothing is created here.
     */
    private static File getDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "evrovia");
    }

    /**
     * 草稿保存路径：evrovia/caogao/原文件名
     */
    public String getFilePath(String videoPath) {
        // Only the file name is kept: "/x/y/clip.mp4" becomes
        // "<external>/evrovia/caogao/clip.mp4", so same-named sources share one draft path.
        return new File(new File(getDir(), "caogao"), new File(videoPath).getName()).getAbsolutePath();
    }

    public boolean copyFile(String oldPath, String newPath, Context context) {
        File newFile = new File(newPath);
        // Creates the draft folder if needed; its result is ignored, so a failure surfaces as an
        // IOException when the output opens.
        newFile.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(oldPath);
            OutputStream out = new FileOutputStream(newFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure shows the failure toast and returns false.
            Toast.makeText(context, "保存草稿失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(context, "已保存到草稿", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 文件夹下所有文件的路径（不含子文件夹），最新保存的在前
     */
    public static List<String> getFilesAllName(String path) {
        List<String> list = new ArrayList<>();
        File[] files = new File(path).listFiles();
        // listFiles gives null for a missing path or a non-folder, which yields an empty list.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Newer lastModified first; equal times fall back to name in reverse order, so
                    // "b" precedes "a".
                    int c = Long.compare(b.lastModified(), a.lastModified());
                    return c != 0 ? c : b.getName().compareTo(a.getName());
                }
            });
            for (File file : files) {
                // Directories are skipped after sorting, so only plain files appear.
                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * 图片存到 evrovia 目录并通知相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        File dir = getDir();
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90; a false result from compress returns false and skips the scan.
            boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            if (!ok) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Asks the media scanner to index the new file so galleries can show it; no callback is
        // passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
