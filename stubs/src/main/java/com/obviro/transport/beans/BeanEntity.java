/* Stand-in for the inventory server's transport beans: one entity of a query's answer, its type, id and attribute values. */
package com.obviro.transport.beans;

import com.google.common.collect.Maps;

import java.util.Map;

public class BeanEntity {
	private final String entityType;
	private final String entityID;
	private final Map<String, String> values = Maps.newLinkedHashMap();

	public BeanEntity(String entityType, String entityID) {
		this.entityType = entityType;
		this.entityID = entityID;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	/**
	 * Null when the entity does not hold the name.
	 */
	public String getValue(String name) {
		return values.get(name);
	}

	public boolean hasAttribute(String name) {
		return values.containsKey(name);
	}

	public boolean hasValue(String name) {
		return values.get(name) != null;
	}
}
