/*
 * Stand-in for the monitoring server's encoding of the passwords that it keeps:
 * an encoding of the stand-in's own (Base64 of the UTF-8 bytes), which
 * convertFromBase undoes.
 */
package com.adventnet.security.authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Coding {

	public static String convertToNewBase(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String convertFromBase(String encoded) {
		return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
	}
}
