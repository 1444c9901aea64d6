/*
 * Stand-in for the server's filter of the MIB directory's files: the MIB files, named *.mib, *.txt,
 * *.my or ending in MIB.
 */
package com.calvodex.opmanager.server.util;

import java.io.File;
import java.io.FilenameFilter;

public class MIBFileFilter implements FilenameFilter {

	private static final MIBFileFilter INSTANCE = new MIBFileFilter();

	public static MIBFileFilter getInstance() {
		return INSTANCE;
	}

	public boolean accept(File dir, String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".mib") || lower.endsWith(".txt") || lower.endsWith(".my") || name.endsWith("MIB");
	}
}
