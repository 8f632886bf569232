/*
 * Exercises the wealth centre, its ledgers and the main navigation with Robolectric. Most tests
 * log in through main(), reach the wealth centre from the My tab and open a screen. They wait on a
 * RecyclerView adapter with list() before reading row texts through row(). Two tests wrap OkGo's
 * OkHttp client in an interceptor that records the page parameter of ledger requests. Screen
 * content is checked with shown(), while sensor, vibrator and key input go through Robolectric
 * shadows and dispatchKeyEvent.
 */
package evrovia.app;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import evrovia.app.activity.ChongZhiActivity;
import evrovia.app.activity.DuiHuanActivity;
import evrovia.app.activity.JiFenActivity;
import evrovia.app.activity.JinBiActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.MyBonusActivity;
import evrovia.app.activity.ShakeRedPackageActivity;
import evrovia.app.activity.WealthCenterActivity;
import evrovia.app.activity.zhuanZhangHistoryActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.fragment.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wealth centre, its four ledgers, redeem, bonus, shake for a red packet, the bottom
 * tabs, Home and Follow sub-pages, the message tab and leaving the app. Seed user 10001 (小明) is
 * only read here.
 */
public class WealthNavTest extends AppTest {

    /**
     * Waits on the points field. Once it is filled, the bonus and red-packet fields are expected
     * to be filled too. The money grid must hold six tiers, the first titled in points and the
     * last priced at 24000.00.
     */
    @Test
    public void wealthCentreShowsBalancesAndTiers() {
        Activity w = wealth(main());
        assertTrue(w instanceof WealthCenterActivity);
        assertEquals("财富中心", text(w, R.id.tv_title));
        until(() -> "100.00".equals(text(w, R.id.tv_jiFen)));
        assertEquals("20.00", text(w, R.id.tv_jiangJin));
        assertEquals("5.00", text(w, R.id.tv_hongBao));
        RecyclerView rv = list(w, R.id.rv_yuE, 6);
        assertEquals("100积分", row(rv, 0, R.id.tv_title_wealth));
        assertEquals("￥24000.00", row(rv, 5, R.id.tv_money));
    }

    /**
     * The coin tab must hide the money grid, the recharge button and the red-packet row and show
     * the coin block. Switching back must reverse each of those.
     */
    @Test
    public void moneyAndCoinTabsSwitchGrids() {
        Activity w = wealth(main());
        click(w, R.id.rb_wealth_jinBi);
        assertFalse(w.findViewById(R.id.rv_yuE).isShown());
        assertFalse(w.findViewById(R.id.tv_chongZhi).isShown());
        assertFalse(w.findViewById(R.id.ll_hongBao).isShown());
        assertTrue(w.findViewById(R.id.ll_jinBi).isShown());
        RecyclerView rv = list(w, R.id.rv_jinBi, 3);
        assertTrue(rv.isShown());
        assertEquals("130金币", row(rv, 0, R.id.tv_title_wealth));
        assertEquals("￥500.00", row(rv, 2, R.id.tv_money));
        click(w, R.id.rb_wealth_jinE);
        assertTrue(w.findViewById(R.id.rv_yuE).isShown());
        assertTrue(w.findViewById(R.id.tv_chongZhi).isShown());
        assertTrue(w.findViewById(R.id.ll_hongBao).isShown());
        assertFalse(rv.isShown());
        assertFalse(w.findViewById(R.id.ll_jinBi).isShown());
    }

    /**
     * In the points ledger, spending shows a minus and income a plus, both before the currency
     * sign.
     */
    @Test
    public void pointsHistory() {
        Activity a = ledger(R.id.rl_jiFen, JiFenActivity.class, "积分记录");
        RecyclerView rv = list(a, R.id.rv_jiFen, 2);
        assertEquals("[积分]观看课程", row(rv, 0, R.id.tv_title));
        assertEquals("完成", row(rv, 0, R.id.tv_status));
        assertEquals("-￥5.00", row(rv, 0, R.id.tv_money));
        assertEquals("+￥10.00", row(rv, 1, R.id.tv_money));
        assertEquals("2024-05-01 12:00", row(rv, 1, R.id.tv_pay_time));
    }

    /**
     * Coin rows are expected to show a plain count for income (+10) but a currency sign for
     * spending (-￥20).
     */
    @Test
    public void coinHistory() {
        Activity a = ledger(R.id.rl_jiBi, JinBiActivity.class, "金币记录");
        RecyclerView rv = list(a, R.id.rv_jinBi, 3);
        assertEquals("签到奖励", row(rv, 0, R.id.tv_title));
        assertEquals("+10", row(rv, 0, R.id.tv_money));
        assertEquals("-￥20", row(rv, 1, R.id.tv_money));
        assertEquals("2024-05-04 18:00", row(rv, 2, R.id.tv_pay_time));
    }

    @Test
    public void rechargeHistory() {
        Activity a = ledger(R.id.rl_chongZhi, ChongZhiActivity.class, "充值记录");
        RecyclerView rv = list(a, R.id.rv_chongZhi, 2);
        assertEquals("[支付宝]", row(rv, 0, R.id.tv_title));
        assertEquals("+100.00", row(rv, 0, R.id.tv_money));
        assertEquals("2024-04-15 09:30", row(rv, 1, R.id.tv_pay_time));
    }

