/*
 * Keeps one Realm instance in a static field and runs every read and write of videos and playlists
 * through it. init opens the default Realm and makes sure the three system playlists exist:
 * favourites, recent and now playing. Other methods find those playlists by Type and user
 * playlists by Id. Each video is stored once as a DBVideo keyed by Id and shared by reference
 * among playlists, and each playlist's RealmList holds its order. Writes run synchronously inside
 * executeTransaction, and most methods log and return null, false or -1 while the Realm is not
 * open.
 */
package com.free.apps.music.youtube.helper.database;

import android.content.Context;
import android.util.Log;

import cyrivik.loadingrecyclerview.content.ContentItem;

import com.free.apps.music.youtube.content.VideoContent;
import com.free.apps.music.youtube.helper.database.model.DBPlaylist;
import com.free.apps.music.youtube.helper.database.model.DBVideo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Date;
import java.util.List;

public class DBHelper {
    private static Realm mRealm;
    private static RealmConfiguration configuration;
    /**
     * Threshold for the recent playlist: addVideoToRecent trims the list only when it is already
     * larger than this.
     */
    public static final int MAX_ITEM_FOR_RECENT = 50;

    /**
     * Opens the Realm once; later calls do nothing until release sets the field back to null.
     */
    public static void init(Context context) {
        if (mRealm == null) {
            try {
                Realm.init(context);
                mRealm = Realm.getDefaultInstance();
                configuration = mRealm.getConfiguration();
                initDefaultData();
            } catch (RealmMigrationNeededException e) {
                Realm.deleteRealm(new RealmConfiguration.Builder().build());
                mRealm = null;
                init(context);
            }
        }
    }

    /**
     * Each system playlist is created only when no playlist of its Type exists, so repeated init
     * calls add no duplicates and later lookups by Type can rely on findFirst finding one.
     */
    private static void initDefaultData() {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DBPlaylist favourites = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_FAVOURITES).findFirst();
                if (favourites == null) {
                    favourites = realm.createObject(DBPlaylist.class);
                    favourites.setTitle("");
                    favourites.setType(DBPlaylist.PLAYLIST_TYPE_FAVOURITES);
                }

