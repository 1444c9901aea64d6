/*
 * Stand-in for the monitoring server's trap processors: kept in the stand-in server's database,
 * TrapParsers (name, description, whether enabled, type 0 SNMPv1 or 1 SNMPv2), SnmpV1Traps (the
 * enterprise, generic and specific type an SNMPv1 processor matches), SnmpV2Traps (the trap OID
 * of an SNMPv2 one) and TrapParserDetails (the alarm it makes), and whether traps are forwarded
 * (TrapFilterStatus). Receiving and processing traps is not built.
 */
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.server.trap.TrapForwarder;
import com.adventnet.nms.eventdb.TrapParser;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class OpManagerTrapParserInfo {

	private static final OpManagerTrapParserInfo INSTANCE = new OpManagerTrapParserInfo();

	public static OpManagerTrapParserInfo getInstance() {
		return INSTANCE;
	}

	/** Every processor, by its id (a Long). */
	public Hashtable getTrapParsers() {
		Hashtable parsers = new Hashtable();
		for (Map<String, Object> row : Db.rows("SELECT p.*, v1.ENTERPRISE, v1.GT, v1.ST, v2.TRAPOID, d.* FROM TrapParsers p "
				+ "LEFT JOIN SnmpV1Traps v1 ON v1.PARSERID = p.PARSERID LEFT JOIN SnmpV2Traps v2 ON v2.PARSERID = p.PARSERID "
				+ "LEFT JOIN TrapParserDetails d ON d.PARSERID = p.PARSERID")) {
			TrapParser parser = new TrapParser();
			parser.setTrapParserID((Long) row.get("PARSERID"));
			parser.setTrapParserName((String) row.get("NAME"));
			parser.setDescription((String) row.get("DESCRIPTION"));
			parser.setEnable(Boolean.TRUE.equals(row.get("STATUS")));
			parser.setType((Integer) row.get("TYPE"));
			parser.setEnterprise((String) row.get("ENTERPRISE"));
			parser.setGT(row.get("GT") == null ? -1 : (Integer) row.get("GT"));
			parser.setST(row.get("ST") == null ? -1 : (Integer) row.get("ST"));
			parser.setTrapOID((String) row.get("TRAPOID"));
			parser.setMessage((String) row.get("MESSAGE"));
			parser.setNode((String) row.get("NODE"));
			parser.setCategory((String) row.get("CATEGORY"));
			parser.setSource((String) row.get("SOURCE"));
			parser.setEntity((String) row.get("ENTITY"));
			parser.setMatchCriteria((String) row.get("MATCHCRITERIA"));
			parser.setRearmCriteria((String) row.get("REARMCRITERIA"));
			Properties props = new Properties();
			try {
				props.load(new StringReader(row.get("PROPERTIES") == null ? "" : (String) row.get("PROPERTIES")));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			parser.setProperties(props);
			parsers.put(parser.getTrapParserID(), parser);
		}
		return parsers;
	}

	/** Stores each new processor of the map (name to processor), which gets its id. */
	public void addTrapParser(Map parsers) {
		for (Iterator i = parsers.values().iterator(); i.hasNext();) {
			TrapParser parser = (TrapParser) i.next();
			parser.setTrapParserID(Db.insert("INSERT INTO TrapParsers (NAME, DESCRIPTION, STATUS, TYPE) VALUES (?, ?, ?, ?)",
					parser.getTrapParserName(), parser.getDescription(), parser.getEnable(), parser.getType()));
			storeDetails(parser);
		}
	}

	/** Stores each processor of the map (id to processor) in place of the one with its id. */
	public void modifyTrapParser(Map parsers) {
		for (Iterator i = parsers.values().iterator(); i.hasNext();) {
			TrapParser parser = (TrapParser) i.next();
			Db.update("UPDATE TrapParsers SET NAME = ?, DESCRIPTION = ?, STATUS = ?, TYPE = ? WHERE PARSERID = ?", parser.getTrapParserName(),
					parser.getDescription(), parser.getEnable(), parser.getType(), parser.getTrapParserID());
			storeDetails(parser);
		}
	}

	public void deleteTrapParser(long parserID) {
		deleteDetails(parserID);
		Db.update("DELETE FROM TrapParsers WHERE PARSERID = ?", parserID);
	}

	/** Enables or disables each processor of the map (id to processor) as the processor says. */
	public void changeTrapStatus(Map parsers) {
		for (Iterator i = parsers.values().iterator(); i.hasNext();) {
			TrapParser parser = (TrapParser) i.next();
			Db.update("UPDATE TrapParsers SET STATUS = ? WHERE PARSERID = ?", parser.getEnable(), parser.getTrapParserID());
		}
	}

	/** Whether a processor matches the traps that this one matches. */
	public boolean isTrapParserFound(TrapParser parser) {
		Properties p = new Properties();
		if (parser.getType() == 0) {
			p.setProperty("VERSION", "V1");
			p.setProperty("ENTERPRISE", String.valueOf(parser.getEnterprise()));
			p.setProperty("GT", String.valueOf(parser.getGT()));
			p.setProperty("ST", String.valueOf(parser.getST()));
		} else {
			p.setProperty("VERSION", "V2");
			p.setProperty("TRAPOID", String.valueOf(parser.getTrapOID()));
		}
		return isTrapParserFound(p, getTrapParsers());
	}

	/**
	 * Whether one of the processors matches the trap: VERSION V1 with ENTERPRISE, GT and ST, or V2
	 * with TRAPOID. OIDs are the same with or without a leading dot.
	 */
	public boolean isTrapParserFound(Properties trap, Hashtable parsers) {
		boolean v1 = "V1".equals(trap.getProperty("VERSION"));
		for (Enumeration e = parsers.elements(); e.hasMoreElements();) {
			TrapParser parser = (TrapParser) e.nextElement();
			if (v1 ? parser.getType() == 0 && oid(parser.getEnterprise()).equals(oid(trap.getProperty("ENTERPRISE")))
					&& String.valueOf(parser.getGT()).equals(trap.getProperty("GT")) && String.valueOf(parser.getST()).equals(trap.getProperty("ST"))
					: parser.getType() == 1 && oid(parser.getTrapOID()).equals(oid(trap.getProperty("TRAPOID")))) {
				return true;
			}
		}
		return false;
	}

	/** Whether traps are forwarded ("true" or "false"), or null where it was never set. */
	public String getFilterState() {
		Map<String, Object> row = Db.row("SELECT STATUS FROM TrapFilterStatus");
		return row == null ? null : (String) row.get("STATUS");
	}

	/** Sets whether traps are forwarded; null sets the default, off. */
	public void setFilterState(String state) {
		Db.update("DELETE FROM TrapFilterStatus");
		Db.update("INSERT INTO TrapFilterStatus (STATUS) VALUES (?)", state == null ? "false" : state);
	}

	/** Turns forwarding on ("true") or off; it stays off while there is no destination. Whether it is on. */
	public boolean changeTrapFilterStatus(String status) {
		boolean on = "true".equals(status) && !TrapForwarder.getInstance().getMgrList().isEmpty();
		setFilterState(String.valueOf(on));
		return on;
	}

	private static String oid(String oid) {
		return oid == null ? "" : oid.startsWith(".") ? oid.substring(1) : oid;
	}

	private void storeDetails(TrapParser parser) {
		long id = parser.getTrapParserID();
		deleteDetails(id);
		if (parser.getType() == 0) {
			Db.update("INSERT INTO SnmpV1Traps (PARSERID, ENTERPRISE, GT, ST) VALUES (?, ?, ?, ?)", id, parser.getEnterprise(), parser.getGT(),
					parser.getST());
		} else {
			Db.update("INSERT INTO SnmpV2Traps (PARSERID, TRAPOID) VALUES (?, ?)", id, parser.getTrapOID());
		}
		StringWriter props = new StringWriter();
		try {
			parser.getProperties().store(props, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Db.update("INSERT INTO TrapParserDetails (PARSERID, MESSAGE, NODE, CATEGORY, SOURCE, ENTITY, MATCHCRITERIA, REARMCRITERIA, PROPERTIES) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, parser.getMessage(), parser.getNode(), parser.getCategory(), parser.getSource(),
				parser.getEntity(), parser.getMatchCriteria(), parser.getRearmCriteria(), props.toString());
	}

	private void deleteDetails(long parserID) {
		Db.update("DELETE FROM SnmpV1Traps WHERE PARSERID = ?", parserID);
		Db.update("DELETE FROM SnmpV2Traps WHERE PARSERID = ?", parserID);
		Db.update("DELETE FROM TrapParserDetails WHERE PARSERID = ?", parserID);
	}
}
