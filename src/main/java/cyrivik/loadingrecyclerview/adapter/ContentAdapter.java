/*
 * Adapter over an in-memory list of ContentItem objects, where each item initializes and binds its
 * own view holder. addContent and clear change the list without notifying observers, so the view
 * only updates after the caller triggers a notify call. It also keeps a current playing index,
 * starting at 0, which only its own getter and setter read and write.
 */
package cyrivik.loadingrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
    private List<ContentItem> mListContent = new ArrayList<>();
    private int mCurrentPlayingIndex = 0;

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is inflated with item 0's layout, so all rows share that layout. The
        // list is non-empty whenever the RecyclerView asks for a holder, because getItemCount is
        // then above 0.
        int viewLayout = mListContent.get(0).getViewLayout();
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {
        // Uses the holder's position from getAdapterPosition() rather than the position argument.
        int pos = holder.getAdapterPosition();
        ContentItem contentItem = mListContent.get(pos);
        // init runs before bindViewHolder on each bind, including when a holder is reused for
        // another item.
        contentItem.init(holder);
        contentItem.bindViewHolder(holder, pos);
    }

    @Override
    public int getItemCount() {
        return mListContent.size();
    }

    public void addContent(ContentItem contentItem) {
        mListContent.add(contentItem);
    }

    public void clear() {
        mListContent.clear();
    }

    public ContentItem getContent(int pos) {
        return mListContent.get(pos);
    }

    public int getCurrentPlayingIndex() {
        return mCurrentPlayingIndex;
    }

    public void setCurrentPlayingIndex(int currentPlayingIndex) {
        this.mCurrentPlayingIndex = currentPlayingIndex;
    }

    public int getItemPosition(ContentItem item) {
        // Matches items with equals and returns -1 when the item is absent.
        return mListContent.indexOf(item);
    }

    public List<ContentItem> getListContent() {
        // Returns the live list, so changes made through it alter the adapter's data directly.
        return mListContent;
    }

}
