/*
 * Stand-in for the monitoring server's rebranding settings: the defaults
 * (rebrand-defaults.properties), under the entries of the rebrand file of the
 * stand-in server's settings (setting rebrand.file), which keeps the changes.
 */
package com.adventnet.me.opmanager.rebrand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import standin.PropertiesFile;
import standin.StandInServer;

public class RebrandingUtil {

	private static final RebrandingUtil INSTANCE = new RebrandingUtil();

	public static RebrandingUtil getInstance() {
		return INSTANCE;
	}

	public Properties getDefaultRebrandProps() {
		Properties props = new Properties();
		try (InputStream in = RebrandingUtil.class.getResourceAsStream("/rebrand-defaults.properties")) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

	public Properties getRebrandProps() {
		Properties props = getDefaultRebrandProps();
		try {
			PropertiesFile.load(new File(StandInServer.setting("rebrand.file")), props);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

	/** Keeps the entries of props in the rebrand file, over those of the same keys. */
	public void updateRebrandFile(Properties props) throws IOException {
		PropertiesFile.merge(new File(StandInServer.setting("rebrand.file")), props);
	}
}
