/*
 * Launches the app through AppHost, lets it run for about two seconds, and then prints three
 * things. It prints the main activity's class name and the tab titles. For each shown RecyclerView
 * with child rows, it prints a heading and one line per row. printLists walks the view tree
 * depth-first. It descends into any ViewGroup except a list it has just printed.
 */
package com.free.apps.music.youtube;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs it in its host as a user starts it and prints what the main screen
 * shows. Not a test (it asserts nothing): mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = AppHost.launch();
        AppHost.idle(2000);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        TabLayout tabs = main.findViewById(R.id.view_tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The separator goes before every title except the first, so three tabs print as "A |
            // B | C".
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);
        // getRootView climbs to the window's top view, so lists anywhere on the screen are found,
        // not only those under the top-tracks list.
        printLists(main.findViewById(R.id.view_list_top_tracks_playlist).getRootView());
    }

    private static void printLists(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
            RecyclerView list = (RecyclerView) view;
            View named = list;
            // The list itself may have no id, so the walk climbs to the nearest ancestor that has
            // one and prints that id's resource entry name as the heading.
            while (named.getId() == View.NO_ID) {
                named = (View) named.getParent();
            }
            System.out.println(list.getResources().getResourceEntryName(named.getId()) + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each row prints as the texts AppHost.texts collects from it, joined with " / ".
                System.out.println("  " + String.join(" / ", AppHost.texts(list.getChildAt(i))));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
