/*
 * Exposes one permission name as a string constant under a nested permission class.
 */
package com.free.apps.music.youtube;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.app.free.music.player.songs.permission.C2D_MESSAGE";
    }
}
