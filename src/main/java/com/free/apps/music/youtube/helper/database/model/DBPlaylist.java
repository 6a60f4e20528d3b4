/*
 * Realm-persisted playlist record holding a generated string id, an integer kind taken from the
 * PLAYLIST_TYPE constants, a title and an ordered list of DBVideo records. The public getters and
 * setters go through the realmGet$/realmSet$ methods rather than the fields. A managed proxy
 * subclass that overrides those methods therefore reads and writes the database instead of the
 * plain fields. Setters return this so calls can be chained.
 */
package com.free.apps.music.youtube.helper.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_free_apps_music_youtube_helper_database_model_DBPlaylistRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.UUID;

public class DBPlaylist extends RealmObject implements com_free_apps_music_youtube_helper_database_model_DBPlaylistRealmProxyInterface {

    private String Id;

    /**
     * The Type field holds one of these six values; setType does not check the range, so any int
     * is stored as given.
     */
    public static final int PLAYLIST_TYPE_RECENT = 0;
    public static final int PLAYLIST_TYPE_FAVOURITES = 1;
    public static final int PLAYLIST_TYPE_NORMAL = 2;
    public static final int PLAYLIST_TYPE_NOW_PLAYING = 3;
    public static final int PLAYLIST_TYPE_LOCAL = 4;
    public static final int PLAYLIST_TYPE_RECOMMEND = 5;

    private int Type;

    private String Title;

    private RealmList<DBVideo> ListVideo;

    /**
     * Each new playlist gets a random UUID string as Id, so playlists created without setId do not
     * share ids. A Realm proxy has its object context injected first, because the following
     * realmSet$Id call dispatches to the proxy's override.
     */
    public DBPlaylist() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$Id(UUID.randomUUID().toString());
    }

    public String getId() {
        return realmGet$Id();
    }

    public DBPlaylist setId(String id) {
        realmSet$Id(id);
        return this;
    }

    public int getType() {
        return realmGet$Type();
    }

    public DBPlaylist setType(int type) {
        realmSet$Type(type);
        return this;
    }

    public String getTitle() {
        return realmGet$Title();
    }

    public DBPlaylist setTitle(String title) {
        realmSet$Title(title);
        return this;
    }

    public RealmList<DBVideo> getListVideo() {
        return realmGet$ListVideo();
    }

    /**
     * Replaces the whole list reference rather than adding items to the existing list.
     */
    public DBPlaylist setListVideo(RealmList<DBVideo> listVideo) {
        realmSet$ListVideo(listVideo);
        return this;
    }

    @Override
    public String realmGet$Id() {
        return this.Id;
    }

    @Override
    public void realmSet$Id(String Id) {
        this.Id = Id;
    }

    @Override
    public int realmGet$Type() {
        return this.Type;
    }

    @Override
    public void realmSet$Type(int Type) {
        this.Type = Type;
    }

    @Override
    public String realmGet$Title() {
        return this.Title;
    }

    @Override
    public void realmSet$Title(String Title) {
        this.Title = Title;
    }

    @Override
    public RealmList realmGet$ListVideo() {
        return this.ListVideo;
    }

    public void realmSet$ListVideo(RealmList listVideo) {
        this.ListVideo = listVideo;
    }
}
