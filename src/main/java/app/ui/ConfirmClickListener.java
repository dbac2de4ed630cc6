package app.ui;

import androidx.fragment.app.Fragment;

import callbacks.InstallPlayerListener;

/** The movies page's name for InstallPlayerListener (OK of the "install external player?" dialog). */
public final class ConfirmClickListener extends InstallPlayerListener {
    public ConfirmClickListener(Fragment owner, int playerType, int kind) {
        super(owner, playerType, kind);
    }
}
