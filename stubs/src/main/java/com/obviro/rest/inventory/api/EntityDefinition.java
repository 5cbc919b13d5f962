/* Stand-in for the inventory REST API: the attribute definitions of an entity type. */
package com.obviro.rest.inventory.api;

import java.util.List;

public record EntityDefinition(List<EntityAttributeDefinition> attributeDefinitions) {

	public List<EntityAttributeDefinition> getAttributeDefinitions() {
		return attributeDefinitions;
	}

	/**
	 * Null when the entity type has no attribute of that name.
	 */
	public EntityAttributeDefinition getAttribute(String name) {
		for (EntityAttributeDefinition attribute : attributeDefinitions) {
			if (attribute.getName().equals(name)) {
				return attribute;
			}
		}
		return null;
	}
}
