/*
 * Stand-in for the monitoring server's syslog viewer: for each open viewer (by
 * its request id) a filter, and the packets that SysLogListener has handed on
 * since and that pass it. Each list is replaced, never changed, so that a
 * reader may copy it while packets come in.
 */
package com.adventnet.me.opmanager.server.syslog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

public class SysLogObserverImpl implements Observer {

	private static final SysLogObserverImpl INSTANCE = new SysLogObserverImpl();

	private final Hashtable filters = new Hashtable();

	private final Hashtable packets = new Hashtable();

	public static SysLogObserverImpl getInstance() {
		return INSTANCE;
	}

	/** Request id to the LinkedList of its packets, each a Properties of SOURCE, PORT and MESSAGE. */
	public Map getPacketHash() {
		return packets;
	}

	public synchronized void setFilterObject(SysLogFilterObj filter, String requestId) {
		filters.put(requestId, filter);
	}

	/** Forgets the viewer's filter and packets. */
	public synchronized void initializeHash(String requestId) {
		filters.remove(requestId);
		packets.remove(requestId);
	}

	synchronized void clear() {
		filters.clear();
		packets.clear();
	}

	public synchronized void update(Observable listener, Object packet) {
		Properties props = (Properties) packet;
		for (Iterator i = filters.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			SysLogFilterObj filter = (SysLogFilterObj) entry.getValue();
			if (passes(filter.getPort(), props.getProperty("PORT")) && passes(filter.getSourceIP(), props.getProperty("SOURCE"))) {
				LinkedList old = (LinkedList) packets.get(entry.getKey());
				LinkedList list = old == null ? new LinkedList() : new LinkedList(old);
				list.add(props);
				packets.put(entry.getKey(), list);
			}
		}
	}

	private static boolean passes(String wanted, String value) {
		return wanted == null || wanted.trim().length() == 0 || wanted.trim().equals(value);
	}
}
