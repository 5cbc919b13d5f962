/* Stand-in for the host platform's message catalog: the texts of every messages.properties on the classpath, keyed "category.number". */
package com.obviro.core.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

public final class OWMSGQuery {
	private static final Properties MESSAGES = new Properties();

	static {
		try {
			Enumeration<URL> resources = OWMSGQuery.class.getClassLoader().getResources("messages.properties");
			while (resources.hasMoreElements()) {
				try (InputStream in = resources.nextElement().openStream()) {
					MESSAGES.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the message catalog", e);
		}
	}

	private OWMSGQuery() {
	}

	/**
	 * The text under category.number; the key itself where no catalog has it.
	 */
	public static String fetchMessage(String category, int number) {
		String key = category + "." + number;
		return MESSAGES.getProperty(key, key);
	}
}
