/* Stand-in for the host's visualizer: how edges of one style are drawn. */
package com.obviro.visualizer.interfaces.dto;

import com.obviro.visualizer.interfaces.builder.VEdgeStyleBuilder;

public record VEdgeStyle(String name, int thickness, int[] dashed, VEdgeStyleBuilder.ArrowType arrowSourceType,
		VEdgeStyleBuilder.ArrowType arrowTargetType) {

	public static VEdgeStyleBuilder create(String name) {
		return new VEdgeStyleBuilder(name);
	}
}
