/*
 * Stand-in for the monitoring server's NmsUtil: the texts of the web client,
 * the registry of the server's APIs, which the stand-in server's start
 * (standin.StandInServer) fills, the server's folders and its role.
 */
package com.adventnet.nms.util;

import com.adventnet.db.api.RelationalAPI;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import standin.StandInServer;

public class NmsUtil {

	private static final Hashtable<String, Object> APIS = new Hashtable<String, Object>();

	/** The texts that the server ships, from texts.properties. */
	private static final Properties TEXTS = new Properties();

	static {
		try (InputStream in = NmsUtil.class.getResourceAsStream("/texts.properties")) {
			TEXTS.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("texts.properties", e);
		}
	}

	/** The relational API on the stand-in server's database. */
	public static RelationalAPI relapi = RelationalAPI.getInstance();

	/** The server's home, ending in a separator: the working directory, as PureUtils.rootDir. */
	public static String AIM_ROOT = PureUtils.rootDir;

	/** The saved mail-server settings by their id (1 primary, 2 secondary), as the mail-server settings hand them on. */
	public static Hashtable mailServerDetailsHash = new Hashtable();

	/** The folder of the MIB files, ending in a separator. */
	public static String MIBDIR = AIM_ROOT + "mibs" + File.separator;

	/** The text for a key: the one of texts.properties, else the key itself. */
	public static String GetString(String key) {
		return key == null ? null : TEXTS.getProperty(key, key);
	}

	public static Object getAPI(String name) {
		return name == null ? null : APIS.get(name);
	}

	public static void registerAPI(String name, Object api) {
		APIS.put(name, api);
	}

	/** The server's role, from the setting server.role: 0 standalone, 1 central, 2 probe. */
	public static int getServerRole() {
		return Integer.parseInt(StandInServer.setting("server.role"));
	}

	/** The language of the server's texts. */
	public static String language = "en";

	/** A parameter of the server, from the setting of the same name; null where none is set. */
	public static String getParameter(String name) {
		return StandInServer.setting(name);
	}

	/** This probe's id (setting probe.key), where the server is a probe. */
	public static int getProbeKey() {
		return Integer.parseInt(StandInServer.setting("probe.key"));
	}

	/** The first id of this server's range of ids: a probe's key, -1 for a central or standalone server. */
	public static int getBatch_StartID() {
		return getServerRole() == 2 ? getProbeKey() : -1;
	}
}
