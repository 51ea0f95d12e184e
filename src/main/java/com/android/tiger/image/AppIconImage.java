/*
 * Loads an installed app's icon as a decoded Bitmap, treating the url field as a package name
 * rather than a web address. getBitmap first creates a static WebImageCache shared by every
 * instance, using the first caller's context. It then looks up PNG bytes under the package name.
 * On a miss, it renders the icon, stores the bytes and decodes them. fromCache tells callers
 * whether those bytes came from the cache.
 */
package com.android.tiger.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.tiger.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * Fetches the icon bitmap of an installed app by its package name
 * 
 */
public final class AppIconImage implements SmartImage {

	private String url;
	private static WebImageCache cache;
	private int width = 0;
	private int height = 0;
	private boolean fromCache = false;
	private static BitmapFactory.Options decodeOptions;

	public AppIconImage(String url) {
		this.url = url;
	}

	private static byte[] getIconBytes(final String pkgName) {
		byte[] data = null;
		try {
			Drawable icon = MyApplication.getSafePackageManager().getAppIcon(pkgName);
			Bitmap bitmap;
			// A BitmapDrawable already holds a bitmap; any other drawable is drawn at its
			// intrinsic size onto an ARGB_8888 bitmap.
			if (icon instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) icon).getBitmap();
			} else { // 自适应图标、矢量图等：画到位图上
				bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Cached bytes are PNG, so each hit is decoded without loss.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			data = baos.toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public final Bitmap getBitmap(Context context) {
		if (cache == null) {
			cache = new WebImageCache(context);
		}

		// Try getting bitmap from cache first
		byte[] data = null;
		// A null url skips both the cache and the lookup, leaving the result null.
		if (url != null) {
			data = cache.get(url);
			if (data == null) {
				data = getIconBytes(url);
				if (data == null) {
					return null;
				} else {
					cache.put(url, data);
				}
			} else {
				fromCache = true;
			}
		}

		Bitmap bitmap = null;
		if (data != null) {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					decodeOptions);
		}

		return bitmap;
	}

	@Override
	public final String getImageKey() {

		// The key is prefixed, so package "a.b" gives "WebImage_a.b".
		return "WebImage_" + url;
	}

	@Override
	public final boolean isFromCache() {
		return fromCache;
	}
}
