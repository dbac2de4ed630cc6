package app.tv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** Category row: its name and how many items it holds. */
public final class CategoryHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView count;

    public CategoryHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.category_name);
        count = itemView.findViewById(R.id.category_count);
    }
}
