/*
 * Checks the server for a newer app version and shows the update dialog. startCheckUpdate builds
 * an UpdateAppManager that sends a GET to Contens.BASEURL+Contens.VERSION with app_type=1 and
 * dopost=GetUpUpgrade through OkGoUpdateHttpUtil. The reply goes to parseJson, which maps the
 * first VersionMode data entry onto an UpdateAppBean. The library then calls hasNewApp or
 * noNewApp, and hasNewApp opens the dialog.
 */
package evrovia.app.utils;

import android.app.Activity;

import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

import evrovia.app.R;
import evrovia.app.model.VersionMode;

public class CheckUpdate {

    private static final String TAG = "CheckUpdate";

    /**
     * activity is final because the anonymous UpdateCallback reads it in parseJson to get the
     * installed version name.
     */
    public static void startCheckUpdate(final Activity activity){
        Map<String, String> params = new HashMap<>();
        // dopost picks the operation on the shared AppUserManage endpoint, which several Contens
        // constants also use.
        params.put("app_type","1");
        params.put("dopost", "GetUpUpgrade");

        // Configuration is chained on the Builder, and checkNewApp starts the request only after
        // build().
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(Contens.BASEURL+Contens.VERSION)
                .handleException(new ExceptionHandler(){

                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setPost(false)
                //更新参数
                .setParams(params)
                .setTopPic(R.mipmap.top_8)
                //设置主题颜色
                .setThemeColor(0xffffac5d)
                //设置点击按钮后的结束监听
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    // Cancelling the dialog does nothing here.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                        //用户点击取消按钮
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Created before the try, so if parsing fails (bad JSON, empty data list,
                        // null field), the bean is returned with none of the setters below
                        // applied.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        LogUtils.d("json",json);
                        try {
                            VersionMode versionMode= JSONUtils.parseJSON(json,VersionMode.class);
                            boolean isforcedupdate;
                            String isUpdate;
                            // The installed version name, which is compared against UpVersion
                            // below.
                            String AppVersionName=PackageUtil.getAppVersionName(activity.getApplicationContext());
                            // Only the first data entry is read. isUpdate is "Yes" only when
                            // UpVersion orders after the installed version name by
                            // PackageUtil.compareVersion.
                            if (PackageUtil.compareVersion(versionMode.getData().get(0).getUpVersion(), AppVersionName)>0){
                               isUpdate="Yes";
                            }else {
                                isUpdate="NO";
                            }
                            // Only the exact string "1" makes the update forced. For example, "0"
                            // or "true" gives isforcedupdate=false. A null UpIsForce throws
                            // NullPointerException, which the catch swallows before the bean is
                            // filled.
                            if (versionMode.getData().get(0).getUpIsForce().equals("1")){
                                isforcedupdate=true;
                            }else {
                                isforcedupdate=false;
                            }
                            // Update, new version, APK URL, log and constraint are all taken from
                            // data entry 0, so any later entries are ignored.
                            updateAppBean
//                                    是否更新
                                    .setUpdate(isUpdate)
//                                    新版本号
                                    .setNewVersion(versionMode.getData().get(0).getUpVersion())
//                                    下载地址
                                    .setApkFileUrl(versionMode.getData().get(0).getUpApkAddress())
//                                    更新日志
                                    .setUpdateLog(versionMode.getData().get(0).getUpPrompt())
//                                    是否强制更新
                                    .setConstraint(isforcedupdate);

                        } catch (Exception e) {
                            // Exceptions are swallowed, and the possibly empty bean is still
                            // returned.
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp 更新实体
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's dialog configured above, with the top picture and
                        // the theme color.
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {
                    }
                });
    }

}
