/*
 * A RecyclerView adapter built on ContentAdapter in which each row's view type is a layout
 * resource id, inflated as is. It can show a single placeholder row when the list is empty, colour
 * the title of the currently playing video, and let rows be dragged to new positions. Dragging
 * uses an ItemTouchHelper that is attached once the adapter joins a RecyclerView; moves come back
 * through onItemMove and onEndedMoved, and onEndedMoved forwards them to an optional listener.
 * Clicking a video stores the whole list as the now-playing list and publishes the clicked item
 * through ObservableRX.
 */
package com.free.apps.music.youtube.ui.recyclerview.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.adapter.ContentAdapter;
import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.ui.recyclerview.itemtouch.ItemTouchHelperAdapter;
import com.free.apps.music.youtube.ui.recyclerview.itemtouch.SimpleItemTouchCallback;

import java.util.List;

public class AdvanceContentAdapter extends ContentAdapter implements ItemTouchHelperAdapter {
    private static final int ITEM_VIEW_TYPE_NO_ITEM  = -1;
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private OnMoveItemDoneListener mOnMoveItemDoneListener;
    private boolean isShowCurrentPlayingItem = false;
    private boolean isShowNoItemLayout = false;
    private boolean isInMovingMode = false;
    private boolean isLoadingData = false;
    /**
     * Layout resource for the placeholder row. It also serves as that row's view type, so it must
     * be a valid layout id.
     */
    private int mNoItemLayoutId;
    /**
     * The callback reports drag moves back to this adapter's onItemMove and onEndedMoved.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchCallback(this, false));

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ContentViewHolder(view);
    }

    public void setShowCurrentPlayingItem(boolean showCurrentPlayingItem) {
        isShowCurrentPlayingItem = showCurrentPlayingItem;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // The placeholder row is hidden while data loads, so the empty message does not flash
        // before results arrive.
        if(holder.getItemViewType() == mNoItemLayoutId) {
            if(holder.getItemViewType() == mNoItemLayoutId) {
                holder.getView().setVisibility(isLoadingData ? View.GONE : View.VISIBLE);
            }
        } else {
            super.onBindViewHolder(holder, position);
            final int index = holder.getAdapterPosition();
            final ContentItem content = getContent(index);
            if(content instanceof VideoContent) {
                if(isShowCurrentPlayingItem) {
                    final TextView textTitle = (TextView) holder.getView().findViewById(R.id.view_video_title);
                    // For example, if the current playing index is 3, row 3 gets the selected
                    // colour and every other row the normal title colour.
                    final int colorId = index == getCurrentPlayingIndex() ? R.color.color_item_text_selected : R.color.color_text_video_title_on_playlist;
                    textTitle.setTextColor(ContextCompat.getColor(holder.getView().getContext(), colorId));
                }
                final View dragButton =  holder.getView().findViewById(R.id.view_drag_area_button);
                // Only layouts that contain a drag handle take part in reordering. The handle is
                // shown only in moving mode.
                if(dragButton != null) {
                    dragButton.setVisibility(isInMovingMode() ? View.VISIBLE : View.GONE);
                    // Starts the drag on touch-down with no long press. Returning false leaves the
                    // event to other handlers too.
                    dragButton.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mItemTouchHelper.startDrag(holder);
                        }
                        return false;
                    });
                }
                ((VideoContent) content).setItemClickListener(v -> {
                    // Saves the full current list as the now-playing list before announcing the
                    // clicked video.
                    DBHelper.replaceNowPlayingList(getListContent());
                    ObservableRX.notify(R.id.observable_on_play_video, content);
                });
            }
        }
    }

    public void setNoItemLayoutId(int noItemLayoutId) {
        mNoItemLayoutId = noItemLayoutId;
    }

    public void setShowNoItemLayout(boolean showNoItemLayout) {
        isShowNoItemLayout = showNoItemLayout;
    }

    @Override
    public int getItemCount() {
        // With the placeholder enabled, an empty list yields 1 row and 5 items yield 5. With it
        // disabled, the count always comes from the parent adapter.
        return isShowNoItemLayout ? (getListContent().size() == 0 ? 1 : super.getItemCount()) : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives the placeholder id only when the placeholder is enabled and the list is empty;
        // otherwise the content item's own layout.
        return isShowNoItemLayout ? (getListContent().size() == 0) ? mNoItemLayoutId : getContent(position).getViewLayout() : getContent(position).getViewLayout();
    }

    /**
     * Appends without notifying; the caller must refresh the RecyclerView.
     */
    public void addAll(List<? extends ContentItem> list) {
        getListContent().addAll(list);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Tells the RecyclerView the row moved during a drag. Final positions reach the listener
        // through onEndedMoved.
        notifyItemMoved(fromPosition, toPosition);
    }

    public boolean isInMovingMode() {
        return isInMovingMode;
    }

    public void setInMovingMode(boolean inMovingMode) {
        isInMovingMode = inMovingMode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The drag helper needs the RecyclerView, so it can only be attached here.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setOnMoveItemDoneListener(OnMoveItemDoneListener onMoveItemDoneListener) {
        mOnMoveItemDoneListener = onMoveItemDoneListener;
    }

    /**
     * Read when the placeholder row is bound. Nothing is redrawn until the adapter is notified.
     */
    public void setLoadingData(boolean loadingData) {
        isLoadingData = loadingData;
    }

    @Override
    public void onEndedMoved(int fromPos, int toPos) {
        // The listener is optional; with none set, a finished move is not reported.
        if(mOnMoveItemDoneListener != null) {
            mOnMoveItemDoneListener.onMoveDone(fromPos, toPos);
        }
    }

    public interface OnMoveItemDoneListener {
        void onMoveDone(int fromPos, int toPos);
    }
}
