/*
 * Binds the live page's category list and keeps the highlighted row in selectedPosition, which a
 * click moves before the listener hears of it; each row's channel count is recomputed from
 * DataManager whenever the row is bound.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.pipeline.Sink;
import tordetra.tv.R;
import tordetra.tv.app.DataManager;
import tordetra.tv.models.CategoryModel;

/**
 * Category column of the live page: each row shows the category name and its channel count. A
 * click hands the category to listener as process(category, position, true) and marks the row
 * as the selected one.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
    public final Context context;
    public final List<CategoryModel> items;
    public final boolean m3u;
    public final Sink listener;
    public int selectedPosition;

    public CategoryAdapter(Context context, List<CategoryModel> items, boolean m3u, int selectedPosition, Sink listener) {
        this.context = context;
        this.items = items;
        this.m3u = m3u;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryModel category = items.get(position);
        holder.title.setText(category.getName());
        // The count is the size of the channel list DataManager returns for this category with
        // these fixed arguments, so it is fetched again each time the row is bound.
        holder.count.setText(String.valueOf(DataManager.getInstance().getChannels(category, "", m3u, 0, false).size()));
        // The colour follows selectedPosition alone, so rebinding a row is what moves the
        // highlight.
        holder.title.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.row_text_selected : R.color.row_text));
        holder.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, holder, category, position, 4));
        holder.itemView.setOnClickListener(v -> {
            int previous = selectedPosition;
            selectedPosition = position;
            // Both the old and the new row are rebound so the highlight moves, then the listener
            // runs; going from row 2 to row 5, for example, redraws rows 2 and 5.
            notifyItemChanged(previous);
            notifyItemChanged(position);
            listener.process(category, position, true);
        });
    }
}
