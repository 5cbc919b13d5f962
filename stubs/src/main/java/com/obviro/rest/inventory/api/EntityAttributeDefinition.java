/* Stand-in for the inventory REST API: one attribute of an entity type. */
package com.obviro.rest.inventory.api;

import java.util.List;

public record EntityAttributeDefinition(String name, String label, String referencedEntityType,
		List<BaseProperty> baseProperties) {

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getReferencedEntityType() {
		return referencedEntityType;
	}

	public List<BaseProperty> getBaseProperties() {
		return baseProperties;
	}
}
