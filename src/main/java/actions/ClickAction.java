package actions;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.picker.ChannelDetailFragment;
import app.picker.NoConnectionFragment;
import app.picker.PinDialogFragment;
import tordetra.tv.app.MyApp;

/**
 * The click listeners of several dialogs; owner
 * is the dialog. Kinds and callers: 9 AddPlaylistFragment (Cancel), 10 OptionsFragment (Back),
 * 11 PinDialogFragment (submit the PIN), 12 ChannelDetailFragment (renew), 13 NoConnectionFragment (Retry).
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 9: // AddPlaylistFragment
            case 10: // OptionsFragment
                ((DialogFragment) owner).dismiss();
                return;
            case 11: { // PinDialogFragment: the right PIN closes the dialog and goes on, a wrong one is refused
                PinDialogFragment f = (PinDialogFragment) owner;
                if (f.pinField.getText().toString().equals(f.pin)) {
                    f.dismiss();
                    f.listener.onPinConfirmed();
                } else {
                    f.pinField.setError(MyApp.language.getPass_incorrect());
                }
                return;
            }
            case 12: { // ChannelDetailFragment: Renew has the live page that opened it play its channel again
                ChannelDetailFragment f = (ChannelDetailFragment) owner;
                f.getParentFragmentManager().setFragmentResult("renew", new Bundle());
                f.dismiss();
                return;
            }
            case 13: { // NoConnectionFragment
                NoConnectionFragment f = (NoConnectionFragment) owner;
                f.dismiss();
                if (f.retryListener != null) f.retryListener.onSuccess();
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
