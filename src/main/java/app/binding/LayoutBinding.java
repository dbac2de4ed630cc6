package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written bindings of the mapped layouts that declare no variables: what the
 * data-binding compiler generates for each of them.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    public long mDirtyFlags = -1L;

    protected LayoutBinding(View root) {
        super(null, root, 0);
    }

    /** ViewDataBinding.mapBindings for the mapper, which builds some layouts' bindings itself. */
    public static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, count, null, viewsWithIds);
    }

    /** The end of a generated constructor: the layout tag cleared, the root tagged, a rebind asked. */
    protected final void bindRoot(View root) {
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void requestRebind() {
        super.requestRebind();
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
            mDirtyFlags = 1L;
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
