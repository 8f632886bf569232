/*
 * Signs the user in, either with account and password or through QQ, WeChat or Sina Weibo via
 * ShareSDK. A successful login stores the user's fields in shared preferences, posts a
 * LoginSuccessEvent and closes the screen. Third-party login authorizes on the chosen platform,
 * then sends the platform ids to the app server. A reply of -1 opens BandPhoneActivity to bind a
 * phone, and a reply of 0 logs in directly. The loginType field is set before each third-party
 * flow and is read later by the callbacks and by the server request.
 */
package evrovia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.LoginModel;
import evrovia.app.model.QQLoginSuccessModel;
import evrovia.app.model.QQOpenId;
import evrovia.app.model.SinaLoginSuccessModel;
import evrovia.app.model.WeiXinLoginSuccessModel;
import evrovia.app.utils.JSONUtils;
import evrovia.app.utils.LoginSuccessEvent;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private EditText et_login_phone, et_login_pw;
    private Platform platform;
    /**
     * The same number is sent to the server as opentype and passed on to the phone-binding screen.
     */
    private int loginType; // 1 表示 qq登录 loginType 2 表示微信登录   3 新浪微博
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_fogotPW).setOnClickListener(this);
        findViewById(R.id.tv_messageLogin).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.iv_weiXin).setOnClickListener(this);
        findViewById(R.id.iv_weiBo).setOnClickListener(this);
        et_login_phone = findViewById(R.id.et_login_phone);
        et_login_pw = findViewById(R.id.et_login_pw);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: // 取消回退
                // Leaving this screen also posts LoginSuccessEvent(true), the same event a real
                // login sends.
                EventBus.getDefault().post(new LoginSuccessEvent(true));
                finish();
                break;
            case R.id.tv_login: // 登录按钮
                toLogin();
                break;
            case R.id.tv_register: // 注册
                readyGo(this, RegisterAcitivity.class);
                break;
            case R.id.tv_fogotPW: // 忘记密码
                readyGo(this, ForgotPWActivity.class);
                break;
            case R.id.tv_messageLogin: // 短信验证码登录
                readyGo(this, ShotMessageLoginActivity.class);
                break;
            case R.id.qq_login: // qq登录
                loginType = 1;
                diSanFangLogin();
                break;
            case R.id.iv_weiXin: // 微信登录
                loginType = 2;
                diSanFangLogin();
                break;
            case R.id.iv_weiBo: // 新浪微博登录
                loginType = 3;
                diSanFangLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 第三方登录
     */
    private void diSanFangLogin() {
        // Only the values 1 to 3 pick a platform; any other value would keep whatever platform was
        // chosen before.
        if (loginType == 1) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        }
        if (loginType == 2) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }
        if (loginType == 3) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        Log.d(TAG, "diSanFangLogin: " + platform.isClientValid());
        // Only WeChat shows a toast when its client is missing, and even then the flow goes on.
        if (!platform.isClientValid() && loginType == 2) {
            ToastMgr.builder.display("无客户端可用");
        }
        // Any stored authorization is removed first, so each tap starts a fresh authorization
        // instead of reusing an old one.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        // The listener must be set before showUser below starts the flow, because the results
        // arrive only through it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            // 授权成功的回调
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                // QQ needs one more request to get a unionid, while WeChat's exported data already
                // holds both ids and goes straight to the server check.
                if (loginType == 1) {
                    if (platform.getDb().exportData() != null) {
                        QQLoginSuccessModel m = JSONUtils.parseJSON(platform.getDb().exportData(), QQLoginSuccessModel.class);
                        getUnionid(m.getToken());
                        Log.d(TAG, "onComplete: token received");
                    }
                }
                if (loginType == 2) {
                    WeiXinLoginSuccessModel m = JSONUtils.parseJSON(platform.getDb().exportData(), WeiXinLoginSuccessModel.class);
                    isBandPhone(m.getOpenid(), m.getUnionid());
                }
                if (loginType == 3) {
                    SinaLoginSuccessModel m = JSONUtils.parseJSON(platform.getDb().exportData(), SinaLoginSuccessModel.class);
                    // Weibo gives one user id, so it is sent as both openid and unionid.
                    isBandPhone(m.getUserID(), m.getUserID());
                }
            }

            // 失败的回调
            public void onError(Platform platform, int i, final Throwable throwable) {
                // Failures and cancels are only logged, so the user stays on this screen with no
                // message.
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
            }

            // 取消操作的回调
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
            }
        });
        platform.SSOSetting(false);
        // Starts authorization and the user-info fetch on the chosen platform; the outcome comes
        // back in the listener above.
        platform.showUser(null);
    }

    /**
     * 查看qq授权, 获取unionid
     */
    private void getUnionid(String token) {
        HttpParams params = new HttpParams();
        params.put("access_token", token);
        // The unionid flag asks the QQ service to include the unionid next to the openid in its
        // reply.
        params.put("unionid", "1");
        OkGo.<String>get("https://graph.qq.com/oauth2.0/me")
                .params(params)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            // Takes the text from the first "{" up to, but not including, the
                            // first ")": for a reply like callback( {"openid":"A","unionid":"B"}
                            // ); this leaves the JSON object with a trailing space.
                            String m = response.body().substring(response.body().indexOf("{"), response.body().indexOf(")"));
                            Log.d(TAG, "ShareSDK: uid" + m);
                            QQOpenId openId = JSONUtils.parseJSON(m, QQOpenId.class);
                            // Both ids are required; if either is missing the flow stops here
                            // without a message.
                            if (openId.getOpenid() != null && openId.getUnionid() != null) {
                                isBandPhone(openId.getOpenid(), openId.getUnionid());
                            }
                        }
                    }
                });
    }

    /**
     * 第三方登录 查看是否绑定手机了
     */
    private void isBandPhone(final String openid, final String unionid) {
        HttpParams params = new HttpParams();
        params.put("dopost","ThirdPartyLogin");
        params.put("unionid", unionid);
        params.put("openid", openid);
        // opentype is loginType, 1 to 3, so the server knows which platform the ids came from.
        params.put("opentype",loginType);
        params.put("loginDevice", "Android");
        OkGo.<LoginModel>get("https://api.app.example/api/v1/user/AppLogin.ashx")
                .params(params)
                .execute(new JsonCallback<LoginModel>() {
                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        if (response.body() != null) {
                            // 返回的code -1没绑定
                            if (response.body().getCode().equals("-1") ) {
                                // Code -1 means no phone is bound yet; the ids and platform number
                                // go to the binding screen, and this screen stays open beneath it.
                                startActivity(new Intent(LoginActivity.this, BandPhoneActivity.class)
                                        .putExtra("unionid",unionid)
                                        .putExtra("openid",openid)
                                        .putExtra("opentype",String.valueOf(loginType)));
                            }
                            // Code 0 logs in directly; any other code does nothing here, not even
                            // a toast.
                            if (response.body().getCode().equals("0") ) {
                                // Only the first record in data is read; the reply is expected to
                                // hold at least one.
                                SPUtils.put(MyApplication.context, "userid", response.body().getData().get(0).getUserid());
                                SPUtils.put(MyApplication.context, "mobile", response.body().getData().get(0).getMobile());
                                SPUtils.put(MyApplication.context, "face", response.body().getData().get(0).getFace());
                                SPUtils.put(MyApplication.context,"username", response.body().getData().get(0).getUsername());
                                SPUtils.put(MyApplication.context, "mid", response.body().getData().get(0).getMid());
                                SPUtils.put(MyApplication.context, "userpass", et_login_pw.getText().toString());
                                // Birthday, sex and sign are written only when present and
                                // non-empty, so any value stored earlier under those keys is kept
                                // otherwise.
                                if (response.body().getData().get(0).getBirthday() != null && !response.body().getData().get(0).getBirthday().equals("")) {
                                    SPUtils.put(MyApplication.context, "birthday", response.body().getData().get(0).getBirthday());
                                }
                                if (response.body().getData().get(0).getSex() != null && !response.body().getData().get(0).getSex().equals("")) {
                                    SPUtils.put(MyApplication.context, "sex", response.body().getData().get(0).getSex());
                                }
                                if (response.body().getData().get(0).getSign() != null && !response.body().getData().get(0).getSign().equals("")) {
                                    SPUtils.put(MyApplication.context, "sign", response.body().getData().get(0).getSign());
                                }
                                // The event is posted before finish so that listeners learn of the
                                // login while this screen closes.
                                EventBus.getDefault().post(new LoginSuccessEvent(true));
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private void toLogin() {
        // The account field must have at least 6 characters, so "12345" is rejected with a toast
        // and no request is sent.
        if (et_login_phone.getText().length() < 6) {
            ToastMgr.builder.display("请输入账号或手机号");
            return;
        }
        // The password length must be between 6 and 20 inclusive: 6 and 20 pass, while 5 and 21
        // are refused.
        if (et_login_pw.getText().length() < 6 || et_login_pw.getText().length() > 20) {
            ToastMgr.builder.display("请输入6-20位密码");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile",et_login_phone.getText().toString());
        params.put("userpass", et_login_pw.getText().toString());
        params.put("dopost", "UserLogin");
        // This uses the same endpoint as the third-party check, with dopost choosing the action,
        // but sends a POST with mobile and password.
        OkGo.<LoginModel>post("https://api.app.example/api/v1/user/AppLogin.ashx")
                .params(params)
                .execute(new JsonCallback<LoginModel>() {
                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        // On code 0 the same fields are stored as in the third-party path, with
                        // the same rule for optional fields.
                        if (response.body().getCode().equals("0") ) {
                            SPUtils.put(MyApplication.context, "userid", response.body().getData().get(0).getUserid());
                            SPUtils.put(MyApplication.context, "mobile", response.body().getData().get(0).getMobile());
                            SPUtils.put(MyApplication.context, "face", response.body().getData().get(0).getFace());
                            SPUtils.put(MyApplication.context,"username", response.body().getData().get(0).getUsername());
                            SPUtils.put(MyApplication.context, "mid", response.body().getData().get(0).getMid());
                            SPUtils.put(MyApplication.context, "userpass", et_login_pw.getText().toString());
                            if (response.body().getData().get(0).getBirthday() != null && !response.body().getData().get(0).getBirthday().equals("")) {
                                SPUtils.put(MyApplication.context, "birthday", response.body().getData().get(0).getBirthday());
                            }
                            if (response.body().getData().get(0).getSex() != null && !response.body().getData().get(0).getSex().equals("")) {
                                SPUtils.put(MyApplication.context, "sex", response.body().getData().get(0).getSex());
                            }
                            if (response.body().getData().get(0).getSign() != null && !response.body().getData().get(0).getSign().equals("")) {
                                SPUtils.put(MyApplication.context, "sign", response.body().getData().get(0).getSign());
                            }
                            EventBus.getDefault().post(new LoginSuccessEvent(true));
                            finish();
                        }else {
                            // Any other code shows the server's own message and leaves the fields
                            // as they are for another try.
                            ToastMgr.builder.display(response.body().getMsg() );
                        }
                    }
                });
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does what the back icon does: it posts the event and finishes, and
        // then super's result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new LoginSuccessEvent(true));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
