/*
 * Shows the stored profile values, lets the user change them, and saves them to the server.
 * initView copies cached values from SPUtils into the views. The avatar is picked from the album
 * (request code 1), shown, compressed and uploaded, and the returned URL is kept in face. Sex
 * comes back from SelectorSexDialog as an EditEvent over EventBus, and birthday comes from a date
 * picker. commitData sends everything in one GET request. Only when the server returns code "0"
 * are the same values written back to SPUtils and the page closed, so the avatar upload must
 * finish before saving for the new URL to be included.
 */
package evrovia.app.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.dialog.SelectorSexDialog;
import evrovia.app.model.EditDataModel;
import evrovia.app.model.UplodImagModel;
import evrovia.app.utils.EditEvent;
import evrovia.app.utils.GlideEngine;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

//修改资料页
public class EditDataActivity extends BaseActivity {
    private Calendar calendar1;
    private Calendar calendar2;
    private ImageView iv_changeHead;
    private EditText et_mumberName;
    private TextView tv_sex,tv_selectorBirthday,tv_num;
    private Calendar startDate;
    private Calendar endDate;
    private EditText et_qianMing;
    /**
     * URL returned by a successful avatar upload. While it is empty, commitData leaves out the
     * face parameter and the cached avatar is not overwritten.
     */
    private String face = "";
    /**
     * Keeps tv_num equal to the name's current length on every change. This includes the text set
     * from the cache in initView and the clear done by iv_cancle.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG, "onTextChanged: " + count);
            // Reads the whole field instead of count, because count is only the number of changed
            // characters. For example, typing one letter after "abc" gives count 1, but the label
            // shows 4.
            tv_num.setText(et_mumberName.getText().length() + "");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextView et_numAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        // Needed so messageEventBus receives the EditEvent posted for the sex choice; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }

    private static final String TAG = "EditDataActivity";

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改资料");
        iv_changeHead = findViewById(R.id.iv_changeHead);
        iv_changeHead.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        et_numAccount = findViewById(R.id.et_numAccount);
        et_mumberName = findViewById(R.id.et_mumberName);
        // Attached before the cached username is set further down, so the counter already shows
        // that name's length when the page opens.
        et_mumberName.addTextChangedListener(textWatcher);

        tv_sex = findViewById(R.id.tv_sex);
        tv_num = findViewById(R.id.tv_num);
        tv_sex.setOnClickListener(this);
        tv_selectorBirthday = findViewById(R.id.tv_selectorBirthday);
        tv_selectorBirthday.setOnClickListener(this);
        findViewById(R.id.iv_cancle).setOnClickListener(this);
        et_qianMing = findViewById(R.id.et_qianMing);

        startDate = Calendar.getInstance();
        // The picker range runs from 1900-01-01 to 2019-01-01.
        startDate.set(1900, Calendar.JANUARY, 1);
        endDate = Calendar.getInstance();
        endDate.set(2019, Calendar.JANUARY, 1);


        // Each optional field is filled only when its key exists in the cache; otherwise the view
        // keeps its layout text.
        if (SPUtils.contains(MyApplication.context, "birthday")) {
            tv_selectorBirthday.setText(SPUtils.get(MyApplication.context, "birthday", "").toString());
        }

        if (SPUtils.contains(MyApplication.context, "sex")) {
            // A stored "1" shows 男. Any other stored value, "2" included, shows 女.
            if (SPUtils.get(MyApplication.context, "sex", "").toString().equals("1")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        }
        if (SPUtils.contains(MyApplication.context, "sign")) {
            et_qianMing.setText(SPUtils.get(MyApplication.context, "sign", "").toString());
        }

        // Avatar, username and mid are read without a contains check and default to "".
        ImageGlide.Circle_Image(iv_changeHead, SPUtils.get(MyApplication.context, "face", "").toString());
        et_mumberName.setText(SPUtils.get(MyApplication.context, "username", "").toString());
        et_numAccount.setText(SPUtils.get(MyApplication.context, "mid", "").toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_changeHead:
                // Request code 1 is the one onActivityResult checks before reading the chosen
                // path.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("evrovia.app.fileprovider")
                        .start(1);
                break;
            case R.id.tv_save:
                commitData();
                break;
            case R.id.tv_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the account number shown in et_numAccount, not the editable name.
                cm.setText(et_numAccount.getText().toString()
                );
                ToastMgr.builder.display("复制成功");
                break;
            case R.id.tv_sex:
                // The dialog's choice does not come back through this call; it arrives later in
                // messageEventBus.
                SelectorSexDialog dialog = new SelectorSexDialog(this, R.style.dialog_style);
                dialog.show();
                break;
            case R.id.tv_selectorBirthday:
                showPickView();
                break;
            case R.id.iv_cancle:
                et_mumberName.getText().clear();
                break;
            default:
                break;
        }
    }

    /**
     * Sex is always sent: "1" when the label reads 男, otherwise "2", so a label that was never set
     * also sends "2". Sign, birthday and username are sent only when non-empty, so an emptied
     * field is left out of the request and its cached value stays.
     */
    private void commitData() {
        HttpParams params = new HttpParams();
        params.put("dopost", "UpdateUser");
        params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        if (tv_sex.getText().toString().equals("男")) {
            params.put("sex", "1");
        } else {
            params.put("sex", "2");
        }
        if (et_qianMing.getText().length() != 0) {
            params.put("sign", et_qianMing.getText().toString());
        }
        if (tv_selectorBirthday.getText().length() != 0) {
            params.put("birthday", tv_selectorBirthday.getText().toString());
        }
        if (et_mumberName.getText().length() != 0) {
            params.put("username", et_mumberName.getText().toString());
        }
        // Present only after upload succeeded with code "0".
        if (!face.equals("")) {
            params.put("face", face);
        }

        // Sent as a GET, so the params travel in the query string.
        OkGo.<EditDataModel>get("https://app.example/api//v1/user/AppUserManage.ashx")
                .params(params)
                .execute(new JsonCallback<EditDataModel>() {
                    @Override
                    public void onSuccess(Response<EditDataModel> response) {
                        // A null body, or a code other than "0", leaves the page open without a
                        // message or any cache change.
                        if (response.body() == null) {
                            return;
                        }
                        // Mirrors exactly what was sent, using the same emptiness checks, so
                        // reopening the page shows the saved values from SPUtils.
                        if (response.body().getCode().equals("0")) {
                            if (et_mumberName.getText().length() > 0) {
                                SPUtils.put(MyApplication.context, "username", et_mumberName.getText().toString());
                            }
                            if (tv_sex.getText().length() > 0) {
                                // Uses the same mapping as the request: 男 gives "1" and any other
                                // non-empty label gives "2".
                                if (tv_sex.getText().toString().equals("男")) {
                                    SPUtils.put(MyApplication.context, "sex", "1");
                                } else {
                                    SPUtils.put(MyApplication.context, "sex", "2");
                                }
                            }
                            if (tv_selectorBirthday.getText().length() > 0) {
                                SPUtils.put(MyApplication.context, "birthday", tv_selectorBirthday.getText().toString());
                            }
                            if (et_qianMing.getText().length() > 0) {
                                SPUtils.put(MyApplication.context, "sign", et_qianMing.getText().toString());
                            }
                            if (face.length() > 0) {
                                SPUtils.put(MyApplication.context, "face", face);
                            }

                            // The page closes only on a successful save.
                            finish();
                        }
                    }
                });
    }

