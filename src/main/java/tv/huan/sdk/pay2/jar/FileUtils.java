/*
 * deleteFile returns false for a null path, a missing file or a failed delete.
 */
package tv.huan.sdk.pay2.jar;

import java.io.File;

class FileUtils {
	static boolean deleteFile(String path) {
		if (path == null)
			return false;
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
