package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

/**
 * One entry of the choice lists (categories, priorities, technicians) of a "Log a Ticket" profile.
 */
public class CommonListForm {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
