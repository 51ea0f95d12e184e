package com.eltedor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GameInfo back in the order writeToParcel writes it.
 */
final class GameInfoCreator implements Parcelable.Creator {
	@Override
	public final GameInfo createFromParcel(Parcel in) {
		return new GameInfo(in.readString(), in.readString(), in.readSerializable(), in.readString(),
				in.readSerializable(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readString());
	}

	@Override
	public final GameInfo[] newArray(int length) {
		return new GameInfo[length];
	}
}