    /**
     * A new picker is built on every tap, limited to startDate..endDate and showing year, month
     * and day only.
     */
    private void showPickView() {
        TimePickerView pvTime = new TimePickerView.Builder(EditDataActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A chosen date such as 3 May 1990 becomes "1990-05-03", which is the string later
                // sent and cached as birthday.
                tv_selectorBirthday.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(14)//滚轮文字大小
                .setTitleSize(14)//标题文字大小
                .setTitleText("请选择日期")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.textclore_2c))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.textclore_2c))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.textclore_2c))//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")//年月日标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // A new formatter is made on each call. Here MM is the month (mm would be minutes), and
        // the default time zone decides the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Sends the compressed image as the multipart field "icon". On code "0" the first URL in the
     * response data becomes face; nothing is saved to the profile until tv_save is tapped.
     */
    private void upload(String str_path) {
        File file = new File(str_path);
        OkGo.<UplodImagModel>post("https://app.example/api/v1/user/UploadImg.ashx")
                .tag(this)
                .params("icon", file)
                .isMultipart(true)         // 强制使用 multipart/form-data 表单上传
                .execute(new JsonCallback<UplodImagModel>() {
                    @Override
                    public void onSuccess(Response<UplodImagModel> response) {
                        Log.d(TAG, "onSuccess: 上传成功");
                        if (response.body().getCode().equals("0")) {
                            face = response.body().getData().get(0).getUrl();
                        }
                    }

                    @Override
                    public void onError(Response<UplodImagModel> response) {
                        // On failure face keeps its previous value, so a later save does not send
                        // the new picture even though the preview already shows it.
                        Log.d(TAG, "onError: 上传失败");
                        ToastMgr.builder.display("上传失败");
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request started with code 1 and confirmed with RESULT_OK is handled. The
        // first path in the result list is previewed straight from local storage, then a
        // compressed copy of it is uploaded.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            LogUtils.d(TAG, "onActivityResult: " + data.getStringArrayListExtra("keyOfEasyPhotosResultPaths").get(0));
            ImageGlide.Circle_Image(iv_changeHead, data.getStringArrayListExtra("keyOfEasyPhotosResultPaths").get(0));
            File file = CompressHelper.getDefault(MyApplication.context).compressToFile(
                    new File(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths").get(0)));
            upload(file.getPath());


        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EditEvent editEvent) {
        // Puts the chosen text in the label; commitData later turns that label into the "1" or "2"
        // code.
        tv_sex.setText(editEvent.sex);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
