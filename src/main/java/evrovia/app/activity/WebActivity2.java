/*
 * Displays the page named by the "url" intent extra in a WebView with JavaScript turned on, with a
 * back button that finishes the screen. The address goes through MyApplication.toServer first, so
 * a configured server override applies to pages as well as to API calls.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;

/**
 * 网页（banner 跳转），地址取自 "url"
 */
public class WebActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("详情");
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MyApplication.toServer(getIntent().getStringExtra("url")));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
