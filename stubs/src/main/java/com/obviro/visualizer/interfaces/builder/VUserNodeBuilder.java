/* Stand-in for the host's visualizer: builds a user node, which is drawn as a shape with a label. */
package com.obviro.visualizer.interfaces.builder;

import com.obviro.visualizer.interfaces.dto.VUserNode;
import com.obviro.visualizer.interfaces.vo.UserShape;

public class VUserNodeBuilder extends VNodeBuilder<VUserNodeBuilder> {

	public VUserNodeBuilder(VUserNode node) {
		super(node);
	}

	public VUserNodeBuilder shape(UserShape shape, String label) {
		((VUserNode) node).setShape(shape, label);
		return this;
	}
}
