/* Stand-in for the host's visualizer: a node drawn as a shape with a label. */
package com.obviro.visualizer.interfaces.dto;

import com.obviro.visualizer.interfaces.vo.UserShape;

public class VUserNode extends VNode {
	private UserShape shape;
	private String shapeLabel;

	public VUserNode(String id) {
		super(id);
	}

	public UserShape getShape() {
		return shape;
	}

	public String getShapeLabel() {
		return shapeLabel;
	}

	public void setShape(UserShape shape, String shapeLabel) {
		this.shape = shape;
		this.shapeLabel = shapeLabel;
	}
}
