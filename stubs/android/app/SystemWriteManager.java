/*
 * Stand-in for the TV box's platform class android.app.SystemWriteManager, which the box's
 * Context.getSystemService("system_write") hands out to write its sysfs nodes. It writes the value
 * into the named file and says whether that worked.
 */
package android.app;

import java.io.FileOutputStream;
import java.io.IOException;

public class SystemWriteManager {

	public boolean writeSysfs(String path, String value) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(value.getBytes());
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
