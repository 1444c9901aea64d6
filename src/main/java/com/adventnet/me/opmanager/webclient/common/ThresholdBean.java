package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.webclient.admin.customgraph.BulkForm;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * The form of a graph and its thresholds. Per severity (critical, trouble,
 * attention) it holds <severity>ThresholdType, <severity>ThresholdValue,
 * <severity>ThresholdTextualType and <severity>ThresholdTextValue; the rearm
 * (rearmValue, rearmTextualType, rearmTextValue) and checkNumeric are shared.
 * As properties, the thresholds are "thresholdSet": one Properties per
 * severity that has a value.
 */
public class ThresholdBean extends DynaValidatorForm {

	/** The form's check boxes: a box that is not ticked is not sent at all. */
	private static final String[] CHECK_BOXES = { "thresholdEnabled" };

	private static final String[] SEVERITY_FIELDS = { "ThresholdType", "thresholdType", "ThresholdValue", "thresholdValue",
			"ThresholdTextualType", "thresholdTextualType", "ThresholdTextValue", "thresholdTextValue" };

	private static final String[] SHARED_FIELDS = { "rearmValue", "rearmTextualType", "rearmTextValue", "checkNumeric" };

	/** Puts in the choice lists of the threshold conditions and of the OID functions. */
	public void init() {
		BulkForm lists = new BulkForm();
		lists.init();
		for (Iterator it = lists.getMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			set((String) entry.getKey(), entry.getValue());
		}
	}

	/** Sets to "false" each check box that the request does not send. */
	public void setCheckBoxValues(Map parameters) {
		for (int i = 0; i < CHECK_BOXES.length; i++) {
			if (!parameters.containsKey(CHECK_BOXES[i])) {
				set(CHECK_BOXES[i], "false");
			}
		}
	}

	/** Fills the threshold fields from the properties' "thresholdSet". */
	public void setProperties(Properties p) {
		Set thresholds = (Set) p.get("thresholdSet");
		if (thresholds == null) {
			return;
		}
		for (Iterator it = thresholds.iterator(); it.hasNext();) {
			Properties threshold = (Properties) it.next();
			String severity = OpmCommonUtil.Severity.valueOf(Integer.parseInt(threshold.getProperty("severity"))).toString().toLowerCase();
			for (int i = 0; i < SEVERITY_FIELDS.length; i += 2) {
				set(severity + SEVERITY_FIELDS[i], threshold.getProperty(SEVERITY_FIELDS[i + 1], ""));
			}
			for (int i = 0; i < SHARED_FIELDS.length; i++) {
				set(SHARED_FIELDS[i], threshold.getProperty(SHARED_FIELDS[i], ""));
			}
		}
	}

	/** The thresholds of the fields: "thresholdSet", each threshold under a new name. */
	public Properties getProperties() {
		Set thresholds = new HashSet();
		for (Iterator it = OpmCommonUtil.getSeveritiesSet().iterator(); it.hasNext();) {
			OpmCommonUtil.Severity severity = (OpmCommonUtil.Severity) it.next();
			String prefix = severity.toString().toLowerCase();
			if (((String) get(prefix + "ThresholdValue")).trim().length() == 0 && ((String) get(prefix + "ThresholdTextValue")).trim().length() == 0) {
				continue;
			}
			Properties threshold = new Properties();
			for (int i = 0; i < SEVERITY_FIELDS.length; i += 2) {
				threshold.setProperty(SEVERITY_FIELDS[i + 1], ((String) get(prefix + SEVERITY_FIELDS[i])).trim());
			}
			for (int i = 0; i < SHARED_FIELDS.length; i++) {
				threshold.setProperty(SHARED_FIELDS[i], ((String) get(SHARED_FIELDS[i])).trim());
			}
			String name = ThresholdSupport.getInstance().getThresholdName(severity.getSeverity());
			threshold.setProperty("name", name);
			threshold.setProperty("THRESHOLDNAME", name);
			threshold.setProperty("severity", String.valueOf(severity.getSeverity()));
			thresholds.add(threshold);
		}
		Properties p = new Properties();
		p.put("thresholdSet", thresholds);
		return p;
	}
}
