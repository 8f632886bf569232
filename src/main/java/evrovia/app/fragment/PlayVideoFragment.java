/*
 * Shows a vertically paged list of videos, one per screen, and plays the one on screen with a
 * single shared TXVodPlayer. setVideoPosition must run before the view is built: it supplies the
 * list, the start index as a string, the start page and a source flag that picks between two sets
 * of endpoints. The ViewPagerLayoutManager listener drives playback. On init and on each newly
 * selected page, playVideo binds the on-screen item to its list entry, starts the stream and wires
 * the like, follow, share and comment actions. Reaching the last item calls getData, which appends
 * to the same list; like and follow requests update list entries on success.
 */
package evrovia.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.activity.LoginActivity;
import evrovia.app.adapter.RecycleViewCommentAdapter;
import evrovia.app.base.BaseFragment;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.dialog.CommentDialog;
import evrovia.app.dialog.FenXiang;
import evrovia.app.model.CommentModel;
import evrovia.app.model.DianZanModel;
import evrovia.app.model.GetCommentModel;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.EventbusClose;
import evrovia.app.utils.EventbusUpdate;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.OnClickInterface;
import evrovia.app.utils.OnViewPagerListener;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;
import evrovia.app.utils.ViewPagerLayoutManager;

/**
 * description:视频播放fragment
 */

public class PlayVideoFragment extends BaseFragment {
    private RecyclerView rv_play;
    private MyAdapter myAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    private TXVodPlayer mVodPlayer;
    /**
     * Start index as a decimal string; initView, getData and onInitComplete parse it with
     * Integer.parseInt, so a null or non-numeric value throws there.
     */
    private String videoPosition;
    private TXCloudVideoView cloudVideoView;
    /**
     * Last page requested; it is incremented before each next-page fetch in onPageSelected.
     */
    private int page;
    /**
     * Starting page, kept unchanged so getData can tell when the response for the first page
     * arrives.
     */
    private int page2;
    private ImageView iv_dianZhan1;
    private ImageView iv_zhanwei;
    private TextView tv_dianZhan;
    public OnClickInterface onClickInterface;
    /**
     * List index last passed to playVideo; showShareDialog and its click handlers read it when
     * they run.
     */
    public int position_now;
    private TextView tv_pingLun;
    private ImageView iv_zhanWei2;
    private TextView tv_zanWei;
    private String url;
    /**
     * "1" selects the short-video endpoints (with VedioType 0) and the first share link; any other
     * value selects the second set. It must be non-null before getData, goDianZhan or
     * showShareDialog, since equals is called on it.
     */
    private String from;
    private ImageView iv_zanTing;
    private static final String TAG = "PlayVideoFragment";
    /**
     * Replaced by setVideoPosition with the caller's list object, so pages appended by getData go
     * into that same object.
     */
    public List<EvroViaVideoModel.DataBean> list = new ArrayList<>();
    /**
     * Index playVideo last ran for from onPageSelected, so a repeated selection of the same page
     * does not restart its video. setVideoPosition presets it to the start index, leaving the
     * first play to onInitComplete.
     */
    private int position2 = -1;
    public ImageView iv_head;
    private EditText et_comment;
    private RecycleViewCommentAdapter commentAdapter;
    private PlatformActionListener paListener;
    private List<EvroViaVideoModel.DataBean> list_middle = new ArrayList<>();

    @Override
    protected View getview() {
        // Inflates without a parent and wires everything in initView before the view is returned.
        View view = View.inflate(getActivity(), R.layout.fragment_play_video, null);
        initView(view);
        return view;
    }

    /**
     * Makes the jump to the start index happen once: in initView if the list already has items,
     * otherwise in getData when the starting page arrives.
     */
    boolean isFirst = true;
    /**
     * Comments added locally by sendComment; its size becomes the shown comment count.
     */
    private List<GetCommentModel.DataBean> list_comment = new ArrayList<>();

