/* Stand-in for the host platform's utilities: class loading by name. */
package com.obviro.common.utility;

public final class OWUtility {

	private OWUtility() {
	}

	public static Class<?> forName(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}
}
