/*
 * Gives the TV live page's layout a binding with no variables, forwarding all sixteen resolved
 * views to PlayerFormBindingBase in the order the base takes them. Its dirty-flag methods repeat
 * LayoutBinding's. A rebind request sets mDirtyFlags to 1, and executeBindings clears it to 0,
 * because there are no values to copy into views.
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

/**
 * Binding of layout fragment_live, the TV twin of fragment_live_mobile (PlayerFormBindingImpl):
 * the same views at the same slots and ids. The mapper maps its views and calls this constructor.
 */
public class FragmentLiveBinding extends PlayerFormBindingBase {
    /**
     * This is the very same SparseIntArray instance, not a copy, so any change to
     * PlayerFormBindingImpl.viewIdToIndex also changes this map.
     */
    public static final SparseIntArray sViewsWithIds = PlayerFormBindingImpl.viewIdToIndex;

    /**
     * Starting at -1 makes hasPendingBindings true until the first executeBindings runs.
     */
    public long mDirtyFlags = -1L;

    public FragmentLiveBinding(View root, AppCompatButton firstButton, AppCompatButton secondButton,
            EditText firstInput, EditText secondInput, View divider, ConstraintLayout topPanel, ImageView leftIcon,
            ImageView rightIcon, ConstraintLayout bottomPanel, PlayerView playerView, LiveVerticalGridView leftList,
            LiveVerticalGridView rightList, RecyclerView recyclerView, TextView titleText, TextView subtitleText,
            TextView footerText) {
        super(root, firstButton, secondButton, firstInput, secondInput, divider, topPanel, leftIcon, rightIcon,
                bottomPanel, playerView, leftList, rightList, recyclerView, titleText, subtitleText, footerText);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so hasPendingBindings reports true until the
            // scheduled executeBindings clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }
}
