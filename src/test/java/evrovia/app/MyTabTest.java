/*
 * Robolectric tests of the My tab and the screens it opens: the profile summary, fans and
 * following lists, user centres and their players, the review list, and the avatar and profile
 * editors. Native graphics mode gives bitmaps real pixels, so isRed can sample the avatar. Each
 * test signs in or signs up, starts MainActivity, taps rb_my, then opens screens with open() and
 * checks view texts, follow boxes and the values sp() reads back. Tests that fake slow or failing
 * requests swap OkGo's shared OkHttpClient and restore it in finally.
 */
package evrovia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import evrovia.app.activity.CenterPlayVideoActivity;
import evrovia.app.activity.EditDataActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.ShotMessageLoginActivity;
import evrovia.app.activity.UserCenterActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.fragment.MyFragment;
import evrovia.app.fragment.Video_CenterFragment;
import evrovia.app.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My tab. Seed user 10001 (小明) for the summary, lists and centres; the follow
 * changes are undone in the same test. The review test deletes 10001's review video 5013
 * (周末骑行). Avatar and profile edits use users this class signs up by SMS.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest extends AppTest {

    /**
     * Goes up by one on each signUp and forms the last four digits of the new phone number, so
     * numbers differ within one run.
     */
    private static int xuHao;

    @Test
    public void profileSummary() {
        loginAs("10001");
        MainActivity main = myTab();
        until(() -> "小明".equals(text(main, R.id.tv_userName)));
        // The score text is exactly "120"; the fan and follow counts only need to be digits.
        assertEquals("120", text(main, R.id.tv_xueFen));
        assertTrue(text(main, R.id.tv_fenShi).matches("\\d+"));
        assertTrue(text(main, R.id.tv_guanZhu).matches("\\d+"));
        // Each of the three cover views must be visible and must receive an image.
        for (int id : new int[]{R.id.iv_video1, R.id.iv_video2, R.id.iv_video3}) {
            ImageView cover = main.findViewById(id);
            assertEquals(View.VISIBLE, cover.getVisibility());
            until(() -> cover.getDrawable() != null);
        }
    }

    @Test
    public void leaveBeforeWorksArrive() {
        // The interceptor keeps requests with limit=5 or dopost=GetUserCenter waiting on the latch
        // for up to 10 s. A timeout of 0 makes every other request go on at once.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        CountDownLatch left = new CountDownLatch(1);
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            try {
                left.await("5".equals(chain.request().url().queryParameter("limit"))
                        || "GetUserCenter".equals(chain.request().url().queryParameter("dopost")) ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            loginAs("10001");
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            click(c.get(), R.id.rb_my);
            // The activity is destroyed while those requests are still held, and only then is the
            // latch released, so their answers arrive after the screen has gone.
            c.pause().stop().destroy();
            left.countDown();
            // There are no assertions. The test fails only if handling the late answers throws
            // before the client's running calls drain.
            until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            settle(200);
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    @Test
    public void changeAvatar() throws Exception {
        signUp();
        MainActivity main = myTab();
        until(() -> text(main, R.id.tv_userName).startsWith("用户"));
        // The old face value is kept so the test can wait until the upload replaces it.
        String face = sp("face");
        head(main).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // Skips any other started activities until the EasyPhotosActivity request comes up.
        while (!picker.intent.getComponent().getClassName().endsWith("EasyPhotosActivity")) {
            picker = shadowOf(main).getNextStartedActivityForResult();
        }
        // A 60 x 60 all-red PNG in the cache dir is handed back as the picked photo through the
        // "keyOfEasyPhotosResultPaths" extra.
        File file = new File(main.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", paths));
        until(() -> isRed(head(main)));
        until(() -> !face.equals(sp("face")));
        // The stored face must be an uploaded file under the backend's /files/up path. The assert
        // message shows the value when it is not.
        assertTrue(sp("face"), sp("face").startsWith(backend().getUrl() + "/files/up"));
        // the new face reaches the server's user record before the header is asked again
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Clearing the image and switching tabs forces the avatar to be loaded again. Red again
        // means it came from the server's record.
        head(main).setImageDrawable(null);
        click(main, R.id.rb_home);
        click(main, R.id.rb_my);
        until(() -> isRed(head(main)));
    }

    @Test
    public void fansFollowBack() {
        loginAs("10001");
        MainActivity main = myTab();
        until(() -> "小明".equals(text(main, R.id.tv_userName)));
        // follows is the count on the My tab before any change. assertFollows compares against it
        // after each tap.
        int follows = Integer.parseInt(text(main, R.id.tv_guanZhu));
        Activity fans = open(main, R.id.ll_fenSi);
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        RecyclerView rv = fans.findViewById(R.id.rv_fenSi);
        until(() -> count(rv) > 0);
        // The fans screen lists as many rows as the My tab's fan count.
        assertEquals(text(main, R.id.tv_fenShi), String.valueOf(count(rv)));
        assertBox(row(rv, "小红"), true, "已关注");
        assertBox(row(rv, "小美"), false, "关注");
        // 小美 follows 10001 but 10001 does not follow her, so her box starts unchecked. One tap
        // follows her, and the later tap on the reopened list undoes it.
        box(row(rv, "小美")).performClick();
        assertBox(row(rv, "小美"), true, "已关注");
        assertFollows(main, follows + 1);
        Activity again = open(main, R.id.ll_fenSi);
        RecyclerView rv2 = again.findViewById(R.id.rv_fenSi);
        assertBox(row(rv2, "小美"), true, "已关注");
        box(row(rv2, "小美")).performClick();
        assertBox(row(rv2, "小美"), false, "关注");
        assertFollows(main, follows);
    }

    @Test
    public void followingUnfollow() {
        loginAs("10001");
        MainActivity main = myTab();
        until(() -> "小明".equals(text(main, R.id.tv_userName)));
        int follows = Integer.parseInt(text(main, R.id.tv_guanZhu));
        Activity list = open(main, R.id.ll_guanZhu);
        assertEquals("关注的人", text(list, R.id.tv_title));
        RecyclerView rv = list.findViewById(R.id.rv_guanZhu);
        // The following list has as many rows as the My tab's follow count.
        until(() -> count(rv) == follows);
        // 小刚 does not follow back, so his box is unchecked although labelled "已关注". 小红 follows
        // back, so hers is checked and labelled "互关注".
        assertBox(row(rv, "小刚"), false, "已关注");
        assertBox(row(rv, "小红"), true, "互关注");
        // Unfollowing removes the row at once and lowers the My tab count by one.
        box(row(rv, "小红")).performClick();
        until(() -> count(rv) == follows - 1);
        assertNull(row(rv, "小红"));
        assertFollows(main, follows - 1);
        // Undo through the fans list: 小红 follows 10001, so the row offers 关注 again.
        Activity fans = open(main, R.id.ll_fenSi);
        RecyclerView rv2 = fans.findViewById(R.id.rv_fenSi);
        assertBox(row(rv2, "小红"), false, "关注");
        box(row(rv2, "小红")).performClick();
        assertFollows(main, follows);
        RecyclerView rv3 = open(main, R.id.ll_guanZhu).findViewById(R.id.rv_guanZhu);
        assertBox(row(rv3, "小红"), true, "互关注");
    }

    @Test
    public void userCentresAndPlayer() {
        loginAs("10001");
        MainActivity main = myTab();
        until(() -> "小明".equals(text(main, R.id.tv_userName)));
        Activity centre = open(main, R.id.rl_userCenter);
        until(() -> "小明".equals(text(centre, R.id.tv_title)));
        // The centre shows the same fan and follow counts as the My tab.
        assertEquals(text(main, R.id.tv_fenShi), text(centre, R.id.tv_fenShi));
        assertEquals(text(main, R.id.tv_guanZhu), text(centre, R.id.tv_guanZhu));
        RecyclerView works = centre.findViewById(R.id.rv_video_fragment);
        until(() -> count(works) == 3);
        // rb_my_video shows the speech grid, and rb_my_shipin goes back to the works grid.
        click(centre, R.id.rb_my_video);
        RecyclerView speaks = centre.findViewById(R.id.rv_speak_center);
        until(() -> count(speaks) == 3);
        click(centre, R.id.rb_my_shipin);
        until(() -> works.getChildCount() == 3);
        works.getChildAt(1).performClick();
        Activity player = follow(centre);
        assertTrue(player instanceof CenterPlayVideoActivity);
        until(() -> "书法练习".equals(text(player, R.id.tv_videoName)));
        // This player shows the author name without the "@" that the Home player puts in front.
        assertEquals("小明", text(player, R.id.tv_name_playvideo));
        click(player, R.id.iv_back);
        assertTrue(player.isFinishing());
        // Another user's centre, from a fan's avatar: 小美's first speech.
        Activity fanList = open(main, R.id.ll_fenSi);
        RecyclerView fans = fanList.findViewById(R.id.rv_fenSi);
        until(() -> row(fans, "小美") != null);
        row(fans, "小美").findViewById(R.id.iv_header).performClick();
        Activity hers = follow(fanList);
        assertTrue(hers instanceof UserCenterActivity);
        until(() -> "小美".equals(text(hers, R.id.tv_title)));
        click(hers, R.id.rb_my_video);
        RecyclerView herSpeaks = hers.findViewById(R.id.rv_speak_center);
        until(() -> herSpeaks.getChildCount() == 3);
        herSpeaks.getChildAt(0).performClick();
        Activity herPlayer = follow(hers);
        until(() -> "如何克服演讲紧张".equals(text(herPlayer, R.id.tv_videoName)));
        click(herPlayer, R.id.iv_back);
        // After the speech player closes, the centre is still 小美's.
        comeBack(hers);
        settle(300);
        assertEquals("小美", text(hers, R.id.tv_title));
        click(hers, R.id.tv_et);
        assertEquals(EditDataActivity.class.getName(), next(hers).getComponent().getClassName());
    }

    @Test
    public void centrePlayerKeepsLikeAfterScrollingAway() {
        loginAs("10001");
        Activity centre = open(myTab(), R.id.rl_userCenter);
        RecyclerView works = centre.findViewById(R.id.rv_video_fragment);
        until(() -> works.getChildCount() == 3);
        works.getChildAt(0).performClick();
        // as on a device, the player gets its own copy of the list
        Parcel parcel = Parcel.obtain();
        // setDataPosition(0) rewinds the parcel before the intent is read back from it.
        next(centre).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity player = start(CenterPlayVideoActivity.class, Intent.CREATOR.createFromParcel(parcel));
        until(() -> "早起跑步打卡".equals(text(player, R.id.tv_videoName)));
        // n is the like count before the tap. After scrolling away and back, the box must still be
        // checked and the count n + 1.
        int n = Integer.parseInt(text(player, R.id.tv_dianZhan));
        ((CheckBox) player.findViewById(R.id.cb_dianZhan)).performClick();
        settle(500);
        RecyclerView pages = player.findViewById(R.id.rv_centerPlay);
        pages.smoothScrollToPosition(1);
        until(() -> "书法练习".equals(text(player, R.id.tv_videoName)));
        pages.smoothScrollToPosition(0);
        until(() -> "早起跑步打卡".equals(text(player, R.id.tv_videoName)));
        CheckBox zan = player.findViewById(R.id.cb_dianZhan);
        assertTrue(zan.isChecked());
        assertEquals(String.valueOf(n + 1), text(player, R.id.tv_dianZhan));
        // The second tap takes the like back off so the seed data stays the same.
        zan.performClick();
        settle(500);
    }

    @Test
    public void centreRecreatedKeepsOneGrid() {
        loginAs("10001");
        ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent().putExtra("userid", "10001")).setup();
        until(() -> count(c.get().findViewById(R.id.rv_video_fragment)) == 3);
        // Recreating the activity while the grid is loaded must not leave a second
        // Video_CenterFragment behind.
        c.recreate();
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle(200);
        int grids = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            grids += f instanceof Video_CenterFragment ? 1 : 0;
        }
        // The activity is torn down before the assertion, so a wrong count still leaves nothing
        // running.
        c.pause().stop().destroy();
        assertEquals(1, grids);
    }

    @Test
    public void centreLoadMoreFailureKeepsGridAndPage() {
        List<String> asked = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // the first page of each grid comes back full (20), the first page 2 asked for fails
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // Only grid requests (limit=20) are changed. Everything else passes through untouched.
            HttpUrl url = chain.request().url();
            if (!"20".equals(url.queryParameter("limit"))) {
                return chain.proceed(chain.request());
            }
            // The key joins the last path segment and the page, for example "v_list.ashx2".
            String page = url.pathSegments().get(url.pathSize() - 1) + url.queryParameter("page");
            asked.add(page);
            // indexOf finds the first entry with this key, so it is the last entry only the first
            // time the key is seen. That makes the first page-2 request of each grid fail and its
            // repeat go through.
            if (page.endsWith("2") && asked.indexOf(page) == asked.size() - 1) {
                throw new IOException("网络断开");
            }
            okhttp3.Response r = chain.proceed(chain.request());
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            // Page 1 is padded to 20 entries by repeating its first one, so the grid looks full
            // and a pull-up asks for page 2.
            while (page.endsWith("1") && o.getAsJsonArray("data").size() < 20) {
                o.getAsJsonArray("data").add(o.getAsJsonArray("data").get(0));
            }
            return r.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), o.toString())).build();
        }).build());
        try {
            loginAs("10001");
            Activity centre = open(myTab(), R.id.rl_userCenter);
            loadMoreTwice(centre, R.id.rv_video_fragment, R.id.sRefreshLayout);
            click(centre, R.id.rb_my_video);
            loadMoreTwice(centre, R.id.rv_speak_center, R.id.sRefreshLayout_center);
            // Both grids ask for page 1 once and for page 2 twice, so a failed load-more keeps
            // page 2 as the next page.
            assertEquals("[v_list.ashx1, v_list.ashx2, v_list.ashx2, nl_list.ashx1, nl_list.ashx2, nl_list.ashx2]",
                    asked.toString());
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Pulls up at the end of a full grid twice: the first load-more fails and leaves the grid shown. */
    private static void loadMoreTwice(Activity a, int rv, int layout) {
        RecyclerView grid = a.findViewById(rv);
        // The padded page 1 must be in place before the pull-ups.
        until(() -> count(grid) == 20);
        for (int i = 0; i < 2; i++) {
            // The grid scrolls to its last item so the pull-up starts at the end of the list.
            grid.scrollToPosition(count(grid) - 1);
            settle(200);
            pullUp(a.findViewById(layout));
            settle(300);
            assertTrue(grid.isShown());
        }
    }

    @Test
    public void reviewVideoDelete() {
        loginAs("10001");
        MainActivity main = myTab();
        // The first cover view opens the review list ("待审区") of videos still waiting for review.
        Activity review = open(main, R.id.iv_video0);
        assertEquals("待审区", text(review, R.id.tv_title));
        RecyclerView rv = review.findViewById(R.id.rv_daiShen);
        until(() -> row(rv, "周末骑行") != null);
        int n = count(rv);
        View row = row(rv, "周末骑行");
        assertEquals("删除", ((TextView) row.findViewById(R.id.tv_delete)).getText().toString());
        // Each review row has a "删除" action and a non-empty date.
        assertFalse(((TextView) row.findViewById(R.id.tv_date)).getText().toString().isEmpty());
        row.findViewById(R.id.tv_delete).performClick();
        until(() -> count(rv) == n - 1);
        assertNull(row(rv, "周末骑行"));
        // A freshly opened review list also has one row fewer, so the delete reached the server.
        RecyclerView rv2 = open(main, R.id.iv_video0).findViewById(R.id.rv_daiShen);
        until(() -> count(rv2) == n - 1);
        assertNull(row(rv2, "周末骑行"));
    }

    @Test
    public void editProfile() {
        signUp();
        MainActivity main = myTab();
        Activity centre = open(main, R.id.rl_userCenter);
        click(centre, R.id.tv_et);
        Activity edit = follow(centre);
        assertEquals("修改资料", text(edit, R.id.tv_title));
        String name = sp("username");
        // The name field starts with the stored name, and tv_num shows its length.
        assertEquals(name, text(edit, R.id.et_mumberName));
        assertEquals(String.valueOf(name.length()), text(edit, R.id.tv_num));
        assertEquals(sp("mid"), text(edit, R.id.et_numAccount));
        // Copying puts the account id (mid) on the clipboard and shows "复制成功".
        click(edit, R.id.tv_copy);
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sp("mid"), cm.getPrimaryClip().getItemAt(0).getText().toString());
        type(edit, R.id.et_mumberName, "新名字");
        // tv_num follows typing: "新名字" has 3 characters.
        assertEquals("3", text(edit, R.id.tv_num));
        pickSex(edit, R.id.tv_man);
        assertEquals("男", text(edit, R.id.tv_sex));
        // DatePicker months start at 0, so month 2 is March and the field shows 1990-03-15.
        pickDate(edit, 1990, 2, 15, "确定");
        assertEquals("1990-03-15", text(edit, R.id.tv_selectorBirthday));
        type(edit, R.id.et_qianMing, "天天向上");
        click(edit, R.id.tv_save);
        until(edit::isFinishing);
        // Saving finishes the screen and stores the new name, sex "1" for 男, the birthday and the
        // signature.
        assertEquals("新名字", sp("username"));
        assertEquals("1", sp("sex"));
        assertEquals("1990-03-15", sp("birthday"));
        assertEquals("天天向上", sp("sign"));
        comeBack(centre);
        until(() -> "新名字".equals(text(centre, R.id.tv_title)));
        click(main, R.id.rb_home);
        click(main, R.id.rb_my);
        until(() -> "新名字".equals(text(main, R.id.tv_userName)));
    }

    @Test
    public void emptyListsAndProfileRules() {
        signUp();
        MainActivity main = myTab();
        // A new user has no works, so all three cover views are hidden.
        until(() -> main.findViewById(R.id.iv_video1).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_video2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_video3).getVisibility());
        Activity fans = open(main, R.id.ll_fenSi);
        until(() -> "暂无粉丝".equals(emptyText(fans)));
        Activity following = open(main, R.id.ll_guanZhu);
        until(() -> "暂无关注".equals(emptyText(following)));
        Activity centre = open(main, R.id.rl_userCenter);
        until(() -> "暂无视频".equals(emptyText(centre)));
        // Empty name and signature are left out; an empty birthday too; 女 is stored as "2".
        String name = sp("username");
        click(centre, R.id.tv_et);
        Activity edit = follow(centre);
        // iv_cancle clears the name field, and tv_num drops to "0".
        click(edit, R.id.iv_cancle);
        assertEquals("", text(edit, R.id.et_mumberName));
        assertEquals("0", text(edit, R.id.tv_num));
        pickSex(edit, R.id.tv_woman);
        click(edit, R.id.tv_save);
        until(edit::isFinishing);
        // Saving with an empty name keeps the old name, and with no birthday or signature those
        // keys are never written.
        assertEquals(name, sp("username"));
        assertEquals("2", sp("sex"));
        assertFalse(SPUtils.contains(MyApplication.context, "birthday"));
        assertFalse(SPUtils.contains(MyApplication.context, "sign"));
        click(main, R.id.rb_home);
        click(main, R.id.rb_my);
        until(() -> name.equals(text(main, R.id.tv_userName)));
        // The birthday picker offers 1900-01-01 … 2019-01-01; 取消 changes nothing.
        Activity edit2 = editScreen(main);
        assertEquals("女", text(edit2, R.id.tv_sex));
        // This picks 2000-06-01 but closes with 取消, so the birthday field stays empty.
        DatePicker picker = pickDate(edit2, 2000, 5, 1, "取消");
        assertEquals("", text(edit2, R.id.tv_selectorBirthday));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        // The picker's lower bound is 1900-01-01 and its upper bound 2019-01-01.
        assertEquals("1900-01-01", day.format(new Date(picker.getMinDate())));
        assertEquals("2019-01-01", day.format(new Date(picker.getMaxDate())));
    }

    /** Signs a fresh phone up through the SMS login screens, as a new user would. */
    private void signUp() {
        // "135" + 4 digits of the microsecond clock modulo 10000 + the counter padded to 4 digits.
        // For example, a clock value of 123456789 µs and a counter of 1 give 13567890001, eleven
        // digits.
        String phone = String.format("135%04d%04d", (System.nanoTime() / 1000) % 10000, ++xuHao);
        Activity a = start(ShotMessageLoginActivity.class);
        type(a, R.id.et_login_phone, phone);
        click(a, R.id.tv_login);
        // The code screen opens only after the send step has started it, so the test waits for it
        // before following.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity b = follow(a);
        // The code comes from the backend helper for this phone. Typing it must finish the screen
        // and leave a userid stored.
        type(b, R.id.et_code_messageLogin, backend().smsCode(phone));
        until(b::isFinishing);
        assertFalse(sp("userid").isEmpty());
    }

    private MainActivity myTab() {
        // Tapping rb_my does not wait for the tab's data. Callers wait on the texts they need.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_my);
        return main;
    }

    private Activity open(MainActivity main, int id) {
        // Returns the activity that this click started.
        click(main, id);
        return follow(main);
    }

    private Activity editScreen(MainActivity main) {
        Activity centre = open(main, R.id.rl_userCenter);
        click(centre, R.id.tv_et);
        return follow(centre);
    }

    /** Re-shows the My tab (it reloads each time) until the server's follow count arrives. */
    private static void assertFollows(MainActivity main, int n) {
        // Up to 20 rounds, each leaving the tab and coming back with a 200 ms pause. It stops as
        // soon as the count matches, and the final assert reports the last value shown.
        for (int i = 0; i < 20 && !text(main, R.id.tv_guanZhu).equals(String.valueOf(n)); i++) {
            click(main, R.id.rb_home);
            click(main, R.id.rb_my);
            settle(200);
        }
        assertEquals(String.valueOf(n), text(main, R.id.tv_guanZhu));
    }

    private static void pickSex(Activity edit, int id) {
        // The sex choices appear in a dialog, and the option is tapped in the newest one.
        click(edit, R.id.tv_sex);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static DatePicker pickDate(Activity edit, int y, int m, int d, String button) {
        click(edit, R.id.tv_selectorBirthday);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The picker is found by class in the dialog's view tree and the button by its label. The
        // dialog must close after the tap.
        DatePicker picker = (DatePicker) find(root, DatePicker.class, null);
        picker.updateDate(y, m, d);
        find(root, TextView.class, button).performClick();
        assertFalse(dialog.isShowing());
        return picker;
    }

    private static View find(View v, Class<?> cls, String text) {
        // With text null, any view of the class matches. Otherwise the view is cast to TextView,
        // so callers pass TextView when they give a text.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        // Searches depth-first in child order and returns the first match. DatePicker subtrees are
        // skipped, so a button label never matches text inside the picker.
        if (v instanceof ViewGroup && !(v instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The My tab's avatar (the Home feed has views with the same id). */
    private static ImageView head(MainActivity main) {
        // Looks the avatar up inside MyFragment's own view, so a view with the same id in another
        // tab cannot be found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView().findViewById(R.id.iv_head);
            }
        }
        throw new AssertionError("no My tab");
    }

    private static boolean isRed(ImageView iv) {
        // A missing or non-bitmap drawable counts as not red.
        Drawable d = iv.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Samples the centre pixel. Red above 200 with green and blue below 60 passes, which the
        // pure red test image gives.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** The shown row holding a text view with that text, or null. */
    private static View row(RecyclerView rv, String name) {
        // The short pause lets the list lay out before the scan. Only attached children are
        // checked, so a row scrolled off screen returns null.
        settle(100);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), TextView.class, name) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.cb_guanZhu);
    }

    private static void assertBox(View row, boolean checked, String label) {
        assertNotNull(row);
        // The pause lets a box that was just tapped update its state and label before they are
        // read.
        settle(100);
        assertEquals(checked, box(row).isChecked());
        assertEquals(label, box(row).getText().toString());
    }

    /** The text of the empty view, once the list's answer has put it up. */
    private static String emptyText(Activity a) {
        TextView v = a.findViewById(R.id.tv_vary_empty);
        // Gives "" while the empty view does not exist yet, so until can keep asking without a
        // null error.
        return v == null ? "" : v.getText().toString();
    }
}
