/*
 * Always logs through Log.w, unlike Realm, which first filters by the level set with setLevel.
 */
package io.realm.log;

import android.util.Log;

/** Stand-in for Realm Java's io.realm.log.RealmLog. */
public final class RealmLog {
    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w("REALM_JAVA", String.format(message, args));
    }
}
