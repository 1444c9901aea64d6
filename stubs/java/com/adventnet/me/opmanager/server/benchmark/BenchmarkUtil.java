/*
 * Stand-in for the monitoring server's benchmark and usage-data uploads: it
 * keeps whether each upload (benchmarkupload, metrackupload, quicklinks) is
 * enabled, in table BenchmarkUploadDetails. The uploads themselves are the
 * server's work and are not built.
 */
package com.adventnet.me.opmanager.server.benchmark;

import java.util.Map;

import standin.Db;

public class BenchmarkUtil {

	private static final BenchmarkUtil INSTANCE = new BenchmarkUtil();

	public static BenchmarkUtil getInstance() {
		return INSTANCE;
	}

	public boolean isUploadDataenable(String upload) {
		Map<String, Object> row = Db.row("SELECT STATUS FROM BenchmarkUploadDetails WHERE NAME = ?", upload);
		return row != null && "enable".equals(row.get("STATUS"));
	}

	/** Stores enable or disable for an upload. */
	public void checkandupdateUploaddetails(String upload, String status) {
		Db.update("MERGE INTO BenchmarkUploadDetails (NAME, STATUS) KEY (NAME) VALUES (?, ?)", upload, status);
	}
}
