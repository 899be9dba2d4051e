/*
 * Writes a Package and its nested patterns into a Parcel and reads them back, sharing one
 * IdentityCollection with Pattern$$Parcelable so a Pattern object referenced more than once is
 * written in full only once. Each object is written as its identity key, followed on first sight
 * by its fields; read consumes values in the same sequence, so any field added or moved must
 * change both methods together.
 */
package com.elretec.taekwondo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Package$$Parcelable implements Parcelable, ParcelWrapper<Package> {
    private Package package$$0;

    public Package$$Parcelable(Package aPackage) {
        package$$0 = aPackage;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(package$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Package aPackage, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(aPackage);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(aPackage));
            parcel.writeString(aPackage.iapName2Cams);
            parcel.writeString(aPackage.bgColor);
            parcel.writeString(aPackage.price2Cams);
            // Booleans travel as 1 or 0 and are read back as true only for 1.
            parcel.writeInt(aPackage.bought2Cams ? 1 : 0);
            parcel.writeInt(aPackage.dots ? 1 : 0);
            parcel.writeInt(aPackage.isKick ? 1 : 0);
            parcel.writeInt(aPackage.bought4Cams ? 1 : 0);
            // A count of -1 marks a null list, distinct from an empty list written with count 0.
            if (aPackage.patterns == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(aPackage.patterns.size());
                for (Pattern pattern : aPackage.patterns) {
                    // The same identityMap is passed on so patterns already seen in this pass are
                    // written as a key only.
                    Pattern$$Parcelable.write(pattern, parcel, flags, identityMap);
                }
            }
            parcel.writeString(aPackage.packagePhoto);
            parcel.writeString(aPackage.price4Cams);
            parcel.writeString(aPackage.iapName4Cams);
            parcel.writeString(aPackage.title);
        }
    }

    public static final Creator<Package$$Parcelable> CREATOR = new Creator<Package$$Parcelable>() {
        @Override
        public Package$$Parcelable createFromParcel(Parcel parcel) {
            return new Package$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Package$$Parcelable[] newArray(int size) {
            return new Package$$Parcelable[size];
        }
    };

    public static Package read(Parcel parcel, IdentityCollection identityMap) {
        Package aPackage;
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The Package is registered under a reserved key before its patterns are read, then
            // under the parcel's key once every field is set.
            int layoutId = identityMap.reserve();
            aPackage = new Package();
            identityMap.put(layoutId, aPackage);
            aPackage.iapName2Cams = parcel.readString();
            aPackage.bgColor = parcel.readString();
            aPackage.price2Cams = parcel.readString();
            aPackage.bought2Cams = parcel.readInt() == 1;
            aPackage.dots = parcel.readInt() == 1;
            aPackage.isKick = parcel.readInt() == 1;
            aPackage.bought4Cams = parcel.readInt() == 1;
            int optional1 = parcel.readInt();
            List<Pattern> arrayList;
            // Any negative count restores null; otherwise the list is presized to the count, so a
            // count of 4 reads four patterns.
            if (optional1 < 0) {
                arrayList = null;
            } else {
                arrayList = new ArrayList<>(optional1);
                for (int i = 0; i < optional1; i++) {
                    arrayList.add(Pattern$$Parcelable.read(parcel, identityMap));
                }
            }
            aPackage.patterns = arrayList;
            aPackage.packagePhoto = parcel.readString();
            aPackage.price4Cams = parcel.readString();
            aPackage.iapName4Cams = parcel.readString();
            aPackage.title = parcel.readString();
            identityMap.put(identity, aPackage);
        } else if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
            aPackage = (Package) identityMap.get(identity);
        }
        return aPackage;
    }

    public Package getParcel() {
        return package$$0;
    }
}
