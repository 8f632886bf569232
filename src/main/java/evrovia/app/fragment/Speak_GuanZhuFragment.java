/*
 * Supplies a view inflated from fragment_speak__guan_zhu, with no data loading and no listeners.
 */
package evrovia.app.fragment;

import android.view.View;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;

public class Speak_GuanZhuFragment extends BaseFragment {

    @Override
    protected View getview() {
        return View.inflate(getActivity(), R.layout.fragment_speak__guan_zhu,null);
    }
}
