/*
 * Builds the grid-screen binding. mapBindings sorts the inflated views into an 11-slot array by
 * id, and the private constructor casts the slots into GridBindingBase's five fields. The
 * remaining views are only cast to check their types. Since no variables or observable fields are
 * bound, a rebind just clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import pl.droidsonroids.gif.GifImageView;

public final class GridBindingImpl extends GridBindingBase  {

    /**
     * Maps view ids to slots 1 to 10; slot 0 is the root ConstraintLayout.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Set to 1 in the constructor body, so a new binding starts with a pending rebind.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdToIndex.put(2131427786, 1);
        viewIdToIndex.put(2131428366, 2);
        viewIdToIndex.put(2131427710, 3);
        viewIdToIndex.put(2131428297, 4);
        viewIdToIndex.put(2131427911, 5);
        viewIdToIndex.put(2131427485, 6);
        viewIdToIndex.put(2131427496, 7);
        viewIdToIndex.put(2131428325, 8);
        viewIdToIndex.put(2131428110, 9);
        viewIdToIndex.put(2131428090, 10);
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

    public GridBindingImpl(View root )   {
        // 11 is ten table slots plus slot 0 for the root. Adding a table entry means raising this
        // count.
        this(root  , mapBindings(null, root, 11, null, viewIdToIndex));
    }

    private GridBindingImpl(View root  , Object[] bindings)   {
        // The fields take slots 6, 7, 9, 4 and 8 in constructor order: the two buttons, the
        // RecyclerView, then the title and subtitle.
        super(root  , (AppCompatButton)  bindings[6],(AppCompatButton)  bindings[7]
        ,(RecyclerView) bindings[9], (TextView) bindings[4], (TextView) bindings[8] );
        // Views without a field are still cast to check the layout's view types.
        ConstraintLayout contentLayout = (ConstraintLayout) bindings[3];
        ImageView backgroundImage = (ImageView) bindings[1];
        LinearLayout extraLayout = (LinearLayout) bindings[5];
        GifImageView gifView = (GifImageView) bindings[10];
        Guideline guideline = (Guideline) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules a rebind; its executeBindings only resets the flag to 0.
        synchronized (this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
