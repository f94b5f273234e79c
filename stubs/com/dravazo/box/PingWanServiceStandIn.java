/*
 * Stand-in for the TV box's system service "pingwanservice" (IPingWanService) that
 * PingManagerService looks up in ServiceManager. It holds the box's WAN ping status and tells every
 * registered listener when that status changes (setPingStatus).
 */
package com.dravazo.box;

import android.os.RemoteException;

import com.dravazo.manager.IPingWanListener;
import com.dravazo.manager.IPingWanService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PingWanServiceStandIn extends IPingWanService.Stub {
	private final Map<Integer, IPingWanListener> listeners = new LinkedHashMap<Integer, IPingWanListener>();
	private int nextId;
	private int status;

	@Override
	public synchronized int registerPingWanListener(IPingWanListener listener) {
		listeners.put(nextId, listener);
		return nextId++;
	}

	@Override
	public synchronized int unregisterPingWanListener(int id) {
		return listeners.remove(id) != null ? 0 : -1;
	}

	@Override
	public synchronized int getPingWanStatus() {
		return status;
	}

	public void setPingStatus(int status) throws RemoteException {
		List<IPingWanListener> now;
		synchronized (this) {
			if (this.status == status) {
				return;
			}
			this.status = status;
			now = new ArrayList<IPingWanListener>(listeners.values());
		}
		for (IPingWanListener listener : now) {
			listener.onPingWanChanged(status);
		}
	}
}
