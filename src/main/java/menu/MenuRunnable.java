package menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.pages.MainActivity;

/**
 * Switches MainActivity's side menu after a focus move: kind 0 (focus went to the page) closes the
 * expanded menu and its overlay, leaving the icon strip; kind 1 (focus came back) opens them and
 * focuses the entry at MainActivity.selectedIndex.
 */
public final class MenuRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MenuRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.rootLayout.setVisibility(View.GONE);
            activity.overlayLayout.setVisibility(View.GONE);
            return;
        }
        activity.overlayLayout.setVisibility(View.VISIBLE);
        activity.rootLayout.setVisibility(View.VISIBLE);
        activity.menuList.scrollToPosition(MainActivity.selectedIndex);
        activity.menuList.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.menuFocused) {
                    return;
                }
                RecyclerView.ViewHolder row = activity.menuList.findViewHolderForAdapterPosition(MainActivity.selectedIndex);
                if (row != null) {
                    row.itemView.requestFocus();
                } else {
                    activity.menuList.requestFocus();
                }
            }
        });
    }
}
