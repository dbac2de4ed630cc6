/*
 * Saves and restores a bottom sheet's state, its peek height and three flags, on top of the
 * parent's saved state. The Parcel constructor reads the five values in the same order
 * writeToParcel writes them, after the superclass part, so the two must change together; flags
 * travel as ints, 1 for true and 0 for false.
 */
package app.sheet;

import creators.StateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetState extends androidx.customview.view.AbsSavedState {

    public static final Parcelable.Creator<BottomSheetState> CREATOR = new StateCreator(7);
    public final int state;
    public final int peekHeight;
    public final boolean hideable;
    public final boolean skipCollapsed;
    public final boolean fitToContents;

    public BottomSheetState(Parcel source, ClassLoader loader) {
        super(source, loader);

        this.state = source.readInt();
        this.peekHeight = source.readInt();
        // Any int other than 1 reads back as false.
        this.hideable = source.readInt() == 1;
        this.skipCollapsed = source.readInt() == 1;
        this.fitToContents = source.readInt() == 1;
    }

    public BottomSheetState(AbsSavedState superState, BottomSheetBehavior source) {
        super(superState);

        this.state = source.getState();
        this.peekHeight = source.getPeekHeight();
        this.hideable = source.isFitToContents();
        this.skipCollapsed = source.isHideable();
        this.fitToContents = source.getSkipCollapsed();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The superclass data goes first so that the parcel constructor's super call consumes it
        // before the five fields are read.
        super.writeToParcel(out, flags);

        out.writeInt(this.state);
        out.writeInt(this.peekHeight);
        out.writeInt(this.hideable ? 1 : 0);
        out.writeInt(this.skipCollapsed ? 1 : 0);
        out.writeInt(this.fitToContents ? 1 : 0);
    }
}
