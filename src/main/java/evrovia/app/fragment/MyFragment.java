/*
 * Shows the signed-in user's profile page, using the userid saved through SPUtils. getData sends
 * two independent GET requests whose callbacks write into views found by initView, so initView
 * must run first. One request fills the three count texts, the user name and the round avatar; the
 * other fills up to three cover thumbnails from the user's short videos. Clicks are routed to
 * other activities by view id. Tapping the avatar opens the EasyPhotos album with request code 1;
 * onActivityResult then previews, compresses and uploads the chosen image, and upHeadImag sends
 * the returned URL to the server, which is also saved locally under "face".
 */
package evrovia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import evrovia.app.R;
import evrovia.app.activity.DaiShenActivity;
import evrovia.app.activity.FenSiActivity;
import evrovia.app.activity.GuanZhuActivity;
import evrovia.app.activity.SetActivity;
import evrovia.app.activity.ShakeRedPackageActivity;
import evrovia.app.activity.UserCenterActivity;
import evrovia.app.activity.WealthCenterActivity;
import evrovia.app.base.BaseFragment;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.MyModel;
import evrovia.app.model.UplodImagModel;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.GlideEngine;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

public class MyFragment extends BaseFragment {
    private static final String TAG = "MyFragment";
    private View view;
    private TextView tv_userName;
    private TextView tv_xueFen;
    private TextView tv_guanZhu;
    private TextView tv_fenShi;
    private ImageView iv_head;
    /**
     * iv_video0 is a fixed tile that opens DaiShenActivity, while iv_video1 to iv_video3 show
     * video covers.
     */
    private ImageView iv_video1, iv_video0;
    private ImageView iv_video2;
    private ImageView iv_video3;

    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_my, null);
        initView();
        getData();
        return view;

    }

    /**
     * Both requests run concurrently and either may answer first; each callback updates only its
     * own views.
     */
    public void getData() {
        Log.d(TAG, "getData: ");
        HttpParams params = new HttpParams();
        params.put("dopost", "GetUserCenter");
        params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        OkGo.<MyModel>get("https://app.example/api/v1/user/AppUserManage.ashx").params(params).execute(new JsonCallback<MyModel>() {
            @Override
            public void onSuccess(Response<MyModel> response) {
                // getActivity() is null once the user has left and the fragment is detached.
                if (response.body() != null && getActivity() != null) {
                    Log.d(TAG, "onSuccess: ");
                    if (response.body().getCode().equals("0")) {
                        // Only the first element of the returned data feeds the page.
                        tv_fenShi.setText(response.body().getData().get(0).getFensiCount());
                        tv_guanZhu.setText(response.body().getData().get(0).getGuanzhuCount());
                        tv_xueFen.setText(response.body().getData().get(0).getXueFen());
                        tv_userName.setText(response.body().getData().get(0).getUsername());
                        ImageGlide.Circle_Image(iv_head, response.body().getData().get(0).getFace());
                    }
                }
            }
        });
        // A separate params object keeps the user-center parameters out of this request, which
        // asks for page 1 with a limit of 5 videos of VedioType "1".
        HttpParams params1 = new HttpParams();
        params1.put("page", 1);
        params1.put("limit", 5);
        params1.put("dopost", "list");
        params1.put("VedioType", "1");
        params1.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        OkGo.<EvroViaVideoModel>get("https://app.example/api/v1/shortv/v_list.ashx").params(params1).execute(new JsonCallback<EvroViaVideoModel>() {
            @Override
            public void onSuccess(Response<EvroViaVideoModel> response) {
                // getActivity() is null once the user has left and the fragment is detached.
                if (response.body() != null && getActivity() != null) {
                    if (response.body().getCode().equals("0")) {
                        //最多显示前三个作品的封面
                        if (response.body().getData() != null) {
                            Log.d(TAG, "onSuccess: size" + response.body().getData().size());
                            // With three or more videos, the first three covers are loaded and
                            // each thumbnail keeps the visibility it already has.
                            if (response.body().getData().size() >= 3) {
                                Glide.with(getActivity()).load(response.body().getData().get(0).getWapimg()).into(iv_video1);
                                Glide.with(getActivity()).load(response.body().getData().get(1).getWapimg()).into(iv_video2);
                                Glide.with(getActivity()).load(response.body().getData().get(2).getWapimg()).into(iv_video3);
                            }
                            // The size checks are separate ifs, but sizes 0, 1, 2 and
                            // three-or-more each match exactly one branch; for example, two videos
                            // load covers 0 and 1 into iv_video1 and iv_video2 and hide iv_video3.
                            if (response.body().getData().size() == 0) {
                                iv_video1.setVisibility(View.GONE);
                                iv_video2.setVisibility(View.GONE);
                                iv_video3.setVisibility(View.GONE);
                            }
                            if (response.body().getData().size() == 1) {

                                Glide.with(getActivity()).load(response.body().getData().get(0).getWapimg()).into(iv_video1);
                                iv_video1.setVisibility(View.VISIBLE);
                                iv_video2.setVisibility(View.GONE);
                                iv_video3.setVisibility(View.GONE);
                            }
                            if (response.body().getData().size() == 2) {

                                Glide.with(getActivity()).load(response.body().getData().get(0).getWapimg()).into(iv_video1);
                                Glide.with(getActivity()).load(response.body().getData().get(1).getWapimg()).into(iv_video2);
                                iv_video1.setVisibility(View.VISIBLE);
                                iv_video2.setVisibility(View.VISIBLE);
                                iv_video3.setVisibility(View.GONE);
                            }
                        } else {
                            // A null list is handled like an empty one: all three thumbnails are
                            // hidden.
                            iv_video1.setVisibility(View.GONE);
                            iv_video2.setVisibility(View.GONE);
                            iv_video3.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    private void initView() {
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_fenShi = (TextView) view.findViewById(R.id.tv_fenShi);
        tv_guanZhu = (TextView) view.findViewById(R.id.tv_guanZhu);
        tv_xueFen = (TextView) view.findViewById(R.id.tv_xueFen);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        // This fragment is the click listener for every wired view, and onClick tells them apart
        // by id.
        iv_head.setOnClickListener(this);
        view.findViewById(R.id.ll_fenSi).setOnClickListener(this);
        view.findViewById(R.id.ll_guanZhu).setOnClickListener(this);
        view.findViewById(R.id.ll_xueFen).setOnClickListener(this);
        view.findViewById(R.id.iv_video0).setOnClickListener(this);
        view.findViewById(R.id.rl_caifu).setOnClickListener(this);
        view.findViewById(R.id.rl_hongBao).setOnClickListener(this);
        view.findViewById(R.id.iv_set).setOnClickListener(this);
        view.findViewById(R.id.rl_set).setOnClickListener(this);
        view.findViewById(R.id.rl_userCenter).setOnClickListener(this);
        LinearLayout ll_zuoPin = (LinearLayout) view.findViewById(R.id.ll_zuoPin);
        iv_video0 = (ImageView) view.findViewById(R.id.iv_video0);
        iv_video0.setOnClickListener(this);
        iv_video1 = (ImageView) view.findViewById(R.id.iv_video1);
        iv_video1.setOnClickListener(this);
        iv_video2 = (ImageView) view.findViewById(R.id.iv_video2);
        iv_video2.setOnClickListener(this);
        iv_video3 = (ImageView) view.findViewById(R.id.iv_video3);
        iv_video3.setOnClickListener(this);

        // Sizing of the ll_zuoPin row and the four thumbnails is left to ImageUtils, and it runs
        // only after all the views have been found.
        ImageUtils.ViewHeightAndWidth4(ll_zuoPin);
        ImageUtils.ViewHeightAndWidth3(iv_video0);
        ImageUtils.ViewHeightAndWidth3(iv_video1);
        ImageUtils.ViewHeightAndWidth3(iv_video2);
        ImageUtils.ViewHeightAndWidth3(iv_video3);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any handling in BaseFragment happens before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_head:
                // Passing the fragment lets the picker result arrive in this fragment's
                // onActivityResult, where request code 1 is matched.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("evrovia.app.fileprovider")
                        .start(1);
                break;
            // The user center row and the three cover thumbnails all open UserCenterActivity for
            // the current user's own id, not for a particular video.
            case R.id.rl_userCenter:
            case R.id.iv_video1:
            case R.id.iv_video2:
            case R.id.iv_video3:
                startActivity(new Intent(getActivity(), UserCenterActivity.class).putExtra("userid", SPUtils.get(MyApplication.context, "userid", "").toString()));
                break;
            case R.id.ll_fenSi:
                readyGo(getActivity(), FenSiActivity.class);
                break;
            case R.id.ll_guanZhu:
                readyGo(getActivity(), GuanZhuActivity.class);
                break;
            case R.id.rl_caifu:
                readyGo(getActivity(), WealthCenterActivity.class);
                break;
            case R.id.iv_set:
            case R.id.rl_set:
                readyGo(getActivity(), SetActivity.class);
                break;
            // Unlike the other tiles, iv_video0 opens DaiShenActivity.
            case R.id.iv_video0:
                Log.d(TAG, "onClick: ");
                readyGo(getActivity(), DaiShenActivity.class);
                break;
            case R.id.rl_hongBao:
                readyGo(getActivity(), ShakeRedPackageActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks go no further than the super call.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only the first picked path is used, and the avatar shows the uncompressed original
            // at once, before any upload finishes.
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            LogUtils.d(TAG, "onActivityResult: " + resultPaths.get(0));
            ImageGlide.Circle_Image(iv_head, resultPaths.get(0));
            //降低图片质量
            File newFile = CompressHelper.getDefault(MyApplication.context).compressToFile(new File(resultPaths.get(0)));
            // For example, a compressed file of 1536 bytes is logged as "byte 1.5 KB".
            Log.d(TAG, "byte " + getReadableFileSize(newFile.length()));
            Log.d(TAG, "newFile " + newFile);
            // The compressed copy is uploaded, not the picked original.
            upload(newFile.getPath());

        }
    }

    /**
     * Picks the unit index as floor(log10(size) / log10(1024)) and prints size divided by that
     * power of 1024 with at most one decimal and grouping separators. For 1536, log10 gives about
     * 3.186, and dividing by about 3.010 gives 1.06, so the index is 1 and 1536/1024 = 1.5 gives
     * "1.5 KB". For 500 the index is 0, giving "500 B". Sizes of zero or less return "0" with no
     * unit, which also keeps log10 away from non-positive input.
     */
    public String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private void upload(String imgPath) {
        //创建文件,并指定上传路径
        File file = new File(imgPath);
        //url:请求路径
        //tag:取消用的
        PostRequest<UplodImagModel> mu = OkGo.<UplodImagModel>post("https://app.example/api/v1/user/UploadImg.ashx")
                .tag(this)
                .params("icon", file)
                .isMultipart(true);
        mu.execute(new JsonCallback<UplodImagModel>() {
            @Override
            public void onSuccess(Response<UplodImagModel> response) {
                Log.d(TAG, "onSuccess: 上传成功");
                // Only code "0" goes on: the first returned URL is sent to the profile by
                // upHeadImag and stored under "face" in SPUtils, and the store runs right after
                // that request starts, not after it succeeds.
                if (response.body().getCode().equals("0")) {
                    Log.d(TAG, "onSuccess: " + response.body().getData().get(0).getUrl());
                    upHeadImag(response.body().getData().get(0).getUrl());
                    SPUtils.put(MyApplication.context, "face", response.body().getData().get(0).getUrl());


                }
            }

            //上传失败
            @Override
            public void onError(Response<UplodImagModel> response) {
                // A failed upload leaves the avatar showing the locally picked image, since it was
                // set before uploading.
                Log.d(TAG, "onError: 上传失败");
                ToastMgr.builder.display("上传失败");
            }

        });

    }

    /**
     * Saves the new avatar URL to the user's profile with dopost=UpdateUser; the response is read
     * and discarded, so nothing on screen reacts to its outcome.
     */
    private void upHeadImag(String faceUrl) {
        HttpParams params = new HttpParams();
        params.put("dopost", "UpdateUser");
        params.put("face", faceUrl);
        params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        OkGo.<String>get("https://app.example/api/v1/user/AppUserManage.ashx").params(params).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                response.body();
            }
        });
    }

}
