/*
 * Exercises the classroom tab of MainActivity and the screens reached from it: the banner link,
 * category lists, a category's courses and a course's player, all against the backend's seed
 * content. classroom() opens the tab and waits until its three grids and banner are filled, and
 * jiNengCourses goes on from there to the first skill category's course list. Both leave the
 * starting MainActivity in main, from which tests follow new screens. drag simulates pull gestures
 * on the refresh layout. The load-more test swaps OkGo's shared client for one that can hold
 * requests back, and restores it afterwards.
 */
package evrovia.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import evrovia.app.activity.ClassfyDetailActivity;
import evrovia.app.activity.FamousPlayVideoActivity;
import evrovia.app.activity.JiNengActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.WebActivity2;
import evrovia.app.activity.XueKeEducationActivity;
import evrovia.app.fragment.FamousFragment;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classroom page, its categories, a category's courses and a course. */
public class ClassroomTest extends AppTest {

    /**
     * This is set only by classroom(), so any test that follows from main must call that first.
     */
    private Activity main;

    @Test
    public void classroomShowsBannerAndGridsAndOpensBannerLink() {
        View page = classroom();
        assertEquals("小学语文", text(grid(page, R.id.ry_xueKe), 0, R.id.tv_title));
        assertEquals("法律常识", text(grid(page, R.id.ry_sheHui), 0, R.id.tv_title));
        assertEquals("家常菜", text(grid(page, R.id.ry_jiNeng), 2, R.id.tv_title));
        // The banner's first child is its ViewPager, which holds three slides.
        ViewPager slides = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        // The first slide opens WebActivity2, and the web view must load exactly the URL the
        // intent carried.
        slides.getChildAt(0).performClick();
        Activity web = follow(main);
        assertTrue(web instanceof WebActivity2);
        String url = backend().getUrl() + "/about.html";
        assertEquals(url, web.getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void skillCategoryListsCoursesAndOpensOne() {
        Activity detail = jiNengCourses();
        RecyclerView courses = detail.findViewById(R.id.rv_classfy);
        // After the item appears, settle lets layout run, because findViewHolderForAdapterPosition
        // returns null for positions that are not yet laid out.
        until(() -> courses.getAdapter().getItemCount() == 1);
        settle(100);
        assertEquals("编程入门", text(courses, 0, R.id.tv_name));
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity course = follow(detail);
        assertTrue(course instanceof FamousPlayVideoActivity);
        assertEquals("310", course.getIntent().getStringExtra("aid"));
        assertEquals("编程入门", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void subjectEducationShowsThreeSections() {
        View page = classroom();
        page.findViewById(R.id.ll_xueKe).performClick();
        Activity xueKe = follow(main);
        assertTrue(xueKe instanceof XueKeEducationActivity);
        assertEquals("学科教育", ((TextView) xueKe.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView chuZhong = xueKe.findViewById(R.id.rv_chuZhong);
        // Waits only for the middle list; once it has two items, the other two lists are checked
        // without any further wait.
        until(() -> chuZhong.getAdapter().getItemCount() == 2);
        assertEquals("小学", ((TextView) xueKe.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals("初中", ((TextView) xueKe.findViewById(R.id.tv_title2)).getText().toString());
        assertEquals("高中", ((TextView) xueKe.findViewById(R.id.tv_title3)).getText().toString());
        assertEquals(2, ((RecyclerView) xueKe.findViewById(R.id.rv_xiaoXue)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) xueKe.findViewById(R.id.rv_gaoZhong)).getAdapter().getItemCount());
        settle(100);
        // The second junior-high item opens its own category page and lists one course.
        chuZhong.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = follow(xueKe);
        assertTrue(detail instanceof ClassfyDetailActivity);
        assertEquals("初中英语", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView courses = detail.findViewById(R.id.rv_classfy);
        until(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals("初中英语", text(courses, 0, R.id.tv_name));
    }

    @Test
    public void coursePlaysLessonAndSwitchesToIntro() throws Exception {
        View page = classroom();
        grid(page, R.id.ry_xueKe).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity course = follow(main);
        assertTrue(course instanceof FamousPlayVideoActivity);
        assertEquals("拼音与识字", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView lessons = course.findViewById(R.id.rv_muLu);
        until(() -> lessons.getAdapter().getItemCount() == 2);
        settle(100);
        // Each lesson row shows its number with a "、", its title and its price in coins.
        assertEquals("2、", text(lessons, 1, R.id.tv_num));
        assertEquals("第2课 认识汉字", text(lessons, 1, R.id.tv_title_muLu));
        assertEquals("10金币", text(lessons, 1, R.id.tv_jinBi));
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(300);
        TextView played = lessons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title_muLu);
        // Playing a lesson changes its title colour, and this pins the exact colour.
        assertEquals(0xFF9C9C9C, played.getCurrentTextColor());
        // Once playback starts, the cover and loading image are hidden and the seek bar is shown.
        assertEquals(View.GONE, course.findViewById(R.id.iv_fengMian).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.image_loading).getVisibility());
        assertEquals(View.VISIBLE, course.findViewById(R.id.rl_seekbar).getVisibility());
        // A tap on the video view makes iv_zanTing visible.
        click(course, R.id.txCloudVideoView);
        assertEquals(View.VISIBLE, course.findViewById(R.id.iv_zanTing).getVisibility());
        // the player reports progress before it knows the stream's duration
        Bundle progress = new Bundle();
        progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, 3000);
        // The listener is called directly, with no player, so no duration is known. The 3000 ms
        // must still show as "00:03".
        vodListener(course).onPlayEvent(null, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
        assertEquals("00:03", ((TextView) course.findViewById(R.id.tv_time)).getText().toString());

        click(course, R.id.rb_jianJie);
        // rb_jianJie moves the pager to page 1, where the intro shows the course title, and
        // rb_muLu moves it back to page 0.
        assertEquals(1, ((ViewPager) course.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("拼音与识字", ((TextView) course.findViewById(R.id.tv_jianJie)).getText().toString());
        click(course, R.id.rb_muLu);
        assertEquals(0, ((ViewPager) course.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void pullDownReloadsBannerAndAllThreeGrids() {
        View page = classroom();
        // The array lets the anonymous observer change a count that the lambdas below can also
        // read.
        int[] changed = new int[1];
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        };
        // One observer is shared by all three grids, so a refresh in which each grid reports once
        // adds 3: want is 3 after round 1 and 6 after round 2.
        for (int id : new int[]{R.id.ry_xueKe, R.id.ry_sheHui, R.id.ry_jiNeng}) {
            grid(page, id).getAdapter().registerAdapterDataObserver(observer);
        }
        ViewPager slides = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        for (int round = 1; round <= 2; round++) {
            // Each refresh must install a new banner adapter, which is checked by reference.
            Object before = slides.getAdapter();
            drag(page.findViewById(R.id.smRefresh), 400);
            int want = 3 * round;
            until(() -> changed[0] == want && slides.getAdapter() != before);
            assertNotSame(before, slides.getAdapter());
            assertEquals(3, slides.getAdapter().getCount());
            // The grid still holds 3 items, so a refresh replaces the data rather than appending
            // to it.
            assertEquals(3, grid(page, R.id.ry_xueKe).getAdapter().getItemCount());
        }
    }

    @Test
    public void loadMoreStopsAfterShortPage() {
        // OkGo's client is shared by every test, so the original is kept and restored in finally.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        List<String> pages = new CopyOnWriteArrayList<>();
        CountDownLatch firstPage = new CountDownLatch(1);
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // Only pagelist requests are recorded, and each one is blocked on the latch. After 10
            // s, await gives up and the request proceeds anyway.
            if ("pagelist".equals(chain.request().url().queryParameter("dopost"))) {
                pages.add(chain.request().url().queryParameter("page"));
                try {
                    firstPage.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity detail = jiNengCourses();
            RecyclerView courses = detail.findViewById(R.id.rv_classfy);
            // while the first page is held back, a pull up asks for the next one
            assertEquals(0, courses.getAdapter().getItemCount());
            drag(detail.findViewById(R.id.smRefresh), -400);
            // A size of 2 means requests for both page 1 and page 2 are blocked together;
            // countDown then releases both of them.
            until(() -> pages.size() == 2);
            firstPage.countDown();
            until(() -> courses.getAdapter().getItemCount() == 1);
            settle(300);
            // Settling first ensures no late third request could have slipped in before the order
            // is checked.
            assertEquals("[1, 2]", pages.toString());
            // both pages held fewer than 20 courses: pulling up again asks for nothing
            drag(detail.findViewById(R.id.smRefresh), -400);
            // Both pages had fewer than 20 courses, so this pull-up must send no request at all.
            settle(500);
            assertEquals("[1, 2]", pages.toString());
            assertEquals(1, courses.getAdapter().getItemCount());
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Main → Home → classroom tab; returns the classroom page once its three grids are filled. */
    private View classroom() {
        main = start(MainActivity.class);
        click(main, R.id.rb_home_classroom);
        View page = null;
        // If no FamousFragment is found, page stays null, and the until below times out.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof FamousFragment) {
                page = f.getView();
            }
        }
        // The copy is effectively final, so the lambda can capture it.
        View root = page;
        until(() -> root != null && grid(root, R.id.ry_xueKe).getAdapter().getItemCount() == 3
                && grid(root, R.id.ry_sheHui).getAdapter().getItemCount() == 3
                && grid(root, R.id.ry_jiNeng).getAdapter().getItemCount() == 3
                && ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0) instanceof ViewPager
                && ((ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        // Lets layout run, so the view holders exist before tests read or click them.
        settle(100);
        return root;
    }

    /** Classroom → 技能教育 → first category (编程); returns its course page just started. */
    private Activity jiNengCourses() {
        classroom().findViewById(R.id.rl_jiNeng).performClick();
        Activity jiNeng = follow(main);
        assertTrue(jiNeng instanceof JiNengActivity);
        assertEquals("技能教育", ((TextView) jiNeng.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView kinds = jiNeng.findViewById(R.id.rv_jiNeng);
        // The skill screen lists three categories: the first opens 编程 and the second is 摄影.
        until(() -> kinds.getAdapter().getItemCount() == 3);
        settle(100);
        assertEquals("摄影", text(kinds, 1, R.id.tv_title));
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = follow(jiNeng);
        assertEquals("编程", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        return detail;
    }

    /** The listener the course's player reports its events to. */
    private static ITXVodPlayListener vodListener(Activity course) throws Exception {
        // Reflection reaches the activity's player and then its listener field. If either field is
        // renamed, NoSuchFieldException fails the test.
        Field player = FamousPlayVideoActivity.class.getDeclaredField("mVodPlayer");
        player.setAccessible(true);
        Field listener = TXVodPlayer.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (ITXVodPlayListener) listener.get(player.get(course));
    }

    private static RecyclerView grid(View root, int id) {
        return root.findViewById(id);
    }

    private static String text(RecyclerView rv, int position, int id) {
        // This only works for a position that is already laid out; otherwise the null holder
        // throws NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A finger drag on the view: positive dy pulls down, negative pulls up. */
    private static void drag(View v, float dy) {
        // Four events, 16 ms apart: down, a move halfway, a move to the end, then up. A pull-down
        // starts 20 px from the top, so dy 400 gives 20, 220, 420, 420. A pull-up starts 20 px
        // above the bottom.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = dy > 0 ? 20 : v.getHeight() - 20;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, actions[i], x, at[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the handlers queued by the gesture, so the refresh or load-more has started before
        // the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
