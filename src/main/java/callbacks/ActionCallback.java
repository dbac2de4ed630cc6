package callbacks;

import app.picker.PinResultListener;
import app.tv.LiveTvFragment;
import tordetra.tv.models.MovieModel;

/**
 * What a PIN dialog opened for an item does. Kinds and callers: 29 ChannelSelectionListener (a movie of a
 * locked category on the Home page: the right PIN opens it).
 */
public final class ActionCallback implements PinResultListener {
    public final LiveTvFragment fragment;
    public final MovieModel movie;
    public final int kind;
    public final boolean flag;

    public ActionCallback(LiveTvFragment fragment, MovieModel movie, int kind, boolean flag) {
        this.fragment = fragment;
        this.movie = movie;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onPinConfirmed() {
        switch (kind) {
            case 29: // ChannelSelectionListener
                fragment.openMovie(movie);
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    /** A refused or closed PIN dialog leaves the page as it was. */
    @Override
    public void onPinCancelled() {
    }

    @Override
    public void onPinDismissed() {
    }
}
