package tasks;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts focus back on a list row when a page returns: the movies (kind 3), search (4) and series
 * (5) pages post it. The list is a leanback grid on a TV and a plain RecyclerView on a phone.
 */
public class FocusTask implements Runnable {
    public final Fragment fragment;
    public final View target;
    public final int position;
    public final int kind;

    public FocusTask(Fragment fragment, View target, int position, int kind) {
        this.fragment = fragment;
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        RecyclerView list = (RecyclerView) target;
        if (list.getLayoutManager() instanceof LinearLayoutManager) {
            list.scrollToPosition(position);
        } else {
            ((BaseGridView) list).setSelectedPosition(position);
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row != null) {
            row.itemView.requestFocus();
        } else {
            list.requestFocus();
        }
    }
}
