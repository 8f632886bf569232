/*
 * Inflates and returns a fixed layout; it loads no data and handles no input of its own.
 */
package evrovia.app.fragment;

import android.view.View;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;

public class Video_GuanZhuFragment extends BaseFragment {


    @Override
    protected View getview() {
        return View.inflate(getActivity(), R.layout.fragment_video__guan_zhu,null);
    }
}
