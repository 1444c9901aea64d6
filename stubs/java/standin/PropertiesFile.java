/*
 * The stand-ins' short way to the properties files that they keep in the
 * server's home or beside the database.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class PropertiesFile {

	private PropertiesFile() {
	}

	/** Adds the file's entries to props, where the file exists. */
	public static Properties load(File file, Properties props) throws IOException {
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			}
		}
		return props;
	}

	/** Writes the entries of changes into the file, over those of the same keys. */
	public static void merge(File file, Properties changes) throws IOException {
		Properties props = load(file, new Properties());
		props.putAll(changes);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
	}
}
