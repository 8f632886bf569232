/*
 * Robolectric tests drive the recording screen opened from MainActivity's iv_luZhi button, then
 * the editing screen and the upload screen, all through their views. Recording time is simulated
 * by moving the main looper clock forward. Most tests start with openRecorder, which logs in,
 * grants the three permissions and follows the launch into LuZhiVideoActivity; record, pass, near
 * and progress then tap, let time run and read the recording bar. The field main keeps the last
 * MainActivity started, so later steps can go back to it. newUser and get call the backend over
 * HTTP, and publishRules points the app at an unreachable server through a system property before
 * calling server().
 */
package evrovia.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.tencent.ugc.TXUGCRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import evrovia.app.activity.DaiShenActivity;
import evrovia.app.activity.LoginActivity;
import evrovia.app.activity.LuZhiVideoActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.UploadVideoActivity;
import evrovia.app.activity.VideoTeXiaoActivity;
import evrovia.app.dialog.DaoJiShiDialog;
import evrovia.app.dialog.LuZhiDialog;
import evrovia.app.dialog.MeiYanDialog;
import evrovia.app.dialog.QuitLuZhiDialog;
import evrovia.app.dialog.SoundDialog;
import evrovia.app.fragment.VideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording and publishing. */
public class RecordTest extends AppTest {

    /**
     * These are the runtime permissions the recorder needs: openRecorder grants all three, and
     * recorderRules answers the request for them with the second one, CAMERA, denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * JUnit creates a new instance for each test, so this is null until openRecorder,
     * recorderRules or recordInTab starts a MainActivity; publishAndSaveDraft relies on
     * openRecorder having set it.
     */
    private MainActivity main;

