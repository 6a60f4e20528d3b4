/*
 * A popup window that shows either a progress spinner or a list of YtFile download choices under
 * an optional title. A caller typically shows the indicator while files load, passes them to
 * setUpPopup, then calls hideIndicator to reveal the list. Row clicks go through
 * setItemClickListener to the adapter's listener, which gets the chosen file.
 */
package com.free.apps.music.youtube.ui.popupwindow;

import at.huber.youtubeExtractor.YtFile;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.free.apps.music.youtube.R;

import java.util.ArrayList;

public class ListItemPopupWindow extends PopupWindow {

    private ListView listItem;
    private ProgressBar mIndicator;
    private ListItemAdapter mAdapter;
    /**
     * Holds the list last passed to setUpPopup by reference, not as a copy.
     */
    private ArrayList<YtFile> mYtFiles = new ArrayList<>();

    public ListItemPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup_view = inflater.inflate(R.layout.layout_list_item_popup_window, null);
        setContentView(popup_view);
        setAnimationStyle(android.R.style.Animation_Dialog);
        initialize();
    }

    /**
     * Looks up the views from the content view, so it must run after setContentView in the
     * constructor.
     */
    private void initialize() {
        listItem = (ListView) getContentView().findViewById(R.id.listItem);
        mIndicator = (ProgressBar) getContentView().findViewById(R.id.progressIndicator);
        mAdapter = new ListItemAdapter();
        listItem.setAdapter(mAdapter);
        // Tints the spinner with the app's primary colour using MULTIPLY.
        mIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContentView().getContext(),
                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Replaces the adapter's rows with ytFiles, then notifies once after all adds. An empty list
     * leaves the list view empty.
     */
    public void setUpPopup(ArrayList<YtFile> ytFiles) {
        mYtFiles = ytFiles;
        mAdapter.clearItem();
        for (YtFile ytFile : ytFiles) {
            mAdapter.addItem(ytFile);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(ListItemAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    /**
     * The list and the spinner are never both visible: each of these two methods shows one and
     * hides the other.
     */
    public void showIndicator() {
        listItem.setVisibility(View.GONE);
        mIndicator.setVisibility(View.VISIBLE);
    }

    public void hideIndicator() {
        listItem.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        final TextView textTitle = (TextView) getContentView().findViewById(R.id.textTitle);
        textTitle.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if(!visible) visibility = View.GONE;
        // GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
        getContentView().findViewById(R.id.textTitle).setVisibility(visibility);
    }
}
