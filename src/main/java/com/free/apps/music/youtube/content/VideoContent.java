/*
 * Represents one video both as a list row and as a Parcelable value that is passed between screens
 * and sent through notifications. Constructors fill the id, thumbnail, duration and title from a
 * database record, a YouTube API Video, another VideoContent, a parcel or plain strings.
 * bindViewHolder draws these fields and wires a "more" button whose popup is built from mMenuList,
 * which init fills once per instance. Menu actions and taps change the now playing queue or
 * favourites through DBHelper and announce the change through ObservableRX. Only the id,
 * thumbnail, duration and title cross a parcel; the channel author, click listener and menu state
 * do not.
 */
package com.free.apps.music.youtube.content;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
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
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.screen.activity.AddToPlaylistActivity;
import com.free.apps.music.youtube.ui.app.PopupMenuItem;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;

import java.util.ArrayList;
import java.util.List;

public class VideoContent extends ContentItem implements Parcelable {

    /**
     * Created on the first click of the more button and reused afterwards, anchored to the view
     * that received that first click.
     */
    private transient PopupMenu mPopupMenu;

    private String mContentVideoId;
    private String mContentVideoThumbnailURI;
    /**
     * An empty string means no known duration, and bindViewHolder then hides the duration label.
     */
    private String mContentVideoDuration = "";
    private String mContentVideoTitle;
    private String mContentVideoChannelAuthor;

    /**
     * Popup entries in display order. After init the order is like, play next, add to playlist,
     * then any entries added before init, and add to queue last.
     */
    private transient List<PopupMenuItem> mMenuList = new ArrayList<>();
    /**
     * Guards init so the menu entries are added only once per instance, even when the item is
     * bound again.
     */
    private transient boolean isInitialized = false;
    /**
     * When null, tapping the row plays the video; otherwise the tap is handed to this listener.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the channel author is not
     * in the parcel and stays null.
     */
    protected VideoContent(Parcel in) {
        mContentVideoId = in.readString();
        mContentVideoThumbnailURI = in.readString();
        mContentVideoDuration = in.readString();
        mContentVideoTitle = in.readString();
    }

    /**
     * Copies the four parcelled fields; the channel author is set to empty rather than copied.
     */
    public VideoContent(VideoContent src) {
        mContentVideoId = src.mContentVideoId;
        mContentVideoThumbnailURI = src.mContentVideoThumbnailURI;
        mContentVideoDuration = src.mContentVideoDuration;
        mContentVideoTitle = src.mContentVideoTitle;
        mContentVideoChannelAuthor = "";
    }

    /**
     * A null or invalid record leaves the id, thumbnail and title null and the duration empty, so
     * the row hides its duration.
     */
    public VideoContent(DBVideo video) {
        if (video == null || !video.isValid()) return;
        mContentVideoId = video.getId();
        mContentVideoDuration = video.getDuration();
        mContentVideoThumbnailURI = video.getImageURI();
        mContentVideoTitle = video.getTitle();
        mContentVideoChannelAuthor = "";
    }

    /**
     * Each nested part is checked for null. A missing snippet leaves the title, thumbnail and
     * author null, and missing content details keep the duration empty.
     */
    public VideoContent(Video video) {
        if (video == null) return;
        mContentVideoId = video.getId();
        if (video.getSnippet() != null) {
            VideoSnippet snippet = video.getSnippet();
            mContentVideoTitle = snippet.getTitle();
            // Only the high-quality thumbnail is used; if it is absent, the thumbnail stays null.
            if (snippet.getThumbnails() != null && snippet.getThumbnails().getHigh() != null && snippet.getThumbnails().getHigh().getUrl() != null) {
                mContentVideoThumbnailURI = snippet.getThumbnails().getHigh().getUrl();
            }
            mContentVideoChannelAuthor = snippet.getChannelTitle();
        }

        if (video.getContentDetails() != null) {
            // The API reports durations in ISO 8601 form, for example PT4M13S, and
            // Common.parseYoutubeDuration converts that text for display.
            mContentVideoDuration = Common.parseYoutubeDuration(video.getContentDetails().getDuration());
        }
    }

