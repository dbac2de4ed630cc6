/*
 * Resolves the search page's eight views by id in the constructor, then calls bindRoot, so when
 * super returns a subclass already has every field set and a rebind requested. It is abstract;
 * FragmentGlobalSearchBinding is the subclass shown.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import tordetra.tv.R;
import tordetra.tv.base.view.LiveHorizontalGridView;

/** The global search page's views (layout fragment_global_search): the search field and the live, movie and series rows. */
public abstract class SearchFragmentBinding extends LayoutBinding {
    public final EditText searchInput;
    public final TextView liveTitle;
    public final LiveHorizontalGridView liveRow;
    public final TextView movieTitle;
    public final LiveHorizontalGridView movieRow;
    public final TextView seriesTitle;
    public final LiveHorizontalGridView seriesRow;
    /** The scroll view around the three rows. */
    public final ScrollView scrollView;

    protected SearchFragmentBinding(View root) {
        super(root);
        // Each lookup yields null if root lacks that id; the constructor does not check, and
        // bindRoot still runs.
        searchInput = root.findViewById(R.id.search_input);
        liveTitle = root.findViewById(R.id.search_live_title);
        liveRow = root.findViewById(R.id.search_live_row);
        movieTitle = root.findViewById(R.id.search_movie_title);
        movieRow = root.findViewById(R.id.search_movie_row);
        seriesTitle = root.findViewById(R.id.search_series_title);
        seriesRow = root.findViewById(R.id.search_series_row);
        scrollView = root.findViewById(R.id.search_scroll);
        // bindRoot comes last, so the root is retagged and the rebind is asked for only after all
        // eight fields are assigned.
        bindRoot(root);
    }
}
