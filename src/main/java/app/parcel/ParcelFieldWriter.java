/*
 * Writes field records into a Parcel and scans such records back; each record is a size int, a
 * field id int, then its payload. startField opens a record with a zero size slot and back-patches
 * the previous record's slot. closeField patches the last one, so it must follow the final field.
 * seekField hops from record to record between position and endPosition using each stored size.
 * createChild makes a nested writer over the same Parcel that shares the three caches.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

/**
 * Writes fields as records, each led by a size int and a field id int. A field's size is filled in
 * when the next startField call is made, and the last one's by closeField.
 */
public final class ParcelFieldWriter {
    public final int endPosition;
    public final Parcel parcel;
    /**
     * Maps each field id to the Parcel offset of that record's size slot. Only the entry for
     * lastFieldId is read back, so a repeated id just overwrites its earlier offset.
     */
    public final SparseIntArray offsets;
    public final String indent;
    /**
     * -1 means no record is open yet. A negative id given to startField is never back-patched
     * either, so its size slot keeps 0.
     */
    public int lastFieldId;
    public int nextFieldId;
    public int position;
    public final int startPosition;
    public final ArrayMap readCache;
    public final ArrayMap writeCache;
    public final ArrayMap parcelableCache;

    /**
     * Covers the Parcel from its current data position up to its data size, with an empty indent
     * and fresh caches.
     */
    public ParcelFieldWriter(Parcel parcel) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new ArrayMap(),
                new ArrayMap(),
                new ArrayMap()
        );
    }


    public ParcelFieldWriter(
            Parcel parcel,
            int startPosition,
            int endPosition,
            String indent,
            ArrayMap readCache,
            ArrayMap writeCache,
            ArrayMap parcelableCache
    ) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelableCache = parcelableCache;

        this.offsets = new SparseIntArray();
        this.lastFieldId = -1;
        this.nextFieldId = -1;

        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;

        this.indent = indent;
    }

    public final ParcelFieldWriter createChild() {
        Parcel parcel = this.parcel;
        int startPosition = parcel.dataPosition();
        // While the parent has not seeked, the child reaches the parent's end; otherwise it ends
        // where the parent's cursor stopped.
        int endPosition = this.position == this.startPosition ? this.endPosition : this.position;
        String indent = this.indent + "  ";
        ArrayMap readCache = this.readCache, writeCache = this.writeCache, parcelableCache = this.parcelableCache;

        return new ParcelFieldWriter(parcel, startPosition, endPosition, indent, readCache, writeCache, parcelableCache);
    }

    public final boolean seekField(int fieldId) {
        while (this.position < this.endPosition) {
            if (this.nextFieldId == fieldId)
                return true;

            // Stops early once the current id's decimal text sorts after the target's, because ids
            // are compared as strings; while seeking 9, a current id of 10 does not stop the scan.
            if (String.valueOf(this.nextFieldId).compareTo(String.valueOf(fieldId)) > 0)
                return false;

            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            int size = parcel.readInt();

            this.nextFieldId = parcel.readInt();
            this.position += size;

        }

        return this.nextFieldId == fieldId;
    }

    public final void startField(int fieldId) {
        int last = this.lastFieldId;
        SparseIntArray offsets = this.offsets;
        Parcel parcel = this.parcel;


        if (last >= 0) {
            int offset = offsets.get(last);
            int position = parcel.dataPosition();

            parcel.setDataPosition(offset);
            // The size counts the two header ints too: a record whose slot sits at offset 100,
            // with the writer now at 120, stores 20.
            parcel.writeInt(position - offset);

            parcel.setDataPosition(position);
        }

        this.lastFieldId = fieldId;
        offsets.put(fieldId, parcel.dataPosition());


        // Placeholder size of 0, which stays until a later startField or closeField patches it.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    /** Ends the writing: back-patches the last field's size slot, as startField does for the ones before. */
    public final void closeField() {
        int position = this.parcel.dataPosition();
        if (this.lastFieldId >= 0) {
            this.parcel.setDataPosition(this.offsets.get(this.lastFieldId));
            this.parcel.writeInt(position - this.offsets.get(this.lastFieldId));
            this.parcel.setDataPosition(position);
        }
    }

}
