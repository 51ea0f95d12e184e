package com.android.tiger.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * A special type of handler that gives callbacks with the bitmap it receives.
 * 
 * @see ImageTask
 * 
 */
public class ImageHandler extends Handler {
	/**
	 * Runs on the Looper of the thread that created the handler, which is where setImage was
	 * called.
	 */
	@Override
	public void handleMessage(Message message) {
		ImageResult result = (ImageResult) message.obj;
		onImageLoaded(result.bitmap, result.fromCache);
	}

	/**
	 * No-op by default; the bitmap may be null.
	 */
	public void onImageLoaded(Bitmap bitmap, boolean isFromCache) {
	}
}
