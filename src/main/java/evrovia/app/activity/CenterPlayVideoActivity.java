/*
 * Shows a vertical, page-at-a-time video feed, starting from a list, position, page number and
 * source flag passed in the intent. A RecyclerView paged by ViewPagerLayoutManager holds the
 * pages, and one shared TXVodPlayer plays only the selected page. Each time a page is selected,
 * playVideo fills that page's views, moves the player onto its TXCloudVideoView and wires the
 * like, comment, share and pause controls. Reaching the last item loads the next page of 10 until
 * the server returns a short page. A like first changes the count on screen, then goDianZhan
 * reports it and, on success, posts Eventbus_CenterUpdate.
 */
package evrovia.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.dialog.CommentDialog;
import evrovia.app.dialog.FenXiang;
import evrovia.app.model.DianZanModel;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.Eventbus_CenterUpdate;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.OnViewPagerListener;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ViewPagerLayoutManager;

public class CenterPlayVideoActivity extends BaseActivity {

    private static final String TAG = "CenterPlayVideoActivity";
    private RecyclerView rv_centerPlay;
    private ViewPagerLayoutManager mLayoutManager;
    /**
     * The last page number requested; it starts from the intent and is raised by one before each
     * load.
     */
    private int page;
    private MyAdapter myAdapter;
    private List<EvroViaVideoModel.DataBean> list_data;
    private String userid;
    /**
     * Index of the page now playing. It starts at the intent position, so the first onPageSelected
     * on that item does not start the video a second time.
     */
    private int position2;
    /**
     * Set once a load returns fewer than 10 items; after that, reaching the end loads nothing
     * more.
     */
    private boolean unableLoadMore;
    /**
     * The current page's video view, null until playVideo first runs; the lifecycle methods use it
     * to tell whether anything has played yet.
     */
    private TXCloudVideoView cloudVideoView;
    /**
     * A single player shared by every page; playVideo moves it from view to view.
     */
    private TXVodPlayer mVodPlayer;
    private TextView tv_pingLun;
    private TextView tv_dianZhan;
    /**
     * Start index from the intent, used by the first scroll and by onInitComplete.
     */
    private int videoPosition;
    private boolean isFirst = true;
    /**
     * "1" selects the short-video list endpoint and any other value selects nl_list. It is also
     * passed to the dialogs and used to choose the event type; a null value throws where it is
     * compared.
     */
    private String from;
    private String url;
    private ImageView iv_head;
    /**
     * The placeholder image of the current page, shown while switching pages and hidden once
     * playback begins.
     */
    private ImageView iv_zhanwei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_play_video);
        // Both flags are set only on API levels above 22, so the screen stays on only there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // "position" and "page" arrive as strings and are parsed with Integer.valueOf, so a
        // missing or non-numeric extra throws here. New pages are appended to the "list" extra
        // itself.
        videoPosition = Integer.valueOf(getIntent().getStringExtra("position"));
        position2 = Integer.valueOf(getIntent().getStringExtra("position"));
        page = Integer.valueOf(getIntent().getStringExtra("page"));
        from = getIntent().getStringExtra("from");
        userid = getIntent().getStringExtra("userid");
        list_data = (List<EvroViaVideoModel.DataBean>) getIntent().getSerializableExtra("list");
        findViewById(R.id.iv_back).setOnClickListener(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Appends each returned page to list_data and refreshes the adapter. For example, if page 3
     * returns 7 items, unableLoadMore becomes true and loading stops.
     */
    public void getData(final int page) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("limit", 10);
        httpParams.put("dopost", "list");
        httpParams.put("VedioType", "1");
        httpParams.put("userid", userid);
        if (from.equals("1")) {
            url = "v1/shortv/v_list.ashx";
        } else {
            url = "v1/nl_list.ashx";
        }
        OkGo.<EvroViaVideoModel>get("https://app.example/api/" + url)
                .params(httpParams)
                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().equals("0")) {
                                if (response.body().getData() != null) {
                                    list_data.addAll(response.body().getData());
                                    myAdapter.notifyDataSetChanged();
                                    Log.d(TAG, "ddddddddddddonSuccess: " + list_data.size());
                                    if (response.body().getData().size() < 10) {
                                        unableLoadMore = true;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void initListener() {
        // onInitComplete plays the start position once layout is ready, and onPageSelected handles
        // later swipes.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                playVideo(videoPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtils.d(TAG, "释放位置:" + position + " 下一页:" + isNext);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom + "/" + position2);
                // Replays only when the settled index differs from the one playing. The
                // placeholder is shown first so the old page's frame is hidden until the new video
                // starts.
                if (position2 != position) {
                    iv_zhanwei.setVisibility(View.VISIBLE);
                    playVideo(position);
                    position2 = position;
                }
                // With 20 items, settling on position 19 raises page and requests the next 10,
                // unless a short page has already ended loading.
                if (position == list_data.size() - 1) {
                    if (!unableLoadMore) {
                        page++;
                        getData(page);
                    }
                }
            }

            public void onLayoutComplete() {
            }
        });
    }

    public void playVideo(final int position) {
        // Takes child 0 as the current page, which relies on the layout manager keeping exactly
        // one full page laid out.
        View view = rv_centerPlay.getChildAt(0);
        iv_head = view.findViewById(R.id.iv_head);
        cloudVideoView = view.findViewById(R.id.txVideo);
        iv_zhanwei = view.findViewById(R.id.iv_zhanwei);
        final ImageView iv_zanTing = view.findViewById(R.id.iv_zanTing);
        iv_zanTing.setVisibility(View.GONE);
        CheckBox cb_dianZhan = view.findViewById(R.id.cb_dianZhan);
        // A recycled page still carries the listener of the video it showed before.
        cb_dianZhan.setOnCheckedChangeListener(null);
        // isfav "0" leaves the box unchecked; any other value checks it.
        if (list_data.get(position).getIsfav().equals("0")) {
            cb_dianZhan.setChecked(false);
        } else {
            cb_dianZhan.setChecked(true);
        }
        tv_dianZhan = view.findViewById(R.id.tv_dianZhan);
        ImageView iv_pingLun = view.findViewById(R.id.iv_pingLun);
        tv_pingLun = view.findViewById(R.id.tv_pingLun);
        ImageView iv_zhuanFa = view.findViewById(R.id.iv_zhuanFa);
        TextView tv_fenXiang = view.findViewById(R.id.tv_fenXiang);
        TextView tv_videoName = view.findViewById(R.id.tv_videoName);
        TextView tv_name_playvideo = view.findViewById(R.id.tv_name_playvideo);
        CheckBox cb_guanZhu = view.findViewById(R.id.cb_guanZhu);
        try {
            Log.d(TAG, "playVideo: " + list_data.get(position).getFavs());
            Log.d(TAG, "playVideo: " + list_data.get(position).getIsfav());
            tv_dianZhan.setText(list_data.get(position).getFavs());
            tv_pingLun.setText(list_data.get(position).getComments());
            tv_fenXiang.setText(list_data.get(position).getShares());
            tv_videoName.setText(list_data.get(position).getTitle());
            tv_name_playvideo.setText(list_data.get(position).getUsername());
            Log.d(TAG, "playVideo:getFollow " + position);
            // The follow box is hidden when the video's owner is the stored user; with no stored
            // userid, the empty default is compared instead.
            if (list_data.get(position).getUserid().equals(SPUtils.get(MyApplication.context, "userid", "").toString())) {
                cb_guanZhu.setVisibility(View.GONE);
            } else {
                cb_guanZhu.setVisibility(View.VISIBLE);
                if (list_data.get(position).getFollow().equals("0")) {
                    cb_guanZhu.setChecked(false);
                    cb_guanZhu.setText("关注");
                } else {
                    cb_guanZhu.setChecked(true);
                    cb_guanZhu.setText("取消");
                }
            }
            ImageGlide.Circle_Image(iv_head, list_data.get(position).getFace());
        } catch (Exception e) {
        }

        // Attaches the shared player to this page's view before starting this item's URL.
        mVodPlayer.setPlayerView(cloudVideoView);

        String videourl = list_data.get(position).getVideourl();

        mVodPlayer.startPlay(videourl);

        // A tap pauses or resumes the player and shows the pause icon only while paused.
        cloudVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodPlayer.isPlaying()) {
                    iv_zanTing.setVisibility(View.VISIBLE);
                    mVodPlayer.pause();
                } else {
                    iv_zanTing.setVisibility(View.GONE);
                    mVodPlayer.resume();
                }
            }
        });

        // The count changes on screen before the server answers. With favs "12", checking the box
        // shows and stores "13" and sends type "1"; unchecking it goes back to "12" with type "2".
        // A non-numeric favs value makes parseInt throw.
        cb_dianZhan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.d(TAG, "onCheckedChanged: " + isChecked);
            if (isChecked) {
                tv_dianZhan.setText("" + (Integer.parseInt(list_data.get(position).getFavs()) + 1));
                list_data.get(position).setFavs("" + (Integer.parseInt(list_data.get(position).getFavs()) + 1));
                goDianZhan(list_data.get(position).getVid(), position, "1");
            } else {
                tv_dianZhan.setText("" + (Integer.parseInt(list_data.get(position).getFavs()) - 1));
                list_data.get(position).setFavs(String.valueOf(Integer.parseInt(list_data.get(position).getFavs()) - 1));
                goDianZhan(list_data.get(position).getVid(), position, "2");
            }
        });

        iv_pingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this video's vid, the comment-count view and the source flag.
                CommentDialog commentDialog = new CommentDialog(CenterPlayVideoActivity.this, R.style.dialog_style, list_data.get(position).getVid(), tv_pingLun, from);
                commentDialog.show();
            }
        });

        iv_zhuanFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a stored userid; without one, the user is sent to LoginActivity.
                if (SPUtils.contains(MyApplication.context, "userid")) {
                    FenXiang fenXiang = new FenXiang(CenterPlayVideoActivity.this, from, list_data);
                    fenXiang.showShare(position);
                } else {
                    readyGo(CenterPlayVideoActivity.this, LoginActivity.class);
                }
            }
        });

        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                // About 100 ms after playback begins, the placeholder is hidden. iv_zhanwei is
                // read at that moment, so it belongs to whichever page playVideo bound last.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    LogUtils.d(TAG, "onPlayEvent: start");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //睡眠100
                            try { Thread.sleep(100); iv_zhanwei.setVisibility(View.GONE); } catch (InterruptedException e) {e.printStackTrace();}
                        }
                    });
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });

    }

    /**
     * Binding only shows each page's cover image in its placeholder. Every other per-page view is
     * filled by playVideo, and only for the current page.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        public MyAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_playvideo, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.iv_zhanwei.setVisibility(View.VISIBLE);
            Glide.with(CenterPlayVideoActivity.this).load(list_data.get(position).getWapimg()).into(holder.iv_zhanwei);
        }

        @Override
        public int getItemCount() {
            return list_data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_videoName;
            ImageView iv_zhanwei;
            TXCloudVideoView txVideo;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_zhanwei = itemView.findViewById(R.id.iv_zhanwei);
                txVideo = itemView.findViewById(R.id.txVideo);
            }
        }
    }

    private void initView() {
        rv_centerPlay = (RecyclerView) findViewById(R.id.rv_centerPlay);
        // The layout manager and adapter are set before the player is created. The scroll to the
        // start position happens only when the list is non-empty, and isFirst keeps it to a single
        // time.
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rv_centerPlay.setLayoutManager(mLayoutManager);
        myAdapter = new MyAdapter();
        rv_centerPlay.setAdapter(myAdapter);
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setLoop(true);
        mVodPlayer.setRenderMode(1);
        if (list_data.size() > 0 && isFirst) {
            isFirst = false;
            mLayoutManager.scrollToPositionWithOffset(videoPosition, 0);
        }
        myAdapter.notifyDataSetChanged();

        // Registered last, so onInitComplete can play the start position using the views already
        // laid out.
        initListener();

    }

    /**
     * The request carries only vid and userid. type decides only which event is posted and which
     * isfav value is stored after success.
     */
    private void goDianZhan(String vid, int position, String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "favs");
        httpParams.put("vid", vid);
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        OkGo.<DianZanModel>get("https://app.example/api/v1/shortv/v_list.ashx")
                .params(httpParams)
                .execute(new JsonCallback<DianZanModel>() {
                    @Override
                    public void onSuccess(Response<DianZanModel> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().equals("0")) {
                                LogUtils.d(TAG, "成功 ");
                                if (type.equals("1")) {
                                    // The event's first argument mirrors the source flag ("1" or
                                    // anything else → "2"), and it carries true for a like
                                    // together with the position.
                                    if (from.equals("1")) {
                                        EventBus.getDefault().post(new Eventbus_CenterUpdate("1", true, position));
                                    } else {
                                        EventBus.getDefault().post(new Eventbus_CenterUpdate("2", true, position));
                                    }
                                    // isfav is updated only after the server returns code "0".
                                    list_data.get(position).setIsfav("1");
                                } else {
                                    if (from.equals("1")) {
                                        EventBus.getDefault().post(new Eventbus_CenterUpdate("1", false, position));
                                    } else {
                                        EventBus.getDefault().post(new Eventbus_CenterUpdate("2", false, position));
                                    }
                                    list_data.get(position).setIsfav("0");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While cloudVideoView is still null, nothing has played yet, so the player is left
        // untouched.
        if (cloudVideoView != null) {
            mVodPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cloudVideoView != null) {
            mVodPlayer.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cloudVideoView != null) {
            // Playback stops before the video view is destroyed.
            mVodPlayer.stopPlay(true);
            cloudVideoView.onDestroy();
        }
    }
}
