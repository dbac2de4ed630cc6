package tabs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** One tab of a TabRecycler: its label and the selection indicator under it. */
public final class TabViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final View indicator;

    public TabViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.tab_label);
        indicator = itemView.findViewById(R.id.tab_indicator);
    }
}
