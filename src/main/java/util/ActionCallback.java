package util;

import io.realm.Realm;

/** Runs once a write of the data manager (androidx.fragment.app.l_2) has been committed. */
public interface ActionCallback extends Realm.Transaction.OnSuccess {
    void onAction();

    @Override
    default void onSuccess() {
        onAction();
    }
}
