/*
 * Flattens a Move into a Parcel and rebuilds it, keyed through an IdentityCollection so the same
 * Move object written twice in one pass comes back as one shared instance. write and read must
 * handle the fields in exactly the same sequence, which here differs from the declaration order in
 * Move.
 */
package com.elretec.taekwondo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Move$$Parcelable implements Parcelable, ParcelWrapper<Move> {
    private Move move$$0;

    public Move$$Parcelable(Move move) {
        move$$0 = move;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(move$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Move move, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(move);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // First occurrence: the new key comes first, then the eight fields; read relies on
            // this exact sequence, so any change must be made on both sides.
            parcel.writeInt(identityMap.put(move));
            parcel.writeString(move.number);
            parcel.writeString(move.nameKor);
            parcel.writeDouble(move.camera4Time);
            parcel.writeDouble(move.camera2Time);
            parcel.writeDouble(move.camera3Time);
            parcel.writeString(move.nameEn);
            parcel.writeDouble(move.camera1Time);
            parcel.writeString(move.info);
        }
    }

    public static final Creator<Move$$Parcelable> CREATOR = new Creator<Move$$Parcelable>() {
        @Override
        public Move$$Parcelable createFromParcel(Parcel parcel) {
            return new Move$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Move$$Parcelable[] newArray(int size) {
            return new Move$$Parcelable[size];
        }
    };

    public static Move read(Parcel parcel, IdentityCollection identityMap) {
        Move move;
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The new Move is stored under a reserved key before its fields are read, then under
            // the key from the parcel once it is complete.
            int layoutId = identityMap.reserve();
            move = new Move();
            identityMap.put(layoutId, move);
            move.number = parcel.readString();
            move.nameKor = parcel.readString();
            move.camera4Time = parcel.readDouble();
            move.camera2Time = parcel.readDouble();
            move.camera3Time = parcel.readDouble();
            move.nameEn = parcel.readString();
            move.camera1Time = parcel.readDouble();
            move.info = parcel.readString();
            identityMap.put(identity, move);
        } else if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
            move = (Move) identityMap.get(identity);
        }
        return move;
    }

    public Move getParcel() {
        return move$$0;
    }
}
