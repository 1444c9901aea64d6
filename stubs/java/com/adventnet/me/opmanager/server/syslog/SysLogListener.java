/*
 * Stand-in for the monitoring server's syslog receiver: it listens for syslog
 * messages on UDP, on every interface of this machine, at the ports saved in
 * SYSLOGPORTS. Each packet counts for the flow rate and, while a viewer is
 * open, goes to the observers (SysLogObserverImpl) as a Properties of SOURCE,
 * PORT (the port it came in on) and MESSAGE. Rules and forwarding are not
 * applied to the packets. Each start of the stand-in server closes what the
 * last one bound.
 */
package com.adventnet.me.opmanager.server.syslog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Properties;

public class SysLogListener extends Observable {

	/** The flow rate is the packets per second over this many seconds. */
	private static final int RATE_SECONDS = 10;

	private static final SysLogListener INSTANCE = new SysLogListener();

	/** Port (as text) to its socket. */
	private final Hashtable sockets = new Hashtable();

	/** When each packet of the last seconds came. */
	private final LinkedList arrivals = new LinkedList();

	private boolean viewerFlag;

	public static SysLogListener getInstance() {
		return INSTANCE;
	}

	/** Each start of the stand-in server: no packets, no viewer, listening on the saved ports only. */
	public synchronized void start() {
		arrivals.clear();
		viewerFlag = false;
		deleteObservers();
		SysLogObserverImpl.getInstance().clear();
		checkForPortStatus((String[]) SysLogDBUtil.getInstance().getSysLogPort().toArray(new String[0]), true);
	}

	public synchronized void stop() {
		for (Iterator i = sockets.values().iterator(); i.hasNext();) {
			((DatagramSocket) i.next()).close();
		}
		sockets.clear();
	}

	/**
	 * For each port, whether it is listened on or busy (taken by another
	 * program), as "514: busy, 1514: listening". With save, it first listens
	 * on these ports and no others.
	 */
	public synchronized String checkForPortStatus(String[] ports, boolean save) {
		ArrayList wanted = new ArrayList();
		for (int i = 0; i < ports.length; i++) {
			wanted.add(String.valueOf(Integer.parseInt(ports[i].trim())));
		}
		if (save) {
			for (Iterator i = new ArrayList(sockets.keySet()).iterator(); i.hasNext();) {
				Object port = i.next();
				if (!wanted.contains(port)) {
					((DatagramSocket) sockets.remove(port)).close();
				}
			}
			for (Iterator i = wanted.iterator(); i.hasNext();) {
				String port = (String) i.next();
				if (!sockets.containsKey(port)) {
					listen(port);
				}
			}
		}
		StringBuilder status = new StringBuilder();
		for (Iterator i = wanted.iterator(); i.hasNext();) {
			String port = (String) i.next();
			status.append(status.length() == 0 ? "" : ", ").append(port).append(sockets.containsKey(port) ? ": listening" : ": busy");
		}
		return status.toString();
	}

	private void listen(final String port) {
		final DatagramSocket socket;
		try {
			socket = new DatagramSocket(Integer.parseInt(port));
		} catch (IOException e) {
			return;
		}
		sockets.put(port, socket);
		Thread receiver = new Thread("syslog " + port) {
			public void run() {
				byte[] buffer = new byte[65535];
				while (true) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						socket.receive(packet);
					} catch (IOException e) {
						return;
					}
					received(packet, port);
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	private synchronized void received(DatagramPacket packet, String port) {
		synchronized (arrivals) {
			arrivals.add(Long.valueOf(System.currentTimeMillis()));
			lastSeconds();
		}
		if (viewerFlag) {
			Properties props = new Properties();
			props.setProperty("SOURCE", packet.getAddress().getHostAddress());
			props.setProperty("PORT", port);
			props.setProperty("MESSAGE", new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8).trim());
			setChanged();
			notifyObservers(props);
		}
	}

	/** Packets per second over the last seconds. */
	public float getSysLogFlowRate() {
		synchronized (arrivals) {
			return lastSeconds() / (float) RATE_SECONDS;
		}
	}

	// forgets the packets that came before the last seconds, and counts the others
	private int lastSeconds() {
		long since = System.currentTimeMillis() - RATE_SECONDS * 1000L;
		while (!arrivals.isEmpty() && ((Long) arrivals.getFirst()).longValue() < since) {
			arrivals.removeFirst();
		}
		return arrivals.size();
	}

	public synchronized void setViewerFlag(boolean on) {
		viewerFlag = on;
	}
}
