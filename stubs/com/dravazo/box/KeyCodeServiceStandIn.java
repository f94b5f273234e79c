/*
 * Stand-in for the TV box's system service "KeyCodeService" (IKeyCodeService) that
 * KeyCodeManagerService looks up in ServiceManager. It keeps the registered listeners by id and
 * hands each key the box sees (pressKey) to every one of them.
 */
package com.dravazo.box;

import android.os.RemoteException;

import com.dravazo.manager.IKeyCodeService;
import com.dravazo.manager.IKeyCodeTListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KeyCodeServiceStandIn extends IKeyCodeService.Stub {
	private final Map<Integer, IKeyCodeTListener> listeners = new LinkedHashMap<Integer, IKeyCodeTListener>();
	private int nextId;

	@Override
	public synchronized int registerKeyCodeListener(IKeyCodeTListener listener) {
		listeners.put(nextId, listener);
		return nextId++;
	}

	@Override
	public synchronized int unregisterKeyCodeListener(int id) {
		return listeners.remove(id) != null ? 0 : -1;
	}

	public void pressKey(int keyCode) throws RemoteException {
		List<IKeyCodeTListener> now;
		synchronized (this) {
			now = new ArrayList<IKeyCodeTListener>(listeners.values());
		}
		for (IKeyCodeTListener listener : now) {
			listener.onKeyCodeTDown(keyCode);
		}
	}
}
