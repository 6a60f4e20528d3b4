// Stands in for Realm's io.realm.RealmConfiguration (Realm is native code and cannot run here).
// The in-memory stand-in keeps one store for the process, whatever the configuration.
package io.realm;

/**
 * Describes a Realm; made with {@link Builder}.
 */
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
