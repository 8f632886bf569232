/*
 * Bottom sheet that loads the first page of one video's comments and posts new ones. Both are GET
 * requests to one endpoint, chosen by the dopost parameter. getData replaces the shared list and
 * shows the server's count. sendComment appends a locally built entry on success and writes the
 * list size into the header and into the TextView the caller passed in.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.adapter.RecycleViewCommentAdapter;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.CommentModel;
import evrovia.app.model.GetCommentModel;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

/**
 * 视频评论：底部弹出，列出评论并可发表新评论；发表成功后加到列表并更新视频页的评论数。
 */
public class CommentDialog extends Dialog {
    private static final String URL = "https://app.videoservice.example/api/v1/shortv/V_comment.ashx";
    private Context context;
    private String vid;
    private TextView tv_pingLun;
    private TextView tv_commentNum;
    private EditText et_comment;
    private RecycleViewCommentAdapter commentAdapter;
    /**
     * This list is owned here and handed to the adapter by reference. It must be changed in place,
     * never reassigned, and each change needs notifyDataSetChanged.
     */
    private List<GetCommentModel.DataBean> list_comment = new ArrayList<>();

    public CommentDialog(Context context, int themeResId, String vid, TextView tv_pingLun, String from) {
        super(context, themeResId);
        this.context = context;
        this.vid = vid;
        // This view belongs to the caller's screen; the dialog only writes the updated count into
        // it.
        this.tv_pingLun = tv_pingLun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_comment);
        // windowHeight is set in MyApplication.onCreate. On a 1920-pixel-tall screen the dialog is
        // 1920 * 3 / 5 = 1152 pixels high.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.windowHeight * 3 / 5);
        getWindow().setGravity(Gravity.BOTTOM);
        // initView must run first, because getData's callback uses the adapter and tv_commentNum
        // that it creates.
        initView();
        getData();
    }

    private void initView() {
        tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
        et_comment = (EditText) findViewById(R.id.et_comment);
        RecyclerView rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new RecycleViewCommentAdapter(context, list_comment);
        rv_comment.setAdapter(commentAdapter);
        findViewById(R.id.iv_close_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "CommentList");
        httpParams.put("vid", vid);
        // Only page 1 at limit 100 is requested; no further pages are ever fetched.
        httpParams.put("page", 1);
        httpParams.put("limit", 100);
        OkGo.<GetCommentModel>get(URL)
                .params(httpParams)
                .execute(new JsonCallback<GetCommentModel>() {
                    @Override
                    public void onSuccess(Response<GetCommentModel> response) {
                        // Code "0" means success. Any other code, or a null data list, leaves the
                        // current list as it is and shows no message.
                        if (response.body().getCode().equals("0") && response.body().getData() != null) {
                            list_comment.clear();
                            list_comment.addAll(response.body().getData());
                            commentAdapter.notifyDataSetChanged();
                            tv_commentNum.setText(response.body().getCount() + "条评论");
                        }
                    }
                });
    }

    /**
     * 同 PlayVideoFragment.sendComment：成功后本地加一条，评论数显示为本地列表条数
     */
    private void sendComment() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "CommentAdd");
        httpParams.put("vid", vid);
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        // The text is read when send is tapped, and there is no length check before the request.
        httpParams.put("ComContent", et_comment.getText().toString());
        OkGo.<CommentModel>get(URL)
                .params(httpParams)
                .execute(new JsonCallback<CommentModel>() {
                    @Override
                    public void onSuccess(Response<CommentModel> response) {
                        if (response.body().getCode().equals("0")) {
                            // The new entry is built from the face and username cached in SPUtils,
                            // not from the server reply. Of that reply, only code and msg are
                            // read.
                            GetCommentModel.DataBean data = new GetCommentModel.DataBean();
                            data.setFace(SPUtils.get(MyApplication.context, "face", "").toString());
                            data.setUserName(SPUtils.get(MyApplication.context, "username", "").toString());
                            // This is read before the clear below, so it still holds the sent text
                            // unless the user edited the field while the request was pending.
                            data.setComContent(et_comment.getText().toString());
                            data.setComTime("刚刚");
                            data.setComNumStar("0");
                            list_comment.add(data);
                            commentAdapter.notifyDataSetChanged();
                            hideInput();
                            et_comment.getText().clear();
                            // For example, 7 listed comments plus this one shows 8 in both places.
                            tv_pingLun.setText(list_comment.size() + "");
                            tv_commentNum.setText(list_comment.size() + "条评论");
                        } else {
                            // A non-zero code shows the server's msg as a toast and keeps the
                            // typed text.
                            ToastMgr.builder.display(response.body().getMsg());
                        }
                    }
                });
    }

    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            inputManager.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        }
    }
}
