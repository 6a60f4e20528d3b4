package cyrivik.loadingrecyclerview.content;

import android.view.View;

import java.io.Serializable;

/**
 * One row of a ContentAdapter: it names its layout and binds its own holder.
 */
public abstract class ContentItem implements Serializable {

    /**
     * Layout resource the row is inflated from.
     */
    public abstract int getViewLayout();

    /**
     * Runs before every bindViewHolder, also on a recycled holder.
     */
    public abstract void init(ContentViewHolder holder);

    /**
     * Makes a click on the row call onItemClick; subclasses call super and then fill the row.
     */
    public void bindViewHolder(ContentViewHolder holder, int position) {
        // Set on every bind, so a recycled holder never keeps the previous item's listener.
        holder.getItemView().setOnClickListener(this::onItemClick);
    }

    /**
     * Receives the whole row view that was clicked.
     */
    public abstract void onItemClick(View view);
}
