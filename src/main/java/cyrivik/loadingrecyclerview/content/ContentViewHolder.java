package cyrivik.loadingrecyclerview.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder for a ContentItem row; the item finds its own child views.
 */
public class ContentViewHolder extends RecyclerView.ViewHolder {

    public ContentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * getView and getItemView return the same itemView; either works for finding child views.
     */
    public View getView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
