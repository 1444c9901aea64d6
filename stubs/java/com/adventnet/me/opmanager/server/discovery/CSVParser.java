/*
 * Stand-in for the monitoring server's CSV reader: the first record holds the
 * headers (a blank one is NOHEADER and its place), each later record is a row
 * of header to value; the CSV itself is read by commons-csv.
 */
package com.adventnet.me.opmanager.server.discovery;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class CSVParser {

	private List<String> headers;

	private final LinkedHashMap<Integer, LinkedHashMap<String, String>> rows = new LinkedHashMap<Integer, LinkedHashMap<String, String>>();

	public CSVParser(InputStream in) throws IOException {
		List<CSVRecord> records = CSVFormat.DEFAULT.builder().setTrim(true).get().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
				.getRecords();
		if (records.isEmpty()) {
			return;
		}
		headers = new ArrayList<String>();
		for (int i = 0; i < records.get(0).size(); i++) {
			headers.add(records.get(0).get(i).isEmpty() ? "NOHEADER" + i : records.get(0).get(i));
		}
		for (int r = 1; r < records.size(); r++) {
			LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < headers.size() && i < records.get(r).size(); i++) {
				row.put(headers.get(i), records.get(r).get(i));
			}
			rows.put(r, row);
		}
	}

	/** The headers, or null where the file is empty. */
	public List<String> getHeaderList() {
		return headers;
	}

	/** The rows by their number, each header mapped to its value. */
	public LinkedHashMap<Integer, LinkedHashMap<String, String>> getDataList() {
		return rows;
	}
}
