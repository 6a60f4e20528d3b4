/*
 * Fills the pager with discover, playlist and setting pages, titled by their string resources. The
 * fragments live in a static SparseArray keyed by string resource id. Each constructor call
 * refills it with new instances and then adds them in key order.
 */
package com.free.apps.music.youtube.ui.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.screen.fragment.DiscoverFragment;
import com.free.apps.music.youtube.screen.fragment.PlaylistFragment;
import com.free.apps.music.youtube.screen.fragment.SettingFragment;

public class HomeFragmentPagerAdapter extends FragmentContentPagerAdapter {

    /**
     * Shared by all instances. A put on an existing key replaces the value, so it holds three
     * entries however many adapters are built.
     */
    static SparseArray<Fragment> listFragments = new SparseArray<>();

    public HomeFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        initialize();
        initFragments(context);
    }

    private void initialize() {
        listFragments.put(R.string.text_fragment_title_discover, new DiscoverFragment());
        listFragments.put(R.string.text_fragment_title_playlist, new PlaylistFragment());
        listFragments.put(R.string.text_fragment_title_setting, new SettingFragment());
    }

    private void initFragments(Context context) {
        // SparseArray iterates in ascending key order, so tab order follows the resource id values
        // rather than the put order above.
        for (int i = 0; i < listFragments.size(); i++) {
            int id = listFragments.keyAt(i);
            addFragment(listFragments.get(id), context.getString(id));
        }
    }
}