    public VideoContent(String mContentVideoId, String mContentVideoThumbnailURI, String mContentVideoDuration, String mContentVideoTitle) {
        this.mContentVideoId = mContentVideoId;
        this.mContentVideoThumbnailURI = mContentVideoThumbnailURI;
        this.mContentVideoDuration = mContentVideoDuration;
        this.mContentVideoTitle = mContentVideoTitle;
        mContentVideoChannelAuthor = "";
    }

    @Override
    public void init(ContentViewHolder holder) {
        if (!isInitialized) {
            // Menu actions capture this context, so they keep using the context of the view
            // present at the first init.
            final Context context = holder.getItemView().getContext();
            addMenuItem(R.string.text_add_to_queue, R.id.popup_menu_item_add_to_now_playing, (content) -> {
                // DBHelper returns the queue position, which is sent with the video in a bundle to
                // subscribers of the add event.
                int position = DBHelper.addVideoToNowPlaying((VideoContent) content);
                ObservableRX.notify(R.id.observable_on_add_video_to_now_playing, new BundleBuilder()
                        .put("position", position)
                        .put("video", content)
                        .build());
            });

            // Inserting at index 0 puts each later entry in front of the earlier ones, which
            // yields the order described on the menu list field.
            mMenuList.add(0, new PopupMenuItem(R.string.text_add_to_playlist, R.id.popup_menu_item_add_to_playlist, new PopupMenuItem.OnMenuItemClickListener() {
                @Override
                public void onClick(ContentItem content) {
                    // The item travels to the next screen as a Parcelable extra, so only its four
                    // parcelled fields arrive there. The new-task flag allows starting from a
                    // context that may not be an Activity.
                    Intent intent = new Intent(context, AddToPlaylistActivity.class)
                            .putExtra("selectedVideo", content)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }));

            mMenuList.add(0, new PopupMenuItem(R.string.text_play_next, R.id.popup_menu_item_play_next, new PopupMenuItem.OnMenuItemClickListener() {
                @Override
                public void onClick(ContentItem content) {
                    VideoContent.this.onPlayNextMenuItemClick();
                }
            }));

            mMenuList.add(0, new PopupMenuItem(R.string.text_like, R.id.popup_menu_item_like_video, new PopupMenuItem.OnMenuItemClickListener() {
                @Override
                public void onClick(ContentItem contentItem) {
                    boolean wasLiked = VideoContent.this.onFavouritesMenuItemClick();
                    // A true result means the video was already a favourite and has just been
                    // removed, so the removal message is shown.
                    Toast.makeText(context, wasLiked ? R.string.text_remove_from_favourites_success : R.string.text_add_video_to_favourites_success, Toast.LENGTH_SHORT).show();
                }
            }));
            isInitialized = true;
        }
    }

    @Override
    public void bindViewHolder(ContentViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        View itemView = holder.getItemView();
        ((TextView) itemView.findViewById(R.id.view_video_title)).setText(mContentVideoTitle);

        // Only an exact empty string hides the label; a null duration takes the visible branch.
        if ("".equals(mContentVideoDuration)) {
            itemView.findViewById(R.id.view_video_duration).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.view_video_duration).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.view_video_duration)).setText(mContentVideoDuration);
        }

        ((SimpleDraweeView) itemView.findViewById(R.id.view_video_image)).setImageURI(mContentVideoThumbnailURI);

        // The listener is set again on every bind. The popup contents are rebuilt on each click so
        // the like entry reflects the current favourites state.
        itemView.findViewById(R.id.view_button_more_action).setOnClickListener((view) -> {
            if (mPopupMenu == null) {
                mPopupMenu = new PopupMenu(view.getContext(), view);
            }
            try {
                // The popup is reused across clicks, so clearing it prevents entries from being
                // added twice.
                mPopupMenu.getMenu().clear();
                for (PopupMenuItem item : mMenuList) {
                    if (item.getMenuId() == R.id.popup_menu_item_like_video) {
                        // The text is written into the shared menu entry, so it changes on every
                        // item that shares the list.
                        item.setMenuItemText(DBHelper.isFavouritesVideo(getContentVideoId()) ? R.string.text_unlike : R.string.text_like);
                    }

                    mPopupMenu.getMenu().add(0, item.getMenuId(), 0, item.getTextResId()).setOnMenuItemClickListener((menuItem) -> {
                        if (item.getListener() != null)
                            item.getListener().onClick(VideoContent.this);
                        // Returning false leaves the click unconsumed, so other handlers may still
                        // act on it.
                        return false;
                    });
                }

                if (view != null) {
                    // The popup is shown only when the view is attached to a window whose binder
                    // is alive; otherwise the click does nothing visible.
                    IBinder binder = view.getWindowToken();
                    if (binder != null && binder.isBinderAlive()) {
                        try {
                            mPopupMenu.show();
                        } catch (RuntimeException e) {
                            // If the popup fails to show, the error is logged instead of crashing
                            // the app.
                            Log.e("PopupRuntimeError", e.getMessage());
                        }
                    }
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Appends to the end. Entries added before init end up ahead of add to queue, and entries
     * added after init end up behind it.
     */
    public void addMenuItem(int textResId, int menuItemId, PopupMenuItem.OnMenuItemClickListener listener) {
        mMenuList.add(new PopupMenuItem(textResId, menuItemId, listener));
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_video;
    }

    @Override
    public void onItemClick(View view) {
        if (mItemClickListener == null) {
            // The video is written to the now playing queue before the play event is sent.
            DBHelper.updateVideoToNowPlaying(this);
            ObservableRX.notify(R.id.observable_on_play_video, this);
        } else {
            mItemClickListener.onItemClicked(this);
        }
    }

    public String getContentVideoId() {
        return mContentVideoId;
    }

    public String getContentVideoThumbnailURI() {
        return mContentVideoThumbnailURI;
    }

    public String getContentVideoDuration() {
        return mContentVideoDuration;
    }

    public String getContentVideoTitle() {
        return mContentVideoTitle;
    }

    /**
     * Toggles favourite state and reports the state before the toggle: true means the video was
     * removed from favourites.
     */
    public boolean onFavouritesMenuItemClick() {
        if (DBHelper.isFavouritesVideo(getContentVideoId())) {
            DBHelper.removeVideoFromFavourites(getContentVideoId());
            return true;
        } else {
            DBHelper.addVideoToFavourites(this);
            return false;
        }
    }

    public void onPlayNextMenuItemClick() {
        // Works like add to queue but uses the play-next insertion, and sends the same event id so
        // both cases reach the same subscribers.
        int position = DBHelper.addVideoToNowPlayingForPlayNext(this);
        ObservableRX.notify(R.id.observable_on_add_video_to_now_playing, new BundleBuilder()
                .put("position", position)
                .put("video", this)
                .build());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor, which reads the fields back positionally.
        dest.writeString(mContentVideoId);
        dest.writeString(mContentVideoThumbnailURI);
        dest.writeString(mContentVideoDuration);
        dest.writeString(mContentVideoTitle);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<VideoContent> CREATOR = new Parcelable.Creator<VideoContent>() {
        @Override
        public VideoContent createFromParcel(Parcel in) {
            return new VideoContent(in);
        }

        @Override
        public VideoContent[] newArray(int size) {
            return new VideoContent[size];
        }
    };

    public VideoContent setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
        // Returns this so the listener can be set while constructing the item in one expression.
        return this;
    }

    public String getContentVideoChannelAuthor() {
        return mContentVideoChannelAuthor;
    }

    public interface OnItemClickListener {
        void onItemClicked(VideoContent content);
    }
}
