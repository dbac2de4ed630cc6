/*
 * Builds the wide detail-screen binding from an inflated view tree. The public constructor has
 * mapBindings put each view whose id is in viewIdToIndex into that slot of an Object array. The
 * private constructor then casts the slots into DetailWideBindingBase's fields. Nothing is bound
 * to variables or observable fields, so rebinding only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import tordetra.tv.base.view.LiveHorizontalGridView;

public final class DetailWideBindingImpl extends DetailWideBindingBase  {

    /**
     * The first 21 entries match DetailBindingImpl's table. From slot 22 on, the shared ids sit
     * one slot later: the genre row is slot 24 here but slot 23 there. Slots 28 and 29 hold the
     * two grids.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    /**
     * Replaced by 1 in the constructor body, so a new binding reports pending bindings until
     * executeBindings runs.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdToIndex.put(2131427782, 1);
        viewIdToIndex.put(2131427786, 2);
        viewIdToIndex.put(2131428366, 3);
        viewIdToIndex.put(2131427469, 4);
        viewIdToIndex.put(2131428297, 5);
        viewIdToIndex.put(2131427768, 6);
        viewIdToIndex.put(2131427813, 7);
        viewIdToIndex.put(2131428264, 8);
        viewIdToIndex.put(2131427829, 9);
        viewIdToIndex.put(2131428295, 10);
        viewIdToIndex.put(2131428296, 11);
        viewIdToIndex.put(2131427783, 12);
        viewIdToIndex.put(2131427784, 13);
        viewIdToIndex.put(2131428294, 14);
        viewIdToIndex.put(2131428292, 15);
        viewIdToIndex.put(2131428290, 16);
        viewIdToIndex.put(2131427857, 17);
        viewIdToIndex.put(2131427785, 18);
        viewIdToIndex.put(2131427712, 19);
        viewIdToIndex.put(2131428136, 20);
        viewIdToIndex.put(2131427567, 21);
        viewIdToIndex.put(2131427410, 22);
        viewIdToIndex.put(2131427588, 23);
        viewIdToIndex.put(2131427850, 24);
        viewIdToIndex.put(2131427486, 25);
        viewIdToIndex.put(2131427495, 26);
        viewIdToIndex.put(2131427475, 27);
        viewIdToIndex.put(2131428108, 28);
        viewIdToIndex.put(2131428104, 29);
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

    public DetailWideBindingImpl(View root )   {
        // 30 slots: table entries 1 to 29 plus slot 0 for the root.
        this(root  , mapBindings(null, root, 30, null, viewIdToIndex));
    }

    private DetailWideBindingImpl(View root, Object[] bindings)   {
        // Slot order differs from field order: titleText is slot 22, episodesList slot 29 and
        // gridList slot 28. runtimeText (slot 8) and writerText (slot 15) also become
        // seasonCountText and qualityText in the base.
        super(root  , (TextView)bindings[22], (ImageButton) bindings[4],(AppCompatButton) bindings[27], (AppCompatButton) bindings[25], (AppCompatButton) bindings[26], (TextView) bindings[21], (TextView) bindings[23], (TextView) bindings[19], (ImageView) bindings[1], (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[7], (ImageView) bindings[9], (LinearLayout) bindings[17]
         ,  (LiveHorizontalGridView) bindings[29],(LiveHorizontalGridView) bindings[28], (ScrollView) bindings[20], (TextView) bindings[8], (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[14], (RatingBar) bindings[10],
         (TextView) bindings[11], (TextView) bindings[5]);
        // Views without a field are still cast to check the layout's view types.
        Guideline guideline = (Guideline) bindings[6];
        ImageView extraImage = (ImageView) bindings[18];
        ImageView backgroundImage = (ImageView) bindings[2];
        LinearLayout extraLayout = (LinearLayout) bindings[24];
        // Assigned after the base constructor, because the base takes no parameter for the genre
        // row.
        genreContainer = extraLayout;
        Guideline secondGuideline = (Guideline) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Marks a rebind as pending and schedules it. executeBindings will only set the flag
            // back to 0.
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
