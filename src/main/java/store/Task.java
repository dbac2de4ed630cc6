package store;

import io.realm.Realm;

/** Runs once a write of the data manager (androidx.fragment.app.l_2) has been committed. */
public interface Task extends Realm.Transaction.OnSuccess {
    void execute();

    @Override
    default void onSuccess() {
        execute();
    }
}
