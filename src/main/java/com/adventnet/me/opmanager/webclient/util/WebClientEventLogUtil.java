package com.adventnet.me.opmanager.webclient.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

/**
 * Web client helpers for the Windows event log rules.
 */
public class WebClientEventLogUtil {

	private static final WebClientEventLogUtil INSTANCE = new WebClientEventLogUtil();

	public static WebClientEventLogUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The rules of a table of names by id, sorted by name (in any case), as one
	 * list of two entries per rule: its id, then its name.
	 */
	public ArrayList sortTable(Hashtable rules) {
		ArrayList entries = new ArrayList(rules.entrySet());
		Collections.sort(entries, new Comparator() {
			public int compare(Object a, Object b) {
				return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(((Map.Entry) a).getValue()), String.valueOf(((Map.Entry) b).getValue()));
			}
		});
		ArrayList sorted = new ArrayList();
		for (Object entry : entries) {
			sorted.add(((Map.Entry) entry).getKey());
			sorted.add(((Map.Entry) entry).getValue());
		}
		return sorted;
	}
}
