package app.picker;

import java.util.ArrayList;

/**
 * The subtitle choices a player hands to SubtitleListFragment. kind: 2 a movie's embedded tracks, 3 a movie's
 * downloadable subtitles, 4 an episode's embedded tracks, other an episode's downloadable subtitles; items the
 * TrackGroupArray or the list of SubtitleModel.DataModel; activity the player activity; labels the row labels,
 * the last one "off".
 */
public final class SubtitleChoices {
    public final int kind;
    public final Object items;
    public final Object activity;
    public final ArrayList<String> labels;

    public SubtitleChoices(int kind, Object items, Object activity, ArrayList<String> labels) {
        this.kind = kind;
        this.items = items;
        this.activity = activity;
        this.labels = labels;
    }
}
