package app.tv.adapter;

/** The series pages' name for MoviePosterAdapter. */
public final class EpisodeAdapter extends MoviePosterAdapter {
    public EpisodeAdapter(int viewType) {
        super(viewType);
    }
}
