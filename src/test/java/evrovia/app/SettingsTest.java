/*
 * Drives the settings screen under Robolectric. Each test logs in, either as the seed account
 * through seedLogin or as an account newUser has just registered, then reaches SetActivity from
 * the My tab through openSet. It then taps rows and checks dialogs, toasts, stored preferences and
 * the backend returned by backend(). The update tests raise the server version and set it back to
 * 1.0 in finally, so that later tests still see no pending update. freshPhone builds each new
 * number from the clock and a class-wide counter.
 */
package evrovia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.RadioButton;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import evrovia.app.activity.ChangePhoneActivity;
import evrovia.app.activity.LoginActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.RegisterAcitivity;
import evrovia.app.activity.SetActivity;
import evrovia.app.activity.WebActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen (log out, change password, change phone, version and account
 * numbers, update check, about us). Seed user 10003 (小刚) is only read here; the password and
 * phone changes use users this class registers itself.
 */
public class SettingsTest extends AppTest {

    /**
     * Raised by freshPhone on every call. Because it is static, it keeps counting across the test
     * methods in this class, so two phones made in the same run differ in their last four digits
     * even when the time part repeats.
     */
    private static int xuHao;

    /**
     * Checks both buttons of the log-out dialog. Cancel must close the dialog and leave userid
     * stored. Confirm must finish SetActivity, remove userid from preferences and put MainActivity
     * back on the home tab. After that, the My tab must start LoginActivity instead of the
     * profile.
     */
    @Test
    public void logOut() {
        seedLogin();
        MainActivity main = start(MainActivity.class);
        SetActivity set = openSet(main);
        click(set, R.id.tv_quitLogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10003", sp("userid"));
        click(set, R.id.tv_quitLogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        until(set::isFinishing);
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        click(main, R.id.rb_my);
        // next(main) gives the intent that MainActivity started; when no one is logged in, a tap
        // on My must lead to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * Works on a freshly registered account so the seed password is never touched. Success must
     * close both the password screen and SetActivity and drop the stored login. Afterwards the old
     * password 123456 must be refused and the new one 654321 must log in.
     */
    @Test
    public void changePassword() {
        String phone = newUser();
        SetActivity set = openSet(start(MainActivity.class));
        click(set, R.id.rl_changePW);
        Activity pw = follow(set);
        assertEquals("修改密码", text(pw, R.id.tv_title));
        type(pw, R.id.et_pw_old, "123456");
        type(pw, R.id.et_pw_new, "654321");
        type(pw, R.id.et_pw_newAgain, "654321");
        click(pw, R.id.tv_sureChange);
        until(pw::isFinishing);
        assertTrue(set.isFinishing());
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));
        Activity login = follow(pw);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pw, "123456");
        click(login, R.id.tv_login);
        until(() -> "密码错误".equals(toast()));
        type(login, R.id.et_login_pw, "654321");
        click(login, R.id.tv_login);
        until(login::isFinishing);
        assertTrue(SPUtils.contains(MyApplication.context, "userid"));
        // The new password must not appear verbatim in any query the backend recorded.
        assertFalse(backend().queries().contains("654321"));
    }

    /**
     * Walks the client checks in the order the screen tests them, each failing one hiding the
     * later ones. A 5-character old password comes first, then an empty new password, then a
     * 5-character repeat. The first three toasts are asserted straight after the click, while the
     * wrong old password and the mismatched repeat are awaited with until. The screen must stay
     * open and the seed login unchanged.
     */
    @Test
    public void changePasswordRules() {
        seedLogin();
        SetActivity set = openSet(start(MainActivity.class));
        click(set, R.id.rl_changePW);
        Activity pw = follow(set);
        // "12345" has five characters, so this trips the first check even though both new-password
        // fields are valid.
        type(pw, R.id.et_pw_old, "12345");
        type(pw, R.id.et_pw_new, "654321");
        type(pw, R.id.et_pw_newAgain, "654321");
        assertToast(pw, R.id.tv_sureChange, "请输入原密码");
        type(pw, R.id.et_pw_old, "123456");
        type(pw, R.id.et_pw_new, "");
        assertToast(pw, R.id.tv_sureChange, "请输入新密码");
        type(pw, R.id.et_pw_new, "654321");
        type(pw, R.id.et_pw_newAgain, "65432");
        assertToast(pw, R.id.tv_sureChange, "请再次输入原密码");
        type(pw, R.id.et_pw_old, "999999");
        type(pw, R.id.et_pw_newAgain, "654321");
        click(pw, R.id.tv_sureChange);
        until(() -> "原密码错误".equals(toast()));
        type(pw, R.id.et_pw_old, "123456");
        // The old password is now correct and both new fields have six characters, so only the
        // mismatch between 654321 and 654322 is left to reject.
        type(pw, R.id.et_pw_newAgain, "654322");
        click(pw, R.id.tv_sureChange);
        until(() -> "两次密码输入不一致".equals(toast()));
        assertFalse(pw.isFinishing());
        assertEquals("10003", sp("userid"));
    }

