/*
 * Backs a ListView with YtFile entries, one text row each, labelled by the format's height or as
 * audio. A row click hands that row's file to an optional listener.
 */
package com.free.apps.music.youtube.ui.popupwindow;

import at.huber.youtubeExtractor.YtFile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;

    private ArrayList<YtFile> listItem = new ArrayList<>();

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int i) {
        return listItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflate only when there is no recycled row to reuse.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        YtFile ytFile = (YtFile) getItem(i);
        // The listener is checked at bind time. A row bound before a listener was set gets no
        // click handler until it is bound again.
        if(onItemClickListener != null) {
            view.setOnClickListener(vv -> onItemClickListener.onClick(ytFile));
        }
        // A height of -1 marks an audio-only file
        if(ytFile.getFormat().getHeight() == -1) {
            ((TextView) view.findViewById(android.R.id.text1)).setText("Download Audio");
        } else {
            ((TextView) view.findViewById(android.R.id.text1)).setText("Download " + ytFile.getFormat().getHeight());
        }
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not notify the list view; the caller must call notifyDataSetChanged, as setUpPopup
     * does.
     */
    public void addItem(YtFile item) {
        listItem.add(item);
    }

    public void clearItem() {
        listItem.clear();
    }

    public interface OnItemClickListener {
        void onClick(YtFile ytFile);
    }
}
