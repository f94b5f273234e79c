/*
 * Streams an HTTP GET into a file and reports whole-percent progress to a StatusCallback with
 * state 2.
 */
package tv.huan.sdk.pay2.jar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpDownloader {
	private final StatusCallback callback;

	HttpDownloader(StatusCallback callback) {
		this.callback = callback;
	}

	/**
	 * Either returns true or throws. A non-200 status throws an IOException naming the package and
	 * the code.
	 */
	boolean downloadFile(String url, String path, String packageName) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(6000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(packageName + ": HTTP " + conn.getResponseCode());
			// The content length is -1 when the server does not send one, and then a single 0%
			// report is sent.
			long total = conn.getContentLengthLong();
			long done = 0;
			int shown = -1;
			File file = new File(path);
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Reports only when the percent changes, so there are at most 101 callbacks.
					// For example, with 1,000,000 bytes the first 8192-byte chunk reports 0%, and
					// the second, at 16384 bytes, reports 1%.
					if (percent != shown) {
						shown = percent;
						callback.callback(2, "已下载 " + percent + "%");
					}
				}
			} finally {
				// Both streams close even when a read or write fails; the connection is
				// disconnected in the outer finally.
				out.close();
				in.close();
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}
}
