// Stand-in for the maker's base library com.yc.basis (not served by any registry): a main screen whose
// pages are fragments in a ViewPagerFixed, with one label per page.
package com.yc.basis.ui;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;

public abstract class BasisMainVpActivity extends BasisBaseActivity {
    protected ViewPagerFixed pager;
    protected ArrayList<Fragment> mData = new ArrayList<>();
    protected ArrayList<TextView> textViews = new ArrayList<>();
    protected ArrayList<Drawable> drawablesY = new ArrayList<>();
    protected ArrayList<Drawable> drawablesN = new ArrayList<>();
    protected int colorY, colorN;

    @Override
    protected void initData() {
        pager.setOffscreenPageLimit(mData.size());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Fragment fragment = mData.get(position);
                if (!fragment.isAdded()) {
                    getFragmentManager().beginTransaction().add(container.getId(), fragment)
                            .commitNowAllowingStateLoss();
                }
                return fragment;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // pages stay alive: the offscreen limit covers every page
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return ((Fragment) object).getView() == view;
            }
        });
    }

    /** Marks label posi as selected (colorY, drawablesY) and the others not (colorN, drawablesN). */
    public void setSelect(int posi) {
        for (int i = 0; i < textViews.size(); i++) {
            boolean selected = i == posi;
            TextView tv = textViews.get(i);
            tv.setTextColor(selected ? colorY : colorN);
            ArrayList<Drawable> icons = selected ? drawablesY : drawablesN;
            if (i < icons.size()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, icons.get(i), null, null);
            }
        }
    }
}
