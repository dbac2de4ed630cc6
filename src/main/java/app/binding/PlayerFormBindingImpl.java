/*
 * Concrete player-screen binding that receives its views already resolved, instead of mapping them
 * itself; the constructor forwards every view to PlayerFormBindingBase unchanged. It keeps a
 * public id-to-slot table and a dirtyFlags flag guarded by synchronized blocks. invalidateAll sets
 * the flag and requests a rebind, and executeBindings clears it without writing to any view.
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

public final class PlayerFormBindingImpl extends PlayerFormBindingBase  {

    /**
     * Maps view ids to slots 2 through 28; no entry targets slot 0 or 1. Being public static, it
     * can be passed to PlayerFormBindingBase.mapBindings, which then needs a count of at least 29.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Starts at 0, and unlike the other bindings the constructor never sets it, so
     * hasPendingBindings is false until invalidateAll is called.
     */
    public long dirtyFlags;

    static {
        viewIdToIndex.put(2131427707, 2);
        viewIdToIndex.put(2131427786, 3);
        viewIdToIndex.put(2131428366, 4);
        viewIdToIndex.put(2131428368, 5);
        viewIdToIndex.put(2131428370, 6);
        viewIdToIndex.put(2131427771, 7);
        viewIdToIndex.put(2131427770, 8);
        viewIdToIndex.put(2131428297, 9);
        viewIdToIndex.put(2131427851, 10);
        viewIdToIndex.put(2131427928, 11);
        viewIdToIndex.put(2131427628, 12);
        viewIdToIndex.put(2131428098, 13);
        viewIdToIndex.put(2131427852, 14);
        viewIdToIndex.put(2131427929, 15);
        viewIdToIndex.put(2131427629, 16);
        viewIdToIndex.put(2131428099, 17);
        viewIdToIndex.put(2131428084, 18);
        viewIdToIndex.put(2131427801, 19);
        viewIdToIndex.put(2131428332, 20);
        viewIdToIndex.put(2131427858, 21);
        viewIdToIndex.put(2131428328, 22);
        viewIdToIndex.put(2131427829, 23);
        viewIdToIndex.put(2131428103, 24);
        viewIdToIndex.put(2131427861, 25);
        viewIdToIndex.put(2131427471, 26);
        viewIdToIndex.put(2131427475, 27);
        viewIdToIndex.put(2131427521, 28);
    }
    @Override
    protected final void executeBindings()  {
        synchronized(this) {
            dirtyFlags = 0 ;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Does no root tagging and schedules no rebind. The caller must supply every view, already
     * cast, in the base constructor's order.
     */
    public PlayerFormBindingImpl(View root  ,AppCompatButton  firstButton, AppCompatButton  secondButton, EditText  firstInput, EditText  secondInput, View  divider
    , ConstraintLayout  topPanel, ImageView  leftIcon, ImageView  rightIcon, ConstraintLayout  bottomPanel, PlayerView  playerView
    , LiveVerticalGridView  leftList, LiveVerticalGridView  rightList, RecyclerView recyclerView, TextView  titleText, TextView  subtitleText, TextView  footerText)   {
        super(root  , firstButton,secondButton, firstInput, secondInput, divider, topPanel,leftIcon,rightIcon, bottomPanel,playerView
        , leftList, rightList,recyclerView, titleText,subtitleText, footerText);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock before requestRebind, so hasPendingBindings reads
            // true from then until executeBindings resets it to 0.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
