/* Stand-in for the host's visualizer: the nodes an expansion adds to an entity's node. */
package com.obviro.visualizer.interfaces.response;

import com.obviro.visualizer.interfaces.dto.VNode;

import java.util.Collections;
import java.util.List;

public record ExpandCollapseResponse(String entityId, List<VNode> nodes) {

	/**
	 * An expansion of the entity that adds nothing.
	 */
	public static ExpandCollapseResponse noResults(String entityId) {
		return new ExpandCollapseResponse(entityId, Collections.<VNode>emptyList());
	}
}
