/* Stand-in for the host's visualizer: how the visualizer lays a view out. */
package com.obviro.visualizer.interfaces.vo;

import com.obviro.common.pattern.IValueEnum;

public enum VLayout implements IValueEnum {
	BALLON("ballon"), HIERARCHICAL_CYCLIC("hierarchicalCyclic");

	private final String value;

	VLayout(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}
}
