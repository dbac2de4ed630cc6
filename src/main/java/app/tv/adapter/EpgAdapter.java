/*
 * Binds three lists through one adapter whose fixed kind picks the layout and how each row is
 * filled. Kind 1 rows are for display only and get no listeners, while the other kinds send each
 * click, and for kind 2 each gain of focus, to listener with the holder's current position.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.pipeline.Sink;
import base.SettingItem;
import helpers.DeviceUtil;
import tordetra.tv.R;
import tordetra.tv.app.MyApp;
import tordetra.tv.models.CatchUpEpg;
import tordetra.tv.models.EPGChannel;
import utils.AppUtils;

/**
 * One adapter for three lists, picked by kind: 0 the playlist options (label rows), 1 the live
 * page's programme list (start time and title), 2 the catch-up channels (logo and name, the
 * selected one highlighted). Rows of kind 2 report a click (true) or focus (false) to listener, a
 * Sink; rows of kind 0 only a click (ActionHandler kind 0 acts on every report).
 */
public final class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.Holder> {
    public final int kind;
    public Context context;
    public List items;
    public Object listener;
    public int selectedPosition = -1;

    public EpgAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every row of one adapter shares the layout of its
        // kind.
        int layout = kind == 0 ? R.layout.item_option_row : kind == 1 ? R.layout.item_live_epg : R.layout.item_catch_up_channel;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items.get(position);
        switch (kind) {
            case 0:
                holder.title.setText(((SettingItem) item).action);
                break;
            case 1:
                CatchUpEpg epg = (CatchUpEpg) item;
                holder.title.setText(AppUtils.formatTitle(epg.getTitle()));
                // The start text is parsed with this fixed pattern, shifted by MyApp.timeOffset
                // milliseconds and shown in the device's time format; an offset of 3600000 shows
                // each start one hour later, and a start that fails to parse leaves the time
                // empty.
                Date start = AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", epg.getStart());
                holder.time.setText(start == null ? "" : new SimpleDateFormat(DeviceUtil.getTimeFormat(holder.itemView.getContext()),
                        Locale.getDefault()).format(new Date(start.getTime() + MyApp.timeOffset)));
                // Returning here skips the listener setup below, so programme rows neither take
                // clicks nor report focus.
                return;
            default:
                EPGChannel channel = (EPGChannel) item;
                holder.title.setText(channel.getNum() + " " + channel.getName());
                // The highlight is only read from selectedPosition here; nothing in this adapter
                // changes it, so moving the highlight needs a notify call after it is set.
                holder.itemView.setSelected(position == selectedPosition);
                String icon = channel.getStream_icon();
                // A null or empty icon URL is passed to Glide as null, so the row shows the same
                // piccc drawable that serves as placeholder and error image.
                Glide.with(holder.logo).load(icon == null || icon.isEmpty() ? null : icon).placeholder(R.drawable.piccc)
                        .error(R.drawable.piccc).into(holder.logo);
                break;
        }
        // getAdapterPosition is read at click time, so the reported position follows moves made
        // after binding and can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> ((Sink) listener).process(item, holder.getAdapterPosition(), true));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && kind != 0) {
                ((Sink) listener).process(item, holder.getAdapterPosition(), false);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView time;
        public final ImageView logo;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.row_title);
            time = view.findViewById(R.id.row_time);
            logo = view.findViewById(R.id.row_logo);
        }
    }
}
