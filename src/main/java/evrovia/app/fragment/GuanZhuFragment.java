/*
 * Holds three follow-list child fragments in a ViewPager and keeps the pager and a three-button
 * RadioGroup in step both ways. initView creates the children, hands them to
 * ViewPagerFragmentAdapter in the order speak, video, class, and opens page 0. Checking a button
 * moves the pager and selecting a page checks the matching button, with pager index 0, 1, 2 tied
 * to that list order.
 */
package evrovia.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.adapter.ViewPagerFragmentAdapter;
import evrovia.app.base.BaseFragment;

/**
 * name: 关注
 */
public class GuanZhuFragment extends BaseFragment {
    private ViewPager viewPager;
    private RadioGroup rg_guanzhu;
    private RadioButton rb_speak_guanZhu, rb_video_guanZhu, rb_class_guanZhu;
    private Speak_GuanZhuFragment speak_guanZhuFragment;
    private Video_GuanZhuFragment video_guanZhuFragment;
    private FragmentManager fragmentManager;
    private Class_GuanZhuFragment class_guanZhuFragment;
    private ViewPagerFragmentAdapter fragmentAdapter;
    /**
     * Sets the pager's page order; the indexes used by both listeners below must match the order
     * of the adds.
     */
    private List<Fragment> list_fragment = new ArrayList<>();

    @Override
    protected View getview() {
        View view = View.inflate(getActivity(), R.layout.fragment_guan_zhu, null);
        initView(view);


        return view;
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_guanZhu);
        rg_guanzhu = (RadioGroup) view.findViewById(R.id.rg_guanzhu);
        rb_speak_guanZhu = (RadioButton) view.findViewById(R.id.rb_speak_guanZhu);
        rb_video_guanZhu = (RadioButton) view.findViewById(R.id.rb_video_guanZhu);
        rb_class_guanZhu = (RadioButton) view.findViewById(R.id.rb_class_guanZhu);
        // The children are placed through the hosting activity's support FragmentManager, not this
        // fragment's child manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        if (speak_guanZhuFragment == null){
            speak_guanZhuFragment = new Speak_GuanZhuFragment();
        }
        if (video_guanZhuFragment == null){
            video_guanZhuFragment = new Video_GuanZhuFragment();
        }
        if (class_guanZhuFragment == null){
            class_guanZhuFragment = new Class_GuanZhuFragment();
        }

        list_fragment.add(speak_guanZhuFragment);
        list_fragment.add(video_guanZhuFragment);
        list_fragment.add(class_guanZhuFragment);
        fragmentAdapter = new ViewPagerFragmentAdapter(fragmentManager,list_fragment);
        viewPager.setAdapter(fragmentAdapter);
        // Page 0, the speak fragment, is shown first.
        viewPager.setCurrentItem(0);
        // Checking a button selects its page; the page listener then checks that same button
        // again, which is already checked, so the two listeners settle instead of looping.
        rg_guanzhu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_speak_guanZhu:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_video_guanZhu:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_class_guanZhu:
                        viewPager.setCurrentItem(2);
                        break;

                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only page selection matters here; scroll progress and scroll state changes are
            // ignored.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the button to match the page; position 0, 1, 2 maps to speak,
                // video and class, as in list_fragment.
                switch (position) {
                    case 0:
                        rb_speak_guanZhu.setChecked(true);
                        break;
                    case 1:
                        rb_video_guanZhu.setChecked(true);
                        break;
                    case 2:
                        rb_class_guanZhu.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
