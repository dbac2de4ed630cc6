package common;

import io.realm.Realm;

/** Runs once a write of the data manager (tordetra.tv.app.DataManager) has been committed. */
public interface CompletionListener extends Realm.Transaction.OnSuccess {
    void onComplete();

    @Override
    default void onSuccess() {
        onComplete();
    }
}
