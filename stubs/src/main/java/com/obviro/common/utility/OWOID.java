/* Stand-in for the host platform's object ids: an oid is "className::id". */
package com.obviro.common.utility;

public class OWOID {
	private final String oid;

	public OWOID(String oid) {
		this.oid = oid;
	}

	public String getFullClassName() {
		return getFullClassName(oid);
	}

	/**
	 * The text before "::"; the whole oid when it has none.
	 */
	public static String getFullClassName(String oid) {
		int index = oid.indexOf("::");
		return index < 0 ? oid : oid.substring(0, index);
	}
}
