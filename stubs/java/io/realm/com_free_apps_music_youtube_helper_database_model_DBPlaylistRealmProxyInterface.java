// Stands in for the proxy interface Realm's annotation processor generates for DBPlaylist (Realm is
// native code and cannot run here).
package io.realm;

import com.free.apps.music.youtube.helper.database.model.DBVideo;

/**
 * Field accessors of DBPlaylist, one pair per stored field.
 */
public interface com_free_apps_music_youtube_helper_database_model_DBPlaylistRealmProxyInterface {
    String realmGet$Id();

    void realmSet$Id(String value);

    int realmGet$Type();

    void realmSet$Type(int value);

    String realmGet$Title();

    void realmSet$Title(String value);

    RealmList<DBVideo> realmGet$ListVideo();

    void realmSet$ListVideo(RealmList<DBVideo> value);
}
