/*
 * Holds three child fragments in a ViewPager, in the order SpeakPowerFragment,
 * EvroViaVideoFragment, FamousFragment. It keeps the pager and a three-button RadioGroup in step
 * both ways. getview builds the pager in initView and then starts an update check, and both happen
 * again each time the view is built.
 */
package evrovia.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.adapter.ViewPagerFragmentAdapter;
import evrovia.app.base.BaseFragment;
import evrovia.app.utils.CheckUpdate;

/***
 * name : 首页fragment
 */

public class HomeFragment extends BaseFragment {
    private RadioGroup rg_hf;
    private RadioButton rb_home_power, rb_home_video, rb_home_classroom;
    private ViewPager viewPager;
    private List<Fragment> list_fragment = new ArrayList<>();
    private ViewPagerFragmentAdapter fragmentAdapter;
    private SpeakPowerFragment powerFragment;
    private EvroViaVideoFragment videoFragment;
    private FamousFragment famousFragment;
    private FragmentManager fragmentManager;
    private  static final String TAG = "HomeFragment";

    @Override
    protected View getview() {
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        // ButterKnife is bound to the hosting activity, not to the inflated view, so this binding
        // targets the activity's fields.
        ButterKnife.bind(getActivity());
        initView(view);
        checkUpdate();
        return view;
    }

    private void checkUpdate() {
        // The check is handed to CheckUpdate with the activity as context; this fragment does
        // nothing with its outcome.
        CheckUpdate.startCheckUpdate(getActivity());
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_home);
        rg_hf = (RadioGroup) view.findViewById(R.id.rg_home);
        rb_home_power = (RadioButton) view.findViewById(R.id.rb_home_power);
        rb_home_video = (RadioButton) view.findViewById(R.id.rb_home_video);
        rb_home_classroom = (RadioButton) view.findViewById(R.id.rb_home_classroom);
        // Pages are added through the activity's support FragmentManager rather than a child
        // manager of this fragment.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Each page is created only while its field is still null, so this HomeFragment keeps the
        // same instances.
        if (powerFragment == null) {
            powerFragment = new SpeakPowerFragment();
        }
        if (videoFragment == null) {
            videoFragment = new EvroViaVideoFragment();
        }
        if (famousFragment == null) {
            famousFragment = new FamousFragment();
        }

        // The add order fixes the page indexes 0, 1, 2 used by both listeners below.
        list_fragment.add(powerFragment);
        list_fragment.add(videoFragment);
        list_fragment.add(famousFragment);
        fragmentAdapter = new ViewPagerFragmentAdapter(fragmentManager, list_fragment);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        // A button check moves the pager; selecting the page then re-checks the same, already
        // checked button, so the listeners do not bounce back and forth.
        rg_hf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home_power:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_home_video:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_home_classroom:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Scroll progress and scroll state are not used.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe checks the button of the new page, keeping the RadioGroup in sync with
                // the pager.
                switch (position) {
                    case 0:
                        rb_home_power.setChecked(true);
                        break;
                    case 1:
                        rb_home_video.setChecked(true);
                        break;
                    case 2:
                        rb_home_classroom.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
