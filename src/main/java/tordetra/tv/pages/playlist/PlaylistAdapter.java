/*
 * Each row is a single TextView, and every bind wires that row's click and focus gain to the one
 * Sink, which is how the screen tells opening a row apart from moving onto it. The add row has no
 * data of its own; it is recognised only by its position being past the end of the list.
 */
package tordetra.tv.pages.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.pipeline.Sink;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.AppInfoModel;

/**
 * PlaylistActivity's list: one row per playlist, then the "Add playlist" row (position
 * playlists.size(), no playlist). A row reports to listener as process(playlist, position, true)
 * when clicked and process(playlist, position, false) when it gains focus.
 */
public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the activity's in-place clear and addAll show up here once it calls
     * notifyDataSetChanged.
     */
    public final List playlists;
    public final Sink listener;

    public PlaylistAdapter(List playlists, Sink listener) {
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra one is the add row; with no playlists the count is 1 and only that row shows.
        return playlists.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, since onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any position at or past the list's end maps to null, which selects the add text and is
        // what the listener receives for that row; e.g. with 3 playlists, position 3 gives null.
        final AppInfoModel.UrlModel playlist = position < playlists.size() ? (AppInfoModel.UrlModel) playlists.get(position) : null;
        ((TextView) holder.itemView).setText(playlist != null ? playlist.getName() : MyApp.language.getAdd_playlist());
        // Listeners are set again on every bind, so a recycled row reports its current playlist
        // and position, not those it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.process(playlist, position, true);
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only focus gains are reported; losing focus does nothing.
                if (hasFocus) {
                    listener.process(playlist, position, false);
                }
            }
        });
    }
}
