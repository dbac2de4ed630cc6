package io.realm;

/** Stand-in for Realm Java's io.realm.RealmModel: the marker of classes the in-memory Realm stores. */
public interface RealmModel {
}
