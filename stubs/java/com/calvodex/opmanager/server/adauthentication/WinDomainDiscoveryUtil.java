/*
 * Stand-in for the monitoring server's Windows domain handling: the domains
 * and their sign-in settings, and which users sign in automatically, kept in
 * the stand-in server's database. Discovery finds the domains of the domain
 * controllers in the inventory. The user count is a licence question: like
 * every licence check of the stand-in server, it refuses.
 */
package com.calvodex.opmanager.server.adauthentication;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import standin.Db;

public class WinDomainDiscoveryUtil {

	private static final WinDomainDiscoveryUtil INSTANCE = new WinDomainDiscoveryUtil();

	public static WinDomainDiscoveryUtil getInstance() {
		return INSTANCE;
	}

	public boolean isUserCountExceeded() {
		return true;
	}

	public DataObject getAllDomainsInfo() throws Exception {
		return DataAccess.get("WinDomains", (Criteria) null);
	}

	/** Each domain's details, as getDomainDetails gives them, with its domainId. */
	public List getAllDomainsGroupInfo() {
		List domains = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT * FROM WinDomains ORDER BY DOMAINNAME")) {
			domains.add(details(row));
		}
		return domains;
	}

	public Map getDomainDetails(Long domainId) {
		Map<String, Object> row = Db.row("SELECT * FROM WinDomains WHERE DOMAINID = ?", domainId);
		return row == null ? new HashMap() : details(row);
	}

	private Map details(Map<String, Object> row) {
		Map details = new HashMap();
		details.put("domainId", row.get("DOMAINID"));
		details.put("domainName", row.get("DOMAINNAME"));
		details.put("serverName", row.get("DOMAINCONTROLLER"));
		details.put("autoLogin", row.get("AUTOLOGIN"));
		details.put("loginType", row.get("LOGINTYPE"));
		details.put("allUserPrivilege", row.get("ALLUSERPRIVILEGE"));
		details.put("readOnlyGroup", row.get("READONLYGROUP"));
		details.put("fullCtrlGroup", row.get("FULLCTRLGROUP"));
		return details;
	}

	public boolean isDomainExists(String domainName) {
		return Db.row("SELECT DOMAINID FROM WinDomains WHERE DOMAINNAME = ?", domainName) != null;
	}

	public boolean addDomainDetails(Map params) {
		String domainName = (String) params.get("domainName");
		if (domainName == null || isDomainExists(domainName)) {
			return false;
		}
		Db.update("INSERT INTO WinDomains (DOMAINNAME) VALUES (?)", domainName);
		return editDomainDetails(params);
	}

	public boolean editDomainDetails(Map params) {
		List readOnly = (List) params.get("readOnlyList");
		List fullControl = (List) params.get("fullCtrlList");
		return Db.update("UPDATE WinDomains SET DOMAINCONTROLLER = ?, AUTOLOGIN = ?, LOGINTYPE = ?, ALLUSERPRIVILEGE = ?, READONLYGROUP = ?,"
				+ " FULLCTRLGROUP = ?, SIPENABLED = ? WHERE DOMAINNAME = ?", params.get("domainController"),
				Boolean.valueOf("true".equals(params.get("autoLogin"))), params.get("loginType"), params.get("privilege"),
				readOnly == null ? null : String.join("\n", readOnly), fullControl == null ? null : String.join("\n", fullControl),
				Boolean.valueOf("true".equals(params.get("sipenabled"))), params.get("domainName")) == 1;
	}

	public boolean deleteSingleDomain(String domainName, HttpServletRequest request) {
		return Db.update("DELETE FROM WinDomains WHERE DOMAINNAME = ?", domainName) == 1;
	}

	/** Stores the domain of each domain controller in the inventory (its DNS name less the host) that is not stored yet. */
	public DataObject discoverDomains() throws Exception {
		for (Map<String, Object> dc : Db.rows("SELECT m.NAME, n.DNSNAME FROM ManagedObject m JOIN Node n ON n.NAME = m.NAME"
				+ " WHERE m.CATEGORY = 'DomainController'")) {
			String dnsName = (String) dc.get("DNSNAME");
			if (dnsName != null && dnsName.indexOf('.') > 0) {
				String domainName = dnsName.substring(dnsName.indexOf('.') + 1);
				if (!isDomainExists(domainName)) {
					Db.update("INSERT INTO WinDomains (DOMAINNAME, DOMAINCONTROLLER, AUTOLOGIN, SIPENABLED) VALUES (?, ?, FALSE, TRUE)",
							domainName, dc.get("NAME"));
				}
			}
		}
		return getAllDomainsInfo();
	}

	public boolean isAutoLoginUser(long userId) {
		return Db.row("SELECT USERID FROM UserAutoLoginInfo WHERE USERID = ? AND AUTOLOGIN", userId) != null;
	}

	public void updateAutoLoginInfo(long userId, boolean autoLogin) {
		Db.update("MERGE INTO UserAutoLoginInfo (USERID, AUTOLOGIN) KEY (USERID) VALUES (?, ?)", userId, autoLogin);
	}

	public void updateDomainForUser(long userId, String domainName) {
		Db.update("UPDATE UserAccounts SET DOMAINNAME = ? WHERE USERID = ?", domainName, userId);
	}

	/** The stand-in server keeps no copy of the users in memory: it reads them from the database each time. */
	public void updateUserDetailsInMemory() {
	}
}
