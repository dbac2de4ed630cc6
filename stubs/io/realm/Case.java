package io.realm;

/** Stand-in for Realm Java's io.realm.Case. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
