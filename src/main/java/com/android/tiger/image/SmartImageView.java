package com.android.tiger.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SmartImageView显示图片并管理图片缓存
 * 
 * @see ImageTask
 * @see WebImageCache
 * 
 */
public class SmartImageView extends ImageView {

	/**
	 * Shared by every view, so at most four image loads run at once app-wide.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(4);
	private ImageTask currentTask;

	String imageKey;
	boolean fadedIn = false;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * shutdownNow interrupts running loads and drops queued ones; a fresh pool replaces it so
	 * later setImage calls still work.
	 */
	public static void cancelAllTasks() {
		executor.shutdownNow();
		executor = Executors.newFixedThreadPool(4);
	}

	/**
	 * Sets the image for this view to display.
	 * 
	 * @param image
	 *            a smart image
	 */
	public void setImage(SmartImage image) {
		// With no placeholder or error ID, nothing is shown before loading or when loading fails.
		setImage(image, null, null);
	}

	/**
	 * Sets the image for this view to display.
	 * 
	 * @param image
	 *            a smart image
	 * @param placeholderResId
	 *            the ID of a placeholder resource
	 */
	public void setImage(SmartImage image, Integer placeholderResId) {
		// The placeholder also serves as the error image.
		setImage(image, placeholderResId, placeholderResId, false);
	}

	public void setImage(SmartImage image, Integer placeholderResId,
			Integer errorImageResId) {
		setImage(image, placeholderResId, errorImageResId, false);
	}

	/**
	 * Sets the image for this view to display.
	 * 
	 * @param image
	 *            a smart image
	 * @param placeholderResId
	 *            the ID of a placeholder resource
	 * @param animateFade
	 *            whether or not to fade in the image
	 */
	public void setImage(SmartImage image, Integer placeholderResId,
			Integer errorImageResId, boolean animateFade) {
		// The error image is shown up front only when the view is not already showing this same
		// image key, so setting the same image again does not flicker.
		if (errorImageResId != null
				&& (imageKey == null || image == null || !image.getImageKey()
						.equals(imageKey)))
			setImageResource(errorImageResId);
		// Cancelling stops a slower earlier load from replacing the newer image, but only if it
		// has not yet reached its delivery check.
		if (currentTask != null) {
			currentTask.cancel();
			currentTask = null;
		}
		currentTask = new ImageTask(getContext(), image);
		currentTask.setListener(new ViewImageHandler(this, placeholderResId,
				image, animateFade));
		executor.execute(currentTask);
	}

	/**
	 * Loads an image based off of a contact ID.
	 * 
	 * @param contactId
	 *            the contact's ID
	 */
	public void setImageContact(long contactId) {
		setImage(new ContactImage(contactId));
	}

	/**
	 * Loads an image based off of a contact ID.
	 * 
	 * @param contactId
	 *            the contact's ID
	 * @param placeholderResId
	 *            a placeholder resource
	 */
	public void setImageContact(long contactId, Integer placeholderResId) {
		setImage(new ContactImage(contactId), placeholderResId);
	}

	public void setImageContact(long contactId, Integer placeholderResId,
			Integer errorImageResId) {
		setImage(new ContactImage(contactId), placeholderResId,
				errorImageResId);
	}

	/**
	 * Loads an image from a URL.
	 * 
	 * @param url
	 *            the URL to fetch the image from
	 */
	public void setImageUrl(String url) {
		// A null URL is ignored here; the other overloads pass it on.
		if (url != null) {
			setImage(new WebImage(url));
		}
	}

	/**
	 * Loads an image from a URL.
	 * 
	 * @param url
	 *            the URL to fetch the image from
	 * @param placeholderResId
	 *            a placeholder resource
	 */
	public void setImageUrl(String url, Integer placeholderResId) {
		setImage(new WebImage(url), placeholderResId);
	}

	/**
	 * Loads an image from a URL.
	 * 
	 * @param url
	 *            the URL to fetch the image from
	 * @param placeholderResId
	 *            a placeholder resource
	 */
	public void setImageUrl(String url, Integer placeholderResId,
			Integer errorImageResId) {
		setImage(new WebImage(url), placeholderResId, errorImageResId);
	}

	/**
	 * Loads the icon of an installed app.
	 * 
	 * @param url
	 *            the App package name to fetch the image from
	 */
	public void setLocalImage(String url) {
		// The argument is a package name, not a URL.
		if (url != null) {
			setImage(new AppIconImage(url));
		}
	}
}
