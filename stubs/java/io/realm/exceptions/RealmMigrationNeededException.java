// Stands in for Realm's io.realm.exceptions.RealmMigrationNeededException (Realm is native code and
// cannot run here). The in-memory stand-in has no stored schema, so it is never thrown.
package io.realm.exceptions;

/**
 * Thrown by a real Realm when the stored schema does not match the model classes.
 */
public class RealmMigrationNeededException extends RuntimeException {
}
