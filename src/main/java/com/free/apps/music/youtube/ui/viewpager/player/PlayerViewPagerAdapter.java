/*
 * Builds the player's pages as plain inflated views, reading layouts and titles by position from
 * the lists in PlayerViewPagerConfig. The constructor puts an ad page first in both lists, so with
 * the three configured pages the pager shows four. Each page view is its own key: instantiateItem
 * adds it to the container and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it.
 */
package com.free.apps.music.youtube.ui.viewpager.player;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.apps.music.youtube.R;

public class PlayerViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    public PlayerViewPagerAdapter(Context context) {
        mContext = context;

        // The lists are shared and static, so only the first adapter puts the ad page at index 0.
        if (!PlayerViewPagerConfig.mPagerViewLayout.contains(R.layout.layout_ad_fragment)) {
            PlayerViewPagerConfig.mPagerViewLayout.add(0, R.layout.layout_ad_fragment);
            PlayerViewPagerConfig.mPagerTitle.add(0, R.string.admob_ad_big_banner);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View layout;
        // Position indexes the layout list while getCount uses the title list, so the two lists
        // must stay the same length.
        int layoutId = PlayerViewPagerConfig.mPagerViewLayout.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false, so the container only supplies layout params; addView below
        // attaches the view exactly once.
        layout = inflater.inflate(layoutId, collection, false);

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return PlayerViewPagerConfig.mPagerTitle.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(PlayerViewPagerConfig.mPagerTitle.get(position));
    }
}
