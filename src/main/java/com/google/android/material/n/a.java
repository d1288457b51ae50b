package com.google.android.material.n;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries String-keyed Bundles in ave, written after the superclass state.
 */
public final class a extends AbsSavedState {
    public final SimpleArrayMap ave;

    public static final Parcelable.Creator CREATOR = new b();

    a(Parcel parcel, ClassLoader classLoader, byte unused) {
        this(parcel, classLoader);
    }

    public a(Parcelable superState) {
        super(superState);
        this.ave = new SimpleArrayMap();
    }

    private a(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Fields are read in the order writeToParcel writes them: superclass state, count, keys,
        // Bundles.
        int size = in.readInt();
        String[] keys = new String[size];
        // The arrays are sized from the count, so the keys and Bundles written must match it in
        // length.
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.ave = new SimpleArrayMap(size);
        for (int i = 0; i < size; i++) {
            this.ave.put(keys[i], states[i]);
        }
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = this.ave.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            // The casts require ave to hold only String keys and Bundle values.
            keys[i] = (String) this.ave.keyAt(i);
            states[i] = (Bundle) this.ave.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.ave + "}";
    }
}
