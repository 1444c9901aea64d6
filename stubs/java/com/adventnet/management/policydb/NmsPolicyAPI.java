/*
 * Stand-in for the monitoring server's policy API (NmsUtil.getAPI
 * "NmsPolicyAPI"): the policies, each of its class with its properties, kept
 * in the stand-in server's database (Policies, PolicyProperties).
 * executePolicy runs each enabled policy once.
 */
package com.adventnet.management.policydb;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class NmsPolicyAPI {

	public Vector getPolicyNames() {
		Vector names = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT NAME FROM Policies ORDER BY NAME")) {
			names.add(row.get("NAME"));
		}
		return names;
	}

	/** The policy, or null where there is none of that name. */
	public PolicyObject getPolicy(String name) throws Exception {
		Map<String, Object> row = Db.row("SELECT CLASSNAME FROM Policies WHERE NAME = ?", name);
		if (row == null) {
			return null;
		}
		PolicyObject policy = (PolicyObject) Class.forName((String) row.get("CLASSNAME")).getDeclaredConstructor().newInstance();
		policy.setName(name);
		Properties props = new Properties();
		for (Map<String, Object> prop : Db.rows("SELECT PROPNAME, PROPVALUE FROM PolicyProperties WHERE POLICYNAME = ?", name)) {
			props.setProperty((String) prop.get("PROPNAME"), (String) prop.get("PROPVALUE"));
		}
		policy.setProperties(props);
		return policy;
	}

	/** Keeps the policy; false where one of that name is kept already. */
	public boolean addPolicy(PolicyObject policy) {
		if (Db.update("INSERT INTO Policies (NAME, CLASSNAME) SELECT ?, ? WHERE NOT EXISTS (SELECT * FROM Policies WHERE NAME = ?)",
				policy.getName(), policy.getClass().getName(), policy.getName()) == 0) {
			return false;
		}
		updatePolicy(policy.getName(), policy.getProperties());
		return true;
	}

	/** Replaces the policy's properties. */
	public void updatePolicy(String name, Properties props) {
		Db.update("DELETE FROM PolicyProperties WHERE POLICYNAME = ?", name);
		for (Enumeration keys = props.propertyNames(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			Db.update("INSERT INTO PolicyProperties (POLICYNAME, PROPNAME, PROPVALUE) VALUES (?, ?, ?)", name, key, props.getProperty(key));
		}
	}

	public void deletePolicy(String name) {
		Db.update("DELETE FROM PolicyProperties WHERE POLICYNAME = ?", name);
		Db.update("DELETE FROM Policies WHERE NAME = ?", name);
	}

	/** Runs each enabled policy once. */
	public void executePolicy(PolicyEvent event) throws Exception {
		for (Object name : getPolicyNames()) {
			PolicyObject policy = getPolicy((String) name);
			if (policy.getStatus() == 34) {
				policy.execute(event);
			}
		}
	}
}
