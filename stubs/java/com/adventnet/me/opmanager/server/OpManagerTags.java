/*
 * Stand-in for the monitoring server's tags: names given to things of a type
 * (such as workflows, "Workflow"), kept in the stand-in server's database
 * (Tags, and TagMembers: the things of each tag).
 */
package com.adventnet.me.opmanager.server;

import java.util.Map;

import standin.Db;

public class OpManagerTags {

	private static final OpManagerTags INSTANCE = new OpManagerTags();

	public static OpManagerTags getInstance() {
		return INSTANCE;
	}

	/** Gives the thing the tags (blank names passed over), making the tags that do not exist. */
	public void addTag(String[] tagNames, Long id, String type) {
		for (String name : tagNames) {
			if (!name.trim().isEmpty()) {
				Db.update("MERGE INTO Tags (TAGNAME) KEY (TAGNAME) VALUES (?)", name.trim());
				Db.update("MERGE INTO TagMembers (TAGID, ENTITYID, ENTITYTYPE) SELECT TAGID, ?, ? FROM Tags WHERE TAGNAME = ?", id, type, name.trim());
			}
		}
	}

	/** The thing's tags become these. */
	public void updateTag(String[] tagNames, Long id, String type) {
		deleteTag(id, type);
		addTag(tagNames, id, type);
	}

	public void deleteTag(Long id, String type) {
		Db.update("DELETE FROM TagMembers WHERE ENTITYID = ? AND ENTITYTYPE = ?", id, type);
	}

	/** The thing's tags, comma-separated by name. */
	public String getTags(Long id, String type) {
		StringBuilder tags = new StringBuilder();
		for (Map<String, Object> row : Db.rows("SELECT t.TAGNAME FROM Tags t JOIN TagMembers m ON m.TAGID = t.TAGID"
				+ " WHERE m.ENTITYID = ? AND m.ENTITYTYPE = ? ORDER BY t.TAGNAME", id, type)) {
			tags.append(tags.length() > 0 ? "," : "").append(row.get("TAGNAME"));
		}
		return tags.toString();
	}
}
