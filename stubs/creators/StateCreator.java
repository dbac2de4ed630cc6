package creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.sheet.BottomSheetState;

/** Stand-in for the library's saved-state creators, one class for several kinds; kind 7 is the bottom sheet state's CREATOR. */
public final class StateCreator implements Parcelable.ClassLoaderCreator<BottomSheetState> {

    public StateCreator(int kind) {
        if (kind != 7) throw new IllegalArgumentException("kind " + kind);
    }

    @Override
    public BottomSheetState createFromParcel(Parcel in, ClassLoader loader) {
        return new BottomSheetState(in, loader);
    }

    @Override
    public BottomSheetState createFromParcel(Parcel in) {
        return new BottomSheetState(in, null);
    }

    @Override
    public BottomSheetState[] newArray(int size) {
        return new BottomSheetState[size];
    }
}
