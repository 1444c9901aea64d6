/*
 * Stand-in for the monitoring server's client of the device template exchange,
 * the vendor's server that templates are uploaded to and updates come from: a
 * server at the address of the setting devicetemplate.url (a path is on the
 * local receiver, standin.Receiver). A request posts REQUEST and its values; an
 * upload is answered with the exchange's row for the template (a number), an
 * update request with the templates to fetch (DevicePackages XML, as
 * DevicePackageHandler writes them).
 */
package com.adventnet.me.opmanager.client.devicetype;

import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.util.ConvertToAndFromXML;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.Receiver;

public class DeviceTemplateUpdateUtil {

	private static final DeviceTemplateUpdateUtil INSTANCE = new DeviceTemplateUpdateUtil();

	public static DeviceTemplateUpdateUtil getInstance() {
		return INSTANCE;
	}

	/** Posts the request with the values (bytes as UTF-8 text) to the exchange: ROW_ID, the row it answers; null where it does not answer. */
	public Hashtable sendPatchRequest(String request, Hashtable values) {
		String answer = ask(request, values);
		if (answer == null) {
			return null;
		}
		Hashtable result = new Hashtable();
		if (answer.trim().matches("\\d+")) {
			result.put("ROW_ID", Long.valueOf(answer.trim()));
		}
		return result;
	}

	/** Turns template updates on: status 2 where the exchange has templates that are not here, else 1. */
	public void checkForUpdates() throws Exception {
		DevicePackageHandler.getInstance().updateDeviceTemplateStatus(Long.valueOf(updates().isEmpty() ? 1 : 2));
	}

	/** Adds the templates that the exchange has and that are not here; updates are then on, with none to fetch. */
	public void handleDTUpdateASynchronously() throws Exception {
		for (Object template : updates()) {
			DevicePackageHandler.getInstance().addDevicePackage((Element) template);
		}
		DevicePackageHandler.getInstance().updateDeviceTemplateStatus(Long.valueOf(1));
	}

	// the exchange's templates that are not here; an exception where it does not answer
	private List updates() throws Exception {
		String answer = ask("GET_UPDATES", new Hashtable());
		if (answer == null) {
			throw new IllegalStateException("The device template exchange does not answer");
		}
		List updates = new ArrayList();
		if (answer.trim().startsWith("<")) {
			NodeList templates = ConvertToAndFromXML.getInstance().convertStringToElem(answer).getElementsByTagName("CustomDevicePackage");
			for (int i = 0; i < templates.getLength(); i++) {
				if (!DevicePackageHandler.getInstance().doesDevPackExist(((Element) templates.item(i)).getAttribute("deviceType"))) {
					updates.add(templates.item(i));
				}
			}
		}
		return updates;
	}

	private static String ask(String request, Hashtable values) {
		Map params = new LinkedHashMap();
		params.put("REQUEST", request);
		for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = values.get(key);
			params.put(key, value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value);
		}
		return Receiver.ask("devicetemplate.url", params);
	}
}
