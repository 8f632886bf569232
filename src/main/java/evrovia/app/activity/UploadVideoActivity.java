/*
 * Publishes a recorded video in three chained asynchronous steps: it fetches an upload signature
 * from the server, uploads the video file and cover through TXUGCPublish, then registers the
 * resulting URLs, the typed title and the stored userid with the server. The unableClick flag is
 * the state these callbacks share: the publish tap sets it before the chain starts, and each
 * failure path clears it so the user can retry. The screen is built from the intent extras "url"
 * and "coverPath". The draft button skips the network entirely and only copies the video file
 * through FileUtils.
 */
package evrovia.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.GetSignModel;
import evrovia.app.model.UploadSuccessModel;
import evrovia.app.utils.AppManager;
import evrovia.app.utils.FileUtils;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.LuZhiEvent;
import evrovia.app.utils.RoundProgressBar;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;
import evrovia.app.videoupload.TXUGCPublish;
import evrovia.app.videoupload.TXUGCPublishTypeDef;

public class UploadVideoActivity extends BaseActivity {
    private static final String TAG = "UploadVideoActivity";
    private EditText et_title;
    private ImageView iv_coverPath;
    private TextView tv_faBu,tv_caoGao;
    private TXVideoEditer txVideoEditer;
    private LinearLayout ll_progress;
    private RoundProgressBar roundProgressBar3;
    /**
     * Upload cover path taken from the "coverPath" extra and passed unchanged to the publish
     * parameters.
     */
    private String coverPath="";
    /**
     * Local video path from the "url" extra, used for the preview, the upload and the draft copy;
     * stays "" when the extra is absent.
     */
    private String url="";
    /**
     * Only the publish tap sets this, and only the failure callbacks clear it, so a second tap
     * during any of the three steps shows the wait toast instead of starting another upload.
     */
    private boolean unableClick;//true代表无法点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        initView();
    }

    private void initView() {
        et_title = findViewById(R.id.et_title);
        iv_coverPath = findViewById(R.id.iv_coverPath);
        tv_faBu = findViewById(R.id.tv_faBu);
        tv_caoGao = findViewById(R.id.tv_caoGao);
        tv_faBu.setOnClickListener(this);
        tv_caoGao.setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);

        ll_progress = findViewById(R.id.ll_progress);
        ll_progress.setVisibility(View.GONE);
        ImageUtils.ViewHeightAndWidth2(iv_coverPath, 150);

        // The null check keeps url at "" rather than null when the extra is missing.
        if (getIntent().getStringExtra("url") != null) {
            url=getIntent().getStringExtra("url");
        }
        // Reads metadata of the file at url; its coverImage is what the preview at the next lines
        // shows, so the preview is the video's own frame, not the image at coverPath.
        TXVideoEditConstants.TXVideoInfo videoInfo= TXVideoInfoReader.getInstance().getVideoFileInfo(url);

        // Unlike url there is no null guard here, so coverPath becomes null when the extra is
        // absent.
        coverPath=getIntent().getStringExtra("coverPath");

        iv_coverPath.setImageBitmap(videoInfo.coverImage);

        LogUtils.d(TAG, "initView: coverpath"+coverPath);

        // The progress ring is built in code and added to ll_progress, which stays hidden until
        // the first upload progress callback.
        roundProgressBar3 = new RoundProgressBar(this);
        roundProgressBar3.setCircleColor(Color.BLACK);
        roundProgressBar3.setCircleProgressColor(0xFFD1D1D1);
        roundProgressBar3.setTextColor(getResources().getColor(R.color.white));
        roundProgressBar3.setRoundWidth(8);
        roundProgressBar3.setTextSize(18);
        // LinearLayout.LayoutParams takes pixels, so the ring is 80 by 80 px regardless of screen
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
        layoutParams.setMargins(5, 5, 5, 5);
        ll_progress.addView(roundProgressBar3, layoutParams);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_cancle:
                finish();
                break;
            // Publishing needs both an idle state and a non-empty title; the flag is set before
            // faBu so taps during the signature request are already blocked.
            case R.id.tv_faBu:
                if (!unableClick){
                    if (et_title.getText().length()>0){
                        unableClick=true;
                        faBu();
                    }else {
                        ToastMgr.builder.display("请输入标题");
                    }
                }else {
                    ToastMgr.builder.display("正在上传请稍后...");
                }
                break;
            // Draft: copies the video at url to the path FileUtils derives from it; no title,
            // signature or upload is involved.
            case R.id.tv_caoGao:
                String file = new FileUtils().getFilePath(url);
                LogUtils.d(TAG, "file"+file);
                new FileUtils().copyFile(url,file,this);
                break;
            default:
                break;
        }
    }
    /**
     * Step one: the signature request. A non-"0" code, a missing signature or a failed request
     * re-enables the publish button.
     */
    private void faBu() {
        HttpParams params = new HttpParams();
        OkGo.<GetSignModel>get("https://app-api.example/api/v1/manage/getsignature.ashx")
                .params(params)
                .execute(new JsonCallback<GetSignModel>() {
                    @Override
                    public void onSuccess(Response<GetSignModel> response) {
                        if (response.body().getCode().equals("0") && response.body().getSignature()!=null){
                            uploadVideo(response.body().getSignature());
                        }else {
                            unableClick=false;
                        }
                    }

                    @Override
                    public void onError(Response<GetSignModel> response) {
                        super.onError(response);
                        unableClick=false;
                    }
                });
    }
    /**
     * Step two: uploads the video at url and the cover at coverPath using the signature; results
     * arrive only through the listener below.
     */
    private void uploadVideo(String signature){
        //实现上传接口

        TXUGCPublish txugcPublish = new TXUGCPublish(MyApplication.context);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        param.videoPath = url;
        param.coverPath = coverPath;
        txugcPublish.publishVideo(param);

        txugcPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Percentage uses long math with the multiply first: 3,000 of 12,000 bytes gives
                // 300,000 / 12,000 = 25, whereas dividing first would give 0 for every partial
                // upload.
                long progress = 100* uploadBytes/ totalBytes;
                LogUtils.d(TAG, "onPublishProgress: dddddddd"+uploadBytes+"/"+totalBytes+"/"+progress);
                // The first progress event reveals the ring; later events just update the same
                // view.
                ll_progress.setVisibility(View.VISIBLE);
                roundProgressBar3.setProgress((int) progress);
            }
            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                LogUtils.d(TAG, "onPublishComplete: dddddddd"+result);
                // A retCode of 0 means the upload succeeded; its cover URL, video URL and video id
                // are forwarded to step three.
                if (result.retCode == 0) {
                    uploadURL(result.coverURL,result.videoURL,result.videoId);
                } else {
                    unableClick=false;
                    ll_progress.setVisibility(View.GONE);
                    ToastMgr.builder.display(result.descMsg);
                }
            }
        });
    }
    /**
     * Step three: registers the uploaded video, sending the current title, both URLs, the saved
     * userid (empty when none is stored), the screen size from MyApplication and the file id.
     */
    private void uploadURL(String videoimg,String videourl,String fileId){
        HttpParams params = new HttpParams();
        params.put("title",et_title.getText().toString());
        params.put("videoimg",videoimg);
        params.put("userid", SPUtils.get(MyApplication.context,"userid","").toString());
        params.put("videourl",videourl);
        params.put("width", MyApplication.windowWidth);
        params.put("height", MyApplication.windowHeight);
        params.put("fileid",fileId);
        OkGo.<UploadSuccessModel>get("https://app-api.example/api/v1/manage/postshorttv.ashx")
                .params(params)
                .execute(new JsonCallback<UploadSuccessModel>() {
                    @Override
                    public void onSuccess(Response<UploadSuccessModel> response) {
                        // On success the flag is not cleared because this screen finishes anyway.
                        if (response.body().getCode().equals("0")){
                            ll_progress.setVisibility(View.GONE);
                            ToastMgr.builder.display(response.body().getMsg());
                            // Notifies EventBus subscribers that publishing finished before the
                            // recording and upload screens are closed.
                            EventBus.getDefault().post(new LuZhiEvent("4", 0));
                            //用于退出录制页面的
                            AppManager.finishActivity(VideoTeXiaoActivity.class);
                            finish();
                        }else {
                            unableClick=false;
                            ll_progress.setVisibility(View.GONE);
                            ToastMgr.builder.display(response.body().getMsg());
                        }
                    }

                    // A network or parsing failure resets the flag and hides the ring so the user
                    // can tap publish again.
                    @Override
                    public void onError(Response<UploadSuccessModel> response) {
                        super.onError(response);
                        unableClick=false;
                        ll_progress.setVisibility(View.GONE);
                        ToastMgr.builder.display("发布失败");
                    }
                });
    }
}
