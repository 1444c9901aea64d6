/*
 * Stand-in for the monitoring server's reader of the direct messages sent to
 * its twitter account. The stand-in server reaches no twitter and reads no
 * messages; it holds the account that initializeParams last read.
 */
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.server.util.OpManagerTwitterUtil;

import java.util.Properties;

public class ReadDirectMessageThread {

	private static Properties account = new Properties();

	public static void initializeParams() {
		account = OpManagerTwitterUtil.getInstance().getTwittterAccountDeatails();
	}
}
