/* Stand-in for the host's visualizer: the node the visualizer draws for an inventory entity. */
package com.obviro.visualizer.interfaces;

import com.obviro.visualizer.interfaces.dto.VNode;

public interface IVisualizerNodeProvider {
	VNode provideNode(String oid, String entityType);
}
