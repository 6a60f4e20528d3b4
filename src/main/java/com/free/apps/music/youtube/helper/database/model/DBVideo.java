/*
 * Realm-persisted video record holding a string id, title, image URI, duration text and two
 * timestamps: the last listen and the last update. Accessors route through the realmGet$/realmSet$
 * pairs, so a managed proxy can override them. Setters return this for chaining. DBPlaylist keeps
 * an ordered list of these records.
 */
package com.free.apps.music.youtube.helper.database.model;

import io.realm.RealmObject;
import io.realm.com_free_apps_music_youtube_helper_database_model_DBVideoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBVideo extends RealmObject implements com_free_apps_music_youtube_helper_database_model_DBVideoRealmProxyInterface {

    private String Id;

    private String Title;

    private String ImageURI;
 
    /**
     * Duration is kept as text, so this class does no arithmetic or ordering on it.
     */
    private String Duration;

    /**
     * Both dates stay null until they are set; nothing here fills them in.
     */
    private Date LatestListen;

    private Date UpdatedDate;

    /**
     * Unlike DBPlaylist, no id is generated here, so Id stays null until setId is called. A Realm
     * proxy instance has its object context injected before any use.
     */
    public DBVideo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$Id();
    }

    public DBVideo setId(String id) {
        realmSet$Id(id);
        return this;
    }

    public String getTitle() {
        return realmGet$Title();
    }

    public DBVideo setTitle(String title) {
        realmSet$Title(title);
        return this;
    }

    public String getImageURI() {
        return realmGet$ImageURI();
    }

    public DBVideo setImageURI(String imageURI) {
        realmSet$ImageURI(imageURI);
        return this;
    }

    public String getDuration() {
        return realmGet$Duration();
    }

    public DBVideo setDuration(String duration) {
        realmSet$Duration(duration);
        return this;
    }

    public Date getLatestListen() {
        return realmGet$LatestListen();
    }

    public DBVideo setLatestListen(Date latestListen) {
        realmSet$LatestListen(latestListen);
        return this;
    }

    public Date getUpdatedDate() {
        return realmGet$UpdatedDate();
    }

    public DBVideo setUpdatedDate(Date updatedDate) {
        realmSet$UpdatedDate(updatedDate);
        return this;
    }

    /**
     * These overrides implement the generated proxy interface and touch only the plain fields. A
     * managed proxy subclass replaces them with database reads and writes.
     */
    @Override
    public String realmGet$Duration() {
        return Duration;
    }

    @Override
    public void realmSet$Duration(String Duration) {
        this.Duration = Duration;
    }

    @Override
    public String realmGet$Id() {
        return Id;
    }

    @Override
    public void realmSet$Id(String id) {
        Id = id;
    }

    @Override
    public String realmGet$ImageURI() {
        return ImageURI;
    }

    @Override
    public void realmSet$ImageURI(String ImageURI) {
        this.ImageURI = ImageURI;
    }

    @Override
    public Date realmGet$LatestListen() {
        return LatestListen;
    }

    @Override
    public void realmSet$LatestListen(Date LatestListen) {
        this.LatestListen = LatestListen;
    }

    @Override
    public String realmGet$Title() {
        return Title;
    }

    @Override
    public void realmSet$Title(String Title) {
        this.Title = Title;
    }

    @Override
    public Date realmGet$UpdatedDate() {
        return UpdatedDate;
    }

    @Override
    public void realmSet$UpdatedDate(Date date) {
        UpdatedDate = date;
    }
}
