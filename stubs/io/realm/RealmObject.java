package io.realm;

/** Stand-in for Realm Java's io.realm.RealmObject: the base class of the stored models. */
public abstract class RealmObject implements RealmModel {
}
