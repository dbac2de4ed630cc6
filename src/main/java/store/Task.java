package store;

import io.realm.Realm;

/** Runs once a write of the data manager (tordetra.tv.app.DataManager) has been committed. */
public interface Task extends Realm.Transaction.OnSuccess {
    void execute();

    @Override
    default void onSuccess() {
        execute();
    }
}
