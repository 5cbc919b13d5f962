/* Stand-in for the inventory REST API: a property of an attribute definition. */
package com.obviro.rest.inventory.api;

import java.util.Collection;

public enum BaseProperty {
	USE_IN_TOPOLOGY;

	public static boolean contains(Collection<BaseProperty> properties, BaseProperty property) {
		return properties != null && properties.contains(property);
	}
}
