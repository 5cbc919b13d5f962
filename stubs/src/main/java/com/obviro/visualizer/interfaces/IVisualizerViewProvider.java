/* Stand-in for the host's visualizer: what the visualizer asks a view provider for. */
package com.obviro.visualizer.interfaces;

import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.response.ExpandCollapseResponse;
import com.obviro.visualizer.interfaces.response.VEdgeScope;

import java.util.List;

public interface IVisualizerViewProvider {
	void createView(VGraphView graph, List<String> entityIds, String entityType);

	void updateLoadedView(VGraphView savedGraph);

	ExpandCollapseResponse expand(String entityType, String entityId, List<VEdgeScope> outEdges);
}
