/*
 * Inflates the fragment_class__guan_zhu layout with no parent and returns it as this fragment's
 * view.
 */
package evrovia.app.fragment;

import android.view.View;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;

public class Class_GuanZhuFragment extends BaseFragment {
    @Override
    protected View getview() {
        View view = View.inflate(getActivity(), R.layout.fragment_class__guan_zhu, null);
        return view;
    }
}
