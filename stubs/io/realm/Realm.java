package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm Java's io.realm.Realm (its native library can't load on this JVM): an in-memory object store.
 * Each thread has its own instance, which sees the state of the last commit it has taken in. Write transactions are
 * serialised; a commit reaches the instances of looper threads through their looper (then their results' change
 * listeners run), before the success callback of an async transaction runs there.
 */
public class Realm implements Closeable {
    private static Context applicationContext;
    private static volatile Map<Class<?>, List<Object>> head = new HashMap<>();
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static final List<Realm> LOOPER_REALMS = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Realm> LOCAL = new ThreadLocal<>();
    private static final Map<String, Field> FIELDS = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler;
    private Map<Class<?>, List<Object>> view = head;
    private Map<Class<?>, List<Object>> tx;
    private final Set<Class<?>> copied = new HashSet<>();
    final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Changes whenever what this instance sees may have changed; results re-run their query then. */
    long stamp;
    private long notified;
    private int refs;

    private Realm() {
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
        if (handler != null) LOOPER_REALMS.add(this);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Realm getDefaultInstance() {
        Realm realm = LOCAL.get();
        if (realm == null || realm.refs == 0) {
            realm = new Realm();
            LOCAL.set(realm);
        }
        realm.refs++;
        return realm;
    }

    @Override
    public void close() {
        // Closing from a thread other than the one that opened the instance is not checked here,
        // where Realm throws IllegalStateException.
        if (refs > 0 && --refs == 0) {
            if (tx != null) cancelTransaction();
            LOOPER_REALMS.remove(this);
            observed.clear();
        }
    }

    public boolean isClosed() {
        return refs == 0;
    }

    /** Names the store; this stand-in keeps no file. */
    public String getPath() {
        return "default.realm";
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Takes in the last commit and, if anything changed since they last ran, runs this thread's results' change listeners. */
    public void refresh() {
        if (tx == null && view != head) {
            view = head;
            stamp++;
        }
        if (stamp == notified) return;
        notified = stamp;
        for (RealmResults<?> results : new ArrayList<>(observed)) results.notifyListeners();
    }

    /**
     * A nested call on a thread already in a transaction re-locks and starts a fresh copy here,
     * where Realm throws IllegalStateException.
     */
    public void beginTransaction() {
        WRITE.lock();
        view = head;
        tx = new HashMap<>(view);
        copied.clear();
        stamp++;
    }

    public void commitTransaction() {
        head = view = tx;
        tx = null;
        stamp++;
        WRITE.unlock();
        for (Realm realm : LOOPER_REALMS) realm.handler.post(realm::refresh);
    }

    public void cancelTransaction() {
        tx = null;
        stamp++;
        WRITE.unlock();
    }

    public boolean isInTransaction() {
        return tx != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (tx != null) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Runs the transaction on a background thread; onSuccess runs on this thread's looper (else the main one). */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        // Without a looper on this thread the callback goes to the main looper here, where Realm
        // throws IllegalStateException when a callback is given.
        Handler caller = handler != null ? handler : new Handler(Looper.getMainLooper());
        ASYNC.execute(() -> {
            Realm realm = getDefaultInstance();
            try {
                realm.executeTransaction(transaction);
                if (onSuccess != null) caller.post(onSuccess::onSuccess);
            } catch (RuntimeException | Error e) {
                caller.post(() -> {
                    throw new IllegalStateException("Async transaction failed", e);
                });
            } finally {
                realm.close();
            }
        });
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        writable(object.getClass()).add(object);
        return object;
    }

    /** Stores the object, or, when a stored one has the same @PrimaryKey, copies its fields onto that one. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // A class without a @PrimaryKey just gets the object appended here, where Realm throws
        // IllegalArgumentException.
        List<Object> rows = writable(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = read(key, object);
            for (Object row : rows) {
                if (Objects.equals(read(key, row), id)) {
                    copyFields(object, row);
                    return (E) row;
                }
            }
        }
        rows.add(object);
        return object;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        writable(clazz).clear();
    }

    List<Object> table(Class<?> clazz) {
        List<Object> rows = (tx != null ? tx : view).get(clazz);
        return rows != null ? rows : Collections.emptyList();
    }

    private List<Object> writable(Class<?> clazz) {
        if (tx == null) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        if (copied.add(clazz)) tx.put(clazz, new ArrayList<>(table(clazz)));
        stamp++;
        return tx.get(clazz);
    }

    static Field field(Class<?> clazz, String name) {
        return FIELDS.computeIfAbsent(clazz.getName() + '.' + name, k -> {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException ignored) {
                }
            }
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        });
    }

    static Object value(Object row, String name) {
        return read(field(row.getClass(), name), row);
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
