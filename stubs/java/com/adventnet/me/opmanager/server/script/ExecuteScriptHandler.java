/*
 * Stand-in for the monitoring server's script runner: runs a script monitor's
 * script on this machine. The body is written to a file in the working folder
 * (the server home's temp folder where none is given), and the command line
 * runs there through the system shell with the environment variables
 * SCRIPT_FILE (that file) and DEVICE_NAME; it is stopped after the timeout (in
 * seconds).
 */
package com.adventnet.me.opmanager.server.script;

import com.adventnet.nms.util.PureUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class ExecuteScriptHandler {

	public ScriptResult executeScript(ScriptObject script) {
		String dirName = script.getWorkingDir();
		File dir = new File(dirName == null || dirName.trim().isEmpty() ? PureUtils.rootDir + "temp" : dirName.trim());
		File body = null;
		File out = null;
		File err = null;
		try {
			if (dirName == null || dirName.trim().isEmpty()) {
				dir.mkdirs();
			}
			body = File.createTempFile("script", ".txt", dir);
			Files.write(body.toPath(), (script.getScriptBody() == null ? "" : script.getScriptBody()).getBytes(StandardCharsets.UTF_8));
			out = File.createTempFile("script", ".out");
			err = File.createTempFile("script", ".err");
			boolean windows = System.getProperty("os.name").startsWith("Windows");
			ProcessBuilder builder = new ProcessBuilder(windows ? "cmd" : "/bin/sh", windows ? "/c" : "-c", script.getCmdLine())
					.directory(dir).redirectOutput(out).redirectError(err);
			builder.environment().put("SCRIPT_FILE", body.getAbsolutePath());
			builder.environment().put("DEVICE_NAME", script.getDeviceName() == null ? "" : script.getDeviceName());
			Process process = builder.start();
			int timeout = script.getTimeout() == null ? 0 : script.getTimeout().intValue();
			if (!process.waitFor(timeout, TimeUnit.SECONDS)) {
				process.descendants().forEach(ProcessHandle::destroyForcibly);
				process.destroyForcibly().waitFor();
				return new ScriptResult(-1, "The script did not finish within " + timeout + " seconds", read(out) + read(err));
			}
			return ScriptResult.parse(process.exitValue(), read(out), read(err));
		} catch (IOException | InterruptedException e) {
			return new ScriptResult(-1, "The script could not be run: " + e.getMessage(), "");
		} finally {
			for (File file : new File[] { body, out, err }) {
				if (file != null) {
					file.delete();
				}
			}
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
