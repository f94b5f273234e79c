/*
 * Callback given to the tasks; each task's onPostExecute passes the final result Bundle to done.
 */
package com.jalroria.aios.service;

import android.os.Bundle;

public interface AsynTaskListener {
	void progress(Bundle values);

	public abstract void done(Bundle result);

}
