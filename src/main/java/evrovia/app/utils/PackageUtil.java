/*
 * Reads the installed version name and orders dotted version strings segment by segment.
 */
package evrovia.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * 当前安装的版本名，取不到时为 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按段比较版本号（"1.10" 新于 "1.9"）：数字段按数值比，其余按字符串比，缺的段算 "0"
     */
    public static int compareVersion(String a, String b) {
        // Example: "1.10" vs "1.9" splits into [1,10] and [1,9], and 10 > 9 gives a positive
        // result; "1.0" vs "1" pads the second with "0" and returns 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // Segments of 1 to 18 digits fit in a long; anything else, like "beta", is compared as
            // text.
            int c = p.matches("\\d{1,18}") && q.matches("\\d{1,18}") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
