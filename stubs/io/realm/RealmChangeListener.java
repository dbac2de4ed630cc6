package io.realm;

/** Stand-in for Realm Java's io.realm.RealmChangeListener. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
