/*
 * Receives each drag step and, once a drag ends, its net move.
 */
package com.free.apps.music.youtube.ui.recyclerview.itemtouch;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onEndedMoved(int fromPosition, int toPosition);
}
