/*
 * Stand-in for the monitoring server's changer of its texts: keeps each text's
 * replacement, as text=replacement, in conf/<file>.properties in the server's
 * home. The flag that it is given plays no part in the stand-in.
 */
package com.adventnet.me.opmanager.operations.util;

import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import standin.PropertiesFile;

public class NativeKeyValueChanger {

	private final String file;

	private final String text;

	private final String replacement;

	public NativeKeyValueChanger(String file, String text, String replacement, boolean flag) {
		this.file = file;
		this.text = text;
		this.replacement = replacement;
	}

	public void replace() throws IOException {
		Properties change = new Properties();
		change.setProperty(text, replacement);
		PropertiesFile.merge(new File(PureUtils.rootDir + "conf" + File.separator + file + ".properties"), change);
	}
}
