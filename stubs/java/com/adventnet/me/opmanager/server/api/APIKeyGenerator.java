/*
 * Stand-in for the monitoring server's REST API keys: one key per user, kept
 * in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.api;

import standin.Db;

public class APIKeyGenerator {

	public void deleteAPIKey(long userId) {
		Db.update("DELETE FROM APIKeys WHERE USERID = ?", userId);
	}
}
