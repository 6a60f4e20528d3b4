// Stands in for the proxy interface Realm's annotation processor generates for DBVideo (Realm is
// native code and cannot run here).
package io.realm;

import java.util.Date;

/**
 * Field accessors of DBVideo, one pair per stored field.
 */
public interface com_free_apps_music_youtube_helper_database_model_DBVideoRealmProxyInterface {
    String realmGet$Id();

    void realmSet$Id(String value);

    String realmGet$Title();

    void realmSet$Title(String value);

    String realmGet$ImageURI();

    void realmSet$ImageURI(String value);

    String realmGet$Duration();

    void realmSet$Duration(String value);

    Date realmGet$LatestListen();

    void realmSet$LatestListen(Date value);

    Date realmGet$UpdatedDate();

    void realmSet$UpdatedDate(Date value);
}
