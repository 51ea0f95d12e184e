/*
 * Shows a loaded image in a SmartImageView. A null bitmap leaves the current image unless a
 * placeholder resource is set. A real bitmap is shown and its key is recorded on the view.
 */
package com.android.tiger.image;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;

/**
 * An image handler for SmartImageView.
 * 
 * 
 */
final class ViewImageHandler extends ImageHandler {

	private final SmartImage image;
	private final boolean animate;
	private SmartImageView view;
	private final Integer placeholderResId;

	ViewImageHandler(SmartImageView view, Integer placeholderResId,
			SmartImage image, boolean animate) {
		this.view = view;
		this.placeholderResId = placeholderResId;
		this.image = image;
		this.animate = animate;
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, boolean isFromCache) {
		if (bitmap == null) {
			// Set placeholder
			if (placeholderResId != null) {
				view.setImageResource(placeholderResId);
			}
		} else {
			// We got a bitmap so set it
			view.setImageBitmap(bitmap);
			view.imageKey = image.getImageKey();
		}
		if (animate) {
			// The view's fadedIn flag limits the 500 ms fade to once per view, and cached images
			// never fade.
			if (!view.fadedIn && !isFromCache) {
				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(500);
				view.startAnimation(animation);
				view.fadedIn = true;
			}
		}
	}
}
