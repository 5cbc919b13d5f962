/* Stand-in for the host's visualizer: the edge styles the visualizer defines itself. */
package com.obviro.visualizer.interfaces.vo;

import com.obviro.visualizer.interfaces.builder.VEdgeStyleBuilder;
import com.obviro.visualizer.interfaces.dto.VEdgeStyle;

public enum DefaultEdgeStyles implements IEdgeStyleEnum {
	HIERARCHICAL_EDGE("hierarchical");

	private final String value;

	DefaultEdgeStyles(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

	@Override
	public VEdgeStyle edgeStyle() {
		return VEdgeStyle.create("Hierarchical").thickness(1).arrowSourceType(VEdgeStyleBuilder.ArrowType.NONE)
				.arrowTargetType(VEdgeStyleBuilder.ArrowType.ARROW).build();
	}
}
