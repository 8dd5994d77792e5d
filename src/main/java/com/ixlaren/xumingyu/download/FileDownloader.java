package com.ixlaren.xumingyu.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP download to a file. Blocks: call it off the main thread.
 */
public class FileDownloader {

	public static final int result_success = 1;
	public static final int result_fail = 2;

	/** An error status or an I/O error fails, and removes what was written. */
	public static int download(String url, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() / 100 != 2) {
				return result_fail;
			}
			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			}
			return result_success;
		} catch (IOException e) {
			file.delete();
			return result_fail;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
