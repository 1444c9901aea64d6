/*
 * Stand-in for the server's database settings file: the URL, driver, user and
 * password of a properties file (url, drivername, username, password); null
 * where there is no such file.
 */
package com.adventnet.nms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DBParamsParser {

	private final Properties params = new Properties();

	public static DBParamsParser getInstance(File file) throws IOException {
		if (!file.exists()) {
			return null;
		}
		DBParamsParser parser = new DBParamsParser();
		try (InputStream in = new FileInputStream(file)) {
			parser.params.load(in);
		}
		return parser;
	}

	public String getURL() {
		return params.getProperty("url");
	}

	public String getDriverName() {
		return params.getProperty("drivername");
	}

	public String getUserName() {
		return params.getProperty("username");
	}

	public String getPassword() {
		return params.getProperty("password");
	}
}
