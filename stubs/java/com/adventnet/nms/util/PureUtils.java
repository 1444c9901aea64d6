/*
 * Stand-in for the monitoring server's PureUtils: the server's home folder,
 * which is the working directory (the project folder under mvn jetty:run,
 * target/home under the tests). The start listener lays in it what the code
 * reads there.
 */
package com.adventnet.nms.util;

import java.io.File;

public class PureUtils {

	/** The server's home, ending in a separator. */
	public static String rootDir = new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
}
