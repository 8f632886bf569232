/*
 * Robolectric tests of the two Home feeds and the full-screen player they open: the speech list
 * (R.id.rv) and the video list (R.id.recycle_evroViaVideo), plus likes, comments, follows,
 * sharing, paging and the error view. Each test drives real views with clicks or hand-built
 * MotionEvents and reads the results back from view texts and from the player's PlayVideoFragment
 * list. main() must find ten speech cards before play() taps one, so most tests go through both in
 * that order. Tests that fake a network failure swap OkGo's shared OkHttpClient for one with an
 * interceptor and put the original back in finally, because that client is process-wide and later
 * tests reuse it.
 */
package evrovia.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import evrovia.app.activity.LoginActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.PlayVideoActivity;
import evrovia.app.fragment.MyWorkFragment;
import evrovia.app.fragment.PlayVideoFragment;
import evrovia.app.model.EvroViaVideoModel;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two Home feeds, the full-screen player, likes, comments, follows and sharing. */
public class FeedTest extends AppTest {

    /**
     * Reads card 0 of the speech feed, then opens card 1. The player for this feed gets "from" =
     * "2", while videoFeedOpensPlayer expects "1" for the video feed.
     */
    @Test
    public void speechFeedOpensPlayerThatPausesAndCloses() {
        Activity main = main();
        RecyclerView rv = main.findViewById(R.id.rv);
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("如何克服演讲紧张", text(card, R.id.tv_title));
        assertEquals("小美", text(card, R.id.tv_name));
        assertEquals("800", text(card, R.id.tv_watch));
        Activity p = play(main, R.id.rv, 1);
        assertEquals("1", p.getIntent().getStringExtra("page"));
        assertEquals("2", p.getIntent().getStringExtra("from"));
        assertEquals("三分钟自我介绍", text(p, R.id.tv_videoName));
        assertEquals("@小明", text(p, R.id.tv_name_playvideo));
        // The like count shown equals the favs string in the player's own model entry for position
        // 1.
        assertEquals(item(p, 1).getFavs(), text(p, R.id.tv_dianZhan));
        // The first tap on the video shows the pause icon and the second tap hides it again.
        click(p, R.id.txVideo);
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_zanTing).getVisibility());
        click(p, R.id.txVideo);
        assertEquals(View.GONE, p.findViewById(R.id.iv_zanTing).getVisibility());
        click(p, R.id.iv_back);
        assertTrue(p.isFinishing());
    }

    /**
     * The interceptor throws for the first request of page 2 of nl_list.ashx only. getAndSet(true)
     * returns false just once, so every later page-2 request goes through.
     */
    @Test
    public void speechFeedAsksFailedPageAgain() {
        AtomicBoolean failed = new AtomicBoolean();
        // The original client is kept so that finally can restore it even if an assertion fails.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("nl_list.ashx")
                    && "2".equals(chain.request().url().queryParameter("page")) && !failed.getAndSet(true)) {
                throw new IOException("网络断开");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity main = main();
            RecyclerView rv = main.findViewById(R.id.rv);
            // Two pull-ups: the first reaches the failing page-2 request and the second asks for
            // it again. A feed that skipped the failed page would not reach 12.
            for (int i = 0; i < 2; i++) {
                rv.scrollBy(0, 100000);
                settle(200);
                pull(main.findViewById(R.id.srFreshLayout), -1);
                settle(300);
            }
            assertTrue(failed.get());
            // 12 = the 10 cards of page 1 plus 2 from page 2.
            until(() -> count(main, R.id.rv) == 12);
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    @Test
    public void videoFeedOpensPlayer() {
        Activity main = main();
        // The video radio button also moves viewpager_home to page 1, which is checked after the
        // list fills.
        click(main, R.id.rb_home_video);
        until(() -> count(main, R.id.recycle_evroViaVideo) == 10);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_home)).getCurrentItem());
        Activity p = play(main, R.id.recycle_evroViaVideo, 0);
        assertEquals("1", p.getIntent().getStringExtra("from"));
        assertEquals("街头篮球花式教学", text(p, R.id.tv_videoName));
        assertEquals("@小红", text(p, R.id.tv_name_playvideo));
    }

    /**
     * Works from either starting state. d is +1 when the video is not liked and -1 when it is. For
     * example, an unliked card showing 5 shows 6 straight away, and the model's isfav becomes "1".
     */
    @Test
    public void likeAndUnlikeAreStored() {
        loginAs("10003");
        Activity p = play(main(), R.id.rv, 0);
        CheckBox zan = p.findViewById(R.id.cb_dianZhan);
        boolean liked = zan.isChecked();
        int n = Integer.parseInt(text(p, R.id.tv_dianZhan));
        int d = liked ? -1 : 1;
        zan.performClick();
        assertEquals(String.valueOf(n + d), text(p, R.id.tv_dianZhan));
        until(() -> item(p, 0).getIsfav().equals(liked ? "0" : "1"));
        // A newly opened player shows the changed count and box state, so the change outlives the
        // first player. The second tap then puts back both n and the first isfav.
        Activity again = play(main(), R.id.rv, 0);
        assertEquals(String.valueOf(n + d), text(again, R.id.tv_dianZhan));
        CheckBox zan2 = again.findViewById(R.id.cb_dianZhan);
        assertEquals(!liked, zan2.isChecked());
        zan2.performClick();
        assertEquals(String.valueOf(n), text(again, R.id.tv_dianZhan));
        until(() -> item(again, 0).getIsfav().equals(liked ? "1" : "0"));
    }

    /**
     * n is read only after the header text has arrived, so it is the server's row count for card
     * 1.
     */
    @Test
    public void commentIsListedAndSent() {
        loginAs("10002");
        Activity p = play(main(), R.id.rv, 1);
        click(p, R.id.iv_pingLun);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_comment);
        until(() -> text(dialog, R.id.tv_commentNum).endsWith("条评论"));
        int n = rows.getAdapter().getItemCount();
        assertEquals(n + "条评论", text(dialog, R.id.tv_commentNum));
        // The uptime suffix makes this comment's text differ from comments left by earlier runs
        // against the same backend.
        String words = "讲得真好" + SystemClock.uptimeMillis();
        ((TextView) dialog.findViewById(R.id.et_comment)).setText(words);
        dialog.findViewById(R.id.tv_send).performClick();
        until(() -> rows.getAdapter().getItemCount() == n + 1);
        // Sending updates the player's comment count and the dialog header together, and clears
        // the input.
        assertEquals(String.valueOf(n + 1), text(p, R.id.tv_pingLun));
        assertEquals((n + 1) + "条评论", text(dialog, R.id.tv_commentNum));
        assertEquals("", text(dialog, R.id.et_comment));
        rows.scrollToPosition(n);
        until(() -> rows.findViewHolderForAdapterPosition(n) != null);
        // A new row shows the text followed by two tabs and "刚刚".
        assertEquals(words + "\t\t刚刚", text(rows.findViewHolderForAdapterPosition(n).itemView, R.id.tv_content));
        click(p, R.id.iv_pingLun);
        Dialog reopened = ShadowDialog.getLatestDialog();
        // The reopened dialog loads n + 1 rows, so the comment was stored and is not only shown
        // locally.
        until(() -> text(reopened, R.id.tv_commentNum).equals((n + 1) + "条评论"));
    }

    /**
     * Card 3 belongs to another author, so its follow box is visible. Tapping it flips the label
     * to "取消" when it was unchecked or "关注" when checked, and the model's follow field to "1" or
     * "0".
     */
    @Test
    public void followFromPlayerAndUnfollowOnAuthorPage() {
        loginAs("10004");
        Activity p = play(main(), R.id.rv, 3);
        CheckBox gz = p.findViewById(R.id.cb_guanZhu);
        assertEquals(View.VISIBLE, gz.getVisibility());
        boolean was = gz.isChecked();
        gz.performClick();
        assertEquals(was ? "关注" : "取消", gz.getText().toString());
        until(() -> item(p, 3).getFollow().equals(was ? "0" : "1"));
        // The avatar moves viewpager_play to page 1, the author page (MyWorkFragment), and the
        // video shows paused.
        click(p, R.id.iv_head);
        ViewPager pager = p.findViewById(R.id.viewpager_play);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_zanTing).getVisibility());
        View author = frag(p, MyWorkFragment.class).getView();
        assertEquals("小刚", text(author, R.id.tv_title));
        CheckBox my = author.findViewById(R.id.tv_guanZhu_my);
        assertEquals(was, my.isChecked());
        until(() -> text(author, R.id.tv_fenShi).matches("\\d+"));
        // Card 3's author works open with userid 10003.
        assertWorksOf(p, "10003");
        // Tapping the author page box sets the follow back, so the last check in this test finds
        // card 3 in its first state.
        my.performClick();
        assertEquals(was ? "取消" : "关注", my.getText().toString());
        settle(500);
        author.findViewById(R.id.iv_back).performClick();
        assertEquals(0, pager.getCurrentItem());
        // the same author page again changes no follow by itself
        click(p, R.id.iv_head);
        settle(500);
        author.findViewById(R.id.iv_back).performClick();
        // another author's video, then the same author page again
        ((RecyclerView) p.findViewById(R.id.rv_play)).smoothScrollToPosition(4);
        until(() -> text(p, R.id.tv_videoName).equals("声音的魅力"));
        click(p, R.id.iv_head);
        assertEquals("小美", text(author, R.id.tv_title));
        assertWorksOf(p, "10004");
        author.findViewById(R.id.iv_back).performClick();
        Activity again = play(main(), R.id.rv, 3);
        assertEquals(was, ((CheckBox) again.findViewById(R.id.cb_guanZhu)).isChecked());
    }

    @Test
    public void swipeFromLeftEdgeClosesPlayerButNotOnAuthorPage() {
        Activity p = play(main(), R.id.rv, 0);
        click(p, R.id.iv_head);
        // While the author page is shown, the edge swipe must leave the player open.
        swipeRight(p);
        assertFalse(p.isFinishing());
        frag(p, MyWorkFragment.class).getView().findViewById(R.id.iv_back).performClick();
        swipeRight(p);
        assertTrue(p.isFinishing());
    }

    @Test
    public void shareCompletes() {
        // Sharing through the QQ entry needs a logged-in user. Success shows the toast "分享成功" and
        // closes the sheet.
        loginAs("10001");
        Activity p = play(main(), R.id.rv, 0);
        click(p, R.id.iv_zhuanFa);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_QQ).performClick();
        until(() -> "分享成功".equals(toast()));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void feedLoadsMoreOnPullUpAndRefreshesOnPullDown() {
        Activity main = main();
        RecyclerView rv = main.findViewById(R.id.rv);
        // The scroll to the bottom comes first so the pull-up counts as reaching the end of the
        // list.
        rv.scrollBy(0, 100000);
        pull(main.findViewById(R.id.srFreshLayout), -1);
        until(() -> count(main, R.id.rv) == 12);
        rv.scrollBy(0, -100000);
        pull(main.findViewById(R.id.srFreshLayout), 1);
        // Pulling down replaces the list with page 1 only, dropping the 2 cards that page 2 added.
        until(() -> count(main, R.id.rv) == 10);
    }

    @Test
    public void playerSwipeToLastVideoLoadsNextPage() {
        // Card 8 opens a player holding the same 10 videos. Reaching index 9, the last one, asks
        // for page 2, which adds 2 more.
        Activity p = play(main(), R.id.rv, 8);
        assertEquals("主持开场白", text(p, R.id.tv_videoName));
        RecyclerView videos = p.findViewById(R.id.rv_play);
        assertEquals(10, videos.getAdapter().getItemCount());
        videos.smoothScrollToPosition(9);
        until(() -> text(p, R.id.tv_videoName).equals("朗诵《春》"));
        until(() -> videos.getAdapter().getItemCount() == 12);
    }

    @Test
    public void loggedOutPlayerTapsOpenLoginAndCommentShowsMsg() {
        Activity p = play(main(), R.id.rv, 0);
        // Logged out, the like, iv_zhanWei2 and share buttons each start LoginActivity.
        for (int id : new int[]{R.id.iv_dianZhan1, R.id.iv_zhanWei2, R.id.iv_zhuanFa}) {
            assertEquals(View.VISIBLE, p.findViewById(id).getVisibility());
            click(p, id);
            assertEquals(LoginActivity.class.getName(), next(p).getComponent().getClassName());
        }
        click(p, R.id.iv_pingLun);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_comment)).setText("你好");
        dialog.findViewById(R.id.tv_send).performClick();
        until(() -> "请先登录".equals(toast()));
        // The same dialog is used after logging in. Now an empty text is refused with "请输入评论内容"
        // instead of the login message.
        loginAs("10001");
        ((TextView) dialog.findViewById(R.id.et_comment)).setText("");
        dialog.findViewById(R.id.tv_send).performClick();
        until(() -> "请输入评论内容".equals(toast()));
    }

    @Test
    public void unreachableServerShowsErrorViewAndRetryLoads() throws Exception {
        int port;
        // Port 0 lets the system choose a free port. The socket is closed when the try ends, so
        // connections to that port are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Activity main;
        try {
            System.setProperty("evrovia.server", "http://127.0.0.1:" + port);
            // onCreate runs again after the property changes. In finally it runs again after the
            // property is set back to backend()'s URL, so the retry below reaches the backend.
            RuntimeEnvironment.getApplication().onCreate();
            main = start(MainActivity.class);
            until(() -> main.findViewById(R.id.bt_retry) != null && main.findViewById(R.id.bt_retry).isShown());
            // While the retry button shows, the speech container is hidden.
            assertEquals(View.GONE, main.findViewById(R.id.ll_container_speak).getVisibility());
        } finally {
            System.setProperty("evrovia.server", backend().getUrl());
            RuntimeEnvironment.getApplication().onCreate();
        }
        click(main, R.id.bt_retry);
        until(() -> count(main, R.id.rv) == 10);
        // After a successful retry the refresh layout and its 10 cards are shown in place of the
        // error view.
        assertTrue(main.findViewById(R.id.srFreshLayout).isShown());
    }

    @Test
    public void scrollingPlayerPagesChangesNoLikeOrFollow() {
        // 10001 likes the first video; 10003 follows only 10002
        for (String userid : new String[]{"10001", "10003"}) {
            // The first user has already liked the first video and the second follows one author,
            // so both set and unset states are covered.
            loginAs(userid);
            Activity p = play(main(), R.id.rv, 0);
            RecyclerView videos = p.findViewById(R.id.rv_play);
            List<String> before = new ArrayList<>();
            // Each entry joins isfav, favs and follow. For example, "1" + "12" + "0" gives "1120",
            // so any change to the three fields shows up as a different string.
            for (int i = 0; i <= 8; i++) {
                before.add(item(p, i).getIsfav() + item(p, i).getFavs() + item(p, i).getFollow());
            }
            // Each step waits for the title of page i before going on, so every page gets bound on
            // the way.
            for (int i = 1; i <= 8; i++) {
                videos.smoothScrollToPosition(i);
                String title = item(p, i).getTitle();
                until(() -> text(p, R.id.tv_videoName).equals(title));
            }
            // The pause gives any request started by binding a page time to change the list before
            // the comparison.
            settle(300);
            for (int i = 0; i <= 8; i++) {
                // The message names the user and the index of the first entry that changed.
                assertEquals(userid + " " + i, before.get(i), item(p, i).getIsfav() + item(p, i).getFavs() + item(p, i).getFollow());
            }
        }
    }

    @Test
    public void videoFeedLoadsFailedPageOnNextPullUp() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        AtomicBoolean failed = new AtomicBoolean();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            // Same single failure as in speechFeedAsksFailedPageAgain, here for page 2 of
            // v_list.ashx in the video feed.
            if (url.encodedPath().endsWith("v_list.ashx") && "2".equals(url.queryParameter("page")) && !failed.getAndSet(true)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity main = main();
            click(main, R.id.rb_home_video);
            RecyclerView rv = main.findViewById(R.id.recycle_evroViaVideo);
            until(() -> count(main, R.id.recycle_evroViaVideo) == 10);
            rv.scrollBy(0, 100000);
            pull(main.findViewById(R.id.sRefreshLayout), -1);
            // The pull-up must have hit the failure before the second pull-up, so 12 proves the
            // failed page was asked for again.
            until(failed::get);
            settle(300);
            rv.scrollBy(0, 100000);
            pull(main.findViewById(R.id.sRefreshLayout), -1);
            until(() -> count(main, R.id.recycle_evroViaVideo) == 12);
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    private Activity main() {
        // The speech feed's 10 cards from page 1 must be there before callers scroll or tap.
        Activity main = start(MainActivity.class);
        until(() -> count(main, R.id.rv) == 10);
        return main;
    }

    /** Taps card pos of the feed list and opens the player it asks for. */
    private Activity play(Activity main, int list, int pos) {
        RecyclerView rv = main.findViewById(list);
        // Scrolling first makes the card at pos get a view holder. until then waits for it before
        // the click.
        rv.scrollToPosition(pos);
        until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Activity p = follow(main);
        assertTrue(p instanceof PlayVideoActivity);
        // The player gets the tapped index as a string in "position".
        assertEquals(String.valueOf(pos), p.getIntent().getStringExtra("position"));
        until(() -> text(p, R.id.tv_videoName).length() > 0);
        return p;
    }

    private static EvroViaVideoModel.DataBean item(Activity p, int pos) {
        // Reads the player's own list, so tests see model changes the player made, such as isfav
        // or follow, without a reload.
        return ((PlayVideoFragment) frag(p, PlayVideoFragment.class)).list.get(pos);
    }

    /** The author page's 视频 grid lists the three works of the given user. */
    private static void assertWorksOf(Activity p, String userid) {
        View author = frag(p, MyWorkFragment.class).getView();
        until(() -> ((RecyclerView) author.findViewById(R.id.rv_video_fragment)).getChildCount() == 3);
        ((RecyclerView) author.findViewById(R.id.rv_video_fragment)).getChildAt(0).performClick();
        assertEquals(userid, next(p).getStringExtra("userid"));
    }

    private static Fragment frag(Activity a, Class<?> cls) {
        // Returns the first fragment of the given class. It throws an AssertionError if there is
        // none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A finger drag on the refresh layout: up (-1) from its middle, or down (1). */
    private static void pull(View layout, int dir) {
        // Starts at the centre and moves 60 px per step every 20 ms. For dir = -1 and height 800,
        // y goes 400, 340, 280, 220, 160, and the UP lands at 160 after 100 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dir * i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dir * 240, 0));
    }

    /** A finger drag from the left edge of the screen to its right side. */
    private static void swipeRight(Activity a) {
        // The drag stays on one row at mid-height and starts 2 px from the left edge.
        View decor = a.getWindow().getDecorView();
        float y = decor.getHeight() / 2f, w = decor.getWidth();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 8; i++) {
            // For a width of 480, step i reaches 2 + 48 * i, from 50 up to 386, 40 ms apart. The
            // UP lands at 2 + 0.8 * 480 = 386 at 400 ms.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, 2 + w * i / 10, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 2 + w * 0.8f, y, 0));
        settle(500);
    }

    /**
     * Counts adapter items, not laid-out children.
     */
    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * A Dialog is not a View, so it needs its own overload of text().
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
