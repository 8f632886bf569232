/*
 * Shares one static, unsynchronized list among all callers; finishActivity walks it and finishes
 * matching activities without removing them, leaving removal to removeActivity.
 */
package evrovia.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录正在运行的页面（BaseActivity 创建时加入、销毁时移除），按类关闭。
 */
public class AppManager {
    private static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void finishActivity(Class<?> cls) {
        // Loops over a copy so removals made while finishing cannot break the iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Exact class match; subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
