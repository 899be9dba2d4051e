/*
 * Wraps a CameraSide so it can travel in a Parcel, storing each value as an identity key followed,
 * on its first occurrence, by its constant name.
 */
package com.elretec.taekwondo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CameraSide$$Parcelable implements Parcelable, ParcelWrapper<CameraSide> {
    private CameraSide cameraSide$$0;

    public CameraSide$$Parcelable(CameraSide cameraSide) {
        cameraSide$$0 = cameraSide;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(cameraSide$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * identityMap spans one write pass: a value already written gets only its key, while a first
     * occurrence gets a fresh key plus its name, with null written as a null string.
     */
    public static void write(CameraSide cameraSide, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(cameraSide);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(cameraSide));
            parcel.writeString(cameraSide == null ? null : cameraSide.name());
        }
    }

    public static final Creator<CameraSide$$Parcelable> CREATOR = new Creator<CameraSide$$Parcelable>() {
        public CameraSide$$Parcelable createFromParcel(Parcel parcel) {
            return new CameraSide$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public CameraSide$$Parcelable[] newArray(int size) {
            return new CameraSide$$Parcelable[size];
        }
    };

    /**
     * Mirrors write: an unseen key is followed by a name that Enum.valueOf turns back into the
     * constant, so renaming a constant breaks reading older parcels and an unknown name throws
     * IllegalArgumentException.
     */
    public static CameraSide read(Parcel parcel, IdentityCollection identityMap) {
        CameraSide cameraSide;
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            String name = parcel.readString();
            cameraSide = name == null ? null : Enum.valueOf(CameraSide.class, name);
            identityMap.put(identity, cameraSide);
        } else if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
            cameraSide = (CameraSide) identityMap.get(identity);
        }
        return cameraSide;
    }

    public CameraSide getParcel() {
        return cameraSide$$0;
    }
}
