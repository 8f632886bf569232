/*
 * Inflates the message layout and returns it unchanged, with no data loading or listeners.
 */
package evrovia.app.fragment;

import android.view.View;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;

public class MessageFragment extends BaseFragment {
    @Override
    protected View getview() {
        View view = View.inflate(getActivity(), R.layout.fragment_message, null);
        return view;
    }
}
