/* Stand-in for the service definition API: a definition's names and the entity type of its instances. */
package com.obviro.redcell.service.studio.domain;

public record ServiceDefinitionProxy(String oid, String displayName, String summary, String serviceEntityType) {

	/**
	 * The text after "::" of the definition's oid.
	 */
	public String getId() {
		return oid.substring(oid.indexOf("::") + 2);
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getSummary() {
		return summary;
	}

	public String getServiceEntityType() {
		return serviceEntityType;
	}
}