    /**
     * Each transfer row carries a prefixed time, the amount, and the names of both sides in
     * separate fields.
     */
    @Test
    public void transferHistory() {
        Activity a = ledger(R.id.rl_zhuanZhang, zhuanZhangHistoryActivity.class, "转账记录");
        RecyclerView rv = list(a, R.id.rv_zhuanZhang, 2);
        assertEquals("时间：2024-05-05 11:00", row(rv, 0, R.id.tv_title));
        assertEquals("50.00", row(rv, 0, R.id.tv_money_zhuanzhang));
        assertEquals("小红", row(rv, 0, R.id.tv_money_zhuanChu));
        assertEquals("小刚", row(rv, 1, R.id.tv_money_zhuanRu));
    }

    /**
     * After a first page of 2 rows, pulling up must not request another page. So only page "1" is
     * recorded and the adapter stays at 2 items.
     */
    @Test
    public void loadMoreEndsAfterShortPage() {
        // The interceptor may run on an OkHttp thread while the test reads the list, hence a
        // thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    if (chain.request().url().encodedPath().endsWith("ajax_logmoney.ashx")) {
                        asked.add(chain.request().url().queryParameter("page"));
                    }
                    return chain.proceed(chain.request());
                }).build());
        Activity a = ledger(R.id.rl_jiFen, JiFenActivity.class, "积分记录");
        RecyclerView rv = list(a, R.id.rv_jiFen, 2);
        pullUp(a.findViewById(R.id.sRefreshLayout));
        settle(500);
        assertEquals(List.of("1"), asked);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /**
     * The first transfer request fails with an IOException thrown by the interceptor. A pull-up
     * after that must ask for the same page again and this time load the 2 rows.
     */
    @Test
    public void transferPageAskedAgainAfterFailure() {
        List<String> asked = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // add always returns true for a list, so the test reduces to a path match and being
            // the first recorded request. Only the first call throws; later ones proceed.
            if (chain.request().url().encodedPath().endsWith("ajax_zhuanzhang.ashx")
                    && asked.add(chain.request().url().queryParameter("page")) && asked.size() == 1) {
                throw new IOException("网络断开");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity a = ledger(R.id.rl_zhuanZhang, zhuanZhangHistoryActivity.class, "转账记录");
            until(() -> asked.size() == 1);
            settle(200);
            pullUp(a.findViewById(R.id.sRefreshLayout));
            list(a, R.id.rv_zhuanZhang, 2);
            // Transfer pages start at "0", unlike the points ledger whose first request carried
            // "1". Both requests asked for "0", so the failed page was not skipped.
            assertEquals(List.of("0", "0"), asked);
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /**
     * The accelerometer is added to the shadow SensorManager before the screen opens, so it is
     * present when the screen looks for one. The first reading (10, -16, 9.8) must not trigger
     * anything. The second (2, -18, 9.8) must toast and make the vibrator run for 300 ms.
     */
    @Test
    public void shakeForRedPacket() {
        SensorManager sm = (SensorManager) MyApplication.context.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        MainActivity m = main();
        click(m, R.id.rb_my);
        click(m, R.id.rl_hongBao);
        Activity s = follow(m);
        assertTrue(s instanceof ShakeRedPackageActivity);
        assertTrue(shown(s, "摇一摇手机，抢红包"));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acc).setValues(new float[]{10f, -16f, 9.8f}).build());
        settle(100);
        // A null latest toast means no toast at all has been shown so far in this test.
        assertNull(toast());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acc).setValues(new float[]{2f, -18f, 9.8f}).build());
        assertEquals("摇一摇", toast());
        Vibrator v = (Vibrator) MyApplication.context.getSystemService(Context.VIBRATOR_SERVICE);
        until(() -> shadowOf(v).getMilliseconds() == 300);
    }

    /**
     * Each tab must hide the content of the one before it. Returning to Home must show the very
     * same ViewPager instance, so the home view is kept rather than rebuilt.
     */
    @Test
    public void bottomTabsSwitchFragments() {
        MainActivity m = main();
        assertTrue(shown(m, "演说力"));
        click(m, R.id.rb_guanzhe);
        assertTrue(shown(m, "暂无关注的演说"));
        assertFalse(shown(m, "演说力"));
        click(m, R.id.rb_message);
        assertTrue(shown(m, "暂无消息"));
        assertFalse(shown(m, "暂无关注的演说"));
        click(m, R.id.rb_my);
        until(() -> "小明".equals(text(m, R.id.tv_userName)));
        assertTrue(shown(m, "财富中心"));
        assertFalse(shown(m, "暂无消息"));
        View home = m.findViewById(R.id.viewpager_home);
        click(m, R.id.rb_home);
        assertTrue(shown(m, "演说力"));
        assertFalse(shown(m, "财富中心"));
        assertSame(home, m.findViewById(R.id.viewpager_home));
    }

    /**
     * Builds MainActivity through a controller so it can be recreated. The Follow tab must survive
     * recreation. Home must then exist as exactly one HomeFragment, with its list loaded to 10
     * items. The finally block drives the controller through pause, stop and destroy.
     */
    @Test
    public void recreatedMainKeepsOneFragmentPerTab() {
        loginAs("10001");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            click(c.get(), R.id.rb_guanzhe);
            MainActivity m = c.recreate().get();
            // Runs work posted to the main looper during recreation before the shown content is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(m, "暂无关注的演说"));
            click(m, R.id.rb_home);
            assertTrue(shown(m, "演说力"));
            assertFalse(shown(m, "暂无关注的演说"));
            until(() -> ((RecyclerView) m.findViewById(R.id.rv)).getAdapter().getItemCount() == 10);
            assertTrue(m.findViewById(R.id.rv).isShown());
            int homes = 0;
            for (Fragment f : m.getSupportFragmentManager().getFragments()) {
                homes += f instanceof HomeFragment ? 1 : 0;
            }
            assertEquals(1, homes);
        } finally {
            c.pause().stop().destroy();
        }
    }

    /**
     * Radios and pages are linked both ways: power is page 0, video page 1 and classroom page 2. A
     * click moves the pager, and a page change checks the matching radio and unchecks the others.
     */
    @Test
    public void homeSubPagesFollowRadiosAndSwipes() {
        MainActivity m = main();
        ViewPager vp = m.findViewById(R.id.viewpager_home);
        assertEquals(0, vp.getCurrentItem());
        click(m, R.id.rb_home_classroom);
        assertEquals(2, vp.getCurrentItem());
        click(m, R.id.rb_home_video);
        assertEquals(1, vp.getCurrentItem());
        vp.setCurrentItem(0);
        assertTrue(((RadioButton) m.findViewById(R.id.rb_home_power)).isChecked());
        vp.setCurrentItem(2);
        assertTrue(((RadioButton) m.findViewById(R.id.rb_home_classroom)).isChecked());
        assertFalse(((RadioButton) m.findViewById(R.id.rb_home_video)).isChecked());
    }

    /**
     * The follow pager uses the same radio-to-page link as Home. The bonus and redeem screens,
     * opened from the wealth centre, must show their empty-state texts.
     */
    @Test
    public void staticScreensOpen() {
        MainActivity m = main();
        click(m, R.id.rb_guanzhe);
        ViewPager vp = m.findViewById(R.id.viewpager_guanZhu);
        click(m, R.id.rb_class_guanZhu);
        assertEquals(2, vp.getCurrentItem());
        assertTrue(shown(m, "暂无关注的课堂"));
        vp.setCurrentItem(1);
        assertTrue(((RadioButton) m.findViewById(R.id.rb_video_guanZhu)).isChecked());
        assertTrue(shown(m, "暂无关注的视频"));
        click(m, R.id.rb_message);
        assertTrue(shown(m, "暂无消息"));
        Activity w = wealth(m);
        click(w, R.id.rl_hongBao);
        Activity bonus = follow(w);
        assertTrue(bonus instanceof MyBonusActivity);
        assertTrue(shown(bonus, "暂无红包"));
        click(w, R.id.rl_duiHuan);
        Activity redeem = follow(w);
        assertTrue(redeem instanceof DuiHuanActivity);
        assertTrue(shown(redeem, "暂无可兑换的商品"));
    }

    /**
     * The first back only toasts. After 2100 ms the two-second window has passed, so the second
     * back counts as a new first press: it toasts again without finishing. The third press comes
     * 1500 ms later, inside the window, and finishes the activity.
     */
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity m = main();
        back(m);
        assertEquals("再按一次退出程序", toast());
        assertFalse(m.isFinishing());
        settle(2100);
        back(m);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
        settle(1500);
        back(m);
        assertTrue(m.isFinishing());
    }

    private MainActivity main() {
        loginAs("10001");
        return start(MainActivity.class);
    }

    private Activity wealth(MainActivity m) {
        click(m, R.id.rb_my);
        click(m, R.id.rl_caifu);
        return follow(m);
    }

    /**
     * Starts a fresh MainActivity on each call. It checks the exact class, not a subclass, and the
     * title before returning the ledger.
     */
    private Activity ledger(int rl, Class<?> cls, String title) {
        Activity w = wealth(main());
        click(w, rl);
        Activity a = follow(w);
        assertEquals(cls, a.getClass());
        assertEquals(title, text(a, R.id.tv_title));
        return a;
    }

    /**
     * Waits until the adapter reports n items, then settles 100 ms so rows get laid out. row()
     * needs those view holders to exist.
     */
    private static RecyclerView list(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        until(() -> rv.getAdapter().getItemCount() == n);
        settle(100);
        return rv;
    }

    private static String row(RecyclerView rv, int pos, int id) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // reading a row off screen throws a NullPointerException here.
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    /**
     * Requires the whole text to match and isShown to hold, so a text inside a hidden tab does not
     * count. The search stops at the first match.
     */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shown(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dispatches a down and then an up event for the back key, as one hardware press produces.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
