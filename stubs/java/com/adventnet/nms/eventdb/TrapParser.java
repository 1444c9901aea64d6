/*
 * Stand-in for the monitoring server's trap processor (trap parser): a plain bean of what a
 * processor matches (an SNMPv1 trap's enterprise, generic and specific type, or an SNMPv2 trap's
 * OID) and the alarm it makes of a trap. OpManagerTrapParserInfo keeps them in the database.
 * A processor whose generic type was never set (-1) is one of SNMPv2 traps.
 */
package com.adventnet.nms.eventdb;

import java.util.Properties;

public class TrapParser {

	private long trapParserID;

	private String trapParserName;

	private String description;

	private boolean enable;

	/** 0 for SNMPv1 traps, 1 for SNMPv2 traps. */
	private int type;

	private String enterprise;

	private int gt = -1;

	private int st = -1;

	private String trapOID;

	private String message;

	private String node;

	private String category;

	private String source;

	private String entity;

	private String matchCriteria;

	private String rearmCriteria;

	private int varBindMatchType;

	private int varBindRearmType;

	private Properties properties = new Properties();

	public long getTrapParserID() {
		return trapParserID;
	}

	public void setTrapParserID(long trapParserID) {
		this.trapParserID = trapParserID;
	}

	public String getTrapParserName() {
		return trapParserName;
	}

	public void setTrapParserName(String trapParserName) {
		this.trapParserName = trapParserName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public int getGT() {
		return gt;
	}

	public void setGT(int gt) {
		this.gt = gt;
	}

	public int getST() {
		return st;
	}

	public void setST(int st) {
		this.st = st;
	}

	public String getTrapOID() {
		return trapOID;
	}

	public void setTrapOID(String trapOID) {
		this.trapOID = trapOID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getMatchCriteria() {
		return matchCriteria;
	}

	public void setMatchCriteria(String matchCriteria) {
		this.matchCriteria = matchCriteria;
	}

	public String getRearmCriteria() {
		return rearmCriteria;
	}

	public void setRearmCriteria(String rearmCriteria) {
		this.rearmCriteria = rearmCriteria;
	}

	/** How the match criteria's varbind conditions combine (102: all of them); nothing sets it here. */
	public int getVarBindMatchType() {
		return varBindMatchType;
	}

	public int getVarBindRearmType() {
		return varBindRearmType;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
