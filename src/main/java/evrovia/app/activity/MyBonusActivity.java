/*
 * Shows the bonus screen by inflating its layout, with no behaviour beyond what BaseActivity
 * supplies.
 */
package evrovia.app.activity;

import android.os.Bundle;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;

public class MyBonusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bonus);
    }
}
