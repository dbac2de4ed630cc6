/*
 * Runs searches as a text field changes, choosing the work by tag. Tag 0 refreshes a
 * ChannelListFragment's channel list with the new text. Any other tag drives a LiveTvFragment's
 * global search: it queries Realm for channels, and also for movies and series unless appInfo is
 * live-only. It stores each result set on the fragment, shows only the sections that have hits,
 * lists their rows in focusViews after the search input, and shows a toast when nothing matched.
 * Only afterTextChanged does work, and the owner must be the class its tag expects.
 */
package app.picker;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Locale;

import app.tv.adapter.SelectAdapter;
import common.ChannelFilter;
import utils.AppUtils;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.EPGChannel;
import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;
import app.tv.LiveTvFragment;

public final class SearchTextWatcher implements TextWatcher {
    public final int tag;
    public final Fragment owner;

    public SearchTextWatcher(int tag, Fragment owner) {
        this.tag = tag;
        this.owner = owner;
    }

    private final void beforeTextChangedInList(int start, int count, int after, CharSequence text) {}

    private final void beforeTextChangedInSearch(int start, int count, int after, CharSequence text) {}

    private final void onTextChangedInList(int start, int before, int count, CharSequence text) {}

    private final void onTextChangedInSearch(int start, int before, int count, CharSequence text) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.tag) {
            case 0:
                ((ChannelListFragment) this.owner).filterChannels(editable.toString());
                return;
            default:
                {
                    // An empty field runs no query; control goes to loadContent on the owning
                    // fragment instead.
                    boolean empty = editable.toString().isEmpty();
                    LiveTvFragment liveTvFragment = (LiveTvFragment) this.owner;
                    if (!empty) {
                        String query = editable.toString();
                        // focusViews is rebuilt on every search: first the search input, then each
                        // section row that has results, in the order live, movies, series, so it
                        // holds only visible rows.
                        ArrayList focusViews = liveTvFragment.focusViews;
                        focusViews.clear();
                        focusViews.add(liveTvFragment.binding.searchInput);
                        tordetra.tv.app.DataManager manager = tordetra.tv.app.DataManager.getInstance();
                        // isM3u decides how restricted content is excluded: by words in
                        // category_name for M3U playlists, and by locked category ids otherwise.
                        boolean m3u = liveTvFragment.settings.isM3u();
                        Realm realm = manager.realm;
                        String noCategory = "";
                        String categoryField = "category_name";
                        RealmResults channels;
                        // In an M3U playlist, channels are excluded when their category name
                        // contains any of the three words. Each not() negates only the condition
                        // that follows it.
                        if (m3u) {
                            // Conditions in a Realm query are joined with AND, so a result must
                            // match the name and pass each exclusion.
                            RealmQuery channelQuery = realm.where(EPGChannel.class);
                            // The query is lower-cased, but Case.INSENSITIVE already ignores case,
                            // so "BBC" and "bbc" give the same matches.
                            channelQuery.contains("name", query.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                            channelQuery.not();
                            channelQuery.contains("category_name", "xxx", Case.INSENSITIVE);
                            channelQuery.not();
                            channelQuery.contains("category_name", "adult", Case.INSENSITIVE);
                            channelQuery.not();
                            channelQuery.contains("category_name", "porn", Case.INSENSITIVE);
                            // For example, the query "news" keeps a channel "World News" in
                            // category "General" and drops the same name in category "Adult News".
                            channels = channelQuery.findAll();
                        } else {
                            RealmQuery channelQuery = realm.where(EPGChannel.class);
                            channelQuery.contains("name", query.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                            ArrayList lockedChannels = ChannelFilter.liveLockedIds;
                            // Channels of every locked category are left out.
                            if (lockedChannels.size() > 0) channelQuery.not().in("category_id", (String[]) lockedChannels.toArray(new String[0]));
                            // The size check means an empty liveLockedIds adds no condition, so
                            // every name match is kept.
                            channels = channelQuery.findAll();
                        }
                        // The results are stored on the fragment first, because the final
                        // no-result check reads liveChannels from there.
                        liveTvFragment.liveChannels = channels;
                        if (!channels.isEmpty()) {
                            liveTvFragment.binding.liveTitle.setVisibility(View.VISIBLE);
                            liveTvFragment.binding.liveRow.setVisibility(View.VISIBLE);
                            SelectAdapter liveAdapter = liveTvFragment.liveAdapter;
                            // The live adapter has its items field set directly and is told to
                            // redraw, while the movie and series adapters use setItems.
                            liveAdapter.items = liveTvFragment.liveChannels;
                            liveAdapter.notifyDataSetChanged();
                            focusViews.add(liveTvFragment.binding.liveRow);
                        } else {
                            liveTvFragment.binding.liveTitle.setVisibility(View.GONE);
                            liveTvFragment.binding.liveRow.setVisibility(View.GONE);
                            SelectAdapter liveAdapter = liveTvFragment.liveAdapter;
                            liveAdapter.items = new ArrayList<>();
                            liveAdapter.notifyDataSetChanged();
                        }
                        // Movies and series are searched only when appInfo is not live-only. Otherwise
                        // both sections are hidden and their adapters cleared.
                        if (!AppUtils.isLiveOnly(liveTvFragment.appInfo)) {
                            tordetra.tv.app.DataManager movieManager = tordetra.tv.app.DataManager.getInstance();
                            boolean m3uMovies = liveTvFragment.settings.isM3u();
                            if (!m3uMovies) {
                                // categoryField is read only in the M3U branch, where it stays
                                // category_name; the non-M3U branch names category_id directly.
                                categoryField = "category_id";
                            }
                            Realm movieRealm = movieManager.realm;
                            RealmResults movies;
                            // The movie query applies the same filtering as the channel query,
                            // using categoryField and vodLockedIds.
                            if (m3uMovies) {
                                RealmQuery movieQuery = movieRealm.where(MovieModel.class);
                                movieQuery.contains("name", query.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                                movieQuery.not();
                                movieQuery.contains(categoryField, "xxx", Case.INSENSITIVE);
                                movieQuery.not();
                                movieQuery.contains(categoryField, "adult", Case.INSENSITIVE);
                                movieQuery.not();
                                movieQuery.contains(categoryField, "porn", Case.INSENSITIVE);
                                movies = movieQuery.findAll();
                            } else {
                                RealmQuery movieQuery = movieRealm.where(MovieModel.class);
                                movieQuery.contains("name", query.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                                ArrayList lockedMovies = ChannelFilter.vodLockedIds;
                                // This is the same rule as for channels, using vodLockedIds: the
                                // exclusion is added only when the list is non-empty.
                                if (lockedMovies.size() > 0) movieQuery.not().in("category_id", (String[]) lockedMovies.toArray(new String[0]));
                                movies = movieQuery.findAll();
                            }
                            liveTvFragment.movies = movies;
                            if (!movies.isEmpty()) {
                                liveTvFragment.binding.movieTitle.setVisibility(View.VISIBLE);
                                liveTvFragment.binding.movieRow.setVisibility(View.VISIBLE);
                                // The movie row joins focusViews after the live row, if that row
                                // was added.
                                liveTvFragment.movieAdapter.setItems(liveTvFragment.movies);
                                focusViews.add(liveTvFragment.binding.movieRow);
                            } else {
                                liveTvFragment.binding.movieTitle.setVisibility(View.GONE);
                                liveTvFragment.binding.movieRow.setVisibility(View.GONE);
                                liveTvFragment.movieAdapter.setItems(new ArrayList<>());
                            }
                            // Series are matched by name alone; no category words or locked ids
                            // are excluded.
                            RealmQuery seriesQuery = tordetra.tv.app.DataManager.getInstance().realm.where(SeriesModel.class);
                            seriesQuery.contains("name", query.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                            // The assignment inside the condition stores the results on the
                            // fragment before testing them.
                            if (!(liveTvFragment.series = seriesQuery.findAll()).isEmpty()) {
                                liveTvFragment.binding.seriesTitle.setVisibility(View.VISIBLE);
                                liveTvFragment.binding.seriesRow.setVisibility(View.VISIBLE);
                                liveTvFragment.seriesAdapter.setItems(liveTvFragment.series);
                                focusViews.add(liveTvFragment.binding.seriesRow);
                            } else {
                                liveTvFragment.binding.seriesTitle.setVisibility(View.GONE);
                                liveTvFragment.binding.seriesRow.setVisibility(View.GONE);
                                liveTvFragment.seriesAdapter.setItems(new ArrayList<>());
                            }
                        } else {
                            // Live-only apps hide and clear both VOD sections and leave the movies
                            // and series fields unchanged.
                            liveTvFragment.binding.movieTitle.setVisibility(View.GONE);
                            liveTvFragment.binding.movieRow.setVisibility(View.GONE);
                            liveTvFragment.movieAdapter.setItems(new ArrayList<>());
                            liveTvFragment.binding.seriesTitle.setVisibility(View.GONE);
                            liveTvFragment.binding.seriesRow.setVisibility(View.GONE);
                            liveTvFragment.seriesAdapter.setItems(new ArrayList<>());
                        }
                        // Nothing found in any section
                        AbstractCollection liveResults = liveTvFragment.liveChannels;
                        // In the live-only case movies and series were not reassigned above, so
                        // whatever those fields held before this search takes part in the check.
                        if (liveResults == null || liveResults.isEmpty()) {
                            AbstractCollection movieResults = liveTvFragment.movies;
                            if (movieResults == null || movieResults.isEmpty()) {
                                AbstractCollection seriesResults = liveTvFragment.series;
                                if (seriesResults == null || seriesResults.isEmpty()) {
                                    // Reached only when the live, movie and series results are all
                                    // null or empty.
                                    liveTvFragment.binding.searchInput.requestFocus();
                                    // Focus goes back to the input so the user can edit the query.
                                    Toast.makeText(liveTvFragment.getContext(), MyApp.language.getNo_result(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        liveTvFragment.loadContent();
                    }
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Both pre-change callbacks do nothing; all work waits for afterTextChanged, which sees
        // the final text.
        int tag = this.tag;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int tag = this.tag;
    }
}
