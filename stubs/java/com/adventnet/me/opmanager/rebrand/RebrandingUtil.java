/*
 * Stand-in for the monitoring server's rebranding settings, read from the
 * rebrand file of the stand-in server's settings (setting rebrand.file); with
 * no such file there are none.
 */
package com.adventnet.me.opmanager.rebrand;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import standin.StandInServer;

public class RebrandingUtil {

	private static final RebrandingUtil INSTANCE = new RebrandingUtil();

	public static RebrandingUtil getInstance() {
		return INSTANCE;
	}

	public Properties getRebrandProps() {
		Properties props = new Properties();
		File file = new File(StandInServer.setting("rebrand.file"));
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return props;
	}
}
