package callbacks;

import app.picker.ClearResumeFragment;
import io.realm.Realm;

/**
 * A data-manager write about the item at index of its owner's list. Kinds and callers: 4 ClearResumeFragment
 * (OK in the channels mode: a channel's history flag is written; the dialog closes after the last one).
 */
public final class IndexedCallback implements Realm.Transaction.OnSuccess {
    public final int index;
    public final int kind;
    public final Object owner;

    public IndexedCallback(int index, int kind, Object owner) {
        this.index = index;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 4: { // ClearResumeFragment
                ClearResumeFragment f = (ClearResumeFragment) owner;
                if (index == f.channels.size() - 1 && f.isAdded()) f.dismiss();
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
