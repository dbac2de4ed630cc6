/*
 * Binds a category column for movies or for series, as the movies flag chooses, keeping the
 * highlighted row in selectedPosition and passing each click to listener after the highlight has
 * moved.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.pipeline.Sink;
import tordetra.tv.R;
import tordetra.tv.app.DataManager;
import tordetra.tv.models.CategoryModel;

/**
 * Category column of the movies (movies = true) and series pages: each row shows the category
 * name and how many movies or series it holds. A click hands the category to listener as
 * process(category, position, true) and marks the row as the selected one.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryHolder> {
    public final Context context;
    public final ArrayList<CategoryModel> items;
    public final boolean m3u;
    public final boolean movies;
    public final Sink listener;
    public int selectedPosition;

    public CategoryListAdapter(Context context, ArrayList<CategoryModel> items, int selectedPosition, boolean m3u, boolean movies, Sink listener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.m3u = m3u;
        this.movies = movies;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryModel category = items.get(position);
        DataManager store = DataManager.getInstance();
        holder.title.setText(category.getName());
        // The count is the size of the movie or series list DataManager returns for the category,
        // so it is fetched again whenever the row is bound or rebound.
        holder.count.setText(String.valueOf(movies ? store.getMovies(category, m3u, 0).size() : store.getSeries(category, m3u, 0).size()));
        // The title colour comes from selectedPosition alone, so rebinding a row is what updates
        // its highlight.
        holder.title.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.row_text_selected : R.color.row_text));
        holder.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, category, position, holder, 8));
        holder.itemView.setOnClickListener(v -> {
            // A click saves the old position, stores the new one and rebinds both rows before
            // notifying listener; moving from row 0 to row 3 redraws rows 0 and 3, and clicking
            // the selected row rebinds it twice.
            int previous = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previous);
            notifyItemChanged(position);
            listener.process(category, position, true);
        });
    }
}
