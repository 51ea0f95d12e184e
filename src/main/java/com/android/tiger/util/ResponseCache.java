/*
 * Provides a byte cache keyed by string: an optional map of soft references sits in front of one
 * file per key in a subdirectory of the app cache dir. Subclasses call initDirectory, which sets
 * the directory, deletes expired files and sets ready, and until then put and get skip the disk.
 * put fills memory at once and queues the file write on one background thread, while get tries
 * memory and then falls back to disk.
 */
package com.android.tiger.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResponseCache {
	public String directory;
	public ConcurrentHashMap memoryCache;
	boolean ready = false;
	public boolean memoryEnabled = false;

	private String cacheDir;
	private ExecutorService executor;

	public int expiryMinutes = 10080; // 7d

	private Context context;

	public ResponseCache(Context context) {
		this.context = context.getApplicationContext();
		cacheDir = this.context.getCacheDir().getAbsolutePath();
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Runs only from initDirectory. Age counts from the last modification, which both the write
	 * and every readFromDisk refresh.
	 */
	private void clearExpired() {
		File directoryFile = new File(directory);
		File[] files = directoryFile.listFiles();
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			long lastModified = file.lastModified();
			long ageMillis = System.currentTimeMillis() - lastModified;
			// Age is in whole minutes, truncated. With 10080, a file 10079.9 minutes old survives
			// and one exactly 10080 minutes old is deleted.
			long ageMinutes = ageMillis / (60 * 1000L);
			if (ageMinutes >= expiryMinutes) {
				file.delete();
			}
		}
	}

	private void putMemory(String url, byte[] data) {
		if (memoryEnabled) {
			SoftReference reference = new SoftReference(data);
			memoryCache.put(url, reference);
		}
	}

	private byte[] readFromDisk(String url) {
		try {
			if (ready) {
				String path = buildFilePath(url);
				File file = new File(path);

				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					try {
						byte[] buff = new byte[fis.available()];
						fis.read(buff);
						// mark as fresh
						file.setLastModified(System.currentTimeMillis());
						return buff;
					} finally {
						fis.close();
					}
				}
			}
			return null;
		} catch (IOException ioexp) {
			return null;
		}
	}

	protected final void initDirectory(String dirName) {
		directory = String.format("%s/%s/", cacheDir, dirName);

		// create dir
		File dir = new File(directory);
		dir.mkdirs();

		// clear expired files
		clearExpired();

		ready = dir.exists();
	}

	public final void put(final String key, final byte[] data) {
		if (memoryEnabled) {
			putMemory(key, data);
		}

		if (ready) {
			// Writes run in submission order. Until a task runs, get with memory caching off still
			// sees the older file, or null.
			executor.execute(new CacheWriteTask(this, key, data));
		}
	}

	public final byte[] get(String key) {
		byte[] data = null;
		if (memoryEnabled) {
			SoftReference reference = (SoftReference) memoryCache.get(key);
			if (reference != null) {
				data = (byte[]) reference.get();
			}
		}

		if (data == null) {
			data = readFromDisk(key);
			if (data != null) {
				putMemory(key, data);
			}
		}
		return data;
	}

	protected final String buildFilePath(String url) {
		// sanitize url into a file name
		if (url == null) {
			throw new RuntimeException("Null url passed in");
		} else {
			// Encodes the key into a single file name, so "a/b" becomes "a%2Fb" and a key never
			// creates a subdirectory.
			url = Uri.encode(url);
			// prepend cache dir
			return directory + url;
		}
	}
}
