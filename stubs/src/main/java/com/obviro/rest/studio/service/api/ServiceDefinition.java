/* Stand-in for the service definition REST API: a definition's schema and its data associations (attribute name to association name). */
package com.obviro.rest.studio.service.api;

import com.obviro.rest.inventory.api.EntityDefinition;

import java.util.Map;

public record ServiceDefinition(EntityDefinition schema, Map<String, String> dataAssociations) {

	public EntityDefinition getSchema() {
		return schema;
	}

	/**
	 * Null when the definition has none.
	 */
	public Map<String, String> getDataAssociations() {
		return dataAssociations;
	}
}