    @Test
    public void recordVideo() {
        // With no login, the record button opens LoginActivity instead of the recorder.
        MainActivity loggedOut = start(MainActivity.class);
        click(loggedOut, R.id.iv_luZhi);
        assertEquals(LoginActivity.class.getName(), next(loggedOut).getComponent().getClassName());
        Activity luZhi = openRecorder("10003");
        click(luZhi, R.id.tv_luZhi);
        // While recording is running, the effects row ll_xiaoGuo is hidden.
        assertEquals(View.GONE, luZhi.findViewById(R.id.ll_xiaoGuo).getVisibility());
        pass(3000);
        click(luZhi, R.id.tv_luZhi);
        // A 3000 ms part leaves the bar somewhere between 3000 and 3099.
        near(3000, progress(luZhi));
        for (int id : new int[]{R.id.iv_sure, R.id.iv_delete, R.id.rl_back, R.id.ll_xiaoGuo}) {
            assertEquals(View.VISIBLE, luZhi.findViewById(id).getVisibility());
        }
        // Resuming hides iv_sure again, and the second part adds to the first, so 3000 plus 3000
        // puts the bar near 6000.
        click(luZhi, R.id.tv_luZhi);
        assertEquals(View.GONE, luZhi.findViewById(R.id.iv_sure).getVisibility());
        pass(3000);
        near(6000, progress(luZhi));
        // At 6000 ms the video is long enough to confirm, unlike the 3000 ms in recorderRules, so
        // the tap opens UploadVideoActivity with non-empty files in the url and coverPath extras.
        click(luZhi, R.id.iv_sure);
        Intent intent = next(luZhi);
        assertEquals(UploadVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(new File(intent.getStringExtra("url")).length() > 0);
        assertTrue(new File(intent.getStringExtra("coverPath")).length() > 0);
    }

    @Test
    public void switchCameraAndFlash() {
        Activity luZhi = openRecorder("10003");
        click(luZhi, R.id.ll_sanGuan);
        // icon returns the resource id that the flash ImageView's drawable was created from.
        assertEquals(R.drawable.shanguang, icon(luZhi));
        // After a camera flip, the next flash tap shows shanguangdeng, while the first tap before
        // any flip showed shanguang.
        click(luZhi, R.id.ll_fanZhuan);
        click(luZhi, R.id.ll_sanGuan);
        assertEquals(R.drawable.shanguangdeng, icon(luZhi));
        click(luZhi, R.id.ll_sanGuan);
        assertEquals(R.drawable.shanguang, icon(luZhi));
        click(luZhi, R.id.ll_sanGuan);
        // The flip comes after an odd number of taps, and it still leaves the icon at shanguang.
        click(luZhi, R.id.ll_fanZhuan);
        assertEquals(R.drawable.shanguang, icon(luZhi));
    }

    @Test
    public void chooseSpeed() {
        Activity luZhi = openRecorder("10003");
        View bar = luZhi.findViewById(R.id.rg_suDu);
        // The first tap on ll_suDu shows one label with the speed group rg_suDu gone. The second
        // tap shows the other label and makes the group visible.
        click(luZhi, R.id.ll_suDu);
        assertEquals("速度关", text(luZhi, R.id.tv_suDu));
        assertEquals(View.GONE, bar.getVisibility());
        click(luZhi, R.id.ll_suDu);
        assertEquals("速度开", text(luZhi, R.id.tv_suDu));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Picking rb_kuai unchecks rb_biaoZhun, so the group keeps a single choice.
        click(luZhi, R.id.rb_kuai);
        assertTrue(((RadioButton) luZhi.findViewById(R.id.rb_kuai)).isChecked());
        assertFalse(((RadioButton) luZhi.findViewById(R.id.rb_biaoZhun)).isChecked());
        // The speed group hides while recording and comes back once recording is paused.
        click(luZhi, R.id.tv_luZhi);
        assertEquals(View.GONE, bar.getVisibility());
        pass(1000);
        click(luZhi, R.id.tv_luZhi);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void beautyFilter() {
        Activity luZhi = openRecorder("10003");
        // MeiYanDialog hides the bottom bar rl_bottome for as long as it is open.
        click(luZhi, R.id.ll_meiYan);
        assertEquals(View.GONE, luZhi.findViewById(R.id.rl_bottome).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MeiYanDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_lvJing).performClick();
        RecyclerView row = dialog.findViewById(R.id.rv_meiYan);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(16, row.getAdapter().getItemCount());
        // The dialog's list gets no layout pass on its own, so item() lays it out before the row
        // at position 7 is read.
        View item = item(row, 7);
        assertEquals("浪漫", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        // Clicking item 7 moves the selector mark onto it and off item 0.
        item.performClick();
        assertEquals(View.VISIBLE, item(row, 7).findViewById(R.id.iv_selector).getVisibility());
        assertEquals(View.GONE, item(row, 0).findViewById(R.id.iv_selector).getVisibility());
        // The dismissal may finish through posted work, so the looper is idled before the dialog
        // is checked.
        dialog.findViewById(R.id.rl_dissmiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, luZhi.findViewById(R.id.rl_bottome).getVisibility());
    }

    @Test
    public void countdownAutoStop() {
        Activity luZhi = openRecorder("10003");
        TextView digits = luZhi.findViewById(R.id.tv_animotion);
        click(luZhi, R.id.ll_jiShi);
        assertEquals(View.GONE, luZhi.findViewById(R.id.rl_bottome).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DaoJiShiDialog);
        ((SeekBar) dialog.findViewById(R.id.sb_shiChang)).setProgress(5);
        assertEquals("拍到 5 秒自动暂停", ((TextView) dialog.findViewById(R.id.tv_shiChang)).getText().toString());
        dialog.findViewById(R.id.tv_start).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, luZhi.findViewById(R.id.rl_bottome).getVisibility());
        // The wait covers each digit of the 3, 2, 1 countdown in tv_animotion in turn.
        for (String n : new String[]{"3", "2", "1"}) {
            until(() -> n.equals(digits.getText().toString()));
        }
        until(() -> digits.getVisibility() == View.GONE);
        View delete = luZhi.findViewById(R.id.iv_delete);
        // This polls in 100 ms steps, for at most 8000 ms, until recording stops on its own and
        // iv_delete appears.
        for (int t = 0; t < 8000 && delete.getVisibility() != View.VISIBLE; t += 100) {
            pass(100);
        }
        // Recording stopped at the 5 s limit, so the bar reads between 5000 and 5099.
        near(5000, progress(luZhi));
        assertEquals(View.VISIBLE, luZhi.findViewById(R.id.iv_sure).getVisibility());
        // One more idle second adds nothing, which shows recording is paused rather than still
        // running.
        pass(1000);
        near(5000, progress(luZhi));
        // from the pause the countdown resumes the recording, and the next tap pauses it again
        int before = progress(luZhi);
        click(luZhi, R.id.ll_jiShi);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        until(() -> digits.getVisibility() == View.VISIBLE);
        until(() -> digits.getVisibility() == View.GONE);
        pass(1000);
        click(luZhi, R.id.tv_luZhi);
        assertEquals(View.VISIBLE, delete.getVisibility());
        int paused = progress(luZhi);
        // At least 900 ms was added: the 1000 ms that passed, less one 100 ms step of slack.
        assertTrue(paused >= before + 900);
        pass(1000);
        assertEquals(paused, progress(luZhi));
    }

    @Test
    public void deleteSegmentAndDiscard() {
        Activity luZhi = openRecorder("10003");
        // Two parts of 2000 ms and 3000 ms add up to about 5000.
        record(luZhi, 2000);
        record(luZhi, 3000);
        near(5000, progress(luZhi));
        // Confirming LuZhiDialog removes only the last part, so the bar drops back to about 2000
        // and delete stays available.
        click(luZhi, R.id.iv_delete);
        confirm(LuZhiDialog.class, R.id.tv_sure);
        near(2000, progress(luZhi));
        assertEquals(View.VISIBLE, luZhi.findViewById(R.id.iv_delete).getVisibility());
        // Deleting the only remaining part brings the bar to 0 and hides both iv_delete and
        // iv_sure.
        click(luZhi, R.id.iv_delete);
        confirm(LuZhiDialog.class, R.id.tv_sure);
        near(0, progress(luZhi));
        assertEquals(View.GONE, luZhi.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, luZhi.findViewById(R.id.iv_sure).getVisibility());
        record(luZhi, 1000);
        // With a 1000 ms part recorded, iv_close asks through QuitLuZhiDialog. Cancel keeps the
        // activity open and confirm finishes it.
        click(luZhi, R.id.iv_close);
        confirm(QuitLuZhiDialog.class, R.id.tv_cancle);
        assertFalse(luZhi.isFinishing());
        click(luZhi, R.id.iv_close);
        confirm(QuitLuZhiDialog.class, R.id.tv_sure);
        assertTrue(luZhi.isFinishing());
    }

    @Test
    public void publishAndSaveDraft() throws Exception {
        // A fresh user has no earlier uploads, so the pending list checked at the end should hold
        // exactly this one.
        String userid = newUser();
        Activity luZhi = openRecorder(userid);
        record(luZhi, 6000);
        click(luZhi, R.id.iv_sure);
        Activity upload = follow(luZhi);
        assertTrue(((ImageView) upload.findViewById(R.id.iv_coverPath)).getDrawable() != null);
        // A draft leaves a non-empty file under external storage in evrovia/caogao, with the same
        // name as the video in the url extra.
        click(upload, R.id.tv_caoGao);
        assertEquals("已保存到草稿", toast());
        File draft = new File(Environment.getExternalStorageDirectory(), "evrovia/caogao/"
                + new File(upload.getIntent().getStringExtra("url")).getName());
        assertTrue(draft.length() > 0);
        // A title of only a space is refused, and ll_progress stays hidden.
        type(upload, R.id.et_title, " ");
        click(upload, R.id.tv_faBu);
        until(() -> "请输入标题并上传视频".equals(toast()));
        assertEquals(View.GONE, upload.findViewById(R.id.ll_progress).getVisibility());
        // With a real title, the upload runs until the activity finishes. After that the recorder
        // behind it is reset, with the bar at 0 and iv_sure hidden.
        type(upload, R.id.et_title, "第一次拍的视频");
        click(upload, R.id.tv_faBu);
        until(upload::isFinishing);
        assertEquals("发布成功，请等待审核", toast());
        assertEquals(View.GONE, upload.findViewById(R.id.ll_progress).getVisibility());
        near(0, progress(luZhi));
        assertEquals(View.GONE, luZhi.findViewById(R.id.iv_sure).getVisibility());
        // The my tab's iv_video0 opens DaiShenActivity. settle lets its rows lay out before the
        // title of row 0 is read.
        click(main, R.id.rb_my);
        click(main, R.id.iv_video0);
        Activity daiShen = follow(main);
        assertTrue(daiShen instanceof DaiShenActivity);
        RecyclerView list = daiShen.findViewById(R.id.rv_daiShen);
        until(() -> list.getAdapter().getItemCount() == 1);
        settle(100);
        assertEquals("第一次拍的视频", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_daishen)).getText().toString());
    }

