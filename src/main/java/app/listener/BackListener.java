package app.listener;

import io.realm.Realm;

/** Runs once a write of the data manager (tordetra.tv.app.DataManager) has been committed. */
public interface BackListener extends Realm.Transaction.OnSuccess {
    void onBack();

    @Override
    default void onSuccess() {
        onBack();
    }
}
