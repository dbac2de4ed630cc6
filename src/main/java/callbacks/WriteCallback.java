package callbacks;

import io.realm.Realm;

/**
 * The app's callbacks that need no owner. Kinds and callers: 3 ClearResumeFragment and ChannelSelectionListener
 * (a data-manager write whose end needs nothing more), 14 SettingsFragment (HiddenCategoriesFragment.loader,
 * which is only required to be set).
 */
public final class WriteCallback implements Realm.Transaction.OnSuccess {
    public final int kind;

    public WriteCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 3: // ClearResumeFragment, ChannelSelectionListener: nothing waits on the write
                return;
            default: // 14, SettingsFragment: never run
                throw new IllegalStateException("kind " + kind + " is not run");
        }
    }
}
