package com.obviro.servicetopology.interfaces.view;

import com.obviro.visualizer.interfaces.dto.VNode;

import java.util.List;

/**
 * Define service visual node provider, with which we can retrieve the visual nodes required by a visual provider.
 */
public interface IServiceVisualNodeProvider {

	/**
	 * Retrieve a list of visual nodes for the given service ids.
	 */
	List<VNode> provideServiceNodes(List<String> serviceIds);

	/**
	 * Provide the visual node for the given service id.
	 */
	VNode provideServiceNode(String serviceId);
	
	/**
	 * Provide the root node for the given service id.
	 */
	VNode provideRootNode(String serviceId);
}
