/*
 * Lets the user add one video, passed in through the launching intent, to one of the stored normal
 * playlists, or create a new playlist first. The live Realm playlist results feed load(), which
 * rebuilds the adapter rows. A change listener on those results calls load() again whenever
 * playlists are inserted or deleted. Tapping a row saves the video into that playlist and closes
 * the screen. The views must be bound before initialize() runs, and onDestroy unbinds them and
 * drops the listener.
 */
package com.free.apps.music.youtube.screen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.content.PlaylistSummaryContent;
import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.database.DBHelper;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.ui.recyclerview.adapter.AdvanceContentAdapter;

import io.realm.OrderedCollectionChangeSet;
import io.realm.RealmResults;

public class AddToPlaylistActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller supplies the video as a Parcelable.
     */
    public static final String KEY_SELECTED_VIDEO = "selectedVideo";
    /**
     * Live query results of normal playlists; the listener below keeps the list on screen in step
     * with them.
     */
    private RealmResults<DBPlaylist> mListPlaylist;
    private AdvanceContentAdapter mListPlaylistAdapter;
    private Unbinder mUnbinder;

    @BindView(R.id.view_close_button)
    protected ImageView mViewCloseButton;

    @BindView(R.id.view_row_create_new_playlist)
    protected LinearLayout mViewRowCreateNewPlaylist;

    @BindView(R.id.view_list_playlist)
    protected LoadingRecyclerView mViewListPlaylist;

    private VideoContent mSelectedVideoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_playlist);

        // Binding comes first because initViewComponent uses the bound views.
        mUnbinder = ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        // Order matters: initVariable creates the adapter that initViewComponent attaches and load
        // fills.
        initVariable();
        initViewComponent();
        load();
    }

    private void initVariable() {
        Common.initialHelper(getApplicationContext());

        mSelectedVideoContent = getIntent().getParcelableExtra(KEY_SELECTED_VIDEO);
        mListPlaylistAdapter = new AdvanceContentAdapter();
        mListPlaylistAdapter.setShowNoItemLayout(true);
        mListPlaylistAdapter.setNoItemLayoutId(R.layout.layout_item_list_no_item);

        mListPlaylist = DBHelper.getAllNormalPlaylist();
        if (mListPlaylist != null) {
            // Only insertions or deletions reload the list; a change set holding only modified
            // rows, such as a renamed playlist, leaves the rows as they are.
            mListPlaylist.addChangeListener((RealmResults<DBPlaylist> dbPlaylists, OrderedCollectionChangeSet changeSet) -> {
                if (changeSet.getInsertions().length > 0 || changeSet.getDeletions().length > 0) {
                    load();
                }
            });
        }
    }

    private void initViewComponent() {
        mViewCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewRowCreateNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlaylistDialog(AddToPlaylistActivity.this);
            }
        });

        mViewListPlaylist.setAdapter(mListPlaylistAdapter);
    }

    private void load() {
        // The adapter is null once onDestroy has run, so a late call does nothing.
        if (mListPlaylistAdapter != null) {
            // Old rows are cleared and the view notified before refilling, so a reload never shows
            // duplicates.
            mListPlaylistAdapter.clear();
            mListPlaylistAdapter.notifyDataSetChanged();

            for (DBPlaylist playlist : mListPlaylist) {
                // Each row captures its own playlist, so a click adds the selected video to that
                // playlist's id, shows a toast and closes the screen.
                mListPlaylistAdapter.addContent(new PlaylistSummaryContent(playlist) {
                    @Override
                    public void onItemClick(View itemView) {
                        DBHelper.addVideoToPlaylist(playlist.getId(), mSelectedVideoContent);
                        Toast.makeText(AddToPlaylistActivity.this, R.string.text_add_to_playlist_success,
                                Toast.LENGTH_SHORT).show();

                        finish();
                    }
                });
            }

            mListPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSelectedVideoContent = null;
        // Unbinding clears the three view fields set by the binder.
        mUnbinder.unbind();
        mListPlaylistAdapter = null;
        if (mListPlaylist != null) {
            // Without this, a later playlist insertion or deletion would still call load() on a
            // destroyed screen.
            mListPlaylist.removeAllChangeListeners();
        }
        mListPlaylist = null;
    }

    @SuppressLint("InflateParams")
    public static void showCreatePlaylistDialog(Context context) {
        // Inflated without a parent because the dialog supplies the container, hence the lint
        // suppression.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_create_playlist_dialog, null);
        EditText playlistNameInputView = view.findViewById(R.id.view_input_playlist_name);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.text_create_playlist)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String playlistName = playlistNameInputView.getText().toString();

                        // Only an exactly empty name becomes "untitled"; a name of two spaces is
                        // not equal to "" and is stored as typed. The boolean result chooses the
                        // success or failure toast.
                        if (DBHelper.createNewPlaylist(playlistName.equals("") ? "untitled" : playlistName)) {
                            Toast.makeText(context, R.string.text_create_playlist_successfully,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.text_create_playlist_failed,
                                    Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same screen name is reported to both analytics calls.
        AnalyticsHelper.sendScreenActiveAnalytics("AddVideoToPlaylistScreen");
        AnalyticsHelper.setFirebaseAnalyticsScreenName(this, "AddVideoToPlaylistScreen");
    }
}
