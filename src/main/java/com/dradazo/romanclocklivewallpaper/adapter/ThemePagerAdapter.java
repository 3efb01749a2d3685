/*
 * Pager adapter for two theme pages whose views already sit inside the pager's layout.
 * instantiateItem looks each page up by id instead of inflating it, and returns the view itself,
 * so isViewFromObject can match pages by identity.
 */
package com.dradazo.romanclocklivewallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dradazo.romanclocklivewallpaper.R;

public class ThemePagerAdapter extends PagerAdapter {

    private Context context;

    public ThemePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Page 0 is the palette view and page 1 is the rgb view.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return container.findViewById(
                position == 0 ?
                        R.id.palette :
                        position == 1 ?
                                R.id.rgb : 0
        );
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
