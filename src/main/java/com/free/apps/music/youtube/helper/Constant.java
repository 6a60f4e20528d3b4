package com.free.apps.music.youtube.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list is wrapped in an ArrayList so callers can add or remove entries; being static, a
 * reorder is seen everywhere.
 */
public class Constant {
    /**
     * The chart playlists of Discover's top-tracks row. DiscoverFragment moves the user's country
     * first ("kr" the id at index 2, "jp" the one at index 3), so the order matters.
     */
    public static List<String> mListTopTracksPlaylistIds = new ArrayList<>(Arrays.asList(
            "PLchartTopTracksUnitedStates",
            "PLchartTopTracksUnitedKingdom",
            "PLchartTopTracksSouthKorea",
            "PLchartTopTracksJapan"));
}
