/*
 * Flattens a Pattern into an Android Parcel field by field and rebuilds it from one, using
 * Parceler's IdentityCollection to track which instances have already been written or read. write
 * first emits an identity int. An instance seen before is written as that int alone; otherwise its
 * fields follow in a fixed order, and each Move is passed to Move$$Parcelable. read must consume
 * exactly that order: it takes the identity, returns the known instance if there is one, and
 * otherwise reserves a slot, fills a new Pattern and records it. CREATOR and writeToParcel each
 * start a fresh IdentityCollection, so instance sharing spans only one parcel operation.
 */
package com.elretec.taekwondo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Pattern$$Parcelable implements Parcelable, ParcelWrapper<Pattern> {
    private Pattern pattern$$0;

    /**
     * Android finds this field by name when unparcelling, and each createFromParcel call starts
     * with an empty identity collection.
     */
    public static final Parcelable.Creator<Pattern$$Parcelable> CREATOR = new Parcelable.Creator<Pattern$$Parcelable>() {
        @Override
        public Pattern$$Parcelable createFromParcel(Parcel parcel) {
            return new Pattern$$Parcelable(Pattern$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Pattern$$Parcelable[] newArray(int size) {
            return new Pattern$$Parcelable[size];
        }
    };

    public Pattern$$Parcelable(Pattern pattern$$2) {
        pattern$$0 = pattern$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(pattern$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Pattern pattern$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet written with this collection. Any other value
        // means the fields are already in the parcel and only the key is needed.
        int identity = identityCollection.getKey(pattern$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the new key, which is written ahead of the fields so read can register
            // the instance under the same key.
            parcel.writeInt(identityCollection.put(pattern$$1));
            parcel.writeString(pattern$$1.nameKor);
            parcel.writeString(pattern$$1.diagramFilename);
            // Booleans are written as 1 or 0, and read treats only 1 as true.
            parcel.writeInt(pattern$$1.bought2Cams ? 1 : 0);
            parcel.writeString(pattern$$1.startingPositionEn);
            if (pattern$$1.moves == null) {
                // -1 marks a null list so read can tell it from an empty one, which writes size 0
                // and no elements.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(pattern$$1.moves.size());
                Iterator<Move> it = pattern$$1.moves.iterator();
                while (it.hasNext()) {
                    // Moves share the identity collection, so a Move that appears twice in the
                    // list is written once and then referenced by its key.
                    Move$$Parcelable.write(it.next(), parcel, flags, identityCollection);
                }
            }
            parcel.writeInt(pattern$$1.bought4Cams ? 1 : 0);
            parcel.writeString(pattern$$1.name);
            parcel.writeString(pattern$$1.movesFilename);
            parcel.writeString(pattern$$1.description);
            parcel.writeString(pattern$$1.startingPositionKor);
            parcel.writeInt(pattern$$1.realCount);
            parcel.writeInt(pattern$$1.isSingleMove ? 1 : 0);
        }
    }

    public static Pattern read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key means the instance was already read. If it is still only reserved, its
        // fields are being filled further up the call stack, and Parceler reports this as a loop.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Pattern) identityCollection.get(identity);
        }
        // The slot is reserved before any field is read, so nested reads that refer back to this
        // key can find it.
        int reservation = identityCollection.reserve();
        Pattern pattern$$0 = new Pattern();
        // The empty instance is stored under its reserved slot before its fields are read, so
        // later back-references resolve to this object.
        identityCollection.put(reservation, pattern$$0);
        pattern$$0.nameKor = parcel.readString();
        pattern$$0.diagramFilename = parcel.readString();
        pattern$$0.bought2Cams = parcel.readInt() == 1;
        pattern$$0.startingPositionEn = parcel.readString();
        // A negative count, the -1 written for null, leaves moves null; a count of 0 gives an
        // empty list.
        int int1 = parcel.readInt();
        ArrayList<Move> arrayList = null;
        if (int1 >= 0) {
            arrayList = new ArrayList<>(int1);
            for (int int2 = 0; int2 < int1; int2++) {
                arrayList.add(Move$$Parcelable.read(parcel, identityCollection));
            }
        }
        pattern$$0.moves = arrayList;
        pattern$$0.bought4Cams = parcel.readInt() == 1;
        pattern$$0.name = parcel.readString();
        pattern$$0.movesFilename = parcel.readString();
        pattern$$0.description = parcel.readString();
        pattern$$0.startingPositionKor = parcel.readString();
        pattern$$0.realCount = parcel.readInt();
        pattern$$0.isSingleMove = parcel.readInt() == 1;
        // The instance is also registered under the key read from the parcel, which later
        // occurrences in this parcel use.
        identityCollection.put(identity, pattern$$0);
        return pattern$$0;
    }

    @Override
    public Pattern getParcel() {
        return pattern$$0;
    }
}