    /**
     * Order matters: the layout manager and adapter must be attached before the scroll, and the
     * player must exist before initListener, whose callbacks call playVideo.
     */
    private void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        rv_play = ((RecyclerView) view.findViewById(R.id.rv_play));
        //垂直滑动
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        // The ViewPagerLayoutManager snaps one full-height item per page and reports selection
        // through the listener set in initListener.
        rv_play.setLayoutManager(mLayoutManager);
        myAdapter = new MyAdapter();
        rv_play.setAdapter(myAdapter);

        //视频播放
        mVodPlayer = new TXVodPlayer(getActivity());
        //视频循环播放
        mVodPlayer.setLoop(true);
        //设置PlayView的显示模式
        mVodPlayer.setRenderMode(1);
        //保持屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //从指定位置播放
        Log.d(TAG, "initView:ddddddddd444444444 " + Integer.parseInt(videoPosition));
        Log.d(TAG, "initView:ddddddddd4444444444555555555" + page);
        // Example: with ten items and videoPosition "5", item 5 is placed at the top with offset
        // 0, so the pager opens on it.
        if (list.size() > 0 && isFirst) {
            isFirst = false;
            mLayoutManager.scrollToPositionWithOffset(Integer.parseInt(videoPosition), 0);
            Log.d(TAG, "onBindViewHolder: dddd");
        }
        myAdapter.notifyDataSetChanged();//刷新数据

        // Registered last, so onInitComplete can only fire once the adapter and player are ready.
        initListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is handled here; it closes the host activity rather than popping
        // the fragment.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint:dddddddddd fffffff" + isVisibleToUser + "/" + isVisible());
        // Posts the close event only when the hint says visible and the fragment is already shown.
        // An early hint sent before the view exists does not post.
        if (isVisibleToUser && isVisible()) {
            //发送关闭视频通知
            EventBus.getDefault().post(new EventbusClose("2", true));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requests one page of ten entries from the endpoint chosen by from and appends the entries to
     * list.
     */
    public void getData(final int pageNum) {
        HttpParams httpParams = new HttpParams();
        //添加页码
        httpParams.put("page", pageNum);
        httpParams.put("limit", 10);
        httpParams.put("dopost", "list");
        // Login is detected throughout by the presence of the userid key in SPUtils; the id is
        // sent only when it exists.
        if (SPUtils.contains(MyApplication.context, "userid")) {
            httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        }
        if (from.equals("1")) {
            httpParams.put("VedioType", "0");
            url = "v1/shortv/v_list.ashx";
        } else {
            url = "v1/nl_list.ashx";
        }
        OkGo.<EvroViaVideoModel>get("https://app.videoservice.example/api/" + url)
                .params(httpParams).execute(new JsonCallback<EvroViaVideoModel>() {

            @Override
            public void onSuccess(Response<EvroViaVideoModel> response) {
                // Code "0" with non-null data is the only accepted result; a null body, another
                // code or no data leaves the list unchanged.
                if (response.body() != null && response.body().getCode().equals("0") && response.body().getData() != null) {
                    list.addAll(response.body().getData());
                    myAdapter.notifyDataSetChanged();
                    Log.d(TAG, "ddddddddddddonSuccess: " + list.size());
                    //首次加载起始页时，滚动到指定位置
                    if (pageNum == page2) {
                        if (isFirst) {
                            isFirst = false;

                            mLayoutManager.scrollToPosition(Integer.parseInt(videoPosition));
                            Log.d(TAG, "onBindViewHolder: dddd");
                        }
                    }
                }
            }
        });
    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.d(TAG, "onInitComplete: " + Integer.valueOf(videoPosition));
                playVideo(Integer.parseInt(videoPosition));
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom + "/" + position2);
                // Clears to the placeholder and plays only when the selected page differs from the
                // last one played, then records it.
                if (position2 != position) {
                    iv_zhanwei.setVisibility(View.VISIBLE);
                    playVideo(position);
                    position2 = position;
                }
                // Example: with ten entries, selecting index 9 moves page from 3 to 4 and fetches
                // page 4.
                if (position == list.size() - 1) {
                    //滑动到最后一个item时加载下一页
                    page++;
                    getData(page);
                }
            }

