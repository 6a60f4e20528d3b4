/*
 * Shows the videos of one stored playlist, looked up by mPlaylistId, with per-video removal and a
 * toolbar menu to rename, delete or clear the playlist. A Realm change listener on the playlist
 * object sets the title and rebuilds the list through load() on every change, and closes the
 * screen once the object is no longer valid. Playlists other than recent can be reordered by
 * dragging, and onMoveDone saves each move. The play button copies the playlist into the
 * now-playing list. The listener is attached in initVariable and removed in onDestroy.
 */
package com.free.apps.music.youtube.screen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.content.ContentItem;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;
import com.free.apps.music.youtube.ui.app.PopupMenuItem;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;

import io.realm.RealmChangeListener;
import io.realm.Sort;

public class LocalPlaylistContentActivity extends PlaylistContentActivity
		implements Toolbar.OnMenuItemClickListener, AdvanceContentAdapter.OnMoveItemDoneListener {
	private DBPlaylist mDBPlaylist;
	/**
	 * Kept so that onDestroy can remove this exact listener.
	 */
	private RealmChangeListener<DBPlaylist> mDBPlaylistListener;

	@Override
	protected void initVariable() {
		super.initVariable();

		mListVideoAdapter = new AdvanceContentAdapter();
		mListVideoAdapter.setShowNoItemLayout(true);
		mListVideoAdapter.setNoItemLayoutId(R.layout.layout_item_list_no_item);
		mListVideoAdapter.setOnMoveItemDoneListener(this);

		mDBPlaylist = DBHelper.getPlaylistById(mPlaylistId);
		if (mDBPlaylist != null) {
			final LocalPlaylistContentActivity activity = this;
			mDBPlaylist.addChangeListener(mDBPlaylistListener = playlist -> {
				// An object that is no longer valid, for example one removed from the database,
				// closes the screen; the delete action itself does not call finish.
				if (activity.mDBPlaylist.isValid()) {
					// Favourites get a fixed localized title; other playlists show their stored
					// title.
					if (activity.mDBPlaylist.getType() == DBPlaylist.PLAYLIST_TYPE_FAVOURITES) {
						activity.setTitle(R.string.text_favourites);

					} else {
						activity.setTitle(activity.mDBPlaylist.getTitle());
					}

					activity.load();

				} else {
					activity.finish();
				}
			});

			// The recent playlist is shown sorted by last listen time, so dragging is enabled only
			// for the other types.
			if (mDBPlaylist.getType() != DBPlaylist.PLAYLIST_TYPE_RECENT) {
				mListVideoAdapter.setInMovingMode(true);
			}
		} else {
			// A playlist id that is not found (the playlist was deleted) leaves nothing to show.
			finish();
			// finish() does not stop this method, so the return keeps the code below from reading
			// a null playlist.
			return;
		}

		// The playlist was found above, so it is read without a further check.
		mArgs.putInt(KEY_PLAYLIST_NUMBER_OF_ITEMS, mDBPlaylist.getListVideo().size());

		// The first video's image becomes the playlist image; an empty playlist leaves it unset.
		if (mDBPlaylist.getListVideo().size() > 0) {
			mPlaylistImage = mDBPlaylist.getListVideo().get(0).getImageURI();
		}

		if (mDBPlaylist != null) {
			// 0: recent, 1: favourites, 2: created by the user
			switch (mDBPlaylist.getType()) {
				// Sets the analytics screen name for each playlist type.
				case DBPlaylist.PLAYLIST_TYPE_RECENT:
					mPlaylistType = "LocalPlaylistRecentScreen";
					break;

				case DBPlaylist.PLAYLIST_TYPE_FAVOURITES:
					mPlaylistType = "LocalPlaylistFavouritesScreen";
					break;

				case DBPlaylist.PLAYLIST_TYPE_NORMAL:
					mPlaylistType = "LocalPlaylistUserCreatedScreen";
					break;
			}
		}
	}

	@Override
	protected void initViewComponent() {
		super.initViewComponent();

		mViewToolbar.setOnMenuItemClickListener(this);
		mViewListVideo.setAdapter(mListVideoAdapter);
		// Removes every scroll listener already attached to the inner RecyclerView.
		mViewListVideo.getRecyclerView().clearOnScrollListeners();
		// Predictive item animations are turned off for this list, which is rebuilt with
		// notifyDataSetChanged.
		mViewListVideo.setLayoutManager(new LinearLayoutManager(getBaseContext()) {
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		});
	}

	@Override
	protected void load() {
		if (mDBPlaylist != null) {
			mListVideoAdapter.clear();
			mListVideoAdapter.notifyDataSetChanged();

			// Recent videos are listed by LatestListen, newest first; other playlists keep their
			// stored order, which onMoveDone changes.
			Iterable<DBVideo> listVideo = mDBPlaylist.getType() != DBPlaylist.PLAYLIST_TYPE_RECENT ?
					mDBPlaylist.getListVideo() : mDBPlaylist.getListVideo().sort("LatestListen", Sort.DESCENDING);

			for (final DBVideo dbVideo : listVideo) {
				mListVideoAdapter.addContent(new VideoContent(dbVideo) {
					{
						// Each row gets a Remove popup entry that takes the item out of the
						// adapter's list and removes the video from this playlist in the database.
						addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove, new PopupMenuItem.OnMenuItemClickListener() {
							@Override
							public void onClick(ContentItem item) {
								mListVideoAdapter.getListContent().remove(item);
								DBHelper.removeVideoFromPlaylist(getContentVideoId(), mDBPlaylist.getType(), mDBPlaylist.getId());
								Toast.makeText(getApplicationContext(), R.string.text_remove_video_successfully, Toast.LENGTH_SHORT).show();

								// Removing the last remaining video closes the screen.
								if (mListVideoAdapter.getItemCount() <= 0) {
									finish();
								}
							}
						});
					}

					@Override
					public int getViewLayout() {
						return R.layout.layout_item_video_on_playlist;
					}
				});
			}

			mListVideoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_local_playlist, menu);

		// Only user-created playlists can be deleted or renamed; for recent and favourites both
		// actions are hidden.
		if (mDBPlaylist.getType() != DBPlaylist.PLAYLIST_TYPE_NORMAL) {
			mViewToolbar.getMenu().findItem(R.id.action_delete).setVisible(false);
			mViewToolbar.getMenu().findItem(R.id.action_rename).setVisible(false);
		}

		// Clearing all is offered only when the playlist has at least one video.
		if (mDBPlaylist.getListVideo().size() <= 0) {
			mViewToolbar.getMenu().findItem(R.id.action_delete_all).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.action_rename:
				showRenamePopup();
				break;

			case R.id.action_delete:
				// Deletion runs only after the user confirms the dialog.
				Common.showAlertDialog(this, null, getString(R.string.text_do_you_want_to_delete_this_playlist), (dialog, which) -> {
                    DBHelper.deletePlaylist(mDBPlaylist.getId());
                    Toast.makeText(getBaseContext(), R.string.text_delete_playlist_success, Toast.LENGTH_SHORT).show();
                });
				break;

			case R.id.action_delete_all:
				Common.showAlertDialog(this, null, getString(R.string.text_do_you_want_to_clear_all_video),
						(dialog, which) -> {
							// Clearing is keyed by mPlaylistId and closes the screen afterwards.
							DBHelper.clearAllVideoFromPlaylist(mPlaylistId);
                            Toast.makeText(getBaseContext(), R.string.text_cleared, Toast.LENGTH_SHORT).show();

                            finish();
                        });
				break;
		}

		// Returning false reports the click as not consumed.
		return false;
	}

	@SuppressLint("InflateParams")
	private void showRenamePopup() {
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_create_playlist_dialog, null);
		final EditText editText = view.findViewById(R.id.view_input_playlist_name);
		// The input starts with the current title.
		editText.setText(mDBPlaylist.getTitle());

		new AlertDialog.Builder(this)
				.setView(view)
				.setMessage(R.string.text_your_playlist_name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // The typed text is passed on unchanged; unlike the create dialog, an empty
                    // name has no "untitled" fallback.
                    DBHelper.changePlaylistName(mDBPlaylist.getId(), editText.getText().toString());
                    Toast.makeText(LocalPlaylistContentActivity.this, R.string.text_change_playlist_name_success, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss()).create()
                .show();
	}

	@Override
	public void onMoveDone(int fromPosition, int toPosition) {
		// Saves a finished drag, given as the item's old and new adapter positions, to the stored
		// order of the playlist.
		DBHelper.changeVideoPositionOfPlaylist(mDBPlaylist.getId(), fromPosition, toPosition);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The playlist outlives the screen, so its listener is removed here.
		if (mDBPlaylist != null) {
			mDBPlaylist.removeChangeListener(mDBPlaylistListener);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onButtonClick() {
		// Playing with an empty playlist does nothing. Otherwise the now-playing list is replaced
		// and playback starts from the list's first or last element, depending on first().
		if (mDBPlaylist.getListVideo().size() > 0) {
			DBHelper.replaceNowPlayingList(mDBPlaylist.getListVideo());
			ObservableRX.notify(R.id.observable_on_play_video, new VideoContent(mDBPlaylist.getListVideo().first()));
		}
	}
}
