package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/** Stand-in for Realm Java's io.realm.RealmQuery: conditions on the models' fields, read by reflection. */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<Object> predicate = row -> true;
    private Comparator<Object> order;
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        Realm.field(clazz, field);
        Predicate<Object> condition = row -> test.test(Realm.value(row, field));
        if (negateNext) {
            condition = condition.negate();
            negateNext = false;
        }
        predicate = predicate.and(condition);
        return this;
    }

    /** Negates the next condition. */
    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        // A field of another type is not rejected here: the test just fails or casts, where Realm
        // throws IllegalArgumentException for the type mismatch.
        return add(field, v -> casing == Case.SENSITIVE ? Objects.equals(v, value)
                : v != null && value != null && ((String) v).equalsIgnoreCase(value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return add(field, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(field, v -> v != null && (casing == Case.SENSITIVE ? ((String) v).contains(value)
                : ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    public RealmQuery<E> in(String field, String[] values) {
        // An empty array gives a condition that matches nothing here, where Realm throws
        // IllegalArgumentException for empty values.
        List<String> list = Arrays.asList(values);
        return add(field, list::contains);
    }

    public RealmQuery<E> sort(String field, Sort sortOrder) {
        Realm.field(clazz, field);
        Comparator<Object> c = (a, b) -> compare(Realm.value(a, field), Realm.value(b, field));
        if (sortOrder == Sort.DESCENDING) c = c.reversed();
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        return a instanceof String ? ((String) a).compareToIgnoreCase((String) b) : ((Comparable) a).compareTo(b);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, predicate, order);
    }

    public E findFirst() {
        List<E> rows = evaluate(realm, clazz, predicate, order);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate(realm, clazz, predicate, order).size();
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> evaluate(Realm realm, Class<E> clazz, Predicate<Object> predicate, Comparator<Object> order) {
        List<E> rows = new ArrayList<>();
        for (Object row : realm.table(clazz)) if (predicate.test(row)) rows.add((E) row);
        if (order != null) rows.sort(order);
        return rows;
    }
}
