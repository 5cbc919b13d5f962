/* Stand-in for the host's visualizer: builds an edge style. */
package com.obviro.visualizer.interfaces.builder;

import com.obviro.visualizer.interfaces.dto.VEdgeStyle;

public class VEdgeStyleBuilder {
	public enum ArrowType {
		NONE, ARROW
	}

	private final String name;
	private int thickness = 1;
	private int[] dashed;
	private ArrowType arrowSourceType = ArrowType.NONE;
	private ArrowType arrowTargetType = ArrowType.NONE;

	public VEdgeStyleBuilder(String name) {
		this.name = name;
	}

	public VEdgeStyleBuilder thickness(int thickness) {
		this.thickness = thickness;
		return this;
	}

	public VEdgeStyleBuilder dashed(int[] dashed) {
		this.dashed = dashed;
		return this;
	}

	public VEdgeStyleBuilder arrowSourceType(ArrowType arrowSourceType) {
		this.arrowSourceType = arrowSourceType;
		return this;
	}

	public VEdgeStyleBuilder arrowTargetType(ArrowType arrowTargetType) {
		this.arrowTargetType = arrowTargetType;
		return this;
	}

	public VEdgeStyle build() {
		return new VEdgeStyle(name, thickness, dashed, arrowSourceType, arrowTargetType);
	}
}
