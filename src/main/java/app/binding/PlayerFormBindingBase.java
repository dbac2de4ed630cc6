/*
 * Holds the views of a player screen that has two text inputs, two vertical lists, a media
 * PlayerView and a RecyclerView. The constructor stores each one in a final field. This base also
 * widens two protected ViewDataBinding members to public: a static mapBindings that fills in the
 * null arguments, and requestRebind. That lets code outside the ViewDataBinding subclasses build
 * the slot array and schedule rebinds itself.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.base.view.LiveVerticalGridView;

public abstract class PlayerFormBindingBase extends androidx.databinding.ViewDataBinding {
    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final EditText firstInput;

    public final EditText secondInput;

    public final android.view.View divider;

    public final androidx.constraintlayout.widget.ConstraintLayout topPanel;

    public final android.widget.ImageView leftIcon;

    public final android.widget.ImageView rightIcon;

    public final androidx.constraintlayout.widget.ConstraintLayout bottomPanel;

    public final PlayerView playerView;

    public final LiveVerticalGridView leftList;

    public final LiveVerticalGridView rightList;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView footerText;

    /** The mapper's names for topPanel (the root) and bottomPanel. */
    public final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public PlayerFormBindingBase(View root
        , AppCompatButton firstButton, AppCompatButton  secondButton, EditText  firstInput, EditText  secondInput, View divider,
        ConstraintLayout topPanel, ImageView leftIcon, ImageView rightIcon, ConstraintLayout bottomPanel, PlayerView playerView
    , LiveVerticalGridView leftList, LiveVerticalGridView rightList, RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView footerText) {
        // Passes no DataBindingComponent and 0 observed fields.
        super(null, root, 0);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.divider = divider;
        this.topPanel = topPanel;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.bottomPanel = bottomPanel;
        this.playerView = playerView;
        this.leftList = leftList;
        this.rightList = rightList;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        // Each pair names one ConstraintLayout, so a change made through rootLayout is seen
        // through topPanel, and the same holds for contentLayout and bottomPanel.
        this.rootLayout = topPanel;
        this.contentLayout = bottomPanel;
    }

    /** ViewDataBinding.mapBindings for the mapper, which builds this layout's bindings itself. */
    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        // Passes null for the DataBindingComponent and for included layouts. count must exceed the
        // highest slot in viewsWithIds: a table whose highest slot is 28 needs a count of 29.
        return mapBindings(null, root, count, null, viewsWithIds);
    }

    @Override
    public void requestRebind() {
        super.requestRebind();
    }

}
