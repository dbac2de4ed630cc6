/*
 * Drives the single-choice picker lists and the settings grid from one adapter whose fixed kind
 * picks the layout, the bind path and whether listener is cast to a Combiner or a Sink. Picker
 * rows share selectedIndex, which a click moves and notifyItemChanged redraws; settings tiles keep
 * no selection and only show the update badge.
 */
package app.tv.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.pipeline.Combiner;
import app.pipeline.Sink;
import base.SettingItem;
import tordetra.tv.R;

/**
 * Single-choice lists of the pickers (kind 0 languages, 1 option lists, 3 colour grid of swatches) and the
 * settings grid (kind 2). items is a List or a String[]. A picker row click makes it the
 * selected row and calls listener.combine(position, true); a settings tile reports focus through
 * IndexFocusListener and clicks as listener.process(item, position, true), and the tile at
 * updateMarker shows the update badge.
 */
public final class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.Row> {
    public final int kind;
    public Object items;
    public int selectedIndex = -1;
    public Object listener;
    public int updateMarker = -1;

    public ColorListAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a kind 1 option list; the other kinds start empty, and items and listener must be
     * assigned before rows are bound or clicked.
     */
    public ColorListAdapter(ArrayList items, int selectedIndex, Combiner listener) {
        this(1);
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    public Object getItem(int position) {
        // Arrays, a String[] among them, are indexed directly; anything else is cast to List, so
        // any other item type throws ClassCastException.
        return items instanceof Object[] ? ((Object[]) items)[position] : ((List) items).get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items instanceof Object[] ? ((Object[]) items).length : ((List) items).size();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int type) {
        // Kinds 0 and 1 use the same option layout and go through the same bind path.
        int layout = kind == 2 ? R.layout.item_setting : kind == 3 ? R.layout.item_color : R.layout.item_option;
        return new Row(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        Object item = getItem(position);
        if (kind == 2) {
            SettingItem setting = (SettingItem) item;
            row.icon.setImageResource(setting.icon);
            row.label.setText(setting.action);
            // Only the tile at updateMarker shows the badge; the default of -1 matches no
            // position.
            row.mark.setVisibility(position == updateMarker ? View.VISIBLE : View.GONE);
            row.itemView.setOnFocusChangeListener(new IndexFocusListener(this, position));
            row.itemView.setOnClickListener(v -> ((Sink) listener).process(setting, position, true));
            return;
        }
        if (kind == 3) {
            // The item's text is parsed as a colour, and Color.parseColor throws
            // IllegalArgumentException for text it cannot read.
            row.icon.setBackgroundColor(Color.parseColor(String.valueOf(item)));
        } else {
            row.label.setText(String.valueOf(item));
        }
        // INVISIBLE keeps the mark's space, so rows do not shift when the selection moves.
        row.mark.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        row.itemView.setSelected(position == selectedIndex);
        row.itemView.setOnClickListener(v -> {
            int previous = selectedIndex;
            selectedIndex = position;
            // previous is -1 before the first pick, so there is no old row to redraw; choosing row
            // 4 from -1 rebinds only row 4, then reports combine(4, true).
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            ((Combiner) listener).combine(position, true);
        });
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final View mark;

        public Row(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.row_icon);
            label = itemView.findViewById(R.id.row_label);
            mark = itemView.findViewById(R.id.row_mark);
        }
    }
}
