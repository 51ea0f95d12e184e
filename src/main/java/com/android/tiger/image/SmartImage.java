package com.android.tiger.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * An image that SmartImageView loads off the UI thread.
 */
public interface SmartImage extends Serializable {
	Bitmap getBitmap(Context context);

	String getImageKey();

	boolean isFromCache();
}