                DBPlaylist recent = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_RECENT).findFirst();
                if (recent == null) {
                    recent = realm.createObject(DBPlaylist.class);
                    recent.setTitle("");
                    recent.setType(DBPlaylist.PLAYLIST_TYPE_RECENT);
                }

                DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
                if (nowPlaying == null) {
                    nowPlaying = realm.createObject(DBPlaylist.class);
                    nowPlaying.setTitle("");
                    nowPlaying.setType(DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING);
                }
            }
        });
    }

    /**
     * Moves the played video to the top of now playing. A new entry is inserted at index 0 and an
     * existing one is moved there, so [A, B, C] with C played becomes [C, A, B] without a
     * duplicate.
     */
    public static void updateVideoToNowPlaying(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoContent.getContentVideoId()).findFirst();
                // Find-or-create by Id, as in the other add methods: an existing record keeps its
                // stored title, duration and image, and only its dates are refreshed.
                if (video == null) {
                    video = realm.createObject(DBVideo.class)
                            .setId(videoContent.getContentVideoId())
                            .setTitle(videoContent.getContentVideoTitle())
                            .setDuration(videoContent.getContentVideoDuration())
                            .setImageURI(videoContent.getContentVideoThumbnailURI());
                }

                video.setUpdatedDate(new Date());
                video.setLatestListen(new Date());

                // The result is not null-checked because initDefaultData creates this playlist
                // during init.
                DBPlaylist playlist = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
                if (!playlist.getListVideo().contains(video))
                    playlist.getListVideo().add(0, video);
                else {
                    playlist.getListVideo().move(playlist.getListVideo().indexOf(video), 0);
                }
            }
        });
    }

    /**
     * Returns the managed playlist, which reflects later writes, or null when the Realm is closed
     * or no playlist has that Type.
     */
    public static DBPlaylist getPlaylistByType(int playlistType) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return null;
        }

        return mRealm.where(DBPlaylist.class).equalTo("Type", playlistType).findFirst();
    }

    public static boolean isFavouritesVideo(String videoId) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return false;
        }

        // Queries through the ListVideo link, so the result is true when the favourites list holds
        // any video with that Id.
        return mRealm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_FAVOURITES).equalTo("ListVideo.Id", videoId).findFirst() != null;
    }

    public static void addVideoToFavourites(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }


        mRealm.executeTransaction(realm -> {
            // update video to add to favourites
            DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoContent.getContentVideoId()).findFirst();
            if (video == null) {
                video = realm.createObject(DBVideo.class)
                        .setId(videoContent.getContentVideoId())
                        .setTitle(videoContent.getContentVideoTitle())
                        .setImageURI(videoContent.getContentVideoThumbnailURI())
                        .setDuration(videoContent.getContentVideoDuration());
            }
            // Stamps the record and then appends it to favourites without a contains check, so
            // adding the same video twice lists it twice.
            video.setUpdatedDate(new Date());

            // add to favourites playlist
            realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_FAVOURITES).findFirst()
                    .getListVideo().add(video);
        });
    }

    public static void removeVideoFromFavourites(String videoId) {
        removeVideoFromPlaylist(videoId, DBPlaylist.PLAYLIST_TYPE_FAVOURITES);
    }

    public static int addVideoToNowPlaying(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return -1;
        }

        // A one-element array lets the transaction lambda hand back its index; it stays -1 if the
        // body never sets it.
        final int[] position = {-1};
        mRealm.executeTransaction(realm -> {
            DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoContent.getContentVideoId()).findFirst();
            if (video == null) {
                video = realm.createObject(DBVideo.class)
                        .setId(videoContent.getContentVideoId())
                        .setTitle(videoContent.getContentVideoTitle())
                        .setImageURI(videoContent.getContentVideoThumbnailURI())
                        .setDuration(videoContent.getContentVideoDuration());
            }
            video.setUpdatedDate(new Date());

            DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
            nowPlaying.getListVideo().add(video);
            // Index of the appended video: with three videos before the add, the list holds four
            // and this is 3.
            position[0] = nowPlaying.getListVideo().size() - 1;
        });

        return position[0];
    }

    public static int addVideoToRecent(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return -1;
        }

        final int[] position = {-1};
        mRealm.executeTransaction(realm -> {
            DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoContent.getContentVideoId()).findFirst();
            if (video == null) {
                video = realm.createObject(DBVideo.class)
                        .setId(videoContent.getContentVideoId())
                        .setTitle(videoContent.getContentVideoTitle())
                        .setImageURI(videoContent.getContentVideoThumbnailURI())
                        .setDuration(videoContent.getContentVideoDuration());
            }

            video.setUpdatedDate(new Date()).setLatestListen(new Date());

            RealmList<DBVideo> listVideoRecent = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_RECENT).findFirst().getListVideo();

            // A video already in recent stays where it is; only its LatestListen changes above,
            // and that is the value the trimming and play-next ordering read.
            if (!listVideoRecent.contains(video)) {
                // The check is size greater than 50, so the list grows to 51 and then each new
                // video evicts the least recently listened one, keeping 51. The new video is not
                // yet in the list, so it cannot be the one evicted.
                if (listVideoRecent.size() > MAX_ITEM_FOR_RECENT) {
                    // Ascending order makes first() the least recently listened video.
                    DBVideo videoNeedRemove = listVideoRecent.sort("LatestListen", Sort.ASCENDING).first();
                    listVideoRecent.remove(videoNeedRemove);
                }
                listVideoRecent.add(video);
            }
            // The returned index is the video's position in now playing, not in recent, and is -1
            // when now playing does not hold it.
            position[0] = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst().getListVideo().indexOf(video);
        });

        return position[0];
    }

    public static int addVideoToNowPlayingForPlayNext(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return -1;
        }
        final int[] position = {-1};
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoContent.getContentVideoId()).findFirst();
                if (video == null) {
                    video = realm.createObject(DBVideo.class)
                            .setId(videoContent.getContentVideoId())
                            .setTitle(videoContent.getContentVideoTitle())
                            .setImageURI(videoContent.getContentVideoThumbnailURI())
                            .setDuration(videoContent.getContentVideoDuration());
                }

                video.setUpdatedDate(new Date());

                // Treats the most recently listened video in recent as the current one; the new
                // video goes right after it in now playing.
                DBVideo lastedListenVideo = null;
                DBPlaylist recentList = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_RECENT).findFirst();
                if (recentList.getListVideo().size() > 0) {
                    lastedListenVideo = recentList.getListVideo()
                            .sort("LatestListen", Sort.DESCENDING).get(0);
                }

                DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
                if (lastedListenVideo != null
                        && nowPlaying.getListVideo().contains(lastedListenVideo)) {
                    // For example, now playing [A, B, C] with B listened to last gives index 2, so
                    // the list becomes [A, B, X, C] and 2 is returned. X is inserted even if now
                    // playing already holds it.
                    position[0] = nowPlaying.getListVideo().indexOf(lastedListenVideo) + 1;
                    nowPlaying.getListVideo().add(position[0], video);
                } else {
                    // Appended at the end: the index is the list's size before the add.
                    position[0] = nowPlaying.getListVideo().size();
                    nowPlaying.getListVideo().add(video);
                }
            }
        });
        return position[0];
    }

    /**
     * Neither overload checks mRealm, so init must have run first. The clear removes the
     * now-playing links but not the video records, and the list is rebuilt in input order. Entries
     * that are not VideoContent are skipped, so [header, V1, V2] becomes [V1, V2].
     */
    public static void replaceNowPlayingList(List<ContentItem> listVideo) {
        mRealm.executeTransaction(realm -> {
            DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
            nowPlaying.getListVideo().clear();
            for (ContentItem contentItem : listVideo) {
                if (contentItem instanceof VideoContent) {
                    VideoContent videoNeedAdd = (VideoContent) contentItem;

                    DBVideo video = realm.where(DBVideo.class)
                            .equalTo("Id", videoNeedAdd.getContentVideoId())
                            .findFirst();

                    if (video == null) {
                        video = realm
                                .createObject(DBVideo.class)
                                .setId(videoNeedAdd.getContentVideoId())
                                .setTitle(videoNeedAdd.getContentVideoTitle())
                                .setImageURI(videoNeedAdd.getContentVideoThumbnailURI())
                                .setDuration(videoNeedAdd.getContentVideoDuration());
                    }

                    video.setUpdatedDate(new Date());
                    nowPlaying.getListVideo().add(video);
                }
            }
        });
    }

    /**
     * Takes stored video records, refreshes each one's UpdatedDate and links them into now playing
     * in the given order.
     */
    public static void replaceNowPlayingList(RealmList<DBVideo> listVideo) {
        mRealm.executeTransaction(realm -> {
            DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
            nowPlaying.getListVideo().clear();
            for (DBVideo video : listVideo) {
                video.setUpdatedDate(new Date());
                nowPlaying.getListVideo().add(video);

            }
        });
    }

    public static void removeVideoFromRecent(String videoId) {
        removeVideoFromPlaylist(videoId, DBPlaylist.PLAYLIST_TYPE_RECENT);
    }

    public static void removeVideoFromNowPlaying(String videoId) {
        removeVideoFromPlaylist(videoId, DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING);
    }

    public static void removeVideoFromPlaylist(String videoId, int playlistType, String... playlistId) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An unknown video Id changes nothing, not even a date.
                DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoId).findFirst();
                if (video != null) {

                    video.setUpdatedDate(new Date());

                    RealmQuery<DBPlaylist> playlistRealmQuery = realm.where(DBPlaylist.class).equalTo("Type", playlistType);
                    // With a playlist Id the lookup narrows to that playlist of the given Type.
                    // Without one the first playlist of that Type is used, which for the system
                    // types is the single one initDefaultData made.
                    DBPlaylist playlist = (playlistId.length > 0
                            ? playlistRealmQuery.equalTo("Id", playlistId[0]) : playlistRealmQuery)
                            .findFirst();

                    // remove drops only the first occurrence of the video in the list, and the
                    // video record stays stored.
                    if (playlist != null)
                        playlist.getListVideo().remove(video);
                }
            }
        });
    }

    /**
     * Does nothing while the Realm is closed; the cleared videos stay stored as records.
     */
    public static void clearNowPlayingList() {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NOW_PLAYING).findFirst();
                    nowPlaying.getListVideo().clear();
                }
            });
        }
    }

    /**
     * Removes only the links, so the DBVideo records and their LatestListen values remain.
     */
    public static void clearAllRecentVideo() {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_RECENT).findFirst()
                            .getListVideo().clear();
                }
            });
        }
    }

    /**
     * The Id must match a playlist: a null from findFirst throws a NullPointerException, which
     * executeTransaction rethrows after cancelling the transaction.
     */
    public static void clearAllVideoFromPlaylist(String playlistId) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> realm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst()
                    .getListVideo().clear());
        }
    }

    /**
     * Returns live results of user-made playlists only; the three system playlists have other
     * Types and are left out.
     */
    public static RealmResults<DBPlaylist> getAllNormalPlaylist() {
        if (mRealm != null) {
            return mRealm.where(DBPlaylist.class).equalTo("Type", DBPlaylist.PLAYLIST_TYPE_NORMAL).findAll();
        }
        return null;
    }

    public static DBPlaylist getPlaylistById(String playlistId) {
        if (mRealm != null) {
            return mRealm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst();
        }
        return null;
    }

    /**
     * Returns true once the transaction has run and false only when the Realm is closed; names are
     * not checked, so two playlists may share one.
     */
    public static boolean createNewPlaylist(final String playlistName) {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.createObject(DBPlaylist.class)
                            .setTitle(playlistName)
                            .setType(DBPlaylist.PLAYLIST_TYPE_NORMAL);
                }
            });

            return true;
        } else
            return false;
    }

    public static void deletePlaylist(final String playlistId) {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // executeTransaction passes its own Realm to execute, so the lookup through
                    // mRealm on the same thread sees this transaction. The links are cleared
                    // before the playlist is deleted, and its videos remain stored.
                    DBPlaylist playlist = getPlaylistById(playlistId);
                    playlist.getListVideo().clear();
                    playlist.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Appends to the end of the playlist with that Id without a contains check, so one playlist
     * can hold a video more than once.
     */
    public static void addVideoToPlaylist(String playlistId, VideoContent videoContent) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> {
                DBVideo video = realm.where(DBVideo.class).equalTo("Id", videoContent.getContentVideoId()).findFirst();
                if (video == null) {
                    video = realm.createObject(DBVideo.class)
                            .setId(videoContent.getContentVideoId())
                            .setTitle(videoContent.getContentVideoTitle())
                            .setImageURI(videoContent.getContentVideoThumbnailURI())
                            .setDuration(videoContent.getContentVideoDuration());
                }

                video.setUpdatedDate(new Date());

                RealmList<DBVideo> listVideoOfPlaylist = realm
                        .where(DBPlaylist.class)
                        .equalTo("Id", playlistId)
                        .findFirst()
                        .getListVideo();
                listVideoOfPlaylist.add(video);
            });
        }
    }

    public static void changePlaylistName(final String playlistId, final String playlistName) {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm
                            .where(DBPlaylist.class)
                            .equalTo("Id", playlistId)
                            .findFirst()
                            .setTitle(playlistName);
                }
            });
        }
    }

    /**
     * move takes the item at beforePosition and reinserts it at afterPosition: [A, B, C, D] with 0
     * and 2 becomes [B, C, A, D].
     */
    public static void changeVideoPositionOfPlaylist(final String playlistId, final int beforePosition, final int afterPosition) {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm
                            .where(DBPlaylist.class)
                            .equalTo("Id", playlistId)
                            .findFirst()
                            .getListVideo()
                            .move(beforePosition, afterPosition);
                }
            });
        }
    }

    /**
     * Returns the managed record, which reflects later writes, or null when the Realm is closed or
     * no video has that Id.
     */
    public static DBVideo getVideoById(String videoId) {
        if (mRealm != null) {
            return mRealm.where(DBVideo.class).equalTo("Id", videoId).findFirst();
        }

        return null;
    }

    /**
     * After this, every guarded method logs and returns early until init opens the Realm again.
     */
    public static void release() {
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    /**
     * Sets the default configuration for later getDefaultInstance calls, such as the one in init
     * after release; the open mRealm keeps its own configuration. Nothing is set while the Realm
     * is closed, and the parameter shadows the configuration field, which stays unchanged.
     */
    public static void resetRealmInstance(RealmConfiguration configuration) {
        if (mRealm != null)
            Realm.setDefaultConfiguration(configuration);
    }
}
