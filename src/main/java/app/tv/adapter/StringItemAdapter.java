/*
 * Adapts a list of text items to an AdapterView such as a Spinner. Each position gets a newly
 * inflated list_item row with its title set to the item. Drop-down rows are built the same way but
 * given the normal category background.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.tv.R;

public final class StringItemAdapter extends BaseAdapter {

    public final ArrayList items;
    public final Context context;

    public StringItemAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        // BaseAdapter's default drop-down view comes from getView, so the drop-down row differs
        // from the closed view only in its background.
        View view = super.getDropDownView(position, convertView, parent);

        if (view != null) {
            view.setBackgroundResource(R.drawable.shape_category_normal);
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. Each element must be a CharSequence, or the cast
        // below throws ClassCastException.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        TextView title = view.findViewById(R.id.title);
        title.setText((CharSequence) items.get(position));
        return view;
    }
}
