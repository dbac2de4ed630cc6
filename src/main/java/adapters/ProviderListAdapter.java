package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import app.tv.adapter.StringItemAdapter;

/** The movies page's name for its sort spinner adapter: every call goes to a StringItemAdapter. */
public final class ProviderListAdapter extends BaseAdapter {
    public final StringItemAdapter target;

    public ProviderListAdapter(Context context, ArrayList items) {
        this.target = new StringItemAdapter(context, items);
    }

    @Override
    public int getCount() {
        return target.getCount();
    }

    @Override
    public Object getItem(int position) {
        return target.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return target.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return target.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return target.getDropDownView(position, convertView, parent);
    }
}
