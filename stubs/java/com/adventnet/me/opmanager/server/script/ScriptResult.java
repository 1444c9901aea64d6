/*
 * Stand-in for the result of running a script monitor's script: its exit
 * code, message, data and raw output. On exit code 0 each line of standard
 * output of the form name=value is one datum, and the other lines are the
 * message; on another exit code the message is the standard error, or the
 * standard output where that is empty.
 */
package com.adventnet.me.opmanager.server.script;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScriptResult {

	private final int exitCode;
	private final String message;
	private final Map<String, String> dataMap = new LinkedHashMap<String, String>();
	private final String output;

	public ScriptResult(int exitCode, String message, String output) {
		this.exitCode = exitCode;
		this.message = message;
		this.output = output;
	}

	/** The result of a script that ran to its end, read from its outputs. */
	static ScriptResult parse(int exitCode, String stdout, String stderr) {
		StringBuilder text = new StringBuilder();
		Map<String, String> data = new LinkedHashMap<String, String>();
		if (exitCode == 0) {
			for (String line : stdout.split("\\r?\\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					data.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				} else if (line.trim().length() > 0) {
					text.append(text.length() == 0 ? "" : "\n").append(line.trim());
				}
			}
		} else {
			text.append(stderr.trim().length() > 0 ? stderr.trim() : stdout.trim());
		}
		ScriptResult result = new ScriptResult(exitCode, text.toString(), stdout + stderr);
		result.dataMap.putAll(data);
		return result;
	}

	public int getExitCode() {
		return exitCode;
	}

	public String getMessage() {
		return message;
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public String getOutput() {
		return output;
	}
}
