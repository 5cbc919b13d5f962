/* Stand-in for the service definition API: the owner that a definition's associations are recorded under. */
package com.obviro.redcell.service.studio.util;

public final class ServiceDefinitionUtil {

	private ServiceDefinitionUtil() {
	}

	/**
	 * "SvcDef::" and the text after "::" of the definition oid.
	 */
	public static String getOwner(String definitionOID) {
		return "SvcDef::" + definitionOID.substring(definitionOID.indexOf("::") + 2);
	}
}
