/*
 * Shows the username held by the ChuanZhiModel singleton in a single text view, read once when the
 * view is built.
 */
package evrovia.app.fragment;

import android.view.View;
import android.widget.TextView;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;
import evrovia.app.utils.ChuanZhiModel;

public class JianJieFragment extends BaseFragment {
    @Override
    protected View getview() {
        View view = View.inflate(getActivity(), R.layout.fragment_jian_jie, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_jianJie);
        tv.setText(ChuanZhiModel.getInstance().getUsername());

        return view;
    }
}
