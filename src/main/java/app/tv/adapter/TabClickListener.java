package app.tv.adapter;

import android.view.View;

import tabs.TabRecycler;

/** A click on a tab makes it the selected one and tells the tab strip. */
public final class TabClickListener implements View.OnClickListener {
    public final TvListAdapter adapter;
    public final int position;
    public final int kind;

    public TabClickListener(TvListAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        ((TabRecycler) adapter.callback).onTabSelected(position);
    }
}
