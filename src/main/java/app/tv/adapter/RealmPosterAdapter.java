/*
 * Shows a Realm collection of series or movies as poster rows: series when viewType is 0, movies
 * otherwise. While attached to a RecyclerView, it keeps a change listener on the collection that
 * redraws the whole list whenever the results change, and setData moves that listener from the old
 * collection to the new one. Row counts go through hasValidData, so a null or invalidated
 * collection shows zero rows. Each bind also sets click, focus and long-click listeners and
 * requests focus for the row at selectedIndex.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.log.RealmLog;

import java.util.Locale;

import tordetra.tv.models.MovieModel;
import tordetra.tv.models.SeriesModel;

import app.image.ImageLoader;
import app.tv.R;
import helpers.FragmentUtils;
import androidx.recyclerview.widget.RecyclerView;

public final class RealmPosterAdapter extends RecyclerView.Adapter {

    /**
     * Always true from the constructor; it gates listener registration in attach, detach and
     * setData.
     */
    public final boolean autoUpdate;
    public final boolean enabled;
    /**
     * The same instance is added and removed, so removal finds exactly the listener that was
     * registered.
     */
    public final RealmChangeListener changeListener;
    public Object tag;
    public OrderedRealmCollection items;
    public Context context;
    /**
     * Position whose row requests focus when it is bound.
     */
    public int selectedIndex;
    /**
     * Fixed for the adapter and used instead of the per-call viewType parameter, so every row in
     * one adapter is the same kind.
     */
    public final int viewType;

    public RealmPosterAdapter(@NonNull OrderedRealmCollection items, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.autoUpdate = true;
        changeListener = results -> notifyDataSetChanged();
        enabled = true;
    }

    @Override
    public int getItemCount() {
        // An invalidated collection, for instance one whose Realm has closed, reports zero rows,
        // so RecyclerView never asks for items that cannot be read.
        return hasValidData() ? items.size() : 0;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The listener is registered only while attached; onDetachedFromRecyclerView removes it
        // under the same condition.
        if (autoUpdate && hasValidData()) {
            addChangeListener(items);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (viewType) {
            case 0:
                // Series branch: the favorite flag shows or hides the favorite icon and the new
                // badge together.
                ContentHolder holdCategory = (ContentHolder) holder;
                final SeriesModel itemCategory = (SeriesModel) getItem(position);
                holdCategory.title.setText(itemCategory.getName());
                if (itemCategory.isIs_favorite()) {
                    holdCategory.favoriteIcon.setVisibility(View.VISIBLE);
                    holdCategory.newBadge.setVisibility(View.VISIBLE);
                } else {
                    holdCategory.favoriteIcon.setVisibility(View.GONE);
                    holdCategory.newBadge.setVisibility(View.GONE);
                }

                final String str = itemCategory.getStream_icon();
                ImageLoader.loadImage(context, holdCategory.poster, str, R.drawable.poster_placeholder, R.drawable.poster_error);

                // Listeners are set on every bind because RecyclerView reuses holders, and a
                // reused view would otherwise keep the previous row's handlers and position.
                // Series rows pass the codes 14, 4 and 1; movie rows pass 15, 5 and 2.
                holdCategory.itemView.setOnClickListener(new ItemClickListener(this, position, itemCategory, 14));
                holdCategory.itemView.setOnFocusChangeListener(new ItemFocusListener(this, holdCategory, position, 4));
                // Binding at 95% scale resets any scale a reused view carried from its previous
                // row.
                holdCategory.itemView.setScaleX(0.95f);
                holdCategory.itemView.setScaleY(0.95f);
                holdCategory.itemView.setOnLongClickListener(new ItemLongClickListener(this, itemCategory, position, 1));

                // Requesting focus during binding restores the remembered selection whenever that
                // row is bound again, e.g. after the change listener's notifyDataSetChanged
                // redraws the list.
                if (selectedIndex == position) {
                    holdCategory.itemView.requestFocus();
                }
                break;
            default:
                ContentHolder movie = (ContentHolder) holder;
                final MovieModel itemchannel = (MovieModel) getItem(position);
                movie.title.setText(itemchannel.getName());
                if (itemchannel.isIs_favorite()) {
                    movie.favoriteIcon.setVisibility(View.VISIBLE);
                    movie.newBadge.setVisibility(View.VISIBLE);
                } else {
                    movie.favoriteIcon.setVisibility(View.GONE);
                    movie.newBadge.setVisibility(View.GONE);
                }
                // getPro of 0 hides the progress bar. Any other value becomes the bar's progress;
                // for example, 40 sets it to 40 of the bar's maximum.
                if (itemchannel.getPro() == 0) {
                    movie.progress.setVisibility(View.GONE);
                } else {
                    movie.progress.setProgress(itemchannel.getPro());
                    movie.progress.setVisibility(View.VISIBLE);
                }

                final String str2 = itemchannel.getStreamIcon();
                ImageLoader.loadImage(context, movie.poster, str2, R.drawable.poster_placeholder, R.drawable.poster_error);
                movie.itemView.setOnClickListener(new ItemClickListener(this, position, itemchannel, 15));
                movie.itemView.setOnFocusChangeListener(new ItemFocusListener(this, movie, position, 5));
                movie.itemView.setScaleX(0.95f);
                movie.itemView.setScaleY(0.95f);
                movie.itemView.setOnLongClickListener(new ItemLongClickListener(this, itemchannel, position, 2));
                if (selectedIndex == position) {
                    movie.itemView.requestFocus();
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reads the field viewType, not the parameter; both branches inflate category_poster into
        // a ContentHolder.
        switch (this.viewType) {
            case 0:
                return new ContentHolder(FragmentUtils.inflate(parent, app.tv.R.layout.category_poster, parent, false));
            default:
                return new ContentHolder(FragmentUtils.inflate(parent, app.tv.R.layout.category_poster, parent, false));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (autoUpdate && hasValidData()) {
            removeChangeListener(items);
        }
    }

    /**
     * Only RealmResults collections are accepted; any other type throws IllegalArgumentException before a
     * listener is registered.
     */
    public void addChangeListener(@NonNull OrderedRealmCollection collection) {
        if (collection instanceof RealmResults) {
            RealmResults results = (RealmResults) collection;
            if (changeListener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            results.addChangeListener(changeListener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + collection.getClass());
        }
    }

    /**
     * A negative index throws. A null list, or an index at or past the end, returns null: with 3
     * items, getItem(3) is null. An invalidated list also returns null. onBindViewHolder calls
     * methods on the result without a null check, so a null result there ends in a
     * NullPointerException.
     */
    public io.realm.RealmModel getItem(int index) {
        if (index < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "Only indexes >= 0 are allowed. Input was: %d", index));
        }

        if (items == null) {
            return null;
        }

        if (index >= items.size()) {
            return null;
        }
        return hasValidData() ? (io.realm.RealmModel) items.get(index) : null;
    }

    /**
     * A null list and an invalidated list are both treated as having no data.
     */
    public boolean hasValidData() {
        return items != null && items.isValid();
    }

    /**
     * Same type checks as addChangeListener. On a closed Realm it only logs a warning and still
     * goes on to remove the listener.
     */
    public void removeChangeListener(@NonNull OrderedRealmCollection collection) {
        if (collection instanceof RealmResults) {
            RealmResults results = (RealmResults) collection;
            if (changeListener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            io.realm.Realm realm = results.getRealm();
            if (realm.isClosed()) {
                RealmLog.warn("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                        realm.getPath());
            }
            results.removeChangeListener(changeListener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + collection.getClass());
        }
    }

    /**
     * Moves the change listener before swapping the list: the old collection loses it only if
     * still valid, and a non-null new one gains it. A new collection that is not RealmResults
     * throws after the old listener is removed but before items changes. Passing null empties the
     * list, and getItemCount then returns 0.
     */
    public void setData(@Nullable OrderedRealmCollection data) {
        if (autoUpdate) {
            if (hasValidData()) {
                removeChangeListener(items);
            }
            if (data != null) {
                addChangeListener(data);
            }
        }
        this.items = data;
        notifyDataSetChanged();
    }

}
