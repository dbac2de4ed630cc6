/*
 * Shows the caller's names as check boxes and keeps their state in the shared checked array, which
 * is written in place, so the caller can read the current state straight from its own array.
 */
package app.tv.adapter;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.OptionSelectListener;
import tordetra.tv.R;

/**
 * A list of check boxes, one per name, over the caller's checked array. A box the user ticks or clears is
 * written to checked and reported as listener.combine(position, isChecked); setAllChecked sets every box
 * without reporting.
 */
public final class CategoryCheckboxAdapter extends RecyclerView.Adapter<CategoryCheckboxAdapter.Row> {
    public final String[] names;
    public final boolean[] checked;
    public final OptionSelectListener listener;

    public CategoryCheckboxAdapter(String[] names, boolean[] checked, OptionSelectListener listener) {
        this.names = names;
        this.checked = checked;
        this.listener = listener;
    }

    /**
     * Overwrites the whole array and redraws all rows; each rebind detaches the listener before
     * setting the box, so listener hears nothing of this change.
     */
    public void setAllChecked(boolean value) {
        java.util.Arrays.fill(checked, value);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int type) {
        // Each row is a bare CheckBox built in code, with its text and its tick tinted the same
        // colour.
        CheckBox box = new CheckBox(parent.getContext());
        int text = parent.getContext().getColor(R.color.bind_text);
        box.setTextColor(text);
        box.setButtonTintList(ColorStateList.valueOf(text));
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Row(box);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        CheckBox box = (CheckBox) row.itemView;
        // The old listener is removed first; otherwise setChecked on a recycled box would fire it
        // with the previous row's position and overwrite that row's entry.
        box.setOnCheckedChangeListener(null);
        box.setText(names[position]);
        box.setChecked(checked[position]);
        box.setOnCheckedChangeListener((view, isChecked) -> {
            // The array is updated before listener runs, so listener already sees the new state
            // there.
            checked[position] = isChecked;
            listener.combine(position, isChecked);
        });
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public Row(CheckBox box) {
            super(box);
        }
    }
}
