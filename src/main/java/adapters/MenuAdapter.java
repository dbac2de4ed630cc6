package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.focus.items.FocusTarget;
import app.pipeline.Sink;
import app.tv.adapter.FocusChangeDispatcher;
import menu.MenuItem;
import tordetra.tv.R;

/**
 * MainActivity's side menu. Kind 1 is the icon strip that stays beside the page (plain icons), kind 2
 * the expanded menu with titles, where the entry whose tag is selectedTag shows its selected icon and
 * the row look. onFocus is told of a click as process(position, item, true) and of a row gaining
 * focus (through FocusChangeDispatcher) as process(position, item, false).
 */
public final class MenuAdapter extends RecyclerView.Adapter<FocusTarget> {
    public final int kind;
    public Object selectedTag;
    public List items = new ArrayList();
    public Sink onFocus;

    public MenuAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FocusTarget onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusTarget(LayoutInflater.from(parent.getContext())
                .inflate(kind == 1 ? R.layout.item_menu_strip : R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final FocusTarget holder, final int position) {
        final MenuItem item = (MenuItem) items.get(position);
        if (holder.title != null) {
            holder.title.setText(item.title);
        }
        holder.itemView.setSelected(kind == 2 && item.tag.equals(selectedTag));
        showIcon(holder, item, holder.itemView.hasFocus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFocus.process(position, item, true);
            }
        });
        holder.itemView.setOnFocusChangeListener(new FocusChangeDispatcher(this, holder, item, position, 10));
    }

    /** The focused row and the current page's row show the selected icon. */
    public final void updateFocus(boolean hasFocus, FocusTarget holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        showIcon(holder, (MenuItem) items.get(position), hasFocus);
    }

    private void showIcon(FocusTarget holder, MenuItem item, boolean hasFocus) {
        holder.icon.setImageResource(hasFocus || kind == 2 && item.tag.equals(selectedTag) ? item.selectedIcon : item.icon);
    }
}
