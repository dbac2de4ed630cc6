package callbacks;

import app.ui.MoviesFragment;

/**
 * Receives the reply of a LoginCall, or null when it failed. Kind 21 (the movies page) keeps the
 * subtitles service login, whose token the subtitle downloads send.
 */
public final class ResultCallback {
    public final int kind;
    public final Object owner;

    public ResultCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onComplete(Object result) {
        MoviesFragment movies = (MoviesFragment) owner;
        if (result != null && movies.prefs != null) {
            movies.prefs.saveUserInfo(result.toString());
        }
    }
}
