/*
 * Stand-in for the monitoring server's REST API keys: one key per user, kept
 * in the stand-in server's database (ApiKey), each a new random key.
 */
package com.adventnet.me.opmanager.server.api;

import java.security.SecureRandom;

import standin.Db;

public class APIKeyGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	public void deleteAPIKey(long userId) {
		Db.update("DELETE FROM ApiKey WHERE USERID = ?", userId);
	}

	/** A new key for a user that has none. */
	public String generateAPIKey(Long userId, long expiry) throws OpManagerAPIException {
		if (!new APIDBUtil().getAPIKeyDO(userId).isEmpty()) {
			throw new OpManagerAPIException("The user has an API key already");
		}
		String key = newKey();
		Db.update("INSERT INTO ApiKey (USERID, APIKEY) VALUES (?, ?)", userId, key);
		return key;
	}

	/** A new key in place of the user's key. */
	public String regenerateAPIKey(Long userId, long expiry) throws OpManagerAPIException {
		String key = newKey();
		if (Db.update("UPDATE ApiKey SET APIKEY = ? WHERE USERID = ?", key, userId) == 0) {
			throw new OpManagerAPIException("The user has no API key");
		}
		return key;
	}

	private static String newKey() {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			key.append(String.format("%02x", RANDOM.nextInt(256)));
		}
		return key.toString();
	}
}
