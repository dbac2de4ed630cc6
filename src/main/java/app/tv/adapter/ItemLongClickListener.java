package app.tv.adapter;

import android.view.View;

import app.pipeline.Sink;

/**
 * Long press on a series (kind 1) or movie (kind 2) poster: hands it to the adapter's tag as
 * process(item, position, false), which toggles the favourite.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RealmPosterAdapter adapter;
    public final Object item;
    public final int position;
    public final int kind;

    public ItemLongClickListener(RealmPosterAdapter adapter, Object item, int position, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        ((Sink) adapter.tag).process(item, position, false);
        return true;
    }
}
