package app.focus.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/** A row of the side menu (adapters.MenuAdapter): its icon and, in the expanded menu, its title. */
public class FocusTarget extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    public FocusTarget(View view) {
        super(view);
        icon = view.findViewById(R.id.menu_icon);
        title = view.findViewById(R.id.menu_title);
    }
}
