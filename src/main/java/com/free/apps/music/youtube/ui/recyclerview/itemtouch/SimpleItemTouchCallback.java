/*
 * Lets a RecyclerView reorder rows by vertical drag. Each onMove step goes to the adapter at once,
 * while the first source and latest target positions are kept so that clearView, which runs when
 * the gesture ends, can report one net move. Swipe is turned off even though swipe flags are
 * declared.
 */
package com.free.apps.music.youtube.ui.recyclerview.itemtouch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    private boolean isAllowLongPressDrag = true;

    public SimpleItemTouchCallback(ItemTouchHelperAdapter adapter, boolean isAllowLongPressDrag) {
        mAdapter = adapter;
        this.isAllowLongPressDrag = isAllowLongPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Minus one in either field means no drag is being tracked.
     */
    int dragFrom = -1, dragTo = -1;
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Only the first step of a gesture sets the start, so steps 2→3 and 3→4 leave dragFrom 2
        // and dragTo 4.
        if (dragFrom == -1) {
            dragFrom = fromPos;
        }
        dragTo = toPos;

        mAdapter.onItemMove(fromPos, toPos);
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isAllowLongPressDrag;
    }

    private void reallyMoved(int from, int to) {
        mAdapter.onEndedMoved(from, to);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // A drag that returns to its start, such as 2→3→2, reports nothing; the reset below
        // readies the fields for the next gesture.
        if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
            reallyMoved(dragFrom, dragTo);
        }

        dragTo = dragFrom = -1;
    }
}
