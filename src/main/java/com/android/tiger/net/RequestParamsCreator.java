/*
 * The Parcelable creator exposed as DHotelRequestParams.CREATOR, which rebuilds instances from a
 * Parcel and allocates typed arrays.
 */
package com.android.tiger.net;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestParamsCreator implements Parcelable.Creator {
    @Override
    public final DHotelRequestParams createFromParcel(Parcel in) {
        return new DHotelRequestParams(in, (byte) 0);
    }

    @Override
    public final DHotelRequestParams[] newArray(int length) {
        return new DHotelRequestParams[length];
    }
}
