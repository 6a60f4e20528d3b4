/*
 * Shows one stored playlist as a list row with its title, song count, the first video's thumbnail,
 * a play-all button and a delete button, and opens the playlist's own screen when the row is
 * tapped. init registers a change listener on the database playlist that redraws the row through
 * bindViewHolder, but only while the row's view still carries this item as its tag. bindViewHolder
 * caches the title, which onItemClick later hands to the next screen. Deleting asks for
 * confirmation in a dialog and then removes the playlist through the database helper.
 */
package com.free.apps.music.youtube.content;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.content.ContentItem;
import cyrivik.loadingrecyclerview.content.ContentViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.BundleBuilder;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.screen.activity.LocalPlaylistContentActivity;

public class PlaylistSummaryContent extends ContentItem {

    private DBPlaylist mDBPlaylist;
    protected String mPlaylistTitle;

    public PlaylistSummaryContent(DBPlaylist playlist) {
        mDBPlaylist = playlist;
    }

    @Override
    public void init(ContentViewHolder holder) {
        // Every listener already on the playlist is cleared first, so repeated init calls leave
        // only the one redraw callback added below.
        mDBPlaylist.removeAllChangeListeners();
        // The tag records which item currently owns this recycled view; the listener compares it
        // before redrawing.
        holder.getItemView().setTag(this);
        mDBPlaylist.addChangeListener((playlist, changeSet) -> {
            // A deleted playlist is not redrawn, because reading its fields after removal would
            // fail the validity check anyway; nor is a holder since bound to another item.
            if (!changeSet.isDeleted() && holder.getItemView().getTag() == this) this.bindViewHolder(holder, 0);
        });


    }

    @Override
    public void bindViewHolder(ContentViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        View itemView = holder.getItemView();
        Context context = itemView.getContext();
        // A null or no longer valid playlist leaves the row's views and click listeners as they
        // were last drawn.
        if (mDBPlaylist != null && mDBPlaylist.isValid()) {
            // Kept in a field because onItemClick passes it on later without reading the database
            // again.
            mPlaylistTitle = mDBPlaylist.getTitle();
            ((TextView) itemView.findViewById(R.id.view_text_playlist_name)).setText(mPlaylistTitle);
            ((TextView) itemView.findViewById(R.id.view_text_playlist_song_count))
                    .setText(context.getString(R.string.text_songs_count, mDBPlaylist.getListVideo().size()));

            View playAllBtn = itemView.findViewById(R.id.view_button_play_all);
            playAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole list replaces the now playing queue, then its first video starts
                    // playing.
                    DBHelper.replaceNowPlayingList(mDBPlaylist.getListVideo());
                    // The visibility rule below hides this button when the list is empty, which is
                    // the only case with no first video.
                    ObservableRX.notify(R.id.observable_on_play_video, new VideoContent(mDBPlaylist.getListVideo().first()));
                }
            });

            playAllBtn.setVisibility(mDBPlaylist.getListVideo().size() > 0 ? View.VISIBLE : View.GONE);

            // With no videos, the image view keeps whatever image a previous binding of this
            // recycled view set.
            if (mDBPlaylist.getListVideo().size() > 0) {
                ((SimpleDraweeView) itemView.findViewById(R.id.view_playlist_image)).setImageURI(mDBPlaylist.getListVideo().get(0).getImageURI());
            }

            ImageView deleteBtn = (ImageView) itemView.findViewById(R.id.view_button_delete);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.showAlertDialog(context, null, context.getString(R.string.text_do_you_want_to_delete_this_playlist), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is not redrawn here, because the change listener skips
                            // deleted playlists.
                            DBHelper.deletePlaylist(mDBPlaylist.getId());
                            Toast.makeText(context, R.string.text_delete_playlist_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // Only playlists of type 2 can be deleted
            deleteBtn.setVisibility(mDBPlaylist.getType() == DBPlaylist.PLAYLIST_TYPE_NORMAL ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view) {
        // The target screen receives the playlist id and the title cached at the last bind, both
        // inside one bundle stored under "args".
        Intent intent = new Intent(view.getContext(), LocalPlaylistContentActivity.class);
        intent.putExtra("args", new BundleBuilder()
                .put("playlistId", mDBPlaylist.getId())
                .put("playlistTitle", mPlaylistTitle)
                .build());
        view.getContext().startActivity(intent);
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_playlist_summary;
    }
}
