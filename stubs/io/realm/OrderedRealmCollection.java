package io.realm;

import java.util.List;

/** Stand-in for Realm Java's io.realm.OrderedRealmCollection. */
public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();
}