    @Test
    public void editVideo() {
        // The activity is started directly with no extras, so no cover is passed in.
        Activity teXiao = start(VideoTeXiaoActivity.class);
        click(teXiao, R.id.ll_sound);
        Dialog sound = ShadowDialog.getLatestDialog();
        assertTrue(sound instanceof SoundDialog);
        ((SeekBar) sound.findViewById(R.id.sb_yuanSheng)).setProgress(50);
        sound.findViewById(R.id.tv_sure_sound).performClick();
        assertFalse(sound.isShowing());
        // The filter button reuses MeiYanDialog.
        click(teXiao, R.id.ll_lvJing);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MeiYanDialog);
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView covers = teXiao.findViewById(R.id.rv_fengMian);
        // a cover picked and not confirmed is not saved, so the given cover goes on
        click(teXiao, R.id.ll_fengMian);
        settle(200);
        // Child 1 is picked here, and the cancel that follows throws the pick away, so coverPath
        // stays null.
        covers.getChildAt(1).performClick();
        click(teXiao, R.id.tv_cancle);
        click(teXiao, R.id.tv_nextStep);
        assertNull(next(teXiao).getStringExtra("coverPath"));
        List<String> saved = new ArrayList<>();
        // each newly saved cover is the one handed on, however the folder lists its files
        for (int n = 1; n <= 4; n++) {
            // Each round enters cover mode, which hides rl_top, shows rl_sure and lists 7 covers.
            click(teXiao, R.id.ll_fengMian);
            assertEquals(View.GONE, teXiao.findViewById(R.id.rl_top).getVisibility());
            assertEquals(View.VISIBLE, teXiao.findViewById(R.id.rl_sure).getVisibility());
            settle(200);
            assertEquals(7, covers.getAdapter().getItemCount());
            // Round n picks child n + 1, so rounds 1 to 4 pick children 2 to 5, each different
            // from the cancelled pick at 1.
            covers.getChildAt(n + 1).performClick();
            settle(100);
            assertEquals(View.VISIBLE, covers.getChildAt(n + 1).findViewById(R.id.iv_selector).getVisibility());
            click(teXiao, R.id.tv_sure);
            assertEquals(View.VISIBLE, teXiao.findViewById(R.id.rl_top).getVisibility());
            assertEquals(View.GONE, teXiao.findViewById(R.id.rl_sure).getVisibility());
            // Each confirm adds one file directly inside evrovia, so round n counts n files. The
            // one path not yet in saved is the new cover, and get() fails the test if there is
            // none.
            File[] files = new File(Environment.getExternalStorageDirectory(), "evrovia").listFiles(File::isFile);
            assertEquals(n, files.length);
            String newest = Arrays.stream(files).map(File::getAbsolutePath).filter(f -> !saved.contains(f)).findFirst().get();
            saved.add(newest);
            click(teXiao, R.id.tv_nextStep);
            Intent intent = next(teXiao);
            assertEquals(UploadVideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(newest, intent.getStringExtra("coverPath"));
        }
    }

