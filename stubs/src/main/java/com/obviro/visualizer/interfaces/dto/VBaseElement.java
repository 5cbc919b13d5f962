/* Stand-in for the host's visualizer: an element of a view, equal to any element with the same id. */
package com.obviro.visualizer.interfaces.dto;

import java.util.Objects;

public abstract class VBaseElement {
	private final String id;

	protected VBaseElement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof VBaseElement && Objects.equals(id, ((VBaseElement) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
