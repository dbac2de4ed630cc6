package util;

import io.realm.Realm;

/** Runs once a write of the data manager (tordetra.tv.app.DataManager) has been committed. */
public interface ActionCallback extends Realm.Transaction.OnSuccess {
    void onAction();

    @Override
    default void onSuccess() {
        onAction();
    }
}