    /**
     * Requests a code for a second fresh number and types the code the backend recorded for it.
     * Success must finish the screen, store the new number under mobile and keep the same userid,
     * so the change edits the account rather than creating one.
     */
    @Test
    public void changePhone() {
        newUser();
        String userid = sp("userid");
        Activity phone = openChangePhone();
        String newPhone = freshPhone();
        type(phone, R.id.et_phone, newPhone);
        click(phone, R.id.tv_getCode);
        until(() -> backend().smsCode(newPhone) != null);
        settle(500);
        type(phone, R.id.et_code, backend().smsCode(newPhone));
        click(phone, R.id.tv_change);
        until(phone::isFinishing);
        assertEquals(newPhone, sp("mobile"));
        assertEquals(userid, sp("userid"));
    }

    /**
     * A 10-digit number must be refused by both buttons without any request. 13800000002 must be
     * turned down as already in use, and a 5-digit code is refused by the client. A six-digit code
     * that differs from the real one must be rejected after the request, and the seed's stored
     * mobile must stay 13800000003.
     */
    @Test
    public void changePhoneRules() {
        seedLogin();
        Activity phone = openChangePhone();
        assertEquals("修改手机号", text(phone, R.id.tv_title));
        type(phone, R.id.et_phone, "1380000000");
        assertToast(phone, R.id.tv_getCode, "请输入正确的手机号");
        assertToast(phone, R.id.tv_change, "请输入正确的手机号");
        type(phone, R.id.et_phone, "13800000002");
        click(phone, R.id.tv_getCode);
        until(() -> "该手机号已被使用".equals(toast()));
        String newPhone = freshPhone();
        type(phone, R.id.et_phone, newPhone);
        click(phone, R.id.tv_getCode);
        until(() -> backend().smsCode(newPhone) != null);
        settle(500);
        type(phone, R.id.et_code, "12345");
        assertToast(phone, R.id.tv_change, "请输入正确的验证码");
        String code = backend().smsCode(newPhone);
        // Picks a six-digit code that is sure to be wrong: if the real code happens to be 111111
        // it sends 222222, and otherwise 111111.
        type(phone, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        click(phone, R.id.tv_change);
        until(() -> "验证码错误".equals(toast()));
        assertFalse(phone.isFinishing());
        assertEquals("13800000003", sp("mobile"));
    }

    /**
     * The two account numbers must equal the mid and userid values that seedLogin stored.
     */
    @Test
    public void versionAndNumbers() {
        seedLogin();
        SetActivity set = openSet(start(MainActivity.class));
        assertEquals("设置", text(set, R.id.tv_title));
        assertEquals("当前版本1.0", text(set, R.id.tv_versionCode));
        assertEquals("880003", text(set, R.id.tv_evroViaNumber));
        assertEquals("10003", text(set, R.id.tv_vipNumber));
    }

    /**
     * Opening settings must not raise an update dialog on its own, and this is checked after
     * settle. With the server on the same version, a tap only toasts. After the server reports
     * 1.1, the tap must show the update dialog, and starting MainActivity again must show a second
     * one as well.
     */
    @Test
    public void updateCheck() {
        seedLogin();
        SetActivity set = openSet(start(MainActivity.class));
        settle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(set, R.id.rl_checkUpdata);
        until(() -> "已是最新版本".equals(toast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        backend().setVersion("1.1");
        try {
            click(set, R.id.rl_checkUpdata);
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog first = assertUpdateDialog();
            start(MainActivity.class);
            // Compared by identity, so a new dialog object must appear rather than the first one
            // being found again.
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
            assertUpdateDialog();
        } finally {
            backend().setVersion("1.0");
        }
    }

    /**
     * Sets the installed version to 1.9 and the server to 1.10. Compared as text, "1.9" sorts
     * after "1.10"; compared part by part as numbers, the minor 10 is above 9. So the dialog must
     * offer 1.10.
     */
    @Test
    public void updateCheckReadsVersionPartsAsNumbers() {
        seedLogin();
        // Robolectric's shadow package manager lets the test rewrite versionName before any
        // activity reads it.
        shadowOf(MyApplication.context.getPackageManager())
                .getInternalMutablePackageInfo(MyApplication.context.getPackageName()).versionName = "1.9";
        SetActivity set = openSet(start(MainActivity.class));
        settle(500);
        backend().setVersion("1.10");
        try {
            click(set, R.id.rl_checkUpdata);
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("是否升级到1.10版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            backend().setVersion("1.0");
        }
    }

    @Test
    public void aboutUs() {
        seedLogin();
        SetActivity set = openSet(start(MainActivity.class));
        click(set, R.id.rl_aboutUs);
        Activity web = follow(set);
        assertTrue(web instanceof WebActivity);
        assertEquals("关于我们", text(web, R.id.tv_title));
        // The WebView shadow records the last URL loaded, which must be about.html under the
        // backend's base URL.
        assertEquals(backend().getUrl() + "/about.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * With every preference cleared there is no login, so both the My tab and the iv_luZhi button
     * must route to LoginActivity.
     */
    @Test
    public void loggedOutTapsOpenLogin() {
        SPUtils.clear(MyApplication.context);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_my);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.iv_luZhi);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * On top of loginAs, stores the mid and mobile values that versionAndNumbers and
     * changePhoneRules expect for this account.
     */
    private void seedLogin() {
        loginAs("10003");
        SPUtils.put(MyApplication.context, "mid", "880003");
        SPUtils.put(MyApplication.context, "mobile", "13800000003");
    }

    /** Registers a fresh phone with password 123456 through the register screens, then logs in. */
    private String newUser() {
        String phone = freshPhone();
        Activity reg = start(RegisterAcitivity.class);
        type(reg, R.id.et_register_phone, phone);
        click(reg, R.id.tv_getCode);
        // Waits until the code request has moved the register screen on to the next activity. The
        // code is then read from the backend, not from the UI.
        until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Activity pw = follow(reg);
        type(pw, R.id.et_code_setPW, backend().smsCode(phone));
        type(pw, R.id.et_pw, "123456");
        click(pw, R.id.tv_nextStep);
        Activity name = follow(pw);
        type(name, R.id.et_name, "设置测试");
        click(name, R.id.tv_sure_name);
        until(name::isFinishing);
        // Registration ends when the name screen finishes. The test then logs in through
        // LoginActivity so that the new account's userid is stored.
        Activity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pw, "123456");
        click(login, R.id.tv_login);
        until(login::isFinishing);
        return phone;
    }

    private static String freshPhone() {
        // Gives 11 digits while the counter stays below 10000. For example, a time part of 1234
        // with a counter of 1 gives 17612340001.
        return String.format("176%04d%04d", (System.nanoTime() / 1000) % 10000, ++xuHao);
    }

    /**
     * The settings icon sits on the My tab, so that tab is selected before the icon is tapped.
     */
    private SetActivity openSet(MainActivity main) {
        click(main, R.id.rb_my);
        click(main, R.id.iv_set);
        return (SetActivity) follow(main);
    }

    private ChangePhoneActivity openChangePhone() {
        SetActivity set = openSet(start(MainActivity.class));
        click(set, R.id.rl_changePhone);
        return (ChangePhoneActivity) follow(set);
    }

    /**
     * Expects the dialog for server version 1.1, which updateCheck sets. It returns the dialog so
     * the caller can tell a later one apart.
     */
    private static AlertDialog assertUpdateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否升级到1.1版本？", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Asserts straight after the click without waiting, so it fits only checks whose toast appears
     * synchronously.
     */
    private static void assertToast(Activity a, int id, String text) {
        click(a, id);
        assertEquals(text, toast());
    }
}
