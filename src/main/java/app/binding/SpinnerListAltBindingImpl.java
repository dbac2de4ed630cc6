/*
 * Builds the binding for the two-list spinner layout. mapBindings puts the inflated views into an
 * 11-slot array by id, and the private constructor casts four of them into
 * SpinnerListAltBindingBase's fields. The rest are cast only to check their types. No variables
 * are bound, so rebinding only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import tordetra.tv.base.view.CustomSpinner;
import tordetra.tv.base.view.LiveVerticalGridView;

public final class SpinnerListAltBindingImpl extends SpinnerListAltBindingBase {

    /**
     * Matches SpinnerListBindingImpl's table except for slot 10, whose id differs, so the
     * right-hand list is found by a different id here.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Replaced by 1 in the constructor body, so a new binding starts with a pending rebind.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdToIndex.put(2131427782, 1);
        viewIdToIndex.put(2131427786, 2);
        viewIdToIndex.put(2131428366, 3);
        viewIdToIndex.put(2131427766, 4);
        viewIdToIndex.put(2131428297, 5);
        viewIdToIndex.put(2131428169, 6);
        viewIdToIndex.put(2131428365, 7);
        viewIdToIndex.put(2131427767, 8);
        viewIdToIndex.put(2131428098, 9);
        viewIdToIndex.put(2131428109, 10);
    }
    @Override
    protected final void executeBindings()  {
        synchronized(this) {
            dirtyFlags = 0L ;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    public SpinnerListAltBindingImpl(View root)   {
        // 11 slots: ten table entries plus slot 0 for the root.
        this(root  , mapBindings(null, root, 11, null, viewIdToIndex));
    }

    private SpinnerListAltBindingImpl(View root  , Object[] bindings)   {
        // Slot 9 is listLeft, slot 10 listRight, slot 6 the spinner and slot 5 the title.
        super(root  , (LiveVerticalGridView )bindings[9], (LiveVerticalGridView)  bindings[10],  (CustomSpinner)  bindings[6], (TextView)  bindings[5]);
        // Views without a field are still cast to check the layout's view types.
        Guideline guideline = (Guideline) bindings[4];
        Guideline secondGuideline = (Guideline) bindings[8];
        ImageView posterImage = (ImageView) bindings[1];
        ImageView backgroundImage = (ImageView) bindings[2];
        Guideline thirdGuideline = (Guideline) bindings[7];
        Guideline fourthGuideline = (Guideline) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Schedules a rebind whose executeBindings only clears the flag.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Ignores the value and returns true for any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
