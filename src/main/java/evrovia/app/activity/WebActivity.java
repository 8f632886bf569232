/*
 * Opens the about page in the shared web screen, under its own title.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import evrovia.app.R;
import evrovia.app.utils.Contens;

/**
 * 关于我们：公司页面
 */
public class WebActivity extends WebActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because the parent loads the url extra there.
        getIntent().putExtra("url", Contens.BANNER_QIANZUI + "/about.html");
        super.onCreate(savedInstanceState);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
    }
}
