/*
 * A popup menu entry holding a string resource for its label, a menu id and a click listener that
 * receives the ContentItem the menu acts on; only the label can change after construction.
 */
package com.free.apps.music.youtube.ui.app;

import cyrivik.loadingrecyclerview.content.ContentItem;

public class PopupMenuItem {
    private int mTextResId;
    private int mMenuId;
    private OnMenuItemClickListener mListener;

    public PopupMenuItem(int textResId, int menuId, OnMenuItemClickListener listener) {
        mTextResId = textResId;
        mMenuId = menuId;
        mListener = listener;
    }

    public int getTextResId() {
        return mTextResId;
    }

    public int getMenuId() {
        return mMenuId;
    }

    public void setMenuItemText(int textResId) {
        mTextResId = textResId;
    }

    public OnMenuItemClickListener getListener() {
        return mListener;
    }

    public interface OnMenuItemClickListener {
        void onClick(ContentItem itemInformation);
    }
}
