/*
 * Stand-in for the MIB API's operations: loads MIB files with the served MIB parser (jsmiparser),
 * each with the modules that it imports, read from the files of its folder named after them
 * (NAME, NAME.mib, NAME.txt, NAME.my), and finds the nodes, SNMPv1 traps and notifications of the
 * modules that it has loaded.
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.adventnet.snmp.snmp2.SnmpOID;

import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiNotificationType;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiTrapType;
import org.jsmiparser.util.problem.AbstractProblemEventHandler;
import org.jsmiparser.util.problem.ProblemEvent;
import org.jsmiparser.util.problem.annotations.ProblemSeverity;

public class MibOperations {

	private static final Pattern MODULE = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\s*(?:[A-Z]+\\s+TAGS\\s*)?::=");

	private static final Pattern IMPORTS = Pattern.compile("\\bIMPORTS\\b([^;]*);");

	private static final Pattern FROM = Pattern.compile("\\bFROM\\s+([A-Za-z][\\w-]*)");

	private static final String[] SUFFIXES = { "", ".mib", ".txt", ".my" };

	/** The modules loaded, by name. */
	private final Hashtable<String, MibModule> modules = new Hashtable<String, MibModule>();

	/** Parses the MIB file (its path, in quotes or not) and the modules it imports; the first module of the file. */
	public MibModule loadMibModule(String fileName) throws IOException {
		return loadMibModules(fileName)[0];
	}

	/** Parses the MIB file (its path, in quotes or not) and the modules it imports; the modules that the file defines. */
	public MibModule[] loadMibModules(String fileName) throws IOException {
		File file = new File(fileName.replace("\"", ""));
		List<URL> urls = new ArrayList<URL>();
		List<String> names = new ArrayList<String>();
		collect(file, urls, names);
		if (names.isEmpty() || names.get(0) == null) {
			throw new IOException("No MIB module is defined in " + file.getName());
		}
		final List<String> errors = new ArrayList<String>();
		SmiDefaultParser parser = new SmiDefaultParser(new AbstractProblemEventHandler() {
			public void handle(ProblemEvent event) {
				super.handle(event);
				if (event.getSeverity().compareTo(ProblemSeverity.ERROR) >= 0) {
					String where = event.getLocation() == null ? "" : event.getLocation().getSource() + ":" + event.getLocation().getLine();
					errors.add(event.getLocalizedMessage() + " (" + where.substring(where.lastIndexOf('/') + 1) + ")");
				}
			}
		});
		parser.getFileParserPhase().setInputUrls(urls);
		SmiMib mib = null;
		try {
			mib = parser.parse();
		} catch (RuntimeException e) {
			errors.add(String.valueOf(e.getMessage()));
		}
		String[] defined = getModuleNameDefinitions(fileName);
		MibModule[] loaded = new MibModule[defined.length];
		for (int i = 0; i < defined.length; i++) {
			SmiModule parsed = errors.isEmpty() && mib != null ? mib.findModule(defined[i]) : null;
			if (parsed == null) {
				throw new IOException(file.getName() + " does not load: " + (errors.isEmpty() ? "no module " + defined[i] : errors.get(0)));
			}
			loaded[i] = new MibModule(parsed);
			modules.put(loaded[i].getName(), loaded[i]);
		}
		return loaded;
	}

	/** The names of the modules that the MIB file (its path, in quotes or not) defines. */
	public String[] getModuleNameDefinitions(String fileName) throws IOException {
		File file = new File(fileName.replace("\"", ""));
		Matcher module = MODULE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).replaceAll("--[^\n]*", ""));
		List<String> names = new ArrayList<String>();
		while (module.find()) {
			names.add(module.group(1));
		}
		return names.toArray(new String[names.size()]);
	}

	/** The SNMPv1 trap of a loaded module with the enterprise, and the generic type, or 6 and the specific type; or null. */
	public MibTrap getMibTrap(SnmpOID enterprise, int genericType, int specificType) {
		int number = genericType == 6 ? specificType : genericType;
		for (Enumeration<MibModule> e = modules.elements(); e.hasMoreElements();) {
			for (SmiTrapType trap : e.nextElement().module.getMib().getTrapTypes()) {
				if (trap.getEnterpriseOid().getOidStr().equals(enterprise.toString()) && trap.getSpecificType() == number) {
					return new MibTrap(trap);
				}
			}
		}
		return null;
	}

	/** The NOTIFICATION-TYPE of a loaded module with the OID, or null. */
	public NotificationType getNotificationType(SnmpOID oid) {
		for (Enumeration<MibModule> e = modules.elements(); e.hasMoreElements();) {
			for (SmiNotificationType notification : e.nextElement().module.getMib().getNotificationTypes()) {
				if (notification.getOidStr().equals(oid.toString())) {
					return new NotificationType(notification);
				}
			}
		}
		return null;
	}

	/** The OID of a numbered OID, or of the name of a node of a loaded module; null for a name that none defines. */
	public SnmpOID getSnmpOID(String oidOrName) {
		if (oidOrName.matches("\\.?\\d+(\\.\\d+)*")) {
			return new SnmpOID(oidOrName);
		}
		MibNode node = getMibNode(oidOrName);
		return node == null ? null : new SnmpOID(node.getNumberedOIDString());
	}

	/** The node of a loaded module with the numbered OID (dots, a leading one allowed) or the name given, or null. */
	public MibNode getMibNode(String oidOrName) {
		String key = oidOrName.startsWith(".") ? oidOrName.substring(1) : oidOrName;
		for (Enumeration<MibModule> e = modules.elements(); e.hasMoreElements();) {
			MibModule module = e.nextElement();
			SmiMib mib = module.module.getMib();
			SmiOidNode node = null;
			if (key.matches("\\d+(\\.\\d+)*")) {
				String[] parts = key.split("\\.");
				int[] oid = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					oid[i] = Integer.parseInt(parts[i]);
				}
				node = mib.findByOid(oid);
			} else {
				List<SmiOidValue> values = mib.getOidValues().findAll(key);
				node = values.isEmpty() ? null : values.get(0).getNode();
			}
			if (node != null && !node.getValues().isEmpty()) {
				return new MibNode(node, module);
			}
		}
		return null;
	}

	/** Adds the file and, depth first, the files of the modules it imports; names gets the module of each. */
	private static void collect(File file, List<URL> urls, List<String> names) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).replaceAll("--[^\n]*", "");
		Matcher module = MODULE.matcher(text);
		urls.add(file.toURI().toURL());
		names.add(module.find() ? module.group(1) : null);
		Matcher imports = IMPORTS.matcher(text);
		if (imports.find()) {
			for (Matcher from = FROM.matcher(imports.group(1)); from.find();) {
				if (!names.contains(from.group(1))) {
					for (String suffix : SUFFIXES) {
						File imported = new File(file.getParentFile(), from.group(1) + suffix);
						if (imported.isFile() && !urls.contains(imported.toURI().toURL())) {
							collect(imported, urls, names);
							break;
						}
					}
				}
			}
		}
	}
}
