package io.realm;

import io.realm.log.RealmLog;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Stand-in for Realm Java's io.realm.RealmResults: a live query result. It re-runs its query whenever its Realm
 * has taken in a change, so it shows the current stored objects.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> predicate;
    private final Comparator<Object> order;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private long stamp = -1;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> predicate, Comparator<Object> order) {
        this.realm = realm;
        this.clazz = clazz;
        this.predicate = predicate;
        this.order = order;
    }

    private List<E> rows() {
        if (stamp != realm.stamp) {
            rows = RealmQuery.evaluate(realm, clazz, predicate, order);
            stamp = realm.stamp;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        // Reading after the Realm is closed still returns rows here, where Realm throws
        // IllegalStateException.
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    public Realm getRealm() {
        return realm;
    }

    /** The listener runs on this thread's looper after each commit this Realm takes in. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // On a thread without a looper the listener is added but runs only on a manual refresh,
        // where Realm throws IllegalStateException.
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        listeners.add(listener);
        realm.observed.add(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (realm.isClosed()) RealmLog.warn("Calling removeChangeListener on a closed Realm, make sure to close all listeners before closing the Realm.");
        listeners.remove(listener);
        if (listeners.isEmpty()) realm.observed.remove(this);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
    }
}
