/*
 * Saves a view's superclass state together with a map of String keys to Bundles so that both
 * survive being written to and rebuilt from a Parcel. The parcel layout is the superclass state,
 * then an int count, then a String array of keys, then a typed array of Bundles at the same
 * indices. The reading constructor and writeToParcel must keep exactly this order, or keys and
 * states come back shifted or unreadable.
 */
package com.google.android.material.n;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries String-keyed Bundles in extendableStates, written after the superclass
 * state.
 */
public final class a extends AbsSavedState {
    public final SimpleArrayMap extendableStates;

    public static final Parcelable.Creator CREATOR = new b();

    public a(Parcelable superState) {
        super(superState);
        this.extendableStates = new SimpleArrayMap();
    }

    /**
     * Rebuilds the map in the same order writeToParcel wrote it, pairing keys[i] with states[i]; a
     * count of zero yields an empty map.
     */
    a(Parcel in, ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        String[] keys = new String[size];
        // readStringArray fills an array that is already sized, so keys must be allocated with the
        // count just read.
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.extendableStates = new SimpleArrayMap(size);
        for (int i = 0; i < size; i++) {
            this.extendableStates.put(keys[i], states[i]);
        }
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = this.extendableStates.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            // The casts require extendableStates to hold only String keys and Bundle values.
            keys[i] = (String) this.extendableStates.keyAt(i);
            states[i] = (Bundle) this.extendableStates.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    @Override
    public final String toString() {
        // The hex identity hash tells separate instances apart in logs, even when their maps print
        // the same.
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.extendableStates + "}";
    }
}