            public void onLayoutComplete() {
            }
        });
    }

    /**
     * index is a child index of the RecyclerView, not a list index. It stops the shared player,
     * clearing the last frame, and destroys that child's video view.
     */
    private void releaseVideo(int index) {
        cloudVideoView = (TXCloudVideoView) rv_play.getChildAt(index).findViewById(R.id.txVideo);
        mVodPlayer.stopPlay(true); // true 代表清除最后一帧画面
        cloudVideoView.onDestroy();
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    /**
     * Binds the RecyclerView's first attached child to list entry position. This relies on the
     * page on screen being child 0 once the pager has settled.
     */
    private void playVideo(final int position) {
        this.position_now = position;
        View view = rv_play.getChildAt(0);
        Log.d(TAG, "playVideo: " + view + rv_play.getChildCount());
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        cloudVideoView = (TXCloudVideoView) view.findViewById(R.id.txVideo);
        iv_zhanwei = (ImageView) view.findViewById(R.id.iv_zhanwei);
        // Width and height arrive as strings and are parsed here, so a non-numeric value throws
        // before playback starts.
        ImageUtils.ViewHeightAndWidth8(iv_zhanwei, Integer.valueOf(list.get(position).getWidth()), Integer.valueOf(list.get(position).getHeight()));
        iv_dianZhan1 = (ImageView) view.findViewById(R.id.iv_dianZhan1);
        iv_zhanWei2 = (ImageView) view.findViewById(R.id.iv_zhanWei2);
        iv_zanTing = (ImageView) view.findViewById(R.id.iv_zanTing);

        // A new video is about to start playing, so the pause indicator from the previous page is
        // hidden.
        iv_zanTing.setVisibility(View.GONE);
        final CheckBox cb_dianZan = (CheckBox) view.findViewById(R.id.cb_dianZhan);
        // A recycled page still carries the listener of the video it showed before.
        cb_dianZan.setOnCheckedChangeListener(null);
        // When logged in, both overlays that route taps to login are hidden. The like box reflects
        // isfav: "0" is unchecked and any other value is checked.
        if (SPUtils.contains(MyApplication.context, "userid")) {
            iv_dianZhan1.setVisibility(View.GONE);
            iv_zhanWei2.setVisibility(View.GONE);
            if (list.get(position).getIsfav().equals("0")) {
                //没点赞
                cb_dianZan.setChecked(false);
            } else {
                cb_dianZan.setChecked(true);
            }
        } else {
            // When logged out, the overlays stay visible; their click handlers below open
            // LoginActivity.
            iv_dianZhan1.setVisibility(View.VISIBLE);
            iv_zhanWei2.setVisibility(View.VISIBLE);
        }
        tv_dianZhan = (TextView) view.findViewById(R.id.tv_dianZhan);
        final ImageView iv_pingLun = (ImageView) view.findViewById(R.id.iv_pingLun);
        tv_pingLun = (TextView) view.findViewById(R.id.tv_pingLun);
        ImageView iv_zhuanFa = (ImageView) view.findViewById(R.id.iv_zhuanFa);
        TextView tv_fenXiang = (TextView) view.findViewById(R.id.tv_fenXiang);
        TextView tv_videoName = (TextView) view.findViewById(R.id.tv_videoName);
        TextView tv_name_playvideo = (TextView) view.findViewById(R.id.tv_name_playvideo);
        final CheckBox cb_guanZhu = (CheckBox) view.findViewById(R.id.cb_guanZhu);
        // Cleared for the same reason as the like box, since setChecked follows.
        cb_guanZhu.setOnCheckedChangeListener(null);
        // Any exception in this block, such as a null field reaching equals, is swallowed. The
        // remaining texts and the avatar may then stay unbound, but playback below still starts.
        try {
            Log.d(TAG, "playVideo: " + list.get(position).getFavs());
            Log.d(TAG, "playVideo: " + list.get(position).getIsfav());
            tv_dianZhan.setText(list.get(position).getFavs());
            tv_pingLun.setText(list.get(position).getComments());
            tv_fenXiang.setText(list.get(position).getShares());
            tv_videoName.setText(list.get(position).getTitle());
            tv_name_playvideo.setText("@" + list.get(position).getUsername());
            Log.d(TAG, "playVideo:getFollow " + position);
            //未登录和登录了
            if (SPUtils.contains(MyApplication.context, "userid")) {
                //如果视频是登录的人发的
                if (list.get(position).getUserid().equals(SPUtils.get(MyApplication.context, "userid", "").toString())) {
                    // The follow box is hidden on the user's own videos, judged by comparing the
                    // entry's userid with the stored one.
                    cb_guanZhu.setVisibility(View.GONE);
                } else {
                    cb_guanZhu.setVisibility(View.VISIBLE);
                    // follow "0" shows an unchecked box with the follow label; any other value
                    // shows it checked with the cancel label.
                    if (list.get(position).getFollow().equals("0")) {
                        cb_guanZhu.setChecked(false);
                        cb_guanZhu.setText("关注");
                    } else {
                        cb_guanZhu.setChecked(true);
                        cb_guanZhu.setText("取消");

                    }
                }
            }

            ImageGlide.Circle_Image(iv_head, list.get(position).getFace());
        } catch (Exception e) {

        }
        // The one player is moved onto this page's video view before the entry's URL is started.
        mVodPlayer.setPlayerView(cloudVideoView);
        String videoUrl = list.get(position).getVideourl();
        mVodPlayer.startPlay(videoUrl);
        //点击事件暂停播放
        cloudVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the video toggles between pause and resume, and iv_zanTing marks the
                // paused state.
                if (mVodPlayer.isPlaying()) {
                    iv_zanTing.setVisibility(View.VISIBLE);
                    mVodPlayer.pause();
                } else {
                    iv_zanTing.setVisibility(View.GONE);
                    mVodPlayer.resume();
                }
            }
        });

        // The avatar listener is set only if setOnClickInterface ran before this call; it receives
        // the list index, not the child index.
        if (onClickInterface != null) {
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickInterface.onclick(v, position);
                }
            });
        }
        // The count is changed locally before the request. Example: favs "12" becomes 13 on check
        // and is stored as "13", and an uncheck brings it back to 12. goDianZhan updates isfav
        // only after the server confirms.
        cb_dianZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: " + b);
                if (b) {
                    tv_dianZhan.setText(Integer.parseInt(list.get(position).getFavs()) + 1 + "");
                    list.get(position).setFavs((Integer.parseInt(list.get(position).getFavs()) + 1) + "");
                    goDianZhan(list.get(position).getVid(), position, "1");
                } else {
                    tv_dianZhan.setText((Integer.parseInt(list.get(position).getFavs()) - 1) + "");
                    list.get(position).setFavs((Integer.parseInt(list.get(position).getFavs()) - 1) + "");
                    goDianZhan(list.get(position).getVid(), position, "2");
                }
            }
        });
        // Tapping either logged-out overlay opens the login screen.
        iv_dianZhan1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readyGo(getActivity(), LoginActivity.class);
            }
        });

        iv_zhanWei2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(getActivity(), LoginActivity.class);
            }
        });


        // The label changes at once, while the entry's follow field changes only when guanZhu's
        // request succeeds. Logged-out users are sent to login instead.
        cb_guanZhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //未登录和登录了
                if (SPUtils.contains(MyApplication.context, "userid")) {
                    Log.d(TAG, "onCheckedChanged: " + b);
                    if (b) {
                        cb_guanZhu.setText("取消");
                        guanZhu(position, "AddGuanzhu");
                    } else {
                        guanZhu(position, "UpdGuanzhu");
                        cb_guanZhu.setText("关注");

                    }
                } else {
                    readyGo(getActivity(), LoginActivity.class);
                }
            }
        });
        // Sharing needs a login; it passes from and the whole list with this index to FenXiang.
        iv_zhuanFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.contains(MyApplication.context, "userid")) {
                    new FenXiang(getActivity(), from, list);
                    FenXiang.showShare(position);
                } else {
                    readyGo(getActivity(), LoginActivity.class);
                }
            }
        });
        iv_pingLun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog gets the video id, the source flag and this page's comment-count
                // TextView.
                new CommentDialog(getActivity(), R.style.dialog_style, list.get(position).getVid(), tv_pingLun, from).show();
            }
        });
        // Set again on every playVideo call, so the callbacks refer to the views bound for the
        // current page.
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                LogUtils.d(TAG, "onPlayEvent:iiiiiii" + event + param.toString());
                //视频开始播放后移除占位图
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    LogUtils.d(TAG, "onPlayEvent: start");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                                iv_zhanwei.setVisibility(View.GONE);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
                // Errors are detected by searching the bundle's text form for an error phrase and
                // are shown as a toast.
                if (param.toString().contains("播放错误")) {
                    ToastMgr.builder.display("播放失败");
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                Log.d(TAG, "onNetStatus: " + status.toString());
            }
        });


    }

    /**
     * dopost is "AddGuanzhu" or "UpdGuanzhu". On code "0", the entry's follow flag becomes "1" for
     * the first and "0" for any other value.
     */
    private void guanZhu(final int position, final String dopost) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", dopost);
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        httpParams.put("FollowUserID", list.get(position).getUserid());
        LogUtils.d(TAG, "guanZhu:ddddd " + position);
        OkGo.<CommentModel>get("https://app.videoservice.example/api/v1/manage/json_Follow.ashx")
                .params(httpParams)
                .execute(new JsonCallback<CommentModel>() {
                    @Override
                    public void onSuccess(Response<CommentModel> response) {
                        if (response.body() != null && response.body().getCode().equals("0")) {
                            if (dopost.equals("AddGuanzhu")) {
                                list.get(position).setFollow("1");
                            } else {
                                list.get(position).setFollow("0");
                            }
                        }
                    }
                });
    }


    public void showShareDialog() {
        String share_url;
        // The link prefix follows from, and the video id is appended only at click time, using
        // position_now then.
        if (from.equals("1")) {
            //课堂
            share_url = "https://share.videoservice.example/video/mobile.html?cateID=ketang&vid=";
        } else {
            share_url = "https://share.videoservice.example/video/mobile.html?cateID=nl&vid=";
        }
        Dialog mCameraDialog = new Dialog(getActivity(), R.style.dialog_style);
        mCameraDialog.setContentView(R.layout.dialog_share);
        LinearLayout ll_QQ = (LinearLayout) mCameraDialog.findViewById(R.id.ll_QQ);
        LinearLayout ll_weiBo = (LinearLayout) mCameraDialog.findViewById(R.id.ll_weiBo);
        LinearLayout ll_weiXin = (LinearLayout) mCameraDialog.findViewById(R.id.ll_weiXin);
        // These params are shared by the QQ and Weibo handlers: QQ fills the title URL and Weibo
        // the URL before sharing.
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(list.get(position_now).getTitle());
        sp.setText("我是分享文本");
        sp.setImageUrl(list.get(position_now).getFace());
        ll_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.setTitleUrl(share_url + list.get(position_now).getVid());
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(paListener);
                qq.share(sp);
            }
        });
        ll_weiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.setUrl(share_url + list.get(position_now).getVid());
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(paListener);
                weibo.share(sp);
            }
        });
        ll_weiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: weixin");
                // The WeChat click builds its own fixed params and shares without attaching
                // paListener.
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);  // 微信
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                sp.setWxPath("pages/details/details");   /*启动小程序的某个页面*/
                sp.setTitle("标题分享");
                sp.setText("http://www.mob.com");
                sp.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
                sp.setUrl("http://www.baidu.com");
                weixin.share(sp);
            }
        });

        // Assigned after the click handlers are created but before the dialog is shown. The
        // handlers read the field when clicked, so they get this listener.
        paListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d(TAG, "onComplete: 成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        };

        mCameraDialog.show();
    }

    /**
     * Posts the typed comment for vid. On code "0", it appends a local entry built from the stored
     * face and username, refreshes the adapter, hides the keyboard and updates the shown count.
     */
    private void sendComment(String vid) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "CommentAdd");
        httpParams.put("vid", vid);
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        httpParams.put("ComContent", et_comment.getText().toString());
        OkGo.<CommentModel>get("https://app.videoservice.example/api/v1/shortv/V_comment.ashx")
                .params(httpParams)
                .execute(new JsonCallback<CommentModel>() {
                    @Override
                    public void onSuccess(Response<CommentModel> response) {
                        if (response.body().getCode().equals("0")) {
                            GetCommentModel.DataBean data = new GetCommentModel.DataBean();
                            data.setFace(SPUtils.get(MyApplication.context, "face", "").toString());
                            data.setUserName(SPUtils.get(MyApplication.context, "username", "").toString());
                            // The text is read before the clear below; reversing that order would
                            // store an empty comment.
                            data.setComContent(et_comment.getText().toString());
                            data.setComTime("刚刚");
                            data.setComNumStar("0");
                            list_comment.add(data);
                            commentAdapter.notifyDataSetChanged();
                            hideInput();
                            et_comment.getText().clear();
                            // The count shown is the number of locally added comments in
                            // list_comment.
                            tv_pingLun.setText(list_comment.size() + "");
                        } else {
                            ToastMgr.builder.display(response.body().getMsg());
                        }
                    }
                });
    }

    protected void hideInput() {
        // Hides the keyboard using the decor view's window token, so it works whichever view holds
        // focus.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * type "1" likes and "2" unlikes, using the same endpoint as the list, chosen by from. On code
     * "0", it posts an EventbusUpdate carrying a source of "1" or "2" matching from, the liked
     * state and the list index, then sets isfav.
     */
    private void goDianZhan(String vid, final int position, final String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "favs");
        httpParams.put("vid", vid);
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        OkGo.<DianZanModel>get("https://app.videoservice.example/api/" + (from.equals("1") ? "v1/shortv/v_list.ashx" : "v1/nl_list.ashx"))
                .params(httpParams)
                .execute(new JsonCallback<DianZanModel>() {
                    @Override
                    public void onSuccess(Response<DianZanModel> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().equals("0")) {
                                LogUtils.d(TAG, "成功 ");
                                if (type.equals("1")) {
                                    //点赞
                                    if (from.equals("1")) {
                                        EventBus.getDefault().post(new EventbusUpdate("1", true, position));

                                    } else {
                                        EventBus.getDefault().post(new EventbusUpdate("2", true, position));

                                    }
                                    list.get(position).setIsfav("1");
                                } else {
                                    if (from.equals("1")) {
                                        EventBus.getDefault().post(new EventbusUpdate("1", false, position));

                                    } else {
                                        EventBus.getDefault().post(new EventbusUpdate("2", false, position));

                                    }
                                    list.get(position).setIsfav("0");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Must be called before the view is created; page and page2 both start at the given page, and
     * position2 starts at the start index.
     */
    public void setVideoPosition(String videoPosition, int page, List<EvroViaVideoModel.DataBean> list, String from) {
        this.videoPosition = videoPosition;
        this.page = page;
        this.page2 = page;
        this.list = list;
        position2 = Integer.valueOf(videoPosition);
        this.from = from;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cloudVideoView is non-null only after playVideo ran, so the player and the pause icon
        // are touched only once a page was bound.
        if (cloudVideoView != null) {
            mVodPlayer.pause();
            iv_zanTing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
        // 停止播放并释放资源
        if (cloudVideoView != null) {
            mVodPlayer.stopPlay(true);
            cloudVideoView.onDestroy();
        }
    }

    /**
     * Binds only the cover image of each item; every other part of a page is bound by playVideo
     * for the page on screen.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        public MyAdapter() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_playvideo, parent, false);
            ViewHolder holder = new ViewHolder(vv);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder: " + position);
            // Shows the cover again on each bind, so a recycled page does not display the previous
            // video until playback hides it.
            holder.iv_zhanwei.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(list.get(position).getWapimg()).into(holder.iv_zhanwei);

        }

        @Override
        public int getItemCount() {

            // The item count follows list, so entries appended by getData appear after its
            // notifyDataSetChanged.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_videoName;
            ImageView iv_zhanwei;
            TXCloudVideoView txVideo;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_zhanwei = ((ImageView) itemView.findViewById(R.id.iv_zhanwei));
                txVideo = ((TXCloudVideoView) itemView.findViewById(R.id.txVideo));
            }
        }
    }

}
