/*
 * ResponseCache queues this task on its single-thread executor to write one entry's bytes to the
 * file named by buildFilePath(key), replacing any earlier contents. It does nothing unless the
 * cache directory is ready. Open and write failures are only printed.
 */
package com.android.tiger.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class CacheWriteTask implements Runnable {
	private final byte[] data;
	private final String key;
	private ResponseCache cache;

	CacheWriteTask(ResponseCache cache, String key, byte[] data) {
		this.cache = cache;
		this.key = key;
		this.data = data;
	}

	@Override
	public final void run() {
		if (cache.ready) {
			String path = cache.buildFilePath(key);
			File file = new File(path);

			BufferedOutputStream bos = null;
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos, 2 * 1024);
				bos.write(data);
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (IOException ioexp) {
				ioexp.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						try {
							// Flush runs in its own try, so close still happens if flush throws,
							// and close failures are ignored.
							bos.flush();
						} finally {
							bos.close();
						}
					} catch (IOException ioexp) {
						// no op
					}
				}
			}
		}
	}
}
