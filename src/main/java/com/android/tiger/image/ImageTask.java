package com.android.tiger.image;

import android.content.Context;

/**
 * This is a Runnable that fetches an image and then gives it to the given
 * handler.
 * 
 * 
 */
public final class ImageTask implements Runnable {

	private SmartImage image;
	private Context context;
	private ImageHandler listener;
	private boolean cancelled = false;

	public ImageTask(Context context, SmartImage image) {
		this.image = image;
		this.context = context;
	}

	public final void cancel() {
		cancelled = true;
	}

	public final void setListener(ImageHandler listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// With a null image nothing is sent, so the handler never runs and no placeholder is set.
		if (image != null) {
			ImageResult result = new ImageResult();
			result.bitmap = image.getBitmap(context);
			result.fromCache = image.isFromCache();
			// Don't continue if cancelled
			if (listener != null && !cancelled) {
				listener.sendMessage(listener.obtainMessage(0, result));
			}
			// Releases the context once the load is done.
			context = null;
		}
	}
}
