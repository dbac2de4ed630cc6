package common;

import io.realm.Realm;

/** Runs once a write of the data manager (androidx.fragment.app.l_2) has been committed. */
public interface CompletionListener extends Realm.Transaction.OnSuccess {
    void onComplete();

    @Override
    default void onSuccess() {
        onComplete();
    }
}
