/*
 * Pager adapter over two parallel lists, fragments and their titles, where position i in one
 * matches position i in the other. addFragment appends to both only when the title is new, so
 * titles act as unique keys and a repeated title keeps the first fragment. Page count, items and
 * titles all read from these lists.
 */
package com.free.apps.music.youtube.ui.viewpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentContentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mListFragment;
    private List<String> mListFragmentName;
    private FragmentManager mFragmentManager;

    public FragmentContentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        mListFragment = new ArrayList<>();
        mListFragmentName = new ArrayList<>();
    }

    public void addFragment(Fragment fragment, String fragmentName) {
        // Duplicates are found by title only; the fragment object itself is never compared.
        int index = mListFragmentName.indexOf(fragmentName);
        if (index < 0) {
            mListFragment.add(fragment);
            mListFragmentName.add(fragmentName);
        }
    }

    @Override
    public Fragment getItem(int index) {
        // Throws IndexOutOfBoundsException for a position outside the added pages.
        return mListFragment.get(index);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mListFragmentName.get(position);
    }

    @Override
    public  void restoreState(Parcelable state, ClassLoader loader) {
        // Saved state is ignored.
    }
}
