/*
 * Stand-in for the monitoring server's REST API database utilities: a user's
 * API key, read from the stand-in server's database (ApiKey).
 */
package com.adventnet.me.opmanager.server.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

public class APIDBUtil {

	/** The user's ApiKey row; empty where the user has no key. */
	public DataObject getAPIKeyDO(Long userId) {
		try {
			return DataAccess.get("ApiKey", new Criteria(new Column("ApiKey", "USERID"), userId, QueryConstants.EQUAL));
		} catch (DataAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