    @Test
    public void recorderRules() {
        loginAs("10003");
        main = start(MainActivity.class);
        click(main, R.id.iv_luZhi);
        Activity acp = follow(main);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(acp).getAction());
        // Request code 1 is answered with CAMERA denied: a toast reports the refusal and no
        // further activity starts.
        acp.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("被拒绝", toast());
        assertNull(next(main));

        Activity luZhi = openRecorder("10003");
        // 3000 ms is too short to confirm: the tap only shows a toast, opens nothing and keeps the
        // recorder open.
        record(luZhi, 3000);
        click(luZhi, R.id.iv_sure);
        assertEquals("时间太短了，在录制一会吧~", toast());
        assertNull(next(luZhi));
        assertFalse(luZhi.isFinishing());
    }

    @Test
    public void publishRules() {
        loginAs("10003");
        // The upload screen is started with no video, so the only input is the title typed below.
        Activity upload = start(UploadVideoActivity.class);
        // With an empty title, the first check refuses the tap before anything is sent.
        click(upload, R.id.tv_faBu);
        assertEquals("请输入标题", toast());
        type(upload, R.id.et_title, "没有视频");
        // The second quick tap arrives while the first request is still running, and it is
        // answered with the busy toast.
        click(upload, R.id.tv_faBu);
        click(upload, R.id.tv_faBu);
        assertEquals("正在上传请稍后...", toast());
        // Once the first request ends, a different non-empty toast replaces the busy one.
        until(() -> !"正在上传请稍后...".equals(toast()));
        assertTrue(toast().length() > 0);
        // After a reset, a tap shows nothing at once and its result comes later and is not the
        // busy toast, so the earlier request had ended the busy state.
        ShadowToast.reset();
        click(upload, R.id.tv_faBu);
        assertNull(toast());
        until(() -> toast() != null);
        assertNotEquals("正在上传请稍后...", toast());
        assertFalse(upload.isFinishing());
        // The app is pointed at local port 1, where the test expects no server, and the test waits
        // until OkGo's client has no running calls.
        System.setProperty("evrovia.server", "http://127.0.0.1:1");
        click(upload, R.id.tv_faBu);
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle(100);
        // server() is called before the last tap. A tap then shows no toast straight away, so the
        // failed request did not leave the busy toast answering new taps.
        server();
        ShadowToast.reset();
        click(upload, R.id.tv_faBu);
        assertNull(toast());
    }

    @Test
    public void recordInTab() {
        loginAs("10003");
        main = start(MainActivity.class);
        VideoFragment tab = new VideoFragment();
        // The fragment is added to ll_container with commitNow, so its views exist before the
        // clicks.
        main.getSupportFragmentManager().beginTransaction().add(R.id.ll_container, tab).commitNow();
        // The sequence records for 1500 ms, pauses, resumes, and then waits up to 8000 ms of
        // settle time for iv_sure.
        click(main, R.id.tv_luZhi);
        settle(1500);
        click(main, R.id.tv_luZhi);
        click(main, R.id.tv_luZhi);
        View sure = main.findViewById(R.id.iv_sure);
        for (int t = 0; t < 8000 && sure.getVisibility() != View.VISIBLE; t += 100) {
            settle(100);
        }
        assertEquals(View.VISIBLE, sure.getVisibility());
        // leaving the tab ends the tick thread and the recording
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // If the count of run: log lines stays the same over 1500 ms, no ticks happened after the
        // fragment was removed.
        long ticks = ticks();
        settle(1500);
        assertEquals(ticks, ticks());
        // Once the fragment is gone, the test expects startRecord on the shared TXUGCRecord
        // instance to return 0.
        assertEquals(0, TXUGCRecord.getInstance(main).startRecord());
    }

    private static long ticks() {
        // This counts the VideoFragment log lines that start with run:, one for each tick that
        // logged.
        return ShadowLog.getLogsForTag("VideoFragment").stream().filter(l -> l.msg.startsWith("run:")).count();
    }

    /**
     * This logs in as userid, grants all of PERMISSIONS so no request screen appears, starts
     * MainActivity, stores it in main and returns the recorder opened by iv_luZhi.
     */
    private Activity openRecorder(String userid) {
        loginAs(userid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        main = start(MainActivity.class);
        click(main, R.id.iv_luZhi);
        Activity luZhi = follow(main);
        assertTrue(luZhi instanceof LuZhiVideoActivity);
        return luZhi;
    }

    /** Records one part of the given length and pauses. */
    private static void record(Activity luZhi, long millis) {
        click(luZhi, R.id.tv_luZhi);
        pass(millis);
        click(luZhi, R.id.tv_luZhi);
    }

    /** Lets recording time pass on the main looper clock. */
    private static void pass(long millis) {
        // idleFor moves the clock and runs everything that falls due within that time, including
        // repeated ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void confirm(Class<? extends Dialog> cls, int id) {
        // This checks that the newest dialog is a showing cls and clicks button id. It then idles
        // the looper so any posted dismissal runs before checking that the dialog closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(cls.isInstance(dialog) && dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Recording time is counted in 100 ms steps from the tap. */
    private static void near(int expected, int actual) {
        // The check accepts actual from expected to expected + 99. For example, near(3000, 3050)
        // passes, while 3100 or 2999 fail.
        assertTrue(expected + " ~ " + actual, actual >= expected && actual < expected + 100);
    }

    private static int progress(Activity luZhi) {
        // This reads the recording bar progressbar_luzhi, which the tests treat as milliseconds
        // recorded.
        return ((ProgressBar) luZhi.findViewById(R.id.progressbar_luzhi)).getProgress();
    }

    /** The list item at position, laid out in a wide strip (a dialog's list gets no layout pass here). */
    private static View item(RecyclerView list, int position) {
        // The exact 10000 px width leaves room for the holder at position to be bound.
        // findViewHolderForAdapterPosition returns null for an unbound position, and .itemView
        // would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 10000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(Activity luZhi) {
        // getCreatedFromResId gives the drawable resource behind the current flash icon, which
        // lets the test compare it with R.drawable ids.
        return shadowOf(((ImageView) luZhi.findViewById(R.id.iv_shanGuang)).getDrawable()).getCreatedFromResId();
    }

    /** Signs a fresh phone number up through the server's SMS login; returns its userid. */
    private String newUser() throws Exception {
        // The number is 1362 followed by seven digits from nanoTime mod 10^7, zero-padded. For
        // example, nanoTime ending in 0012345 gives 13620012345.
        String mobile = String.format("1362%07d", System.nanoTime() % 10000000);
        // The send-SMS call returns a token in data.smscode, while the code itself comes from
        // backend().smsCode. The login request passes both.
        String token = JsonParser.parseString(get("plus/App_sendsms.ashx?dopost=LoginSms&mobile=" + mobile))
                .getAsJsonObject().getAsJsonObject("data").get("smscode").getAsString();
        String code = backend().smsCode(mobile);
        String json = get("v1/user/AppLogin.ashx?dopost=UserLoginBySms&mobile=" + mobile + "&smscode=" + token + "&smscode2=" + code);
        // The userid is read from the first element of the response's data array.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data").get(0)
                .getAsJsonObject().get("userid").getAsString();
    }

    private String get(String path) throws Exception {
        // try-with-resources closes the stream. The \A delimiter makes Scanner return the whole
        // UTF-8 body as one token, and an empty body would make next() throw
        // NoSuchElementException.
        try (InputStream in = new URL(backend().getUrl() + "/api/" + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
