/*
 * Parcelable creator for the extendable saved state: the ClassLoaderCreator overload passes the
 * caller's loader on to the constructor, the plain overload passes null, and newArray supplies the
 * typed array that Parcelable arrays need.
 */
package com.google.android.material.n;

import android.os.Parcel;
import android.os.Parcelable;

final class b implements Parcelable.ClassLoaderCreator {
    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new a(parcel, loader);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new a[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new a(parcel, null);
    }
}
