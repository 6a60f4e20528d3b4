/*
 * Holds two parallel lists for the player pager: page titles, and the layouts at the same
 * positions. The references are final but the lists are mutable, which lets PlayerViewPagerAdapter
 * insert its ad page at the front of both.
 */
package com.free.apps.music.youtube.ui.viewpager.player;

import com.free.apps.music.youtube.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayerViewPagerConfig {
    public static final ArrayList<Integer> mPagerTitle = new ArrayList<Integer>(
            Arrays.asList(R.string.text_controller,
                    R.string.text_playing_pager_title,
                    R.string.text_recommended_pager_title));

    public static final ArrayList<Integer> mPagerViewLayout = new ArrayList<Integer>(
            Arrays.asList(R.layout.layout_player_controller,
                    R.layout.layout_player_now_playing,
                    R.layout.layout_player_recommended));
}
