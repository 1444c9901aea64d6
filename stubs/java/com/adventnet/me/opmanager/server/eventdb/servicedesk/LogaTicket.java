/*
 * Stand-in for the server's help-desk ticketing: the help desk's settings
 * (ReopenTicket, AutoSync, MergeAsset, AuthType) kept in AddOnProps, and the
 * devices handed to the help desk as assets (recorded in ProductRequests).
 */
package com.adventnet.me.opmanager.server.eventdb.servicedesk;

import java.util.Map;

import standin.Db;
import standin.StandInServer;

public class LogaTicket {

	public void upateTicketTypeInDB(String value, String property) {
		Db.update("MERGE INTO AddOnProps (PROPERTY, \"VALUE\") KEY (PROPERTY) VALUES (?, ?)", property, value);
	}

	/** The setting's value; empty where none is kept. */
	public String getAddonPropValue(String property) {
		Map<String, Object> row = Db.row("SELECT \"VALUE\" FROM AddOnProps WHERE PROPERTY = ?", property);
		return row == null || row.get("VALUE") == null ? "" : (String) row.get("VALUE");
	}

	public void syncAssetDetails() {
		StandInServer.record("servicedesk", "syncAssetDetails", Db.rows("SELECT NAME, TYPE, CATEGORY FROM ManagedObject ORDER BY NAME"));
	}
}
