/*
 * PagerAdapter whose page count is the size of the given string list. A page object belongs to a
 * view only when it is that same view instance.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {
    private List<String> list_imag;
    private ViewPager viewPager;
    private Context context;

    public ViewpagerAdapter(List<String> list_imag, ViewPager viewPager, Context context) {
        this.list_imag = list_imag;
        this.viewPager = viewPager;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_imag.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // This compares references, so each page's key object has to be its view.
        return view == o;
    }
}
