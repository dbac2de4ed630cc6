package androidx.media3.exoplayer.source;

/**
 * The subtitle choices a player hands to SubtitleListFragment (an app class the shrinker left under this
 * name). b: 2 a movie's embedded tracks, 3 a movie's downloadable subtitles, 4 an episode's embedded tracks,
 * other an episode's downloadable subtitles; o the TrackGroupArray or the list of SubtitleModel.DataModel;
 * p the player activity; q the row labels, the last one "off".
 */
public final class K_2 {
    public final int b;
    public final Object o;
    public final Object p;
    public final Object q;

    public K_2(int b, Object o, Object p, Object q) {
        this.b = b;
        this.o = o;
        this.p = p;
        this.q = q;
    }
}
