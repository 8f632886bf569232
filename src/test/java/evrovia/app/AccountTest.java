/*
 * Drives the login, SMS login, social login, registration and password reset screens under
 * Robolectric against the shared test backend, using the AppTest helpers to type, click and step
 * from screen to screen. follow starts a screen that has already been requested, and await first
 * waits for a server reply that requests it. tap reads a toast raised by a local input check, and
 * answer waits for a toast raised by the server's reply. Each test takes a fresh number from
 * phone() so accounts never clash. newUser creates accounts directly over HTTP, and sp reads what
 * the app saved as the logged-in user.
 */
package evrovia.app;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import evrovia.app.activity.BandPhoneActivity;
import evrovia.app.activity.ForgotPWActivity;
import evrovia.app.activity.LoginActivity;
import evrovia.app.activity.MainActivity;
import evrovia.app.activity.RegisterAcitivity;
import evrovia.app.activity.ShotMessageLoginActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logins, phone binding, registration, password reset, leaving the login screen. */
public class AccountTest extends AppTest {

    /**
     * Added to the clock so that two calls within the same 10 ms still give different numbers.
     */
    private static int seq;

    @Test
    public void registerThenLogInWithPassword() {
        Activity main = start(MainActivity.class);
        // With no userid stored, the my tab opens the login screen instead of switching tabs.
        click(main, R.id.rb_my);
        Activity login = follow(main);
        click(login, R.id.tv_register);
        Activity reg = follow(login);
        String phone = phone();
        type(reg, R.id.et_register_phone, phone);
        click(reg, R.id.tv_getCode);
        // The password screen opens only after the server has sent the code, so plain follow would
        // find no intent yet.
        Activity pw = await(reg);
        assertEquals("验证码已发送至 " + phone, text(pw, R.id.tv_sendPhone));
        // The code is read from the backend, as a user would read it from the SMS.
        type(pw, R.id.et_code_setPW, backend().smsCode(phone));
        type(pw, R.id.et_pw, "reg12345");
        click(pw, R.id.tv_nextStep);
        Activity name = follow(pw);
        type(name, R.id.et_name, "新用户");
        click(name, R.id.tv_sure_name);
        until(name::isFinishing);
        // Registration closes its own two screens but keeps the login screen and stores nothing,
        // so registering does not log the user in.
        assertTrue(reg.isFinishing() && pw.isFinishing());
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pw, "reg12345");
        click(login, R.id.tv_login);
        until(login::isFinishing);
        assertFalse(sp("userid").isEmpty());
        assertEquals(phone, sp("mobile"));
        assertEquals("新用户", sp("username"));
        assertEquals("reg12345", sp("userpass"));
        // The password is saved locally in userpass, yet it must never appear in the backend's
        // recorded queries.
        assertFalse(backend().queries().contains("reg12345"));
        // Logging in returns MainActivity to its home tab.
        assertTrue(onHome(main));
    }

    @Test
    public void smsLogin() {
        String phone = phone();
        // newUser names every account "tacc", which is why that name is expected at the end.
        newUser(phone, "abc12345");
        Activity main = start(MainActivity.class);
        click(main, R.id.rb_my);
        Activity login = follow(main);
        click(login, R.id.tv_messageLogin);
        Activity sms = follow(login);
        type(sms, R.id.et_login_phone, phone);
        click(sms, R.id.tv_login);
        Activity sms2 = await(sms);
        assertEquals("短信验证码已发送至 " + phone, text(sms2, R.id.tv_receive));
        // Right after sending, the resend button shows its countdown text.
        assertTrue(text(sms2, R.id.tv_getCode).startsWith("重新获取("));
        type(sms2, R.id.et_code_messageLogin, backend().smsCode(phone));
        // No button is pressed here: typing the full code on its own logs the user in.
        until(sms2::isFinishing);
        assertTrue(sms.isFinishing() && login.isFinishing());
        assertFalse(sp("userid").isEmpty());
        assertEquals(phone, sp("mobile"));
        assertEquals("tacc", sp("username"));
        assertTrue(onHome(main));
    }

    @Test
    public void socialLoginBindsPhoneThenLogsInDirectly() {
        Activity main = start(MainActivity.class);
        // The recording button also needs a login and opens the same login screen.
        click(main, R.id.iv_luZhi);
        Activity login = follow(main);
        click(login, R.id.qq_login);
        // The first QQ login waits for the server, which then sends the user to phone binding with
        // opentype "1".
        Activity band = await(login);
        assertEquals(BandPhoneActivity.class, band.getClass());
        assertEquals("1", band.getIntent().getStringExtra("opentype"));
        assertEquals("绑定手机号", text(band, R.id.tv_title));
        String phone = phone();
        type(band, R.id.et_phone, phone);
        click(band, R.id.tv_getCode);
        // Waiting until the backend holds a code, then settling, lets the app handle the send
        // reply before the code is typed.
        until(() -> backend().smsCode(phone) != null);
        settle(500);
        type(band, R.id.et_code, backend().smsCode(phone));
        click(band, R.id.tv_band);
        until(band::isFinishing);
        assertTrue(login.isFinishing());
        String userid = sp("userid");
        assertFalse(userid.isEmpty());
        assertEquals(phone, sp("mobile"));

        // Clearing preferences logs the user out. The second QQ login must find the bound account
        // and finish with the same userid, and no binding screen may open.
        SPUtils.clear(MyApplication.context);
        click(main, R.id.rb_my);
        Activity login2 = follow(main);
        click(login2, R.id.qq_login);
        until(login2::isFinishing);
        assertNull(next(login2));
        assertEquals(userid, sp("userid"));
        assertEquals(phone, sp("mobile"));
        assertTrue(onHome(main));
    }

    @Test
    public void resetPasswordThenLogIn() {
        String phone = phone();
        newUser(phone, "old12345");
        Activity main = start(MainActivity.class);
        click(main, R.id.rb_my);
        Activity login = follow(main);
        click(login, R.id.tv_fogotPW);
        Activity forgot = follow(login);
        type(forgot, R.id.et_forgot_phone, phone);
        click(forgot, R.id.tv_getCode);
        Activity set = await(forgot);
        assertEquals("验证码已发送至 " + phone, text(set, R.id.tv_sendPhone));
        type(set, R.id.et_code, backend().smsCode(phone));
        type(set, R.id.et_pwNew, "new12345");
        type(set, R.id.et_pwNew_again, "new12345");
        click(set, R.id.tv_sure);
        until(set::isFinishing);
        assertTrue(forgot.isFinishing());
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pw, "old12345");
        // After the reset the old password is refused by the server.
        assertEquals("密码错误", answer(login, R.id.tv_login));
        type(login, R.id.et_login_pw, "new12345");
        click(login, R.id.tv_login);
        until(login::isFinishing);
        assertEquals(phone, sp("mobile"));
        assertFalse(backend().queries().contains("new12345"));
    }

    @Test
    public void leaveLoginByBackButtonOrKey() {
        Activity main = start(MainActivity.class);
        click(main, R.id.rb_my);
        Activity login = follow(main);
        click(login, R.id.iv_back);
        // The back arrow finishes the login screen synchronously, so no wait is needed here.
        assertTrue(login.isFinishing());
        assertTrue(onHome(main));

        click(main, R.id.rb_my);
        Activity login2 = follow(main);
        // While login is open the my tab is still selected, so this proves the back key is what
        // restores the home tab.
        assertFalse(onHome(main));
        login2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(login2::isFinishing);
        assertTrue(onHome(main));
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));
    }

    @Test
    public void loginRules() {
        Activity login = start(LoginActivity.class);
        // A 5-digit account is refused first. Passwords of 5 and 21 characters are both refused,
        // which marks the accepted range as 6 to 20.
        type(login, R.id.et_login_phone, "13800");
        type(login, R.id.et_login_pw, "123456");
        assertEquals("请输入账号或手机号", tap(login, R.id.tv_login));
        type(login, R.id.et_login_phone, "13800000003");
        type(login, R.id.et_login_pw, "12345");
        assertEquals("请输入6-20位密码", tap(login, R.id.tv_login));
        type(login, R.id.et_login_pw, "123456789012345678901");
        assertEquals("请输入6-20位密码", tap(login, R.id.tv_login));
        type(login, R.id.et_login_phone, "13899999999");
        type(login, R.id.et_login_pw, "123456");
        // This number is well-formed but unknown, so only the server can reject it, and nothing is
        // stored.
        assertEquals("用户不存在", answer(login, R.id.tv_login));
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));
    }

    @Test
    public void weChatAndWeiboSendTheirOwnIds() {
        Activity login = start(LoginActivity.class);
        // The same tap both shows the no-client toast and starts an intent with generated WeChat
        // ids.
        assertEquals("无客户端可用", tap(login, R.id.iv_weiXin));
        Intent wx = started(login);
        assertEquals("2", wx.getStringExtra("opentype"));
        assertTrue(wx.getStringExtra("openid").startsWith("wx-openid-"));
        assertTrue(wx.getStringExtra("unionid").startsWith("wx-unionid-"));
        click(login, R.id.iv_weiBo);
        Intent wb = started(login);
        assertEquals("3", wb.getStringExtra("opentype"));
        assertTrue(wb.getStringExtra("openid").startsWith("wb-"));
        // For Weibo the unionid is the openid itself.
        assertEquals(wb.getStringExtra("openid"), wb.getStringExtra("unionid"));
    }

    @Test
    public void smsLoginRules() {
        Activity sms = start(ShotMessageLoginActivity.class);
        // Ten and twelve digits are both refused locally; only eleven pass.
        type(sms, R.id.et_login_phone, "1380000000");
        assertEquals("请输入正确的手机号", tap(sms, R.id.tv_login));
        type(sms, R.id.et_login_phone, "138000000011");
        assertEquals("请输入正确的手机号", tap(sms, R.id.tv_login));
        String phone = phone();
        type(sms, R.id.et_login_phone, phone);
        click(sms, R.id.tv_login);
        Activity sms2 = await(sms);
        String code = backend().smsCode(phone);
        // The wrong code is picked so that it can never equal the real one: for a real code of
        // "000000" it becomes "111111".
        String wrong = code.equals("000000") ? "111111" : "000000";
        ShadowToast.reset();
        // After five digits, no toast within 300 ms shows that nothing is sent before the sixth
        // digit.
        type(sms2, R.id.et_code_messageLogin, wrong.substring(1));
        settle(300);
        assertNull(toast());
        // Six wrong digits are sent at once, and the server's refusal arrives as a toast.
        type(sms2, R.id.et_code_messageLogin, wrong);
        until(() -> toast() != null);
        assertEquals("验证码错误", toast());
        assertFalse(sms2.isFinishing());
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));
    }

    @Test
    public void registerRules() {
        Activity reg = start(RegisterAcitivity.class);
        type(reg, R.id.et_register_phone, "1380000000");
        assertEquals("请输入正确的手机号", tap(reg, R.id.tv_getCode));
        type(reg, R.id.et_register_phone, "13800000001");
        // The backend reports this number as registered, and the screen stays put.
        assertEquals("该手机号已注册", answer(reg, R.id.tv_getCode));
        assertNull(next(reg));
        String phone = phone();
        type(reg, R.id.et_register_phone, phone);
        click(reg, R.id.tv_getCode);
        Activity pw = await(reg);
        // A 5-digit code fails the local check before the password is even looked at.
        type(pw, R.id.et_code_setPW, "12345");
        type(pw, R.id.et_pw, "abc12345");
        assertEquals("请输入正确的验证码", tap(pw, R.id.tv_nextStep));
        type(pw, R.id.et_code_setPW, backend().smsCode(phone));
        type(pw, R.id.et_pw, "abc12");
        assertEquals("请输入正确的密码", tap(pw, R.id.tv_nextStep));
        type(pw, R.id.et_pw, "abc123456789012345678");
        assertEquals("请输入正确的密码", tap(pw, R.id.tv_nextStep));
        // None of the local failures above may open the name screen.
        assertNull(next(pw));
        type(pw, R.id.et_pw, "abc12345");
        click(pw, R.id.tv_nextStep);
        Activity name = follow(pw);
        type(name, R.id.et_name, "新");
        // A one-character name is refused.
        assertEquals("请输入姓名", tap(name, R.id.tv_sure_name));
        assertFalse(name.isFinishing());
    }

    @Test
    public void resetRules() {
        Activity forgot = start(ForgotPWActivity.class);
        type(forgot, R.id.et_forgot_phone, "1380000000");
        assertEquals("请输入正确的手机号", tap(forgot, R.id.tv_getCode));
        assertNull(next(forgot));
        String phone = phone();
        type(forgot, R.id.et_forgot_phone, phone);
        // For an unregistered number the server refuses, and no next screen opens. Once newUser
        // registers it, the same request succeeds.
        assertEquals("该手机号未注册", answer(forgot, R.id.tv_getCode));
        assertNull(next(forgot));
        newUser(phone, "old12345");
        type(forgot, R.id.et_forgot_phone, phone);
        click(forgot, R.id.tv_getCode);
        Activity set = await(forgot);
        type(set, R.id.et_code, "12345");
        type(set, R.id.et_pwNew, "new12345");
        type(set, R.id.et_pwNew_again, "new12345");
        assertEquals("请输入正确的验证码", tap(set, R.id.tv_sure));
        type(set, R.id.et_code, backend().smsCode(phone));
        type(set, R.id.et_pwNew, "new12");
        assertEquals("请输入6-20位密码", tap(set, R.id.tv_sure));
        type(set, R.id.et_pwNew, "new123456789012345678");
        assertEquals("请输入6-20位密码", tap(set, R.id.tv_sure));
        type(set, R.id.et_pwNew, "new12346");
        // Both passwords are valid on their own, but they must match.
        assertEquals("两次密码输入不一致", tap(set, R.id.tv_sure));
        assertFalse(set.isFinishing() || forgot.isFinishing());
    }

    @Test
    public void bindPhoneRules() {
        // Builds the extras a QQ login would pass, so the binding screen can be tested on its own.
        // Each phone() call gives a different suffix.
        Intent intent = new Intent().putExtra("unionid", "qq-unionid-t" + phone())
                .putExtra("openid", "qq-openid-t" + phone()).putExtra("opentype", "1");
        Activity band = start(BandPhoneActivity.class, intent);
        type(band, R.id.et_phone, "1380000000");
        assertEquals("请输入正确的手机号", tap(band, R.id.tv_getCode));
        // A refused number leaves the get-code button clickable, so no countdown has started.
        assertTrue(band.findViewById(R.id.tv_getCode).isClickable());
        type(band, R.id.et_code, "123456");
        assertEquals("请输入正确的手机号", tap(band, R.id.tv_band));
        type(band, R.id.et_phone, phone());
        type(band, R.id.et_code, "12345");
        assertEquals("请输入正确的验证码", tap(band, R.id.tv_band));
        type(band, R.id.et_code, "123456");
        // A well-formed code that was never sent passes the local check, and only the server
        // rejects it.
        assertEquals("验证码错误", answer(band, R.id.tv_band));
        assertFalse(band.isFinishing());
        assertFalse(SPUtils.contains(MyApplication.context, "userid"));
    }

    /** A phone number no other test uses. */
    private static synchronized String phone() {
        // The result is always 11 digits, because %08d pads the remainder. For example, a sum of
        // 123456789012 leaves 56789012 after the modulo, which gives "17656789012".
        return String.format("176%08d", (System.currentTimeMillis() / 10 + seq++) % 100000000L);
    }

    /** Creates an account straight on the backend (setup only). */
    private void newUser(String phone, String pw) {
        // The first call asks the backend to send an SMS. The regex reduces the whole reply to its
        // smscode value; if nothing matches, replaceAll leaves the reply unchanged.
        String token = get("plus/App_sendsms.ashx?dopost=sendmobilesms&mobile=" + phone)
                .replaceAll(".*\"smscode\":\"(\\w+)\".*", "$1");
        // The password travels as code. Registration needs both the token from the send reply and
        // the code the backend recorded for this phone.
        assertTrue(get("v1/user/AppReg.ashx?dopost=Register&nickName=tacc&code=" + pw + "&mobile=" + phone
                + "&smscode=" + token + "&smscode2=" + backend().smsCode(phone)).contains("\"code\":\"0\""));
    }

    private String get(String path) {
        // Paths are relative to the backend's /api/ root. An IOException becomes an
        // AssertionError, so a failing request fails the test.
        try (InputStream in = new URL(backend().getUrl() + "/api/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity asks for the next screen and starts it. */
    private Activity await(Activity a) {
        // Polls for up to 10 s until the activity has requested a screen, then starts it through
        // follow.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return follow(a);
    }

    /**
     * Returns the requested intent without starting it, for targets the test only inspects.
     */
    private static Intent started(Activity a) {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    /** Taps and returns the toast shown at once (a local check). */
    private static String tap(Activity a, int id) {
        // Resetting first means an older toast is never mistaken for this tap's toast. The result
        // is null when no toast is shown synchronously.
        ShadowToast.reset();
        click(a, id);
        return toast();
    }

    /** Taps and returns the toast shown when the server answers. */
    private static String answer(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        // The toast can only come after the reply, so this polls for up to 10 s.
        until(() -> toast() != null);
        return toast();
    }

    private static boolean onHome(Activity main) {
        return ((RadioButton) main.findViewById(R.id.rb_home)).isChecked();
    }
}
